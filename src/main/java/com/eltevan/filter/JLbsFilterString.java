/*
 * Holds a text filter value and formats each text given to it. formatText strips spaces, changes
 * case and cuts the length according to the edit settings. setValue, which setFilterValue and
 * resetValue both go through, stores only the formatted text, and reset restores the default value
 * by the same path.
 */
package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A text filter. Edit attributes: 1 strips left spaces, 2 strips right spaces; edit style:
 * 0 normal, 1 upper case, 2 lower case; an edit length above 0 limits the text.
 */
public class JLbsFilterString extends JLbsFilterWithPopupBase
{
	private static final long serialVersionUID = 1L;

	private int m_EditAttributes;
	private int m_EditStyle;
	private int m_EditLength;
	protected String m_Value;
	private String m_DefaultValue;

	public int readFilterType()
	{
		return 1;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterString)
		{
			JLbsFilterString source = (JLbsFilterString) filter;
			m_EditAttributes = source.m_EditAttributes;
			m_EditStyle = source.m_EditStyle;
			m_EditLength = source.m_EditLength;
			m_Value = source.m_Value;
			m_DefaultValue = source.m_DefaultValue;
		}
	}

	/**
	 * Applies the edit attributes, style and length to a typed text.
	 */
	protected String formatText(String text)
	{
		if (text == null)
			return null;
		// The steps run in order: strip, then change case, then cut. With attributes 3, style 1
		// and length 3, "  abcd " becomes "abcd", then "ABCD", then "ABC". The case change uses
		// the default locale.
		if (isStripLeftSpaceActive())
			text = text.replaceAll("^\\s+", "");
		if (isStripRightSpaceActive())
			text = text.replaceAll("\\s+$", "");
		if (m_EditStyle == 1)
			text = text.toUpperCase();
		else if (m_EditStyle == 2)
			text = text.toLowerCase();
		// An edit length of 0 or less means no limit.
		if (m_EditLength > 0 && text.length() > m_EditLength)
			text = text.substring(0, m_EditLength);
		return text;
	}

	public String getValue()
	{
		return m_Value;
	}

	public void setValue(String value)
	{
		m_Value = formatText(value);
		// A null value leaves the modified flag as it is; a non-null one sets it.
		if (m_Value != null)
			m_Modified = true;
	}

	public Object getFilterValue()
	{
		return m_Value;
	}

	public void setFilterValue(Object value)
	{
		// A value that is not text is stored as its toString text and then formatted; a BigDecimal
		// 12.50, for example, becomes "12.50".
		setValue((value != null) ? value.toString() : null);
	}

	public void resetValue()
	{
		super.resetValue();
		m_Value = null;
		// The default goes through setValue, so it is formatted and marks the filter modified.
		if (m_DefaultValue != null)
			setValue(m_DefaultValue);
	}

	public String getDefaultValue()
	{
		return m_DefaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		m_DefaultValue = defaultValue;
	}

	public int getEditAttributes()
	{
		return m_EditAttributes;
	}

	public void setEditAttributes(int editAttributes)
	{
		m_EditAttributes = editAttributes;
	}

	public int getEditStyle()
	{
		return m_EditStyle;
	}

	public void setEditStyle(int editStyle)
	{
		m_EditStyle = editStyle;
	}

	public int getEditLength()
	{
		return m_EditLength;
	}

	public void setEditLength(int editLength)
	{
		m_EditLength = editLength;
	}

	public boolean isStripLeftSpaceActive()
	{
		// Bit 1 of the edit attributes strips left spaces and bit 2 strips right spaces, so the
		// value 3 strips both.
		return (m_EditAttributes & 1) != 0;
	}

	public boolean isStripRightSpaceActive()
	{
		return (m_EditAttributes & 2) != 0;
	}
}
