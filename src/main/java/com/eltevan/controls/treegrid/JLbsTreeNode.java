package com.eltevan.controls.treegrid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A node of a tree: its data, its children in order and whether they are shown. The root of a
 * tree is at level 0, its children at level 1. Every node gets its own id.
 */
public class JLbsTreeNode implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by all nodes: ids count from 1 over every node created in this run.
	 */
	private static int ms_LastID;

	protected JLbsTreeNode m_Parent;
	protected ArrayList<JLbsTreeNode> m_Children = new ArrayList<JLbsTreeNode>();
	protected Object m_Data;
	protected boolean m_Expanded;
	protected final int m_ID;

	public JLbsTreeNode(Object data)
	{
		m_Data = data;
		m_ID = nextID();
	}

	/**
	 * Synchronized so nodes built on different threads never get the same id.
	 */
	private static synchronized int nextID()
	{
		return ++ms_LastID;
	}

	public Object getData()
	{
		return m_Data;
	}

	public void setData(Object data)
	{
		m_Data = data;
	}

	public int getID()
	{
		return m_ID;
	}

	public JLbsTreeNode getParent()
	{
		return m_Parent;
	}

	public int getChildCount()
	{
		return m_Children.size();
	}

	public JLbsTreeNode getChild(int index)
	{
		// Out of range gives null rather than an exception.
		return index >= 0 && index < m_Children.size() ? m_Children.get(index) : null;
	}

	public int getLevel()
	{
		int level = 0;
		for (JLbsTreeNode node = m_Parent; node != null; node = node.m_Parent)
			level++;
		return level;
	}

	public boolean isExpanded()
	{
		return m_Expanded;
	}

	public void setExpanded(boolean expanded)
	{
		m_Expanded = expanded;
		// Every change of the expanded state is reported up the tree, even when the value stays
		// the same.
		structureChanged();
	}

	/**
	 * Expands the node and all nodes below it that have children.
	 */
	public void expandAll()
	{
		// Only nodes with children and not yet expanded change, so structureChanged fires once for
		// each node that actually changes.
		if (!m_Children.isEmpty() && !m_Expanded)
			setExpanded(true);
		for (int i = 0; i < m_Children.size(); i++)
			m_Children.get(i).expandAll();
	}

	public void collapseAll()
	{
		// Bottom-up: the children are collapsed before this node. A leaf marked expanded is
		// collapsed too.
		for (int i = 0; i < m_Children.size(); i++)
			m_Children.get(i).collapseAll();
		if (m_Expanded)
			setExpanded(false);
	}

	/**
	 * Inserts the child at index, at the end when index is out of range.
	 */
	public void addChild(int index, JLbsTreeNode child)
	{
		// Detached from its old parent first so it is never in two child lists; adding it to the
		// same parent moves it.
		if (child.m_Parent != null)
			child.m_Parent.m_Children.remove(child);
		child.m_Parent = this;
		if (index < 0 || index > m_Children.size())
			m_Children.add(child);
		else
			m_Children.add(index, child);
		structureChanged();
	}

	/**
	 * Removes all children.
	 * @param collapse also collapse the node
	 */
	public void clearChildren(boolean collapse)
	{
		// The removed nodes lose their parent, so they stop reporting changes here and can be
		// added elsewhere.
		for (int i = 0; i < m_Children.size(); i++)
			m_Children.get(i).m_Parent = null;
		m_Children.clear();
		if (collapse)
			m_Expanded = false;
		structureChanged();
	}

	/**
	 * Orders the children with the comparator of nodes.
	 * @param allLevels order the children of the children too
	 */
	public void sortChildren(Comparator comparator, boolean allLevels)
	{
		// Collections.sort is stable: children the comparator finds equal keep their order.
		Collections.sort(m_Children, comparator);
		if (allLevels)
			for (int i = 0; i < m_Children.size(); i++)
				m_Children.get(i).sortChildren(comparator, true);
		structureChanged();
	}

	/**
	 * Called when children or the expanded state of this node or a node below it changed.
	 */
	protected void structureChanged()
	{
		// Passes the change up to the root, so an override at the root sees every change in the
		// tree.
		if (m_Parent != null)
			m_Parent.structureChanged();
	}
}
