// Stand-in for the controller runtime: told before the active project is unloaded and when another one is active.
package com.quatelor.project.provider;

public class ProjectManagerListener
{
	public void checkUnloadActiveProject()
	{
	}

	public void onActiveProjectChanged(IProject newActiveProject)
	{
	}
}
