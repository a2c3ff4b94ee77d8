/*
 * Builds a report layout with one section that holds one of each control type. Every property gets
 * a distinct value derived from the control's id. The layout goes to XML through
 * JLbsReportHelper.layout2XML and is loaded into a fresh layout through XML2LayoutObject.
 * assertSameProperties then reads the writable properties of both objects through the property
 * schema cache, and assertSameValue compares leaf values by equality and recurses into nested
 * objects. Serializers are registered at the start of each test, before anything is written. The
 * tests also check that owner back-references are set on the loaded objects, and that clearing an
 * array control's enabled indexes holds after saving.
 */
package com.eltevan.reporting.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.customization.propertygrid.JLbsObjectSchemaCache;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.controls.JLbsRCArray;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCCircle;
import com.eltevan.customization.report.controls.JLbsRCEllipse;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCHorizontalLine;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCMemo;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsRCRoundRectangle;
import com.eltevan.customization.report.controls.JLbsRCVerticallLine;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsQueryMapList;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.util.JLbsStringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * A layout goes to XML and back the way the designer saves and the renderer loads it, and every
 * stored property of the layout (variables, links, query maps, watermark), its section and its
 * controls comes back.
 */
public class JLbsReportLayoutXMLTest
{
	/**
	 * Each property gets a value that depends on id, so any mix-up between controls fails the
	 * comparison. For example, id 3 gives bounds (30, 8, 63, 23), font size 11, frame width 1 (3 %
	 * 3 + 1) and text orientation 0.
	 */
	private static void setCaptioned(JLbsRCCaptionedControl ctrl, int id) throws Exception
	{
		ctrl.set_ControlID(id);
		ctrl.setBounds(new java.awt.Rectangle(10 * id, 5 + id, 60 + id, 20 + id));
		// The caption holds XML-special characters, a newline and a tab, so XML escaping and
		// unescaping must keep all of them.
		ctrl.setCaption("Line 1 <" + id + "> & \"quoted\"\nLine\t2");
		ctrl.setCaptionResource(new JLbsResourceLink(-20004, 100 + id, "guid-" + id));
		ctrl.setInternationalCaptions(new JLbsStringList("Caption TR~" + id + "|Caption EN~" + (id + 100)));
		ctrl.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 8 + id));
		ctrl.setTextColor(new Color(10 * id, 20, 30));
		ctrl.setBkColor(new Color(200, 100 + id, 50));
		ctrl.setFrameColor(new Color(1, 2, 3 + id));
		ctrl.setFrameWidth(id % 3 + 1);
		ctrl.setHorzAlignment(SwingConstants.RIGHT);
		ctrl.setVertAlignment(SwingConstants.BOTTOM);
		ctrl.setTextOrientation(id % 3);
		ctrl.setWrapText(true);
		ctrl.setAutoSize(2);
		ctrl.setShadowed(true);
		ctrl.setOpaque(true);
		ctrl.setURLTemplateName("link" + id);
		// The item is created with its owner and then added; after loading, the test checks that
		// the owner link was rebuilt.
		JLbsRCFontAttributeItem attr = (JLbsRCFontAttributeItem) ctrl.getFontAttributes().createItemWithOwner();
		attr.setId(id);
		attr.setName("attr" + id);
		attr.setVariableName("Amount");
		attr.setCondition(3);
		attr.setConditionValue("100");
		attr.setFontStyle(Font.BOLD);
		ctrl.getFontAttributes().add(attr);
	}

	private static JLbsReportLayout createLayout() throws Exception
	{
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportSection section = layout.createSection();
		section.setSectionID(7);
		section.setCaption("Detail");
		section.setHeight(120);
		section.setFrameSides(15);
		section.getMargins().setLeft(3);
		section.getMargins().setBottom(4);
		// Controls are built with this list as argument and never added afterwards. The test
		// relies on each constructor putting its control into the list, in construction order,
		// because it walks the list by index and takes the last control as the array field.
		JLbsReportControlList controls = section.acquireControlsList();

		// Ids run from 1 to 11. The field gets id 8, which the table column refers to by id and
		// the URL item refers to by the name "link8".
		int id = 1;
		setCaptioned(new JLbsRCMemo(controls), id++);
		setCaptioned(new JLbsRCRectangle(controls), id++);
		setCaptioned(new JLbsRCRoundRectangle(controls), id++);
		setCaptioned(new JLbsRCEllipse(controls), id++);
		setCaptioned(new JLbsRCCircle(controls), id++);
		setCaptioned(new JLbsRCHorizontalLine(controls), id++);
		setCaptioned(new JLbsRCVerticallLine(controls), id++);

		JLbsRCField field = new JLbsRCField(controls);
		setCaptioned(field, id++);
		field.setVariableName("Amount");
		field.setOperationType(JLbsRCField.OP_SUBTOTAL);
		field.setFrameSides(5);

		JLbsRCImage image = new JLbsRCImage(controls);
		setCaptioned(image, id++);
		image.setImage(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB));
		image.setShowStretched(true);

		JLbsRCBarcode barcode = new JLbsRCBarcode(controls);
		setCaptioned(barcode, id++);
		barcode.setBarcodeType(JLbsRCBarcode.TYPE_EAN13);
		barcode.setMessagePosition(JLbsRCBarcode.MSG_POSITION_BOTTOM);

		// The array field is not a captioned control, so only its id and its arrays are set. The
		// array added here is read back at the end of the layout test.
		JLbsRCArrayField arrayField = new JLbsRCArrayField(controls);
		arrayField.set_ControlID(id++);
		arrayField.addArray(1, 11);
		arrayField.setGap(4);

		// Ties a table column to control 8, the field named "Amount".
		JLbsReportSectionColumn column = (JLbsReportSectionColumn) section.getTableDefinition().createItem();
		column.setCtrlID(8);
		column.setCtrlName("Amount");
		column.setMaxLength(12);
		column.setRemoveSpace(true);
		column.setSpaceChar("_");
		section.getTableDefinition().add(column);

		// The field, every font attribute and the URL item all refer to this variable by the name
		// "Amount".
		JLbsReportVariable amount = layout.getUserVariables().createNamedItem(1, "Amount");
		amount.setFieldName("AMOUNT");
		amount.setSourceName("Invoices");
		amount.setGroupNumber(2);
		amount.setResourceLink(new JLbsResourceLink(-20004, 6000));
		layout.getUserVariables().add(amount);
		// A calculated variable in the same list. After loading, the test checks that index 1 is
		// still of this subclass, so the loader must recreate the exact type.
		JLbsReportCalcVariable doubled = new JLbsReportCalcVariable();
		doubled.setId(2);
		doubled.setName("calcVar1");
		doubled.setFieldName("$Amount * 2;");
		doubled.setAlwaysCalculate(true);
		layout.getUserVariables().add(doubled);
		// Its name matches the URL template name that setCaptioned gives control 8.
		JLbsReportURLItem link = (JLbsReportURLItem) layout.getURLList().createItem();
		link.setId(3);
		link.setName("link8");
		link.setURLType(1);
		link.setSourceName("http://localhost/invoice");
		link.setVariableName("Amount");
		layout.getURLList().add(link);
		JLbsQueryMapList.QueryMap map = (JLbsQueryMapList.QueryMap) layout.getQueryReplacements().createItem();
		map.setName("$YEAR$");
		map.setValue("2024");
		layout.getQueryReplacements().add(map);
		layout.getWatermark().setWatermarkText("DRAFT");
		layout.getWatermark().setWatermarkOrientation(4);
		return layout;
	}

	@Test
	public void layoutComesBackFromXmlAsItWasSaved() throws Exception
	{
		JLbsReportSerializers.registerSerializers();
		JLbsReportLayout layout = createLayout();

		// A null result would mean the layout could not be written at all.
		String xml = JLbsReportHelper.layout2XML(layout, layout, true);
		assertNotNull(xml);
		JLbsReportLayout loaded = new JLbsReportLayout();
		// XML2LayoutObject fills the given empty layout and reports success as a boolean.
		assertTrue(JLbsReportHelper.XML2LayoutObject(xml, loaded));

		assertSameProperties("layout", layout, loaded, 0);
		// Index 1 is the second variable added, the calculated one.
		assertTrue(loaded.getUserVariables().get(1) instanceof JLbsReportCalcVariable);
		// The loader must point each variable back to the list that holds it.
		assertSame(loaded.getUserVariables(), loaded.getUserVariables().getVariable(1).getOwner());
		assertEquals(1, loaded.acquireSectionList().size());
		JLbsReportSection section = layout.acquireSectionList().getSection(0);
		JLbsReportSection loadedSection = loaded.acquireSectionList().getSection(0);
		assertSameProperties("section", section, loadedSection, 0);
		// An explicit check of one nested margin value, in addition to the generic property walk.
		assertEquals(3, loadedSection.getMargins().getLeft());

		JLbsReportControlList controls = section.acquireControlsList();
		JLbsReportControlList loadedControls = loadedSection.acquireControlsList();
		assertEquals(controls.size(), loadedControls.size());
		for (int i = 0; i < controls.size(); i++)
		{
			JLbsReportControl ctrl = controls.getControl(i);
			JLbsReportControl loadedCtrl = loadedControls.getControl(i);
			// The class name prefixes every failure message, so a failing control can be
			// identified.
			String path = ctrl.getClass().getSimpleName();
			assertSame(path, ctrl.getClass(), loadedCtrl.getClass());
			assertSameProperties(path, ctrl, loadedCtrl, 0);
			// Bounds are compared through readRectangle as well as through the property walk.
			assertEquals(path, ctrl.readRectangle(), loadedCtrl.readRectangle());
			if (ctrl instanceof JLbsRCCaptionedControl)
			{
				JLbsRCCaptionedControl loadedCap = (JLbsRCCaptionedControl) loadedCtrl;
				assertEquals(((JLbsRCCaptionedControl) ctrl).getCaption(), loadedCap.getCaption());
				// Both links in the owner chain must be rebuilt: the attribute list points to its
				// control, and the first attribute points to its list.
				assertSame(loadedCap, loadedCap.getFontAttributes().getOwner());
				assertSame(loadedCap.getFontAttributes(), loadedCap.getFontAttributes().getAttributeItem(0).getOwner());
			}
		}
		// The last control in the list is the array field; the value 11 it was given must survive
		// the round trip.
		assertEquals(Integer.valueOf(11), ((JLbsRCArrayField) loadedControls.getControl(controls.size() - 1)).getArrays().get(1));
	}

	/**
	 * Compares every stored (writable) property, and the properties of property values that are
	 * objects themselves.
	 */
	private static void assertSameProperties(String path, Object expected, Object actual, int depth)
	{
		// Objects without a cached schema have no properties to compare, so they pass without
		// checks.
		JLbsPropertyDescriptor[] props = JLbsObjectSchemaCache.getPropertiesFromCache(expected);
		if (props == null)
			return;
		for (int i = 0; i < props.length; i++)
		{
			// Read-only properties are not stored in the XML, so they are left out of the
			// comparison.
			if (props[i].isReadOnly())
				continue;
			// The path grows by one segment per level, such as "layout" followed by a property
			// name, so a failure names the exact property.
			String name = path + "." + props[i].getName();
			assertSameValue(name, props[i].getPropertyValue(expected), props[i].getPropertyValue(actual), depth + 1);
		}
	}

	private static void assertSameValue(String path, Object expected, Object actual, int depth)
	{
		// If either side is null, both must be null.
		if (expected == null || actual == null)
		{
			assertSame(path, expected, actual);
			return;
		}
		// Images are compared only by width and height; their pixels are not compared.
		if (expected instanceof Image)
		{
			assertEquals(path, ((Image) expected).getWidth(null), ((Image) actual).getWidth(null));
			assertEquals(path, ((Image) expected).getHeight(null), ((Image) actual).getHeight(null));
		}
		else if (expected instanceof JLbsStringList)
			assertEquals(path, ((JLbsStringList) expected).toSingleLine(), ((JLbsStringList) actual).toSingleLine());
		else if (expected instanceof List)
		{
			// Lists must have equal sizes, and their elements are compared in order, with the
			// index added to the path.
			List<?> list = (List<?>) expected;
			assertEquals(path, list.size(), ((List<?>) actual).size());
			for (int i = 0; i < list.size(); i++)
				assertSameValue(path + "[" + i + "]", list.get(i), ((List<?>) actual).get(i), depth + 1);
		}
		else if (expected instanceof Number || expected instanceof String || expected instanceof Boolean || expected instanceof Color
				|| expected instanceof Font || expected instanceof JLbsResourceLink || expected instanceof Character)
			assertEquals(path, expected, actual);
		else
		{
			// Any other object must come back with the same class. Its own properties are compared
			// only while depth is below 4, so a graph that points back to itself cannot recurse
			// without end.
			assertSame(path, expected.getClass(), actual.getClass());
			if (depth < 4)
				assertSameProperties(path, expected, actual, depth);
		}
	}

	@Test
	public void clearedArrayIndexesStayClearedInTheSavedLayout() throws Exception
	{
		JLbsReportSerializers.registerSerializers();
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportSection section = layout.createSection();
		section.setHeight(120);
		JLbsRCArray array = new JLbsRCArray(section.acquireControlsList());
		array.set_ControlID(1);
		// The pulled array is changed directly, and getEnabledIndexes then reports "1-4". This
		// shows the string is rebuilt from the array and that consecutive indexes are joined into
		// a range.
		array.setEnabledIndexes("1,2,3");
		array.pullEnabledIndexArray().add(4);
		assertEquals("1-4", array.getEnabledIndexes());
		// The empty string clears the indexes; the saved layout must keep them cleared.
		array.setEnabledIndexes("");

		String xml = JLbsReportHelper.layout2XML(layout, layout, true);
		JLbsReportLayout loaded = new JLbsReportLayout();
		assertTrue(JLbsReportHelper.XML2LayoutObject(xml, loaded));
		JLbsRCArray loadedArray = (JLbsRCArray) loaded.acquireSectionList().getSection(0).acquireControlsList().getControl(0);
		assertTrue(loadedArray.pullEnabledIndexArray().isEmpty());
	}
}
