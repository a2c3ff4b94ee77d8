package com.eltevan.data.config;

import java.util.HashMap;

/**
 * The loaded schema containers, by name.
 */
public class ApplicationSchema
{
	private static final HashMap<String, SchemaContainer> ms_Containers = new HashMap<String, SchemaContainer>();

	/**
	 * The container of that name, created empty when there is none yet.
	 */
	public static synchronized SchemaContainer getContainer(String name)
	{
		// Synchronized, so two threads asking for a new name get the same container.
		SchemaContainer container = ms_Containers.get(name);
		if (container == null)
		{
			container = new SchemaContainer(name);
			ms_Containers.put(name, container);
		}
		return container;
	}

	/**
	 * Drops the container, so the next getContainer of its name gives a new empty one.
	 */
	public static synchronized void removeContainer(SchemaContainer container)
	{
		// Removes only this very instance, so a stale container cannot drop a newer one registered
		// under the same name.
		if (ms_Containers.get(container.getName()) == container)
			ms_Containers.remove(container.getName());
	}
}
