/*
 * Builds, from files on disk, a map from module name to menu path to report entries of the form
 * 'fileName#caption', which the navigator page turns into a tree. The constructor chooses the
 * mode. When both Config/Modules and Reporting exist under the application path, it loads
 * contracts, parses every module XML file and matches each contract action's id to a menu node
 * path. Otherwise it lists the .jrf files directly in the application folder. All work happens in
 * the constructor, so getNavigatedModules is complete once construction returns.
 */
package com.eltevan.customization.report.design;

import com.eltevan.contract.ContractSchemaLoader;
import com.eltevan.contract.ContractSchemaRegistry;
import com.eltevan.data.Identifier;
import com.eltevan.util.DOMUtil;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.XMLParserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReportDesignerJRFNavigator {
	private boolean m_DefaultJrfs;
	private HashMap<String, Document> m_ConfigFiles = new HashMap<String, Document>();
	/**
	 * Maps module name to (menu path joined with '>' to entries 'file#caption'). It is filled by
	 * getCustomJrfs or handleModulesNavigation, and getNavigatedModules returns it as is.
	 */
	private HashMap<String, HashMap<String, ArrayList<String>>> m_NavigatedModules = new HashMap<String, HashMap<String, ArrayList<String>>>();

	public ReportDesignerJRFNavigator(String appPath) {
		String configDocsPath = appPath + File.separator + "Config" + File.separator + "Modules";
		try {
			m_DefaultJrfs = new File(configDocsPath).exists() && new File(appPath + File.separator + "Reporting").exists();
			if (m_DefaultJrfs) {
				ContractSchemaRegistry.prepareNonCachedInstance();
				ContractSchemaLoader.loadContractsForJRFNavi(new File(appPath + File.separator + "Contracts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Runs in finally, so the file scan still happens when contract loading throws. The
			// mode flag keeps whatever value it had reached.
			if (m_DefaultJrfs) {
				getConfigFiles(configDocsPath);				
			}
			else
			{
				getCustomJrfs(appPath);
			}
		}
	}
	
	public boolean isDefaultJrfNavi() {
		return this.m_DefaultJrfs;
	}

	public HashMap<String, HashMap<String, ArrayList<String>>> getNavigatedModules() {
		return m_NavigatedModules;
	}
	
	private void getCustomJrfs(String path) {
		if(!JLbsStringUtil.isEmpty(path) && new File(path).exists()) {
			File folder = new File(path);
			File[] files  = folder.listFiles();
			ArrayList<String> jrfs = new ArrayList<String>();
			for(File file : files) {
				String fileName = file.getName();
				if(fileName.endsWith(".jrf")) {
					// For Sales.jrf the entry is 'Sales.jrf#Sales'. All such files go under module
					// 'Other', path 'Reports'.
					jrfs.add(fileName+"#"+(fileName.replace(".jrf", "")));
				}
			}
			HashMap<String, ArrayList<String>> jrfMap = new HashMap<String, ArrayList<String>>();
			jrfMap.put("Reports", jrfs);
			m_NavigatedModules.put("Other", jrfMap);
		}
	}
	
	private void getConfigFiles(String xmlsPath) {
		File directory = new File(xmlsPath);
		if (!directory.isDirectory()) {
			return;
		}
		for (File xml : directory.listFiles()) {
			if (xml.isDirectory()) {
				continue;
			}
			try {
				// Files that fail to parse are left out silently. Parsed documents are keyed by
				// bare file name.
				Document doc = XMLParserUtil.loadXMLDocument(xml.getAbsolutePath());
				String fileName = xml.getName();
				m_ConfigFiles.put(fileName, doc);
			} catch (Exception e) {
			}
		}
		handleModulesNavigation();
	}

	private void handleModulesNavigation() {
		for (String fileName : m_ConfigFiles.keySet()) {
			// Only files whose names contain 'Config.xml' define modules, and the module name is
			// the rest of the name, so FinanceConfig.xml gives module 'Finance'.
			if (!fileName.contains("Config.xml"))
				continue;
			Document doc = m_ConfigFiles.get(fileName);
			String module = fileName.replace("Config.xml", "");
			HashMap<String, ArrayList<String>> moduleMap = new HashMap<String, ArrayList<String>>();
			Element root = doc.getDocumentElement();
			String reportTree = root.getAttribute("module-description");
			Element actions = DOMUtil.getOptionalFirstElement(root, "actions");
			Queue<String> queue = new LinkedList<>();
			if (actions != null) {
				NodeList nodes = actions.getElementsByTagName("contract-action");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node = (Element) nodes.item(i);
					String name = node.getAttribute("name");
					String id = node.getAttribute("id");
					// Actions without an id cannot be matched to a menu node, so they are not
					// queued.
					if (!JLbsStringUtil.isEmpty(id))
						queue.add(name + "#" + id);
				}
			}
			HashMap<String, String> nodesMap = prepareNodesMap(root);
			while (queue.size() > 0) {
				String reportAndId = queue.remove();
				try {
					String reportName = reportAndId.trim().split("#")[0];
					String id = reportAndId.trim().split("#")[1];
					try {
						// When the contract registry knows this action, its ReportLayoutFileName
						// property replaces the action name as the file part of the entry. Any
						// lookup failure keeps the action name.
						reportName = (String) ContractSchemaRegistry.getContractCurrentImplementation(new Identifier(reportName)).getProperties().get("ReportLayoutFileName");
					} catch (Exception e) {
					}
					String way = nodesMap.get(id);
					if (JLbsStringUtil.isEmpty(way))
						continue;
					// Worked case: module-description 'Finance' and node path
					// 'Menu>Reports>Balance' give key 'Finance>Menu>Reports' and entry
					// 'file#Balance'. The prefix guarantees at least one '>', so the last segment
					// can always be split off as the caption.
					way = reportTree + ">" + way;
					String name = way.substring(way.lastIndexOf(">") + 1, way.length());
					way = way.substring(0, way.lastIndexOf(">"));
					// Appends when the key already has a list without this entry. In every other
					// case a new one-element list is put for the key.
					if (moduleMap.containsKey(way) && !moduleMap.get(way).contains(reportName + "#" + name)) {
						moduleMap.get(way).add(reportName + "#" + name);
					} else {
						ArrayList<String> order = new ArrayList<String>();
						order.add(reportName + "#" + name);
						moduleMap.put(way, order);
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
			m_NavigatedModules.put(module, moduleMap);
		}
	}

	/**
	 * Maps node ids to name paths, reading only menu-schema/nodes under the config root. If either
	 * element is missing, the map is empty.
	 */
	private HashMap<String, String> prepareNodesMap(Element root) {
		HashMap<String, String> nodesMap = new HashMap<String, String>();
		Element nodesElement = DOMUtil.getOptionalFirstElement(root, "menu-schema");
		if (nodesElement != null) {
			nodesElement = DOMUtil.getOptionalFirstElement(nodesElement, "nodes");
		} else {
			return nodesMap;
		}
		if (nodesElement == null) {
			return nodesMap;
		}

		NodeList nodes = nodesElement.getElementsByTagName("node");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			// Only "M" nodes and their "R" descendants start paths; each "R" extends the "M"
			// name with its own name only.
			if (node != null && node.getAttribute("code").equals("M")) {
				String parentName = node.getAttribute("name");
				String way = "";
				way += parentName;
				NodeList reportNodes = node.getElementsByTagName("node");
				if (reportNodes != null) {
					for (int j = 0; j < reportNodes.getLength(); j++) {
						Element report = (Element) reportNodes.item(j);
						if (report != null && report.getAttribute("code").equals("R")) {
							String reportWay = way + ">" + report.getAttribute("name");
							// putAll lets a later R node overwrite ids already mapped from an
							// earlier one.
							nodesMap.putAll(getNodeWayMap(new HashMap<String, String>(), report, reportWay));
						}
					}
				}
			}
		}
		return nodesMap;
	}

	/**
	 * Maps every node id below nodesOfNode to its name path. getElementsByTagName returns all
	 * descendants, so deeper nodes are visited both here and by the recursion.
	 */
	private HashMap<String, String> getNodeWayMap(HashMap<String, String> nodesMap, Element nodesOfNode, String way) {
		NodeList nodes = nodesOfNode.getElementsByTagName("node");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			if (node != null) {
				String nodeName = node.getAttribute("name");
				String nodeWay = way;
				// Nodes with code 'RL' or an empty name do not extend the path passed to the
				// recursion, and RL nodes are not descended into.
				if (!JLbsStringUtil.isEmpty(nodeName) && !node.getAttribute("code").equals("RL"))
					nodeWay = way + ">" + nodeName;
				if (!node.getAttribute("code").equals("RL"))
					getNodeWayMap(nodesMap, node, nodeWay);
				String id = node.getAttribute("id");
				// The stored path is the incoming path plus this node's own name, not nodeWay. For
				// example, id '12' named 'Balance' directly under R 'Reports' of M 'Menu' maps to
				// 'Menu>Reports>Balance'.
				if (!JLbsStringUtil.isEmpty(id))
					nodesMap.put(id, way + ">" + nodeName);
			}
		}
		return nodesMap;
	}

}
