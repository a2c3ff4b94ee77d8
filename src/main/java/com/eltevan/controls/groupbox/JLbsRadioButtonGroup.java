package com.eltevan.controls.groupbox;

import java.awt.event.ItemEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import com.eltevan.controls.JLbsRadioButton;
import com.eltevan.util.JLbsStringList;

/**
 * Radio buttons of which one is selected; the item mask is the tag of the selected one (0 when
 * none is).
 */
public class JLbsRadioButtonGroup extends JLbsButtonGroupBase
{
	private static final long serialVersionUID = 1L;

	private ButtonGroup m_Group = new ButtonGroup();

	public JLbsRadioButtonGroup()
	{
		super();
	}

	protected AbstractButton createButton()
	{
		JLbsRadioButton button = new JLbsRadioButton();
		m_Group.add(button);
		return button;
	}

	public void setItems(JLbsStringList items)
	{
		// A new group is made before super.setItems, whose addItem calls createButton. The new
		// buttons join it, and the removed ones no longer share their exclusion with them.
		m_Group = new ButtonGroup();
		super.setItems(items);
	}

	public int getSelectedItemMask()
	{
		for (int i = 0; i < m_Buttons.size(); i++)
			if (m_Buttons.get(i).isSelected())
				return m_Tags.get(i);
		return 0;
	}

	/**
	 * Leaves out the deselection of the old button when another one is being selected.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// A DESELECTED event while the group still has a selection is the old button giving way to
		// a new one. Only the new button's SELECTED event is reported, so the listener sees one
		// change from the old tag to the new one and no mask in between.
		if (e.getStateChange() == ItemEvent.DESELECTED && m_Group.getSelection() != null)
			return;
		super.itemStateChanged(e);
	}

	public int getSelectedItemTag()
	{
		return getSelectedItemMask();
	}

	/**
	 * Selects the button whose tag is the mask; none when no tag is.
	 */
	public void setSelectedItemMask(int mask)
	{
		// Selects the first button with the tag. A mask matching no tag clears the selection, so
		// the mask becomes 0.
		int index = m_Tags.indexOf(mask);
		if (index >= 0)
			m_Buttons.get(index).setSelected(true);
		else
			m_Group.clearSelection();
	}
}
