// Stand-in for the controller runtime: loads classes from the class loaders added to it.
package com.quatelor.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ResolveUtil
{
	private static final List<ClassLoader> CLASS_LOADERS = new CopyOnWriteArrayList<>();

	private ResolveUtil()
	{
	}

	public static void addClassLoader(ClassLoader classLoader)
	{
		CLASS_LOADERS.add(classLoader);
	}

	public static void removeClassLoader(ClassLoader classLoader)
	{
		CLASS_LOADERS.remove(classLoader);
	}

	public static Class<?> loadClass(String className)
	{
		for (ClassLoader classLoader : CLASS_LOADERS)
		{
			try
			{
				return classLoader.loadClass(className);
			}
			catch (ClassNotFoundException e)
			{
				// try the next one
			}
		}
		throw new IllegalArgumentException("No class loader has " + className);
	}
}
