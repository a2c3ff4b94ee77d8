package com.eltevan.customization.report.designer;

import java.io.Serializable;

/**
 * Insets of a section's frame from the section edges, in pixels. A change repaints the owning
 * section.
 */
public class JLbsSectionMargins implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_Left;
	private int m_Top;
	private int m_Right;
	private int m_Bottom;

	/**
	 * Not serialized: a deserialized copy, like one built with the no-argument constructor, has no
	 * section, and its setters repaint nothing.
	 */
	private transient JLbsReportSection m_Section;

	public JLbsSectionMargins()
	{
		super();
	}

	public JLbsSectionMargins(JLbsReportSection section)
	{
		super();
		m_Section = section;
	}

	public int getLeft()
	{
		return m_Left;
	}

	public void setLeft(int left)
	{
		m_Left = left;
		// Each setter repaints on its own, so setting all four sides repaints four times.
		invalidateSection();
	}

	public int getTop()
	{
		return m_Top;
	}

	public void setTop(int top)
	{
		m_Top = top;
		invalidateSection();
	}

	public int getRight()
	{
		return m_Right;
	}

	public void setRight(int right)
	{
		m_Right = right;
		invalidateSection();
	}

	public int getBottom()
	{
		return m_Bottom;
	}

	public void setBottom(int bottom)
	{
		m_Bottom = bottom;
		invalidateSection();
	}

	private void invalidateSection()
	{
		if (m_Section != null)
			m_Section.invalidateParent();
	}

	/**
	 * Shown as the property's text in the property grid, e.g. "1, 2, 3, 4" for left, top, right
	 * and bottom.
	 */
	public String toString()
	{
		return m_Left + ", " + m_Top + ", " + m_Right + ", " + m_Bottom;
	}
}
