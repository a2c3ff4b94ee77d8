/*
 * A report control whose paintControl is empty, so it draws nothing. The second constructor takes
 * no owner list and sets its bounds directly.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Graphics;
import java.awt.Rectangle;

public class JLbsSectionEndMarker extends JLbsReportControl {
	private static final long serialVersionUID = 1L;

	public JLbsSectionEndMarker(JLbsReportControlList owner) {
		super(owner);
	}

	public JLbsSectionEndMarker(double left, double top, double width, double height) {
		super(null);
		// The argument order into JLbsControlBounds is top, left, width, height.
		m_BoundsD = new JLbsControlBounds(top, left, width, height);
	}

	public void paintControl(Graphics g, Rectangle rect) {
	}
}
