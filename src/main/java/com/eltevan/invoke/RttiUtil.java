package com.eltevan.invoke;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Run-time type helpers: class lookup by name, type tests and null-safe value comparisons.
 */
public class RttiUtil
{
	/**
	 * Names resolved without Class.forName: the primitive names, which forName cannot load, and
	 * the short java.math names.
	 */
	private static final Map<String, Class<?>> ms_NamedTypes = new HashMap<String, Class<?>>();
	private static final Map<Class<?>, Class<?>> ms_Wrappers = new HashMap<Class<?>, Class<?>>();

	static
	{
		ms_Wrappers.put(boolean.class, Boolean.class);
		ms_Wrappers.put(byte.class, Byte.class);
		ms_Wrappers.put(char.class, Character.class);
		ms_Wrappers.put(short.class, Short.class);
		ms_Wrappers.put(int.class, Integer.class);
		ms_Wrappers.put(long.class, Long.class);
		ms_Wrappers.put(float.class, Float.class);
		ms_Wrappers.put(double.class, Double.class);
		// Keys are the primitive classes, so "int", "boolean" and the rest map to them.
		for (Class<?> c : ms_Wrappers.keySet())
			ms_NamedTypes.put(c.getName(), c);
		// the layout files name java.math types by their short names
		ms_NamedTypes.put("BigDecimal", BigDecimal.class);
		ms_NamedTypes.put("BigInteger", BigInteger.class);
	}

	/**
	 * Class of the given name, primitive names such as "int" included; null when there is none.
	 */
	public static Class<?> getClass(String name)
	{
		if (name == null || name.length() == 0)
			return null;
		Class<?> c = ms_NamedTypes.get(name);
		if (c != null)
			return c;
		try
		{
			// forName runs the class's static initializers; LinkageError covers a class found but
			// failing to load or initialize.
			return Class.forName(name);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			return null;
		}
	}

	/**
	 * Class name without its package, as "JLbsLabelPrintProperties" for
	 * "com.eltevan.reporting.JLbsLabelPrintProperties".
	 */
	public static String getTypeName(String className)
	{
		if (className == null)
			return null;
		// No dot gives lastIndexOf -1, so the whole name comes back.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	public static Class<?> getWrapperClass(Class<?> primitive)
	{
		Class<?> c = ms_Wrappers.get(primitive);
		// Non-primitive classes come back unchanged.
		return c != null ? c : primitive;
	}

	/**
	 * True for primitives, their wrappers, String, BigDecimal and BigInteger: the types written
	 * as a single value.
	 */
	public static boolean isFirstClassValueOrWrapper(Class<?> cls)
	{
		if (cls == null)
			return false;
		// void counts too, being a primitive class.
		return cls.isPrimitive() || ms_Wrappers.containsValue(cls) || cls == String.class || cls == BigDecimal.class
				|| cls == BigInteger.class;
	}

	/**
	 * True for numeric primitives and for Number and its subclasses.
	 */
	public static boolean isNumericClass(Class<?> cls)
	{
		if (cls == null)
			return false;
		if (cls.isPrimitive())
			return cls != boolean.class && cls != char.class && cls != void.class;
		// Any Number subclass qualifies, BigDecimal and BigInteger included.
		return Number.class.isAssignableFrom(cls);
	}

	public static double getNumericValue(Object value)
	{
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		// Strings and Characters are not converted; they throw like any other non-Number.
		throw new IllegalArgumentException("Not a number: " + value);
	}

	/**
	 * True when cls is superCls or one of its subclasses.
	 */
	public static boolean isSubClassOf(Class<?> cls, Class<?> superCls)
	{
		return cls != null && superCls != null && superCls.isAssignableFrom(cls);
	}

	public static boolean implementsInterface(Class<?> cls, Class<?> iface)
	{
		// iface must be an interface; passing a superclass gives false.
		return cls != null && iface != null && iface.isInterface() && iface.isAssignableFrom(cls);
	}

	public static boolean areIntArraysEqual(int[] a, int[] b)
	{
		return Arrays.equals(a, b);
	}

	public static boolean colorsEqual(Color c1, Color c2)
	{
		// Two nulls are equal; null and a value are not.
		return (c1 == null) ? c2 == null : c1.equals(c2);
	}

	public static boolean fontsEqual(Font f1, Font f2)
	{
		return (f1 == null) ? f2 == null : f1.equals(f2);
	}
}
