// Stand-in for the controller runtime's project manager: switches the active project and unloads the old one's tasks.
package com.quatelor.standin;

import com.quatelor.project.provider.IProject;
import com.quatelor.project.provider.IProjectManager;
import com.quatelor.project.provider.ProjectManagerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManagerStandIn implements IProjectManager
{
	private final TaskManagerStandIn _taskManager;
	private final List<ProjectManagerListener> _listeners = new CopyOnWriteArrayList<>();
	private volatile IProject _activeProject;

	public ProjectManagerStandIn(TaskManagerStandIn taskManager, String activeProjectName)
	{
		_taskManager = taskManager;
		_activeProject = () -> activeProjectName;
	}

	public void setActiveProject(String projectName)
	{
		_listeners.forEach(ProjectManagerListener::checkUnloadActiveProject);
		_taskManager.unloadTasks(_activeProject.getName());
		IProject project = () -> projectName;
		_activeProject = project;
		_listeners.forEach(listener -> listener.onActiveProjectChanged(project));
	}

	@Override
	public void addProjectManagerListener(ProjectManagerListener listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void removeProjectManagerListener(ProjectManagerListener listener)
	{
		_listeners.remove(listener);
	}

	@Override
	public IProject getActiveProject()
	{
		return _activeProject;
	}
}
