/*
 * Turns text with '\n' into HTML with a <br> per break, so JLabel shows several lines. m_Text
 * keeps the raw text, which autosize splits and measures line by line with the label's font.
 */
package com.eltevan.controls;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * A label whose text may hold several lines separated by '\n'.
 */
public class JLbsLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	private String m_Text;

	public JLbsLabel()
	{
		super();
	}

	public JLbsLabel(String text)
	{
		super();
		setText(text);
	}

	public void setText(String text)
	{
		m_Text = text;
		if (text != null && text.indexOf('\n') >= 0)
		{
			StringBuilder buffer = new StringBuilder("<html>");
			// The -1 limit keeps trailing empty parts, so "a\n" gives "a" and "" and the blank
			// last line stays.
			String[] lines = text.split("\n", -1);
			for (int i = 0; i < lines.length; i++)
			{
				if (i > 0)
					buffer.append("<br>");
				// Escaping makes '&', '<' and '>' show as text and not as HTML markup.
				buffer.append(lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			super.setText(buffer.append("</html>").toString());
		}
		else
			super.setText(text);
	}

	/**
	 * Sizes the label to fit its text, line by line.
	 */
	public void autosize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int width = 0;
		int lines = 0;
		if (m_Text != null)
		{
			String[] parts = m_Text.split("\n", -1);
			lines = parts.length;
			for (int i = 0; i < parts.length; i++)
				width = Math.max(width, fm.stringWidth(parts[i]));
		}
		Dimension d = getPreferredSize();
		// Takes the larger of the measured and the preferred size, so two lines of height 16 give
		// at least 32 pixels.
		setSize(Math.max(width, d.width), Math.max(lines * fm.getHeight(), d.height));
	}
}
