package com.eltevan.grids;

import java.awt.Font;
import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

/**
 * A column of a grid: header caption, the property of the row objects it shows, width and
 * alignment (SwingConstants: 2 left, 0 center, 4 right), fonts, a tag for its owner and the sort
 * state. A column sorts the rows only when it has a comparator of its cell values.
 */
public class GridColumn implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String m_HeaderCaption;
	protected String m_PropertyName;
	protected int m_ColumnWidth;
	protected int m_Alignment;
	/**
	 * The fonts and the comparator are transient and are null after deserialization. The column
	 * stops sorting until a comparator is created again.
	 */
	protected transient Font m_HeaderFont;
	protected transient Font m_TextFont;
	protected Object m_Tag;
	protected int m_SortSegmentIndex;
	protected boolean m_SortDescending;
	protected transient Comparator m_Comparator;
	protected GridCellDisplayOptions m_DisplayOptions = new GridCellDisplayOptions();

	public GridColumn(String headerCaption, String propertyName, int width, int alignment)
	{
		m_HeaderCaption = headerCaption;
		m_PropertyName = propertyName;
		m_ColumnWidth = width;
		m_Alignment = alignment;
	}

	public String getHeaderCaption()
	{
		return m_HeaderCaption;
	}

	public void setHeaderCaption(String caption)
	{
		m_HeaderCaption = caption;
	}

	public String getPropertyName()
	{
		return m_PropertyName;
	}

	public int getColumnWidth()
	{
		return m_ColumnWidth;
	}

	public void setColumnWidth(int width)
	{
		// Negative widths become 0.
		m_ColumnWidth = Math.max(0, width);
	}

	public int getAlignment()
	{
		return m_Alignment;
	}

	public Font getHeaderFont()
	{
		return m_HeaderFont;
	}

	public void setHeaderFont(Font font)
	{
		m_HeaderFont = font;
	}

	public Font getTextFont()
	{
		return m_TextFont;
	}

	public void setTextFont(Font font)
	{
		m_TextFont = font;
	}

	public Object getTag()
	{
		return m_Tag;
	}

	public void setTag(Object tag)
	{
		m_Tag = tag;
	}

	/**
	 * @return the position of the column among the sort columns, from 1; 0 when it does not sort
	 */
	public int getSortSegmentIndex()
	{
		return m_SortSegmentIndex;
	}

	public boolean isSortDescending()
	{
		return m_SortDescending;
	}

	public GridCellDisplayOptions getDisplayOptions()
	{
		return m_DisplayOptions;
	}

	public Comparator getComparator()
	{
		return m_Comparator;
	}

	/**
	 * Lets the column sort the rows by comparing its cell values: comparable values of one class
	 * by their own order, anything else by text.
	 */
	public void createDefaultComparator()
	{
		// Options 0: comparable values of one class use their own order.
		createDefaultComparator(0);
	}

	/**
	 * @param options 2 compares the cell values as text, ignoring case
	 */
	public void createDefaultComparator(final int options)
	{
		// The collator is taken for the default locale once and kept. SECONDARY strength ignores
		// case but not accents, so "a" equals "A" but not "á".
		final Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		m_Comparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				if (o1 == null || o2 == null)
					return o1 == null ? (o2 == null ? 0 : -1) : 1;
				// The same-class check avoids ClassCastException between, say, Integer and Long.
				// Such mixed values, and every value under option 2, compare as text: 10 sorts
				// before 9.
				if ((options & 2) == 0 && o1 instanceof Comparable && o1.getClass() == o2.getClass())
					return ((Comparable) o1).compareTo(o2);
				return collator.compare(o1.toString(), o2.toString());
			}
		};
	}
}
