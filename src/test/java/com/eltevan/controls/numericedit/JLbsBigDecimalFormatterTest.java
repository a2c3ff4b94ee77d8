/*
 * Tests number formatting by format index on one negative value: plain, grouped, in parentheses
 * and with a percent prefix. It also checks forced fraction digits and empty text for zero, an
 * alternate separator set whose output parses back, and a numeric edit that shows and reads
 * decimal text through a real-number formatter.
 */
package com.eltevan.controls.numericedit;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class JLbsBigDecimalFormatterTest
{
	private static final BigDecimal VALUE = new BigDecimal("-12345.675");

	@Test
	public void formatsByNumberFormat()
	{
		// Format 2 shows four fraction digits without grouping, padding .675 to .6750.
		assertEquals("-12345.6750", new JLbsBigDecimalFormatter(2).formatNumberFull(VALUE, null, false));
		// Format 5 groups thousands and keeps two fraction digits, so .675 becomes .68.
		assertEquals("-12,345.68", new JLbsBigDecimalFormatter(5).formatNumberFull(VALUE, null, false));
		assertEquals("(12,345.68)", new JLbsBigDecimalFormatter(23).formatNumberFull(VALUE, null, false));
		assertEquals("% 12.50", new JLbsBigDecimalFormatter(6).formatNumberFull(new BigDecimal("12.5"), null, false));
		assertEquals("1,234.5", new JLbsBigDecimalFormatter(1).formatNumberFull(1234.5, null, false));
	}

	@Test
	public void showsFractionsAsForcedAndHidesZero()
	{
		JLbsBigDecimalFormatter formatter = new JLbsBigDecimalFormatter(3, true, false);
		assertEquals("1,234.5", formatter.formatNumberFull(new BigDecimal("1234.5"), null, false));
		// With the last argument true, 1234.5 is padded to three fraction digits, and zero shows
		// as empty text.
		assertEquals("1,234.500", formatter.formatNumberFull(new BigDecimal("1234.5"), null, true));
		assertEquals("", formatter.formatNumberFull(BigDecimal.ZERO, null, true));
	}

	@Test
	public void usesChosenSeparatorsAndParsesBack()
	{
		JLbsBigDecimalFormatter formatter = new JLbsBigDecimalFormatter(5);
		// Separator set 2 swaps the roles: '.' groups thousands and ',' marks decimals.
		// parseNumber reads that text back to -12345.68.
		formatter.setSeperators(2);
		String text = formatter.formatNumberFull(VALUE, null, false);
		assertEquals("-12.345,68", text);
		assertEquals(",", formatter.getDecimalSeperator());
		assertEquals(new BigDecimal("-12345.68"), formatter.parseNumber(text));
		// the plain form is a number BigDecimal reads
		assertEquals(new BigDecimal("12345.6750"), new BigDecimal(new JLbsBigDecimalFormatter(3).formatNumber(VALUE.negate(), true)));
	}

	@Test
	public void numericEditReadsAndFormatsNumbers() throws Exception
	{
		JLbsNumericEdit edit = new JLbsNumericEdit();
		edit.setNumberFormatter(new JLbsRealNumberFormatter(4, 0, 2, null, true));
		edit.setForceDecimals(true);
		// Forced decimals pad 1.5 to the formatter's two fraction digits, giving "1.50".
		edit.setNumber(Double.valueOf(1.5));
		assertEquals("1.50", edit.getText());
		edit.setText("12.25");
		assertEquals(new BigDecimal("12.25"), edit.getNumber());
		// getLongValue gives 12 for 12.25.
		assertEquals(12, edit.getLongValue());
	}
}
