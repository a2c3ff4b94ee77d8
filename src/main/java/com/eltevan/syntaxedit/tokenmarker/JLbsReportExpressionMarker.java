/*
 * Splits one line into tokens in a single left-to-right scan. The first character of each run
 * chooses the branch: whitespace, identifier looked up in the keyword map, $variable, number,
 * double-quoted string, or operator. Each branch moves i past its run and reports the run's length
 * with addToken, so the lengths add up to the line length. The keyword map is static, so function
 * names added through any marker are seen by all of them. Because put overwrites, a name that
 * getFunctionName turns into "if" would become KEYWORD2.
 */
package com.eltevan.syntaxedit.tokenmarker;

import com.eltevan.expression.ILbsExpressionFunctionSet;
import com.eltevan.expression.JLbsExpressionMarker;
import com.eltevan.expression.JLbsExpressionVarFunctions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.text.Segment;

/**
 * Marks report expressions: the keywords if, else and return (KEYWORD1), the function names of
 * the added function sets (KEYWORD2), $variables (KEYWORD3), strings (LITERAL1), numbers
 * (LITERAL2) and operators. Names are matched case-sensitively, so the keyword "if" and a function
 * "IF" stay apart. The keyword table is shared by every marker.
 */
public class JLbsReportExpressionMarker extends TokenMarker
{
	/**
	 * Two-character operators are tried first, so "==" becomes one token rather than two "="
	 * tokens.
	 */
	private static final String[] OPERATORS2 = { "==", "!=", "<=", ">=", "&&", "||" };
	private static final String OPERATORS1 = "+-*/%<>=!~&|(){}[];,";
	private static final Map<String, Byte> ms_Keywords = new ConcurrentHashMap<String, Byte>();

	static
	{
		ms_Keywords.put("if", Byte.valueOf(Token.KEYWORD1));
		ms_Keywords.put("else", Byte.valueOf(Token.KEYWORD1));
		ms_Keywords.put("return", Byte.valueOf(Token.KEYWORD1));
	}

	public JLbsReportExpressionMarker(ILbsExpressionFunctionSet functionSet)
	{
		addFunctionSet(functionSet);
	}

	/**
	 * The live shared map is returned, not a copy; a change made through it affects every marker.
	 */
	public static Map<String, Byte> getKeywords()
	{
		return ms_Keywords;
	}

	public void addFunctionSet(ILbsExpressionFunctionSet functionSet)
	{
		String[] names = functionSet.getFunctionNames();
		for (int i = 0; i < names.length; i++)
			ms_Keywords.put(JLbsExpressionVarFunctions.getFunctionName(names[i]), Byte.valueOf(Token.KEYWORD2));
	}

	protected void markLine(Segment line, int lineIndex)
	{
		char[] a = line.array;
		// The segment may start partway into a larger array, so the scan runs from line.offset to
		// this exclusive end.
		int end = line.offset + line.count;
		int i = line.offset;
		while (i < end)
		{
			char c = a[i];
			int start = i;
			if (Character.isWhitespace(c))
			{
				while (i < end && Character.isWhitespace(a[i]))
					i++;
				addToken(i - start, Token.NULL);
			}
			else if (JLbsExpressionMarker.isIdentifierStart(c))
			{
				while (i < end && JLbsExpressionMarker.isIdentifierPart(a[i]))
					i++;
				// An identifier not in the map is drawn as NULL; for example, "sum" gets the
				// default colour.
				Byte id = ms_Keywords.get(new String(a, start, i - start));
				addToken(i - start, id != null ? id.byteValue() : Token.NULL);
			}
			else if (c == '$')
			{
				i++;
				// A '$' not followed by an identifier start becomes a one-character INVALID token.
				// "$1" gives INVALID "$" and then the number "1".
				if (i < end && JLbsExpressionMarker.isIdentifierStart(a[i]))
				{
					while (i < end && JLbsExpressionMarker.isIdentifierPart(a[i]))
						i++;
					addToken(i - start, Token.KEYWORD3);
				}
				else
					addToken(1, Token.INVALID);
			}
			else if (Character.isDigit(c))
			{
				while (i < end && Character.isDigit(a[i]))
					i++;
				// The decimal part is taken only when a digit follows the dot. "3.14" is one
				// token, while "3." gives "3" and then "." as INVALID, since '.' is no operator.
				if (i + 1 < end && a[i] == '.' && Character.isDigit(a[i + 1]))
				{
					i++;
					while (i < end && Character.isDigit(a[i]))
						i++;
				}
				addToken(i - start, Token.LITERAL2);
			}
			else if (c == '"')
			{
				i++;
				while (i < end && a[i] != '"')
					i += (a[i] == '\\') ? 2 : 1;
				// An unclosed string marks the rest of the line INVALID.
				if (i < end)
					addToken(i + 1 - start, Token.LITERAL1);
				else
					addToken(end - start, Token.INVALID);
				i = Math.min(i + 1, end);
			}
			else
			{
				int len = operatorLength(a, i, end);
				// A character that is not an operator, such as '@', becomes a one-character
				// INVALID token, so the scan always moves forward.
				addToken(len > 0 ? len : 1, len > 0 ? Token.OPERATOR : Token.INVALID);
				i += len > 0 ? len : 1;
			}
		}
	}

	private static int operatorLength(char[] a, int i, int end)
	{
		// The pair check needs two characters left on the line. "<=" returns 2, a lone "<" at the
		// end returns 1, and "=>" returns 1 for "=" and then 1 for ">".
		if (i + 1 < end)
			for (int k = 0; k < OPERATORS2.length; k++)
				if (OPERATORS2[k].charAt(0) == a[i] && OPERATORS2[k].charAt(1) == a[i + 1])
					return 2;
		return OPERATORS1.indexOf(a[i]) >= 0 ? 1 : 0;
	}
}
