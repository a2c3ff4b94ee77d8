package com.eltevan.mi.defs;

import java.io.Serializable;

/**
 * A lookup a filter can open: the module action that shows it, its code and description, and
 * the name it is listed under.
 */
public class FilterLookupEntry implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_ActionId;
	private String m_Code;
	private String m_Description;
	private String m_Name;

	public FilterLookupEntry(int actionId, String code, String description)
	{
		m_ActionId = actionId;
		m_Code = code;
		m_Description = description;
		// toString runs after code and description are set, so the name starts as the display
		// text.
		m_Name = toString();
	}

	public int getActionId()
	{
		return m_ActionId;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	/**
	 * The display text: "code - description", or the code alone without a description.
	 */
	public String toString()
	{
		// An empty description gives the code alone, with no trailing " - ".
		if (m_Description == null || m_Description.length() == 0)
			return m_Code;
		return m_Code + " - " + m_Description;
	}
}
