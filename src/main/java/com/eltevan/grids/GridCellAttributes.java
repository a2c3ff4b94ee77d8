package com.eltevan.grids;

import java.awt.Color;
import java.awt.Font;

/**
 * How a cell is drawn. Alignments are SwingConstants values (2 left, 0 center, 4 right). A
 * decoration of type 1 is a check box showing the cell's value; draw option 2 draws the
 * decoration without the text.
 */
public class GridCellAttributes
{
	protected Color m_CellColor;
	protected Color m_TextColor;
	protected Font m_Font;
	/**
	 * 2 is SwingConstants.LEFT; the decoration starts left-aligned too.
	 */
	protected int m_HorizontalAlignment = 2;
	/**
	 * Starts at 0; type 1 draws a check box for the value.
	 */
	protected int m_DecorationType;
	protected int m_DecorationAlignment = 2;
	/**
	 * Starts at 0; option 2 leaves the text out and draws only the decoration.
	 */
	protected int m_DrawOptions;

	/**
	 * Colors and font are stored as given; alignments, decoration and draw options keep their
	 * defaults.
	 */
	public GridCellAttributes(Color cellColor, Color textColor, Font font)
	{
		m_CellColor = cellColor;
		m_TextColor = textColor;
		m_Font = font;
	}

	public Color getCellColor()
	{
		return m_CellColor;
	}

	public void setCellColor(Color color)
	{
		m_CellColor = color;
	}

	public Color getTextColor()
	{
		return m_TextColor;
	}

	public void setTextColor(Color color)
	{
		m_TextColor = color;
	}

	public Font getFont()
	{
		return m_Font;
	}

	public void setFont(Font font)
	{
		m_Font = font;
	}

	public int getHorizontalAlignment()
	{
		return m_HorizontalAlignment;
	}

	public void setHorizontalAlignment(int alignment)
	{
		m_HorizontalAlignment = alignment;
	}

	public int getDecorationType()
	{
		return m_DecorationType;
	}

	public void setDecorationType(int type)
	{
		m_DecorationType = type;
	}

	public int getDecorationAlignment()
	{
		return m_DecorationAlignment;
	}

	public void setDecorationAlignment(int alignment)
	{
		m_DecorationAlignment = alignment;
	}

	public int getDrawOptions()
	{
		return m_DrawOptions;
	}

	public void setDrawOptions(int options)
	{
		m_DrawOptions = options;
	}
}
