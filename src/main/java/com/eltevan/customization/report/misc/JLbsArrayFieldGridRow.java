package com.eltevan.customization.report.misc;

/**
 * One row of the array field dialog's grid: a report variable's id, name and description, and
 * whether the user ticked it.
 */
public class JLbsArrayFieldGridRow
{
	/**
	 * False until the user ticks the row.
	 */
	private boolean m_Selected;
	/**
	 * An Integer rather than an int, so a row can be without an id.
	 */
	private Integer m_Id;
	private String m_Name;
	private String m_Description;

	public boolean isSelected()
	{
		return m_Selected;
	}

	public void setSelected(boolean selected)
	{
		m_Selected = selected;
	}

	public Integer getId()
	{
		return m_Id;
	}

	public void setId(Integer id)
	{
		m_Id = id;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}
}
