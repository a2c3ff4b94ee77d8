/*
 * Converts report layouts to and from XML, and derives column lists and a text direction for a
 * report. Serialization writes the wrapper object as the root, then appends each non-null section
 * with its controls as nested elements. Loading walks the root's object children while a static
 * change-suspension flag is held on. Each child typed as the layout's section class becomes a new
 * section; every other object child is applied to the wrapper. fillSectionColumnList sorts a
 * section's controls by location before turning named controls into columns, and getRunDirection
 * maps the run language to a direction code.
 */
package com.eltevan.reporting.util;

import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCLine;
import com.eltevan.customization.report.designer.JLbsDotMatrixPosition;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.customization.serialization.JLbsXMLDeserializer;
import com.eltevan.customization.serialization.JLbsXMLSerializer;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.awt.ComponentOrientation;
import java.util.Collections;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JLbsReportHelper {
	
	/**
	 * Serializes the layout as its own wrapper, without indentation, through the overloads below.
	 */
	public static String layout2XML(ILbsReportLayout layout) {
		return layout2XML(layout, layout);//assume that report itself contains the layout
	}

	public static String layout2XML(Object wrapper, ILbsReportLayout layout) {
		return layout2XML(wrapper, layout, false);
	}

	/**
	 * Returns null when layout is null or when any step throws; the exception is printed only if
	 * JLbsConstants.DEBUG is set, so callers must treat null as failure.
	 */
	public static String layout2XML(Object wrapper, ILbsReportLayout layout, boolean indent) {
		if (layout != null)
		{
			try
			{
				JLbsXMLSerializer serializer = new JLbsXMLSerializer();
				// The wrapper's own properties form the root element named layout, and sections
				// are appended after them.
				Document doc = serializer.serialize("layout", wrapper);
				Element root = doc.getDocumentElement();
				JLbsReportSectionList sections = layout.acquireSectionList();
				for (int i = 0; i < sections.size(); i++)
				{
					JLbsReportSection section = sections.getSection(i);
					// Null sections are skipped, so the XML may hold fewer sections than
					// sections.size().
					if (section != null)
					{
						Element secNode = serializer.createElement(doc, section);
						//add child controls
						JLbsReportControlList ctrlList = section.acquireControlsList();
						if (ctrlList != null)
						{
							for (int ci = 0; ci < ctrlList.size(); ci++)
							{
								JLbsReportControl ctrl = ctrlList.get(ci);
								Element ctrlNode = serializer.createElement(doc, ctrl);
								secNode.appendChild(ctrlNode);
							}
						}
						root.appendChild(secNode);
					}
				}
				return JLbsXMLSerializer.document2String(doc, indent);
			}catch(Exception e)
			{
				if (JLbsConstants.DEBUG)
					System.out.println("layout serializer: " + e);
			}
		}
		return null;
	}

	/**
	 * Loads controls by default and uses the layout as its own wrapper.
	 */
	public static boolean XML2LayoutObject(String xml, ILbsReportLayout layout) throws Exception {
		return XML2LayoutObject(xml, layout, true);
	}

	public static boolean XML2LayoutObject(String xml, ILbsReportLayout layout, boolean loadCtrls) throws Exception {
		return XML2Layout(xml, layout, layout, loadCtrls);
	}

	public static boolean XML2LayoutObject(String xml, ILbsReportLayout layout, boolean loadCtrls, boolean isCustom) throws Exception {
		return XML2Layout(xml, layout, layout, loadCtrls, isCustom);
	}

	public static boolean XML2Layout(String xml, ILbsReportLayout layout, Object wrapper, boolean loadCtrls, boolean isCustom) throws Exception {
		// Saves the caller's flag value so the finally block can restore it even when parsing or
		// property application throws.
		boolean orgSuspend = JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES;
		try
		{
			// The flag is static, so every other user of JLbsDotMatrixPosition sees changes
			// suspended until this load ends.
			JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES = true;
			JLbsXMLDeserializer deserializer = new JLbsXMLDeserializer();
			Document doc = JLbsXMLDeserializer.loadDocumentFromString(xml);
			// When no document is loaded, false is returned, and the finally block still restores
			// the flag.
			if (doc == null)
				return false;
			Element root = doc.getDocumentElement();
			if (root.hasChildNodes())
			{
				NodeList nodes = root.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					// Only element nodes are handled; text and comment nodes fall out of the
					// switch, and elements not named object are skipped.
					switch (node.getNodeType())
					{
						case Node.ELEMENT_NODE:
							if (!JLbsStringUtil.areEqual("object", node.getNodeName()))
							{
								continue;
							}
							String attrType = JLbsXMLDeserializer.getAttributeValue(node, "type");
							// Each matching element creates a new section through the layout, so
							// sections are added in document order; for example, three section
							// objects give three createSection calls.
							if (JLbsStringUtil.areEqual(attrType, layout.getSectionClassName())) //section
							{
								JLbsReportSection section = layout.createSection();
								// With loadCtrls false, applyPropertiesOnly sets only the
								// section's own properties instead of running the full
								// applyProperties pass.
								if (loadCtrls)
								{
									deserializer.applyProperties(node, section, 1, isCustom);
								}
								else
								{
									deserializer.applyPropertiesOnly(node, section, isCustom);
								}
							}
							else //layout
							{
								// Any object element whose type is not the section class is
								// applied to the wrapper, so several such elements are applied one
								// after another to the same wrapper.
								deserializer.applyProperties(node, wrapper, 1, isCustom);
							}
					}
				}
			}
		}
		finally
		{
			JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES = orgSuspend;
		}
		// True means only that a document was loaded; it does not report how many sections were
		// built.
		return true;
	}

	/**
	 * Performs the same walk as the overload above, but calls the deserializer methods that take
	 * no isCustom argument.
	 */
	public static boolean XML2Layout(String xml, ILbsReportLayout layout, Object wrapper, boolean loadCtrls) throws Exception {
		boolean orgSuspend = JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES;
		try
		{
			JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES = true;

			JLbsXMLDeserializer deserializer = new JLbsXMLDeserializer();
			Document doc = JLbsXMLDeserializer.loadDocumentFromString(xml);
			if (doc == null)
				return false;
			Element root = doc.getDocumentElement();
			if (root.hasChildNodes())
			{
				NodeList nodes = root.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					switch (node.getNodeType())
					{
						case Node.ELEMENT_NODE:
							if (!JLbsStringUtil.areEqual("object", node.getNodeName()))
							{
								continue;
							}
							String attrType = JLbsXMLDeserializer.getAttributeValue(node, "type");
							if (JLbsStringUtil.areEqual(attrType, layout.getSectionClassName())) //section
							{
								JLbsReportSection section = layout.createSection();
								if (loadCtrls)
								{
									deserializer.applyProperties(node, section, 1);
								}
								else
								{
									deserializer.applyPropertiesOnly(node, section);
								}
							}
							else //layout
							{
								deserializer.applyProperties(node, wrapper, 1);
							}
					}
				}
			}
		}
		finally
		{
			JLbsDotMatrixPosition.SUSPEND_ALL_CHANGES = orgSuspend;
		}
		return true;
	}

	public static boolean fillSectionColumnList(JLbsReportSection section, JLbsReportSectionColumnList colList)
	{
		return fillSectionColumnList(section, colList, true);
	}

	/**
	 * Returns true only if at least one column was added to colList, and false when the section
	 * has no control list or no control yields a name.
	 */
	public static boolean fillSectionColumnList(JLbsReportSection section, JLbsReportSectionColumnList colList, boolean includeLines)
	{
		JLbsReportControlList ctrlList = section.acquireControlsList();
		if (ctrlList == null) return false;

		JLbsReportSectionColumn col = null;
		JLbsReportControl repCtrl = null;
		JLbsRCField rcField = null;
		JLbsRCCaptionedControl rcCaptionedCtrl = null;
		String ctrlStr = null;
		String varName = null;
		int varIndex = 0;
		int controlID;
		boolean result = false;
		
		// The sort reorders ctrlList in place before any column is created, so column order
		// follows control position.
		sortCtrlListByLocations(ctrlList);//Sort controls by their locations to satisfy the appearance order

		for(int idx = 0; idx < ctrlList.size(); idx++)
		{
			ctrlStr = null;
			varName = null;
			// Per-control values are reset on each pass so nothing carries over from the previous
			// control.
			varIndex = 0;
			repCtrl = ctrlList.getControl(idx);

			// With includeLines false, line controls are skipped before any other check.
			if(!includeLines && (repCtrl instanceof JLbsRCLine))
				continue;
			
			// Fields are tested first, so a field never reaches the captioned branch.
			if (repCtrl instanceof JLbsRCField)
			{
				rcField = (JLbsRCField)repCtrl;	
				
				// A field is named by its variable name, or by its caption when the variable name
				// is null; a field with both null yields no column.
				ctrlStr = (rcField.getVariableName() == null)?  rcField.getCaption() : rcField.getVariableName();
				varIndex = rcField.getVariableIndex();
			}
			else if ((repCtrl instanceof JLbsRCCaptionedControl))
			{
				rcCaptionedCtrl = (JLbsRCCaptionedControl)repCtrl;
				// A captioned control with a null caption is named by its control ID, so ID 42
				// gives "42". Controls of any other kind keep ctrlStr null and are skipped.
				ctrlStr = (rcCaptionedCtrl.getCaption() == null)?  repCtrl.get_ControlID() + "" : rcCaptionedCtrl.getCaption();
			}
			if (ctrlStr != null)
			{
				controlID = repCtrl.get_ControlID();
				
				// A column is created only when checkContolIDUnique accepts the ID, so a control
				// whose ID it rejects adds nothing.
				if(colList.checkContolIDUnique(controlID))
				{
					col = (JLbsReportSectionColumn)colList.createItem();
					col.setCtrlID(controlID);
					
					// varName is never set before this point, so the column's variable name always
					// equals ctrlStr; a field with variable name "Total" gets "Total" as both its
					// variable name and its control name.
					if(varName == null)
					{
						varName = ctrlStr;
					}
					col.setVariableName(varName);
					col.setCtrlName(ctrlStr);
					col.setVariableIndex(varIndex);
					colList.add(col);
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Collections.sort is stable, so the second sort by the advanced comparator keeps the
	 * simple-comparator order among controls it ranks equal. Each comparison also sets the compare
	 * type on its first argument.
	 */
	private static void sortCtrlListByLocations(JLbsReportControlList ctrlList){
		Collections.sort(ctrlList, new JLbsReportControlLocationSimpleComparator());
		Collections.sort(ctrlList, new JLbsReportControlLocationAdvancedComparator());
	}
	
	// 2: left-to-right, 3: right-to-left
	public static int getRunDirection(JLbsReportRunParams runParams){
		// Without run params the result is 2.
		if(runParams == null)
			return 2;
		Locale localeOfPrefix = JLbsCultureInfoBase.getLanguageLocaleOfPrefix(runParams.getLanguage());
		// An unknown language prefix or missing culture info also falls back to 2; only a
		// RIGHT_TO_LEFT culture orientation gives 3.
		if(localeOfPrefix != null){
			ILbsCultureInfo cultureInfo = JLbsCultureInfoBase.getCultureInfo(localeOfPrefix);
			if(cultureInfo != null && cultureInfo.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT)
				return 3;
		}
		return 2;
	}

}
