/*
 * Holds the number settings of a grid column and turns a Number into cell text. formatNumber
 * converts the value to BigDecimal, rounds it, then writes it plain or grouped.
 */
package com.eltevan.grids;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * How a number is shown in a cell: with at most Precision decimals (-1 as it is), exactly that
 * many when ForceDecimals is set, empty for zero unless DisplayZero. Numeric format 1 groups the
 * digits by thousands.
 */
public class GridCellDisplayOptions implements Cloneable
{
	protected boolean m_DisplayZero = true;
	protected boolean m_ForceDecimals;
	protected int m_NumericFormat;
	protected int m_Precision = -1;

	public boolean isDisplayZero()
	{
		return m_DisplayZero;
	}

	public void setDisplayZero(boolean displayZero)
	{
		m_DisplayZero = displayZero;
	}

	public boolean isForceDecimals()
	{
		return m_ForceDecimals;
	}

	public void setForceDecimals(boolean forceDecimals)
	{
		m_ForceDecimals = forceDecimals;
	}

	public int getNumericFormat()
	{
		return m_NumericFormat;
	}

	public void setNumericFormat(int format)
	{
		m_NumericFormat = format;
	}

	public int getPrecision()
	{
		return m_Precision;
	}

	public void setPrecision(int precision)
	{
		m_Precision = precision;
	}

	/**
	 * Every field is a primitive, so the shallow copy does not share state with the original.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String formatNumber(Number value)
	{
		// NaN and infinities have no BigDecimal form, so they are printed as Java prints them.
		if ((value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
			|| (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())))
			return value.toString();
		// Doubles and floats go through their decimal text, so 0.1 stays 0.1 rather than its exact
		// binary expansion. Other non-BigDecimal types use longValue, which drops any fraction.
		BigDecimal number = value instanceof BigDecimal ? (BigDecimal) value
			: value instanceof BigInteger ? new BigDecimal((BigInteger) value)
			: (value instanceof Double || value instanceof Float) ? new BigDecimal(value.toString())
			: BigDecimal.valueOf(value.longValue());
		if (number.signum() == 0 && !m_DisplayZero)
			return "";
		if (m_Precision >= 0)
		{
			// HALF_UP turns 2.345 at precision 2 into 2.35. Stripping then turns 1.50 back into
			// 1.5 unless decimals are forced.
			number = number.setScale(m_Precision, RoundingMode.HALF_UP);
			if (!m_ForceDecimals)
				number = number.stripTrailingZeros();
		}
		// Stripping can leave a negative scale, as 100 becoming 1E+2; scale 0 restores plain 100.
		if (number.scale() < 0)
			number = number.setScale(0);
		if ((m_NumericFormat & 1) != 0)
		{
			// Fraction digits are pinned to the scale, so 1234.5 prints as 1,234.5 with
			// default-locale grouping symbols.
			DecimalFormat format = new DecimalFormat("#,##0");
			format.setMinimumFractionDigits(number.scale());
			format.setMaximumFractionDigits(number.scale());
			return format.format(number);
		}
		return number.toPlainString();
	}
}
