// Stand-in for the controller runtime: the station and its controllers.
package com.quatelor.roboticsAPI.applicationServer.services.stationModel;

import java.util.List;

public class Station
{
	private final List<StationController> _stationControllers;

	public Station(List<StationController> stationControllers)
	{
		_stationControllers = stationControllers;
	}

	public List<StationController> getStationControllers()
	{
		return _stationControllers;
	}
}
