package com.eltevan.util;

/**
 * Bit sets held in an int: each option is one or more bits.
 */
public class SetUtil
{
	public static boolean isOptionSet(int options, int option)
	{
		// Option 0 never counts as set; multi-bit options need every bit, so 6 is not set in 4.
		return option != 0 && (options & option) == option;
	}

	public static int setOption(int options, int option)
	{
		return options | option;
	}

	public static int clearOption(int options, int option)
	{
		return options & ~option;
	}

	public static int toggleOption(int options, int option, boolean set)
	{
		return set ? setOption(options, option) : clearOption(options, option);
	}
}
