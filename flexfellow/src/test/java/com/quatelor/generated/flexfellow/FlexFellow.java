package com.quatelor.generated.flexfellow;

import com.quatelor.flexfellow.AbstractFlexFellow;
import com.quatelor.roboticsAPI.controllerModel.Controller;

/**
 * The class that the workbench generates into a user project.
 */
public class FlexFellow extends AbstractFlexFellow
{
	/**
	 * The signature must stay (Controller, String); the injector configuration looks this
	 * constructor up by reflection.
	 */
	public FlexFellow(Controller controller, String appName)
	{
		super(controller, appName);
	}
}
