package com.eltevan.util;

/**
 * Collects the XML description of an object's properties: one
 * &lt;property name type description mandatory/&gt; element per property.
 */
public class XMLDescribeBuffer
{
	protected StringBuilder m_Buffer = new StringBuilder();

	public void writeProperty(String name, String type, String description, boolean mandatory)
	{
		m_Buffer.append("<property name=\"").append(escape(name)).append("\" type=\"").append(escape(type))
				.append("\" description=\"").append(escape(description)).append("\" mandatory=\"").append(mandatory)
				.append("\"/>\n");
	}

	private static String escape(String s)
	{
		if (s == null)
			return "";
		// '&' goes first, so the entities added after it are not escaped twice ("<" becomes
		// "&lt;", not "&amp;lt;"). Null gives an empty attribute.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String toString()
	{
		return m_Buffer.toString();
	}
}
