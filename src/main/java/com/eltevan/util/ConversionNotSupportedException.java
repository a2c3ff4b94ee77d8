package com.eltevan.util;

/**
 * A value cannot be converted to the type asked for.
 */
public class ConversionNotSupportedException extends Exception
{
	/**
	 * Keep fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1L;

	public ConversionNotSupportedException()
	{
	}

	public ConversionNotSupportedException(String message)
	{
		super(message);
	}
}
