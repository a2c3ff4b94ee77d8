/*
 * Builds CSS inline style fragments from fonts, colors and alignment. Each fragment starts with a
 * semicolon, so callers can concatenate them, and each method returns an empty string when it has
 * nothing to emit. htmlEncode passes straight through to the shared formatter.
 */
package com.eltevan.reporting.document;

import com.eltevan.excel.JLbsHTMLFormatter;
import com.eltevan.reporting.render.JLbsStyleSheetEntry;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Helper methods for building HTML style content.
 */
public class JLbsHtmlHelper {
	public static String htmlEncode(String str, int maxLength) {
		return JLbsHTMLFormatter.htmlEncode(str, maxLength);
	}
	
	public static String getFontStyle(Font f, boolean addDefaults) {
		
		if (f != null) {
			StringBuilder styleBuffer = new StringBuilder();
			// With addDefaults, a Tahoma face name (any letter case) and a size of 10 are left out
			// of the output. Without addDefaults, a plain 12-point font gives
			// ";font-family:<name>;font-size:12px".
			if(!(addDefaults && JLbsStringUtil.areEqualNoCase(f.getFontName(), "Tahoma"))){
				styleBuffer.append(";font-family:");
				styleBuffer.append(f.getFontName());
			}
			if (!(addDefaults && f.getSize() == 10)) {
				styleBuffer.append(";font-size:");
				styleBuffer.append(f.getSize());
				// The AWT point size is written unchanged with a px suffix.
				styleBuffer.append("px");
			}
			
			int fontStyle = f.getStyle();
			
			// Only bold and italic are mapped, and a plain style adds nothing.
			if (fontStyle != 0) {
				if ((fontStyle & Font.BOLD) == Font.BOLD) {
					styleBuffer.append(";font-weight:bold");
				}
				if ((fontStyle & Font.ITALIC) == Font.ITALIC) {
					styleBuffer.append(";font-style:italic");
				}
			}
			
			return styleBuffer.toString();
		}
		
		return "";
	}

	public static String getTextColor(Color cl) {
		
		// The alpha byte is masked off, so black at any alpha emits no color rule.
		if (cl != null && (cl.getRGB() & 0xFFFFFF) != 0) {
			return new StringBuilder(";color:").append(JLbsStyleSheetEntry.getColor(cl)).toString();
		}
		
		return "";
	}

	public static String getBkColor(Color cl, boolean bOpaque) {
		
		// A transparent control gets no background rule, even when it has a color.
		if (bOpaque && cl != null) {
			return new StringBuilder(";background-color:").append(JLbsStyleSheetEntry.getColor(cl)).toString();
		}
		
		return "";
	}
	
	public static String getAlignment(int alignment) {
		// Left, leading and any other alignment value emit nothing.
		if (alignment == SwingConstants.RIGHT) {
			return ";text-align:right";
		} else if (alignment == SwingConstants.CENTER) {
			return ";text-align:center";
		} 	
		return "";
	}
}
