/*
 * Holds a single integer constant, RESID, fixed at -20004.
 */
package com.eltevan.controls.misc;

public interface IReportGlobalStrings
{
	public static final int RESID = -20004;
}
