package com.eltevan.controls.numericedit;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.globalization.JLbsCurrencyInfo;

/**
 * Formats and parses numbers by the report number formats:
 * 0 none (plain, own digits), 1 default (grouped, own digits), 2 "1234.5678", 3 "1,234.5678",
 * 4 "1234.56", 5 "1,234.56", 6 "% 12.34", 7 "12.34 %", 8 "$ 12,345.00", 9 "12,345.00 $",
 * 10 "12,345.00 CR", 11 "$12,345.00 CR", 12 "12,345.00 CR $", 13 "12,345.00 $ CR",
 * 14 "$(12,345.00)", 15 "(12,345.00)$", 16 "12,345.00000", 17 "123,456.00 (spelled out)",
 * 18 "-12,345.00 $", 19 "-12,345.00 CR", 20 "-$12,345.00 CR", 21 "-12,345.00 CR $",
 * 22 "-12,345.00 $ CR", 23 and 24 "(12,345.00)".
 * "$" stands for the currency symbol, "CR" for the currency code. Formats 14, 15, 23 and 24 put
 * negative numbers in parentheses, 18..22 put the minus in front of all, the others right before
 * the digits. Separators: setSeperators 0 or 1 gives '.' for decimals and ',' for thousands,
 * 2 the other way round.
 */
public class JLbsBigDecimalFormatter
{
	/**
	 * Number format of a formatter built from fraction digits and grouping.
	 */
	public static final int FORMAT_CUSTOM = -1;

	private static final String[] PATTERNS = { "#", "#", "#", "#", "#", "#", "% #", "# %", "$ #", "# $", "# CR", "$# CR", "# CR $", "# $ CR",
			"$#", "#$", "#", "#", "# $", "# CR", "$# CR", "# CR $", "# $ CR", "#", "#" };

	private final int m_NumberFormat;
	private int m_Fractions;
	private boolean m_FixedFractions;
	private boolean m_Grouping;
	private boolean m_DispZero = true;
	private char m_DecimalSep = '.';
	private char m_GroupSep = ',';
	private String m_CurrencySymbol = "";
	private String m_CurrencyCode = "";

	public JLbsBigDecimalFormatter(int numberFormat)
	{
		m_NumberFormat = (numberFormat >= 0 && numberFormat < PATTERNS.length) ? numberFormat : 1;
		m_FixedFractions = true;
		m_Grouping = m_NumberFormat != 0 && m_NumberFormat != 2 && m_NumberFormat != 4;
		switch (m_NumberFormat)
		{
			case 0:
			case 1:
				m_Fractions = -1;
				m_FixedFractions = false;
				break;
			case 2:
			case 3:
				m_Fractions = 4;
				break;
			case 16:
				m_Fractions = 5;
				break;
			default:
				m_Fractions = 2;
		}
	}

	/**
	 * A plain number with at most the fraction digits (all of them when forced in formatNumberFull).
	 */
	public JLbsBigDecimalFormatter(int fractions, boolean grouping, boolean dispZero)
	{
		m_NumberFormat = FORMAT_CUSTOM;
		m_Fractions = Math.max(0, fractions);
		m_Grouping = grouping;
		m_DispZero = dispZero;
	}

	/**
	 * A currency format.
	 * @param currencyIndex index of the currency in the currency base, 0 for none
	 * @param currencyValue currency text to show instead, when not empty
	 * @param fractions the fraction digits shown
	 */
	public JLbsBigDecimalFormatter(int numberFormat, int currencyIndex, String currencyValue, int fractions, JLbsCurrenciesBase currBase, boolean dispZero)
	{
		this(numberFormat);
		m_Fractions = Math.max(0, fractions);
		m_FixedFractions = true;
		m_DispZero = dispZero;
		if (currencyValue != null && currencyValue.length() > 0)
		{
			m_CurrencySymbol = currencyValue;
			m_CurrencyCode = currencyValue;
		}
		else
			setCurrency(currBase, currencyIndex);
	}

	public JLbsBigDecimalFormatter(int numberFormat, int currencyIndex, int fractions, JLbsCurrenciesBase currBase, boolean dispZero)
	{
		this(numberFormat, currencyIndex, null, fractions, currBase, dispZero);
	}

	private void setCurrency(JLbsCurrenciesBase currBase, int currencyIndex)
	{
		if (currBase == null || currencyIndex == 0)
			return;
		JLbsCurrencyInfo info = currBase.getCurrencyInfo(currencyIndex);
		if (info == null)
			return;
		m_CurrencySymbol = info.m_shortCode != null ? String.valueOf(info.m_shortCode) : "";
		String code = currBase.getCurrencyCode(currencyIndex);
		m_CurrencyCode = code != null ? code : m_CurrencySymbol;
	}

	public void setDispZero(boolean dispZero)
	{
		m_DispZero = dispZero;
	}

	/**
	 * @param kind 0 default, 1 '.' decimals and ',' thousands, 2 ',' decimals and '.' thousands
	 */
	public void setSeperators(int kind)
	{
		if (kind == 2)
		{
			m_DecimalSep = ',';
			m_GroupSep = '.';
		}
		else
		{
			m_DecimalSep = '.';
			m_GroupSep = ',';
		}
	}

	public String getDecimalSeperator()
	{
		return String.valueOf(m_DecimalSep);
	}

	public int getNumberFormat()
	{
		return m_NumberFormat;
	}

	/**
	 * @param plain digits, decimal separator and minus only (no grouping, no symbols)
	 */
	public String formatNumber(BigDecimal value, boolean plain)
	{
		if (plain)
			return digits(value, m_FixedFractions, false);
		return formatNumberFull(value, null, false);
	}

	/**
	 * Formats the number with the format's symbols; a zero gives "" unless zeros are displayed.
	 * @param culture spells the number for format 17, may be null
	 * @param forceFractions show all fraction digits even when they are zeros
	 */
	public String formatNumberFull(Number number, ILbsCultureInfo culture, boolean forceFractions)
	{
		if (number == null)
			return "";
		BigDecimal value = toBigDecimal(number);
		if (!m_DispZero && value.signum() == 0)
			return "";
		boolean negative = value.signum() < 0;
		String digits = digits(value.abs(), m_FixedFractions || forceFractions, m_Grouping);
		int format = m_NumberFormat < 0 ? 0 : m_NumberFormat;
		boolean parentheses = format == 14 || format == 15 || format == 23 || format == 24;
		if (negative && parentheses)
			digits = "(" + digits + ")";
		else if (negative && (format < 18 || format > 22))
			digits = "-" + digits;
		String result = PATTERNS[format].replace("#", "\u0000").replace("$", m_CurrencySymbol).replace("CR", m_CurrencyCode).replace("\u0000", digits);
		if (negative && format >= 18 && format <= 22)
			result = "-" + result;
		if (format == 17 && culture != null)
			result = result + " (" + culture.getNumberSpelled(value, false) + ")";
		return result.trim().replaceAll("  +", " ");
	}

	protected static BigDecimal toBigDecimal(Number number)
	{
		if (number instanceof BigDecimal)
			return (BigDecimal) number;
		if (number instanceof Double || number instanceof Float)
			return BigDecimal.valueOf(number.doubleValue());
		return BigDecimal.valueOf(number.longValue());
	}

	private String digits(BigDecimal value, boolean fixed, boolean grouping)
	{
		BigDecimal v = value;
		if (m_Fractions >= 0)
			v = v.setScale(m_Fractions, RoundingMode.HALF_UP);
		if (!fixed || m_Fractions < 0)
		{
			v = v.stripTrailingZeros();
			if (v.scale() < 0)
				v = v.setScale(0);
		}
		String plain = v.abs().toPlainString();
		int dot = plain.indexOf('.');
		String intPart = dot >= 0 ? plain.substring(0, dot) : plain;
		String fracPart = dot >= 0 ? plain.substring(dot + 1) : "";
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < intPart.length(); i++)
		{
			if (grouping && i > 0 && (intPart.length() - i) % 3 == 0)
				buffer.append(m_GroupSep);
			buffer.append(intPart.charAt(i));
		}
		if (fracPart.length() > 0)
			buffer.append(m_DecimalSep).append(fracPart);
		return (v.signum() < 0 ? "-" : "") + buffer;
	}

	/**
	 * Reads a number written in this formatter's separators; symbols and text around it are
	 * skipped, a minus or parentheses make it negative.
	 * @throws NumberFormatException when there are no digits
	 */
	public Number parseNumber(String text)
	{
		StringBuilder buffer = new StringBuilder();
		boolean negative = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (Character.isDigit(c))
				buffer.append(c);
			else if (c == m_DecimalSep)
				buffer.append('.');
			else if (c == '-' || c == '(')
				negative = true;
		}
		BigDecimal result = new BigDecimal(buffer.toString());
		return negative ? result.negate() : result;
	}
}
