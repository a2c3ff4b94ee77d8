package com.eltevan.buffer;

import java.util.HashMap;

/**
 * Objects kept under a key, such as the control lists of the pages already laid out, looked up
 * again by their page.
 */
public class JLbsIndexedObjectBuffer
{
	private final HashMap<Object, Object> m_Objects = new HashMap<Object, Object>();

	public synchronized void add(Object key, Object value)
	{
		m_Objects.put(key, value);
	}

	/**
	 * The object stored under key, or null.
	 */
	public synchronized Object getObject(Object key)
	{
		return m_Objects.get(key);
	}

	public synchronized int size()
	{
		return m_Objects.size();
	}
}
