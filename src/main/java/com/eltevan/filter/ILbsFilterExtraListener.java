package com.eltevan.filter;

/**
 * Supplied by the host application to run the lookup of a filter with a popup button. Returns the
 * chosen value, or null when the lookup is cancelled.
 */
public interface ILbsFilterExtraListener
{
	/**
	 * Null means cancelled, so a lookup has no way to hand back null as the chosen value.
	 */
	public Object lookupValue(JLbsFilterWithPopupBase filter, Object currentValue);
}
