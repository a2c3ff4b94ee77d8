/*
 * Tests the report measure converter in three ways: between units 0, 1 and 2, between units and
 * screen pixels, and between dot-matrix characters or lines and pixels. Characters per inch and
 * lines per inch are static settings, so each test that depends on them sets them before it
 * asserts. Pixel expectations come from getScreenResolution, so they hold at any display
 * resolution.
 */
package com.eltevan.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JLbsReportMeasureConverterTest
{
	@Test
	public void convertsBetweenUnits()
	{
		// 2.54 of unit 0 is 1.0 of unit 1, and 21/2.54 of unit 1 converts back to 21. The boolean
		// picks the axis: true means across and false means down, as the 12 and 6 results below
		// show.
		assertEquals(1.0, JLbsReportMeasureConverter.convertFrom(0, 1, 2.54, true), 1e-9);
		assertEquals(21.0, JLbsReportMeasureConverter.convertFrom(1, 0, 21.0 / 2.54, false), 1e-9);
		JLbsReportMeasureConverter.setCharsPerInch(12);
		JLbsReportMeasureConverter.setLinesPerInch(6);
		// 2.54 cm is one inch: 12 characters across, 6 lines down
		assertEquals(12.0, JLbsReportMeasureConverter.convertFrom(0, 2, 2.54, true), 1e-9);
		assertEquals(6.0, JLbsReportMeasureConverter.convertFrom(0, 2, 2.54, false), 1e-9);
		// Unit 2 down counts lines, so 3 lines at 6 lines per inch is 3 / 6 = 0.5 of unit 1.
		assertEquals(0.5, JLbsReportMeasureConverter.convertFrom(2, 1, 3, false), 1e-9);
	}

	@Test
	public void convertsPixelsAtScreenResolution()
	{
		double dpi = JLbsReportMeasureConverter.getScreenResolution();
		assertEquals((int) Math.round(dpi), JLbsReportMeasureConverter.convertToPixelX(1, 1.0));
		// 5.08 is twice 2.54, so the vertical pixel count is two inches at the screen resolution,
		// rounded.
		assertEquals((int) Math.round(dpi * 2), JLbsReportMeasureConverter.convertToPixelY(0, 5.08));
		// With 72 given as the resolution, two inches give 2 × 72 = 144 pixels, whatever the
		// screen is.
		assertEquals(144, JLbsReportMeasureConverter.convertToPixelX(0, 5.08, 72));
		// The pixel count was rounded, so the result is scaled by round(dpi)/dpi before it is
		// compared with 2.54.
		assertEquals(2.54, JLbsReportMeasureConverter.convertFromPixel(0, (int) Math.round(dpi), true) * Math.round(dpi) / dpi, 1e-9);
		assertEquals(1.0, JLbsReportMeasureConverter.getPixel2InchX((int) dpi) * dpi / (int) dpi, 1e-9);
	}

	@Test
	public void convertsDotMatrixCharactersAndLines()
	{
		JLbsReportMeasureConverter.setCharsPerInch(10);
		JLbsReportMeasureConverter.setLinesPerInch(6);
		double dpi = JLbsReportMeasureConverter.getScreenResolution();
		assertEquals((int) Math.round(dpi), JLbsReportMeasureConverter.getDot2PixelX(10));
		assertEquals((int) Math.round(dpi), JLbsReportMeasureConverter.getDot2PixelY(6L));
		int pixels = JLbsReportMeasureConverter.getDot2PixelX(35);
		// A dot count sent to pixels and back is checked only after rounding, because the pixel
		// step yields a whole number.
		assertEquals(35, Math.round(JLbsReportMeasureConverter.getPixel2DotX(pixels)));
		assertEquals(3, Math.round(JLbsReportMeasureConverter.getPixel2DotY(JLbsReportMeasureConverter.getDot2PixelY(3))));
	}
}
