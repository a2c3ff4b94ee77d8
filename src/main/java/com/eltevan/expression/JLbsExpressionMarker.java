package com.eltevan.expression;

/**
 * Character classes of the expression language: an identifier (a variable or function name) is a
 * letter followed by letters, digits or '_'.
 */
public final class JLbsExpressionMarker
{
	private JLbsExpressionMarker()
	{
	}

	public static boolean isIdentifier(String name)
	{
		// A null or empty name is not an identifier.
		if (name == null || name.length() == 0 || !isIdentifierStart(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
			if (!isIdentifierPart(name.charAt(i)))
				return false;
		return true;
	}

	public static boolean isIdentifierStart(char c)
	{
		// Any Unicode letter may start a name. '$', '_' and digits may not.
		return Character.isLetter(c);
	}

	public static boolean isIdentifierPart(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_';
	}
}
