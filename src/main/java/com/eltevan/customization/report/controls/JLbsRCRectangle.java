/*
 * A report control that fills a rectangle and draws a border on any mix of its four sides, picked
 * by the SIDE_* bit flags in m_FrameSides. paintBoundingShape fills the background, draws a faded
 * outline when m_Section is set, then draws frameWidth one-pixel rings or side lines. It shrinks
 * the passed rectangle inward as it goes.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class JLbsRCRectangle extends JLbsRCCaptionedControl {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Bit flags combined with OR. For example, SIDE_LEFT | SIDE_TOP is 3 and SIDE_ALL is 15.
	 */
	public static final int SIDE_LEFT = 1;
	public static final int SIDE_TOP = 2;
	public static final int SIDE_RIGHT = 4;
	public static final int SIDE_BOTTOM = 8;
	public static final int SIDE_ALL = SIDE_LEFT | SIDE_TOP | SIDE_RIGHT | SIDE_BOTTOM;

	protected int m_FrameSides = SIDE_ALL;

	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);

		if(srcObj instanceof JLbsRCRectangle) {
			JLbsRCRectangle src = (JLbsRCRectangle)srcObj;

			m_FrameSides = src.m_FrameSides;
		}
	}

	public JLbsRCRectangle(JLbsReportControlList owner) {
		super(owner);
	}

	protected void paintBoundingShape(Graphics g, Rectangle rect, Color clBkColor, Color clForeColor, boolean bFill, int frameWidth) {
		boolean printDataOnly = ((m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY);

		if(bFill && (!printDataOnly)) {
			g.setColor(clBkColor);
			// fillRect covers width pixels while drawRect spans width + 1, so the extra pixel
			// makes the fill reach the outline's right and bottom edges.
			g.fillRect(rect.x, rect.y, rect.width + 1, rect.height + 1);
		}

		g.setColor(ms_FadedBorderColor);
		if(!printDataOnly && m_Section != null)
			g.drawRect(rect.x, rect.y, rect.width, rect.height);

		g.setColor(clForeColor);

		// With all four sides set, it draws nested rings, each one pixel in on every side. For
		// example, rect (0,0,20,10) with frameWidth 2 draws rings at (0,0,20,10) and (1,1,18,8)
		// and leaves the rect at (2,2,16,6).
		if((m_FrameSides & SIDE_ALL) == SIDE_ALL) {
			while(frameWidth > 0) {
				if(!printDataOnly)
					g.drawRect(rect.x, rect.y, rect.width, rect.height);

				rect.x += 1;
				rect.y += 1;
				rect.width -= 2;
				rect.height -= 2;

				frameWidth--;
			}

			return;
		}

		// right and bottom are fixed before any side shrinks. The top and bottom lines therefore
		// reach the original right edge, and the right and bottom lines step inward by i from
		// these fixed edges.
		int right = rect.x + rect.width;
		int bottom = rect.y + rect.height;

		if((m_FrameSides & SIDE_LEFT) == SIDE_LEFT) {
			for(int i = 0; i < frameWidth; i++) {
				if(!printDataOnly)
					g.drawLine(rect.x, rect.y, rect.x, bottom);
				rect.x += 1;
				rect.width -= 1;
			}
		}

		if((m_FrameSides & SIDE_TOP) == SIDE_TOP) {
			for(int i = 0; i < frameWidth; i++) {
				if(!printDataOnly)
					g.drawLine(rect.x, rect.y, right, rect.y);
				rect.y += 1;
				rect.height -= 1;
			}
		}

		if((m_FrameSides & SIDE_RIGHT) == SIDE_RIGHT) {
			for(int i = 0; i < frameWidth; i++) {
				if(!printDataOnly)
					g.drawLine(right - i, rect.y, right - i, bottom);
				rect.width -= 1;
			}
		}

		if((m_FrameSides & SIDE_BOTTOM) == SIDE_BOTTOM) {
			for(int i = 0; i < frameWidth; i++) {
				if(!printDataOnly)
					g.drawLine(rect.x, bottom - i, right, bottom - i);
				rect.height -= 1;
			}
		}
	}

	/**
	 * @return Returns the frameSides.
	 */
	public int getFrameSides() {
		return m_FrameSides;
	}

	/**
	 * @param frameSides
	 *          The frameSides to set.
	 */
	public void setFrameSides(int frameSides) {
		if(m_FrameSides != frameSides) {
			int oldValue = m_FrameSides;
			m_FrameSides = frameSides;
			invalidateParent();
			propChangeSupport.firePropertyChange("frameSides", oldValue, m_FrameSides);
		}
	}
}
