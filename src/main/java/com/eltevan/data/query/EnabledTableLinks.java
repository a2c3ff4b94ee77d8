package com.eltevan.data.query;

import com.eltevan.util.EnabledList;

import java.util.HashMap;

/**
 * The table links of a query that are read in a run, each with its own table options.
 */
public class EnabledTableLinks extends EnabledList
{
	private static final long serialVersionUID = 1L;

	private HashMap<String, QueryTableParams> m_Params = new HashMap<String, QueryTableParams>();

	/**
	 * The options of the link; created on first use.
	 */
	public QueryTableParams getParams(String linkName)
	{
		// Created once and kept, so changes to the returned options last for later calls with that
		// link name.
		QueryTableParams params = m_Params.get(linkName);
		if (params == null)
		{
			params = new QueryTableParams();
			m_Params.put(linkName, params);
		}
		return params;
	}
}
