package com.eltevan.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class JLbsConvertUtil
{
	/**
	 * The integer the text holds, or defValue when it holds none.
	 */
	public static int str2IntDef(String s, int defValue)
	{
		// Surrounding blanks are allowed, so " 42 " gives 42. Text that overflows an int gives
		// defValue.
		if (s == null)
			return defValue;
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return defValue;
		}
	}

	/**
	 * Reads a value of a primitive, wrapper, String or big number type from its text, the type
	 * named as the layout serializer writes it ("int", "Integer", "java.lang.Integer", "String",
	 * "BigDecimal"...). Returns null when the text does not parse or the type is not one of these.
	 */
	public static Object convert2PrimiviteValue(String type, String value)
	{
		if (type == null || value == null)
			return null;
		// Both prefixes are 10 characters long. For example, "java.math.BigDecimal" becomes
		// "BigDecimal".
		if (type.startsWith("java.lang.") || type.startsWith("java.math."))
			type = type.substring(10);
		try
		{
			switch (type)
			{
				case "String":
					// Returned untrimmed, unlike the numeric types.
					return value;
				case "int":
				case "Integer":
					return Integer.valueOf(value.trim());
				case "long":
				case "Long":
					return Long.valueOf(value.trim());
				case "short":
				case "Short":
					return Short.valueOf(value.trim());
				case "byte":
				case "Byte":
					return Byte.valueOf(value.trim());
				case "double":
				case "Double":
					return Double.valueOf(value.trim());
				case "float":
				case "Float":
					return Float.valueOf(value.trim());
				case "boolean":
				case "Boolean":
					// Never fails: any text but "true" (any case) gives false.
					return Boolean.valueOf(value.trim());
				case "char":
				case "Character":
					// Empty text gives the character 0. Longer text keeps only its first
					// character.
					return Character.valueOf(value.length() > 0 ? value.charAt(0) : (char) 0);
				case "BigDecimal":
					return new BigDecimal(value.trim());
				case "BigInteger":
					return new BigInteger(value.trim());
				default:
					return null;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
