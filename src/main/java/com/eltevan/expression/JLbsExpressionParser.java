package com.eltevan.expression;

import com.eltevan.syntaxedit.tokenmarker.Token;

/**
 * Builds the syntax tree of an expression program:
 *
 * <pre>
 * program    := statement*
 * statement  := '{' statement* '}' | 'return' [expr] ';' | ';' | expr ';'
 * expr       := $var '=' expr | or
 * or         := and (('||' | '|') and)*
 * and        := compare (('&amp;&amp;' | '&amp;') compare)*
 * compare    := sum (('==' | '!=' | '&lt;' | '&lt;=' | '&gt;' | '&gt;=') sum)*
 * sum        := product (('+' | '-') product)*
 * product    := unary (('*' | '/' | '%') unary)*
 * unary      := ('-' | '+' | '!' | '~') unary | primary
 * primary    := number | string | $var | NAME '(' [expr (',' expr)*] ')' | '(' expr ')'
 *             | 'if' '(' expr ')' statement ['else' statement]
 * </pre>
 *
 * '|' and '&amp;' are the same as '||' and '&amp;&amp;', '~' the same as '!' (logical not).
 * The ';' after an expression may be left out when the expression already ends with ';' or '}'
 * (an if whose branch is a statement). The tree's root is a BLOCK node of the statements.
 * Node params: BLOCK a JLbsExpressionNodeList of statements; KEYWORD_IF a list of condition,
 * statement and optional else statement; KEYWORD_RETURN the value node or null; OPERATOR and
 * FUNCTION a JLbsExpressionTerm; VALUE a Long, Double or String, or a JLbsExpressionTerm naming a
 * $variable.
 */
public class JLbsExpressionParser
{
	private JLbsExpressionTokenList m_Tokens;
	private int m_Pos;

	public JLbsExpressionNode parse(JLbsExpressionTokenList tokens) throws JLbsSyntaxException
	{
		// Null tokens parse as an empty program, a BLOCK with no statements.
		m_Tokens = tokens == null ? new JLbsExpressionTokenList() : tokens;
		m_Pos = 0;
		JLbsExpressionNodeList statements = new JLbsExpressionNodeList();
		// Each statement consumes at least one token or throws, so this loop always ends.
		while (m_Pos < m_Tokens.size())
			statements.add(parseStatement());
		return node(JLbsExpressionNode.BLOCK, statements);
	}

	private JLbsExpressionNode parseStatement() throws JLbsSyntaxException
	{
		if (accept("{"))
		{
			JLbsExpressionNodeList statements = new JLbsExpressionNodeList();
			while (!accept("}"))
			{
				// Checked inside the loop, so a missing '}' is reported instead of reading past
				// the end.
				if (m_Pos >= m_Tokens.size())
					throw error("'}' expected", null);
				statements.add(parseStatement());
			}
			return node(JLbsExpressionNode.BLOCK, statements);
		}
		if (accept(";"))
			return node(JLbsExpressionNode.BLOCK, new JLbsExpressionNodeList());
		if (accept("return"))
		{
			// "return;" gives a null value node.
			JLbsExpressionNode value = isNext(";") ? null : parseExpression();
			expect(";");
			return node(JLbsExpressionNode.KEYWORD_RETURN, value);
		}
		JLbsExpressionNode result = parseExpression();
		// The last consumed token ends the expression. A ';' or '}' there means an if whose branch
		// already ended, so "if ($a) $b = 1; $c = 2;" needs no extra ';'.
		String last = m_Tokens.get(m_Pos - 1).text;
		if (!last.equals(";") && !last.equals("}"))
			expect(";");
		return result;
	}

	private JLbsExpressionNode parseExpression() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseOr();
		// The left side is parsed as a full or-expression first, and only a bare $variable may
		// stand there. The recursion makes "$a = $b = 1" assign from right to left.
		if (isNext("="))
		{
			JLbsExpressionToken assign = next();
			if (left.Type != JLbsExpressionNode.VALUE || !(left.Param instanceof JLbsExpressionTerm))
				throw error("Only a $variable can be assigned", assign);
			return operator("=", left, parseExpression());
		}
		return left;
	}

	private JLbsExpressionNode parseOr() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseAnd();
		// '|' is stored as "||", so the evaluator sees only "||" and "&&".
		while (isNext("||") || isNext("|"))
		{
			next();
			left = operator("||", left, parseAnd());
		}
		return left;
	}

	private JLbsExpressionNode parseAnd() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseCompare();
		while (isNext("&&") || isNext("&"))
		{
			next();
			left = operator("&&", left, parseCompare());
		}
		return left;
	}

	private JLbsExpressionNode parseCompare() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseSum();
		// Comparisons are left-associative: "1 < 2 < 3" compares the result of 1 < 2, the Long 1,
		// with 3.
		while (isNext("==") || isNext("!=") || isNext("<") || isNext("<=") || isNext(">") || isNext(">="))
			left = operator(next().text, left, parseSum());
		return left;
	}

	private JLbsExpressionNode parseSum() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseProduct();
		while (isNext("+") || isNext("-"))
			left = operator(next().text, left, parseProduct());
		return left;
	}

	private JLbsExpressionNode parseProduct() throws JLbsSyntaxException
	{
		JLbsExpressionNode left = parseUnary();
		while (isNext("*") || isNext("/") || isNext("%"))
			left = operator(next().text, left, parseUnary());
		return left;
	}

	private JLbsExpressionNode parseUnary() throws JLbsSyntaxException
	{
		if (accept("+"))
			return parseUnary();
		// '~' is stored as "!", and a leading '+' is dropped. Unary operators bind tighter than
		// '*', so "-2 * 3" is (-2) * 3.
		if (isNext("-") || isNext("!") || isNext("~"))
		{
			String op = next().text;
			return operator(op.equals("-") ? "-" : "!", parseUnary(), null);
		}
		return parsePrimary();
	}

	private JLbsExpressionNode parsePrimary() throws JLbsSyntaxException
	{
		JLbsExpressionToken tok = m_Pos < m_Tokens.size() ? next() : null;
		if (tok == null)
			throw error("Unexpected end of expression", null);
		String text = tok.text;
		char c = text.charAt(0);
		// An INVALID token that starts with '"' is an unterminated string. Any other INVALID token
		// is a bad character.
		if (tok.token.id == Token.INVALID)
			throw error(c == '"' ? "Unterminated string" : "Invalid character '" + text + "'", tok);
		if (text.equals("("))
		{
			JLbsExpressionNode inner = parseExpression();
			expect(")");
			return inner;
		}
		if (text.equals("if"))
			return parseIf();
		if (c == '$')
			return node(JLbsExpressionNode.VALUE, new JLbsExpressionTerm(text.substring(1), new JLbsExpressionNodeList()));
		if (c == '"')
			return node(JLbsExpressionNode.VALUE, unquote(text));
		if (Character.isDigit(c))
			try
			{
				// A number without '.' is a Long, otherwise a Double. 9223372036854775808 is one
				// more than a long can hold and gives "Number out of range".
				return node(JLbsExpressionNode.VALUE, text.indexOf('.') < 0 ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text));
			}
			catch (NumberFormatException e)
			{
				throw error("Number out of range", tok);
			}
		// Any other identifier must be a function call. 'else' and 'return' are excluded so they
		// are reported as unexpected.
		if (JLbsExpressionMarker.isIdentifier(text) && !text.equals("else") && !text.equals("return"))
		{
			expect("(");
			JLbsExpressionNodeList args = new JLbsExpressionNodeList();
			if (!accept(")"))
			{
				// After '(' at least one argument follows. A trailing comma fails in
				// parseExpression.
				do
					args.add(parseExpression());
				while (accept(","));
				expect(")");
			}
			return node(JLbsExpressionNode.FUNCTION, new JLbsExpressionTerm(text, args));
		}
		throw error("Unexpected '" + text + "'", tok);
	}

	private JLbsExpressionNode parseIf() throws JLbsSyntaxException
	{
		expect("(");
		JLbsExpressionNodeList parts = new JLbsExpressionNodeList();
		parts.add(parseExpression());
		expect(")");
		parts.add(parseStatement());
		// An else belongs to the nearest if, because the inner parseIf accepts it first.
		if (accept("else"))
			parts.add(parseStatement());
		return node(JLbsExpressionNode.KEYWORD_IF, parts);
	}

	private static String unquote(String text)
	{
		StringBuilder buffer = new StringBuilder();
		// The quotes at both ends are skipped. A backslash keeps the next character, with n and t
		// mapped, so \" gives " and \\ gives \.
		for (int i = 1; i < text.length() - 1; i++)
		{
			char c = text.charAt(i);
			if (c == '\\')
			{
				c = text.charAt(++i);
				if (c == 'n')
					c = '\n';
				else if (c == 't')
					c = '\t';
			}
			buffer.append(c);
		}
		return buffer.toString();
	}

	private static JLbsExpressionNode node(int type, Object param)
	{
		JLbsExpressionNode result = new JLbsExpressionNode();
		result.Type = type;
		result.Param = param;
		return result;
	}

	/**
	 * An operator node; a unary operator has a null right operand.
	 */
	private static JLbsExpressionNode operator(String op, JLbsExpressionNode left, JLbsExpressionNode right)
	{
		JLbsExpressionNodeList operands = new JLbsExpressionNodeList();
		operands.add(left);
		if (right != null)
			operands.add(right);
		return node(JLbsExpressionNode.OPERATOR, new JLbsExpressionTerm(op, operands));
	}

	private boolean isNext(String text)
	{
		// This is false at the end of the input, so every loop that asks isNext stops there.
		return m_Pos < m_Tokens.size() && m_Tokens.get(m_Pos).text.equals(text);
	}

	private boolean accept(String text)
	{
		if (!isNext(text))
			return false;
		m_Pos++;
		return true;
	}

	private JLbsExpressionToken next()
	{
		return m_Tokens.get(m_Pos++);
	}

	private void expect(String text) throws JLbsSyntaxException
	{
		if (accept(text))
			return;
		if (m_Pos >= m_Tokens.size())
			throw error("'" + text + "' expected", null);
		JLbsExpressionToken tok = m_Tokens.get(m_Pos);
		throw error("'" + text + "' expected but '" + tok.text + "' found", tok);
	}

	private static JLbsSyntaxException error(String message, JLbsExpressionToken tok)
	{
		return new JLbsSyntaxException(message, tok);
	}
}
