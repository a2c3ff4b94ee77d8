package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;
import java.math.BigDecimal;

/**
 * A number filter. Edit attributes: 1 display zero, 2 fixed fractions, 4 decimals allowed,
 * 8 group thousands, 16 signed, 32 force decimals; the edit style selects the number format.
 */
public class JLbsFilterNumeric extends JLbsFilterWithPopupBase
{
	private static final long serialVersionUID = 1L;

	private int m_EditAttributes;
	private int m_EditStyle;
	protected BigDecimal m_Value;
	private BigDecimal m_DefaultValue;

	public int readFilterType()
	{
		return 3;
	}

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterNumeric)
		{
			JLbsFilterNumeric source = (JLbsFilterNumeric) filter;
			m_EditAttributes = source.m_EditAttributes;
			m_EditStyle = source.m_EditStyle;
			// BigDecimal is immutable, so sharing the value with the source is enough; the date
			// kinds clone theirs instead.
			m_Value = source.m_Value;
			m_DefaultValue = source.m_DefaultValue;
		}
	}

	/**
	 * Converts a number or a numeric text; null and empty text give null.
	 */
	static BigDecimal toBigDecimal(Object value)
	{
		// A BigDecimal is taken as it is; any other object goes through its text.
		if (value == null || value instanceof BigDecimal)
			return (BigDecimal) value;
		String text = value.toString().trim();
		// Blanks around the text are trimmed, so " 12.50 " gives 12.50. Text that is not a number
		// throws NumberFormatException.
		return (text.length() == 0) ? null : new BigDecimal(text);
	}

	public BigDecimal getValue()
	{
		return m_Value;
	}

	public void setValue(BigDecimal value)
	{
		m_Value = value;
		if (value != null)
			m_Modified = true;
	}

	/**
	 * A single number has no end value; the range kind returns its end here.
	 */
	public BigDecimal getValueEnd()
	{
		return null;
	}

	public Object getFilterValue()
	{
		return m_Value;
	}

	public void setFilterValue(Object value)
	{
		setValue(toBigDecimal(value));
	}

	public void resetValue()
	{
		super.resetValue();
		// Cleared first, so a filter with no default ends up with no value and unmodified. A
		// default marks it modified again.
		m_Value = null;
		if (m_DefaultValue != null)
			setValue(m_DefaultValue);
	}

	public BigDecimal getDefaultValue()
	{
		return m_DefaultValue;
	}

	public void setDefaultValue(BigDecimal defaultValue)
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

	/**
	 * The bits can combine: 20 means decimals allowed (4) and signed (16).
	 */
	public boolean getDisplayZero()
	{
		return (m_EditAttributes & 1) != 0;
	}

	public boolean getFixedFractions()
	{
		return (m_EditAttributes & 2) != 0;
	}

	public boolean getDecimalsAllowed()
	{
		return (m_EditAttributes & 4) != 0;
	}

	public boolean getGroupThousands()
	{
		return (m_EditAttributes & 8) != 0;
	}

	public boolean getSigned()
	{
		return (m_EditAttributes & 16) != 0;
	}

	public boolean getForceDecimals()
	{
		return (m_EditAttributes & 32) != 0;
	}
}
