package com.eltevan.syntaxedit.tokenmarker;

/**
 * One run of characters of a line with the same kind; a marker returns a line's tokens as a list
 * linked through next. The line and x position (offset in the line) are set once the token is
 * placed in an expression token list.
 */
public class Token
{
	public static final byte NULL = 0;
	public static final byte KEYWORD1 = 1;
	public static final byte KEYWORD2 = 2;
	public static final byte KEYWORD3 = 3;
	public static final byte LITERAL1 = 4;
	public static final byte LITERAL2 = 5;
	public static final byte OPERATOR = 6;
	public static final byte INVALID = 7;
	/**
	 * One more than the highest id; colour arrays are sized with it.
	 */
	public static final int ID_COUNT = 8;

	/**
	 * In characters, and always 1 or more for tokens made by addToken.
	 */
	public int length;
	public byte id;
	public Token next;
	/**
	 * -1 until setPosition is called.
	 */
	private int m_Line = -1;
	private int m_XPos = -1;

	public Token(int length, byte id)
	{
		this.length = length;
		this.id = id;
	}

	public int getLine()
	{
		return m_Line;
	}

	public int getXPos()
	{
		return m_XPos;
	}

	public void setPosition(int line, int xPos)
	{
		m_Line = line;
		m_XPos = xPos;
	}
}
