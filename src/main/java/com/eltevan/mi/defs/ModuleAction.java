package com.eltevan.mi.defs;

import java.io.Serializable;

/**
 * What a module menu entry runs, by name.
 */
public class ModuleAction implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setName is called.
	 */
	private String m_Name;

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name)
	{
		m_Name = name;
	}
}
