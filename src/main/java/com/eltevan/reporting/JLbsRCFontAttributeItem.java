package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A conditional font style of a captioned control: when the variable's value compares to
 * ConditionValue as Condition says (1 equal, 2 not equal, 3 greater, 4 greater or equal, 5 less,
 * 6 less or equal), the control is printed in FontStyle (0 plain, 1 bold, 2 italic).
 */
public class JLbsRCFontAttributeItem extends JLbsNamedItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by Condition. Index 0 has no sign, so a condition of 0 or one out of range shows
	 * none.
	 */
	private static final String[] ms_ConditionSigns = { "", "=", "<>", ">", ">=", "<", "<=" };

	protected String m_VariableName;
	protected int m_Condition;
	protected String m_ConditionValue;
	protected int m_FontStyle;

	public String getVariableName()
	{
		return m_VariableName;
	}

	public void setVariableName(String variableName)
	{
		m_VariableName = variableName;
	}

	public int getCondition()
	{
		return m_Condition;
	}

	public void setCondition(int condition)
	{
		m_Condition = condition;
	}

	public String getConditionValue()
	{
		return m_ConditionValue;
	}

	public void setConditionValue(String value)
	{
		m_ConditionValue = value;
	}

	public int getFontStyle()
	{
		return m_FontStyle;
	}

	public void setFontStyle(int style)
	{
		m_FontStyle = style;
	}

	/**
	 * The condition as the list shows it, e.g. "Amount > 100".
	 */
	public String getDescription()
	{
		// E.g. Amount, 3 and "100" give "Amount > 100"; a null name or value shows as empty text.
		String sign = (m_Condition >= 0 && m_Condition < ms_ConditionSigns.length) ? ms_ConditionSigns[m_Condition] : "";
		return (m_VariableName != null ? m_VariableName : "") + " " + sign + " " + (m_ConditionValue != null ? m_ConditionValue : "");
	}

	public void assign(JLbsNamedItem src)
	{
		super.assign(src);
		// From any other item type only the base fields come over.
		if (src instanceof JLbsRCFontAttributeItem)
		{
			JLbsRCFontAttributeItem item = (JLbsRCFontAttributeItem) src;
			m_VariableName = item.m_VariableName;
			m_Condition = item.m_Condition;
			m_ConditionValue = item.m_ConditionValue;
			m_FontStyle = item.m_FontStyle;
		}
	}
}
