package com.eltevan.data.query;

import java.io.Serializable;

/**
 * Definition of a named query: its type, main table and table links.
 */
public class QuerySchema implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Query type of a query that lists rows.
	 */
	public static final int TYPE_SELECT = 1;

	private String m_Name;
	private int m_QueryType;
	/**
	 * Must not be null by the time isSimple runs, which reads its columns directly.
	 */
	private QueryTable m_MainQueryTable;
	private QueryTableLinks m_TableLinks = new QueryTableLinks();

	public QuerySchema(String name, int queryType, QueryTable mainQueryTable)
	{
		m_Name = name;
		m_QueryType = queryType;
		m_MainQueryTable = mainQueryTable;
	}

	public String getName()
	{
		return m_Name;
	}

	public int getQueryType()
	{
		return m_QueryType;
	}

	public QueryTable getMainQueryTable()
	{
		return m_MainQueryTable;
	}

	public QueryTableLinks getTableLinks()
	{
		return m_TableLinks;
	}

	/**
	 * A query is simple when every column it reads, in the main table and in the links, is a
	 * table field (no computed column).
	 */
	public boolean isSimple()
	{
		// Main table first, then each link in order; the first computed column found ends the
		// check.
		if (!isSimple(m_MainQueryTable))
			return false;
		for (int i = 0; i < m_TableLinks.size(); i++)
			if (!isSimple(m_TableLinks.get(i)))
				return false;
		return true;
	}

	private static boolean isSimple(QueryTable table)
	{
		// A table with no columns counts as simple.
		QueryColumns columns = table.getColumns();
		for (int i = 0; i < columns.size(); i++)
			if (columns.item(i).getField() == null)
				return false;
		return true;
	}
}
