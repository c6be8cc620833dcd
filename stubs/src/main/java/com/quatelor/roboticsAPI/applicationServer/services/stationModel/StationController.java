// Stand-in for the controller runtime: a controller of the station.
package com.quatelor.roboticsAPI.applicationServer.services.stationModel;

import com.quatelor.roboticsAPI.controllerModel.Controller;

public class StationController
{
	private final Controller _controller;

	public StationController(Controller controller)
	{
		_controller = controller;
	}

	public String getName()
	{
		return _controller.getName();
	}

	public Controller getWrapperController()
	{
		return _controller;
	}
}
