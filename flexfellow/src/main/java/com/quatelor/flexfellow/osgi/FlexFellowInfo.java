/*
 * Immutable value that identifies one flexFellow by its topology name and the name of the
 * controller it sits under; it keys the shared instance cache. Equality and hash code use only
 * those two names and handle nulls. The unique name is derived from them once in the constructor,
 * so equal keys also share it.
 */
package com.quatelor.flexfellow.osgi;

import com.quatelor.roboticsAPI.deviceModel.DeviceUtil;

/**
 * Holds and compares the flexFellow device information detected in
 * topology.
 */
public final class FlexFellowInfo
{
	private final String _flexFellowName;

	private final String _controllerName;

	private final String _uniqueFlexFellowName;

	public FlexFellowInfo(String flexFellowName, String controllerName)
	{
		_flexFellowName = flexFellowName;
		_controllerName = controllerName;
		// Combines the controller and flexFellow names through DeviceUtil; the result is the
		// fallback binding name when the same flexFellow name appears under several controllers.
		_uniqueFlexFellowName = DeviceUtil.createUniqueDeviceName(_controllerName,
				_flexFellowName);
	}

	public String getFlexFellowName()
	{
		return _flexFellowName;
	}

	public String getUniqueFlexFellowName()
	{
		return _uniqueFlexFellowName;
	}

	public String getControllerName()
	{
		return _controllerName;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_controllerName == null) ? 0 : _controllerName.hashCode());
		result = prime * result + ((_flexFellowName == null) ? 0 : _flexFellowName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		FlexFellowInfo other = (FlexFellowInfo) obj;
		if (_controllerName == null)
		{
			if (other._controllerName != null)
			{
				return false;
			}
		}
		else if (!_controllerName.equals(other._controllerName))
		{
			return false;
		}
		if (_flexFellowName == null)
		{
			if (other._flexFellowName != null)
			{
				return false;
			}
		}
		else if (!_flexFellowName.equals(other._flexFellowName))
		{
			return false;
		}
		return true;
	}

}
