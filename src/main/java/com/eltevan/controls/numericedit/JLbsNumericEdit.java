package com.eltevan.controls.numericedit;

import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.eltevan.control.interfaces.ILbsNumericEdit;
import com.eltevan.controls.maskededit.JLbsMaskedEdit;

/**
 * An edit for numbers: it takes only digits, a leading minus and (when decimals are allowed) the
 * decimal separator, and formats its number by its number formatter.
 */
public class JLbsNumericEdit extends JLbsMaskedEdit implements ILbsNumericEdit
{
	private static final long serialVersionUID = 1L;

	private JLbsRealNumberFormatter m_Formatter;
	private boolean m_ForceDecimals;

	public JLbsNumericEdit()
	{
		this(false);
	}

	/**
	 * @param decimalsAllowed whether the number may have fraction digits (up to 2; a number
	 * formatter may allow others)
	 */
	public JLbsNumericEdit(boolean decimalsAllowed)
	{
		super();
		// No integer digit limit, no least fraction digits, 2 or 0 most, '.' separator, zero
		// shown.
		m_Formatter = new JLbsRealNumberFormatter(0, 0, decimalsAllowed ? 2 : 0, null, true);
		setHorizontalAlignment(SwingConstants.RIGHT);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
			{
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
			{
				// The whole insertion is dropped if any character is refused; a null text passes.
				if (text != null && !isAcceptable(text))
					return;
				super.replace(fb, offset, length, text, attrs);
			}
		});
	}

	public JLbsNumericEdit(boolean decimalsAllowed, Number value)
	{
		this(decimalsAllowed);
		setNumber(value);
	}

	protected boolean isAcceptable(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Only characters are checked here, not their order: "1-2" gets in and fails to parse
			// on focus loss. The decimal separator passes only when fractions are allowed.
			if (!Character.isDigit(c) && c != '-' && !(c == m_Formatter.getDecimalSeparator() && m_Formatter.getMaxFractions() > 0))
				return false;
		}
		return true;
	}

	public void setNumberFormatter(JLbsRealNumberFormatter formatter)
	{
		// The value is kept and shown in the new formatter's text, not read again from the old
		// text.
		Object value = getValue();
		m_Formatter = formatter;
		setValue(value);
	}

	public JLbsRealNumberFormatter getNumberFormatter()
	{
		return m_Formatter;
	}

	public void setForceDecimals(boolean forceDecimals)
	{
		m_ForceDecimals = forceDecimals;
		setValue(getValue());
	}

	protected Object textToValue(String text) throws Exception
	{
		// These guard the time m_Formatter is still unset, as during the superclass constructor.
		return m_Formatter != null ? m_Formatter.parse(text) : null;
	}

	protected String valueToText(Object value)
	{
		return (value instanceof Number && m_Formatter != null) ? m_Formatter.format((Number) value, m_ForceDecimals) : "";
	}

	/**
	 * @return the number typed, 0 for an empty field
	 * @throws ParseException when the text is not a number
	 */
	public Number getNumber() throws ParseException
	{
		// Parses the current text rather than the value, so text not yet verified counts.
		BigDecimal value = m_Formatter.parse(getText());
		// An empty text parses to null, read here as 0.
		return value != null ? value : BigDecimal.ZERO;
	}

	/**
	 * @throws ParseException when the text is not a number
	 */
	public double getDoubleValue() throws ParseException
	{
		return getNumber().doubleValue();
	}

	public void setNumber(Number number)
	{
		setValue(number);
	}

	/**
	 * @return the number as a whole number, 0 when the text is not a number
	 */
	public long getLongValue()
	{
		try
		{
			// The fraction is dropped: 12.75 gives 12.
			return getNumber().longValue();
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	public void addLbsFocusListener(FocusListener listener)
	{
		addFocusListener(listener);
	}
}
