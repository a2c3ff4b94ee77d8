package com.eltevan.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table holding, for each key, the list of values put under it in order.
 */
public class JLbsListHashTable
{
	protected HashMap<Object, ArrayList> m_Table = new HashMap<Object, ArrayList>();

	public void put(Object key, Object value)
	{
		// A key's list is made with its first value, so every stored list holds at least one
		// value.
		ArrayList list = m_Table.get(key);
		if (list == null)
			m_Table.put(key, list = new ArrayList());
		list.add(value);
	}

	/**
	 * The values put under the key, or null when there are none.
	 */
	public ArrayList get(Object key)
	{
		return m_Table.get(key);
	}
}
