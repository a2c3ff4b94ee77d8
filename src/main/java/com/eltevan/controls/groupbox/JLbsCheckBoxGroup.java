package com.eltevan.controls.groupbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.util.JLbsStringList;

/**
 * Check boxes whose tags are bits: the item mask is the or of the tags of the checked boxes.
 */
public class JLbsCheckBoxGroup extends JLbsButtonGroupBase
{
	private static final long serialVersionUID = 1L;

	private JLbsPopupMenu m_Popup;

	public JLbsCheckBoxGroup()
	{
		super();
		addMouseListener(new MouseAdapter()
		{
			// The popup trigger comes on press on some platforms and on release on others, so both
			// are checked.
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	protected AbstractButton createButton()
	{
		return new JLbsCheckBox();
	}

	public int getSelectedItemMask()
	{
		int mask = 0;
		for (int i = 0; i < m_Buttons.size(); i++)
			if (m_Buttons.get(i).isSelected())
				mask |= m_Tags.get(i);
		return mask;
	}

	/**
	 * Checks each box whose tag bits are all in the mask and clears the others.
	 */
	public void setSelectedItemMask(int mask)
	{
		for (int i = 0; i < m_Buttons.size(); i++)
		{
			int tag = m_Tags.get(i);
			// A tag of 0 is never checked. Mask 5 checks tags 1, 4 and 5, but not 2 or 3.
			m_Buttons.get(i).setSelected(tag != 0 && (mask & tag) == tag);
		}
	}

	public void setItemSelectedByTag(int tag, boolean selected)
	{
		// Only the first button with the tag changes.
		int index = m_Tags.indexOf(tag);
		if (index >= 0)
			m_Buttons.get(index).setSelected(selected);
	}

	public void setItemDeselectedByTag(int tag)
	{
		setItemSelectedByTag(tag, false);
	}

	/**
	 * Sets the preset masks offered on a right click of the group: each entry's caption and, as
	 * its tag, the mask it selects.
	 */
	public void setPopupList(JLbsStringList list)
	{
		// A null or empty list turns the popup off.
		m_Popup = null;
		if (list == null || list.size() == 0)
			return;
		m_Popup = new JLbsPopupMenu();
		m_Popup.addItems(list);
		m_Popup.setActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The menu item's id carries the mask it selects.
				setSelectedItemMask(((JLbsPopupMenuItem) e.getSource()).getId());
			}
		});
	}

	private void showPopup(MouseEvent e)
	{
		// No popup while the group is disabled.
		if (e.isPopupTrigger() && m_Popup != null && isEnabled())
			m_Popup.show(this, e.getX(), e.getY());
	}
}
