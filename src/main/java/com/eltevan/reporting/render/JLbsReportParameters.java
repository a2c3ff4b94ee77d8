package com.eltevan.reporting.render;

import java.io.Serializable;

/**
 * A class for miscellaneous report parameters.
 * 
 */
public class JLbsReportParameters implements Serializable {
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	/** If the report is an original or a copy */
	public boolean IsCopy;
	
	/** If only the data cells shall be printed */
	public boolean PrintDataCellsOnly;
	
	/** Report title */
	public String ReportTitle;

}
