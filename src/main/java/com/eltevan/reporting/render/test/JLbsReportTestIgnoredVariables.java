/*
 * Keeps a static, process-wide map from report name to the list of variable ids that report tests
 * should ignore, filled from an XML file. load joins the application path and file name, parses
 * the file if it exists, and walks root > reports > report[name] > variable[id] through the
 * private helpers. Repeated loads add to the same map, and a report name seen again replaces its
 * earlier list. A missing or unreadable file is only logged.
 */
package com.eltevan.reporting.render.test;

import com.eltevan.console.LbsConsole;
import com.eltevan.data.database.DatabaseSchemaException;
import com.eltevan.util.DOMUtil;
import com.eltevan.util.JLbsFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JLbsReportTestIgnoredVariables {
	/**
	 * Created lazily by load; until then getIgnoredVariables returns a new empty map that is not
	 * stored.
	 */
	private static Map m_IgnoredVariables = null;
	private static final LbsConsole ms_Logger = LbsConsole.getLogger("Server.Config.ReportTestIgnoredVariables");//$NON-NLS-1$

	public static void load(String appPath, String file){
		if(m_IgnoredVariables == null)
			m_IgnoredVariables = new HashMap();
		file = JLbsFileUtil.ensureFilePathWithSystem(file);
		appPath = JLbsFileUtil.ensureFilePathWithSystem(appPath);
		String ignoredVarsPath = JLbsFileUtil.appendPath(appPath,file);
		File xmlFile = new File(ignoredVarsPath);
		if(xmlFile.exists())
		{
			Document document = null;
			try
			{
				document = DOMUtil.loadXmlDocument(ignoredVarsPath,false);
				if(document != null)
				{
					internalLoad(document);
				}
			}
			catch(Exception e)
			{
				ms_Logger.error("ReportTestIgnoredVariables.xml could not be loaded!",e);
			}
		}
		else
			ms_Logger.warn("ReportTestIgnoredVariables.xml could not be found!");
	}
	private static void internalLoad(Document document) throws DatabaseSchemaException {
		Element root = document.getDocumentElement();
		// Only the first reports element is read; without one, nothing is added.
		Element ignoredVars = DOMUtil.getOptionalFirstElement(root,"reports");
		if(ignoredVars != null)
		{
			loadIgnoredVars(ignoredVars);
		}
	}
	private static void loadIgnoredVars(Element element) {
		// getElementsByTagName matches report elements at any depth below reports, not only direct
		// children.
		NodeList reports = element.getElementsByTagName("report");
		if(reports == null || reports.getLength() == 0)return;
		for(int i = 0;i<reports.getLength(); i++)
			loadReport((Element)reports.item(i));
	}
	private static void loadReport(Element elemntReport) {
		String reportName = elemntReport.getAttribute("name");
		
		NodeList variables = elemntReport.getElementsByTagName("variable");
		// A report with no variables is skipped entirely, so any list already stored under that
		// name stays.
		if (variables == null||variables.getLength() == 0) return;
		List variableList = new ArrayList();
		for(int i = 0;i<variables.getLength(); i++)
			loadVariable((Element)variables.item(i),variableList);
		
		m_IgnoredVariables.put(reportName, variableList);
	}
	private static void loadVariable(Element elementVariable, List variableList) {
		String attrID = elementVariable.getAttribute("id");
		if(attrID != null)
		{
			variableList.add(attrID);
		}
	}
	/**
	 * Returns the shared map itself once loaded, so changes made by callers affect every later
	 * reader.
	 */
	public static Map getIgnoredVariables() {
		if(m_IgnoredVariables == null)
			return new HashMap();
		else
			return m_IgnoredVariables;
	}
}
