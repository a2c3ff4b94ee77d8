package com.eltevan.customization.serialization;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a DOM node as XML text to a writer. A document starts with the UTF-16 declaration the
 * layout files carry (JLbsXMLDocBase.UNICODE_HEADER).
 */
public class JLbsXMLPrinter
{
	private static final String INDENT = "\t";
	private static final String NEWLINE = "\r\n";

	protected Writer m_Writer;
	/**
	 * Stays false until the first write, so the first indented line starts no line break and the
	 * output does not begin with an empty line.
	 */
	private boolean m_Written;

	public JLbsXMLPrinter(Writer writer)
	{
		m_Writer = writer;
	}

	/**
	 * @param prettyPrint each element on its own line, indented by its depth
	 * @param forUpdate the text replaces part of a stored document, so a document is written
	 * without the XML declaration
	 */
	public void node2XML(Node node, boolean prettyPrint, boolean forUpdate)
	{
		try
		{
			if (node instanceof Document)
			{
				if (!forUpdate)
				{
					m_Writer.write(JLbsXMLDocBase.UNICODE_HEADER);
					// Counts the header as written, so the first node starts on the line after the
					// declaration.
					m_Written = true;
				}
				NodeList children = node.getChildNodes();
				// Every top-level child is printed at depth 0, including comments and processing
				// instructions beside the root.
				for (int i = 0; i < children.getLength(); i++)
					printNode(children.item(i), prettyPrint, 0);
			}
			else
				printNode(node, prettyPrint, 0);
			m_Writer.flush();
		}
		catch (IOException e)
		{
			// Callers get the IOException unchecked, wrapped in an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	protected void printNode(Node node, boolean prettyPrint, int level) throws IOException
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE:
				printElement(node, prettyPrint, level);
				break;
			case Node.TEXT_NODE:
				// Whitespace between elements is layout only; it is rewritten by the indentation.
				if (!(prettyPrint && node.getNodeValue().trim().length() == 0))
					m_Writer.write(escape(node.getNodeValue(), false));
				break;
			case Node.CDATA_SECTION_NODE:
				// Written unescaped, as a CDATA section must be.
				m_Writer.write("<![CDATA[" + node.getNodeValue() + "]]>");
				break;
			case Node.COMMENT_NODE:
				indent(prettyPrint, level);
				m_Writer.write("<!--" + node.getNodeValue() + "-->");
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				indent(prettyPrint, level);
				m_Writer.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
				break;
			default:
				break;
		}
	}

	private void printElement(Node node, boolean prettyPrint, int level) throws IOException
	{
		indent(prettyPrint, level);
		m_Writer.write('<');
		m_Writer.write(node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Node attr = attributes.item(i);
			m_Writer.write(' ');
			m_Writer.write(attr.getNodeName());
			m_Writer.write("=\"");
			m_Writer.write(escape(attr.getNodeValue(), true));
			m_Writer.write('"');
		}
		NodeList children = node.getChildNodes();
		// An element without children is self-closed, e.g. <Field name="CODE"/>.
		if (children.getLength() == 0)
		{
			m_Writer.write("/>");
			return;
		}
		m_Writer.write('>');
		boolean hasElements = false;
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// Text-only content keeps the end tag on the same line, e.g. <Name>abc</Name>; child
			// elements or comments move it to its own line.
			if (child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.COMMENT_NODE)
				hasElements = true;
			printNode(child, prettyPrint, level + 1);
		}
		if (hasElements)
			indent(prettyPrint, level);
		m_Writer.write("</");
		m_Writer.write(node.getNodeName());
		m_Writer.write('>');
	}

	/**
	 * Starts a new line unless nothing has been written yet.
	 */
	private void indent(boolean prettyPrint, int level) throws IOException
	{
		if (!prettyPrint)
			return;
		if (m_Written)
			m_Writer.write(NEWLINE);
		// Never reset, so a second call on the same printer starts with a line break.
		m_Written = true;
		for (int i = 0; i < level; i++)
			m_Writer.write(INDENT);
	}

	/**
	 * In attributes, line breaks and tabs are written as character references, because a parser
	 * turns literal ones into spaces; a multi-line caption then comes back as it was.
	 */
	protected static String escape(String text, boolean attribute)
	{
		// A null value is written as nothing.
		if (text == null)
			return "";
		StringBuilder buffer = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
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
					// Quotes only need escaping inside attribute values, which this printer
					// delimits with double quotes.
					buffer.append(attribute ? "&quot;" : "\"");
					break;
				case '\n':
					buffer.append(attribute ? "&#10;" : "\n");
					break;
				case '\r':
					// Escaped in text as well, because a parser turns a literal CR or CR LF into
					// LF.
					buffer.append("&#13;");
					break;
				case '\t':
					buffer.append(attribute ? "&#9;" : "\t");
					break;
				default:
					buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
