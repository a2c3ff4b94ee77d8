package com.eltevan.syntaxedit.tokenmarker;

import javax.swing.text.Segment;

/**
 * Splits a line of text into tokens. Subclasses scan the line in markLine and report each run
 * with addToken, in order, so that the token lengths add up to the line length.
 */
public abstract class TokenMarker
{
	/**
	 * Each markTokens call starts a new list of new tokens. A list returned earlier is not
	 * touched, but a marker must finish one line before marking another.
	 */
	private Token m_First;
	private Token m_Last;

	/**
	 * Returns the first token of the line, or null for an empty line. lineIndex is the line's
	 * index in its document; markers without state carried across lines do not need it.
	 */
	public Token markTokens(Segment line, int lineIndex)
	{
		m_First = null;
		m_Last = null;
		markLine(line, lineIndex);
		return m_First;
	}

	protected abstract void markLine(Segment line, int lineIndex);

	protected void addToken(int length, byte id)
	{
		// Runs of 0 or less are dropped, so every token has length at least 1 and an empty line
		// gives null.
		if (length <= 0)
			return;
		Token token = new Token(length, id);
		if (m_First == null)
			m_First = token;
		else
			m_Last.next = token;
		m_Last = token;
	}
}
