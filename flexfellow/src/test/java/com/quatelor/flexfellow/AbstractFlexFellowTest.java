/*
 * Checks the flexFELLOW wrapper against a test station whose first controller carries the
 * FlexFellow IO group. Each light and the buzzer must drive only its own output signal. The door
 * must be read from the DoorClosed input. Calls must fail when the controller lacks that group or
 * is null. JUnit creates a fresh instance per test method, so the controller and its signal values
 * start anew in every test.
 */
package com.quatelor.flexfellow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatelor.generated.flexfellow.FlexFellow;
import com.quatelor.roboticsAPI.controllerModel.Controller;
import com.quatelor.standin.StationStandIn;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AbstractFlexFellowTest
{
	/**
	 * These names complete the method names enableX, disableX and isXEnabled that are looked up by
	 * reflection, and they also name the signals in the FlexFellow IO group.
	 */
	private static final List<String> OUTPUTS = List.of("RedLight", "YellowLight", "GreenLight", "BlueLight", "Buzzer");

	/**
	 * "Cabinet1:FlexFellow1" gives a controller named Cabinet1 whose FlexFellow group has every
	 * light, the buzzer and DoorClosed, all starting at false.
	 */
	private final Controller _controller = new StationStandIn("Cabinet1:FlexFellow1").getController(0);
	private final FlexFellow _flexFellow = new FlexFellow(_controller, "FlexFellow1");

	@Test
	void switchesEachLightAndTheBuzzerOnItsOwnOutput() throws Exception
	{
		for (String output : OUTPUTS)
		{
			// Enabling one output must leave every other one false. For example, after
			// enableYellowLight the loop expects YellowLight true and RedLight, GreenLight,
			// BlueLight and Buzzer false. This only holds because the previous pass disabled its
			// own output again.
			FlexFellow.class.getMethod("enable" + output).invoke(_flexFellow);
			for (String other : OUTPUTS)
			{
				// The third argument names the signal in a failure message.
				assertEquals(other.equals(output), _controller.getSignalValue("FlexFellow", other), other);
			}
			assertTrue((Boolean) FlexFellow.class.getMethod("is" + output + "Enabled").invoke(_flexFellow));
			FlexFellow.class.getMethod("disable" + output).invoke(_flexFellow);
			assertFalse(_controller.getSignalValue("FlexFellow", output));
			assertFalse((Boolean) FlexFellow.class.getMethod("is" + output + "Enabled").invoke(_flexFellow));
		}
	}

	@Test
	void readsWhetherTheDoorIsClosed()
	{
		// The station starts every signal at false, so a new door reads as open.
		assertFalse(_flexFellow.isDoorClosed());
		_controller.setSignalValue("FlexFellow", "DoorClosed", true);
		assertTrue(_flexFellow.isDoorClosed());
	}

	@Test
	void refusesWithoutTheFlexFellowIosOrAController()
	{
		// Cabinet2 has no flexFELLOW, so its controller has no FlexFellow signals at all.
		FlexFellow unattached = new FlexFellow(new StationStandIn("Cabinet2").getController(0), "FlexFellow2");
		for (Executable call : new Executable[] { unattached::enableBlueLight, unattached::isBuzzerEnabled })
		{
			assertTrue(assertThrows(IllegalArgumentException.class, call).getMessage()
					.endsWith("is not attached to a KUKA flexFELLOW."));
		}
		// The door read is expected to fail on the input lookup, with its own message, rather than
		// on the attachment check that the outputs hit.
		assertTrue(assertThrows(IllegalArgumentException.class, unattached::isDoorClosed).getMessage()
				.startsWith("The input with name 'DoorClosed' was not found."));
		assertThrows(IllegalArgumentException.class, () -> new FlexFellow(null, "FlexFellow1"));
	}
}
