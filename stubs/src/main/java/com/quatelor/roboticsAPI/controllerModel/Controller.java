// Stand-in for the controller runtime: a robot controller with the boolean signals of its IO configuration.
package com.quatelor.roboticsAPI.controllerModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class Controller
{
	private final String _name;
	private final Map<String, Boolean> _signalValues = new ConcurrentHashMap<>();
	private final List<BiConsumer<String, Boolean>> _signalListeners = new CopyOnWriteArrayList<>();

	public Controller(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void addSignal(String ioGroupName, String signalName)
	{
		_signalValues.put(key(ioGroupName, signalName), false);
	}

	public boolean getSignalValue(String ioGroupName, String signalName)
	{
		Boolean value = _signalValues.get(key(ioGroupName, signalName));
		if (value == null)
		{
			throw new IllegalArgumentException(signalName + " is not in IO group " + ioGroupName + " of " + _name);
		}
		return value;
	}

	public void setSignalValue(String ioGroupName, String signalName, boolean value)
	{
		if (getSignalValue(ioGroupName, signalName) != value)
		{
			_signalValues.put(key(ioGroupName, signalName), value);
			_signalListeners.forEach(listener -> listener.accept(signalName, value));
		}
	}

	public void addSignalListener(BiConsumer<String, Boolean> listener)
	{
		_signalListeners.add(listener);
	}

	private static String key(String ioGroupName, String signalName)
	{
		return ioGroupName + "/" + signalName;
	}
}
