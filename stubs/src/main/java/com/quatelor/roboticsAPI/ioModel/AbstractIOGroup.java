// Stand-in for the controller runtime: an IO group whose declared signals are read and written on its controller.
package com.quatelor.roboticsAPI.ioModel;

import com.quatelor.roboticsAPI.controllerModel.Controller;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractIOGroup
{
	private final Controller _controller;
	private final String _ioGroupName;
	private final Map<String, Boolean> _isOutputBySignal = new HashMap<>();

	protected AbstractIOGroup(Controller controller, String ioGroupName)
	{
		_controller = controller;
		_ioGroupName = ioGroupName;
	}

	protected void addDigitalOutput(String name, IOTypes type, int bitSize)
	{
		_isOutputBySignal.put(name, true);
	}

	protected void addInput(String name, IOTypes type, int bitSize)
	{
		_isOutputBySignal.put(name, false);
	}

	public boolean getBooleanIOValue(String name, boolean isOutput)
	{
		checkDeclared(name, isOutput);
		return _controller.getSignalValue(_ioGroupName, name);
	}

	public void setDigitalOutput(String name, boolean value)
	{
		checkDeclared(name, true);
		_controller.setSignalValue(_ioGroupName, name, value);
	}

	public Output getOutput(String name)
	{
		checkDeclared(name, true);
		return new Output(this, name);
	}

	private void checkDeclared(String name, boolean isOutput)
	{
		if (!Boolean.valueOf(isOutput).equals(_isOutputBySignal.get(name)))
		{
			throw new IllegalArgumentException(name + " is not declared in IO group " + _ioGroupName);
		}
	}
}
