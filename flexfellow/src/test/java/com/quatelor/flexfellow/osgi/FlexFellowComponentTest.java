/*
 * Tests the OSGi component that binds the generated FlexFellow into each task's Guice injector.
 * activate wires the component to a test station, task manager and project manager, then loads
 * InjectorTask, whose constructor captures the injector the task manager built. flexFellow looks
 * up an unnamed or named binding in that injector and gives null where none exists. The tests
 * cover which keys are bound for one or two controllers, that instances last across task loads
 * until the active project changes, and that deactivation stops the binding. They also cover the
 * fallback to ResolveUtil when the task class loader cannot load the generated class.
 */
package com.quatelor.flexfellow.osgi;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.quatelor.common.ResolveUtil;
import com.quatelor.generated.flexfellow.FlexFellow;
import com.quatelor.standin.ProjectManagerStandIn;
import com.quatelor.standin.StationStandIn;
import com.quatelor.standin.StatusControllerStandIn;
import com.quatelor.standin.TaskManagerStandIn;
import com.quatelor.task.TaskInitializationException;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class FlexFellowComponentTest
{
	/**
	 * These three are set by activate and used by later loadTask calls and project switches in the
	 * same test.
	 */
	private StationStandIn _station;
	private TaskManagerStandIn _taskManager;
	private ProjectManagerStandIn _projectManager;
	private final FlexFellowComponent _component = new FlexFellowComponent();

	@Test
	void injectsTheFlexFellowIntoEveryTaskUntilDeactivated() throws Exception
	{
		// Only the first controller has a flexFELLOW. So the unnamed key, the plain name and the
		// controller-slash-device name all resolve to the same instance.
		Injector injector = activate("Cabinet1:FlexFellow1", "Cabinet2");
		FlexFellow flexFellow = flexFellow(injector, null);
		assertSame(_station.getController(0), flexFellow.getController());
		assertSame(flexFellow, flexFellow(injector, "FlexFellow1"));
		assertSame(flexFellow, flexFellow(injector, "Cabinet1/FlexFellow1"));
		// After deactivation, a task loaded afresh gets an injector without any FlexFellow
		// binding.
		_component.deactivate(null);
		assertNull(flexFellow(loadTask(), null));
	}

	@Test
	void keepsTheInstancesUntilTheProjectIsUnloaded() throws Exception
	{
		FlexFellow flexFellow = flexFellow(activate("Cabinet1:FlexFellow1"), null);
		// A second load in the same project must reuse the instance.
		assertSame(flexFellow, flexFellow(loadTask(), null));
		// Switching projects makes ProjectManagerStandIn unload the tasks of Test and then notify
		// the component as a listener.
		_projectManager.setActiveProject("Other");
		assertNotSame(flexFellow, flexFellow(loadTask(), null));
	}

	@Test
	void bindsANameUnderTwoControllersByUniqueNamesOnly() throws Exception
	{
		// Both controllers carry a device named FlexFellow1, so neither the unnamed key nor the
		// plain name is unique.
		Injector injector = activate("Cabinet1:FlexFellow1", "Cabinet2:FlexFellow1");
		assertNull(flexFellow(injector, null));
		assertNull(flexFellow(injector, "FlexFellow1"));
		// Only the unique names, controller name then slash then device name, are bound, each to
		// the flexFELLOW of its own controller.
		assertSame(_station.getController(0), flexFellow(injector, "Cabinet1/FlexFellow1").getController());
		assertSame(_station.getController(1), flexFellow(injector, "Cabinet2/FlexFellow1").getController());
	}

	@Test
	void bindsNothingWithoutAFlexFellow() throws Exception
	{
		// A station with no flexFELLOW device must leave the FlexFellow key unbound.
		assertNull(flexFellow(activate("Cabinet1"), null));
	}

	@Test
	void loadsTheGeneratedClassThroughResolveUtilWhenTheTaskCannot()
	{
		StationStandIn station = new StationStandIn("Cabinet1:FlexFellow1");
		// A class loader with a null parent delegates only to the bootstrap loader, so it cannot
		// find the generated FlexFellow class.
		ClassLoader taskClassLoader = new ClassLoader(null)
		{
		};
		FlexFellowInjectorConfiguration configuration = new FlexFellowInjectorConfiguration(taskClassLoader,
				station.getStation(), station.getRootItem(), new HashMap<>());
		// With no loader able to find the class, nothing is bound.
		assertNull(flexFellow(Guice.createInjector(configuration), null));
		// ResolveUtil keeps its class loaders in a static list. Adding the test's own loader lets
		// the configuration find FlexFellow, and the finally block removes it so later tests don't
		// see it.
		ResolveUtil.addClassLoader(getClass().getClassLoader());
		try
		{
			assertNotNull(flexFellow(Guice.createInjector(configuration), null));
		}
		finally
		{
			ResolveUtil.removeClassLoader(getClass().getClassLoader());
		}
	}

	/**
	 * Builds the station from the given controller specs, hands the first controller to the task
	 * manager with the active project "Test", sets all four services and only then calls activate.
	 */
	private Injector activate(String... controllers) throws TaskInitializationException
	{
		_station = new StationStandIn(controllers);
		_taskManager = new TaskManagerStandIn(_station.getController(0), new StatusControllerStandIn());
		_projectManager = new ProjectManagerStandIn(_taskManager, "Test");
		_component.setTaskManager(_taskManager);
		_component.setStationProvider(_station);
		_component.setConfigurationManager(_station);
		_component.setProjectManager(_projectManager);
		_component.activate(null);
		return loadTask();
	}

	private Injector loadTask() throws TaskInitializationException
	{
		// The task manager constructs InjectorTask through the injector it builds for the project,
		// and the constructor stores that injector.
		_taskManager.loadTasks(_projectManager.getActiveProject().getName(), new Class<?>[] { InjectorTask.class });
		// The static field holds only the injector from the latest load, so it must be read right
		// after loadTasks.
		return InjectorTask._lastInjector;
	}

	private static FlexFellow flexFellow(Injector injector, String name)
	{
		// A null name selects the unnamed key.
		Key<FlexFellow> key = name == null ? Key.get(FlexFellow.class) : Key.get(FlexFellow.class, Names.named(name));
		// Checking getExistingBinding first keeps Guice from making a just-in-time binding for the
		// concrete FlexFellow class. A key that was not bound therefore reads as null instead of
		// being constructed.
		return injector.getExistingBinding(key) == null ? null : injector.getInstance(key);
	}

	/** A task that hands on the injector it was created by. */
	public static class InjectorTask
	{
		/**
		 * This field is static because the task manager, not the test, creates the task. Each load
		 * overwrites it.
		 */
		private static Injector _lastInjector;

		@Inject
		public InjectorTask(Injector injector)
		{
			_lastInjector = injector;
		}
	}
}
