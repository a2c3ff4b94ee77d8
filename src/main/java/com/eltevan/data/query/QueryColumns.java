package com.eltevan.data.query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The columns a query reads from one of its tables, in order.
 */
public class QueryColumns implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<QueryColumn> m_Columns = new ArrayList<QueryColumn>();

	public void add(QueryColumn column)
	{
		m_Columns.add(column);
	}

	public int size()
	{
		return m_Columns.size();
	}

	public QueryColumn item(int index)
	{
		// Zero-based in add order; an index out of range throws IndexOutOfBoundsException.
		return m_Columns.get(index);
	}
}
