/*
 * A filled, framed rectangle for a report section, whose frame lines are pulled inward by per-side
 * margins. The fill colour is drawn only when the caller asks for a fill and print-section-colours
 * is switched on. The print-data-only flag suppresses all drawing, yet the rectangle is still
 * shrunk as if the frame had been drawn. The frame is painted either as nested rectangles, when
 * all four sides are on, or side by side.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsSectionMargins;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class JLbsSectionPainter extends JLbsRCRectangle {
	private static final long serialVersionUID = 1L;

	private boolean m_PrintSectionColors = false;
	private JLbsSectionMargins m_Margins;

	@Override
	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);
		if (srcObj instanceof JLbsSectionPainter) {
			JLbsSectionPainter src = (JLbsSectionPainter) srcObj;
			m_PrintSectionColors = src.m_PrintSectionColors;
			// The margins object is shared by reference with the source, not cloned, so a later
			// change to it shows in both controls.
			m_Margins = src.m_Margins;
		}
	}

	public JLbsSectionPainter(JLbsReportControlList list) {
		super(list);
	}

	public JLbsSectionPainter(double dblLeft, double dblTop, double dblWidth, double dblHeight, Color color) {
		super(null);
		m_BoundsD = new JLbsControlBounds(dblTop, dblLeft, dblWidth, dblHeight);
		setBkColor(color);
		// A frame width of 0 means paintBoundingShape draws no frame lines, only the opaque
		// background.
		setFrameWidth(0);
		setOpaque(true);
	}

	public void setPrintSectionColors(boolean prinSectColors) {
		m_PrintSectionColors = prinSectColors;
	}

	public boolean getPrintSectionColors() {
		return m_PrintSectionColors;
	}

	@Override
	protected void paintBoundingShape(Graphics graphics, Rectangle r, Color clBkColor, Color clForeColor,
			boolean bFillBoundRect, int frameWidth) {

		// A requested fill is dropped unless section colours are switched on.
		if (bFillBoundRect)
			bFillBoundRect = m_PrintSectionColors;

		r.height -= frameWidth;

		boolean printDataOnly = (m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY;

		if (bFillBoundRect && !printDataOnly) {
			graphics.setColor(clBkColor);
			// The fill is one pixel wider and taller than r, so it reaches the pixel column and
			// row where a one-pixel frame would lie.
			graphics.fillRect(r.x, r.y, r.width + 1, r.height + 1);
		}
		graphics.setColor(clForeColor);

		// The low four bits of m_FrameSides select the sides: 1 left, 2 top, 4 right and 8 bottom.
		// All four set means one inset rectangle per unit of frame width.
		if ((m_FrameSides & 15) == 0xF) {
			// For example, frameWidth 2 and r (0,0,100,50), after height -= 2, draws a rectangle
			// from r, then one from (1,1,98,46).
			while (frameWidth > 0) {
				if (!printDataOnly)
					graphics.drawRect(r.x + m_Margins.getLeft(), r.y + m_Margins.getTop(), r.width - m_Margins.getLeft() - m_Margins.getRight(), r.height - m_Margins.getTop() - m_Margins.getBottom());
				r.x++;
				r.y++;
				r.width -= 2;
				r.height -= 2;
				frameWidth--;
			}
			return;
		}

		// right and bottom are computed once, before any side loop moves r.x or r.y. The left and
		// top shifts therefore do not move the right or bottom lines. m_Margins must be set by
		// this point, because it is read here whatever the frame width.
		int right = r.x + r.width - m_Margins.getRight();
		int bottom = r.y + r.height - m_Margins.getBottom();
		if ((m_FrameSides & 1) == 1) {
			for (int i = 0; i < frameWidth; i++) {
				if (!printDataOnly)
					graphics.drawLine(r.x + m_Margins.getLeft(), r.y + m_Margins.getTop(), r.x + m_Margins.getLeft(), bottom);
				r.x++;
				r.width--;
			}
		}

		if ((m_FrameSides & 2) == 2) {
			for (int i = 0; i < frameWidth; i++) {
				if (!printDataOnly)
					graphics.drawLine(r.x + m_Margins.getLeft(), r.y + m_Margins.getTop(), right, r.y + m_Margins.getTop());
				r.y++;
				r.height--;
			}
		}

		if ((m_FrameSides & 4) == 4) {
			for (int i = 0; i < frameWidth; i++) {
				if (!printDataOnly)
					graphics.drawLine(right - i, r.y + m_Margins.getTop(), right - i, bottom);
				r.width--;
			}
		}

		if ((m_FrameSides & 8) == 8) {
			for (int i = 0; i < frameWidth; i++) {
				if (!printDataOnly)
					graphics.drawLine(r.x + m_Margins.getLeft(), bottom - i, right, bottom - i);
				r.height--;
			}
		}
	}

	public void setMargins(JLbsSectionMargins margins) {
		m_Margins = margins;
	}

	public JLbsSectionMargins getMargins() {
		return m_Margins;
	}
}
