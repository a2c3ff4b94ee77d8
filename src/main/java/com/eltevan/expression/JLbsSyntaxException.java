package com.eltevan.expression;

/**
 * A parse error; the token is where it was found, or null at the end of the text.
 */
public class JLbsSyntaxException extends Exception
{
	private static final long serialVersionUID = 1L;
	private final JLbsExpressionToken m_Token;

	public JLbsSyntaxException(String message, JLbsExpressionToken token)
	{
		super(token == null || token.token == null
				? message
				: message + " (line " + (token.token.getLine() + 1) + ", column " + (token.token.getXPos() + 1) + ")");
		m_Token = token;
	}

	public JLbsExpressionToken getToken()
	{
		return m_Token;
	}
}
