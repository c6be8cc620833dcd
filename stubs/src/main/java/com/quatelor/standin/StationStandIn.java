// Stand-in for the controller runtime's station and configuration services, built from a list of controllers.
package com.quatelor.standin;

import com.quatelor.configuration.IConfigurationManager;
import com.quatelor.configuration.IConfigurationRootItem;
import com.quatelor.configuration.IConfigurationTopologyItem;
import com.quatelor.configuration.catalog.ItemPath;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.IStationProvider;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.Station;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.StationController;
import com.quatelor.roboticsAPI.controllerModel.Controller;

import java.util.ArrayList;
import java.util.List;

public class StationStandIn implements IStationProvider, IConfigurationManager
{
	private static final String[] FLEX_FELLOW_SIGNALS = { "BlueLight", "RedLight", "GreenLight", "YellowLight",
			"Buzzer", "DoorClosed" };
	private final List<StationController> _stationControllers = new ArrayList<>();
	private final List<IConfigurationTopologyItem> _controllerItems = new ArrayList<>();

	// Each controller is "CONTROLLER:FLEXFELLOW", with that flexFELLOW attached, or "CONTROLLER".
	public StationStandIn(String... controllers)
	{
		for (String controllerSpec : controllers)
		{
			String[] names = controllerSpec.split(":");
			Controller controller = new Controller(names[0]);
			List<IConfigurationTopologyItem> devices = new ArrayList<>();
			if (names.length > 1)
			{
				for (String signal : FLEX_FELLOW_SIGNALS)
				{
					controller.addSignal("FlexFellow", signal);
				}
				devices.add(new TopologyItem(names[1], new ItemPath("com.quatelor/flexFellow"), List.of()));
			}
			_stationControllers.add(new StationController(controller));
			_controllerItems.add(new TopologyItem(names[0], null, devices));
		}
	}

	public Controller getController(int index)
	{
		return _stationControllers.get(index).getWrapperController();
	}

	@Override
	public Station getStation()
	{
		return new Station(_stationControllers);
	}

	@Override
	public IConfigurationRootItem getRootItem()
	{
		return () -> _controllerItems;
	}

	private record TopologyItem(String getName, ItemPath getPath, List<IConfigurationTopologyItem> getConfigurationTopologyItems)
			implements IConfigurationTopologyItem
	{
	}
}
