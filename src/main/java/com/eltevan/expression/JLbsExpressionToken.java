package com.eltevan.expression;

import com.eltevan.syntaxedit.tokenmarker.Token;

/**
 * A marked token with its text; token holds its kind, line and x position.
 */
public class JLbsExpressionToken
{
	public final Token token;
	/**
	 * This is the exact source slice. The parser matches keywords and operators on this text.
	 */
	public final String text;

	public JLbsExpressionToken(Token token, String text)
	{
		this.token = token;
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
