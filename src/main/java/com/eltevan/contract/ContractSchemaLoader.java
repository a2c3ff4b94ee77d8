package com.eltevan.contract;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads contract definitions from the XML files of a folder and registers their current
 * implementations:
 * <pre>
 * &lt;contract id="SalesReport"&gt;
 *   &lt;implementation current="true"&gt;
 *     &lt;property name="ReportLayoutFileName" value="SalesReport.jrf"/&gt;
 *   &lt;/implementation&gt;
 * &lt;/contract&gt;
 * </pre>
 * The implementation marked current is used, else the last one of the contract.
 */
public class ContractSchemaLoader
{
	/**
	 * Loads every .xml file under folder and its subfolders; files that are not valid XML are
	 * skipped.
	 */
	public static void loadContractsForJRFNavi(File folder)
	{
		File[] files = folder.listFiles();
		// listFiles returns null for a path that is not a readable folder. Nothing is loaded then.
		if (files == null)
			return;
		for (File file : files)
		{
			if (file.isDirectory())
				loadContractsForJRFNavi(file);
			else if (file.getName().toLowerCase().endsWith(".xml"))
			{
				try
				{
					// Any failure skips the rest of that file. Contracts it registered before the
					// failure stay registered.
					loadContracts(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	private static void loadContracts(Document doc)
	{
		NodeList contracts = doc.getElementsByTagName("contract");
		for (int i = 0; i < contracts.getLength(); i++)
		{
			Element contract = (Element) contracts.item(i);
			// This search covers all descendants, so implementations nested deeper inside the
			// contract count as well.
			NodeList impls = contract.getElementsByTagName("implementation");
			Element current = null;
			for (int j = 0; j < impls.getLength(); j++)
			{
				Element impl = (Element) impls.item(j);
				// Once a current="true" implementation is held, later ones cannot replace it. For
				// implementations A, B (current), C, the result is B; with none marked current, it
				// is C.
				if (current == null || !"true".equalsIgnoreCase(current.getAttribute("current")))
					current = impl;
			}
			if (current == null)
				continue;
			ContractImplementation impl = new ContractImplementation();
			NodeList props = current.getElementsByTagName("property");
			for (int j = 0; j < props.getLength(); j++)
			{
				Element prop = (Element) props.item(j);
				// A missing value attribute is stored as an empty string, not null. A repeated
				// name keeps the last value.
				impl.getProperties().put(prop.getAttribute("name"), prop.getAttribute("value"));
			}
			// A later contract with the same id replaces the earlier one. listFiles gives no set
			// order, so which file wins across files is not fixed.
			ContractSchemaRegistry.setContractCurrentImplementation(contract.getAttribute("id"), impl);
		}
	}
}
