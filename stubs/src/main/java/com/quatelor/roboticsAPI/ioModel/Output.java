// Stand-in for the controller runtime: a digital output of an IO group.
package com.quatelor.roboticsAPI.ioModel;

public class Output
{
	private final AbstractIOGroup _ioGroup;
	private final String _name;

	Output(AbstractIOGroup ioGroup, String name)
	{
		_ioGroup = ioGroup;
		_name = name;
	}

	public void setValue(boolean value)
	{
		_ioGroup.setDigitalOutput(_name, value);
	}
}
