package com.eltevan.customization.report.customize;

import java.io.Serializable;

/**
 * Serializable container for one custom report: its layout XML, fields, customizations,
 * authorization id and resource.
 */
public class JLbsCustomReportInfo implements Serializable {

	/**
	 * Template used to format lock id strings for custom reports.
	 */
	public static final transient String LockIdTemplate = "$X(CustReports)-$V(key)"; //$NON-NLS-1$

	private static final long serialVersionUID = 7793635170778824686L;

	public String LayoutXML;

	public JLbsReportFieldInfoArray Fields;
	public JLbsCustomReportListEntryArray Customizations;
	public int RepAuthID;
	public String RepResource;

}
