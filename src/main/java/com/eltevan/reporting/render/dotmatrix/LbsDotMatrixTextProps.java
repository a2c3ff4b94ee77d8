/*
 * Holds dot-matrix text settings as three values: a font code, a pitch size and a bit set of style
 * options built from the flag constants below. setFont(Font) derives all three from an AWT font,
 * while the other setters change one value at a time, with option bits set and tested through
 * SetUtil. getClone, equals and hashCode all work on the same three fields, so copies compare and
 * hash alike.
 */
package com.eltevan.reporting.render.dotmatrix;

import com.eltevan.util.SetUtil;

import java.awt.Font;

public class LbsDotMatrixTextProps {
	//dot matrix text options
	static public final int BOLD = 1;
	static public final int ITALIC = 2;
	static public final int UNDERLINED = 4;
	static public final int SUB_SCRIPT = 8;
	static public final int SUPER_SCRIPT = 16;
	static public final int DOUBLE_STRIKE = 32;
	static public final int DOUBLE_WIDE = 64;
	static public final int PROPORTIONAL = 128;
	static public final int CONDENSED = 256;
	//pitch size can be 10, 12, 15, 17 or 20
	public int m_PitchSize = 12;
	private int m_Font = 0;
	private int m_Options = 0;
	public LbsDotMatrixTextProps(Font font) {
		setFont(font);
	}
	public LbsDotMatrixTextProps() {
		this(null);
	}
	public int getFont() {
		return m_Font;
	}
	public void setFont(int font) {
		m_Font = font;
	}
	public void setFont(Font font) {
		if (font == null) {
			return;
		}
		
		// BOLD and ITALIC follow the font, but other option bits are kept as they were.
		m_Options = SetUtil.toggleOption(m_Options, BOLD, font.isBold());
		m_Options = SetUtil.toggleOption(m_Options, ITALIC, font.isItalic());
		String family = font.getName().toLowerCase();
		// Courier is checked first, and roman before serif, so a name like "Times New Roman" gets
		// 0 rather than matching "serif".
		if (family.indexOf("courier") >= 0) {
			m_Font = 2;
		}
		else if (family.indexOf("roman") >= 0) {
			m_Font = 0;
		}
		else if (family.indexOf("serif") >= 0) {
			m_Font = 1;
		}	
		else {
			m_Font = 0;
		}
		int fontSize = font.getSize();
		// The point size is turned into a count that the pitch is chosen from. Size 8 gives
		// floor(9 * 1.67) = 15, so pitch 17, and size 12 gives floor(10.02) = 10, so pitch 10.
		fontSize = (int)Math.floor(72.0 / fontSize * 1.67);			
		//calculate pitch size
		if (fontSize <= 11) {
			m_PitchSize = 10;
		}
		else if (fontSize < 13) {
			m_PitchSize = 12;
		}
		else if (fontSize < 15) {
			m_PitchSize = 15;
		}
		else if (fontSize < 17) {
			m_PitchSize = 17;
		}
		else {
			m_PitchSize = 20;
		}
		// Large fonts also get DOUBLE_WIDE. Size 18 gives floor(6.68) = 6, so pitch 10 plus double
		// width. This bit is only ever turned on here, never cleared.
		if (fontSize < 7) {
			m_Options = SetUtil.toggleOption(m_Options, DOUBLE_WIDE, true);
		}
	}
	public int getOptions() {
		return m_Options;
	}
	public void setOptions(int options) {
		m_Options = options;
	}
	public int getPitchSize() {
		return m_PitchSize;
	}
	public void setPitchSize(int pitchSize) {
		m_PitchSize = pitchSize;
	}
	public void setCondensed(boolean b) {
		m_Options = SetUtil.toggleOption(m_Options, CONDENSED, b);
	}
	public void setBold(boolean b) {
		m_Options = SetUtil.toggleOption(m_Options, BOLD, b);
	}
	public void setItalic(boolean b) {
		m_Options = SetUtil.toggleOption(m_Options, ITALIC, b);
	}
	public void setUnderlined(boolean b) {
		m_Options = SetUtil.toggleOption(m_Options, UNDERLINED, b);
	}
	public boolean isBold() {
		return SetUtil.isOptionSet(m_Options, BOLD);
	}
	public boolean isItalic() {
		return SetUtil.isOptionSet(m_Options, ITALIC);
	}
	public boolean isUnderLined() {
		return SetUtil.isOptionSet(m_Options, UNDERLINED);
	}
	public boolean isCondensed() {
		return SetUtil.isOptionSet(m_Options, CONDENSED);
	}
	public LbsDotMatrixTextProps getClone() {
		// The no-argument constructor passes a null font, so setFont returns early and the copied
		// fields fully define the clone.
		LbsDotMatrixTextProps result = new LbsDotMatrixTextProps();
		result.m_Font = m_Font;
		result.m_Options = m_Options;
		result.m_PitchSize = m_PitchSize;
		return result;
	}
	public static void main(String[] args) {
		LbsDotMatrixTextProps t = new LbsDotMatrixTextProps();
		t.setFont(new Font("Courier", Font.PLAIN, 8));
	}
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof LbsDotMatrixTextProps)) {
			return false;
		}
		LbsDotMatrixTextProps p = (LbsDotMatrixTextProps) obj;
		if (p.m_Options == m_Options && p.m_Font == m_Font && p.m_PitchSize == m_PitchSize) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return (m_Options * 31 + m_Font) * 31 + m_PitchSize;
	}

}
