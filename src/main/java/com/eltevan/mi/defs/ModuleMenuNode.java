package com.eltevan.mi.defs;

import java.io.Serializable;

/**
 * A node of a module menu tree: a folder with children, or an entry with an action.
 */
public class ModuleMenuNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_Name;
	private ModuleAction m_Action;
	/**
	 * Null rather than an empty array for a node without children, so callers must check for null
	 * before walking it.
	 */
	private ModuleMenuNode[] m_Children;

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	/**
	 * Null for a folder.
	 */
	public ModuleAction getAction()
	{
		return m_Action;
	}

	public void setAction(ModuleAction action)
	{
		m_Action = action;
	}

	/**
	 * Null when the node has no children.
	 */
	public ModuleMenuNode[] getChildren()
	{
		return m_Children;
	}

	public void setChildren(ModuleMenuNode[] children)
	{
		m_Children = children;
	}
}
