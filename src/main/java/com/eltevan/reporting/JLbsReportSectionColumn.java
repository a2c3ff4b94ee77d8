package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;

/**
 * One column of a section's table definition, used by the table-like outputs (text, Excel,
 * pivot, table report): the control it prints (its control id is the column's id, its text the
 * name), the variable behind it and how the text is cleaned and cut.
 */
public class JLbsReportSectionColumn extends JLbsNamedItem
{
	private static final long serialVersionUID = 1L;

	protected String m_VariableName;
	protected int m_VariableIndex;
	protected int m_MaxLength;
	protected boolean m_RemoveSpace;
	/**
	 * A single space unless set; it is also used to pad values to MaxLength.
	 */
	protected String m_SpaceChar = " ";
	protected boolean m_RemoveQuotation;
	/**
	 * transient, so it is not serialized: a deserialized column reads back null until a value is
	 * written.
	 */
	protected transient Object m_Value;

	public int getCtrlID()
	{
		// The control id is the item's own id, so lookups by id find the column for a control.
		return m_Id;
	}

	public void setCtrlID(int ctrlId)
	{
		m_Id = ctrlId;
	}

	/**
	 * The text of the control, shown as the column's name; several columns may have the same.
	 */
	public void setCtrlName(String ctrlName)
	{
		setNameDirect(ctrlName);
	}

	public String getVariableName()
	{
		return m_VariableName;
	}

	public void setVariableName(String variableName)
	{
		m_VariableName = variableName;
	}

	public int getVariableIndex()
	{
		return m_VariableIndex;
	}

	public void setVariableIndex(int variableIndex)
	{
		m_VariableIndex = variableIndex;
	}

	/**
	 * The longest text the column prints; 0 or less for no limit.
	 */
	public int getMaxLength()
	{
		return m_MaxLength;
	}

	public void setMaxLength(int maxLength)
	{
		m_MaxLength = maxLength;
	}

	/**
	 * Whether the value is trimmed and its inner spaces replaced by SpaceChar.
	 */
	public boolean getRemoveSpace()
	{
		return m_RemoveSpace;
	}

	public void setRemoveSpace(boolean removeSpace)
	{
		m_RemoveSpace = removeSpace;
	}

	/**
	 * Replaces spaces when RemoveSpace is set, and pads values to MaxLength.
	 */
	public String getSpaceChar()
	{
		return m_SpaceChar;
	}

	public void setSpaceChar(String spaceChar)
	{
		m_SpaceChar = spaceChar;
	}

	public boolean getRemoveQuotation()
	{
		return m_RemoveQuotation;
	}

	public void setRemoveQuotation(boolean removeQuotation)
	{
		m_RemoveQuotation = removeQuotation;
	}

	public Object readValue()
	{
		return m_Value;
	}

	public void writeValue(Object value)
	{
		m_Value = value;
	}

	public void assign(JLbsNamedItem src)
	{
		super.assign(src);
		if (src instanceof JLbsReportSectionColumn)
		{
			JLbsReportSectionColumn col = (JLbsReportSectionColumn) src;
			m_VariableName = col.m_VariableName;
			m_VariableIndex = col.m_VariableIndex;
			m_MaxLength = col.m_MaxLength;
			m_RemoveSpace = col.m_RemoveSpace;
			m_SpaceChar = col.m_SpaceChar;
			m_RemoveQuotation = col.m_RemoveQuotation;
			// The runtime value is copied too, so the assigned column reads the same object as its
			// source.
			m_Value = col.m_Value;
		}
	}
}
