// Stand-in for the controller runtime's task manager: creates tasks through Guice, starts and unloads them.
package com.quatelor.standin;

import com.google.inject.Guice;
import com.google.inject.Module;
import com.quatelor.roboticsAPI.controllerModel.Controller;
import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.statuscontroller.api.listeners.StatusGroupHandlerTask;
import com.quatelor.task.TaskInitializationException;
import com.quatelor.task.provider.IExtendedTask;
import com.quatelor.task.provider.IExtendedTaskManager;
import com.quatelor.task.provider.ITaskInfo;
import com.quatelor.task.provider.ITaskInstanceID;
import com.quatelor.task.provider.ITaskListener;
import com.quatelor.task.provider.TaskInstanceConfigurationProviderAdapter;
import com.quatelor.task.provider.behaviors.ITaskBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManagerStandIn implements IExtendedTaskManager
{
	private final Controller _controller;
	private final IStatusController _statusController;
	private final List<TaskInstanceConfigurationProviderAdapter> _configurationProviders = new CopyOnWriteArrayList<>();
	private final List<ITaskListener> _taskListeners = new CopyOnWriteArrayList<>();
	private final List<Task> _tasks = new CopyOnWriteArrayList<>();

	public TaskManagerStandIn(Controller controller, IStatusController statusController)
	{
		_controller = controller;
		_statusController = statusController;
	}

	@Override
	public void loadTasks(String projectName, Class<?>[] taskClasses) throws TaskInitializationException
	{
		for (Class<?> taskClass : taskClasses)
		{
			Task task = new Task(projectName, taskClass);
			List<Module> modules = new ArrayList<>();
			modules.add(binder ->
			{
				binder.bind(Controller.class).toInstance(_controller);
				binder.bind(IStatusController.class).toInstance(_statusController);
			});
			for (TaskInstanceConfigurationProviderAdapter provider : _configurationProviders)
			{
				Module module = provider.getInjectorConfiguration(task, task, task);
				if (module != null)
				{
					modules.add(module);
				}
			}
			try
			{
				task._instance = Guice.createInjector(modules).getInstance(taskClass);
				if (task._instance instanceof StatusGroupHandlerTask)
				{
					((StatusGroupHandlerTask) task._instance).start();
				}
			}
			catch (RuntimeException e)
			{
				throw new TaskInitializationException(e);
			}
			_tasks.add(task);
			_taskListeners.forEach(listener -> listener.onTasksCreated(task));
			if (task._instance instanceof Runnable)
			{
				((Runnable) task._instance).run();
			}
		}
	}

	public void unloadTasks(String projectName)
	{
		List<Task> unloaded = new ArrayList<>();
		for (Task task : _tasks)
		{
			if (task._projectName.equals(projectName))
			{
				unloaded.add(task);
				if (task._instance instanceof StatusGroupHandlerTask)
				{
					((StatusGroupHandlerTask) task._instance).stop();
				}
			}
		}
		_tasks.removeAll(unloaded);
		IExtendedTask[] tasks = unloaded.toArray(new IExtendedTask[0]);
		_taskListeners.forEach(listener -> listener.onTasksUnloaded(tasks));
	}

	@Override
	public void addTaskInstanceConfigurationProvider(TaskInstanceConfigurationProviderAdapter provider)
	{
		_configurationProviders.add(provider);
	}

	@Override
	public void removeTaskInstanceConfigurationProvider(TaskInstanceConfigurationProviderAdapter provider)
	{
		_configurationProviders.remove(provider);
	}

	@Override
	public void addTaskListener(ITaskListener listener)
	{
		_taskListeners.add(listener);
	}

	@Override
	public void removeTaskListener(ITaskListener listener)
	{
		_taskListeners.remove(listener);
	}

	private static final class Task implements IExtendedTask, ITaskInfo, ITaskInstanceID, ITaskBehavior
	{
		private final String _projectName;
		private final Class<?> _taskClass;
		private Object _instance;

		private Task(String projectName, Class<?> taskClass)
		{
			_projectName = projectName;
			_taskClass = taskClass;
		}

		@Override
		public ITaskInfo getTaskInfo()
		{
			return this;
		}

		@Override
		public Class<?> getMainTaskClass()
		{
			return _taskClass;
		}
	}
}
