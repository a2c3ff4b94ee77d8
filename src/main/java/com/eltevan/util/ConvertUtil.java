/*
 * Turns an int into its decimal text, e.g. -5 gives "-5".
 */
package com.eltevan.util;

public class ConvertUtil
{
	public static String intToStr(int value)
	{
		return Integer.toString(value);
	}
}
