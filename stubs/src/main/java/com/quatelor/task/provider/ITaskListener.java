// Stand-in for the controller runtime: told when tasks are created and unloaded.
package com.quatelor.task.provider;

public interface ITaskListener
{
	void onTasksCreated(IExtendedTask... tasks);

	void onTasksUnloaded(IExtendedTask... tasks);
}
