package com.quatelor.flexfellow;

/**
 * Contains all flexFELLOW related IOs. The IOs are grouped into the default IO
 * group of the KUKA flexFELLOW and IO groups of module specific IOs such as the
 * IOs which are part of the application module.
 */
public final class FlexFellowIos {
	/**
	 * This class only holds constants and is never instantiated. The values are matched by exact
	 * string against the controller's IO configuration, so renaming one makes every read or write
	 * of that signal fail with an IllegalArgumentException.
	 */
	private FlexFellowIos() {
	}

	/**
	 * The default name of the IO group that is used for the flexFELLOW signals.
	 * <p>
	 * <b>NOTE: </b>If you use a custom IO configuration, it has to define a
	 * user group with this name.
	 * </p>
	 */
	public static final String IO_GROUP_NAME = "FlexFellow";

	/** The name of the blue light. */
	public static final String BLUE_LIGHT = "BlueLight";

	/** The name of the red light. */
	public static final String RED_LIGHT = "RedLight";

	/** The name of the green light. */
	public static final String GREEN_LIGHT = "GreenLight";

	/** The name of the yellow light. */
	public static final String YELLOW_LIGHT = "YellowLight";

	/** The name of the buzzer. */
	public static final String BUZZER = "Buzzer";

	/** The name of the input to detect if the door is closed. */
	public static final String DOOR_CLOSED = "DoorClosed";

	/**
	 * The name of the IO group that is used for IOs which are part of the
	 * application module.
	 * <p>
	 * <b>NOTE: </b>If you use a custom IO configuration, it has to define a
	 * user group with this name.
	 * </p>
	 */
	public static final String APP_MODULE_IO_GROUP_NAME = "FlexFellowAppModule";

	/** The name of output used to enable magnet A. */
	public static final String ENABLE_MAGNET_A = "EnableMagnetA";

	/** The name of the output used to enable magnet B. */
	public static final String ENABLE_MAGNET_B = "EnableMagnetB";

	/** The name of the output used to enable magnet C. */
	public static final String ENABLE_MAGNET_C = "EnableMagnetC";

	/** The name of the output used to enable magnet D. */
	public static final String ENABLE_MAGNET_D = "EnableMagnetD";

	/** The name of the input to check if magnet A is interlocked. */
	public static final String MAGNET_A_INTERLOCKED = "MagnetAInterlocked";

	/** The name of the input to check if magnet B is interlocked. */
	public static final String MAGNET_B_INTERLOCKED = "MagnetBInterlocked";

	/** The name of the input to check if magnet C is interlocked. */
	public static final String MAGNET_C_INTERLOCKED = "MagnetCInterlocked";

	/** The name of the input to check if magnet D is interlocked. */
	public static final String MAGNET_D_INTERLOCKED = "MagnetDInterlocked";

	/** The name of the input to check if the cooling unit is OK. */
	public static final String COOLING_UNIT_OK = "CoolingUnitOk";

	/** The name of the output to enable the emergency switch light. */
	public static final String EMERGENCY_SWITCH_LIGHT = "EmergencySwitchLight";

	/** The name of the input to check if the pressure is OK. */
	public static final String PRESSURE_OK = "PressureOk";

	/** The name of the input to check if the maximum pressure was exceeded. */
	public static final String MAX_PRESSURE_EXCEEDED = "MaximumPressureExceeded";

	/** The name of general purpose input 1. */
	public static final String INPUT_1 = "Input1";

	/** The name of general purpose input 2. */
	public static final String INPUT_2 = "Input2";

	/** The name of general purpose input 3. */
	public static final String INPUT_3 = "Input3";

	/** The name of general purpose input 4. */
	public static final String INPUT_4 = "Input4";

	/** The name of general purpose input 5. */
	public static final String INPUT_5 = "Input5";

	/** The name of general purpose input 6. */
	public static final String INPUT_6 = "Input6";

	/** The name of general purpose input 7. */
	public static final String INPUT_7 = "Input7";

	/** The name of general purpose input 8. */
	public static final String INPUT_8 = "Input8";

	/** The name of general purpose output 1. */
	public static final String OUTPUT_1 = "Output1";

	/** The name of general purpose output 2. */
	public static final String OUTPUT_2 = "Output2";

	/** The name of general purpose output 3. */
	public static final String OUTPUT_3 = "Output3";

	/** The name of general purpose output 4. */
	public static final String OUTPUT_4 = "Output4";

	/** The name of general purpose output 5. */
	public static final String OUTPUT_5 = "Output5";

	/** The name of general purpose output 6. */
	public static final String OUTPUT_6 = "Output6";

	/** The name of general purpose output 7. */
	public static final String OUTPUT_7 = "Output7";

	/** The name of general purpose output 8. */
	public static final String OUTPUT_8 = "Output8";
}
