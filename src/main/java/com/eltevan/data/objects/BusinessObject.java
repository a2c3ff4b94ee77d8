package com.eltevan.data.objects;

import java.io.Serializable;

/**
 * An application object as the server hands it out: its property values by name.
 */
public class BusinessObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ObjectPropertyList m_Properties = new ObjectPropertyList();

	public ObjectPropertyList getProperties()
	{
		return m_Properties;
	}

	/**
	 * The value of the property; null when not set.
	 */
	public Object getPropertyByName(String name)
	{
		// A property set to null and one never set both give null here; containsProperty tells
		// them apart.
		return m_Properties.getValue(name);
	}
}
