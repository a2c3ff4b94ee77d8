/*
 * Evaluates report expression functions end to end. The extra functions are registered once for
 * the class, then each test tokenizes, parses and evaluates a source string against one shared
 * variable holder and compares the result.
 */
package com.eltevan.expression;

import static org.junit.Assert.assertEquals;

import com.eltevan.globalization.JLbsCultureInfoTRTR;
import com.eltevan.globalization.JLbsCurrenciesBase;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

public class JLbsReportExtraFunctionsTest
{
	private final JLbsExpressionEvaluator.VariableHolder m_Vars = new JLbsExpressionEvaluator.VariableHolder();

	@BeforeClass
	public static void register()
	{
		JLbsExpressionVarFunctions.addFunctions(new JLbsReportExtraFunctions());
	}

	private Object eval(String exp) throws Exception
	{
		return new JLbsExpressionEvaluator().evalExpression(m_Vars,
				new JLbsExpressionParser().parse(JLbsExpressionEvaluatorTest.tokenize(exp)));
	}

	@Test
	public void strposGivesOneBasedPosition() throws Exception
	{
		// "port" starts at the third character of "report", so positions count from 1; a substring
		// that is not found gives -1.
		assertEquals(3, eval("STRPOS(\"report\", \"port\");"));
		assertEquals(-1, eval("STRPOS(\"report\", \"x\");"));
	}

	@Test
	public void wrnumSpellsTheNumberWithTheCurrency() throws Exception
	{
		JLbsCultureInfoTRTR culture = new JLbsCultureInfoTRTR();
		JLbsCurrenciesBase currencies = new JLbsCurrenciesBase();
		String currency = currencies.getCurrencyInfo(currencies.getCurrencyCode(culture.getCurrencyIdx())).m_shortCode;
		// The expected text is built from the TRTR culture's own spelling of 100 and its
		// currency's short code.
		assertEquals(culture.getNumberSpelled(new BigDecimal(100.0), false) + " " + currency, eval("WRNUM(\"TRTR\", 100, 1);"));
	}

	@Test
	public void weekNumCountsAPartialFirstWeekOfFourDays() throws Exception
	{
		// 1 January 2026 is a Thursday: 1-4 January is week 1, so Saturday 10 January is in week 2
		assertEquals(new BigDecimal(2), eval("WEEKNUM(DATE(1, 1, 2026), 2, DATE(10, 1, 2026));"));
	}

	@Test
	public void timestrGivesTheHourOfTheDay() throws Exception
	{
		assertEquals("15:5:9", eval("TIMESTR(DATETIME(1, 1, 2026, 15, 5, 9));"));
	}

	@Test
	public void unsetVariableReachesFunctionsAsNullValue() throws Exception
	{
		// $unset is never set in m_Vars, yet DAYS still returns 0 rather than failing. DATE takes
		// day, month, year, so 1 January to 1 February 2020 is 31 days.
		assertEquals(0L, eval("DAYS($unset, DATE(1, 1, 2020));"));
		assertEquals(31L, eval("DAYS(DATE(1, 1, 2020), DATE(1, 2, 2020));"));
	}
}
