package com.eltevan.data.objects;

import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;
import com.eltevan.util.NotFoundException;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The named property values of a business object, in the order they were set.
 */
public class ObjectPropertyList implements Serializable
{
	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, Object> m_Values = new LinkedHashMap<String, Object>();

	public boolean containsProperty(String name)
	{
		return m_Values.containsKey(name);
	}

	/**
	 * The value of the property; null when it is null or not set.
	 */
	public Object getValue(String name)
	{
		return m_Values.get(name);
	}

	public Object get(String name)
	{
		return m_Values.get(name);
	}

	/**
	 * The property as text; null when it is null or not set.
	 */
	public String getString(String name)
	{
		Object value = m_Values.get(name);
		return value != null ? value.toString() : null;
	}

	public void put(String name, Object value)
	{
		m_Values.put(name, value);
	}

	/**
	 * The property as an int. A property not set throws NotFoundException, a null or non-numeric
	 * value ConversionNotSupportedException, a number that is not a whole int ConversionDataLoss.
	 */
	public int getInt(String name) throws NotFoundException, ConversionNotSupportedException, ConversionDataLoss
	{
		// Checked apart from the value, so a property never set is told from one set to null.
		if (!m_Values.containsKey(name))
			throw new NotFoundException("Property " + name + " is not set.");
		Object value = m_Values.get(name);
		// Integer, Short and Byte always fit in an int, so they need no range check.
		if (value instanceof Integer || value instanceof Short || value instanceof Byte)
			return ((Number) value).intValue();
		if (value instanceof Number)
		{
			Number n = (Number) value;
			// A fraction (2.5 would become 2) or a value outside int range (3000000000) changes
			// when narrowed to int, so it throws; NaN never compares equal and throws too.
			if (n.doubleValue() != n.intValue() || n.longValue() != n.intValue())
				throw new ConversionDataLoss("Property " + name + " (" + value + ") does not fit in an int.");
			return n.intValue();
		}
		// true reads as 1, false as 0.
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? 1 : 0;
		if (value instanceof String)
		{
			try
			{
				// Surrounding spaces are ignored (" 42 " gives 42); decimal text such as "4.0" is
				// not accepted.
				return Integer.parseInt(((String) value).trim());
			}
			catch (NumberFormatException e)
			{
				throw new ConversionNotSupportedException("Property " + name + " (" + value + ") is not a number.");
			}
		}
		// Also reached for a null value, so a property set to null throws rather than giving 0.
		throw new ConversionNotSupportedException("Property " + name + " of " + (value != null ? value.getClass().getName() : "null")
				+ " cannot be read as an int.");
	}
}
