// Stand-in for the controller runtime: marks a task that uses the robotics API.
package com.quatelor.roboticsAPI.applicationModel.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UseRoboticsAPIContext
{
}
