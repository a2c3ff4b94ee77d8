package com.eltevan.buffer;

import com.eltevan.transport.TransportUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;

/**
 * Objects kept under a key, such as the control lists of the pages already laid out, looked up
 * again by their page. Each object is stored serialized, so every lookup gives a fresh copy that
 * the caller may use up (printing a page disposes the list it got).
 */
public class JLbsIndexedObjectBuffer
{
	/**
	 * Values are held as bytes, so later changes to an added object do not reach the buffer.
	 * Adding under an existing key replaces the earlier value.
	 */
	private final HashMap<Object, byte[]> m_Objects = new HashMap<Object, byte[]>();

	public synchronized void add(Object key, Object value)
	{
		try
		{
			// If serializing fails, put is never reached, and the previous entry for the key
			// stays.
			m_Objects.put(key, TransportUtil.serializeObject(value));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A new copy of the object stored under key, or null.
	 */
	public synchronized Object getObject(Object key)
	{
		byte[] data = m_Objects.get(key);
		if (data == null)
			return null;
		try
		{
			return TransportUtil.deserializeObject(data);
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public synchronized int size()
	{
		return m_Objects.size();
	}
}
