/*
 * Pairs a file name with the designer editing it; toString returns the name, so the pair displays
 * as just that name.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.report.designer.JLbsReportDesigner;

class FileDesignerTuple
{
	public FileDesignerTuple(String fileName, JLbsReportDesigner designer)
	{
		FileName = fileName;
		Designer = designer;
	}

	public String toString()
	{
		return FileName;
	}
	
	public String FileName;
	public JLbsReportDesigner Designer;
}
