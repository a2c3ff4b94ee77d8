package com.eltevan.reporting;

import java.io.Serializable;

/**
 * Text printed faded behind every page of a report. Orientation 3 draws it diagonally across
 * the page, 4 horizontally; the vertical alignment (1 top, 0 centre, 3 bottom) places the
 * horizontal one.
 */
public class JLbsWatermark implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int ORIENTATION_DIAGONAL = 3;
	public static final int ORIENTATION_HORIZONTAL = 4;

	private String m_WatermarkText;
	/**
	 * A new watermark is diagonal and vertically centred.
	 */
	private int m_WatermarkOrientation = ORIENTATION_DIAGONAL;
	private int m_VertAlignment = 0;

	public String getWatermarkText()
	{
		return m_WatermarkText;
	}

	public void setWatermarkText(String text)
	{
		m_WatermarkText = text;
	}

	public int getWatermarkOrientation()
	{
		return m_WatermarkOrientation;
	}

	public void setWatermarkOrientation(int orientation)
	{
		m_WatermarkOrientation = orientation;
	}

	public int getVertAlignment()
	{
		return m_VertAlignment;
	}

	public void setVertAlignment(int alignment)
	{
		m_VertAlignment = alignment;
	}

	/**
	 * The text the property grid shows for the watermark row.
	 */
	public String toString()
	{
		// Null text shows as an empty row rather than as "null".
		return m_WatermarkText != null ? m_WatermarkText : "";
	}
}
