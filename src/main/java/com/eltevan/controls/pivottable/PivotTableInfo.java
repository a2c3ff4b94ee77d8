package com.eltevan.controls.pivottable;

import com.eltevan.platform.interfaces.ICachedHashTable;

import java.io.Serializable;

/**
 * What the pivot view shows: the rows a report collected (keyed 0, 1, ... in report order), the
 * names of their columns and the name of the report.
 */
public class PivotTableInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected transient Object m_Context;
	/**
	 * Transient, like the context: after deserialization the map is null, and getRowCount and
	 * getRow then report no rows.
	 */
	protected transient ICachedHashTable<Integer, PivotCellValues> m_DataMap;
	protected String[] m_ColumnNames = new String[0];
	protected String m_QueryName;

	public Object getContext()
	{
		return m_Context;
	}

	public void setContext(Object context)
	{
		m_Context = context;
	}

	public ICachedHashTable<Integer, PivotCellValues> getDataMap()
	{
		return m_DataMap;
	}

	public void setDataMap(ICachedHashTable<Integer, PivotCellValues> dataMap)
	{
		m_DataMap = dataMap;
	}

	public String[] getColumnNames()
	{
		return m_ColumnNames;
	}

	public void setColumnNames(String[] columnNames)
	{
		// A null array becomes an empty one, so callers can take the length without a check.
		m_ColumnNames = columnNames != null ? columnNames : new String[0];
	}

	public String getQueryName()
	{
		return m_QueryName;
	}

	public void setQueryName(String queryName)
	{
		m_QueryName = queryName;
	}

	public int getRowCount()
	{
		return m_DataMap != null ? m_DataMap.size() : 0;
	}

	/**
	 * @return the collected row at index, null when there is none
	 */
	public PivotCellValues getRow(int index)
	{
		return m_DataMap != null ? m_DataMap.get(Integer.valueOf(index)) : null;
	}
}
