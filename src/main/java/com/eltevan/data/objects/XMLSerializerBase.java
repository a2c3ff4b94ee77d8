package com.eltevan.data.objects;

import com.eltevan.data.export.params.IDataExchangeParams;
import com.eltevan.platform.interfaces.IDataWriter;
import com.eltevan.util.ILbsDataExchangeWriter;
import com.eltevan.util.ValueConverter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes parameter objects into an XML document for data exchange and reads them back. A
 * parameter is an element named by its tag, with a class attribute, holding one child element
 * per property whose text is the value. The exchange writer is told where each parameter starts
 * and ends (the tags returned by startParameterTag and endParameterTag).
 */
public class XMLSerializerBase
{
	protected Document m_Document;
	private Element m_Current;

	public XMLSerializerBase() throws ParserConfigurationException
	{
		m_Document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// m_Current is the element properties are written into; it starts at the "parameters"
		// root.
		m_Current = m_Document.createElement("parameters");
		m_Document.appendChild(m_Current);
	}

	public Document getDocument()
	{
		return m_Document;
	}

	/**
	 * Opens the element of a parameter; the properties written next go into it. Returns the tag.
	 */
	public String startParameterTag(String tag, String className)
	{
		Element element = m_Document.createElement(tag);
		element.setAttribute("class", className);
		m_Current.appendChild(element);
		// A parameter started while another is open becomes its child, so parameters can nest.
		m_Current = element;
		return tag;
	}

	/**
	 * Closes the element opened by startParameterTag with the same tag. Returns the tag.
	 */
	public String endParameterTag(String tag, String className)
	{
		// Moves up only when the tag is the open element's, so a mismatched end changes nothing;
		// the root is never left, its parent being the Document.
		if (tag.equals(m_Current.getTagName()) && m_Current.getParentNode() instanceof Element)
			m_Current = (Element) m_Current.getParentNode();
		return tag;
	}

	/**
	 * The two ILbsDataExchangeWriter overloads write into the DOM document; the writer and params
	 * arguments are not passed the value.
	 */
	public void writeParameterProperty(ILbsDataExchangeWriter writer, String tag, String property, int value, IDataExchangeParams params)
	{
		// Written as decimal text and converted back by ValueConverter when read.
		addProperty(tag, property, String.valueOf(value));
	}

	public void writeParameterProperty(ILbsDataExchangeWriter writer, String tag, String property, String value, IDataExchangeParams params)
	{
		addProperty(tag, property, value);
	}

	/**
	 * Writes the property through a data writer; type is the property type code of the exchange
	 * format.
	 */
	public void writeParameterProperty(IDataWriter writer, String property, int value, int type, IDataExchangeParams params) throws Exception
	{
		writer.writeProperty(property, Integer.valueOf(value), type);
	}

	public void writeParameterProperty(IDataWriter writer, String property, String value, int type, IDataExchangeParams params) throws Exception
	{
		writer.writeProperty(property, value, type);
	}

	/**
	 * The value of the property in the tag element of (or at) parentNode, converted to type;
	 * null when the element or the property is missing.
	 */
	public Object readParameterPropertyValue(Element parentNode, String tag, String property, Class<?> type, IDataExchangeParams params)
	{
		// Takes either the parameter element itself or its parent; only the first child with that
		// tag is used.
		Element element = tag.equals(parentNode.getTagName()) ? parentNode : findChild(parentNode, tag);
		return element != null ? readParameterPropertyValue(element, property, type, params) : null;
	}

	/**
	 * The value of the property element directly under parentNode, converted to type; null when
	 * missing.
	 */
	public Object readParameterPropertyValue(Element parentNode, String property, Class<?> type, IDataExchangeParams params)
	{
		Element element = findChild(parentNode, property);
		if (element == null)
			return null;
		// getTextContent joins all text under the element.
		return ValueConverter.convert(type, element.getTextContent());
	}

	/**
	 * A property without a value (null) is not written, so reading it back gives null.
	 */
	private void addProperty(String tag, String property, String value)
	{
		if (value == null)
			return;
		// When tag is not the open element, the property goes into the first child of that name
		// under it, created when missing; m_Current does not move.
		Element parent = tag.equals(m_Current.getTagName()) ? m_Current : startElement(tag);
		Element element = m_Document.createElement(property);
		element.setTextContent(value);
		parent.appendChild(element);
	}

	private Element startElement(String tag)
	{
		Element element = findChild(m_Current, tag);
		return element != null ? element : (Element) m_Current.appendChild(m_Document.createElement(tag));
	}

	private static Element findChild(Element parent, String name)
	{
		// Direct children only, first match in document order; text and other nodes are skipped.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(((Element) node).getTagName()))
				return (Element) node;
		return null;
	}
}
