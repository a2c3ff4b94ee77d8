package com.eltevan.controls.numericedit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Formats and reads real numbers of limited size for numeric edits: at most the integer digits,
 * between the least and most fraction digits.
 */
public class JLbsRealNumberFormatter
{
	private final int m_IntegerDigits;
	private final int m_MinFractions;
	private final int m_MaxFractions;
	private final char m_DecimalSep;
	private final boolean m_DisplayZero;

	/**
	 * @param integerDigits the most integer digits, 0 for no limit
	 * @param locale gives the decimal separator, null for '.'
	 * @param displayZero show zero as "0" rather than an empty text
	 */
	public JLbsRealNumberFormatter(int integerDigits, int minFractions, int maxFractions, Locale locale, boolean displayZero)
	{
		m_IntegerDigits = integerDigits;
		m_MinFractions = minFractions;
		// The most fraction digits never go below the least: min 3, max 2 gives 3.
		m_MaxFractions = Math.max(minFractions, maxFractions);
		m_DecimalSep = locale != null ? DecimalFormatSymbols.getInstance(locale).getDecimalSeparator() : '.';
		m_DisplayZero = displayZero;
	}

	public int getMaxFractions()
	{
		return m_MaxFractions;
	}

	public char getDecimalSeparator()
	{
		return m_DecimalSep;
	}

	/**
	 * @param forceDecimals show all the most fraction digits
	 */
	public String format(Number number, boolean forceDecimals)
	{
		if (number == null)
			return "";
		// Rounded first, so 1.005 with 2 most fractions shows as 1.01, and 0.004 counts as zero.
		BigDecimal value = JLbsBigDecimalFormatter.toBigDecimal(number).setScale(m_MaxFractions, RoundingMode.HALF_UP);
		if (value.signum() == 0 && !m_DisplayZero)
			return "";
		if (!forceDecimals)
		{
			// Trailing zeros go, then the least digits come back: 2.50 with least 1 gives "2.5",
			// 3.00 gives "3.0".
			value = value.stripTrailingZeros();
			// stripTrailingZeros turns 100 into scale -2; setting the least scale gives it back as
			// 100.
			if (value.scale() < m_MinFractions)
				value = value.setScale(m_MinFractions);
		}
		// toPlainString keeps an exponent out of the text.
		return value.toPlainString().replace('.', m_DecimalSep);
	}

	/**
	 * @return the number of the text, null for an empty text
	 * @throws ParseException when the text is not a number or has too many digits
	 */
	public BigDecimal parse(String text) throws ParseException
	{
		String s = text.trim();
		if (s.length() == 0)
			return null;
		try
		{
			BigDecimal value = new BigDecimal(s.replace(m_DecimalSep, '.'));
			// The integer part drops the fraction and sign: -123.45 gives 123, three digits.
			BigDecimal integer = value.abs().setScale(0, RoundingMode.DOWN);
			if (m_IntegerDigits > 0 && integer.precision() > m_IntegerDigits && integer.signum() != 0)
				throw new ParseException(text, 0);
			// Scale counts typed trailing zeros too: "1.500" has 3 fraction digits and fails with
			// 2 most.
			if (value.scale() > m_MaxFractions)
				throw new ParseException(text, s.length());
			return value;
		}
		catch (NumberFormatException e)
		{
			// Callers catch only ParseException.
			throw new ParseException(text, 0);
		}
	}
}
