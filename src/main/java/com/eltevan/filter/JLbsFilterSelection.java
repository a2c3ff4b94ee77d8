package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.util.JLbsStringList;

/**
 * A filter choosing items of a list. Its value is the tags of the chosen items; getValue gives
 * their captions.
 */
public class JLbsFilterSelection extends JLbsFilterBase
{
	private static final long serialVersionUID = 1L;

	private JLbsStringList m_Items = new JLbsStringList();
	private int[] m_ValueTags;

	/**
	 * Type code stored in filter files and matched when saved values are read back; changing it
	 * makes existing files unreadable.
	 */
	public int readFilterType()
	{
		return 10;
	}

	public void assign(JLbsNamedItem filter)
	{
		// Items and tags are taken only from another selection filter; the tags array is cloned,
		// so the two filters never share it.
		super.assign(filter);
		if (filter instanceof JLbsFilterSelection)
		{
			JLbsFilterSelection source = (JLbsFilterSelection) filter;
			m_Items = (source.m_Items != null) ? new JLbsStringList(source.m_Items) : null;
			m_ValueTags = (source.m_ValueTags != null) ? source.m_ValueTags.clone() : null;
		}
	}

	/**
	 * Takes an int[] of tags or a single tag number.
	 */
	static int[] toTags(Object value)
	{
		// Any Number becomes a one-tag array; null passes through as null; any other type fails
		// with ClassCastException.
		if (value instanceof Number)
			return new int[] { ((Number) value).intValue() };
		return (int[]) value;
	}

	public JLbsStringList getItems()
	{
		return m_Items;
	}

	public void setItems(JLbsStringList items)
	{
		m_Items = items;
	}

	public int[] getValueTags()
	{
		return m_ValueTags;
	}

	public void setValueTags(int[] valueTags)
	{
		// A null array clears the value but leaves m_Modified as it was.
		m_ValueTags = valueTags;
		if (valueTags != null)
			m_Modified = true;
	}

	public void setValue(int[] valueTags)
	{
		setValueTags(valueTags);
	}

	/**
	 * The captions of the chosen items, separated by ", "; null when nothing is chosen.
	 */
	public String getValue()
	{
		// An empty tag array gives "", not null.
		if (m_ValueTags == null)
			return null;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < m_ValueTags.length; i++)
		{
			// A tag with no caption, or no item list at all, shows as its number: tags {3, 7},
			// where only tag 3 has caption "A", give "A, 7".
			String caption = (m_Items != null) ? m_Items.getValueAtTag(m_ValueTags[i]) : null;
			if (result.length() > 0)
				result.append(", ");
			result.append((caption != null) ? caption : String.valueOf(m_ValueTags[i]));
		}
		return result.toString();
	}

	public Object getFilterValue()
	{
		return m_ValueTags;
	}

	public void setFilterValue(Object value)
	{
		setValueTags(toTags(value));
	}

	public void resetValue()
	{
		super.resetValue();
		m_ValueTags = null;
	}
}
