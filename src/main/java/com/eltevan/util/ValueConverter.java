package com.eltevan.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts an edited value to the type of the property it is set to.
 */
public class ValueConverter
{
	/**
	 * Numbers are converted between number types, text is parsed into numbers, booleans and
	 * characters, anything goes to String through toString. A value already of the type, null, or
	 * one that cannot be converted is returned as it is.
	 */
	public static Object convert(Class type, Object value)
	{
		if (type == null || value == null)
			return value;
		// Primitive types are compared as their wrappers, so an Integer set to an int property is
		// returned as it is.
		Class target = wrapper(type);
		if (target.isInstance(value))
			return value;
		// This runs before the try, so every value, number or not, can become a String.
		if (target == String.class)
			return value.toString();
		try
		{
			if (value instanceof Number)
				return fromNumber(target, (Number) value, value);
			// A character converts as its code, e.g. 'A' to an int gives 65.
			if (value instanceof Character && Number.class.isAssignableFrom(target))
				return fromNumber(target, Integer.valueOf(((Character) value).charValue()), value);
			if (value instanceof String)
			{
				String s = ((String) value).trim();
				// Boolean.valueOf yields true only for "true" in any case; all other text gives
				// false rather than the value unchanged.
				if (target == Boolean.class)
					return Boolean.valueOf(s);
				if (target == Character.class)
					return s.length() > 0 ? Character.valueOf(s.charAt(0)) : value;
				// Empty text counts as zero. Text BigDecimal cannot read throws
				// NumberFormatException, and the value comes back unchanged.
				if (Number.class.isAssignableFrom(target))
					return fromNumber(target, new BigDecimal(s.length() > 0 ? s : "0"), value);
			}
			if (value instanceof Boolean && Number.class.isAssignableFrom(target))
				return fromNumber(target, Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0), value);
		}
		catch (NumberFormatException e)
		{
		}
		return value;
	}

	/**
	 * Narrowing follows Java's primitive conversions: 2.9 to Integer gives 2, and 300 to Byte
	 * gives 44. A target type not listed returns the original value.
	 */
	private static Object fromNumber(Class target, Number n, Object original)
	{
		if (target == Integer.class)
			return Integer.valueOf(n.intValue());
		if (target == Long.class)
			return Long.valueOf(n.longValue());
		if (target == Double.class)
			return Double.valueOf(n.doubleValue());
		if (target == Float.class)
			return Float.valueOf(n.floatValue());
		if (target == Short.class)
			return Short.valueOf(n.shortValue());
		if (target == Byte.class)
			return Byte.valueOf(n.byteValue());
		// A NaN or infinite double has no BigDecimal form and throws NumberFormatException, which
		// the caller catches.
		if (target == BigDecimal.class)
			return new BigDecimal(n.toString());
		if (target == BigInteger.class)
			return new BigDecimal(n.toString()).toBigInteger();
		// Any number other than zero is true.
		if (target == Boolean.class)
			return Boolean.valueOf(n.doubleValue() != 0);
		return original;
	}

	/** The wrapper class of a primitive type, else the type itself. */
	public static Class wrapper(Class type)
	{
		if (!type.isPrimitive())
			return type;
		if (type == int.class)
			return Integer.class;
		if (type == long.class)
			return Long.class;
		if (type == double.class)
			return Double.class;
		if (type == float.class)
			return Float.class;
		if (type == short.class)
			return Short.class;
		if (type == byte.class)
			return Byte.class;
		if (type == boolean.class)
			return Boolean.class;
		if (type == char.class)
			return Character.class;
		return type;
	}
}
