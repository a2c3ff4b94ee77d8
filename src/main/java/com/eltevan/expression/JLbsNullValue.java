package com.eltevan.expression;

/**
 * Stands for a null argument of an expression function (e.g. an unset $variable), so that
 * functions can tell it from a value; the parameter checks let it through for any type.
 */
public final class JLbsNullValue
{
	/**
	 * The only instance; the private constructor means an argument can be tested by identity.
	 */
	public static final JLbsNullValue VALUE = new JLbsNullValue();

	private JLbsNullValue()
	{
	}

	/**
	 * Empty text, so a null argument joined into a string adds nothing.
	 */
	public String toString()
	{
		return "";
	}
}
