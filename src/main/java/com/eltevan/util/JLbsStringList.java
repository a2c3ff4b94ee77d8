package com.eltevan.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ordered list of captions with integer tags. Its one-line form is "Caption~Tag|Caption~Tag",
 * read by the String constructor; an entry without "~Tag" takes its index as tag. In the one-line
 * form '\', '|' and '~' inside captions are escaped with '\'. The edit form puts one "Caption~Tag"
 * per line and is read back by the String[] constructor.
 */
public class JLbsStringList implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected ArrayList<JLbsStringListItem> m_Items = new ArrayList<JLbsStringListItem>();

	public JLbsStringList()
	{
	}

	public JLbsStringList(String list)
	{
		if (list == null || list.length() == 0)
			return;
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < list.length(); i++)
		{
			char c = list.charAt(i);
			// An escape pair is kept whole so addEntry can still tell an escaped '~' from the
			// separator; a backslash before any other character is plain text.
			if (c == '\\' && i + 1 < list.length() && isEscaped(list.charAt(i + 1)))
			{
				part.append(c).append(list.charAt(++i));
			}
			else if (c == '|')
			{
				addEntry(part.toString());
				part.setLength(0);
			}
			else
				part.append(c);
		}
		// The last part is added even when empty: "a|" gives two items, the second with an empty
		// caption.
		addEntry(part.toString());
	}

	public JLbsStringList(String[] list)
	{
		if (list != null)
			for (int i = 0; i < list.length; i++)
				addEntry(list[i]);
	}

	/**
	 * Makes new items from captions and tags, so the copy shares no items with the source.
	 */
	public JLbsStringList(JLbsStringList list)
	{
		if (list != null)
			for (int i = 0; i < list.size(); i++)
				add(list.getValueAt(i), list.getTagAt(i));
	}

	private static boolean isEscaped(char c)
	{
		return c == '\\' || c == '|' || c == '~';
	}

	/**
	 * Adds one "Caption~Tag" entry (escapes allowed); the tag is taken only when the text after
	 * the last unescaped '~' is an integer.
	 */
	protected void addEntry(String entry)
	{
		// Only the last unescaped '~' counts: "a~b~3" gives caption "a~b" and tag 3.
		int sep = -1;
		for (int i = 0; i < entry.length(); i++)
		{
			char c = entry.charAt(i);
			if (c == '\\' && i + 1 < entry.length() && isEscaped(entry.charAt(i + 1)))
				i++;
			else if (c == '~')
				sep = i;
		}
		// Without a valid tag, the item's position becomes its tag and the whole text, '~'
		// included, stays the caption.
		int tag = size();
		String value = entry;
		if (sep >= 0)
		{
			try
			{
				// trim allows spaces around the tag: "a~ 5" gives tag 5.
				tag = Integer.parseInt(entry.substring(sep + 1).trim());
				value = entry.substring(0, sep);
			}
			catch (NumberFormatException e)
			{
				tag = size();
			}
		}
		add(unescape(value), tag);
	}

	private static String unescape(String s)
	{
		if (s.indexOf('\\') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() && isEscaped(s.charAt(i + 1)))
				c = s.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * '|' only needs escaping in the one-line form, where it separates entries.
	 */
	private static String escape(String s, boolean bar)
	{
		// A null caption is written as empty and reads back as "", not null.
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' || c == '~' || (bar && c == '|'))
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The items themselves, in order.
	 */
	public ArrayList<JLbsStringListItem> getList()
	{
		// Changes made through the returned list change this one.
		return m_Items;
	}

	public int size()
	{
		return m_Items.size();
	}

	public void add(String value)
	{
		add(value, size());
	}

	public void add(String value, int tag)
	{
		m_Items.add(new JLbsStringListItem(value, tag));
	}

	public void add(int index, String value)
	{
		// The tag is the insert index; items already in the list keep their tags.
		add(index, value, index);
	}

	public void add(int index, String value, int tag)
	{
		m_Items.add(index, new JLbsStringListItem(value, tag));
	}

	public void add(JLbsStringListItem item)
	{
		m_Items.add(item);
	}

	public JLbsStringListItem getAt(int index)
	{
		return getItemAt(index);
	}

	public JLbsStringListItem getItemAt(int index)
	{
		// An index out of range gives null instead of throwing; getValueAt and getTagAt rely on
		// this.
		return (index >= 0 && index < m_Items.size()) ? m_Items.get(index) : null;
	}

	public String getValueAt(int index)
	{
		JLbsStringListItem item = getItemAt(index);
		return item != null ? item.Value : null;
	}

	public int getTagAt(int index)
	{
		JLbsStringListItem item = getItemAt(index);
		return item != null ? item.Tag : -1;
	}

	public int indexOfTag(int tag)
	{
		for (int i = 0; i < m_Items.size(); i++)
			if (m_Items.get(i).Tag == tag)
				return i;
		return -1;
	}

	/**
	 * Returns the caption of the first item with the tag, or null when there is none.
	 */
	public String getValueAtTag(int tag)
	{
		// indexOfTag's -1 falls to getItemAt's range check and gives null.
		return getValueAt(indexOfTag(tag));
	}

	public int indexOf(String value)
	{
		for (int i = 0; i < m_Items.size(); i++)
			if (JLbsStringUtil.areEqual(m_Items.get(i).Value, value))
				return i;
		return -1;
	}

	public void removeAt(int index)
	{
		if (index >= 0 && index < m_Items.size())
			m_Items.remove(index);
	}

	public void removeAll()
	{
		m_Items.clear();
	}

	public void sortByCaption()
	{
		// The sort is stable, so equal captions keep their order; tags move with their items. A
		// null caption sorts as "".
		Collections.sort(m_Items, new Comparator<JLbsStringListItem>()
		{
			public int compare(JLbsStringListItem a, JLbsStringListItem b)
			{
				String s1 = a.Value != null ? a.Value : "";
				String s2 = b.Value != null ? b.Value : "";
				return s1.compareToIgnoreCase(s2);
			}
		});
	}

	/**
	 * One "Caption~Tag" per line, read back by new JLbsStringList(text.split("\n")).
	 */
	public String toEditString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_Items.size(); i++)
		{
			if (i > 0)
				sb.append('\n');
			JLbsStringListItem item = m_Items.get(i);
			// The tag is always written, so reading back never falls back to the index as tag.
			sb.append(escape(item.Value, false)).append('~').append(item.Tag);
		}
		return sb.toString();
	}

	/**
	 * "Caption~Tag|Caption~Tag", read back by new JLbsStringList(String).
	 */
	public String toSingleLine()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_Items.size(); i++)
		{
			if (i > 0)
				sb.append('|');
			JLbsStringListItem item = m_Items.get(i);
			sb.append(escape(item.Value, true)).append('~').append(item.Tag);
		}
		return sb.toString();
	}

	public String toString()
	{
		return toSingleLine();
	}
}
