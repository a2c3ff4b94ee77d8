package com.eltevan.controls;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.function.ToDoubleFunction;

import com.lowagie.text.pdf.BaseFont;

/**
 * A text broken into lines: at its line breaks and, given a width, between words so that no line
 * is wider (a word wider than the width is broken between characters).
 */
public class JLbsWrappedText
{
	private final String m_Text;
	private final ToDoubleFunction<String> m_Measure;
	private final float m_LineHeight;
	/**
	 * Rebuilt by every wrap(). It always holds at least one line; empty text gives one empty line.
	 */
	private ArrayList<String> m_Lines;
	private float m_Width;

	/**
	 * Breaks the text at its line breaks only; wrap() breaks it to a width.
	 */
	public JLbsWrappedText(final FontMetrics fm, String text)
	{
		// A null text reads as empty.
		m_Text = text != null ? text : "";
		m_Measure = new ToDoubleFunction<String>()
		{
			public double applyAsDouble(String s)
			{
				return fm.stringWidth(s);
			}
		};
		m_LineHeight = fm.getHeight();
		wrap(0);
	}

	/**
	 * Breaks the text to the width, measured in the PDF font at the size.
	 */
	public JLbsWrappedText(final BaseFont font, final float size, String text, float width)
	{
		m_Text = text != null ? text : "";
		m_Measure = new ToDoubleFunction<String>()
		{
			public double applyAsDouble(String s)
			{
				return font.getWidthPoint(s, size);
			}
		};
		m_LineHeight = font.getFontDescriptor(BaseFont.ASCENT, size) - font.getFontDescriptor(BaseFont.DESCENT, size);
		wrap(width);
	}

	/**
	 * Breaks the text again to the width; 0 or less breaks only at line breaks.
	 */
	public void wrap(float width)
	{
		m_Width = width;
		m_Lines = new ArrayList<String>();
		// The limit of -1 keeps trailing empty parts, so "a\n" gives two lines and blank lines are
		// kept.
		String[] paragraphs = m_Text.split("\r\n|\n|\r", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			if (width <= 0)
			{
				m_Lines.add(paragraphs[p]);
				continue;
			}
			String line = "";
			// Runs of spaces give empty words, so spacing inside a line is kept while it fits.
			String[] words = paragraphs[p].split(" ", -1);
			for (int w = 0; w < words.length; w++)
			{
				// The first word starts the line without a leading space.
				String candidate = w == 0 ? words[w] : line + " " + words[w];
				if (m_Measure.applyAsDouble(candidate) <= width)
				{
					line = candidate;
					continue;
				}
				// When the first word already overflows, there is no earlier line to flush.
				if (w > 0)
					m_Lines.add(line);
				line = words[w];
				// A word still too wide is cut into the longest prefixes that fit. Each prefix
				// keeps at least one character (cut stops at 1), so the loop always advances. The
				// remainder stays open for the next words.
				while (line.length() > 1 && m_Measure.applyAsDouble(line) > width)
				{
					int cut = line.length() - 1;
					while (cut > 1 && m_Measure.applyAsDouble(line.substring(0, cut)) > width)
						cut--;
					m_Lines.add(line.substring(0, cut));
					line = line.substring(cut);
				}
			}
			// The last line of each paragraph always goes in, even when empty.
			m_Lines.add(line);
		}
	}

	public float getWidth()
	{
		return m_Width;
	}

	public int getLineCount()
	{
		return m_Lines.size();
	}

	public String getLine(int index)
	{
		return m_Lines.get(index);
	}

	public float getLineHeight()
	{
		return m_LineHeight;
	}

	/**
	 * @return the width of the widest line and the height of all lines
	 */
	public Dimension getSize()
	{
		double width = 0;
		for (String line : m_Lines)
			width = Math.max(width, m_Measure.applyAsDouble(line));
		// Rounded up, so the size never cuts off a fractional width.
		return new Dimension((int) Math.ceil(width), (int) Math.ceil(m_LineHeight * m_Lines.size()));
	}

	public int getLineWidth(int index)
	{
		return (int) Math.ceil(m_Measure.applyAsDouble(m_Lines.get(index)));
	}
}
