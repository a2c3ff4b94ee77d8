package com.eltevan.interfaces;

/**
 * Holder of named values a report reads while it runs.
 */
public interface IVariableHolder
{
	/**
	 * The value held under id; null when none.
	 */
	public Object getVariable(Object id);

	/**
	 * Holds value under id for later getVariable calls.
	 */
	public void setVariable(Object id, Object value);
}
