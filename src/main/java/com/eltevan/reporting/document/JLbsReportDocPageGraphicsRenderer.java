/*
 * Paints report controls onto an AWT Graphics, turning centimeter bounds into pixels at a DPI
 * taken from the screen. printControl and setClip cast their context argument to Graphics.
 * Controls are measured from their stored bounds, or by their own measurement when they auto-size.
 * Subclasses can shift painted output through getDeltaX and getDeltaY and can change m_DPI.
 */
package com.eltevan.reporting.document;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.render.rc.JRCCommand;

import java.awt.Graphics;
import java.awt.Rectangle;

public class JLbsReportDocPageGraphicsRenderer implements ILbsReportDocPageRenderer {
	/**
	 * Read once per instance, when the field is initialized before the constructor body runs.
	 */
	protected final double ms_ScreenDPI = JLbsReportMeasureConverter.getScreenResolution();
	
	protected int m_DPI = 72;
	protected boolean m_PrintDataCellsOnly = false;
	
	public JLbsReportDocPageGraphicsRenderer() {
		super();
		// Replaces the 72 default with the screen resolution truncated to an int, for example 96.0
		// becomes 96.
		m_DPI = (int) ms_ScreenDPI;
	}

	public void setPrintDataCellsOnly(boolean dataCellsOnly) {
		m_PrintDataCellsOnly = dataCellsOnly;
	}
	
	public Object createContext() {
		return this;
	}
	
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control) {
		JLbsControlBounds bounds = control.readBoundsD();
		if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl rc = (JLbsRCCaptionedControl)control;
			// Any nonzero auto size lets the captioned control measure itself against the page's
			// drawable right and bottom edges.
			if (rc.getAutoSize() != 0) {
				bounds = ((JLbsRCCaptionedControl)control).measureBounds(m_DPI, bounds, page.getDrawableRight(), page.getDrawableBottom());
			}
		}		
		// A control without bounds measures as 0 by 0.
		return bounds != null ? new DimensionDouble(bounds.getWidth(), bounds.getHeight()) : new DimensionDouble(0, 0);
	}
	
	protected int getDeltaX() {
		return 0;
	}
	
	protected int getDeltaY() {
		return 0;
	}
	
	public void printControl(Object context, JLbsReportControl control, double dHorzZoom, double dVertZoom) {
		if (control == null) return;
		
		Graphics g = (Graphics)context;
		
		JLbsControlBounds bounds = control.readBoundsD();
		if (bounds == null) return;
		
		// The pixel box is computed from the caller's zoom before dHorzZoom is reassigned below,
		// so the new value only affects the caption scale.
		int x = getPixelValue(bounds.getLeft() * dHorzZoom);
		int y = getPixelValue(bounds.getTop() * dVertZoom);
		int w = getPixelValue(bounds.getWidth() * dHorzZoom);
		int h = getPixelValue(bounds.getHeight() * dVertZoom);
		
		
		if (control instanceof JLbsRCCaptionedControl) {
			// When m_DPI is below three quarters of the screen DPI, the caption scale is fixed at
			// 0.75 whatever the zoom. Otherwise it is m_DPI times zoom over screen DPI. For
			// example, m_DPI 300 on a 96 DPI screen at zoom 1 gives 3.125.
			boolean bMagnifier = (m_DPI / ms_ScreenDPI < 0.75);
			if (bMagnifier) {
				dHorzZoom = 0.75;
			} else {
				dHorzZoom = m_DPI * dHorzZoom / ms_ScreenDPI;
			}

			((JLbsRCCaptionedControl)control).writeScaleRatio(dHorzZoom);
		}
		
		if (m_PrintDataCellsOnly) {
			// Flag 1 is added to the control's print flags only when data-cells-only mode is on,
			// and nothing here clears it again.
			control.addPrintFlags(1);
		}
		
		control.paintControl(g, new Rectangle(getDeltaX() + x, getDeltaY() + y, w, h));
		
	}
	
	protected int getPixelValue(double dCMeasure) {
		// Converts centimeters to pixels, rounding half up. For example, 2.54 cm at 96 DPI gives
		// 96 pixels.
		return (int)Math.round(m_DPI * dCMeasure / 2.54);
	}
	
	public void setClip(Object context, double left, double top, double width, double height, double dHorzZoom, double dVertZoom) {
		Graphics g = (Graphics)context;
		int x = getPixelValue(left * dHorzZoom);
		int y = getPixelValue(top * dVertZoom);
		int w = getPixelValue(width * dHorzZoom);
		int h = getPixelValue(height * dVertZoom);
		
		Rectangle rectClip = g.getClipBounds();
		Rectangle newRect = new Rectangle(x, y, w, h);
		// Only narrows the current clip. A Graphics with no clip takes the new rectangle as its
		// clip.
		g.setClip(rectClip != null ? rectClip.intersection(newRect) : newRect);
	}

	public boolean canProcessCommand(Object command) {
		// A non-JRCCommand argument raises ClassCastException. A null command returns false, and
		// only codes below 64 return true.
		JRCCommand cmd = (JRCCommand)command;
		if (cmd != null && cmd.getCode() < 64) {
			return true;
		}
		return false;
	}
	
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList) {
		// Draws no table cells and reports 0.
		return 0;
	}
	
	public boolean canUseAlphaComposite() {
		return true;
	}
}
