/*
 * Tokenizes, parses and evaluates scripts with JLbsReportCalcVarEvaluator against one
 * VariableHolder per test instance. $variables set by a script therefore stay for the next call,
 * and integer arithmetic gives Long results.
 */
package com.eltevan.reporting;

import static org.junit.Assert.assertEquals;

import com.eltevan.expression.JLbsExpressionEvaluator;
import com.eltevan.expression.JLbsExpressionParser;

import org.junit.Test;

public class JLbsReportCalcVarEvaluatorTest
{
	/**
	 * Each call advances the pair and returns the last value assigned: fib1 = 1, then fib2 = 1,
	 * then 2, 3, 5, 8. ISNULL gives 1 for an unset variable. When $recno is set and a multiple of
	 * 55, the pair restarts and 100 is returned.
	 */
	private static final String FIBONACCI =
		"if (ISNULL($recno) == 0 && ($recno % 55) == 0){\n" +
		"  $fib1 = 1;\n" +
		"  return $fib2 = 100;\n" +
		"}\n" +
		"if (ISNULL($fib1) == 1)\n" +
		"  $fib1 = 1;\n" +
		"else if (ISNULL($fib2) == 1)\n" +
		"  $fib2 = 1;\n" +
		"else\n" +
		"{\n" +
		"  $tmp  = $fib1;\n" +
		"  $fib1 = $fib2;\n" +
		"  $fib2 = $tmp + $fib2;\n" +
		"}";

	private final JLbsReportCalcVarEvaluator m_Evaluator = new JLbsReportCalcVarEvaluator();
	/**
	 * JUnit makes a new instance for each test, so every test starts with no variables.
	 */
	private final JLbsExpressionEvaluator.VariableHolder m_Vars = new JLbsExpressionEvaluator.VariableHolder();

	private Object eval(String exp) throws Exception
	{
		return m_Evaluator.evalExpression(m_Vars, new JLbsExpressionParser().parse(m_Evaluator.getTokenListOfExp(exp)));
	}

	@Test
	public void casesOfMainGiveTheirExpectedValues() throws Exception
	{
		assertEquals(1L, eval("if (1*2 + 2 == 4 && 3-1==2)\nreturn 1;\n return 2;"));
		assertEquals(1L, eval("$x = if (1*2 - 2 == $x && 3-1==2)\nreturn 1;\n return 2;"));
		assertEquals(4L, eval("1*2+4/2;"));
		// Assignment chains right to left, so both variables end at 10.
		assertEquals(10L, eval("$ali=$veli=10;"));
		assertEquals(10L, m_Vars.getVariableValueByIndex("veli", -1));
		assertEquals(1L, eval(FIBONACCI));
		m_Vars.setVariableValueByIndex("recno", 55L, -1);
		assertEquals(100L, eval(FIBONACCI));
	}

	@Test
	public void variablesAreKeptBetweenEvaluations() throws Exception
	{
		long[] expected = { 1, 1, 2, 3, 5, 8 };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], eval(FIBONACCI));
	}
}
