package com.eltevan.data.query;

import com.eltevan.data.schema.FieldSchema;

import java.io.Serializable;

/**
 * A column of a query, read under its alias: a table field, or a computed value when getField
 * is null.
 */
public class QueryColumn implements Serializable
{
	private static final long serialVersionUID = 1L;

	private FieldSchema m_Field;
	private String m_Alias;

	public QueryColumn(FieldSchema field, String alias)
	{
		// A null field marks a computed column; QuerySchema.isSimple relies on that.
		m_Field = field;
		m_Alias = alias;
	}

	/**
	 * The field read; null for a computed column.
	 */
	public FieldSchema getField()
	{
		return m_Field;
	}

	public String getAlias()
	{
		return m_Alias;
	}
}
