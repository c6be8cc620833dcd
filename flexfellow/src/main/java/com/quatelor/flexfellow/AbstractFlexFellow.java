package com.quatelor.flexfellow;

import com.google.inject.Inject;
import com.quatelor.roboticsAPI.controllerModel.Controller;
import com.quatelor.roboticsAPI.geometricModel.SpatialObject;
import com.quatelor.roboticsAPI.ioModel.AbstractIOGroup;
import com.quatelor.roboticsAPI.ioModel.IOTypes;

import javax.inject.Singleton;

/**
 * Base class of a KUKA flexFELLOW, giving access to its lights, buzzer and
 * door signal.
 */
public abstract class AbstractFlexFellow extends SpatialObject {

	/**
	 * The two placeholders take the signal kind ("input" or "output") and then the signal name, in
	 * that order.
	 */
	private static final String IO_NOT_FOUND_EXCEPTION_MESSAGE = "The %s with name '%s' was not found. Either the IO configuration has been"
			+ " changed or the LBR is not attached to a KUKA flexFELLOW.";

	private final AbstractFlexFellowIOGroup _ioGroup;
	private final Controller _controller;

	/**
	 * Creates a flexFELLOW using the IOs of the given controller.<br>
	 * If the system is not attached to a KUKA flexFELLOW, a
	 * {@link IllegalArgumentException} will be thrown when a custom IO is
	 * unavailable.
	 * 
	 * @param controller
	 *            This controller will be used to query the IOs.
	 * @param appName
	 *            This name will be applied to the entity
	 */
	public AbstractFlexFellow(Controller controller, String appName) {
		// The Java call to super must come first, so the entity is already named before the null
		// check below can reject the controller.
		super(appName);

		if (controller == null) {
			throw new IllegalArgumentException(
					"A valid controller has to be set to instantiate a flexFELLOW object!");
		}
		// The group is created with new rather than injected, so each flexFELLOW gets its own
		// group and the @Singleton scope does not apply here.
		_ioGroup = new BasicFlexFellowIOGroup(controller);
		_controller = controller;
	}

	/**
	 * @return The controller of this flexFELLOW
	 */
	public Controller getController() {
		return _controller;
	}

	/**
	 * @return <code>true</code> if the blue light is enabled.
	 */
	public boolean isBlueLightEnabled() {
		// The second argument true reads the value back as an output, so this reports the last
		// commanded state, not a sensed lamp state.
		return _ioGroup.getBooleanIOValue(FlexFellowIos.BLUE_LIGHT, true);
	}

	/**
	 * Enables the blue light.
	 */
	public void enableBlueLight() {
		setBlueLight(true);
	}

	/**
	 * Disables the blue light.
	 */
	public void disableBlueLight() {
		setBlueLight(false);
	}

	/**
	 * @return <code>true</code> if the red light is enabled.
	 */
	public boolean isRedLightEnabled() {
		return _ioGroup.getBooleanIOValue(FlexFellowIos.RED_LIGHT, true);
	}

	/**
	 * Enables the red light.
	 */
	public void enableRedLight() {
		setRedLight(true);
	}

	/**
	 * Disables the red light.
	 */
	public void disableRedLight() {
		setRedLight(false);
	}

	/**
	 * @return <code>true</code> if the yellow light is enabled.
	 */
	public boolean isYellowLightEnabled() {
		return _ioGroup.getBooleanIOValue(FlexFellowIos.YELLOW_LIGHT, true);
	}

	/**
	 * Enables the yellow light.
	 */
	public void enableYellowLight() {
		setSignalLightYellow(true);
	}

	/**
	 * Disables the yellow light.
	 */
	public void disableYellowLight() {
		setSignalLightYellow(false);
	}

	/**
	 * @return <code>true</code> if the green light is enabled.
	 */
	public boolean isGreenLightEnabled() {
		return _ioGroup.getBooleanIOValue(FlexFellowIos.GREEN_LIGHT, true);
	}

	/**
	 * Enables the green light.
	 */
	public void enableGreenLight() {
		setGreenLight(true);
	}

	/**
	 * Disables the green light.
	 */
	public void disableGreenLight() {
		setGreenLight(false);
	}

	/**
	 * @return <code>true</code> if the buzzer is enabled.
	 */
	public boolean isBuzzerEnabled() {
		return _ioGroup.getBooleanIOValue(FlexFellowIos.BUZZER, true);
	}

	/**
	 * Enables the buzzer.
	 */
	public void enableBuzzer() {
		setBuzzer(true);
	}

	/**
	 * Disables the buzzer.
	 */
	public void disableBuzzer() {
		setBuzzer(false);
	}

	/**
	 * @return <code>true</code> if the door is closed
	 */
	public boolean isDoorClosed() {
		// The door is the only signal read as an input, hence false.
		return _ioGroup.getBooleanIOValue(FlexFellowIos.DOOR_CLOSED, false);
	}

	private void setBlueLight(boolean state) {
		_ioGroup.setDigitalOutput(FlexFellowIos.BLUE_LIGHT, state);
	}

	private void setRedLight(boolean state) {
		_ioGroup.setDigitalOutput(FlexFellowIos.RED_LIGHT, state);
	}

	private void setGreenLight(boolean state) {
		_ioGroup.setDigitalOutput(FlexFellowIos.GREEN_LIGHT, state);
	}

	private void setSignalLightYellow(boolean state) {
		_ioGroup.setDigitalOutput(FlexFellowIos.YELLOW_LIGHT, state);
	}

	private void setBuzzer(boolean state) {
		_ioGroup.setDigitalOutput(FlexFellowIos.BUZZER, state);
	}
	
	@Singleton
	public static class BasicFlexFellowIOGroup extends AbstractFlexFellowIOGroup {
		@Inject
		public BasicFlexFellowIOGroup(Controller controller) {
			super(controller, FlexFellowIos.IO_GROUP_NAME);
			// Each signal is registered as a one-bit boolean; the names must match the signals of
			// the IO group in the controller's configuration.
			addDigitalOutput(FlexFellowIos.BLUE_LIGHT, IOTypes.BOOLEAN, 1);
			addDigitalOutput(FlexFellowIos.RED_LIGHT, IOTypes.BOOLEAN, 1);
			addDigitalOutput(FlexFellowIos.GREEN_LIGHT, IOTypes.BOOLEAN, 1);
			addDigitalOutput(FlexFellowIos.YELLOW_LIGHT, IOTypes.BOOLEAN, 1);
			addDigitalOutput(FlexFellowIos.BUZZER, IOTypes.BOOLEAN, 1);
			addInput(FlexFellowIos.DOOR_CLOSED, IOTypes.BOOLEAN, 1);
		}
	}

	/**
	 * Lookups of a missing signal are rethrown with a message that names the signal and hints at a
	 * wrong configuration or a missing flexFELLOW; the original exception is kept as the cause.
	 */
	protected abstract static class AbstractFlexFellowIOGroup extends AbstractIOGroup {

		public AbstractFlexFellowIOGroup(Controller controller, String ioGroupName) {
			super(controller, ioGroupName);
		}

		@Override
		public boolean getBooleanIOValue(String signalName, boolean isOutput) {
			try {
				return super.getBooleanIOValue(signalName, isOutput);
			} catch (IllegalArgumentException e) {
				final String signalType = isOutput ? "output" : "input";
				throw new IllegalArgumentException(
						String.format(IO_NOT_FOUND_EXCEPTION_MESSAGE, signalType, signalName), e);
			}
		}

		/**
		 * Only outputs can be written, so the message always says "output".
		 */
		@Override
		public void setDigitalOutput(String signalName, boolean signalValue) {
			try {
				super.setDigitalOutput(signalName, signalValue);
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException(
						String.format(IO_NOT_FOUND_EXCEPTION_MESSAGE, "output", signalName), e);
			}
		}
	}
}
