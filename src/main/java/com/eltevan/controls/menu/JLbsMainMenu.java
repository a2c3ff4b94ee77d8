package com.eltevan.controls.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.eltevan.controls.JLbsControlHelper;

/**
 * A menu of the main menu bar, built from captions "Text~actionId": the first caption is the menu
 * itself, each further one an item, "-" a separator; '&' marks a mnemonic. Items are addressed by
 * their position among the captions after the first (separators counted); choosing one calls the
 * menu action listener with its action id.
 */
public class JLbsMainMenu extends JMenu implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * One entry per caption after the first; null for separators.
	 */
	private final ArrayList<JMenuItem> m_Items = new ArrayList<JMenuItem>();
	/**
	 * Runs in step with m_Items, one tag per index; separators get 0.
	 */
	private final ArrayList<Integer> m_Tags = new ArrayList<Integer>();
	private ILbsMainMenuActionListener m_Listener;
	private int m_Tag;

	public JLbsMainMenu(String[] captions)
	{
		super();
		// Null or empty captions leave an empty menu whose tag stays 0.
		if (captions == null || captions.length == 0)
			return;
		m_Tag = JLbsControlHelper.setCaption(this, captions[0]);
		for (int i = 1; i < captions.length; i++)
		{
			// A null caption also becomes a separator and keeps its index, so later items keep
			// their positions.
			if (captions[i] == null || "-".equals(captions[i]))
			{
				addSeparator();
				m_Items.add(null);
				m_Tags.add(0);
			}
			else
			{
				JMenuItem item = new JMenuItem();
				m_Tags.add(JLbsControlHelper.setCaption(item, captions[i]));
				item.addActionListener(this);
				add(item);
				m_Items.add(item);
			}
		}
	}

	/**
	 * @return the action id of the menu itself
	 */
	public int getTag()
	{
		return m_Tag;
	}

	public void setMenuActionListener(ILbsMainMenuActionListener listener)
	{
		m_Listener = listener;
	}

	protected JMenuItem getMenuItem(int index)
	{
		return (index >= 0 && index < m_Items.size()) ? m_Items.get(index) : null;
	}

	public void setItemIcon(int index, ImageIcon icon)
	{
		JMenuItem item = getMenuItem(index);
		if (item != null)
			item.setIcon(icon);
	}

	public void setItemKeyStroke(int index, KeyStroke keyStroke)
	{
		JMenuItem item = getMenuItem(index);
		// A submenu takes no accelerator, so items turned into submenus by setSubMenu are skipped.
		if (item != null && !(item instanceof JMenu))
			item.setAccelerator(keyStroke);
	}

	public void setItemEnabled(int index, boolean enabled)
	{
		JMenuItem item = getMenuItem(index);
		if (item != null)
			item.setEnabled(enabled);
	}

	public void setItemsEnabled(boolean enabled)
	{
		for (JMenuItem item : m_Items)
			if (item != null)
				item.setEnabled(enabled);
	}

	/**
	 * Turns the item with the action id into a submenu of the given entries (disabled when there
	 * are none). Choosing an entry calls listener with the entry's index as tag.
	 */
	public void setSubMenu(int tag, String[] entries, final ILbsMainMenuActionListener listener)
	{
		// indexOf finds the first item with the tag; a match that is a separator is skipped below.
		int index = m_Tags.indexOf(tag);
		if (index < 0 || m_Items.get(index) == null)
			return;
		JMenuItem old = m_Items.get(index);
		JMenu subMenu = new JMenu(old.getText());
		subMenu.setMnemonic(old.getMnemonic());
		subMenu.setIcon(old.getIcon());
		if (entries != null)
			for (int i = 0; i < entries.length; i++)
			{
				final JMenuItem entry = new JMenuItem(entries[i]);
				// Entries are tagged by their index among the entries.
				final int entryTag = i;
				entry.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (listener != null)
							listener.menuActionPerformed(JLbsMainMenu.this, entry, entryTag);
					}
				});
				subMenu.add(entry);
			}
		subMenu.setEnabled(entries != null && entries.length > 0);
		// The position among the popup's components counts separators, so the submenu takes the
		// old item's place.
		int position = getPopupMenu().getComponentIndex(old);
		remove(old);
		insert(subMenu, position);
		// The submenu keeps the item's index; choosing its entries goes to the given listener, not
		// to m_Listener.
		m_Items.set(index, subMenu);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only items built from captions are found here; submenu entries have their own listeners.
		int index = m_Items.indexOf(e.getSource());
		if (index >= 0 && m_Listener != null)
			m_Listener.menuActionPerformed(this, m_Items.get(index), m_Tags.get(index));
	}
}
