/*
 * Checks that JLbsReportCalcVariable parses its expression text once, with the evaluator class
 * registered through writeEvaluator, and keeps the tree for later calculations against a holder.
 * New text is parsed again, and a parse failure is kept in place of the tree.
 */
package com.eltevan.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.expression.JLbsExpressionEvaluator;
import com.eltevan.localization.ILocalizationServices;

import org.junit.Test;

public class JLbsReportCalcVariableTest
{
	/**
	 * A holder with variables from VariableHolder, the language ENUS, and no currency or
	 * localization service.
	 */
	private static class Environment extends JLbsExpressionEvaluator.VariableHolder implements ILbsReportVariableHolder
	{
		public ILbsCurrencyRateManager getCurrencyManager()
		{
			return null;
		}

		public String getLanguage()
		{
			return "ENUS";
		}

		public ILocalizationServices getLocalizationService()
		{
			return null;
		}
	}

	@Test
	public void expressionIsParsedOnceAndEvaluatedAgainstTheReport() throws Exception
	{
		JLbsReportCalcVariable.writeEvaluator(JLbsReportCalcVarEvaluator.class);
		Environment env = new Environment();
		env.setVariableValueByIndex("price", 21L, -1);
		JLbsReportCalcVariable var = new JLbsReportCalcVariable();
		var.setFieldName("$price * 2;");
		// Kept to show, by identity, that later calculations reuse the same tree.
		Object tree = var.getExpTree();
		// 21 * 2 = 42, and readValue returns that last result.
		assertEquals(42L, var.calculateValue(env));
		assertEquals(42L, var.readValue());
		env.setVariableValueByIndex("price", 5L, -1);
		assertEquals(10L, var.calculateValue(env));
		assertTrue(tree == var.getExpTree());

		// new text is parsed again; text that does not parse gives its error
		var.setFieldName("$price + 1;");
		assertEquals(6L, var.calculateValue(env));
		var.setFieldName("$price + ;");
		assertTrue(var.getExpTree() instanceof Exception);
		try
		{
			var.calculateValue(env);
			fail("calculated a wrong expression");
		}
		catch (Exception e)
		{
		}
	}
}
