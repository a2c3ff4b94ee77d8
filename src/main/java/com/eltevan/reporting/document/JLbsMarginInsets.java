/*
 * Page margins held in centimeters, built from plain numbers, from a Paper's imageable area, or by
 * unit conversion, and written back into a Paper as an imageable area.
 */
package com.eltevan.reporting.document;

import com.eltevan.controls.JLbsReportMeasureConverter;

import java.awt.print.Paper;
import java.io.Serializable;

public class JLbsMarginInsets implements Serializable {
	private static final long serialVersionUID = 2896421071604590255L;
	public double left;
	public double right;
	public double top;
	public double bottom;
	
	public JLbsMarginInsets() {
		
	}
	
	/**
	 * The arguments come in left, top, right, bottom order.
	 */
	public JLbsMarginInsets(double l, double t, double r, double b) {
		left = l;
		right = r;
		top = t;
		bottom = b;
	}
		
	/**
	 * A null paper leaves all four margins at zero.
	 */
	public JLbsMarginInsets (Paper paper){
		if(paper != null){
			// Paper measures in 1/72 inch, so multiplying by 2.54/72 gives centimeters. For
			// example, an imageable X of 72 gives a left margin of 2.54.
			left = paper.getImageableX() * 2.54 / 72.0 ;
			top = paper.getImageableY() * 2.54 / 72.0 ;
			// The right margin is the paper width left over after the left margin and the
			// imageable width.
			right = (paper.getWidth() - paper.getImageableWidth() - paper.getImageableX()) * 2.54 / 72.0;
			bottom = (paper.getHeight() - paper.getImageableHeight() - paper.getImageableY()) * 2.54 / 72.0;
		}
	}
	
	public JLbsMarginInsets(int fromUnit, double l, double t, double r, double b) {
		// Each value is converted from fromUnit to unit 0. The last argument is true for the
		// horizontal margins and false for the vertical ones.
		left = JLbsReportMeasureConverter.convertFrom(fromUnit, 0, l, true);
		right = JLbsReportMeasureConverter.convertFrom(fromUnit, 0, r, true);
		top = JLbsReportMeasureConverter.convertFrom(fromUnit, 0, t, false);
		bottom = JLbsReportMeasureConverter.convertFrom(fromUnit, 0, b, false);
	}
	
	public void setImageableArea(Paper p) {
		if (p == null) {
			return;
		}
		double dLeft = left * 72.0 / 2.54;
		double dTop = top * 72.0 / 2.54;
		double dRight = right * 72.0 / 2.54;
		double dBottom = bottom * 72.0 / 2.54;
		
		// The imageable size is the paper size minus both opposite margins, so margins that
		// together exceed the paper give a negative width or height.
		p.setImageableArea(dLeft, dTop, p.getWidth() - dLeft - dRight, p.getHeight() - dTop - dBottom);				
	}
}
