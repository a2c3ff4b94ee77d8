package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A link a control can carry (its URLTemplateName names the item): of type 0 application, 1 web
 * address (SourceName), 2 document or 3 custom, with the variable whose value the link passes.
 */
public class JLbsReportURLItem extends JLbsNamedItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * 0 application, 1 web address, 2 document, 3 custom; nothing here keeps it within that range.
	 */
	protected int m_URLType;
	protected String m_VariableName;
	protected String m_SourceName;

	public int getURLType()
	{
		return m_URLType;
	}

	public void setURLType(int type)
	{
		m_URLType = type;
	}

	public String getVariableName()
	{
		return m_VariableName;
	}

	public void setVariableName(String variableName)
	{
		m_VariableName = variableName;
	}

	public String getSourceName()
	{
		return m_SourceName;
	}

	public void setSourceName(String sourceName)
	{
		m_SourceName = sourceName;
	}

	public void assign(JLbsNamedItem src)
	{
		super.assign(src);
		// From any other item type only the base fields come over; type, variable and source keep
		// their values.
		if (src instanceof JLbsReportURLItem)
		{
			JLbsReportURLItem item = (JLbsReportURLItem) src;
			m_URLType = item.m_URLType;
			m_VariableName = item.m_VariableName;
			m_SourceName = item.m_SourceName;
		}
	}
}
