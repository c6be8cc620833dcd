/*
 * Registers a task-instance configuration provider with the task manager and a project listener
 * with the project manager when activated, and removes both when deactivated. For each task
 * instance, the provider builds a FlexFellowInjectorConfiguration from the task's class loader,
 * the current station and the configuration root. All of those configurations share one instance
 * map owned here. The listener clears that map when the active project is about to unload, so
 * later task instances get fresh flexFellow objects. The setters must run before activate, because
 * activate and deactivate dereference the task and project managers.
 */
package com.quatelor.flexfellow.osgi;

import com.google.inject.AbstractModule;
import com.quatelor.configuration.IConfigurationManager;
import com.quatelor.flexfellow.AbstractFlexFellow;
import com.quatelor.project.provider.IProjectManager;
import com.quatelor.project.provider.ProjectManagerListener;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.IStationProvider;
import com.quatelor.task.provider.IExtendedTaskManager;
import com.quatelor.task.provider.ITaskInfo;
import com.quatelor.task.provider.ITaskInstanceID;
import com.quatelor.task.provider.TaskInstanceConfigurationProviderAdapter;
import com.quatelor.task.provider.behaviors.ITaskBehavior;

import java.util.HashMap;
import java.util.Map;

import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for the flexFellow OSGI component and Guice dependency
 * injection.
 */
public class FlexFellowComponent
{
	private static final Logger LOG = LoggerFactory.getLogger(FlexFellowComponent.class);

	private IExtendedTaskManager _taskManager;

	private IStationProvider _stationProvider;

	private IConfigurationManager _configManager;

	private IProjectManager _projectManager;

	private TaskInstanceConfigurationProviderAdapter _configProviderAdapter;

	private ProjectManagerListener _projectManagerListener;

	/**
	 * Instance cache shared by every injector configuration this component creates. It is keyed by
	 * controller name and flexFellow name, so repeated task instances reuse the same object until
	 * a project unload clears it.
	 */
	private final Map<FlexFellowInfo, AbstractFlexFellow> _flexFellowMap = new HashMap<FlexFellowInfo, AbstractFlexFellow>();

	public void setTaskManager(IExtendedTaskManager taskManager)
	{
		_taskManager = taskManager;
	}

	public void setStationProvider(IStationProvider stationProvider)
	{
		_stationProvider = stationProvider;
	}

	public void setConfigurationManager(IConfigurationManager configManager)
	{
		_configManager = configManager;
	}

	public void setProjectManager(IProjectManager projectManager)
	{
		_projectManager = projectManager;
	}

	public void activate(ComponentContext context)
	{
		LOG.debug("Activating flexFELLOW OSGI component.");
		addProjectManagerListener();
		addInjectorConfiguration();
	}

	private void addProjectManagerListener()
	{
		_projectManagerListener = new ProjectManagerListener()
		{
			public void checkUnloadActiveProject()
			{
				_flexFellowMap.clear();
			}
		};
		_projectManager.addProjectManagerListener(_projectManagerListener);
	}

	private void addInjectorConfiguration()
	{
		_configProviderAdapter = new TaskInstanceConfigurationProviderAdapter()
		{
			@Override
			public AbstractModule getInjectorConfiguration(ITaskInfo taskInfo,
					ITaskInstanceID instanceId, ITaskBehavior taskBehavior)
			{
				// Loading through the main task class's loader lets the generated class be found
				// among the application's own classes. Station and root item are read on each
				// call, so each task instance sees the current configuration.
				ClassLoader flexFellowClassLoader = taskInfo.getMainTaskClass().getClassLoader();
				return new FlexFellowInjectorConfiguration(
						flexFellowClassLoader, _stationProvider.getStation(),
						_configManager.getRootItem(), _flexFellowMap);
			}
		};
		_taskManager.addTaskInstanceConfigurationProvider(_configProviderAdapter);
	}

	public void deactivate(ComponentContext context)
	{
		_taskManager.removeTaskInstanceConfigurationProvider(_configProviderAdapter);
		_projectManager.removeProjectManagerListener(_projectManagerListener);
	}
}
