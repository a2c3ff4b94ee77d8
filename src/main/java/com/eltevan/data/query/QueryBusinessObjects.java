/*
 * A list of query result rows; item reads by index like get and throws outside the list.
 */
package com.eltevan.data.query;

import java.util.ArrayList;

/**
 * The rows a query returned.
 */
public class QueryBusinessObjects extends ArrayList<QueryBusinessObject>
{
	private static final long serialVersionUID = 1L;

	public QueryBusinessObject item(int index)
	{
		return get(index);
	}
}
