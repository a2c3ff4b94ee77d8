/*
 * Runs report expressions along the whole path. Text goes into a syntax document, a token marker
 * built from the first registered function set marks each line, and the tokens are collected with
 * their line index. The parser then turns them into a tree, which the evaluator runs against one
 * variable holder. Tests cover token kinds, syntax error positions, operator results and types,
 * standard function calls, and how the function set registry deduplicates and filters. The holder
 * is a field, so variables assigned inside one eval call stay set for later calls in the same
 * test.
 */
package com.eltevan.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.syntaxedit.SyntaxDocument;
import com.eltevan.syntaxedit.tokenmarker.JLbsReportExpressionMarker;
import com.eltevan.syntaxedit.tokenmarker.Token;
import com.eltevan.syntaxedit.tokenmarker.TokenMarker;

import java.util.ArrayList;

import javax.swing.text.Element;
import javax.swing.text.Segment;

import org.junit.Test;

public class JLbsExpressionEvaluatorTest
{
	private final JLbsExpressionEvaluator.VariableHolder m_Vars = new JLbsExpressionEvaluator.VariableHolder();

	/**
	 * Tokenizes line by line through a syntax document, as the editors and the report evaluator do.
	 */
	static JLbsExpressionTokenList tokenize(String exp) throws Exception
	{
		SyntaxDocument doc = new SyntaxDocument();
		doc.insertString(0, exp, null);
		// The first registered set is RP_STD, as the registry test shows, so the marker knows
		// functions such as ISNULL.
		TokenMarker marker = new JLbsReportExpressionMarker(JLbsExpressionVarFunctions.getFunctionsSet().get(0));
		JLbsExpressionTokenList result = new JLbsExpressionTokenList();
		Element root = doc.getDefaultRootElement();
		Segment line = new Segment();
		for (int i = 0; i < root.getElementCount(); i++)
		{
			Element elem = root.getElement(i);
			doc.getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset(), line);
			// The line index goes to both the marker and the token list, which is how a token
			// later reports its line.
			result.addTokens(line.toString(), marker.markTokens(line, i), i);
		}
		return result;
	}

	private Object eval(String exp) throws Exception
	{
		return new JLbsExpressionEvaluator().evalExpression(m_Vars, new JLbsExpressionParser().parse(tokenize(exp)));
	}

	@Test
	public void markerTellsKeywordsFunctionsVariablesLiteralsAndOperators() throws Exception
	{
		JLbsExpressionTokenList tokens = tokenize("if ($a >= ISNULL(\"x\")) return 12;");
		// Parentheses and the semicolon are marked as operators too; the string gets LITERAL1 and
		// the number LITERAL2.
		String[] texts = { "if", "(", "$a", ">=", "ISNULL", "(", "\"x\"", ")", ")", "return", "12", ";" };
		byte[] ids = { Token.KEYWORD1, Token.OPERATOR, Token.KEYWORD3, Token.OPERATOR, Token.KEYWORD2, Token.OPERATOR, Token.LITERAL1,
				Token.OPERATOR, Token.OPERATOR, Token.KEYWORD1, Token.LITERAL2, Token.OPERATOR };
		assertEquals(texts.length, tokens.size());
		for (int i = 0; i < texts.length; i++)
		{
			assertEquals(texts[i], tokens.get(i).text);
			// The token text serves as the assertion message, so a mismatch names the token.
			assertEquals(texts[i], ids[i], tokens.get(i).token.id);
		}
	}

	@Test
	public void syntaxErrorCarriesTheOffendingTokenAndItsPosition() throws Exception
	{
		try
		{
			// The error is on the second line (index 1), at the semicolon, which sits at column 10
			// counting from 0 in "$b = (2 + ;".
			new JLbsExpressionParser().parse(tokenize("$a = 1;\n$b = (2 + ;"));
			fail();
		}
		catch (JLbsSyntaxException e)
		{
			assertEquals(";", e.getToken().text);
			assertEquals(1, e.getToken().token.getLine());
			assertEquals(10, e.getToken().token.getXPos());
		}
		try
		{
			// Without a closing semicolon the input ends before the statement does, so the
			// exception carries no token.
			new JLbsExpressionParser().parse(tokenize("$a = 1"));
			fail();
		}
		catch (JLbsSyntaxException e)
		{
			assertEquals(null, e.getToken());
		}
	}

	@Test
	public void operatorsFollowPrecedenceAndOperandTypes() throws Exception
	{
		// 2*3 and 4/2 bind first, giving 1+6-2 = 5 as a Long; 4/2 divides evenly, while 7/2 below
		// yields the Double 3.5.
		assertEquals(5L, eval("1 + 2 * 3 - 4 / 2;"));
		// 7%3 is 1, so the && side is true and the whole result is the Long 1.
		assertEquals(1L, eval("7 % 3 == 1 && 2 < 3 || 0;"));
		assertEquals(3.5, eval("7 / 2;"));
		// Once a string is on the left, + concatenates from left to right: "n"+1 gives "n1", then
		// "n12", not "n3".
		assertEquals("n12", eval("\"n\" + 1 + 2;"));
		// An unset variable acts as 0 in comparison and arithmetic and as false under !.
		assertEquals(1L, eval("$u == 0 && $u + 1 == 1 && !$u;"));
	}

	@Test
	public void stdFunctionsRunThroughTheRegistry() throws Exception
	{
		assertEquals(1L, eval("ISNULL($unset);"));
		// Statements run in order within one call, and assigning 0 makes the variable set, so
		// ISNULL gives 0 even though the value is zero.
		assertEquals(0L, eval("$set = 0; ISNULL($set);"));
		assertEquals(3L, eval("ABS(-3);"));
		try
		{
			// A string argument to ABS throws IllegalArgumentException whose message begins with
			// the function name.
			eval("ABS(\"x\");");
			fail();
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(e.getMessage().startsWith("ABS"));
		}
	}

	@Test
	public void registryKeepsOneSetPerNameAndFiltersFunctions()
	{
		ILbsExpressionFunctionSet std = JLbsExpressionVarFunctions.getFunctionsSet().get(0);
		assertEquals("RP_STD", std.getName());
		int count = JLbsExpressionVarFunctions.getFunctionsSet().size();
		// Adding the already registered set again leaves the count unchanged.
		JLbsExpressionVarFunctions.addFunctions(std);
		assertEquals(count, JLbsExpressionVarFunctions.getFunctionsSet().size());

		// A null first argument leaves every set in, and excluding ABS removes its entry from the
		// shown list. Shown entries carry the argument text, as in ISNULL(value), while
		// getFilteringFunctions entries are bare names.
		FunctionSetFilter filter = new FunctionSetFilter(null, new String[] { "ABS" });
		ArrayList<String> shown = JLbsExpressionVarFunctions.getFunctions(filter);
		assertTrue(shown.contains("ISNULL(value)"));
		assertFalse(shown.contains("ABS(number)"));
		assertEquals(1, JLbsExpressionVarFunctions.getFilteringFunctions(filter).size());
		assertTrue(JLbsExpressionVarFunctions.getFilteringFunctions(new FunctionSetFilter(new String[] { "RP_STD" }, null)).contains("ISNULL"));
	}
}
