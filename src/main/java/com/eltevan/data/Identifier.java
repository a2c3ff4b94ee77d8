package com.eltevan.data;

import java.io.Serializable;

/**
 * Name of a registered definition (contract, schema object); two identifiers with the same name
 * are equal.
 */
public class Identifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_Name;

	public Identifier(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public boolean equals(Object o)
	{
		// A null name equals only another null name; this agrees with hashCode, which gives 0 for
		// null.
		return o instanceof Identifier && (m_Name == null ? ((Identifier) o).m_Name == null : m_Name.equals(((Identifier) o).m_Name));
	}

	public int hashCode()
	{
		return m_Name != null ? m_Name.hashCode() : 0;
	}

	public String toString()
	{
		// Null when the name is null.
		return m_Name;
	}
}
