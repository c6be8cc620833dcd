package com.quatelor.generated.flexfellow;

import com.quatelor.flexfellow.AbstractFlexFellow;
import com.quatelor.roboticsAPI.controllerModel.Controller;

/**
 * The flexFELLOW of the station, as the workbench generates it from the
 * station topology.
 */
public class FlexFellow extends AbstractFlexFellow
{
	public FlexFellow(Controller controller, String appName)
	{
		super(controller, appName);
	}
}
