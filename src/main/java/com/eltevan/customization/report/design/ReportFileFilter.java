/*
 * Swing file chooser filter that shows directories, so the user can browse into them, and files
 * whose extension is jrf in any letter case. All other files are hidden.
 */
package com.eltevan.customization.report.design;

import com.eltevan.util.FileIOUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ReportFileFilter extends FileFilter {
	public static final String LRW = "jrf";

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String extension = FileIOUtil.getExtension(f);
		if (extension != null && extension.compareToIgnoreCase(LRW) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * The caption comes from a constant shared with the report file dialog.
	 */
	public String getDescription() {
		return JLbsJRFFileDialog.ms_ReportFilterCaption;
	}
}
