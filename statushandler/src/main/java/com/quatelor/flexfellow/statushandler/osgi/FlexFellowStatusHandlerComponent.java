/*
 * Loads the FlexFellowStatusHandler task into the active user project once that project's bundle
 * is available. It finds the bundle whose symbolic name is the user prefix plus the active project
 * name, registers that bundle's class loader with ResolveUtil, then asks the task manager to load
 * the handler class under the project name. When no bundle is found yet, a bundle listener waits
 * for an active user bundle and performs the same two steps. A project-change listener and a
 * task-unload listener each drop the class loader and clear the loaded flag, so the next load
 * attempt runs again. _projectClassLoader and _handlerLoaded are shared between these callbacks
 * and are changed under the component's monitor.
 */
package com.quatelor.flexfellow.statushandler.osgi;

import com.quatelor.common.ResolveUtil;
import com.quatelor.flexfellow.statushandler.FlexFellowStatusHandler;
import com.quatelor.project.provider.IProject;
import com.quatelor.project.provider.IProjectManager;
import com.quatelor.project.provider.ProjectManagerListener;
import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.task.TaskInitializationException;
import com.quatelor.task.provider.IExtendedTask;
import com.quatelor.task.provider.IExtendedTaskManager;
import com.quatelor.task.provider.ITaskListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlexFellowStatusHandlerComponent
{
	private final static Logger							LOG								= LoggerFactory
																								.getLogger(FlexFellowStatusHandlerComponent.class);
	/**
	 * Joined with the active project name to form the expected bundle name, e.g. project "Demo"
	 * gives "com.quatelor.project.user.Demo".
	 */
	private final static String							ACTIVE_PROJECT_BUNDLE_NAME_PREFIX	= "com.quatelor.project.user.";

	private BundleContext								_bundleContext;
	private IExtendedTaskManager						_taskManager;
	private IProjectManager								_projectManager;
	private ProjectManagerListener						_projectManagerListener;
	private UserProjectBundleActivationListener			_bundleListener;
	private ITaskListener								_taskCreationListener;
	/**
	 * Class loader currently added to ResolveUtil; non-null only between setProjectClassLoader and
	 * removeProjectClassLoader.
	 */
	private ClassLoader									_projectClassLoader;
	/**
	 * Marked true just before loadTasks is called; cleared on project change or handler unload so
	 * a later attempt can load again.
	 */
	private AtomicBoolean								_handlerLoaded					= new AtomicBoolean(false);

	// References set by OSGi declarative services

	public void setTaskManager(IExtendedTaskManager taskManager)
	{
		_taskManager = taskManager;
	}

	public void setProjectManager(IProjectManager projectManager)
	{
		_projectManager = projectManager;
	}

	public void setStatusController(IStatusController statusController)
	{
		// not used
	}

	// Activation and Deactivation by OSGi framework if all requirements are met

	public void activate(ComponentContext context)
	{
		// The bundle context must be stored first, since the listeners and loadStatusHandler all
		// use it.
		_bundleContext = context.getBundleContext();
		try
		{
			initProjectListener();
			_taskCreationListener = new StatusHandlerTaskCreationListener();
			_taskManager.addTaskListener(_taskCreationListener);
			LOG.debug("activated status handler component, trying to load status handler");
			loadStatusHandler();
		}
		catch (Exception ex)
		{
			// Exceptions are only logged, so activation completes and any listener already
			// registered stays in place.
			LOG.error("Failed activating flex fellow status handler component", ex);
		}
	}

	public void deactivate(ComponentContext context)
	{
		// Unregisters the class loader before detaching the listeners; the bundle listener is
		// removed only if one is still pending.
		removeProjectClassLoader();
		if (_bundleListener != null)
		{
			_bundleContext.removeBundleListener(_bundleListener);
		}
		_projectManager.removeProjectManagerListener(_projectManagerListener);
		_taskManager.removeTaskListener(_taskCreationListener);
	}

	// helper methods

	private void loadStatusHandler()
	{
		// Without a matching bundle the load is deferred to the bundle listener; with one, any
		// pending listener is dropped before loading.
		Bundle bundle = getUserProjectBundle();
		if (bundle == null)
		{
			LOG.debug("no user project bundle found, registering listener for bundle startup");
			registerBundleListener();
		}
		else
		{
			LOG.debug("found user project, setting project classloader, loading status handler");
			removeBundleListener();
			setProjectClassLoader(bundle);
			loadStatusHandlerTask();
		}
	}

	private void initProjectListener()
	{
		_projectManagerListener = new ProjectManagerListener()
		{
			@Override
			public void onActiveProjectChanged(IProject newActiveProject)
			{
				LOG.debug("active project changed, remove old classloader, ");
				removeBundleListener();
				// The old loader is removed first so setProjectClassLoader's null check admits the
				// new project's loader, and the flag is cleared so loadTasks runs again.
				synchronized (FlexFellowStatusHandlerComponent.this)
				{
					removeProjectClassLoader();
					_handlerLoaded.set(false);
					loadStatusHandler();
				}
			}
		};
		_projectManager.addProjectManagerListener(_projectManagerListener);
	}

	private void registerBundleListener()
	{
		// The null check keeps a single bundle listener registered however often loadStatusHandler
		// finds no bundle.
		if (_bundleListener == null)
		{
			_bundleListener = new UserProjectBundleActivationListener();
			_bundleContext.addBundleListener(_bundleListener);
		}
	}

	private void removeBundleListener()
	{
		if (_bundleListener != null)
		{
			_bundleContext.removeBundleListener(_bundleListener);
			_bundleListener = null;
		}
	}

	private synchronized void removeProjectClassLoader()
	{
		if (_projectClassLoader != null)
		{
			ResolveUtil.removeClassLoader(_projectClassLoader);
			_projectClassLoader = null;
		}
	}

	private synchronized void setProjectClassLoader(Bundle userProjectBundle)
	{
		// Skips when a loader is already set or the handler is loaded, so repeated triggers
		// neither add a second loader to ResolveUtil nor replace the one in use.
		if ( ( _projectClassLoader == null) && !_handlerLoaded.get())
		{
			_projectClassLoader = getProjectClassLoader(userProjectBundle);
			ResolveUtil.addClassLoader(_projectClassLoader);
		}
	}

	private Bundle getUserProjectBundle()
	{
		// Returns null both when no project is active and when no bundle carries the exact
		// expected symbolic name; the first match is returned.
		IProject activeProject = _projectManager.getActiveProject();
		if (activeProject == null)
		{
			return null;
		}

		String userProjectName = ACTIVE_PROJECT_BUNDLE_NAME_PREFIX + activeProject.getName();

		for (Bundle bundle : _bundleContext.getBundles())
		{
			if (userProjectName.equals(bundle.getSymbolicName()))
			{
				return bundle;
			}
		}

		return null;
	}

	private synchronized ClassLoader getProjectClassLoader(Bundle userProjectBundle)
	{
		BundleWiring bundleWiring = userProjectBundle.adapt(BundleWiring.class);
		return bundleWiring.getClassLoader();
	}

	private synchronized void loadStatusHandlerTask()
	{
		try
		{
			// Precondition: setProjectClassLoader must have run first, otherwise the handler class
			// is not loaded.
			if (_projectClassLoader == null)
			{
				throw new IllegalStateException(
						"Cannot load FlexFellowStatusHandler because ClassLoader has not been set");
			}

			// getAndSet checks and marks in one step, so triggers from the bundle and project
			// listeners call loadTasks at most once; the flag stays true even when loadTasks
			// throws, until a project change or unload clears it.
			if (!_handlerLoaded.getAndSet(true))
			{
				_taskManager.loadTasks(_projectManager.getActiveProject().getName(),
						new Class<?>[] { FlexFellowStatusHandler.class });
			}
		}
		catch (TaskInitializationException e)
		{
			LOG.error("Failed loading FlexFellowStatusHandler task", e);
		}
	}

	// Listeners

	private class UserProjectBundleActivationListener implements BundleListener
	{
		@Override
		public void bundleChanged(BundleEvent event)
		{
			// Checks the bundle's current state and the prefix only, so any user project bundle
			// that is active when an event arrives starts the load.
			if ( ( event.getBundle().getState() == Bundle.ACTIVE)
					&& event.getBundle().getSymbolicName().startsWith(ACTIVE_PROJECT_BUNDLE_NAME_PREFIX))
			{
				// Removing the listener first stops later bundle events from repeating the load.
				removeBundleListener();
				synchronized (FlexFellowStatusHandlerComponent.this)
				{
					LOG.debug("user project bundle loaded, setting project classloader and loading status handler task");
					setProjectClassLoader(event.getBundle());
					loadStatusHandlerTask();
				}
			}
		}
	}

	private class StatusHandlerTaskCreationListener implements ITaskListener
	{
		@Override
		public void onTasksCreated(IExtendedTask... tasks)
		{
			// not needed
		}

		@Override
		public void onTasksUnloaded(IExtendedTask... tasks)
		{
			for (IExtendedTask task : tasks)
			{
				// Only the handler's own task resets the state, letting a later loadStatusHandler
				// call load it again.
				if (task.getTaskInfo().getMainTaskClass().equals(FlexFellowStatusHandler.class))
				{
					synchronized (FlexFellowStatusHandlerComponent.this)
					{
						LOG.debug("status handler task unloaded, removing classloader and setting handler to unloaded");
						_handlerLoaded.set(false);
						removeProjectClassLoader();
					}
				}
			}
		}
	}
}
