/*
 * Splits one recipient text into mail addresses once, in the constructor, and hands them out as an
 * array when a message is built.
 */
package com.eltevan.mail;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.ArrayList;

/**
 * Recipients given as one text, separated by commas or semicolons.
 */
public class JLbsMailAddressList
{
	private final ArrayList<InternetAddress> m_Addresses = new ArrayList<InternetAddress>();

	public JLbsMailAddressList(String addresses) throws AddressException
	{
		// Splitting "a, ;b" gives three pieces and the blank middle one is skipped; any piece
		// InternetAddress cannot parse throws AddressException, so no list is built.
		for (String address : addresses.split("[,;]"))
			if (address.trim().length() > 0)
				m_Addresses.add(new InternetAddress(address.trim()));
	}

	public InternetAddress[] getAddresses()
	{
		return m_Addresses.toArray(new InternetAddress[m_Addresses.size()]);
	}
}
