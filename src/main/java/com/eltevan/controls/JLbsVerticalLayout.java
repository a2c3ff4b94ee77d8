/*
 * Places a container's visible children in one column; the preferred and minimum sizes come from
 * the same sum of child heights and gaps, while layout always uses preferred heights, whatever the
 * container's actual height.
 */
package com.eltevan.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at their preferred heights, each as wide as the
 * container less the margin on both sides, with the gap between them.
 */
public class JLbsVerticalLayout implements LayoutManager
{
	private final int m_VGap;
	private final int m_Margin;

	public JLbsVerticalLayout()
	{
		this(5, 0);
	}

	public JLbsVerticalLayout(int vgap, int margin)
	{
		m_VGap = vgap;
		m_Margin = margin;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private Dimension size(Container parent, boolean preferred)
	{
		Insets in = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (Component c : parent.getComponents())
			if (c.isVisible())
			{
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		// Gaps fall only between components: three visible ones at gap 5 add 10, and the max keeps
		// an empty container from adding a negative gap.
		height += Math.max(0, count - 1) * m_VGap;
		return new Dimension(width + 2 * m_Margin + in.left + in.right, height + in.top + in.bottom);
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
		Insets in = parent.getInsets();
		// Every child gets this same width and ignores its own preferred width.
		int width = parent.getWidth() - in.left - in.right - 2 * m_Margin;
		int y = in.top;
		for (Component c : parent.getComponents())
			if (c.isVisible())
			{
				int h = c.getPreferredSize().height;
				c.setBounds(in.left + m_Margin, y, width, h);
				y += h + m_VGap;
			}
	}
}
