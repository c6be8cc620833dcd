/*
 * Guice module that finds every flexFellow in the configuration topology, instantiates the
 * generated flexFellow class for each one and binds those instances for injection. configure first
 * collects the flexFellows keyed by binding name, then loads the generated class, then resolves
 * the station controllers and binds one instance per entry. It binds nothing when no flexFellow is
 * configured or the class cannot be loaded. Instances come from a map shared with other modules of
 * the same component, guarded by synchronizing on that map.
 */
package com.quatelor.flexfellow.osgi;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.quatelor.common.ResolveUtil;
import com.quatelor.configuration.IConfigurationRootItem;
import com.quatelor.configuration.IConfigurationTopologyItem;
import com.quatelor.configuration.catalog.ItemPath;
import com.quatelor.flexfellow.AbstractFlexFellow;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.Station;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.StationController;
import com.quatelor.roboticsAPI.controllerModel.Controller;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the generated class flexFellow from the robot controller and binds
 * it to the AbstractFlexFellow to inject in applications.
 */
public class FlexFellowInjectorConfiguration extends AbstractModule
{
	private static final Logger LOG = LoggerFactory
			.getLogger(FlexFellowInjectorConfiguration.class);

	private static final String FLEX_FELLOW_CLASS_NAME = "com.quatelor.generated.flexfellow.FlexFellow";
	private static final String FLEX_FELLOW_CATALOG_PATH = "com.quatelor/flexFellow";

	private final Station _station;

	private final IConfigurationRootItem _rootItem;

	private final ClassLoader _classLoader;

	// Instance cache
	private final Map<FlexFellowInfo, AbstractFlexFellow> _flexFellowInstances;

	public FlexFellowInjectorConfiguration(ClassLoader flexFellowClassLoader,
			Station station, IConfigurationRootItem rootItem,
			Map<FlexFellowInfo, AbstractFlexFellow> flexFellowInstances)
	{
		_station = station;
		_rootItem = rootItem;
		_classLoader = flexFellowClassLoader;
		_flexFellowInstances = flexFellowInstances;
	}

	@Override
	protected void configure()
	{
		Map<String, FlexFellowInfo> flexFellowsByName = getFlexFellows();
		if (flexFellowsByName.isEmpty())
		{
			return;
		}
		Class<AbstractFlexFellow> flexFellowClass = getFlexFellowClass();
		if (flexFellowClass == null)
		{
			return;
		}
		bindFlexFellows(flexFellowClass, flexFellowsByName, getControllers());
	}

	private void bindFlexFellows(Class<AbstractFlexFellow> flexFellowClass,
			Map<String, FlexFellowInfo> flexFellows, Map<String, Controller> controllersByName)
	{
		// An unannotated binding is only possible for a single flexFellow: with two or more, Guice
		// would see duplicate bindings of the same key, so each one is reachable only by name.
		boolean bindByNameOnly = flexFellows.size() > 1;
		for (Map.Entry<String, FlexFellowInfo> entry : flexFellows.entrySet())
		{
			FlexFellowInfo flexFellowInfo = entry.getValue();
			String bindingName = entry.getKey();
			// If no station controller has this name, null is passed to the constructor.
			Controller controller = controllersByName.get(flexFellowInfo.getControllerName());
			AbstractFlexFellow flexFellow = getFlexFellowInstance(flexFellowClass, controller,
					flexFellowInfo);
			if (flexFellow != null)
			{
				bindFlexFellow(flexFellowClass, flexFellow, bindingName,
						flexFellowInfo.getUniqueFlexFellowName(), bindByNameOnly);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Class<AbstractFlexFellow> getFlexFellowClass()
	{
		try
		{
			return (Class<AbstractFlexFellow>) getUncastFlexFellowClass();
		}
		catch (ClassNotFoundException e)
		{
			LOG.error(
					"Class {} not found on classpath. Injection won't be available for the FlexFellow",
					FLEX_FELLOW_CLASS_NAME, e);
		}
		catch (ClassCastException e)
		{
			LOG.error(
					"Class {} does not extend AbstractFlexFellow. "
							+ "Until it does extend AbstractFlexFellow, injection won't be available for the FlexFellow",
					FLEX_FELLOW_CLASS_NAME, e);
		}
		return null;
	}

	private Class<?> getUncastFlexFellowClass() throws ClassNotFoundException
	{
		try
		{
			return _classLoader.loadClass(FLEX_FELLOW_CLASS_NAME);
		}
		catch (ClassNotFoundException notFoundException)
		{
			try
			{
				// Fallback for when the task's own class loader cannot see the generated class.
				return ResolveUtil.loadClass(FLEX_FELLOW_CLASS_NAME);
			}
			catch (IllegalArgumentException e)
			{
				// Rethrowing the first exception keeps the failure reported against the task class
				// loader when the fallback lookup also fails.
				throw notFoundException;
			}
		}
	}

	private AbstractFlexFellow getFlexFellowInstance(
			Class<? extends AbstractFlexFellow> flexFellowClass, Controller controller,
			FlexFellowInfo flexFellowInfo)
	{
		// Locking the shared map makes lookup, construction and insert one step, so concurrent
		// configurations create at most one instance per FlexFellowInfo.
		synchronized (_flexFellowInstances)
		{
			AbstractFlexFellow cachedFlexFellow = _flexFellowInstances.get(flexFellowInfo);
			if (cachedFlexFellow != null)
			{
				return cachedFlexFellow;
			}

			try
			{
				// The generated class must have a public constructor taking a Controller and the
				// plain flexFellow name.
				Constructor<? extends AbstractFlexFellow> constructor = flexFellowClass.getConstructor(
						Controller.class, String.class);
				AbstractFlexFellow flexFellow = constructor.newInstance(
						controller, flexFellowInfo.getFlexFellowName());
				_flexFellowInstances.put(flexFellowInfo, flexFellow);
				return flexFellow;
			}
			catch (SecurityException e)
			{
				LOG.warn("No public and accessible constructor found in {}. "
						+ "Injection won't be available for the FlexFellow", FLEX_FELLOW_CLASS_NAME,
						e);
			}
			catch (NoSuchMethodException e)
			{
				LOG.warn("No constructor FlexFellow(Controller, String) found in class {}. "
						+ "Injection won't be available for the FlexFellow", FLEX_FELLOW_CLASS_NAME,
						e);
			}
			catch (InstantiationException e)
			{
				LOG.warn("The class {} is abstract and can't be instantiated. "
						+ "Remove the abstract modifier. Until then injection won't be available for the FlexFellow",
						FLEX_FELLOW_CLASS_NAME, e);
			}
			catch (Exception e)
			{
				LOG.warn("Failed creating FlexFellow instance. "
						+ "Injection won't be available for the FlexFellow", e);
			}
			// Failures are not cached, so the next configure call tries again; the caller then
			// skips binding this flexFellow.
			return null;
		}
	}

	private void bindFlexFellow(Class<AbstractFlexFellow> flexFellowClass,
			AbstractFlexFellow flexFellow, String bindingName, String uniqueName,
			boolean bindByNameOnly)
	{
		// Example: a lone flexFellow named ff under controller C1 gets a binding named ff, an
		// unannotated binding, and a binding under its unique name when that differs from ff.
		bind(flexFellowClass).annotatedWith(Names.named(bindingName)).toInstance(flexFellow);

		// Get injection also without name
		if (!bindByNameOnly)
		{
			bind(flexFellowClass).toInstance(flexFellow);
		}

		// Get injection with unique name
		if (!uniqueName.equals(bindingName))
		{
			// Skipped when the binding name already is the unique name, which getByBindingName
			// assigns to duplicated names, so the same key is not bound twice.
			bind(flexFellowClass).annotatedWith(Names.named(uniqueName)).toInstance(flexFellow);
		}
	}

	private Map<String, FlexFellowInfo> getFlexFellows()
	{
		List<FlexFellowInfo> flexFellowBindingInfo = new ArrayList<FlexFellowInfo>();
		// Only direct children of each top-level topology item are searched, and each top-level
		// item's name is taken as the controller name.
		for (IConfigurationTopologyItem controller : _rootItem.getConfigurationTopologyItems())
		{
			for (IConfigurationTopologyItem topologyItem : controller
					.getConfigurationTopologyItems())
			{
				ItemPath path = topologyItem.getPath();
				// Items without a catalog path are skipped rather than failing on toString.
				if (path != null && path.toString().equals(FLEX_FELLOW_CATALOG_PATH))
				{
					flexFellowBindingInfo.add(new FlexFellowInfo(topologyItem.getName(), controller
							.getName()));
				}
			}
		}
		return getByBindingName(flexFellowBindingInfo);
	}

	/**
	 * Maps each flexFellow to its plain name while that name is unique across controllers, and
	 * otherwise to its unique name. Example: with ff under C1 and then ff under C2, the first is
	 * put under ff. The second finds ff in usedNames, moves the first entry to its unique name and
	 * takes its own unique name. A third ff under C3 finds the ff key already removed and goes
	 * straight to its unique name.
	 */
	private Map<String, FlexFellowInfo> getByBindingName(List<FlexFellowInfo> flexFellowInfo)
	{
		Map<String, FlexFellowInfo> flexFellowByName = new HashMap<String, FlexFellowInfo>();
		List<String> usedNames = new ArrayList<String>();
		for (FlexFellowInfo info : flexFellowInfo)
		{
			// Use unique name if name already used
			String mappingName = info.getFlexFellowName();
			if (usedNames.contains(mappingName))
			{
				// Name still mapped to an earlier entry: move that entry to its unique name
				if (flexFellowByName.containsKey(mappingName))
				{
					FlexFellowInfo previousInfo = flexFellowByName.get(mappingName);
					flexFellowByName.remove(mappingName);
					flexFellowByName.put(previousInfo.getUniqueFlexFellowName(), previousInfo);
				}
				mappingName = info.getUniqueFlexFellowName();
				LOG.warn(
						"FlexFellow name '{}' exists under multiple controllers. "
								+ "Injection will not be available with this name. "
								+ "Use the unique names '{}' and '{}' instead", new Object[] {
								info.getFlexFellowName(), mappingName, info.getFlexFellowName() });
			}
			else
			{
				// usedNames keeps a name even after its entry has moved, so every later duplicate
				// is still detected.
				usedNames.add(mappingName);
			}
			flexFellowByName.put(mappingName, info);
		}
		return flexFellowByName;
	}

	private Map<String, Controller> getControllers()
	{
		Map<String, Controller> controllers = new HashMap<String, Controller>();
		for (StationController stationController : _station.getStationControllers())
		{
			// A repeated station controller name keeps the last wrapper controller.
			controllers.put(stationController.getName(), stationController
					.getWrapperController());
		}
		return controllers;
	}
}
