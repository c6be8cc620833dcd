// Stand-in for the controller runtime's host program: runs the project's bundles on OSGi and takes robot and operator actions from standard input.
package com.quatelor.standin;

import com.quatelor.configuration.IConfigurationManager;
import com.quatelor.project.provider.IProjectManager;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.IStationProvider;
import com.quatelor.roboticsAPI.applicationServer.services.stationModel.StationController;
import com.quatelor.statuscontroller.api.IStatusController;
import com.quatelor.statuscontroller.api.StatusGroup;
import com.quatelor.task.provider.IExtendedTaskManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public final class Launcher
{
	private static final String USER_PROJECT_PREFIX = "com.quatelor.project.user.";
	private static final String RUNTIME_PACKAGES = "common,configuration,configuration.catalog,project.provider,"
			+ "roboticsAPI.controllerModel,roboticsAPI.ioModel,roboticsAPI.geometricModel,roboticsAPI.deviceModel,"
			+ "roboticsAPI.applicationModel.tasks,roboticsAPI.applicationServer.services.stationModel,"
			+ "statuscontroller.api,statuscontroller.api.listeners,statuscontroller.api.signaler,task,task.provider,"
			+ "task.provider.behaviors";

	private Launcher()
	{
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
		StationStandIn station = new StationStandIn(args.length > 0 ? args : new String[] { "Cabinet1:FlexFellow1" });
		for (StationController stationController : station.getStation().getStationControllers())
		{
			stationController.getWrapperController().addSignalListener((signal, value) -> System.out
					.println(stationController.getName() + " " + signal + (value ? " on" : " off")));
		}
		StatusControllerStandIn statusController = new StatusControllerStandIn();
		TaskManagerStandIn taskManager = new TaskManagerStandIn(station.getController(0), statusController);
		ProjectManagerStandIn projectManager = new ProjectManagerStandIn(taskManager, "Example");

		String packages = "com.google.inject;version=1.4,com.google.inject.binder;version=1.4,"
				+ "com.google.inject.name;version=1.4,javax.inject,org.slf4j;version=1.7.36,"
				+ "com.quatelor." + RUNTIME_PACKAGES.replace(",", ",com.quatelor.");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				"org.osgi.framework.system.packages.extra", packages,
				"org.osgi.framework.storage", new File(System.getProperty("project")).getParent() + "/osgi",
				"org.osgi.framework.storage.clean", "onFirstInit"));
		framework.start();
		BundleContext context = framework.getBundleContext();
		context.registerService(IExtendedTaskManager.class, taskManager, null);
		context.registerService(IProjectManager.class, projectManager, null);
		context.registerService(IStationProvider.class, station, null);
		context.registerService(IConfigurationManager.class, station, null);
		context.registerService(IStatusController.class, statusController, null);
		List<Bundle> bundles = new ArrayList<>();
		for (File jar : new File(System.getProperty("bundles")).listFiles((dir, name) -> name.endsWith(".jar")))
		{
			bundles.add(context.installBundle(jar.toURI().toString()));
		}
		for (Bundle bundle : bundles)
		{
			bundle.start();
		}
		context.installBundle(new File(System.getProperty("project")).toURI().toString()).start();

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine())
		{
			String[] words = line.trim().split("\\s+");
			try
			{
				switch (words[0])
				{
				case "status":
					Set<StatusGroup> groups = EnumSet.noneOf(StatusGroup.class);
					for (int i = 1; i < words.length; i++)
					{
						groups.add(StatusGroup.valueOf(words[i]));
					}
					statusController.setActiveStatusGroups(groups);
					break;
				case "door":
					if (!words[1].matches("open|closed"))
					{
						throw new IllegalArgumentException("door is open or closed");
					}
					station.getController(0).setSignalValue("FlexFellow", "DoorClosed", words[1].equals("closed"));
					break;
				case "run":
					String project = projectManager.getActiveProject().getName();
					String projectBundleName = USER_PROJECT_PREFIX + project;
					Bundle projectBundle = Arrays.stream(context.getBundles())
							.filter(bundle -> projectBundleName.equals(bundle.getSymbolicName())).findFirst()
							.orElseThrow(() -> new IllegalStateException("No bundle " + projectBundleName));
					taskManager.loadTasks(project, new Class<?>[] { projectBundle.loadClass(words[1]) });
					break;
				case "project":
					projectManager.setActiveProject(words[1]);
					break;
				default:
					System.out.println("Not understood, skipped: " + line);
				}
			}
			catch (Exception e)
			{
				System.out.println("Skipped '" + line + "': " + e);
			}
		}
		framework.stop();
		framework.waitForStop(0);
		taskManager.unloadTasks(projectManager.getActiveProject().getName());
	}
}
