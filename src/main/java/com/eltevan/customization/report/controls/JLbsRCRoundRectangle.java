/*
 * A report control drawn as a rounded rectangle whose corner arcs are m_EllipseWidth by
 * m_EllipseHeight pixels, 9 by default. It fills the background and draws frameWidth nested
 * outlines that shrink inward. getTextClipShape returns the same rounded shape for the current
 * rectangle.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

public class JLbsRCRoundRectangle extends JLbsRCCaptionedControl {

	private static final long serialVersionUID = 1L;

	protected int m_EllipseWidth = 9;

	protected int m_EllipseHeight = 9;

	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);

		if(srcObj instanceof JLbsRCRoundRectangle) {
			JLbsRCRoundRectangle src = (JLbsRCRoundRectangle)srcObj;

			m_EllipseHeight = src.m_EllipseHeight;
			m_EllipseWidth = src.m_EllipseWidth;
		}
	}

	public JLbsRCRoundRectangle(JLbsReportControlList owner) {
		super(owner);
	}

	protected void paintBoundingShape(Graphics g, Rectangle rect, Color clBkColor, Color clForeColor, boolean bFill, int frameWidth) {
		boolean printDataOnly = ((m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY);

		if(bFill && (!printDataOnly)) {
			g.setColor(clBkColor);
			// The +1 lets the fill reach the right and bottom pixels that drawRoundRect covers.
			g.fillRoundRect(rect.x, rect.y, rect.width + 1, rect.height + 1, m_EllipseWidth, m_EllipseHeight);
		}

		g.setColor(clForeColor);

		// Each outline is one pixel in on every side, with the arc size unchanged, and the
		// caller's Rectangle is changed. For example, (0,0,30,20) with frameWidth 2 ends as
		// (2,2,26,16).
		while(frameWidth > 0) {
			if(!printDataOnly)
				g.drawRoundRect(rect.x, rect.y, rect.width, rect.height, m_EllipseWidth, m_EllipseHeight);

			rect.x += 1;
			rect.y += 1;
			rect.width -= 2;
			rect.height -= 2;

			frameWidth--;
		}
	}

	protected Shape getTextClipShape(Rectangle rect) {
		return new RoundRectangle2D.Float((float)rect.x, (float)rect.y, rect.width, rect.height, m_EllipseWidth, m_EllipseHeight);
	}

	/**
	 * @return Returns the ellipseHeight.
	 */
	public int getEllipseHeight() {
		return m_EllipseHeight;
	}

	/**
	 * @return Returns the ellipseWidth.
	 */
	public int getEllipseWidth() {
		return m_EllipseWidth;
	}

	/**
	 * @param ellipseHeight
	 *          The ellipseHeight to set.
	 */
	public void setEllipseHeight(int ellipseHeight) {
		if(m_EllipseHeight != ellipseHeight) {
			int oldValue = m_EllipseHeight;
			m_EllipseHeight = ellipseHeight;
			invalidateParent();
			propChangeSupport.firePropertyChange("ellipseHeight", oldValue, m_EllipseHeight);
		}
	}

	/**
	 * @param ellipseWidth
	 *          The ellipseWidth to set.
	 */
	public void setEllipseWidth(int ellipseWidth) {
		if(m_EllipseWidth != ellipseWidth) {
			int oldValue = m_EllipseWidth;
			m_EllipseWidth = ellipseWidth;
			invalidateParent();
			propChangeSupport.firePropertyChange("ellipseWidth", oldValue, m_EllipseWidth);
		}
	}
}
