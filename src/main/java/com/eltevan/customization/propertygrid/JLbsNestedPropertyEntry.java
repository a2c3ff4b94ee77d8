package com.eltevan.customization.propertygrid;

/**
 * Name and type of a property of a nested object.
 */
public class JLbsNestedPropertyEntry 
{
	protected String m_Name;
	protected Class m_Type;
	
	/**
	 * Holds one nested property's name and type.
	 */
	public JLbsNestedPropertyEntry(String name, Class type)
	{
		m_Name = name;
		m_Type = type;
	}

	public String getName()
	{
		return m_Name;
	}
	
	public Class getType()
	{
		return m_Type;
	}
}
