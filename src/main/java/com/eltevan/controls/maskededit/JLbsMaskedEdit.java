package com.eltevan.controls.maskededit;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import com.eltevan.control.interfaces.ILbsMaskedEdit;

/**
 * An edit field holding a value shown as text. When the field loses focus the text is verified:
 * it is read back into the value, or, when it does not parse, the field beeps and shows the last
 * valid value again. Subclasses define how text and value convert.
 */
public class JLbsMaskedEdit extends JTextField implements ILbsMaskedEdit
{
	private static final long serialVersionUID = 1L;

	private Object m_Value;

	public JLbsMaskedEdit()
	{
		super();
	}

	/**
	 * @return the value the text stands for
	 * @throws Exception when the text is not valid
	 */
	protected Object textToValue(String text) throws Exception
	{
		return text;
	}

	protected String valueToText(Object value)
	{
		return value != null ? value.toString() : "";
	}

	public Object getValue()
	{
		return m_Value;
	}

	/**
	 * Sets the value and shows it.
	 */
	public void setValue(Object value)
	{
		m_Value = value;
		// super.setText keeps the value as given; the overridden setText would parse the text
		// again and replace the value.
		super.setText(valueToText(value));
	}

	/**
	 * Shows the text and takes the value it stands for, if it is valid.
	 */
	public void setText(String text)
	{
		super.setText(text);
		try
		{
			// A null text is read as an empty one.
			m_Value = textToValue(text != null ? text : "");
		}
		catch (Exception e)
		{
			// Text that does not parse clears the value, so a later failed verify shows the text
			// of null.
			m_Value = null;
		}
	}

	/**
	 * Reads the text into the value.
	 * @return false, after a beep and restoring the last value's text, when the text is not valid
	 */
	public boolean verifyContent()
	{
		try
		{
			m_Value = textToValue(getText());
			return true;
		}
		catch (Exception e)
		{
			Toolkit.getDefaultToolkit().beep();
			// super.setText so the last valid value is kept, not parsed again from its own text.
			super.setText(valueToText(m_Value));
			return false;
		}
	}

	protected void processFocusEvent(FocusEvent e)
	{
		// Verified before the focus listeners run in super, so they see the checked text and
		// value.
		if (e.getID() == FocusEvent.FOCUS_LOST && isEditable())
			verifyContent();
		super.processFocusEvent(e);
	}

	public Component getParentComponent()
	{
		return getParent();
	}
}
