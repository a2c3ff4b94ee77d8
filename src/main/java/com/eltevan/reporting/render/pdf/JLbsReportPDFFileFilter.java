/*
 * A Swing file-chooser filter that shows directories and files whose extension is pdf in any
 * letter case, with a localized description.
 */
package com.eltevan.reporting.render.pdf;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.FileIOUtil;
import com.eltevan.util.JLbsStringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class JLbsReportPDFFileFilter extends FileFilter implements IReportGlobalStrings {

	public final static String EXTENSION = "pdf";
	public final static String FULLEXTENSION = ".pdf";


	public JLbsReportPDFFileFilter() {
		super();
	}


	/**
	 * Method accept.
	 * @param f File
	 * @return boolean
	 */
	public boolean accept(File f) {
		// Directories always pass so the chooser can still navigate into them.
		if (f.isDirectory())
			return true;
		String extension = FileIOUtil.getExtension(f);
		// A null extension is rejected; the case-insensitive compare accepts pdf, PDF and Pdf
		// alike.
		if (extension != null && extension.compareToIgnoreCase(EXTENSION) == 0)
			return true;
		return false;

	}

	public String getDescription() {
		JLbsStringList list = JLbsLocalizer.getStringList(-20004, true);
		// The third argument is the text passed as the default description.
		return JLbsLocalizer.getStringDef(list, 1003, "Report PDF File");
	}

}
