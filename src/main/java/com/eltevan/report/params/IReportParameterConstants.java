package com.eltevan.report.params;

/**
 * Values of the report run parameters.
 */
public interface IReportParameterConstants
{
	/** Output types: preview on screen, print. */
	public static final int REPORT_PREVIEW = 0;
	public static final int REPORT_PRINT = 1;

	/** Output devices: the viewer, a printer. */
	public static final int OUTPUT_DEVICE_VIEWER = 0;
	public static final int OUTPUT_DEVICE_PRINTER = 1;

	/** Paper settings bits: the report's own margins, the printer's page layout. */
	public static final int PAPER_MARGINS = 1;
	/**
	 * Bit values, so 3 (1 | 2) asks for both.
	 */
	public static final int PAPER_LAYOUT = 2;

	/** Thread priorities of a preview or print. */
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_NORMAL = 2;
	/**
	 * A higher number means a higher priority.
	 */
	public static final int PRIORITY_HIGH = 3;
}
