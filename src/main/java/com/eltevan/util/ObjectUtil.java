package com.eltevan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Field-by-field copies of objects. A deep copy copies each field's value through serialization;
 * strings, numbers, booleans, characters and enums are shared as they are immutable, and values
 * that cannot be serialized (connections, windows...) are shared too.
 */
public class ObjectUtil
{
	/**
	 * Copies every instance field that cls and its superclasses declare from source to target,
	 * deeply.
	 */
	public static void deepCopy(Object source, Object target, Class cls) throws CloneNotSupportedException
	{
		// A null source or target is silently ignored.
		if (source == null || target == null)
			return;
		copyFields(source, target, cls, true);
	}

	/**
	 * A new object of the source's class (made with its no-argument constructor) holding the
	 * source's field values, copied deeply when deep is set, else shared.
	 */
	public static Object createCopy(Object source, boolean deep) throws CloneNotSupportedException
	{
		if (source == null)
			return null;
		Object target;
		try
		{
			// setAccessible lets a private no-argument constructor be used as well.
			java.lang.reflect.Constructor ctor = source.getClass().getDeclaredConstructor();
			ctor.setAccessible(true);
			target = ctor.newInstance();
		}
		catch (Exception e)
		{
			throw new CloneNotSupportedException(source.getClass().getName() + " has no constructor without arguments");
		}
		copyFields(source, target, source.getClass(), deep);
		return target;
	}

	private static void copyFields(Object source, Object target, Class cls, boolean deep) throws CloneNotSupportedException
	{
		// Walks up to Object so inherited fields are copied; fields of subclasses below cls are
		// left untouched.
		for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				// Static fields belong to the class and are shared, so they are not copied.
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				try
				{
					f.setAccessible(true);
					Object value = f.get(source);
					// Primitive fields come boxed from get and are unboxed by set.
					f.set(target, deep ? copyValue(value) : value);
				}
				catch (IllegalAccessException e)
				{
					throw new CloneNotSupportedException(f.getName() + ": " + e.getMessage());
				}
			}
		}
	}

	private static Object copyValue(Object value)
	{
		// Each field is serialized on its own, so two fields pointing at one object get two
		// separate copies.
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof Enum || !(value instanceof Serializable))
			return value;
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
			// A value that fails to serialize, such as one holding a non-serializable member, is
			// shared instead of copied.
			return value;
		}
	}
}
