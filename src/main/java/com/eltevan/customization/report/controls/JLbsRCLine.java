/*
 * A report control that draws one straight line along an edge of its rectangle. The line type
 * picks the edge, and the line style picks a solid, dotted or dashed stroke from
 * JLbsStrokeFactory. paintBoundingShape draws frameWidth parallel one-pixel lines, moving inward
 * after each, and getPropertyEditor maps display names to the stored codes.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

public class JLbsRCLine extends JLbsRCCaptionedControl {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes: 1 is top, 2 left, 3 bottom and 4 right. Any other value paints as top.
	 */
	protected int m_LineType = 1;

	/**
	 * Codes: 0 is solid, 1 dotted and 2 dashed. Any other value paints as solid.
	 */
	protected int m_LineStyle = 0;

	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);

		if(srcObj instanceof JLbsRCLine) {
			JLbsRCLine src = (JLbsRCLine)srcObj;

			m_LineType = src.m_LineType;
			m_LineStyle = src.m_LineStyle;
		}
	}

	public JLbsRCLine(JLbsReportControlList owner) {
		super(owner);
		m_MinWidth = 1;
		m_MinHeight = 1;
	}

	public IPropertyEditor getPropertyEditor(String propName) {
		// propName must not be null, since it is passed to compareTo on the literal. Labels pair
		// with values by position, so "Bottom Line" stores 3 and "Left Line" stores 2.
		if("LineType".compareTo(propName) == 0) {
			return new JLbsComboMappedPropertyEditor(new Object[] {"Top Line",
					"Bottom Line", "Left Line", "RightLine"}, new Object[] {1, 3, 2, 4});
		} else if("LineStyle".compareTo(propName) == 0) {
			return new JLbsComboMappedPropertyEditor(new Object[] {"Solid",
					"Dotted", "Dashed"}, new Object[] { 0, 1, 2});
		}
		return super.getPropertyEditor(propName);
	}

	protected void paintBoundingShape(Graphics g, Rectangle rect, Color clBkColor, Color clForeColor, boolean bFill, int frameWidth) {
		boolean printDataOnly = ((m_PrintFlags & FLAG_PRINTDATAONLY) == FLAG_PRINTDATAONLY);
		if(bFill && (!printDataOnly)) {
			g.setColor(clBkColor);
			g.fillOval(rect.x, rect.y, rect.width, rect.height);
		}

		g.setColor(clForeColor);

		Graphics2D g2d = (Graphics2D) g;

		Stroke style;

		// The caller's Rectangle is changed here. Each pass draws at the current edge, then
		// shrinks that side by one pixel, so later content sits inside the line. For example, a
		// top line with frameWidth 3 at y 0 draws rows 0, 1 and 2. The rectangle still shrinks
		// when print-data-only suppresses the drawing.
		while(frameWidth > 0) {

			switch(m_LineStyle) {
				case 1:
					style = JLbsStrokeFactory.getDottedLine();
				break;
				case 2:
					style = JLbsStrokeFactory.getDashedLine();
				break;
				case 0:
				default:
					style = JLbsStrokeFactory.getSolidLine();
			}

			g2d.setStroke(style);

			switch(m_LineType) {
				case 2:
					if(!printDataOnly)
						g2d.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
					rect.x += 1;
					rect.width -= 1;
				break;
				case 3:
					// The bottom is recomputed from the shrunken height each pass. A height of 10
					// from y 0 draws at 10, 9 and 8, moving upward.
					int bottom = rect.y + rect.height;
					if(!printDataOnly)
						g2d.drawLine(rect.x, bottom, rect.x + rect.width, bottom);
					rect.height -= 1;
				break;
				case 4:
					int right = rect.x + rect.width;
					bottom = rect.y + rect.height;
					if(!printDataOnly)
						g2d.drawLine(right, rect.y, right, bottom);
					rect.width -= 1;
				break;
				default:
					if(!printDataOnly)
						g2d.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
					rect.y += 1;
					rect.height -= 1;
			}

			frameWidth--;
		}

		// Restores a default solid stroke so later painting on the same Graphics is not dotted or
		// dashed.
		g2d.setStroke(new BasicStroke());
	}

	/**
	 * @return Returns the lineType.
	 */
	public int getLineType() {
		return m_LineType;
	}

	/**
	 * @param lineType
	 *          The lineType to set.
	 */
	public void setLineType(int lineType) {
		if(m_LineType != lineType) {
			int oldValue = m_LineType;
			m_LineType = lineType;
			invalidateParent();
			propChangeSupport.firePropertyChange("lineType", oldValue, m_LineType);
		}
	}

	/**
	 * @return Returns the lineStyle.
	 */
	public int getLineStyle() {
		return m_LineStyle;
	}

	/**
	 * @param lineStyle
	 *          The lineStyle to set.
	 */
	public void setLineStyle(int lineStyle) {
		if(m_LineStyle != lineStyle) {
			int oldValue = m_LineStyle;
			m_LineStyle = lineStyle;
			invalidateParent();
			propChangeSupport.firePropertyChange("lineStyle", oldValue, m_LineStyle);
		}
	}
}
