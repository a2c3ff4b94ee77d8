package com.eltevan.excel;

/**
 * Formats text for the HTML output.
 */
public class JLbsHTMLFormatter
{
	/** Option bit: line breaks become &lt;br&gt;. */
	public static final int LINE_BREAKS = 1;
	/** Option bit: spaces become non-breaking spaces, so the report's spacing is kept. */
	public static final int SPACES = 2;

	/**
	 * Escapes the characters HTML reserves; the option bits above say how line breaks and spaces
	 * are written.
	 */
	public static String htmlEncode(String str, int options)
	{
		// A null string gives an empty string.
		if (str == null)
			return "";
		// Sixteen spare characters leave room for a few entities before the builder has to grow.
		StringBuilder buffer = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '&':
					buffer.append("&amp;");
					break;
				case '<':
					buffer.append("&lt;");
					break;
				case '>':
					buffer.append("&gt;");
					break;
				case '"':
					buffer.append("&quot;");
					break;
				// A carriage return is dropped, so "\r\n" and "\n" both give exactly one line
				// break.
				case '\r':
					break;
				case '\n':
					buffer.append((options & LINE_BREAKS) != 0 ? "<br>" : "\n");
					break;
				case ' ':
					buffer.append((options & SPACES) != 0 ? "&nbsp;" : " ");
					break;
				default:
					buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
