/*
 * A captioned report control that starts with the designer's default new-memo caption and no frame
 * width, adding nothing else.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.design.JLbsReportDesignerDefaults;
import com.eltevan.customization.report.designer.JLbsReportControlList;

public class JLbsRCMemo extends JLbsRCCaptionedControl {
	private static final long serialVersionUID = 1L;

	public JLbsRCMemo(JLbsReportControlList owner) {
		super(owner);
		m_Caption = JLbsReportDesignerDefaults.ms_NewMemoCaption;
		m_FrameWidth = 0;
	}


}
