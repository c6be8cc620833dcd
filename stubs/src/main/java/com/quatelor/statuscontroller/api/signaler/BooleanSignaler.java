// Stand-in for the controller runtime: switches an output on, off or blinking.
package com.quatelor.statuscontroller.api.signaler;

import com.quatelor.roboticsAPI.ioModel.Output;

public class BooleanSignaler implements IOscillatableSignal
{
	private final Output _output;
	private boolean _oscillating;
	private boolean _value;

	public BooleanSignaler(Output output)
	{
		_output = output;
	}

	public synchronized void signal(BooleanSignal signal)
	{
		_oscillating = signal == BooleanSignal.OSCILLATE;
		write(signal != BooleanSignal.FALSE);
	}

	@Override
	public synchronized void oscillate()
	{
		if (_oscillating)
		{
			write(!_value);
		}
	}

	private void write(boolean value)
	{
		_value = value;
		_output.setValue(value);
	}
}
