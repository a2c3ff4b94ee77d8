/*
 * Paints a report control as an ellipse inside its rectangle and clips caption text to that
 * ellipse; adjustRectangle lets subclasses reshape the rectangle first.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class JLbsRCEllipse extends JLbsRCCaptionedControl {

	public JLbsRCEllipse(JLbsReportControlList owner) {
		super(owner);
	}

	@Override
	protected void paintBoundingShape(Graphics g, Rectangle rect,
			Color clBkColor, Color clForeColor, boolean bFill, int frameWidth) {
		boolean printDataOnly = (m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY;
		adjustRectangle(rect);
		if (bFill && !printDataOnly) {
			g.setColor(clBkColor);
			// One pixel larger so the fill covers the same area the outline draws.
			g.fillOval(rect.x, rect.y, rect.width + 1, rect.height + 1);
		}
		g.setColor(clForeColor);
		// Draws frameWidth nested ovals, shrinking the rectangle by one pixel per side on each
		// pass: a width of 2 on 100x60 draws 100x60, then 98x58. The caller's rectangle is changed
		// in place.
		while (frameWidth > 0) {
			if (!printDataOnly) {
				g.drawOval(rect.x, rect.y, rect.width, rect.height);
			}
			rect.x++;
			rect.y++;
			rect.width -= 2;
			rect.height -= 2;
			frameWidth--;
		}		
	}

	protected void adjustRectangle(Rectangle rect) {
		// Do nothing
	}

	@Override
	protected Rectangle getTextRectangle(Rectangle rect) {
		adjustRectangle(rect);
		return new Rectangle(rect.x, rect.y, rect.width, rect.height);		
	}

	@Override
	protected Shape getTextClipShape(Rectangle rect) {
		return new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
	}
}
