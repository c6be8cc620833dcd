/*
 * Drives four signal-light outputs of the I/O group from the set of active status groups. The
 * constructor wraps each output in a BooleanSignaler and hands all four to initOscillation. Each
 * time the active groups change, every light is recomputed on its own from the whole set, as
 * FALSE, steady TRUE or OSCILLATE, by a fixed priority per light. reset switches all four off
 * without looking at the groups.
 */
package com.quatelor.flexfellow.statushandler;

import com.google.inject.Inject;
import com.quatelor.flexfellow.AbstractFlexFellow;
import com.quatelor.flexfellow.FlexFellowIos;
import com.quatelor.roboticsAPI.applicationModel.tasks.UseRoboticsAPIContext;
import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.statuscontroller.api.StatusGroup;
import com.quatelor.statuscontroller.api.listeners.StatusGroupHandlerTask;
import com.quatelor.statuscontroller.api.signaler.BooleanSignal;
import com.quatelor.statuscontroller.api.signaler.BooleanSignaler;
import com.quatelor.statuscontroller.api.signaler.IOscillatableSignal;

import java.util.Set;

@UseRoboticsAPIContext
public class FlexFellowStatusHandler extends StatusGroupHandlerTask
{
	/**
	 * Each signaler wraps one output of the injected I/O group and is the only way this class
	 * writes that light.
	 */
	private final BooleanSignaler				_redLightSignaler;
	private final BooleanSignaler				_yellowLightSignaler;
	private final BooleanSignaler				_greenLightSignaler;
	private final BooleanSignaler				_blueLightSignaler;

	@Inject
	public FlexFellowStatusHandler(IStatusController statusController, AbstractFlexFellow.BasicFlexFellowIOGroup ioGroup)
	{
		super(statusController, 500);

		_redLightSignaler = new BooleanSignaler(ioGroup.getOutput(FlexFellowIos.RED_LIGHT));
		_yellowLightSignaler = new BooleanSignaler(ioGroup.getOutput(FlexFellowIos.YELLOW_LIGHT));
		_greenLightSignaler = new BooleanSignaler(ioGroup.getOutput(FlexFellowIos.GREEN_LIGHT));
		_blueLightSignaler = new BooleanSignaler(ioGroup.getOutput(FlexFellowIos.BLUE_LIGHT));

		// Every handler below can request OSCILLATE for its light, so all four signalers are
		// passed here.
		initOscillation(new IOscillatableSignal[] { _redLightSignaler, _yellowLightSignaler, _greenLightSignaler,
				_blueLightSignaler });
	}

	@Override
	protected void onActiveStatusGroupsChanged(Set<StatusGroup> activeStatusGroups)
	{
		// No light depends on another, so the call order carries no meaning; an empty set turns
		// all four lights off.
		handleRedLightSignal(activeStatusGroups);
		handleGreenLightSignal(activeStatusGroups);
		handleYellowLightSignal(activeStatusGroups);
		handleBlueLightSignal(activeStatusGroups);
	}
	
	public void reset()
	{
		// Forces every light off whatever groups are active; the next group change sets them again
		// from the set.
		_redLightSignaler.signal(BooleanSignal.FALSE);
		_greenLightSignaler.signal(BooleanSignal.FALSE);
		_yellowLightSignaler.signal(BooleanSignal.FALSE);
		_blueLightSignaler.signal(BooleanSignal.FALSE);
	}

	private void handleRedLightSignal(Set<StatusGroup> activeGroups)
	{
		boolean hasSafetyError = activeGroups.contains(StatusGroup.SAFETY_STOP);
		boolean hasGeneralError = activeGroups.contains(StatusGroup.ERROR_GENERAL);
		// SAFETY_STOP outranks ERROR_GENERAL, so with both active the light oscillates rather than
		// staying on.
		if (hasSafetyError)
		{
			_redLightSignaler.signal(BooleanSignal.OSCILLATE);
		}
		else if (hasGeneralError)
		{
			_redLightSignaler.signal(BooleanSignal.TRUE);
		}
		else
		{
			_redLightSignaler.signal(BooleanSignal.FALSE);
		}
	}

	private void handleGreenLightSignal(Set<StatusGroup> activeGroups)
	{
		boolean hasApplicationReady = activeGroups.contains(StatusGroup.APPLICATION_READY);
		boolean hasApplicationRunning = activeGroups.contains(StatusGroup.APPLICATION_RUNNING);
		// Both absent gives off; READY outranks RUNNING, so {APPLICATION_READY,
		// APPLICATION_RUNNING} oscillates and {APPLICATION_RUNNING} alone is steady.
		if (!hasApplicationReady && !hasApplicationRunning)
		{
			_greenLightSignaler.signal(BooleanSignal.FALSE);
		}
		else if (hasApplicationReady)
		{
			_greenLightSignaler.signal(BooleanSignal.OSCILLATE);
		}
		else
		{
			_greenLightSignaler.signal(BooleanSignal.TRUE);
		}
	}

	private void handleBlueLightSignal(Set<StatusGroup> activeGroups)
	{
		boolean hasHapticInteractionRequired = activeGroups.contains(StatusGroup.INTERACTION_REQUIRED_HAPTIC);
		boolean hasHrcActive = activeGroups.contains(StatusGroup.HRC_ACTIVE);
		// A required haptic interaction outranks HRC_ACTIVE, so with both active the blue light
		// oscillates.
		if (hasHapticInteractionRequired)
		{
			_blueLightSignaler.signal(BooleanSignal.OSCILLATE);
		}
		else if (hasHrcActive)
		{
			_blueLightSignaler.signal(BooleanSignal.TRUE);
		}
		else
		{
			_blueLightSignaler.signal(BooleanSignal.FALSE);
		}
	}

	private void handleYellowLightSignal(Set<StatusGroup> activeGroups)
	{
		boolean hasCriticalWarning = activeGroups.contains(StatusGroup.WARNING_CRITICAL);
		boolean hasNonCriticalWarning = activeGroups.contains(StatusGroup.WARNING_NON_CRITICAL);
		boolean hasHmiInteractionRequired = activeGroups.contains(StatusGroup.INTERACTION_REQUIRED_HMI);

		// None of the three yellow groups active means off.
		if (!hasCriticalWarning && !hasNonCriticalWarning && !hasHmiInteractionRequired)
		{
			_yellowLightSignaler.signal(BooleanSignal.FALSE);
		}
		else if (!hasCriticalWarning && !hasHmiInteractionRequired)
		{
			_yellowLightSignaler.signal(BooleanSignal.TRUE);
		}
		else
		{
			_yellowLightSignaler.signal(BooleanSignal.OSCILLATE);
		}
	}
}
