package com.eltevan.reporting.render.rc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.FileIOUtil;

/**
 * <p>Title: JLbsExcelFileFilter </p>
 * <p>Description: Client's file filter for Excel files in the report viewer </p>
 */
public class JLbsExcelFileFilter
    extends javax.swing.filechooser.FileFilter
    implements com.eltevan.controls.misc.IReportGlobalStrings
{
    /**
     * Default Excel extension.
     */
    public static final String EXTENSION = "xlsx";

    /**
     * Full Excel format extension.
     */
    public static final String FULLEXTENSION = ".xlsx";

    /**
     * Returns whether the given file is accepted by this filter.
     *
     * @param  f  The file to be checked
     *
     * @return <code>true</code> if the file has the suffix <code>xlsx</code>
     */
    @Override
	public boolean accept(java.io.File f)
    {
		// Directories are always accepted so the chooser can still navigate into folders.
		if(f.isDirectory())
		{
		  return true;
		}
        String extension = FileIOUtil.getExtension(f);
        if(extension != null)
        {
            // The comparison ignores case, so "XLSX" and "Xlsx" match as well.
            if(extension.compareToIgnoreCase(EXTENSION) == 0)
            {
              return true;
            }
        }
        return false;
    }

    /**
     * Returns the filename for the report data excel file with extension "xlsx".
     *
     * @param name the filename without suffix.
     */
    public static String getReportDataFileName(String name)
    {
      if(name == null)
  		  return null;

      StringBuilder buffer = new StringBuilder();

  	  buffer.append(name);
      // A dot is added unless the name already ends in one, so "report" becomes "report.xlsx" and
      // "report." also becomes "report.xlsx"; "a.b" becomes "a.b.xlsx".
      if(name.lastIndexOf('.') != name.length()-1)
        buffer.append('.');
  	  buffer.append(EXTENSION);

  	  return buffer.toString();
    }

    //The description of this filter
    public String getDescription()
    {
      return JLbsLocalizer.getStringDef(-20004, 1004, "Excel Document File", true);
    }


}
