// Stand-in for the controller runtime: a named object of the station.
package com.quatelor.roboticsAPI.geometricModel;

public class SpatialObject
{
	private final String _name;

	public SpatialObject(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
