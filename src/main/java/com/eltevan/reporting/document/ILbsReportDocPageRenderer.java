/*
 * Contract for drawing report document pages: a renderer makes a context object, then measures,
 * clips and paints controls through it, and reports which commands and features it supports.
 */
package com.eltevan.reporting.document;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.JLbsReportSectionColumnList;

public interface ILbsReportDocPageRenderer {
	/**
	 * The returned object is handed back as the context argument of the other methods, and its
	 * type is up to the implementation.
	 */
	Object createContext();
	public void printControl(Object context, JLbsReportControl ctrl, double dHorzZoom, double dVertZoom);
	public void setClip(Object context, double left, double top, double width, double height, double dHorzZoom, double dVertZoom);
	void setPrintDataCellsOnly(boolean dataCellsOnly);
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control);
	public boolean canProcessCommand(Object command);
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList);
	public boolean canUseAlphaComposite();
}
