package com.eltevan.grids;

import com.eltevan.util.JLbsStringList;

/**
 * Options of the combo box editor: its items, as captions with tags. A cell holding a number
 * shows the caption of that tag and stores the tag of the chosen item.
 */
public class InplaceComboBoxOptions extends InplaceEditorOptions
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setItems; the list is kept as given, not copied.
	 */
	protected JLbsStringList m_Items;

	public JLbsStringList getItems()
	{
		return m_Items;
	}

	public void setItems(JLbsStringList items)
	{
		m_Items = items;
	}
}
