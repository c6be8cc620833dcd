// Stand-in for the controller runtime: the service that loads the tasks of projects.
package com.quatelor.task.provider;

import com.quatelor.task.TaskInitializationException;

public interface IExtendedTaskManager
{
	void addTaskInstanceConfigurationProvider(TaskInstanceConfigurationProviderAdapter provider);

	void removeTaskInstanceConfigurationProvider(TaskInstanceConfigurationProviderAdapter provider);

	void addTaskListener(ITaskListener listener);

	void removeTaskListener(ITaskListener listener);

	void loadTasks(String projectName, Class<?>[] taskClasses) throws TaskInitializationException;
}
