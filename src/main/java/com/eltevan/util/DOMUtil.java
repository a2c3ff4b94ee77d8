package com.eltevan.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtil
{
	/**
	 * Parses the XML file; validating asks the parser to validate it against its DTD.
	 */
	public static Document loadXmlDocument(String path, boolean validating) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validating);
		// Entity references stay as nodes in the tree instead of being replaced by their text.
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(new File(path));
	}

	/**
	 * The first child element of parent with the tag name, or null when there is none.
	 */
	public static Element getOptionalFirstElement(Element parent, String tagName)
	{
		if (parent == null)
			return null;
		// Only direct children are searched, not deeper descendants. Text and comment nodes are
		// skipped.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && tagName.equals(((Element) n).getTagName()))
				return (Element) n;
		return null;
	}
}
