/*
 * Static message text rejecting the creation of a section inside another section.
 */
package com.eltevan.customization.report.design;

public abstract class JLbsReportDesignerMessages
{

	public static String ms_CanNotDropSectionInSection = "A report section can not be created inside a section !";
		
}
