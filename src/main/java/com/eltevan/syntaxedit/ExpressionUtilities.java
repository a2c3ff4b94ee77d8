package com.eltevan.syntaxedit;

import com.eltevan.syntaxedit.tokenmarker.Token;

import java.awt.Color;
import java.awt.Font;

/**
 * Defaults of the syntax editor: the colour of each token kind and the font. A JEditTextArea
 * takes them when it is created.
 */
public final class ExpressionUtilities
{
	private static Color[] ms_TokenColors;
	private static Font ms_Font;

	/**
	 * Filled when the class loads, so the getters never return null.
	 */
	static
	{
		setSyntaxPackDefaults();
	}

	private ExpressionUtilities()
	{
	}

	public static void setSyntaxPackDefaults()
	{
		Color[] colors = new Color[Token.ID_COUNT];
		colors[Token.NULL] = Color.black;
		colors[Token.KEYWORD1] = new Color(0x00, 0x00, 0xC0);
		colors[Token.KEYWORD2] = new Color(0x80, 0x00, 0x80);
		colors[Token.KEYWORD3] = new Color(0x00, 0x80, 0x00);
		colors[Token.LITERAL1] = new Color(0xA0, 0x20, 0x00);
		colors[Token.LITERAL2] = new Color(0x00, 0x70, 0x90);
		colors[Token.OPERATOR] = new Color(0x40, 0x40, 0x40);
		colors[Token.INVALID] = Color.red;
		ms_TokenColors = colors;
		ms_Font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
	}

	/**
	 * Each editor gets its own copy. A later setSyntaxPackDefaults call only affects editors
	 * created after it.
	 */
	static Color[] getTokenColors()
	{
		return ms_TokenColors.clone();
	}

	static Font getFont()
	{
		return ms_Font;
	}
}
