/*
 * Looks up standard paper sizes by name and names by size from three parallel tables of 41 entries
 * each, stored in unit 0. Sizes are converted to or from the caller's unit through
 * JLbsReportMeasureConverter. Name lookups return -1 or null when nothing matches. An instance
 * holds one width, height and orientation, and toString names it from the tables or falls back to
 * ms_CustomPageCaption.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.controls.JLbsReportMeasureConverter;

public class JLbsPageSize {
	
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;
	
	public static String ms_CustomPageCaption = "Custom";
	
	/**
	 * The index of a name is the index of its width and height in the two tables below, so all
	 * three must be edited together.
	 */
	public static final String[] ms_StdPaperSizeNames = new String[] {
		
		"A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10",
		"B0", "B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10",
		"C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7",
		"DL", "A3 Extra", "A4 Extra", "SRA0", "SRA1", "SRA2", "SRA3", "SRA4", "RA0", "RA1", "RA2" };

	/**
	 * In unit 0, A4 is 21.0 wide and 29.7 high, which matches index 4 in both tables.
	 */
	public static final double[] ms_StdPaperWidths = new double[] {

		// A Series
		84.1,
		59.4,
		42.0,
		29.7,
		21.0,
		14.8,
		10.5,
		7.4,
		5.2,
		3.7,
		2.6,
		
		// B Series
		100.0,
		70.7,
		50.0,
		35.3,
		25.0,
		17.6,
		12.5,
		8.8,
		6.2,
		4.4,
		3.1,
		
		// C Series
		91.7,
		64.8,
		45.8,
		32.4,
		22.9,
		16.2,
		11.4,
		8.1,

		// DL, A3 Extra, A4 Extra
		11.0,
		32.244,
		23.53,
		
		// SRA Series
		90.0,
		64.0,
		45.0,
		32.0,
		22.5,

		// RA Series
		86.0,
		61.0,
		43.0
		};

	public static final double[] ms_StdPaperHeights = new double[] {

		118.9,
		84.1,
		59.4,
		42.0,
		29.7,
		21.0,
		14.8,
		10.5,
		7.4,
		5.2,
		3.7,

		141.4,
		100.0,
		70.7,
		50.0,
		35.3,
		25.0,
		17.6,
		12.5,
		8.8,
		6.2,
		4.4,
		
		129.7,
		91.7,
		64.8,
		45.8,
		32.4,
		22.9,
		16.2,
		11.4,
		22.0,
		44.5,
		32.244,

		128.0,
		90.0,
		64.0,
		45.0,
		32.0,

		122.0,
		86.0,
		61.0 };
	
	/**
	 * The overloads without a unit return the value in unit 0 as stored.
	 */
	public static double getPaperWidthFromName(String name) {
		return JLbsPageSize.getPaperWidthFromName ( 0, name );
	}

	public static double getPaperWidthFromName(int unit, String name) {
		
		for ( int i=0; i < ms_StdPaperSizeNames.length; i++ ) {
			
			// The match ignores case, so "a4" finds "A4"; a null name throws NullPointerException
			// from compareToIgnoreCase.
			if ( ms_StdPaperSizeNames [ i ].compareToIgnoreCase(name) == 0 ) {
				// Converts from unit 0 to the requested unit.
				return JLbsReportMeasureConverter.convertFrom ( 0, unit, ms_StdPaperWidths [ i ], true );
			}
		}

		return -1;
	}

	public static double getPaperHeightFromName(String name) {
		return JLbsPageSize.getPaperHeightFromName(0, name);
	}

	public static double getPaperHeightFromName(int unit, String name) {
		
		for ( int i=0; i < ms_StdPaperSizeNames.length; i++ ) {
			if ( ms_StdPaperSizeNames [ i ].compareToIgnoreCase(name) == 0 ) {
				return JLbsReportMeasureConverter.convertFrom (0, unit, ms_StdPaperHeights [ i ], false );
			}
		}

		return -1;
	}

	public static JLbsPageSize getPaperSizeFromName(String name) {
		return JLbsPageSize.getPaperSizeFromName(0, name );
	}

	public static JLbsPageSize getPaperSizeFromName(int unit, String name) {
		
		for ( int i=0; i < ms_StdPaperSizeNames.length; i++ ) {
			if ( ms_StdPaperSizeNames [ i ].compareToIgnoreCase(name) == 0 ) {
				return new JLbsPageSize ( 
					JLbsReportMeasureConverter.convertFrom (0, unit, ms_StdPaperWidths [ i ], true ),
					JLbsReportMeasureConverter.convertFrom (0, unit, ms_StdPaperHeights [ i ], false ) );
			}
		}

		return null;
	}

	/**
	 * Converts the width to unit 0 and returns the first table entry within 0.1. For example,
	 * 21.05 in unit 0 differs from A4's 21.0 by 0.05, so "A4" is returned.
	 */
	public static String getPaperSizeNameFromWidth(int unit, double width) {
		
		double widthInCM = JLbsReportMeasureConverter.convertFrom ( unit, 0, width, true );
		for ( int i=0; i < ms_StdPaperWidths.length; i++ ) {
			
			// The tolerance is strict and the scan runs from index 0, so when several widths lie
			// within 0.1, the earliest listed name wins.
			if ( Math.abs(ms_StdPaperWidths [ i ] - widthInCM) < 0.1 ) {
				return ms_StdPaperSizeNames [ i ];
			}
			
		}
		
		return null;
		
	}

	public static String getPaperSizeNameFromHeight(int unit, double height) {
		
		double heightInCM = JLbsReportMeasureConverter.convertFrom ( unit, 0, height, false );
		
		for ( int i=0; i<ms_StdPaperHeights.length; i++ ) {
			
			if ( Math.abs(ms_StdPaperHeights[i] - heightInCM) < 0.1 ) {
				return ms_StdPaperSizeNames[i];
			}
			
		}

		return null;
	}

	protected double m_PageWidth;
	protected double m_PageHeight;
	protected int m_PageOrientation;

	public JLbsPageSize() {
		super();
	}

	public JLbsPageSize(double width, double height) {
		super();
		m_PageWidth = width;
		m_PageHeight = height;
	}

	public JLbsPageSize(double width, double height, int orientation) {
		super();
		m_PageWidth = width;
		m_PageHeight = height;
		m_PageOrientation = orientation;
	}

	public String toString() {
		
		// Orientation 0 (PORTRAIT) is named by width and any other value by height; a size that
		// matches no entry is shown as the custom caption.
		String pageName = m_PageOrientation == 0 ? JLbsPageSize.getPaperSizeNameFromWidth(0, m_PageWidth) : JLbsPageSize.getPaperSizeNameFromHeight(0, m_PageHeight);
		if ( pageName != null ) {
			return pageName;
		}
		return JLbsPageSize.ms_CustomPageCaption;
		
	}

	public double getWidth() {
		return m_PageWidth;
	}

	public double getHeight() {
		return m_PageHeight;
	}

	public int getPageOrientation() {
		return m_PageOrientation;
	}

	/**
	 * Two sizes are equal when their width and orientation match; height is not compared.
	 */
	public boolean equals(Object obj) {
		
		if (obj instanceof JLbsPageSize) {
			
			JLbsPageSize size = (JLbsPageSize) obj;
			if (size.getWidth() == m_PageWidth && size.m_PageOrientation == m_PageOrientation ) {
				return true;
			}
			
		}
		
		return false;
	}

	public int hashCode() {
		return super.hashCode();
	}
	
}
