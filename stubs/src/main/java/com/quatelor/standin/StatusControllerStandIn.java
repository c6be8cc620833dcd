// Stand-in for the controller runtime's status controller: its active status groups are set from outside.
package com.quatelor.standin;

import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.statuscontroller.api.StatusGroup;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class StatusControllerStandIn implements IStatusController
{
	private final List<Consumer<Set<StatusGroup>>> _listeners = new CopyOnWriteArrayList<>();
	private volatile Set<StatusGroup> _activeStatusGroups = Set.of();

	public void setActiveStatusGroups(Set<StatusGroup> activeStatusGroups)
	{
		_activeStatusGroups = Set.copyOf(activeStatusGroups);
		_listeners.forEach(listener -> listener.accept(_activeStatusGroups));
	}

	@Override
	public Set<StatusGroup> getActiveStatusGroups()
	{
		return _activeStatusGroups;
	}

	@Override
	public void addStatusGroupListener(Consumer<Set<StatusGroup>> listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void removeStatusGroupListener(Consumer<Set<StatusGroup>> listener)
	{
		_listeners.remove(listener);
	}
}
