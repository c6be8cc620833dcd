// Stand-in for the controller runtime: how a task behaves.
package com.quatelor.task.provider.behaviors;

public interface ITaskBehavior
{
}
