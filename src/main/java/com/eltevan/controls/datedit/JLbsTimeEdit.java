package com.eltevan.controls.datedit;

import java.awt.event.FocusListener;
import java.util.Calendar;

import com.eltevan.controls.maskededit.JLbsMaskedEdit;

/**
 * An edit for a time of day, typed as "HH:mm:ss" (or "HH:mm" when seconds are hidden).
 */
public class JLbsTimeEdit extends JLbsMaskedEdit
{
	private static final long serialVersionUID = 1L;

	private int m_TimeFormat = JLbsTimeFormatter.SHOW_SECONDS;

	public JLbsTimeEdit()
	{
		super();
		setColumns(8);
		// Starts at 00:00:00, not at the null time, so a new field shows a time.
		setValue(new JLbsTimeDuration(0, 0, 0));
	}

	/**
	 * @param style the time style; times are edited in 24 hours whatever the style
	 * @param hideSeconds leave the seconds out
	 */
	public void setTimeFormatEx(int style, boolean hideSeconds)
	{
		// Read before the format changes, so the time is rewritten in the new one. The style is
		// not used.
		JLbsTimeDuration time = getTime();
		m_TimeFormat = hideSeconds ? JLbsTimeFormatter.HIDE_SECONDS : JLbsTimeFormatter.SHOW_SECONDS;
		setValue(time);
	}

	protected Object textToValue(String text) throws Exception
	{
		// Blank text is the null time, which shows as empty. Text that is not a time throws.
		return text.trim().length() == 0 ? new JLbsTimeDuration() : JLbsTimeFormatter.parseTime(text);
	}

	protected String valueToText(Object value)
	{
		return value instanceof JLbsTimeDuration && !((JLbsTimeDuration) value)._isNullTime() ? JLbsTimeFormatter.formatTime((JLbsTimeDuration) value, m_TimeFormat) : "";
	}

	/**
	 * @return the time shown; the null time for an empty field, the last valid time when the text
	 * is not a time
	 */
	public JLbsTimeDuration getTime()
	{
		try
		{
			return (JLbsTimeDuration) textToValue(getText());
		}
		catch (Exception e)
		{
			// When the text does not parse, the last value set is returned.
			return getValue() instanceof JLbsTimeDuration ? (JLbsTimeDuration) getValue() : new JLbsTimeDuration();
		}
	}

	public void setTime(Calendar time)
	{
		// Null shows as an empty field.
		setValue(time != null ? new JLbsTimeDuration(time) : null);
	}

	public void addLbsFocusListener(FocusListener listener)
	{
		addFocusListener(listener);
	}
}
