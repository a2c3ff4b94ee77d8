package com.eltevan.data.query;

import com.eltevan.data.schema.TableSchema;

/**
 * A table joined to the main table of a query, known by the link's name.
 */
public class QueryTableLink extends QueryTable
{
	private static final long serialVersionUID = 1L;

	private String m_Name;

	public QueryTableLink(String name, TableSchema table)
	{
		super(table);
		// The name, not the table, identifies a link, so one table can be linked twice under
		// different names.
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}
}
