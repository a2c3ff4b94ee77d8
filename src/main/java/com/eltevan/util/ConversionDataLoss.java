package com.eltevan.util;

/**
 * A value can be converted to the type asked for only by losing part of it.
 */
public class ConversionDataLoss extends Exception
{
	/**
	 * Keep fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1L;

	public ConversionDataLoss()
	{
	}

	public ConversionDataLoss(String message)
	{
		super(message);
	}
}
