package com.eltevan.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A grid of rows and columns filled row by row, like GridLayout, but each column is as wide as
 * its widest component and each row as high as its highest; the last column takes the width left.
 * A row count of 0 means as many rows as the components need.
 */
public class JLbsGridLayout implements LayoutManager
{
	private final int m_Rows;
	private final int m_Cols;
	private final int m_HGap;
	private final int m_VGap;

	public JLbsGridLayout(int rows, int cols)
	{
		this(rows, cols, 4, 2);
	}

	public JLbsGridLayout(int rows, int cols, int hgap, int vgap)
	{
		m_Rows = rows;
		// At least one column, so the divisions and modulo by m_Cols stay valid.
		m_Cols = Math.max(1, cols);
		m_HGap = hgap;
		m_VGap = vgap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private int rowCount(Container parent)
	{
		// Rounds up: 7 components in 3 columns need 3 rows.
		int needed = (parent.getComponentCount() + m_Cols - 1) / m_Cols;
		// m_Rows is a minimum; extra components add rows, never columns. Surplus rows stay empty
		// with height 0 but still get gaps.
		return Math.max(m_Rows, needed);
	}

	/**
	 * @return column widths followed by row heights
	 */
	private int[][] measure(Container parent, boolean preferred)
	{
		int rows = rowCount(parent);
		int[] widths = new int[m_Cols];
		int[] heights = new int[rows];
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// Component i goes to column i % cols and row i / cols.
			widths[i % m_Cols] = Math.max(widths[i % m_Cols], d.width);
			heights[i / m_Cols] = Math.max(heights[i / m_Cols], d.height);
		}
		return new int[][] { widths, heights };
	}

	private Dimension size(Container parent, boolean preferred)
	{
		int[][] m = measure(parent, preferred);
		Insets in = parent.getInsets();
		int width = in.left + in.right + m_HGap * (m_Cols - 1);
		for (int w : m[0])
			width += w;
		// Gaps go only between rows; max covers a grid with no rows.
		int height = in.top + in.bottom + m_VGap * Math.max(0, m[1].length - 1);
		for (int h : m[1])
			height += h;
		return new Dimension(width, height);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		// Layout always uses preferred sizes, even when the container is smaller.
		int[][] m = measure(parent, true);
		Insets in = parent.getInsets();
		int[] widths = m[0];
		int used = m_HGap * (m_Cols - 1);
		for (int i = 0; i < m_Cols - 1; i++)
			used += widths[i];
		// The last column takes what is left, 0 when the other columns already fill the width.
		widths[m_Cols - 1] = Math.max(0, parent.getWidth() - in.left - in.right - used);
		int y = in.top;
		for (int row = 0; row < m[1].length; row++)
		{
			int x = in.left;
			for (int col = 0; col < m_Cols; col++)
			{
				int index = row * m_Cols + col;
				if (index < parent.getComponentCount())
					parent.getComponent(index).setBounds(x, y, widths[col], m[1][row]);
				x += widths[col] + m_HGap;
			}
			y += m[1][row] + m_VGap;
		}
	}
}
