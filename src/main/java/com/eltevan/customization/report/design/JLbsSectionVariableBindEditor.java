/*
 * Variable-name combo for section properties that finds the designer through the section's
 * designer component. Any other context, or a layout that is not a JLbsReportDesigner, yields
 * null, so the base class offers no variable names.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.ILbsReportLayout;

public class JLbsSectionVariableBindEditor extends JLbsReportingVariableBindEditorBase {

	public JLbsSectionVariableBindEditor() {
		super(null);
	}
	
	protected JLbsReportDesigner getDesigner(Object ctx) {
		if (ctx instanceof JLbsReportSection) {
			JLbsReportSection section = (JLbsReportSection)ctx;
			ILbsReportLayout layout = section.readDesignerComp();
			if (layout instanceof JLbsReportDesigner)
				return (JLbsReportDesigner)layout;
		}
		return null;
	}


}
