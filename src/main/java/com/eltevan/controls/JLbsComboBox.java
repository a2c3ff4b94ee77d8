package com.eltevan.controls;

import java.awt.Component;

import javax.swing.JComboBox;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.util.JLbsStringList;

/**
 * A combo box of tagged items (JLbsComboBoxItem). Items given as an array get their index as tag;
 * items of a string list keep the list's tags.
 */
public class JLbsComboBox extends JComboBox<JLbsComboBoxItem> implements ILbsComponent
{
	private static final long serialVersionUID = 1L;

	public JLbsComboBox()
	{
		super();
	}

	/**
	 * Each item's index becomes its tag: {"A", "B"} get tags 0 and 1.
	 */
	public JLbsComboBox(Object[] items)
	{
		super();
		if (items != null)
			for (int i = 0; i < items.length; i++)
				addItem(items[i], i);
	}

	public JLbsComboBox(JLbsStringList items)
	{
		super();
		addItems(items);
	}

	public void addItem(Object value, int tag)
	{
		addItem(new JLbsComboBoxItem(value, tag));
	}

	public void addItems(JLbsStringList items)
	{
		if (items != null)
			for (int i = 0; i < items.size(); i++)
				addItem(items.getValueAt(i), items.getTagAt(i));
	}

	public void clearItems()
	{
		removeAllItems();
	}

	/**
	 * @return the tag of the item (as an ItemEvent gives it), -1 when it is no tagged item
	 */
	public int getTagOfItem(Object item)
	{
		// -1 also comes back for plain values, such as typed text, so a list tag of -1 cannot be
		// told apart from "no tagged item".
		return item instanceof JLbsComboBoxItem ? ((JLbsComboBoxItem) item).getTag() : -1;
	}

	/**
	 * Replaces the items with those of the list.
	 */
	public void setItems(JLbsStringList items)
	{
		removeAllItems();
		addItems(items);
	}

	/**
	 * @return the values of the items, in order
	 */
	public Object[] getItemlist()
	{
		Object[] result = new Object[getItemCount()];
		for (int i = 0; i < result.length; i++)
			result[i] = getItemAt(i).getValue();
		return result;
	}

	/**
	 * @return the tag of the selected item, -1 when none is selected
	 */
	public int getSelectedItemTag()
	{
		Object item = getSelectedItem();
		return item instanceof JLbsComboBoxItem ? ((JLbsComboBoxItem) item).getTag() : -1;
	}

	/**
	 * @return the value of the selected item, or the typed text of an editable combo
	 */
	public Object getSelectedItemValue()
	{
		Object item = getSelectedItem();
		// An editable combo can hold a typed String that is not a JLbsComboBoxItem, and it is
		// returned as is.
		return item instanceof JLbsComboBoxItem ? ((JLbsComboBoxItem) item).getValue() : item;
	}

	public void setSelectedItemTag(int tag)
	{
		// The first item with the tag wins. With no match the selection stays unchanged.
		for (int i = 0; i < getItemCount(); i++)
			if (getItemAt(i).getTag() == tag)
			{
				setSelectedIndex(i);
				return;
			}
	}

	/**
	 * Selects the item whose value equals value, or shows the same text.
	 */
	public void setSelectedItemValue(Object value)
	{
		int index = indexOfValue(value);
		// In a non-editable combo, a value that is not found leaves the selection unchanged.
		if (index >= 0)
			setSelectedIndex(index);
		else if (isEditable())
			super.setSelectedItem(value);
	}

	/**
	 * Takes an item or a value, as callers hold either.
	 */
	public void setSelectedItem(Object item)
	{
		// null clears the selection. Plain values are matched against the item values.
		if (item instanceof JLbsComboBoxItem || item == null)
			super.setSelectedItem(item);
		else
			setSelectedItemValue(item);
	}

	protected int indexOfValue(Object value)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			Object itemValue = getItemAt(i).getValue();
			// Values match by identity, equals or equal toString, so Integer 5 matches "5". The
			// first match wins.
			if (itemValue == value || (itemValue != null && value != null && (itemValue.equals(value) || itemValue.toString().equals(value.toString()))))
				return i;
		}
		return -1;
	}

	public Component getParentComponent()
	{
		return getParent();
	}
}
