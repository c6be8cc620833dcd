// Stand-in for the controller runtime: a signal that can blink.
package com.quatelor.statuscontroller.api.signaler;

public interface IOscillatableSignal
{
	void oscillate();
}
