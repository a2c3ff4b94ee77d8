package com.eltevan.customization.report.controls;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Builds AWT strokes from settings held in static fields, so every instance and caller shares
 * them. A setter called through any instance changes the width, cap, join and other values for
 * every stroke made afterwards.
 */
public class JLbsStrokeFactory {
	public static final int SOLID = 0;
	public static final int DOTTED = 1;
	public static final int DASHED = 2;

	private static float ms_Width = 1.0f;
	/**
	 * 0 and 1 are the BasicStroke values for a butt cap and a round join.
	 */
	private static int ms_Cap = 0;
	private static int ms_Join = 1;
	private static float ms_Miterlimit = 1.0f;
	private static float[] ms_Dash = null;
	private static float ms_Dashphase = 0.0f;

	public static Stroke getSolidLine() {
		float[] dashLine = null;
		return new BasicStroke(ms_Width, ms_Cap, ms_Join, ms_Miterlimit, dashLine, ms_Dashphase);
	}

	public static Stroke getDottedLine() {
		// A one-element dash array repeats, giving 1 unit drawn and 1 unit skipped.
		float[] dashLine = {1.0f};
		return new BasicStroke(ms_Width, ms_Cap, ms_Join, ms_Miterlimit, dashLine, ms_Dashphase);
	}

	public static Stroke getDashedLine() {
		// 5 units drawn, then 2 units skipped, repeated.
		float[] dashLine = {5.0f , 2.0f};
		return new BasicStroke(ms_Width, ms_Cap, ms_Join, ms_Miterlimit, dashLine, ms_Dashphase);
	}

	public float getWidth() {
		return ms_Width;
	}

	/**
	 * This writes static state through an instance method. It affects strokes from all three
	 * factory methods, for every caller.
	 */
	public void setWidth(float width) {
		JLbsStrokeFactory.ms_Width = width;
	}

	public int getCap() {
		return ms_Cap;
	}

	public void setCap(int cap) {
		JLbsStrokeFactory.ms_Cap = cap;
	}

	public int getJoin() {
		return ms_Join;
	}

	public void setJoin(int join) {
		JLbsStrokeFactory.ms_Join = join;
	}

	public float getMiterlimit() {
		return ms_Miterlimit;
	}

	public void setMiterlimit(float miterlimit) {
		JLbsStrokeFactory.ms_Miterlimit = miterlimit;
	}

	public float[] getDash() {
		return ms_Dash;
	}

	public void setDash(float[] dash) {
		JLbsStrokeFactory.ms_Dash = dash;
	}

	public float getDashphase() {
		return ms_Dashphase;
	}

	public void setDashphase(float dashphase) {
		JLbsStrokeFactory.ms_Dashphase = dashphase;
	}

}
