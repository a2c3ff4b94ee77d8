/*
 * Swing file-chooser filter that shows directories and files whose extension matches "xlsx" in any
 * letter case, under a localized description.
 */
package com.eltevan.reporting.render.xls;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.FileIOUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class JLbsExcelFileFilter extends FileFilter implements IReportGlobalStrings{

	public final static String EXTENSION = "xlsx";
	public final static String FULLEXTENSION = "." + EXTENSION;

	// Accept all directories and .xlsx files.
	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		// A file without an extension, for which the extension is null, is rejected.
		String extension = FileIOUtil.getExtension(f);

		if (extension != null) {
			if(extension.compareToIgnoreCase(EXTENSION) == 0){
				return true;
			}else {
				return false;
			}
		}

		return false;
	}

	//The description of this filter
	@Override
	public String getDescription() {
		// The English text is passed as the default for the localized lookup.
		return JLbsLocalizer.getStringDef(-20004, 1004, "Report Excel File", true);
	}
}
