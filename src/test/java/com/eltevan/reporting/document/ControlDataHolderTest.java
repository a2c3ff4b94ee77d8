/*
 * Checks that ControlDataHolder.createControl makes a printed copy of a field that stays out of
 * the section's control list. The copy shows the value written to the source field, while the
 * source field shows its variable name.
 */
package com.eltevan.reporting.document;

import static org.junit.Assert.assertEquals;

import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsReportLayout;

import org.junit.Test;

public class ControlDataHolderTest
{
	@Test
	public void printedCopyLeavesTheLayoutAndShowsTheValue()
	{
		JLbsReportSection section = new JLbsReportLayout().createSection();
		// Passing the list makes the field its one control, the count checked later.
		JLbsRCField field = new JLbsRCField(section.acquireControlsList());
		field.setVariableName("Amount");
		field.setBoundsD(new JLbsControlBounds(1, 1, 2, 1));
		field.writeFieldValue("42");

		// The position and size match the field's bounds.
		JLbsRCField copy = (JLbsRCField) new ControlDataHolder(1, 1, new DimensionDouble(2, 1), field, null).createControl();
		assertEquals(1, section.acquireControlsList().size());
		assertEquals("42", copy.readCaptionText());
		// in the designer the field shows the variable it prints
		assertEquals("Amount", field.readCaptionText());
	}
}
