package com.eltevan.control.interfaces;

import java.text.ParseException;

/**
 * Text that is not a number throws instead of giving null or zero, so callers must catch
 * ParseException.
 */
public interface ILbsNumericEdit extends ILbsMaskedEdit
{
	/**
	 * @return the number in the field
	 * @throws ParseException when the text is not a number
	 */
	public Number getNumber() throws ParseException;
}
