// Stand-in for the controller runtime: a controller or device of the station topology.
package com.quatelor.configuration;

import com.quatelor.configuration.catalog.ItemPath;

import java.util.List;

public interface IConfigurationTopologyItem
{
	List<IConfigurationTopologyItem> getConfigurationTopologyItems();

	String getName();

	ItemPath getPath();
}
