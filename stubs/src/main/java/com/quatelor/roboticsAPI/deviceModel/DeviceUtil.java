// Stand-in for the controller runtime: naming of devices.
package com.quatelor.roboticsAPI.deviceModel;

public final class DeviceUtil
{
	private DeviceUtil()
	{
	}

	public static String createUniqueDeviceName(String controllerName, String deviceName)
	{
		return controllerName + "/" + deviceName;
	}
}
