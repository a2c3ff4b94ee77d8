/*
 * Print request attribute that carries four page margins and the measure unit they are given in.
 * The constructor checks the margins once, the getters and setters expose each value, and
 * getMarginInset turns them into a JLbsMarginInsets. Category and name are fixed, so a print
 * attribute set treats every instance as one category, and adding a new instance replaces the old
 * one.
 */
package com.eltevan.reporting;

import com.eltevan.reporting.document.JLbsMarginInsets;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttribute;

public class JLbsMarginAttribute implements PrintRequestAttribute {

	private static final long serialVersionUID = 1L;
	
	private int m_MeasureUnit;
	
	private double m_MarginTop;
	private double m_MarginLeft;
	private double m_MarginBottom;
	private double m_MarginRight;

	public JLbsMarginAttribute(int MeasureUnit, double MarginTop, double MarginLeft, double MarginBottom, double MarginRight) {
		
		// Top and left may be zero, but bottom and right must be strictly positive. For example,
		// margins (0, 0, 1, 1) pass while (0, 0, 0, 1) throws. The setters below store values
		// without this check.
		if ((MarginTop < 0) || (MarginLeft < 0) || (MarginBottom <= 0) || (MarginRight <= 0)) {
			throw new IllegalArgumentException("0 or negative value argument");
		}
		
		m_MeasureUnit = MeasureUnit;
		m_MarginTop  = MarginTop;
		m_MarginLeft  = MarginLeft;
		m_MarginBottom  = MarginBottom;
		m_MarginRight  = MarginRight;
	}

	@Override
	public Class<? extends Attribute> getCategory() {
		return JLbsMarginAttribute.class;
	}

	@Override
	public String getName() {
		return "MarginAttribute";	
	}
	
	public JLbsMarginInsets getMarginInset() {
		// The insets take their arguments as left, top, right, bottom, which differs from the
		// constructor's order, so the values are reordered here.
		return new JLbsMarginInsets(m_MeasureUnit, m_MarginLeft, m_MarginTop, m_MarginRight, m_MarginBottom);
	}

	public double getMarginTop() {
		return m_MarginTop;
	}

	public void setMarginTop(double marginTop) {
		m_MarginTop = marginTop;
	}

	public double getMarginRight() {
		return m_MarginRight;
	}

	public void setMarginRight(double marginRight) {
		m_MarginRight = marginRight;
	}

	public double getMarginLeft() {
		return m_MarginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		m_MarginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return m_MarginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		m_MarginBottom = marginBottom;
	}
	
	public int getMeasureUnit() {
		return m_MeasureUnit;
	}

	public void setMeasureUnit(int measureUnit) {
		m_MeasureUnit = measureUnit;
	}
		
}
