package com.eltevan.controls.groupbox;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.util.JLbsStringList;

/**
 * A group box of buttons, each standing for a tag. The item mask of the group tells which buttons
 * are selected; subclasses define how. Changes of the mask go to the button group listener.
 */
public abstract class JLbsButtonGroupBase extends JLbsGroupBox implements ItemListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Parallel lists: the tag at an index belongs to the button at that index.
	 */
	protected final ArrayList<AbstractButton> m_Buttons = new ArrayList<AbstractButton>();
	protected final ArrayList<Integer> m_Tags = new ArrayList<Integer>();
	private ILbsButtonGroupListener m_Listener;
	/**
	 * The mask last reported. Only a change from it reaches the listener.
	 */
	private int m_LastMask;

	public JLbsButtonGroupBase()
	{
		super();
		setBorder(new JLbsGroupBorder());
		setLayout(new GridLayout(0, 1));
	}

	protected abstract AbstractButton createButton();

	/**
	 * @return the mask the selected buttons make
	 */
	public abstract int getSelectedItemMask();

	/**
	 * Selects the buttons the mask stands for.
	 */
	public abstract void setSelectedItemMask(int mask);

	public void addItem(String caption, int tag)
	{
		addItem(caption, tag, false);
	}

	/**
	 * Adds a button; the caption may mark its mnemonic with '&'.
	 */
	public void addItem(String caption, int tag, boolean selected)
	{
		AbstractButton button = createButton();
		JLbsControlHelper.setCaption(button, caption);
		// Selected before the item listener is added, so the initial state fires no event.
		button.setSelected(selected);
		button.setEnabled(isEnabled());
		button.addItemListener(this);
		m_Buttons.add(button);
		m_Tags.add(tag);
		add(button);
		// The new button's state becomes the baseline without notifying the listener.
		m_LastMask = getSelectedItemMask();
		revalidate();
	}

	/**
	 * Replaces the buttons with one per entry of the list, its tag as the button's tag.
	 */
	public void setItems(JLbsStringList items)
	{
		for (AbstractButton button : m_Buttons)
			remove(button);
		m_Buttons.clear();
		m_Tags.clear();
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				addItem(items.getValueAt(i), items.getTagAt(i));
		revalidate();
		repaint();
	}

	/**
	 * Lays the buttons out in the number of columns, filled row by row.
	 */
	public void setColumnCount(int count)
	{
		// Zero rows lets the grid add rows as needed; there is at least one column.
		setLayout(new GridLayout(0, Math.max(1, count)));
		revalidate();
	}

	public int getItemCount()
	{
		return m_Buttons.size();
	}

	public void setButtonGroupListener(ILbsButtonGroupListener listener)
	{
		m_Listener = listener;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Every child, not only the buttons, follows the group's enabled state.
		for (Component c : getComponents())
			c.setEnabled(enabled);
	}

	/**
	 * Passes changes of the mask on to the listener.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Several item events for one change give the same mask, and only the first differing one
		// is passed on.
		int mask = getSelectedItemMask();
		if (mask == m_LastMask)
			return;
		int oldMask = m_LastMask;
		m_LastMask = mask;
		if (m_Listener != null)
			m_Listener.buttonStateChanged(new JLbsButtonStateChangeEvent(this, oldMask, mask));
	}
}
