package com.eltevan.interfaces;

/**
 * A parameter object does not hold what it must, e.g. a mandatory field is empty.
 */
public class ParameterException extends Exception
{
	/**
	 * Fixed, since exceptions are serializable and may cross a remote boundary.
	 */
	private static final long serialVersionUID = 1L;

	public ParameterException(String message)
	{
		super(message);
	}
}
