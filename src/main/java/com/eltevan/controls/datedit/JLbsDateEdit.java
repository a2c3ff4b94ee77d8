package com.eltevan.controls.datedit;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.eltevan.controls.maskededit.JLbsMaskedEdit;
import com.eltevan.globalization.ILbsCultureInfo;

/**
 * An edit for a date. It shows the date in its display format and reads what is typed in the
 * display or the edit format; formats are the JLbsDateFormatter indexes (or patterns), with the
 * culture's names and default format. An empty field holds no date.
 */
public class JLbsDateEdit extends JLbsMaskedEdit
{
	private static final long serialVersionUID = 1L;

	private ILbsCultureInfo m_Culture;
	private int m_DateFormat;
	private int m_DisplayFormat;
	private String m_EditPattern;
	private String m_DisplayPattern;
	private JLbsDateFormatter m_EditFormatter;
	private JLbsDateFormatter m_DisplayFormatter;

	public JLbsDateEdit()
	{
		super();
		setColumns(10);
		updateFormatters();
	}

	/**
	 * @param editPattern, displayPattern SimpleDateFormat patterns
	 */
	public JLbsDateEdit(String editPattern, String displayPattern)
	{
		super();
		m_EditPattern = editPattern;
		m_DisplayPattern = displayPattern;
		setColumns(10);
		updateFormatters();
	}

	private void updateFormatters()
	{
		// The date is read with the old formatters and set again after they are replaced, so a
		// change of culture or format rewrites the text instead of losing it. On the constructor's
		// call the formatters are still null, so this date is null.
		Date date = getDate();
		// An explicit pattern wins over the format index. setDateFormat and setDisplayFormat drop
		// the pattern.
		m_EditFormatter = m_EditPattern != null ? new JLbsDateFormatter(m_EditPattern, m_Culture) : new JLbsDateFormatter(m_DateFormat, m_Culture);
		m_DisplayFormatter = m_DisplayPattern != null ? new JLbsDateFormatter(m_DisplayPattern, m_Culture)
				: new JLbsDateFormatter(m_DisplayFormat, m_Culture);
		setValue(date);
	}

	public ILbsCultureInfo getCultureInfo()
	{
		return m_Culture;
	}

	public void setCultureInfo(ILbsCultureInfo culture)
	{
		m_Culture = culture;
		updateFormatters();
	}

	/**
	 * Sets the format dates are typed in.
	 */
	public void setDateFormat(int dateFormat)
	{
		m_DateFormat = dateFormat;
		m_EditPattern = null;
		updateFormatters();
	}

	/**
	 * Sets the format dates are shown in.
	 */
	public void setDisplayFormat(int displayFormat)
	{
		m_DisplayFormat = displayFormat;
		m_DisplayPattern = null;
		updateFormatters();
	}

	protected Object textToValue(String text) throws Exception
	{
		// Blank text is no date rather than a parse error.
		if (text.trim().length() == 0)
			return null;
		try
		{
			// The display format is tried first, so text as shown reads back. When neither format
			// matches, the edit format's exception is the one thrown.
			return m_DisplayFormatter.parse(text);
		}
		catch (Exception e)
		{
			return m_EditFormatter.parse(text);
		}
	}

	protected String valueToText(Object value)
	{
		// Anything but a Date, and any call made before the formatters exist, shows as empty text.
		return value instanceof Date && m_DisplayFormatter != null ? m_DisplayFormatter.format((Date) value) : "";
	}

	/**
	 * @return the date in the display format
	 */
	public String getDateString(Date date)
	{
		// A null date gives "".
		return m_DisplayFormatter.format(date);
	}

	/**
	 * @return the date of the text, null when empty or not a date
	 */
	public Date getDate()
	{
		if (m_DisplayFormatter == null)
			return null;
		try
		{
			return (Date) textToValue(getText());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @return the date as a calendar, null when there is none
	 */
	public Calendar getCalendar()
	{
		Date date = getDate();
		if (date == null)
			return null;
		// The calendar uses the default time zone and locale, not the culture.
		GregorianCalendar result = new GregorianCalendar();
		result.setTime(date);
		return result;
	}

	public void setDate(Calendar date)
	{
		// Null clears the field.
		setValue(date != null ? date.getTime() : null);
	}

	public void setDate(Date date)
	{
		setValue(date);
	}
}
