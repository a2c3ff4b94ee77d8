package com.eltevan.controls.tablereport;

import java.io.Serializable;

/**
 * One row a report collected for the table report view: its number in report order and its
 * cell values.
 */
public class RowObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected int m_Id;
	protected Object[] m_RowData;

	public RowObject(int id, Object[] rowData)
	{
		m_Id = id;
		// A null row becomes an empty one; the table model reads cells past its end as null, shown
		// empty.
		m_RowData = rowData != null ? rowData : new Object[0];
	}

	public int getId()
	{
		return m_Id;
	}

	public Object[] getRowData()
	{
		return m_RowData;
	}
}
