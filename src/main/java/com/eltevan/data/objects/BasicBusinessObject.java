package com.eltevan.data.objects;

/**
 * A business object with no behaviour of its own, only its properties (e.g. a stored record).
 */
public class BasicBusinessObject extends BusinessObject
{
	/**
	 * Adds no state, so it serializes exactly like BusinessObject.
	 */
	private static final long serialVersionUID = 1L;
}
