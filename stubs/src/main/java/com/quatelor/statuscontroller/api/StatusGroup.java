// Stand-in for the controller runtime: the groups of the robot's status.
package com.quatelor.statuscontroller.api;

public enum StatusGroup
{
	SAFETY_STOP, ERROR_GENERAL, APPLICATION_READY, APPLICATION_RUNNING, WARNING_CRITICAL, WARNING_NON_CRITICAL,
	INTERACTION_REQUIRED_HMI, INTERACTION_REQUIRED_HAPTIC, HRC_ACTIVE
}
