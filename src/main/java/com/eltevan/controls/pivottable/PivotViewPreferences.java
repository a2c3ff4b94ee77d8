package com.eltevan.controls.pivottable;

import java.io.Serializable;

/**
 * The pivot view settings a report layout keeps with it.
 */
public class PivotViewPreferences implements Serializable
{
	/**
	 * Changing this id makes layouts serialized with the old one unreadable.
	 */
	private static final long serialVersionUID = 1L;
}
