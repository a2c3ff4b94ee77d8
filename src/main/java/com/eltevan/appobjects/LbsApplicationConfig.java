package com.eltevan.appobjects;

/**
 * Start parameters of the application. The host passes them as system properties
 * (-DINI_TITLE=...), the way an applet page passes its parameters.
 */
public class LbsApplicationConfig
{
	/**
	 * Value of the parameter, or defValue when it is not given.
	 */
	public static String getAppletParameter(String name, String defValue)
	{
		// A property set to an empty string is returned as is; defValue is used only when the
		// property is absent.
		return System.getProperty(name, defValue);
	}
}
