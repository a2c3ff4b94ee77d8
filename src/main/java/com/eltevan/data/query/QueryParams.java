package com.eltevan.data.query;

import com.eltevan.util.EnabledList;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Run options of a query of the application server: parameter values (P_...), the terms of its
 * WHERE part that apply (T...), the columns and table links to read, the order, and variables
 * ($V(name)) of its text.
 */
public class QueryParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	private HashMap<String, Object> m_Parameters = new HashMap<String, Object>();
	private HashMap<String, Object> m_Variables = new HashMap<String, Object>();
	private EnabledList m_EnabledTerms = new EnabledList();
	/**
	 * Options of the main table, kept apart from those of the links, which EnabledTableLinks holds
	 * by link name.
	 */
	private QueryTableParams m_MainTableParams = new QueryTableParams();
	private EnabledTableLinks m_EnabledTableLinks = new EnabledTableLinks();
	/**
	 * Both set only by setOrder; until then the name is null and descending false.
	 */
	private String m_OrderName;
	private boolean m_Descending;

	/**
	 * The getters hand out the live objects; callers change them in place, as there are no
	 * setters.
	 */
	public HashMap<String, Object> getParameters()
	{
		return m_Parameters;
	}

	public HashMap<String, Object> getVariables()
	{
		return m_Variables;
	}

	public EnabledList getEnabledTerms()
	{
		return m_EnabledTerms;
	}

	public QueryTableParams getMainTableParams()
	{
		return m_MainTableParams;
	}

	public EnabledTableLinks getEnabledTableLinks()
	{
		return m_EnabledTableLinks;
	}

	/**
	 * Orders the rows by the query's order of that name, descending or not.
	 */
	public void setOrder(String orderName, boolean descending)
	{
		m_OrderName = orderName;
		m_Descending = descending;
	}

	public String getOrderName()
	{
		return m_OrderName;
	}

	public boolean isDescending()
	{
		return m_Descending;
	}
}
