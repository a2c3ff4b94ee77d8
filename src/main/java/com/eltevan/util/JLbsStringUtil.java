package com.eltevan.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * String helpers: null-safe comparison, "%s" formatting, line breaking and byte decoding.
 */
public class JLbsStringUtil
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean areEqual(String s1, String s2)
	{
		if (s1 == null)
			return s2 == null;
		return s1.equals(s2);
	}

	public static boolean equals(String s1, String s2)
	{
		return areEqual(s1, s2);
	}

	public static boolean areEqualNoCase(String s1, String s2)
	{
		if (s1 == null)
			return s2 == null;
		return s1.equalsIgnoreCase(s2);
	}

	/**
	 * Replaces each "%s" of the pattern, in order, with the next argument (null prints "null").
	 * Placeholders without an argument are left as they are.
	 */
	public static String format(String pattern, Object... args)
	{
		if (pattern == null)
			return null;
		StringBuilder sb = new StringBuilder();
		int argIdx = 0;
		int pos = 0;
		int idx;
		// Stops when the arguments run out: format("%s-%s", "a") gives "a-%s". Extra arguments are
		// ignored.
		while ((idx = pattern.indexOf("%s", pos)) >= 0 && args != null && argIdx < args.length)
		{
			sb.append(pattern, pos, idx).append(String.valueOf(args[argIdx++]));
			// The search goes on in the pattern, so a "%s" inside an argument is never replaced.
			pos = idx + 2;
		}
		sb.append(pattern.substring(pos));
		return sb.toString();
	}

	/**
	 * Case-insensitive search of key inside text; an empty key matches everything.
	 */
	public static boolean matchesSearchString(String text, String key)
	{
		if (isEmpty(key))
			return true;
		if (text == null)
			return false;
		return text.toLowerCase().indexOf(key.toLowerCase()) >= 0;
	}

	/**
	 * Word-wraps the text at maxWidth characters and joins the lines with "\n".
	 */
	public static String breakIntoLines(String text, int maxWidth)
	{
		ArrayList<String> lines = breakIntoLines(text, maxWidth, 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++)
		{
			if (i > 0)
				sb.append('\n');
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

	/**
	 * Word-wraps the text at maxWidth characters (words longer than a line are cut), keeping the
	 * text's own line breaks, and returns at least minLines lines (empty ones added at the end).
	 */
	public static ArrayList<String> breakIntoLines(String text, int maxWidth, int minLines)
	{
		ArrayList<String> lines = new ArrayList<String>();
		if (text != null)
		{
			// The limit -1 keeps trailing empty parts: "a\n" gives two lines, the second empty.
			String[] paragraphs = text.split("\r?\n", -1);
			for (int p = 0; p < paragraphs.length; p++)
			{
				String rest = paragraphs[p];
				// A width of 0 or less turns wrapping off.
				if (maxWidth <= 0)
				{
					lines.add(rest);
					continue;
				}
				while (rest.length() > maxWidth)
				{
					// A space exactly at maxWidth still yields a full line: width 5 on "abcde fg"
					// gives "abcde" and "fg".
					int cut = rest.lastIndexOf(' ', maxWidth);
					// No space, or only a leading one: the word is cut hard at maxWidth.
					if (cut <= 0)
					{
						lines.add(rest.substring(0, maxWidth));
						rest = rest.substring(maxWidth);
					}
					else
					{
						lines.add(rest.substring(0, cut));
						// Only the space at the break is dropped.
						rest = rest.substring(cut + 1);
					}
				}
				lines.add(rest);
			}
		}
		// Null text with minLines 0 gives an empty list.
		while (lines.size() < minLines)
			lines.add("");
		return lines;
	}

	/**
	 * Decodes text bytes: a byte order mark selects UTF-8 or UTF-16 (BE/LE); without one, a zero
	 * in the first two bytes means UTF-16, otherwise UTF-8.
	 */
	public static String getString(byte[] data)
	{
		if (data == null)
			return null;
		int len = data.length;
		// Masking with 0xFF compares the signed bytes as unsigned values.
		if (len >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF)
			return new String(data, 3, len - 3, StandardCharsets.UTF_8);
		// The mark bytes are skipped so the text does not start with U+FEFF.
		if (len >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF)
			return new String(data, 2, len - 2, StandardCharsets.UTF_16BE);
		if (len >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE)
			return new String(data, 2, len - 2, StandardCharsets.UTF_16LE);
		Charset cs = StandardCharsets.UTF_8;
		// ASCII in UTF-16 has a zero high byte: "A" is 00 41 in BE and 41 00 in LE.
		if (len >= 2 && data[0] == 0 && data[1] != 0)
			cs = StandardCharsets.UTF_16BE;
		else if (len >= 2 && data[0] != 0 && data[1] == 0)
			cs = StandardCharsets.UTF_16LE;
		return new String(data, cs);
	}
}
