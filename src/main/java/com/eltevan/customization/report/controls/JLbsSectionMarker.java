/*
 * A report control that carries only a position and size and draws nothing. One constructor takes
 * a control list; the other takes left, top, width and height in doubles and stores them as its
 * bounds.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Graphics;
import java.awt.Rectangle;

public class JLbsSectionMarker extends JLbsReportControl {
	private static final long serialVersionUID = 1L;

	public JLbsSectionMarker(JLbsReportControlList list) {
		super(list);
	}

	public JLbsSectionMarker(double dblLeft, double dblTop, double dblWidth,
			double dblHeight) {
		super(null);
		m_BoundsD = new JLbsControlBounds(dblTop, dblLeft, dblWidth, dblHeight);
	}

	/**
	 * The body is empty, so nothing is drawn, whatever the clip rectangle.
	 */
	@Override
	public void paintControl(Graphics graphics, Rectangle clipr) {
		// no need to paint
	}
}
