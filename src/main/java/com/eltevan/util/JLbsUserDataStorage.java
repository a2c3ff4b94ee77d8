package com.eltevan.util;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps lists of the user's data (the designer's histories) as small XML files under the client's
 * root folder: &lt;list&gt;&lt;item&gt;text&lt;/item&gt;...&lt;/list&gt;. Paths are relative to the
 * root and may use '/' or '\'.
 */
public class JLbsUserDataStorage
{
	/**
	 * Writes the list's items (as text) to the file.
	 */
	public static void saveObject(List list, String path) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("list");
		doc.appendChild(root);
		for (int i = 0; i < list.size(); i++)
		{
			Element item = doc.createElement("item");
			// Each item is stored by its text; a null item is stored as "null" and loads back as
			// that text.
			item.setTextContent(String.valueOf(list.get(i)));
			root.appendChild(item);
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Indentation goes between elements only, so item texts stay as written.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(new File(JLbsFileUtil.getClientRootDirectory(path))));
	}

	/**
	 * Replaces the list's contents with the items stored in the file.
	 */
	public static void loadObject(List list, String path) throws Exception
	{
		Document doc = DOMUtil.loadXmlDocument(JLbsFileUtil.getClientRootDirectory(path), false);
		// Finds item elements at any depth, in document order.
		NodeList items = doc.getDocumentElement().getElementsByTagName("item");
		// Cleared only after the file parsed, so a failing load leaves the list unchanged.
		list.clear();
		for (int i = 0; i < items.getLength(); i++)
			list.add(items.item(i).getTextContent());
	}
}
