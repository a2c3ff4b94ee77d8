package com.eltevan.util;

import java.util.Arrays;

public class CompareUtil
{
	/**
	 * True when both are arrays of equal length whose elements are equal (nested arrays compared
	 * element-wise too); false when either is not an array.
	 */
	public static boolean isArrayEquals(Object a1, Object a2)
	{
		if (a1 == null || a2 == null || !a1.getClass().isArray() || !a2.getClass().isArray())
			return false;
		// Wrapping both values in Object[] lets deepEquals compare primitive arrays (int[],
		// byte[]) by content. An int[] never equals an Integer[].
		return Arrays.deepEquals(new Object[] { a1 }, new Object[] { a2 });
	}
}
