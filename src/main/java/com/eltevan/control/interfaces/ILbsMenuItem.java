package com.eltevan.control.interfaces;

/**
 * An item of a menu of the suite, identified by its action id.
 */
public interface ILbsMenuItem
{
	public int getId();
}
