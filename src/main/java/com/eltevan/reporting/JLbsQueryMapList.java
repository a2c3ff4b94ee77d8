package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;

/**
 * Text replacements a report applies to its queries: each item's name is the text to find and
 * its value the text put in its place.
 */
public class JLbsQueryMapList extends JLbsNamedItemList
{
	/**
	 * Items the list creates itself are QueryMaps, so each one can carry a replacement value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * One replacement: Name is replaced by Value.
	 */
	public static class QueryMap extends JLbsNamedItem
	{
		private static final long serialVersionUID = 1L;

		protected String m_Value;

		public String getValue()
		{
			return m_Value;
		}

		public void setValue(String value)
		{
			m_Value = value;
		}

		public void assign(JLbsNamedItem src)
		{
			super.assign(src);
			// Only another QueryMap has a value to copy; from any other item only the base fields
			// come over.
			if (src instanceof QueryMap)
				m_Value = ((QueryMap) src).m_Value;
		}
	}

	public JLbsQueryMapList()
	{
		super();
	}

	public JLbsQueryMapList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		return new QueryMap();
	}
}
