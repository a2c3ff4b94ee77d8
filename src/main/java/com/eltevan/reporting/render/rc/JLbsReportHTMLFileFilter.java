/*
 * Swing file-chooser filter that shows directories and files with the extension 'htm' or 'html' in
 * any letter case, under a localized description.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.FileIOUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for report HTML files.
 * 
 *  
 */
class JLbsReportHTMLFileFilter extends FileFilter implements
		IReportGlobalStrings {

	/**
	 * The HTML file extension
	 */
	public static final String EXTENSION = "htm";

	public static final String EXTENSION_2 = "html";

	public static final String FULLEXTENSION = "."+EXTENSION;

	
	
	/**
	 * @see javax.swing.filechooser.FileFilter#accept(File)
	 */
	public boolean accept(File f) {
		// Directories always pass so the user can move into them.
		if (f.isDirectory()) {
			return true;
		}
		
		String extension = FileIOUtil.getExtension(f);
		// The comparison ignores case, so 'HTM' and 'Html' pass; a null extension is rejected.
		if (       (extension != null) 
			    && (  (extension.compareToIgnoreCase(EXTENSION)   == 0) 
			       || (extension.compareToIgnoreCase(EXTENSION_2) == 0)
			       ) 	) {
							
			return true;
		}

		return false;
	}

	/**
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		
		return JLbsLocalizer.getStringDef(-20004,1002,"Report HTML File", true);
	}

}
