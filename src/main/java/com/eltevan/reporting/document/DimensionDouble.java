/*
 * Mutable pair of double width and height, read and set through public fields.
 */
package com.eltevan.reporting.document;

public class DimensionDouble {
	public double width;
	public double height;
	
	public DimensionDouble() {
		super();
	}
	
	public DimensionDouble(double w, double h) {
		super();
		this.width = w;
		this.height = h;
	}
}
