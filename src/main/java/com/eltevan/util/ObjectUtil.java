package com.eltevan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ObjectUtil
{
	/**
	 * Copies every instance field that cls and its superclasses declare from source to target,
	 * each value copied deeply (through serialization) so that the two objects share no mutable
	 * state. Strings, numbers, booleans, characters and enums are shared as they are immutable.
	 * 
	 * @throws CloneNotSupportedException
	 *             when a field holds a value that is neither immutable nor serializable
	 */
	public static void deepCopy(Object source, Object target, Class cls) throws CloneNotSupportedException
	{
		if (source == null || target == null)
			return;
		for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
					continue;
				try
				{
					f.setAccessible(true);
					f.set(target, copyValue(f.get(source)));
				}
				catch (IllegalAccessException e)
				{
					throw new CloneNotSupportedException(f.getName() + ": " + e.getMessage());
				}
			}
		}
	}

	private static Object copyValue(Object value) throws CloneNotSupportedException
	{
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof Enum)
			return value;
		if (!(value instanceof Serializable))
			throw new CloneNotSupportedException(value.getClass().getName());
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes))
			{
				out.writeObject(value);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
			{
				return in.readObject();
			}
		}
		catch (Exception e)
		{
			throw new CloneNotSupportedException(value.getClass().getName() + ": " + e.getMessage());
		}
	}
}
