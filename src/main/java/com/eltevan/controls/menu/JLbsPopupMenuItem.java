/*
 * A popup menu item that keeps a fixed action id, for menu filters and listeners.
 */
package com.eltevan.controls.menu;

import javax.swing.JMenuItem;

import com.eltevan.control.interfaces.ILbsMenuItem;
import com.eltevan.controls.JLbsControlHelper;

/**
 * An item of a JLbsPopupMenu with its action id.
 */
public class JLbsPopupMenuItem extends JMenuItem implements ILbsMenuItem
{
	private static final long serialVersionUID = 1L;

	private final int m_Id;

	public JLbsPopupMenuItem(String caption, int id)
	{
		super();
		// The helper's return value is ignored; the id comes only from the constructor.
		JLbsControlHelper.setCaption(this, caption);
		m_Id = id;
	}

	public int getId()
	{
		return m_Id;
	}
}
