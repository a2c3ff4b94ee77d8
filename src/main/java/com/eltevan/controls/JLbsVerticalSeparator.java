/*
 * Paints a two-pixel etched line, centred vertically and spanning the full width, in the look and
 * feel's separator colours.
 */
package com.eltevan.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A thin etched line between parts of a dialog, as wide as its container lets it.
 */
public class JLbsVerticalSeparator extends JComponent
{
	private static final long serialVersionUID = 1L;

	public JLbsVerticalSeparator()
	{
		super();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(2, 2);
	}

	protected void paintComponent(Graphics g)
	{
		Color shadow = UIManager.getColor("Separator.foreground");
		Color highlight = UIManager.getColor("Separator.background");
		// Centres the pair of lines: a height of 10 puts them at rows 4 and 5.
		int y = (getHeight() - 2) / 2;
		// Gray and white are used when no separator colours are defined.
		g.setColor(shadow != null ? shadow : Color.GRAY);
		g.drawLine(0, y, getWidth() - 1, y);
		g.setColor(highlight != null ? highlight : Color.WHITE);
		g.drawLine(0, y + 1, getWidth() - 1, y + 1);
	}
}
