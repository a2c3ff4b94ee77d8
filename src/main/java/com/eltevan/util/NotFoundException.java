package com.eltevan.util;

/**
 * A looked-up item (variable, field, section...) does not exist.
 */
public class NotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every caller of a lookup has to handle a missing item.
	 */
	public NotFoundException()
	{
	}

	public NotFoundException(String message)
	{
		super(message);
	}
}
