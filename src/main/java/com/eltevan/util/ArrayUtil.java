package com.eltevan.util;

public class ArrayUtil
{
	/**
	 * True when the array (which may be null) holds a string equal to s.
	 */
	public static boolean IsStringInArray(String[] array, String s)
	{
		// A null array holds nothing, so the answer is false.
		if (array != null)
			for (int i = 0; i < array.length; i++)
				if (JLbsStringUtil.areEqual(array[i], s))
					return true;
		return false;
	}
}
