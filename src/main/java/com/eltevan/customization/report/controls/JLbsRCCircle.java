/*
 * Draws a circle by squaring the ellipse's rectangle to its shorter side before the inherited
 * ellipse painting and text placement run.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Rectangle;

public class JLbsRCCircle extends JLbsRCEllipse {
	private static final long serialVersionUID = 1L;
	
	public JLbsRCCircle(JLbsReportControlList owner) {
		super(owner);
	}

	@Override
	protected void adjustRectangle(Rectangle rect) {
		int radius = Math.min(rect.width, rect.height);
		rect.width = radius;
		rect.height = radius;
	}
}
