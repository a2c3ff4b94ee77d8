/*
 * Keeps lines as Item entries (text plus image index) in its own list model. Each cell is drawn
 * with an option-pane icon, shrunk to 16 by 16, chosen by that index. Lines are added at the end
 * with scrolling. Delete removes the selected lines, whether the user presses it or sendDeleteKey
 * sends it.
 */
package com.eltevan.controls;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * A list of text lines, each with an image index: 1 information, 3 warning, 4 error, others none.
 */
public class JLbsListBox extends JList<JLbsListBox.Item>
{
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<Item> m_Model = new DefaultListModel<Item>();

	public static class Item
	{
		public final String Text;
		public final int ImageIndex;

		public Item(String text, int imageIndex)
		{
			Text = text;
			ImageIndex = imageIndex;
		}

		public String toString()
		{
			return Text;
		}
	}

	public JLbsListBox()
	{
		super();
		setModel(m_Model);
		setCellRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Values that are not Items, and unknown indexes, get no icon; the icon is looked
				// up and scaled again each time a cell is drawn.
				setIcon(value instanceof Item ? getImage(((Item) value).ImageIndex) : null);
				return this;
			}
		});
	}

	protected Icon getImage(int imageIndex)
	{
		switch (imageIndex)
		{
			case 1:
				return scaled("OptionPane.informationIcon");
			case 3:
				return scaled("OptionPane.warningIcon");
			case 4:
				return scaled("OptionPane.errorIcon");
		}
		return null;
	}

	private static Icon scaled(String key)
	{
		Icon icon = UIManager.getIcon(key);
		// Only an ImageIcon can be scaled this way; any other icon from the look and feel is
		// returned at its own size.
		if (icon instanceof ImageIcon)
			return new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
		return icon;
	}

	/**
	 * Adds a line at the end and scrolls to it.
	 */
	public void addItem(String text, int imageIndex)
	{
		m_Model.addElement(new Item(text, imageIndex));
		ensureIndexIsVisible(m_Model.size() - 1);
	}

	/**
	 * Removes the selected lines.
	 */
	public void deleteSelected()
	{
		int[] indices = getSelectedIndices();
		// Removes from the highest index down, so earlier removals don't shift the indices still
		// to go: with 1 and 3 selected, 3 goes first, then 1.
		for (int i = indices.length - 1; i >= 0; i--)
			m_Model.remove(indices[i]);
	}

	/**
	 * Delivers a Delete key press to the list, as if the user pressed it.
	 */
	public void sendDeleteKey()
	{
		processKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		// Acts after the normal key handling, and only if that left the event unconsumed;
		// consuming it marks the press as handled.
		if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			deleteSelected();
			e.consume();
		}
	}
}
