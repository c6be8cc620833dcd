// Stand-in for the controller runtime: a task could not be created.
package com.quatelor.task;

public class TaskInitializationException extends Exception
{
	public TaskInitializationException(Throwable cause)
	{
		super(cause);
	}
}
