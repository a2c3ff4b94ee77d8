package com.eltevan.util;

import java.util.HashMap;

/**
 * Hands out one shared instance per class (made with its no-argument constructor on first
 * request), so every caller sees the same field holder.
 */
public class LbsClassInstanceProvider
{
	private static final HashMap<Class, Object> ms_Instances = new HashMap<Class, Object>();

	/**
	 * Synchronized so two first requests cannot make two instances.
	 */
	public static synchronized Object getInstanceByClass(Class cls)
	{
		Object instance = ms_Instances.get(cls);
		if (instance == null)
		{
			try
			{
				instance = cls.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				// A failed construction is not cached, so the next request tries again.
				throw new IllegalStateException("Cannot create an instance of " + cls.getName(), e);
			}
			ms_Instances.put(cls, instance);
		}
		return instance;
	}
}
