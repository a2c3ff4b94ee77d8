package com.eltevan.util;

import org.w3c.dom.Document;

public class XMLParserUtil
{
	/**
	 * Parses the XML file without validation.
	 */
	public static Document loadXMLDocument(String path) throws Exception
	{
		return DOMUtil.loadXmlDocument(path, false);
	}
}
