package com.eltevan.customization.report.misc;

/**
 * Plain name and description pair; both stay null until set.
 */
public class JLbsIDERunInfo
{
	protected String m_Name;
	protected String m_Description;

	public JLbsIDERunInfo()
	{
		super();
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return m_Description;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return m_Name;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		m_Description = description;
	}

	/**
	 * @param m_Name
	 *            the name to set
	 */
	public void setName(String m_Name)
	{
		this.m_Name = m_Name;
	}
}
