package com.eltevan.services.util;

import com.eltevan.remoteclient.IClientContext;

/**
 * Makes optional libraries available before code that needs them runs.
 */
public class LibsHelper
{
	/**
	 * The pattern code (com.eltevan.patterns) works on java.util.regex, which is part of the JDK,
	 * so there is no regular expression library to fetch from the server; the host's jar loading
	 * is not needed for it.
	 */
	public static void loadJakartaRegexp(IClientContext context)
	{
	}
}
