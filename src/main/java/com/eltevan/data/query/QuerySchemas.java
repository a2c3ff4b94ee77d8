package com.eltevan.data.query;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Query definitions by name, in the order they were added.
 */
public class QuerySchemas implements Serializable
{
	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, QuerySchema> m_Schemas = new LinkedHashMap<String, QuerySchema>();

	/**
	 * Adds the query, replacing one of the same name.
	 */
	public void add(QuerySchema schema)
	{
		// A replaced query keeps the position of the one it replaces.
		m_Schemas.put(schema.getName(), schema);
	}

	/**
	 * The query of that name; null when there is none.
	 */
	public QuerySchema find(String name)
	{
		return m_Schemas.get(name);
	}

	public int size()
	{
		return m_Schemas.size();
	}

	public Iterator<QuerySchema> getIterator()
	{
		// Iterates the live map: removing through the iterator removes the query, and adding
		// during iteration fails with ConcurrentModificationException.
		return m_Schemas.values().iterator();
	}
}
