package com.eltevan.data.query;

import com.eltevan.data.schema.TableSchema;

import java.io.Serializable;

/**
 * A table a query reads and the columns it reads from it.
 */
public class QueryTable implements Serializable
{
	private static final long serialVersionUID = 1L;

	private TableSchema m_Table;
	/**
	 * Columns are added after construction through getColumns; a new table reads none.
	 */
	private QueryColumns m_Columns = new QueryColumns();

	public QueryTable(TableSchema table)
	{
		m_Table = table;
	}

	/**
	 * The table; null when the query has none.
	 */
	public TableSchema getTable()
	{
		return m_Table;
	}

	public QueryColumns getColumns()
	{
		return m_Columns;
	}
}
