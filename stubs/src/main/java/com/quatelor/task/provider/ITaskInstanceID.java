// Stand-in for the controller runtime: identifies a task instance.
package com.quatelor.task.provider;

public interface ITaskInstanceID
{
}
