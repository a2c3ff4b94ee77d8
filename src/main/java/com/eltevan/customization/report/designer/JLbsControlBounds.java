/*
 * Holds a control's top, left, width and height as doubles in a report measure unit. The int and
 * Rectangle constructors convert from pixels through JLbsReportMeasureConverter, passing true for
 * horizontal values and false for vertical ones. toRectangle converts the four values back to a
 * pixel Rectangle for the given measure.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.controls.JLbsReportMeasureConverter;

import java.awt.Rectangle;
import java.io.Serializable;

public class JLbsControlBounds implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private double m_Top;
	private double m_Left;
	private double m_Width;
	private double m_Height;

	public JLbsControlBounds() {
		
	}

	/**
	 * The argument order is top, left, width, height, not x, y; left and width convert as
	 * horizontal, top and height as vertical.
	 */
	public JLbsControlBounds(int measure, int top, int left, int width, int height) {
		
		super();
		
		m_Top = JLbsReportMeasureConverter.convertFromPixel(measure, top, false);
		m_Left = JLbsReportMeasureConverter.convertFromPixel(measure, left, true);
		m_Width = JLbsReportMeasureConverter.convertFromPixel(measure, width, true);
		m_Height = JLbsReportMeasureConverter.convertFromPixel(measure, height, false);
		
	}

	public JLbsControlBounds(double top, double left, double width, double height) {
		
		super();
		
		m_Top = top;
		m_Left = left;
		m_Width = width;
		m_Height = height;
	}

	/**
	 * Maps rectangle.y to top and rectangle.x to left to fit the order of the constructor above.
	 */
	public JLbsControlBounds(int measure, Rectangle rectangle) {
		this ( measure, rectangle.y, rectangle.x, rectangle.width, rectangle.height );
	}

	/**
	 * Copies the four values, so later setters on either object do not affect the other.
	 */
	public JLbsControlBounds(JLbsControlBounds bounds) {
		
		super();
		
		m_Top = bounds.m_Top;
		m_Left = bounds.m_Left;
		m_Width = bounds.m_Width;
		m_Height = bounds.m_Height;
	}

	public double getHeight() {
		return m_Height;
	}

	public double getLeft() {
		return m_Left;
	}

	public double getTop() {
		return m_Top;
	}

	public double getWidth() {
		return m_Width;
	}

	public void setHeight(double height) {
		m_Height = height;
	}

	public void setLeft(double left) {
		m_Left = left;
	}

	public void setTop(double top) {
		m_Top = top;
	}

	public void setWidth(double width) {
		m_Width = width;
	}

	/**
	 * Converts left and width with the X conversion and top and height with the Y one; Rectangle
	 * takes x, y, width, height in that order.
	 */
	public Rectangle toRectangle(int measure) {
		
		Rectangle result = new Rectangle(
			JLbsReportMeasureConverter.convertToPixelX(measure, m_Left),
			JLbsReportMeasureConverter.convertToPixelY(measure, m_Top),
			JLbsReportMeasureConverter.convertToPixelX(measure, m_Width),
			JLbsReportMeasureConverter.convertToPixelY(measure, m_Height) );
		
		return result;
	}
	
}
