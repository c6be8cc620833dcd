// Stand-in for the controller runtime: the types of IO signals.
package com.quatelor.roboticsAPI.ioModel;

public enum IOTypes
{
	BOOLEAN
}
