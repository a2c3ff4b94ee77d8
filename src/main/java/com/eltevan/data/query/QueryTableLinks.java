/*
 * Keeps a query's table links in the order added, with duplicates allowed; get takes an index from
 * 0 to size() - 1 and throws outside it.
 */
package com.eltevan.data.query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The table links of a query, in order.
 */
public class QueryTableLinks implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<QueryTableLink> m_Links = new ArrayList<QueryTableLink>();

	public void add(QueryTableLink link)
	{
		m_Links.add(link);
	}

	public int size()
	{
		return m_Links.size();
	}

	public QueryTableLink get(int index)
	{
		return m_Links.get(index);
	}
}
