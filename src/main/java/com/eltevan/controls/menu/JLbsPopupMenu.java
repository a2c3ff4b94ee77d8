package com.eltevan.controls.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import com.eltevan.util.JLbsStringList;

/**
 * A popup menu of items with action ids. Chosen items go to the action listener with the item as
 * source; an item filter decides, on each show, which items are visible and enabled.
 */
public class JLbsPopupMenu extends JPopupMenu implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private ActionListener m_ActionListener;
	private ILbsMenuFilter m_ItemFilter;

	public JLbsPopupMenu()
	{
		super();
	}

	/**
	 * Adds an item; the caption may mark its mnemonic with '&'.
	 */
	public JLbsPopupMenuItem add(String caption, int id)
	{
		// The item reports to this menu, which passes the event on.
		JLbsPopupMenuItem item = new JLbsPopupMenuItem(caption, id);
		item.addActionListener(this);
		add(item);
		return item;
	}

	/**
	 * Adds an item per entry of the list, its tag as id; an entry "-" adds a separator.
	 */
	public void addItems(JLbsStringList list)
	{
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++)
		{
			String caption = list.getValueAt(i);
			if ("-".equals(caption))
				addSeparator();
			else
				add(caption, list.getTagAt(i));
		}
	}

	/**
	 * Sets the icon of the index-th item (separators not counted).
	 */
	public void setIcon(int index, ImageIcon icon)
	{
		JLbsPopupMenuItem item = getItem(index);
		if (item != null)
			item.setIcon(icon);
	}

	protected JLbsPopupMenuItem getItem(int index)
	{
		int count = 0;
		for (int i = 0; i < getComponentCount(); i++)
		{
			Component c = getComponent(i);
			// count grows only for menu items, so separators and other components are not counted
			// and index 0 is the first item.
			if (c instanceof JLbsPopupMenuItem && count++ == index)
				return (JLbsPopupMenuItem) c;
		}
		return null;
	}

	public void setActionListener(ActionListener listener)
	{
		m_ActionListener = listener;
	}

	public void setItemFilter(ILbsMenuFilter filter)
	{
		m_ItemFilter = filter;
	}

	public void show(Component invoker, int x, int y)
	{
		// Visibility and enablement are set anew on each show, overriding other setEnabled calls;
		// without a filter items keep their state.
		if (m_ItemFilter != null)
			for (int i = 0; i < getComponentCount(); i++)
			{
				Component c = getComponent(i);
				if (c instanceof JLbsPopupMenuItem)
				{
					JLbsPopupMenuItem item = (JLbsPopupMenuItem) c;
					item.setVisible(m_ItemFilter.isItemVisible(item));
					item.setEnabled(m_ItemFilter.isItemEnabled(item));
				}
			}
		super.show(invoker, x, y);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The event's source is the chosen JLbsPopupMenuItem, so the listener can read its id.
		if (m_ActionListener != null)
			m_ActionListener.actionPerformed(e);
	}
}
