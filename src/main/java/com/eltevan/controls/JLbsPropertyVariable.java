package com.eltevan.controls;

import java.util.Comparator;

/**
 * A report variable offered in a property combo: its name and description. It shows the
 * description, or the name while it is being processed (matched by name) or has no description.
 */
public class JLbsPropertyVariable
{
	/**
	 * Orders by the shown text (description, else name), ignoring case.
	 */
	public static final Comparator<JLbsPropertyVariable> comparator = new Comparator<JLbsPropertyVariable>()
	{
		public int compare(JLbsPropertyVariable v1, JLbsPropertyVariable v2)
		{
			// Ignores the processing flag, so the order can differ from the toString texts.
			return v1.getShownText().compareToIgnoreCase(v2.getShownText());
		}
	};

	private String m_Name;
	private String m_Description;
	private boolean m_Processing;

	public JLbsPropertyVariable()
	{
		super();
	}

	public JLbsPropertyVariable(String name, String description)
	{
		m_Name = name;
		m_Description = description;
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

	public void setProcessing(boolean processing)
	{
		m_Processing = processing;
	}

	private String getShownText()
	{
		// An empty description counts as none; with no name either the text is "".
		String text = (m_Description == null || m_Description.length() == 0) ? m_Name : m_Description;
		return text != null ? text : "";
	}

	public String toString()
	{
		// While processing the name is shown so the entry can be matched by name.
		return m_Processing ? (m_Name != null ? m_Name : "") : getShownText();
	}
}
