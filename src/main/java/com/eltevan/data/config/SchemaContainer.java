package com.eltevan.data.config;

import com.eltevan.data.query.QuerySchemas;
import com.eltevan.data.schema.TableSchema;

import java.util.LinkedHashMap;

/**
 * The schema of one application: its tables and its select queries.
 */
public class SchemaContainer
{
	private String m_Name;
	private LinkedHashMap<String, TableSchema> m_Tables = new LinkedHashMap<String, TableSchema>();
	private QuerySchemas m_SelectQueries = new QuerySchemas();

	public SchemaContainer(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public void addTable(TableSchema table)
	{
		// A table with the same name replaces the earlier one but keeps its first position in the
		// LinkedHashMap order.
		m_Tables.put(table.getName(), table);
	}

	/**
	 * The table of that name; null when there is none.
	 */
	public TableSchema getTable(String name)
	{
		return m_Tables.get(name);
	}

	public QuerySchemas getSelectQueries()
	{
		return m_SelectQueries;
	}
}
