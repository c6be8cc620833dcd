// Stand-in for the controller runtime: the service that holds the active project.
package com.quatelor.project.provider;

public interface IProjectManager
{
	void addProjectManagerListener(ProjectManagerListener listener);

	void removeProjectManagerListener(ProjectManagerListener listener);

	IProject getActiveProject();
}
