/*
 * Opens the expression form on data whose expression has no trailing semicolon, closes it with
 * false, and expects the data to hold the expression with a semicolon appended.
 */
package com.eltevan.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JLbsExpressionFormTest
{
	@Test
	public void okStoresTheParsedExpression()
	{
		JLbsExpressionFormData data = new JLbsExpressionFormData("ABS(0-2)+3");
		JLbsExpressionForm form = new JLbsExpressionForm(null, data, false, new String[] { "RP_STD" });
		form.close(false);
		assertEquals("ABS(0-2)+3;", data.getExpressionStr());
	}
}
