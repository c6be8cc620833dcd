// Stand-in for the controller runtime: the service that provides the station.
package com.quatelor.roboticsAPI.applicationServer.services.stationModel;

public interface IStationProvider
{
	Station getStation();
}
