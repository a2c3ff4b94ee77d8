package com.eltevan.util;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Values by name, in the order they were first set; setting null removes the name.
 */
public class JLbsNameValueMap implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected LinkedHashMap<String, Object> m_Values = new LinkedHashMap<String, Object>();

	public Object getValue(String name)
	{
		return m_Values.get(name);
	}

	public void setValue(String name, Object value)
	{
		// Removing on null keeps size() counting only names with a value; a removed name set again
		// goes to the end.
		if (value == null)
			m_Values.remove(name);
		else
			m_Values.put(name, value);
	}

	public int size()
	{
		return m_Values.size();
	}
}
