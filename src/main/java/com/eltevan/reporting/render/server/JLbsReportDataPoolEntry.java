package com.eltevan.reporting.render.server;

import java.security.SecureRandom;

public class JLbsReportDataPoolEntry {

	/**
	 * Set when the entry is created, before MimeType and Data are assigned, so the cookie never
	 * depends on them.
	 */
	public String Cookie = getCookie();
	public String MimeType;
	public byte[] Data;
	
	/**
	 * Builds the cookie from the identity part of toString(), padded with
	 * random digits to at least 16 characters and trimmed to an even length.
	 */
	private String getCookie()
	{
		String result = toString();
		int index;
		if ((index = result.indexOf('@')) >= 0) {
			result = result.substring(index + 1);
		}
		if (result.length() < 16) {
			SecureRandom random = new SecureRandom();
			StringBuilder buffer = new StringBuilder(result);
			while (buffer.length() < 16) {
				int randomInt;
				// Integer.MIN_VALUE is redrawn because Math.abs of it stays negative and would
				// append a minus sign to the cookie.
				while ((randomInt = random.nextInt()) == 0x80000000) {}
				buffer.append(Math.abs(randomInt));
			}
			// Clearing the low bit makes the length even, and the mask also caps it at 254
			// characters.
			buffer.setLength(buffer.length() & 0xfe);
			result = buffer.toString();
		}
		return result;
	}
}
