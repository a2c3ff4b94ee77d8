package com.eltevan.util;

import java.util.ArrayList;

/**
 * Plain string helpers: null-safe comparison, padding and splitting on a literal separator.
 */
public class StringUtil
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean equals(String s1, String s2)
	{
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static boolean equalsIgnoreCase(String s1, String s2)
	{
		return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
	}

	/**
	 * Pads with spaces on the left up to length; longer text is returned unchanged.
	 */
	public static String padLeft(String s, int length)
	{
		// Null pads like empty text: padLeft(null, 3) gives three spaces.
		if (s == null)
			s = "";
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < length; i++)
			sb.append(' ');
		return sb.append(s).toString();
	}

	/**
	 * Pads with spaces on the right up to length; longer text is returned unchanged.
	 */
	public static String padRight(String s, int length)
	{
		if (s == null)
			s = "";
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < length)
			sb.append(' ');
		return sb.toString();
	}

	/**
	 * Splits at each occurrence of the literal separator, keeping empty parts; null gives an
	 * empty array.
	 */
	public static String[] split(String s, String separator)
	{
		if (s == null)
			return new String[0];
		// An empty separator would match at every position, so the whole text is returned as one
		// part.
		if (isEmpty(separator))
			return new String[] { s };
		ArrayList<String> parts = new ArrayList<String>();
		int pos = 0;
		int idx;
		while ((idx = s.indexOf(separator, pos)) >= 0)
		{
			parts.add(s.substring(pos, idx));
			// The search resumes after the separator, so overlapping matches split once: "aaa" on
			// "aa" gives "" and "a".
			pos = idx + separator.length();
		}
		// The rest after the last separator is always added: "a," gives "a" and "".
		parts.add(s.substring(pos));
		return parts.toArray(new String[parts.size()]);
	}
}
