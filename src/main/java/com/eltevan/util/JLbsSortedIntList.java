package com.eltevan.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A list of ints kept in ascending order; lookups are binary searches.
 */
public class JLbsSortedIntList implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected int[] m_Values = new int[8];
	protected int m_Count = 0;

	public int size()
	{
		return m_Count;
	}

	public int get(int index)
	{
		return m_Values[index];
	}

	private int find(int value)
	{
		return Arrays.binarySearch(m_Values, 0, m_Count, value);
	}

	public boolean hasItem(int value)
	{
		return find(value) >= 0;
	}

	/**
	 * Inserts the value at its place (a value already present is added once more).
	 */
	public void add(int value)
	{
		int pos = find(value);
		// binarySearch gives -(insertion point) - 1 when absent; -3 means position 2.
		if (pos < 0)
			pos = -pos - 1;
		// A full array doubles: 8, 16, 32 and so on.
		if (m_Count == m_Values.length)
			m_Values = Arrays.copyOf(m_Values, m_Count * 2);
		// Shifts the tail right one slot to open pos; nothing moves when pos equals m_Count.
		System.arraycopy(m_Values, pos, m_Values, pos + 1, m_Count - pos);
		m_Values[pos] = value;
		m_Count++;
	}

	/**
	 * Adds the value unless it is present; true when it was added.
	 */
	public boolean addUnique(int value)
	{
		if (hasItem(value))
			return false;
		add(value);
		return true;
	}

	/**
	 * Removes one occurrence of the value; true when there was one.
	 */
	public boolean remove(int value)
	{
		int pos = find(value);
		if (pos < 0)
			return false;
		// Shifts the tail left over the removed slot; the last old slot stays beyond m_Count.
		System.arraycopy(m_Values, pos + 1, m_Values, pos, m_Count - pos - 1);
		m_Count--;
		return true;
	}
}
