// Stand-in for the controller runtime: gives the Guice module that a provider adds to each task instance.
package com.quatelor.task.provider;

import com.google.inject.AbstractModule;
import com.quatelor.task.provider.behaviors.ITaskBehavior;

public class TaskInstanceConfigurationProviderAdapter
{
	public AbstractModule getInjectorConfiguration(ITaskInfo taskInfo, ITaskInstanceID instanceId,
			ITaskBehavior taskBehavior)
	{
		return null;
	}
}
