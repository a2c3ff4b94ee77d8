/*
 * Holds the default appearance for new controls: font name and size, plus background, foreground
 * and border colors. The constructor sets Tahoma at size 8, white background, black foreground and
 * black border. The setters store whatever they are given, null included, without any check.
 */
package com.eltevan.customization.report.misc;

import java.awt.Color;

public class JLbsIDEControlDefaults {
	protected String m_FontName;
	protected int m_FontSize;
	protected Color m_BkColor;
	protected Color m_ForeColor;
	protected Color m_BorderColor;
	
	//***********************************************
	public JLbsIDEControlDefaults() {
		super();

		m_FontName = "Tahoma";
		m_FontSize = 8;
		m_BkColor = Color.WHITE;
		m_ForeColor = Color.BLACK;
		m_BorderColor = Color.BLACK;
	}

	public Color getBkColor() {
		return m_BkColor;
	}

	public Color getBorderColor() {
		return m_BorderColor;
	}

	public String getFontName() {
		return m_FontName;
	}

	public int getFontSize() {
		return m_FontSize;
	}

	public Color getForeColor() {
		return m_ForeColor;
	}

	public void setBkColor( Color color ) {
		m_BkColor = color;
	}

	public void setBorderColor( Color color ) {
		m_BorderColor = color;
	}

	public void setFontName( String fontName ) {
		m_FontName = fontName;
	}

	public void setFontSize( int fontSize ) {
		m_FontSize = fontSize;
	}

	public void setForeColor( Color color ) {
		m_ForeColor = color;
	}

}
