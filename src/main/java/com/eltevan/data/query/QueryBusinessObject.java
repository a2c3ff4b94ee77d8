package com.eltevan.data.query;

import com.eltevan.data.objects.BusinessObject;

/**
 * One row of a query result: the values of its columns as properties.
 */
public class QueryBusinessObject extends BusinessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept in each row, so the row still names its query once taken out of the result list.
	 */
	private String m_QueryName;

	public QueryBusinessObject(String queryName)
	{
		m_QueryName = queryName;
	}

	/**
	 * The query the row comes from.
	 */
	public String getQueryName()
	{
		return m_QueryName;
	}
}
