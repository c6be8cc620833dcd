// Stand-in for the controller runtime: a loaded task.
package com.quatelor.task.provider;

public interface IExtendedTask
{
	ITaskInfo getTaskInfo();
}
