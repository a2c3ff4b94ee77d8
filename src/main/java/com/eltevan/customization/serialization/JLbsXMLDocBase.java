/*
 * Parses XML from a file, a string or a stream into a DOM Document, builds empty documents, turns
 * nodes back into text through JLbsXMLPrinter, and reads attributes and direct children. Each
 * loader makes a new factory and parser per call with external entities and external DTD loading
 * turned off. Loaders log any failure and return null instead of throwing, so callers must check
 * the result. All serialization entry points go through the private node2String, which passes the
 * pretty-print and forUpdate flags on to the printer; the logger is the only shared state.
 */
package com.eltevan.customization.serialization;

import com.eltevan.console.LbsConsole;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JLbsXMLDocBase {
	/**
	 * XML declaration text that states UTF-16 encoding and standalone=yes.
	 */
	public static final String UNICODE_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-16\" standalone=\"yes\"?>";
	
	private static final LbsConsole ms_Logger = LbsConsole.getLogger(JLbsXMLDocBase.class);
	
	// Parser factory that does not resolve external entities or external DTDs
	private static DocumentBuilderFactory newSecureFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// setFeature throws on the first feature the parser rejects, so later features in this
		// block are not tried; the factory is still returned with whatever was set before the
		// failure.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		return factory;
	}

	public static Document loadDocument(String fileName) {
		return loadDocument(new File(fileName));
	}

	public static Document loadDocument(File file) {
		Document doc = null;

		try {
			DocumentBuilderFactory factory = newSecureFactory();
			DocumentBuilder parser = factory.newDocumentBuilder();
			// Parsing from a File lets the parser find the encoding from the bytes and declaration
			// itself.
			doc = parser.parse(file);
		} catch (Exception e) {
			// The exception is swallowed after logging, so a missing file or malformed XML yields
			// null.
			ms_Logger.error(e, e);
			if (JLbsConstants.DEBUG) {
				ms_Logger.error("Load XML Document : " + e);
			}
		}
		return doc;
	}
	
	public static Document loadDocumentFromString(String whole_xml) {
		Document doc = null;

		try {
			DocumentBuilderFactory factory = newSecureFactory();
			DocumentBuilder parser = factory.newDocumentBuilder();
			InputSource s = new InputSource(new StringReader(whole_xml));
			doc = parser.parse(s);
			
		} catch (Exception e) {
			ms_Logger.error(e, e);
			if (JLbsConstants.DEBUG) {
				// In this overload the debug trace goes to standard output, not the logger.
				System.out.println("Load XML Document : " + e);
			}
		}
		return doc;
	}

	public static Document loadDocument(InputStream inputStream) {
		Document doc = null;

		try {
			DocumentBuilderFactory factory = newSecureFactory();

			DocumentBuilder parser = factory.newDocumentBuilder();
			// The whole stream is read into memory and turned into a String before parsing, so the
			// parser reads characters and the encoding is fixed by that conversion, not by the XML
			// declaration.
			byte[] byteArray = JLbsFileUtil.readFile(inputStream);
			String whole_xml = JLbsStringUtil.getString(byteArray);
			InputSource s = new InputSource(new StringReader(whole_xml));
			doc = parser.parse(s);

		} catch (Exception e) {
			ms_Logger.error(e, e);
			// Printed to standard output on every failure, whatever the DEBUG flag.
			System.out.println("Load XML Document : " + e);
		}

		return doc;
	}

	public static Document createDocument(String qualifiedNameSring) {
		return createDocument(null, qualifiedNameSring, null);
	}

	public static Document createDocument(String namespaceURI,
			String qualifiedNameSring) {
		return createDocument(namespaceURI, qualifiedNameSring, null);
	}

	public static Document createDocument(String namespaceURI,
			String qualifiedNameSring, DocumentType documentType) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			DOMImplementation di = db.getDOMImplementation();
			// Passing a null namespace URI and null document type makes a plain root element with
			// no DOCTYPE, as the shorter overloads do.
			Document document = di.createDocument(namespaceURI,
					qualifiedNameSring, documentType);
			return document;
		} catch (Exception ex) {
			ms_Logger.error(ex, ex);
			return null;
		}
	}

	public static String document2String(Document document) {
		return document2String(document, false);
	}
	
	public static String document2String(Document document, boolean prittyPrint) {
		return node2String(document, prittyPrint, false);
	}
	
	public static String document2StringForUpdate(Document document) {
		return node2String(document, false, true);
	}

	public static String node2String(Node node) {
		return node2String(node, false, false);
	}

	/**
	 * Returns null for a null node; otherwise the printer writes into an in-memory writer whose
	 * text is the result.
	 */
	private static String node2String(Node node, boolean prittyPrint, boolean forUpdate) {
		String strXML = null;

		if (node != null) {
			StringWriter writer = new StringWriter();
			JLbsXMLPrinter nodePrinter = new JLbsXMLPrinter(writer);

			nodePrinter.node2XML(node, prittyPrint, forUpdate);
			strXML = writer.toString();
			return strXML;
		}

		return null;
	}

	public static Node getAttribute(Node node, String attributeName) {
		if (node != null && !JLbsStringUtil.isEmpty(attributeName)) {
			NamedNodeMap attributeMap = node.getAttributes();
			// Returns null when the node has no attribute with that name, and getAttributeValue
			// then returns null too.
			return attributeMap.getNamedItem(attributeName);
		}
		return null;
	}

	public static String getAttributeValue(Node node, String attributeName) {
		Node attributeNode = getAttribute(node, attributeName);
		return attributeNode != null ? attributeNode.getNodeValue() : null;
	}
	
	/**
	 * Searches only direct children, not deeper descendants, and returns the first one whose node
	 * name matches, so with two children named "a" the earlier one is returned.
	 */
	public static Node findChildNode(Node node, String nodeName){
		if(node != null){
			NodeList childNodes = node.getChildNodes();
			if(childNodes != null){
				for(int i=0; i< childNodes.getLength(); i++){
					Node childNode = childNodes.item(i);
					if(JLbsStringUtil.areEqual(childNode.getNodeName(), nodeName)){
						return childNode;
					}
				}
				return null;
			}
		}
		// Also reached for a null node, so callers get null for both "no parent" and "no match".
		return null;
	}

	public static void main(String argv[]) {


		try {
			Document doc = loadDocument("e:\\temp\\test.xml");
			// If loading failed, doc is null and document2String returns null, so "null" is
			// printed instead of an exception being thrown.
			System.out.println(document2String(doc));
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
}
