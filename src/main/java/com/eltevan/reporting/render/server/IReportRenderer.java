package com.eltevan.reporting.render.server;

import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;

public interface IReportRenderer
{
	// Print section message
	public final static int MESSAGE = 1;
	// Print section warning
	public final static int WARNING = 2;

	// Print section error
	public final static int ERROR = 4;

	// Apply settings for report run
	public boolean applyReportOptions(JLbsReportRunParams option);

	// Called at the beginning of the report
	public boolean beginDocument(JLbsReportDefinition layout);

	// Called at the end of the report
	public boolean endDocument(JLbsReportDefinition layout, int status);

	// Called when the data sections of the report are finished
	public boolean endDataSections(JLbsReportDefinition layout);

	// Prints a message of the given type
	public boolean printMessage(int type, String message);

	/**
	 * Prints the specified section.
	 */
	public boolean printSection(JLbsReportDefinition layout, JLbsReportSection section);

	/**
	 * Prints the filters provided by user
	 */
	public boolean printFilters(JLbsReportDefinition layout);
	/**
	 * When true, the filter printing in the definition is skipped.
	 */
	public boolean isSkipPrintFiltersInDefinition();
	// Registers the footer sections
	public boolean registerFooters(JLbsReportDefinition layout, JLbsReportSection[] sectionList);

	// Registers the header sections
	public boolean registerHeaders(JLbsReportDefinition layout, JLbsReportSection[] headers);

	// Starts new page
	public boolean newPage(JLbsReportDefinition layout);

	// Starts new page
	public boolean newPageStart(JLbsReportDefinition layout);

	/**
	 * Called when a logical part of the layout ends
	 */
	public boolean logicalPartEnd(JLbsReportDefinition layout);

	/**
	 * When dontCheckFlag is false, an implementation may decide for itself whether to forward the
	 * command.
	 */
	public boolean sendCommand(Object command, boolean dontCheckFlag);

	/**
	 * Resets the page count
	 */
	public void resetPageCount();

	/**
	 * Returns current page number
	 */
	public int getPageNo();

	/**
	 * Returns whether the producing of report is aborted or not
	 */
	public boolean isAborted();
	/**
	 * Once set, the client renderer throws on its next write or printSection.
	 */
	public void setAborted(boolean abort);
	public long getReportID();
	public void setReportID(long reportID);

	public int getOutputType();

	public int getOutputDevice();
	
	/**
	 * Binds abort handling to the given definition.
	 */
	public void setAbortListener(JLbsReportDefinition definition);
}
