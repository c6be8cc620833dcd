// Stand-in for the controller runtime: the root of the station configuration, holding the controllers.
package com.quatelor.configuration;

import java.util.List;

public interface IConfigurationRootItem
{
	List<IConfigurationTopologyItem> getConfigurationTopologyItems();
}
