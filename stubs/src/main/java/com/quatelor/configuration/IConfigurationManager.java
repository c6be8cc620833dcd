// Stand-in for the controller runtime: the service that holds the station configuration.
package com.quatelor.configuration;

public interface IConfigurationManager
{
	IConfigurationRootItem getRootItem();
}
