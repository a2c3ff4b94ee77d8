package com.eltevan.data.query;

import com.eltevan.util.EnabledList;

import java.io.Serializable;

/**
 * Run options of one table of a query: the columns to read. With no column enabled all are
 * read.
 */
public class QueryTableParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Empty means every column is read; enabling one narrows the read to the enabled ones.
	 */
	private EnabledList m_EnabledColumns = new EnabledList();

	public EnabledList getEnabledColumns()
	{
		return m_EnabledColumns;
	}
}
