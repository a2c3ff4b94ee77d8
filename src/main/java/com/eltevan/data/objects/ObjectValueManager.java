package com.eltevan.data.objects;

import com.eltevan.util.CompareUtil;
import com.eltevan.util.NotFoundException;
import com.eltevan.util.ValueConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

/**
 * Reads, converts and compares member values of objects by name.
 */
public class ObjectValueManager
{
	/**
	 * The member of obj: a property of a business object, an entry of a map, the value of a public
	 * getter (getName / isName) or of a field (Name or m_Name). A missing member throws
	 * NotFoundException.
	 */
	public static Object getMemberValue(Object obj, String member) throws Exception
	{
		if (obj == null)
			throw new NotFoundException("No object to read " + member + " from.");
		// Properties and map entries count only when their key is present, so one set to null
		// returns null instead of going on to getters and fields.
		if (obj instanceof BusinessObject && ((BusinessObject) obj).getProperties().containsProperty(member))
			return ((BusinessObject) obj).getPropertyByName(member);
		if (obj instanceof Map && ((Map<?, ?>) obj).containsKey(member))
			return ((Map<?, ?>) obj).get(member);
		// For "name" the lookup is getName, isName, then fields name, m_name, m_Name. An empty
		// member fails here in charAt(0).
		String suffix = Character.toUpperCase(member.charAt(0)) + member.substring(1);
		for (String name : new String[] { "get" + suffix, "is" + suffix })
		{
			// getMethod sees only public methods, inherited ones included, taking no arguments.
			Method method = findGetter(obj.getClass(), name);
			if (method != null)
				return method.invoke(obj);
		}
		for (String name : new String[] { member, "m_" + member, "m_" + suffix })
		{
			Field field = findField(obj.getClass(), name);
			if (field != null)
				return field.get(obj);
		}
		throw new NotFoundException(obj.getClass().getName() + " has no member " + member);
	}

	/**
	 * With nested, member may be a dotted path ("Firm.Nr"), each part read from the value of the
	 * one before; a null value on the way gives null.
	 */
	public static Object getMemberValue(Object obj, String member, boolean nested) throws Exception
	{
		if (!nested)
			return getMemberValue(obj, member);
		Object value = obj;
		// split takes a regex, hence the escaped dot: "Firm.Nr" reads Firm, then Nr of that value.
		for (String part : member.split("\\."))
		{
			// Checked before every part, so a null obj gives null here, while the plain form
			// throws NotFoundException.
			if (value == null)
				return null;
			value = getMemberValue(value, part);
		}
		return value;
	}

	/**
	 * The value, of class fromClass, converted to toClass; a value that cannot be converted is
	 * returned as it is.
	 */
	public static Object convertMemberValue(Object value, Class<?> fromClass, Class<?> toClass)
	{
		// A value already of toClass, or null, skips conversion.
		if (value == null || toClass == null || toClass.isInstance(value))
			return value;
		return ValueConverter.convert(toClass, value);
	}

	/**
	 * Whether two member values are equal: arrays element by element, numbers by value whatever
	 * their classes, calendars by their instant.
	 */
	public static boolean compareMemberValues(Object v1, Object v2)
	{
		if (v1 == v2)
			return true;
		if (v1 == null || v2 == null)
			return false;
		if (v1.getClass().isArray() || v2.getClass().isArray())
			return CompareUtil.isArrayEquals(v1, v2);
		// Only numbers of different classes go through BigDecimal text: Integer 1 equals Long 1,
		// and 0.1f equals 0.1d because both print "0.1".
		if (v1 instanceof Number && v2 instanceof Number && v1.getClass() != v2.getClass())
		{
			try
			{
				return new BigDecimal(v1.toString()).compareTo(new BigDecimal(v2.toString())) == 0;
			}
			catch (NumberFormatException e)
			{
				// NaN and Infinity print as text BigDecimal rejects, so they are compared as
				// doubles.
				return ((Number) v1).doubleValue() == ((Number) v2).doubleValue();
			}
		}
		// Same instant, different time zones still count as equal.
		if (v1 instanceof Calendar && v2 instanceof Calendar)
			return ((Calendar) v1).getTimeInMillis() == ((Calendar) v2).getTimeInMillis();
		// Numbers of one class use their own equals, where BigDecimal 1.0 and 1.00 differ.
		return v1.equals(v2);
	}

	private static Method findGetter(Class<?> cls, String name)
	{
		try
		{
			Method method = cls.getMethod(name);
			// A void method of that name is not a getter, so the search goes on.
			return method.getReturnType() != void.class ? method : null;
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	private static Field findField(Class<?> cls, String name)
	{
		// getDeclaredField sees only the class's own fields (private ones too), so the
		// superclasses are walked one by one.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(name);
				// A static field of that name is passed over and the search goes on in the
				// superclass.
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				// Non-public fields, and public ones of a non-public class, must be made
				// accessible before get.
				if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(c.getModifiers()))
					field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		return null;
	}
}
