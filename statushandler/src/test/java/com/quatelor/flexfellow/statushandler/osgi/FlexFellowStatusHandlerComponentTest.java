/*
 * Tests the OSGi component that loads FlexFellowStatusHandler into the active project once that
 * project's user bundle is active. A mocked BundleContext returns mocked bundles, each named with
 * the user project prefix and with a wiring that gives this test's class loader. The overridden
 * task manager records every load as project:class. The tests check loading at once, waiting on a
 * bundle listener, and reloading on a project switch. They also check that ResolveUtil finds
 * classes through the bundle's loader only while the handler is loaded.
 */
package com.quatelor.flexfellow.statushandler.osgi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.quatelor.common.ResolveUtil;
import com.quatelor.standin.ProjectManagerStandIn;
import com.quatelor.standin.StationStandIn;
import com.quatelor.standin.StatusControllerStandIn;
import com.quatelor.standin.TaskManagerStandIn;
import com.quatelor.task.TaskInitializationException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.service.component.ComponentContext;

class FlexFellowStatusHandlerComponentTest
{
	/**
	 * Loads are recorded in call order, so the assertions also check ordering.
	 */
	private final List<String> _loads = new ArrayList<>();
	private final TaskManagerStandIn _taskManager = new TaskManagerStandIn(
			new StationStandIn("Cabinet1:FlexFellow1").getController(0), new StatusControllerStandIn())
	{
		@Override
		public void loadTasks(String projectName, Class<?>[] taskClasses) throws TaskInitializationException
		{
			// Only the first task class is recorded, e.g. "Example:FlexFellowStatusHandler".
			_loads.add(projectName + ":" + taskClasses[0].getSimpleName());
			super.loadTasks(projectName, taskClasses);
		}
	};
	private final ProjectManagerStandIn _projectManager = new ProjectManagerStandIn(_taskManager, "Example");
	private final BundleContext _bundleContext = mock(BundleContext.class);
	private final FlexFellowStatusHandlerComponent _component = new FlexFellowStatusHandlerComponent();

	/**
	 * Deactivating after each test keeps what activate registered, such as listeners and the
	 * ResolveUtil class loader, from carrying over into the next test.
	 */
	@AfterEach
	void deactivate()
	{
		_component.deactivate(null);
	}

	@Test
	void loadsTheHandlerIntoTheActiveProjectWithItsClassLoader()
	{
		activate(userProjectBundle("Example"));
		assertEquals(List.of("Example:FlexFellowStatusHandler"), _loads);
		// While the handler is loaded, ResolveUtil resolves classes through the user bundle's
		// loader, which here is this test's own loader.
		assertEquals(getClass(), ResolveUtil.loadClass(getClass().getName()));
		_taskManager.unloadTasks("Example");
		// Unloading the tasks must also drop that loader, so the lookup then fails.
		assertThrows(IllegalArgumentException.class, () -> ResolveUtil.loadClass(getClass().getName()));
		_component.deactivate(null);
		_projectManager.setActiveProject("Example");
		// After deactivation, a project switch must not trigger another load.
		assertEquals(List.of("Example:FlexFellowStatusHandler"), _loads);
	}

	@Test
	void waitsForTheUserProjectBundleToBecomeActive()
	{
		// With no bundles, there is nothing to load yet, so the component is expected to register
		// a bundle listener.
		activate();
		assertEquals(List.of(), _loads);
		ArgumentCaptor<BundleListener> listener = ArgumentCaptor.forClass(BundleListener.class);
		verify(_bundleContext).addBundleListener(listener.capture());
		// A STARTED event for the Example bundle stands for the user project coming up, and it
		// must trigger the load.
		listener.getValue().bundleChanged(new BundleEvent(BundleEvent.STARTED, userProjectBundle("Example")));
		assertEquals(List.of("Example:FlexFellowStatusHandler"), _loads);
		// Once the handler is loaded, the listener is expected to be removed again.
		verify(_bundleContext).removeBundleListener(listener.getValue());
	}

	@Test
	void reloadsTheHandlerWhenTheActiveProjectChanges()
	{
		activate(userProjectBundle("Example"), userProjectBundle("Other"));
		// setActiveProject unloads Example and then calls onActiveProjectChanged, upon which the
		// component must load into Other.
		_projectManager.setActiveProject("Other");
		assertEquals(List.of("Example:FlexFellowStatusHandler", "Other:FlexFellowStatusHandler"), _loads);
		assertEquals(getClass(), ResolveUtil.loadClass(getClass().getName()));
	}

	private void activate(Bundle... bundles)
	{
		// getBundles answers with exactly the bundles given, so an empty call means no user
		// project bundle is present.
		when(_bundleContext.getBundles()).thenReturn(bundles);
		ComponentContext context = mock(ComponentContext.class);
		when(context.getBundleContext()).thenReturn(_bundleContext);
		_component.setTaskManager(_taskManager);
		_component.setProjectManager(_projectManager);
		_component.activate(context);
	}

	private Bundle userProjectBundle(String projectName)
	{
		Bundle bundle = mock(Bundle.class);
		BundleWiring wiring = mock(BundleWiring.class);
		// The component is expected to find a project's bundle by this prefix plus the project
		// name.
		when(bundle.getSymbolicName()).thenReturn("com.quatelor.project.user." + projectName);
		// ACTIVE state lets the bundle count as started without waiting for an event.
		when(bundle.getState()).thenReturn(Bundle.ACTIVE);
		when(bundle.adapt(BundleWiring.class)).thenReturn(wiring);
		// Using this test's class loader lets ResolveUtil.loadClass(getClass().getName()) show
		// whether the bundle's loader was registered.
		when(wiring.getClassLoader()).thenReturn(getClass().getClassLoader());
		return bundle;
	}
}
