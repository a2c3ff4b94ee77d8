package com.eltevan.reporting.render;

import java.io.Serializable;

/**
 * Serializable holder for report print data.
 */
public class JLbsReportPrintData implements Serializable {
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
}
