// Stand-in for the controller runtime: the robot's active status groups and their changes.
package com.quatelor.statuscontroller.api;

import java.util.Set;
import java.util.function.Consumer;

public interface IStatusController
{
	Set<StatusGroup> getActiveStatusGroups();

	void addStatusGroupListener(Consumer<Set<StatusGroup>> listener);

	void removeStatusGroupListener(Consumer<Set<StatusGroup>> listener);
}
