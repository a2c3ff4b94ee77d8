package com.eltevan.data.schema;

import java.io.Serializable;

/**
 * A field of a database table; its description is item stringTag of dictionary list listID.
 */
public class FieldSchema implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_Name;
	private int m_ListID;
	private int m_StringTag;

	public FieldSchema(String name, int listID, int stringTag)
	{
		// listID and stringTag locate the description through SchemaDictionary; the name is the
		// key within its table.
		m_Name = name;
		m_ListID = listID;
		m_StringTag = stringTag;
	}

	public String getName()
	{
		return m_Name;
	}

	public int getListID()
	{
		return m_ListID;
	}

	public int getStringTag()
	{
		return m_StringTag;
	}
}
