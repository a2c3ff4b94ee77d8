package com.eltevan.transport;

import java.io.Serializable;

/**
 * The signed-in user as the host application describes it.
 */
public class UserInfo implements Serializable
{
	/**
	 * Changing this value makes objects serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 until the host fills in the user's number.
	 */
	public int UserNumber = -1;
	public String Name;
	/**
	 * Language code the user chose at sign-in; empty when the default applies.
	 */
	public String selectedLanguage;
	/**
	 * May be null when the host signs in without OAuth.
	 */
	public String oauthToken;
	/**
	 * Host-specific session values (company, period, ...), read by member name.
	 */
	public Object Parameters;
}
