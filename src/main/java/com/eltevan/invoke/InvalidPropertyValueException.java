package com.eltevan.invoke;

/**
 * Thrown by a property setter that rejects the value; the property grid shows the message.
 */
public class InvalidPropertyValueException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so setters can throw it without declaring it.
	 */
	public InvalidPropertyValueException(String message)
	{
		super(message);
	}
}
