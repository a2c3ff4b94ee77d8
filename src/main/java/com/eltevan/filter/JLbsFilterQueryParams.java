package com.eltevan.filter;

import java.io.Serializable;

/**
 * The query and the table link whose field a filter restricts. Its external form is
 * "QueryName|TableLinkName".
 */
public class JLbsFilterQueryParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_QueryName = "";
	private String m_TableLinkName = "";

	public JLbsFilterQueryParams()
	{
	}

	/**
	 * Takes the tokens of the external form: the query name, then the table link name.
	 */
	public JLbsFilterQueryParams(String[] tokens)
	{
		if (tokens != null)
		{
			// Missing tokens leave the names empty, and tokens past the second are ignored.
			if (tokens.length > 0)
				setQueryName(tokens[0]);
			if (tokens.length > 1)
				setTableLinkName(tokens[1]);
		}
	}

	public JLbsFilterQueryParams(JLbsFilterQueryParams source)
	{
		m_QueryName = source.m_QueryName;
		m_TableLinkName = source.m_TableLinkName;
	}

	public String getQueryName()
	{
		return m_QueryName;
	}

	public void setQueryName(String queryName)
	{
		m_QueryName = (queryName != null) ? queryName : "";
	}

	public String getTableLinkName()
	{
		return m_TableLinkName;
	}

	public void setTableLinkName(String tableLinkName)
	{
		m_TableLinkName = (tableLinkName != null) ? tableLinkName : "";
	}

	public String toExternalString()
	{
		// Neither name is ever null, so query Orders with no link gives "Orders|".
		return m_QueryName + "|" + m_TableLinkName;
	}
}
