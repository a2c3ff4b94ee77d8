package com.eltevan.util;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * The names (columns, terms...) that are switched on, in the order they were enabled.
 */
public class EnabledList implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A linked set keeps the order of first enabling. Enabling a name twice leaves it in its first
	 * position.
	 */
	protected LinkedHashSet<String> m_Enabled = new LinkedHashSet<String>();

	public void enable(String name)
	{
		m_Enabled.add(name);
	}

	public void disable(String name)
	{
		// Disabling a name that is not enabled does nothing.
		m_Enabled.remove(name);
	}

	public void disableAll()
	{
		m_Enabled.clear();
	}

	public boolean isEnabled(String name)
	{
		return m_Enabled.contains(name);
	}

	public String[] getEnabledNames()
	{
		// A new array each call, so changing it leaves the list untouched.
		return m_Enabled.toArray(new String[m_Enabled.size()]);
	}
}
