/*
 * Default captions given to newly created report sections, fields and memos, kept as mutable
 * static strings.
 */
package com.eltevan.customization.report.design;

public class JLbsReportDesignerDefaults 
{
	public static String ms_NewSectionCaption = "New Section"; //$NON-NLS-1$
	public static String ms_NewFieldCaption = "Field"; //$NON-NLS-1$
	public static String ms_NewMemoCaption = "Memo"; //$NON-NLS-1$
}
