/*
 * Holds one stylesheet class, a font, text colour and horizontal alignment under a class name, and
 * writes it as a CSS rule with toStyleDef. Colours become #rrggbb hex from their red, green and
 * blue parts.
 */
package com.eltevan.reporting.render;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

public class JLbsStyleSheetEntry
{
	private Font m_Font;
	/**
	 * Class name in stylesheet
	 */
	private String m_Name;
	private Color m_Color;
	private int m_HorzAlign;
	
	public JLbsStyleSheetEntry(Font f, Color cl, int horzAlign, String name)
	{
		m_Font = f;
		m_Name = name;
		m_Color = cl;
		m_HorzAlign = horzAlign;
	}
	
	public Font getFont()
	{
		return m_Font;
	}
	
	public String getName()
	{
		return m_Name;
	}
	
	public void setFont(Font font)
	{
		m_Font = font;
	}

	public void setName(String name)
	{
		m_Name = name;
	}
	
	public Color getColor()
	{
		return m_Color;
	}

	public int getHorzAlign()
	{
		return m_HorzAlign;
	}
	
	public void setColor(Color color)
	{
		this.m_Color = color;
	}
	
	public void setHorzAlign(int horzAlign)
	{
		m_HorzAlign = horzAlign;
	}

	/**
	 * A null font never matches; a null colour matches only an entry whose colour is also null.
	 */
	public boolean equals(Font f, Color cl, int horzAlign)
	{
		// Alignment and a null font are checked first, so m_Font is only ever compared with a
		// non-null font.
		if ((horzAlign != m_HorzAlign) || (f == null))
			return false;

		if (!m_Font.equals(f) || (m_Color == null ? cl != null : !m_Color.equals(cl)))
			return false;
		return true;
	}
	
	/**
	 * Example: name s1, bold 12-point Arial, pure red and RIGHT give .s1 {
	 * font-family:Arial;font-size:12px;font-weight:bold;color:#ff0000;text-align:right;overflow:
	 * hidden;text-overflow:clip;position:absolute }. Left or any other alignment adds no
	 * text-align.
	 */
	public String toStyleDef()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append(".");
		buffer.append(m_Name);
		buffer.append(" { font-family:");
		buffer.append(m_Font.getName());
		buffer.append(";font-size:");
		buffer.append(m_Font.getSize());
		buffer.append("px");
		int style = m_Font.getStyle();
		if (style != Font.PLAIN) {
			if ((style & Font.BOLD) == Font.BOLD)
				buffer.append(";font-weight:bold");
			if ((style & Font.ITALIC) == Font.ITALIC)
				buffer.append(";font-style:italic");
		}
		// A null colour writes no colour, as the inline style does (JLbsHtmlHelper.getTextColor).
		if (m_Color != null) {
			buffer.append(";color:");
			buffer.append(getColor(m_Color));
		}
		if (m_HorzAlign == SwingConstants.RIGHT)
			buffer.append(";text-align:right");
		else if (m_HorzAlign == SwingConstants.CENTER)
			buffer.append(";text-align:center");

		buffer.append(";overflow: hidden");
		buffer.append(";text-overflow:clip");
		buffer.append(";position:absolute }");
		
		return buffer.toString();
	}
	
	/**
	 * Alpha is ignored; a null colour gives the word white.
	 */
	public static String getColor(Color cl)
	{
		if (cl != null) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("#");
			buffer.append(getHex(cl.getRed()));
			buffer.append(getHex(cl.getGreen()));
			buffer.append(getHex(cl.getBlue()));
			return buffer.toString();
		}
		return "white";
	}

	/**
	 * Pads to two digits so each colour part fills its slot, for example 10 gives 0a; Color parts
	 * are 0..255, so the result never exceeds two digits.
	 */
	private static String getHex(int value)
	{
        String hex = Integer.toHexString(value);
		if (hex.length() < 2)
			hex = "0" + hex;
        return hex;
	}
}
