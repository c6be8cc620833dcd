// Stand-in for the controller runtime: what a task is made of.
package com.quatelor.task.provider;

public interface ITaskInfo
{
	Class<?> getMainTaskClass();
}
