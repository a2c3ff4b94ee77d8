/*
 * Builds the report section that shows filters as one row of five wrapping, auto-sizing captioned
 * controls: label, value, end value, separator and extra values. The constructor sets the section
 * id, caption, height and top offset, then creates the controls with ids 1 to 5 in the section's
 * control list and places them twice, once in unit bounds and once in double bounds.
 */
package com.eltevan.reporting.document;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;

public class JLbsReportFilterSection extends JLbsReportSection {
	private static final long serialVersionUID = -9158433199688486385L;
	
	public JLbsRCCaptionedControl label;
	public JLbsRCCaptionedControl filterValue;
	public JLbsRCCaptionedControl filterValueEnd;
	public JLbsRCCaptionedControl filterSeperated;
	public JLbsRCCaptionedControl filterExtraValues;
	
	private JLbsRCCaptionedControl initializeAndAssignControl(JLbsReportControlList controls, int iD) {		
		JLbsFilterRCField result = new JLbsFilterRCField(controls);
		// A nonzero auto size makes the graphics renderer's measureControl measure the control
		// itself rather than use its stored bounds.
		result.setAutoSize(2);
		result.set_ControlID(iD);
		result.setWrapText(true);
		return result;
	}
	
	public JLbsReportFilterSection(JLbsReportSectionList owner) {
		super(owner);
		setSectionID(FILTERS_SECTION_ID);
		setCaption("Filters");
		double ctrlHeight = 0.6;
		// The section is 0.1 taller than a control, so 0.6 plus 0.1 gives 0.7, converted from unit
		// 0 into the section's measure unit.
		setHeightInUnit(JLbsReportMeasureConverter.convertFrom(
				0, getMeasureUnit(), ctrlHeight + 0.1, false));
		setTopOffsetInUnits(JLbsReportMeasureConverter.convertFrom(
				0, getMeasureUnit(), 0.0, false));
		
		JLbsReportControlList controls = acquireControlsList();
		
		label = initializeAndAssignControl(controls, 1);
		filterValue = initializeAndAssignControl(controls, 2);
		filterValueEnd = initializeAndAssignControl(controls, 3);
		filterSeperated = initializeAndAssignControl(controls, 4);
		filterExtraValues = initializeAndAssignControl(controls, 5);
		
		// In unit bounds every control starts 0.1 down, so a 0.6 high control ends exactly at the
		// 0.7 section height.
		label.setBoundsInUnit(0, 0.5, 0.1, 4.0, ctrlHeight);
		filterValue.setBoundsInUnit(0, 6.5, 0.1, 4.0, ctrlHeight);
		filterValueEnd.setBoundsInUnit(0, 11.5, 0.1, 5.0, ctrlHeight);
		filterSeperated.setBoundsInUnit(0, 15.5, 0.1, 5.0, ctrlHeight);
		filterExtraValues.setBoundsInUnit(0, 21.5, 0.1, 10.0, ctrlHeight);
		
		// In the double bounds each control starts where the previous one ends: 0.5+5.0=5.5,
		// 5.5+4.0=9.5, 9.5+5.0=14.5 and 14.5+5.0=19.5, so the row spans 0.5 to 29.5.
		label.setBoundsD(0.5, 0, 5.0, ctrlHeight);
		filterValue.setBoundsD(5.5, 0, 4.0, ctrlHeight);
		filterValueEnd.setBoundsD(9.5, 0, 5.0, ctrlHeight);
		filterSeperated.setBoundsD(14.5, 0, 5.0, ctrlHeight);
		filterExtraValues.setBoundsD(19.5, 0, 10.0, ctrlHeight);
		
	}
}
