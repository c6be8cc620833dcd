package com.quatelor.example;

import com.google.inject.Inject;
import com.quatelor.generated.flexfellow.FlexFellow;

/**
 * Warns with the yellow light and the buzzer while the door of the
 * flexFELLOW is open.
 */
public class DoorApplication implements Runnable
{
	private final FlexFellow _flexFellow;

	@Inject
	public DoorApplication(FlexFellow flexFellow)
	{
		_flexFellow = flexFellow;
	}

	@Override
	public void run()
	{
		boolean doorClosed = _flexFellow.isDoorClosed();
		if (doorClosed)
		{
			_flexFellow.disableYellowLight();
			_flexFellow.disableBuzzer();
		}
		else
		{
			_flexFellow.enableYellowLight();
			_flexFellow.enableBuzzer();
		}
		System.out.println(_flexFellow.getName() + ": door " + (doorClosed ? "closed" : "open") + ", yellow light "
				+ _flexFellow.isYellowLightEnabled() + ", buzzer " + _flexFellow.isBuzzerEnabled());
	}
}
