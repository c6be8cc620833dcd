// Stand-in for the controller runtime: a background task that follows the active status groups and blinks signals.
package com.quatelor.statuscontroller.api.listeners;

import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.statuscontroller.api.StatusGroup;
import com.quatelor.statuscontroller.api.signaler.IOscillatableSignal;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public abstract class StatusGroupHandlerTask
{
	private final IStatusController _statusController;
	private final int _oscillationPeriodMillis;
	private final Consumer<Set<StatusGroup>> _statusGroupListener = this::onActiveStatusGroupsChanged;
	private IOscillatableSignal[] _signals = {};
	private ScheduledExecutorService _oscillationTimer;

	protected StatusGroupHandlerTask(IStatusController statusController, int oscillationPeriodMillis)
	{
		_statusController = statusController;
		_oscillationPeriodMillis = oscillationPeriodMillis;
	}

	protected void initOscillation(IOscillatableSignal[] signals)
	{
		_signals = signals;
	}

	public synchronized void start()
	{
		onActiveStatusGroupsChanged(_statusController.getActiveStatusGroups());
		_statusController.addStatusGroupListener(_statusGroupListener);
		_oscillationTimer = Executors.newSingleThreadScheduledExecutor(runnable ->
		{
			Thread thread = new Thread(runnable, "oscillation");
			thread.setDaemon(true);
			return thread;
		});
		_oscillationTimer.scheduleAtFixedRate(() ->
		{
			for (IOscillatableSignal signal : _signals)
			{
				signal.oscillate();
			}
		}, _oscillationPeriodMillis, _oscillationPeriodMillis, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop()
	{
		_statusController.removeStatusGroupListener(_statusGroupListener);
		_oscillationTimer.shutdownNow();
		reset();
	}

	public abstract void reset();

	protected abstract void onActiveStatusGroupsChanged(Set<StatusGroup> activeStatusGroups);
}
