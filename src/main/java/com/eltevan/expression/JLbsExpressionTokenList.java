package com.eltevan.expression;

import com.eltevan.syntaxedit.tokenmarker.Token;

import java.util.ArrayList;

/**
 * The tokens of an expression in text order, without white space.
 */
public class JLbsExpressionTokenList
{
	private final ArrayList<JLbsExpressionToken> m_Tokens = new ArrayList<JLbsExpressionToken>();

	/**
	 * Adds the tokens marked on one line (head is the first of them), placing each at lineNo and
	 * its offset in the line.
	 */
	public void addTokens(String line, Token head, int lineNo)
	{
		int offset = 0;
		for (Token t = head; t != null; t = t.next)
		{
			// Token lengths run back to back, so offset is each token's column in the line.
			String text = line.substring(offset, offset + t.length);
			t.setPosition(lineNo, offset);
			offset += t.length;
			// NULL tokens that are only white space are dropped. NULL tokens with other text are
			// kept.
			if (t.id != Token.NULL || text.trim().length() > 0)
				m_Tokens.add(new JLbsExpressionToken(t, text));
		}
	}

	public int size()
	{
		return m_Tokens.size();
	}

	public JLbsExpressionToken get(int index)
	{
		return m_Tokens.get(index);
	}
}
