// Stand-in for the controller runtime: what a boolean signal shows.
package com.quatelor.statuscontroller.api.signaler;

public enum BooleanSignal
{
	TRUE, FALSE, OSCILLATE
}
