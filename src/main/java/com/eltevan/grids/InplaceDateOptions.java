/*
 * Holds the date editor's settings behind getters and setters, with no logic of its own.
 * EditGridColumn.setEditorType creates a fresh instance for editor types 2 and 3.
 */
package com.eltevan.grids;

import com.eltevan.globalization.ILbsCultureInfo;

/**
 * Options of the date editor: the culture and formats of the date edit, and whether it offers
 * the calendar and the extended menu.
 */
public class InplaceDateOptions extends InplaceEditorOptions
{
	private static final long serialVersionUID = 1L;

	protected boolean m_CalendarBox;
	protected boolean m_ExtendedMenuBox;
	/**
	 * The culture is transient, so a deserialized copy returns null here until it is set again.
	 */
	protected transient ILbsCultureInfo m_CultureInfo;
	/**
	 * Both formats start at -1 until a setter changes them.
	 */
	protected int m_EditFormat = -1;
	protected int m_DateFormat = -1;

	public boolean isCalendarBox()
	{
		return m_CalendarBox;
	}

	public void setCalendarBox(boolean calendarBox)
	{
		m_CalendarBox = calendarBox;
	}

	public boolean isExtendedMenuBox()
	{
		return m_ExtendedMenuBox;
	}

	public void setExtendedMenuBox(boolean extendedMenuBox)
	{
		m_ExtendedMenuBox = extendedMenuBox;
	}

	public ILbsCultureInfo getCultureInfo()
	{
		return m_CultureInfo;
	}

	public void setCultureInfo(ILbsCultureInfo cultureInfo)
	{
		m_CultureInfo = cultureInfo;
	}

	public int getEditFormat()
	{
		return m_EditFormat;
	}

	public void setEditFormat(int editFormat)
	{
		m_EditFormat = editFormat;
	}

	public int getDateFormat()
	{
		return m_DateFormat;
	}

	public void setDateFormat(int dateFormat)
	{
		m_DateFormat = dateFormat;
	}
}
