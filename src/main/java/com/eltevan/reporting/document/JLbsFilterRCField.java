/*
 * A captioned report control with no behavior of its own, used as the type of the filter section's
 * fields.
 */
package com.eltevan.reporting.document;

import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

class JLbsFilterRCField extends JLbsRCCaptionedControl {
	
	public JLbsFilterRCField(JLbsReportControlList owner) {
		super(owner);
	}
	
}
