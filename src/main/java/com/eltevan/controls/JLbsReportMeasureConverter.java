package com.eltevan.controls;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Converts report lengths between measure units and screen pixels. Units: 0 centimetres,
 * 1 inches, 2 dot-matrix characters (horizontal, at the characters per inch) and lines (vertical,
 * at the lines per inch). Pixels are at the screen resolution (96 dpi without a screen).
 */
public class JLbsReportMeasureConverter
{
	public static final int UNIT_CM = 0;
	public static final int UNIT_INCH = 1;
	public static final int UNIT_DOTMATRIX = 2;

	private static final double CM_PER_INCH = 2.54;

	/**
	 * 0 means not read yet; read once on first use and kept.
	 */
	private static int ms_ScreenResolution;
	private static int ms_CharsPerInch = 10;
	private static int ms_LinesPerInch = 6;

	/**
	 * @return the screen's pixels per inch
	 */
	public static double getScreenResolution()
	{
		if (ms_ScreenResolution <= 0)
			ms_ScreenResolution = GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
		return ms_ScreenResolution;
	}

	public static int getCharsPerInch()
	{
		return ms_CharsPerInch;
	}

	public static void setCharsPerInch(int charsPerInch)
	{
		// Values of 0 or less are ignored, so unitsPerInch never returns 0 to divide by.
		if (charsPerInch > 0)
			ms_CharsPerInch = charsPerInch;
	}

	public static int getLinesPerInch()
	{
		return ms_LinesPerInch;
	}

	public static void setLinesPerInch(int linesPerInch)
	{
		if (linesPerInch > 0)
			ms_LinesPerInch = linesPerInch;
	}

	/**
	 * @return how many units make an inch (horizontally or vertically for dot-matrix units)
	 */
	protected static double unitsPerInch(int unit, boolean horizontal)
	{
		switch (unit)
		{
			case UNIT_INCH:
				return 1;
			case UNIT_DOTMATRIX:
				return horizontal ? ms_CharsPerInch : ms_LinesPerInch;
			default:
				// Any unknown unit counts as centimetres.
				return CM_PER_INCH;
		}
	}

	/**
	 * Converts a length from one unit to another.
	 */
	public static double convertFrom(int fromUnit, int toUnit, double value, boolean horizontal)
	{
		if (fromUnit == toUnit)
			return value;
		// Goes through inches: 10 characters at 10 per inch make 1 inch, which is 2.54 cm.
		return value / unitsPerInch(fromUnit, horizontal) * unitsPerInch(toUnit, horizontal);
	}

	/**
	 * Converts screen pixels to a length in the unit.
	 */
	public static double convertFromPixel(int unit, int pixels, boolean horizontal)
	{
		// At 96 dpi, 96 pixels make 1 inch: 2.54 cm, or 10 characters at the default.
		return pixels / getScreenResolution() * unitsPerInch(unit, horizontal);
	}

	public static int convertToPixelX(int unit, double value)
	{
		return convertToPixelX(unit, value, getScreenResolution());
	}

	public static int convertToPixelY(int unit, double value)
	{
		return convertToPixelY(unit, value, getScreenResolution());
	}

	/**
	 * Converts a horizontal length in the unit to pixels at the resolution (pixels per inch),
	 * rounded to the nearest pixel.
	 */
	public static int convertToPixelX(int unit, double value, double resolution)
	{
		// 1 cm at 96 dpi: 1 / 2.54 * 96 = 37.8, rounded to 38.
		return (int) Math.round(value / unitsPerInch(unit, true) * resolution);
	}

	public static int convertToPixelY(int unit, double value, double resolution)
	{
		// 3 lines at 6 per inch and 96 dpi: 3 / 6 * 96 = 48.
		return (int) Math.round(value / unitsPerInch(unit, false) * resolution);
	}

	public static double getPixel2CmX(int pixels)
	{
		return convertFromPixel(UNIT_CM, pixels, true);
	}

	public static double getPixel2InchX(int pixels)
	{
		return convertFromPixel(UNIT_INCH, pixels, true);
	}

	/**
	 * @return the pixels as dot-matrix characters
	 */
	public static double getPixel2DotX(int pixels)
	{
		return convertFromPixel(UNIT_DOTMATRIX, pixels, true);
	}

	/**
	 * @return the pixels as dot-matrix lines
	 */
	public static double getPixel2DotY(int pixels)
	{
		return convertFromPixel(UNIT_DOTMATRIX, pixels, false);
	}

	/**
	 * @return the dot-matrix characters as pixels
	 */
	public static int getDot2PixelX(double chars)
	{
		return convertToPixelX(UNIT_DOTMATRIX, chars);
	}

	/**
	 * @return the dot-matrix lines as pixels
	 */
	public static int getDot2PixelY(double lines)
	{
		return convertToPixelY(UNIT_DOTMATRIX, lines);
	}
}
