package com.eltevan.data.schema;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A database table and its fields; its description is item stringTag of dictionary list listID.
 */
public class TableSchema implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_Name;
	private int m_ListID;
	private int m_StringTag;
	private LinkedHashMap<String, FieldSchema> m_Fields = new LinkedHashMap<String, FieldSchema>();

	/**
	 * listID and stringTag locate the description in SchemaDictionary; fields are added later with
	 * addField.
	 */
	public TableSchema(String name, int listID, int stringTag)
	{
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

	public void addField(FieldSchema field)
	{
		// A field of the same name replaces the earlier one but keeps its place in the field
		// order.
		m_Fields.put(field.getName(), field);
	}

	/**
	 * The field of that name; null when the table has none.
	 */
	public FieldSchema getField(String name)
	{
		return m_Fields.get(name);
	}
}
