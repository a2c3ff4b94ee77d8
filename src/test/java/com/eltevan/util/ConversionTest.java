/*
 * Covers two converters. convert2PrimiviteValue turns a type name and text, as found in layout
 * files, into a boxed value. ValueConverter.convert turns an edited value into a target class.
 * Input that cannot be converted gives null from convert2PrimiviteValue, the default from
 * str2IntDef, and the unchanged input from ValueConverter.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class ConversionTest
{
	@Test
	public void primitiveValuesOfLayoutFilesAreReadByTheirTypeNames()
	{
		// Both the primitive name and the full wrapper class name are accepted.
		assertEquals(Integer.valueOf(-5), JLbsConvertUtil.convert2PrimiviteValue("int", "-5"));
		assertEquals(Integer.valueOf(7), JLbsConvertUtil.convert2PrimiviteValue("java.lang.Integer", "7"));
		assertEquals(Boolean.TRUE, JLbsConvertUtil.convert2PrimiviteValue("boolean", "true"));
		// BigDecimal.equals also compares scale, so the text's scale of 2 has to be kept.
		assertEquals(new BigDecimal("12.50"), JLbsConvertUtil.convert2PrimiviteValue("BigDecimal", "12.50"));
		// Empty text gives the char 0.
		assertEquals(Character.valueOf((char) 0), JLbsConvertUtil.convert2PrimiviteValue("char", ""));
		assertEquals("a b", JLbsConvertUtil.convert2PrimiviteValue("String", "a b"));
		assertNull(JLbsConvertUtil.convert2PrimiviteValue("int", "x"));
		// "ff" is not a decimal number, so the default -1 is returned.
		assertEquals(-1, JLbsConvertUtil.str2IntDef("ff", -1));
	}

	@Test
	public void editedValuesTakeThePropertyType()
	{
		assertEquals(Integer.valueOf(12), ValueConverter.convert(int.class, "12"));
		assertEquals(Double.valueOf(3.0), ValueConverter.convert(Double.class, Integer.valueOf(3)));
		assertEquals(Boolean.TRUE, ValueConverter.convert(boolean.class, "true"));
		assertEquals("5", ValueConverter.convert(String.class, Integer.valueOf(5)));
		// A value that cannot be converted is returned unchanged, not as null.
		assertEquals("abc", ValueConverter.convert(Integer.class, "abc"));
	}
}
