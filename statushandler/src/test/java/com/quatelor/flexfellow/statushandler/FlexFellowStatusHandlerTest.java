/*
 * Runs the status handler task through the test task manager and status controller, and judges the
 * flexFELLOW lights by counting signal changes on the controller. Each step sets the active status
 * groups, clears the counts and waits. A listed light that changed at least twice counts as
 * blinking. One that did not change at all must hold the listed steady value. Lights that a step
 * does not list are not checked.
 */
package com.quatelor.flexfellow.statushandler;

import static com.quatelor.statuscontroller.api.StatusGroup.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatelor.roboticsAPI.controllerModel.Controller;
import com.quatelor.standin.StationStandIn;
import com.quatelor.standin.StatusControllerStandIn;
import com.quatelor.standin.TaskManagerStandIn;
import com.quatelor.statuscontroller.api.StatusGroup;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class FlexFellowStatusHandlerTest
{
	private final Controller _controller = new StationStandIn("Cabinet1:FlexFellow1").getController(0);
	private final StatusControllerStandIn _statusController = new StatusControllerStandIn();
	private final TaskManagerStandIn _taskManager = new TaskManagerStandIn(_controller, _statusController);
	/**
	 * The listener writes to this map from whatever thread sets a signal, while the test thread
	 * clears and reads it.
	 */
	private final Map<String, Integer> _changes = new ConcurrentHashMap<>();

	@Test
	void showsTheActiveStatusGroupsOnTheLightsUntilUnloaded() throws Exception
	{
		// Controller notifies only on an actual change of value, so each count is a number of
		// toggles per signal name.
		_controller.addSignalListener((signal, value) -> _changes.merge(signal, 1, Integer::sum));
		_taskManager.loadTasks("Test", new Class<?>[] { FlexFellowStatusHandler.class });
		assertLights(Set.of(SAFETY_STOP, ERROR_GENERAL, APPLICATION_READY, APPLICATION_RUNNING, WARNING_NON_CRITICAL,
				INTERACTION_REQUIRED_HAPTIC, HRC_ACTIVE), "RedLight blinks", "GreenLight blinks", "YellowLight on",
				"BlueLight blinks");
		assertLights(Set.of(ERROR_GENERAL, APPLICATION_RUNNING, WARNING_NON_CRITICAL, WARNING_CRITICAL, HRC_ACTIVE),
				"RedLight on", "GreenLight on", "YellowLight blinks", "BlueLight on");
		assertLights(Set.of(INTERACTION_REQUIRED_HMI), "RedLight off", "GreenLight off", "YellowLight blinks",
				"BlueLight off");
		// Only YellowLight is checked here. The other lights were already expected off in the step
		// before.
		assertLights(Set.of(), "YellowLight off");
		assertLights(Set.of(APPLICATION_READY), "GreenLight blinks");
		_taskManager.unloadTasks("Test");
		// After unloading, GreenLight must stay off and steady, although APPLICATION_READY is
		// still active.
		assertLights(Set.of(APPLICATION_READY), "GreenLight off");
	}

	private void assertLights(Set<StatusGroup> activeStatusGroups, String... lights) throws InterruptedException
	{
		_statusController.setActiveStatusGroups(activeStatusGroups);
		// The counts are cleared after the groups are set, so any switch made at the moment of
		// change is not counted.
		_changes.clear();
		// The wait must cover enough of a blink cycle for a blinking light to change at least
		// twice.
		Thread.sleep(1100);
		for (String light : lights)
		{
			String[] signalAndState = light.split(" ");
			int changes = _changes.getOrDefault(signalAndState[0], 0);
			if (signalAndState[1].equals("blinks"))
			{
				assertTrue(changes >= 2, light);
			}
			else
			{
				assertEquals(0, changes, light);
				// A steady light must also hold the expected value: true for "on" and false for
				// "off".
				assertEquals(signalAndState[1].equals("on"), _controller.getSignalValue("FlexFellow", signalAndState[0]), light);
			}
		}
	}
}
