package com.eltevan.reporting.render.rc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.FileIOUtil;

/**
 * <p>Title: JLbsReportDataFileFilter </p>
 * <p>Description: Client's file filter for report data files(*.jrd) in report viewer </p>
 */
public class JLbsReportDataFileFilter
    extends javax.swing.filechooser.FileFilter
    implements com.eltevan.controls.misc.IReportGlobalStrings
{
  /**
     * Report data file extension.
     */
    public static final String EXTENSION = "jrd";

    /**
     * Full report data file extension.
     */
    public static final String FULLEXTENSION = ".jrd";
    
    /**
     * Filter and ignored-variable side files are tied to report data files by these extensions.
     */
    public static final String FILTER_EXTENSION = ".flt";
    
    public static final String IGNORED_VARIABLES_EXTENSION = ".igv";

    /**
     * Returns whether the given file is accepted by this filter.
     *
     * @param  f  The file to be checked
     *
     * @return <code>true</code> if the file has the suffix <code>jrd</code>
     */
    @Override
	public boolean accept(java.io.File f)
    {
		if(f.isDirectory())
		{
		  return true;
		}
        String extension = FileIOUtil.getExtension(f);
        if(extension != null)
        {
            // The comparison ignores case, so "JRD" matches as well.
            if(extension.compareToIgnoreCase(EXTENSION) == 0)
            {
              return true;
            }
        }
        return false;
    }

    /**
     * Returns the filename for the report data file with extension "jrd".
     *
     * @param name the filename without suffix.
     */
    public static String getReportDataFileName(String name)
    {
      if(name == null)
  		  return null;

      StringBuilder buffer = new StringBuilder();
  	  buffer.append(name);
      // A dot is added unless the name already ends in one, so "data" becomes "data.jrd" and
      // "data." becomes "data.jrd".
      if(name.lastIndexOf('.') != name.length()-1)
        buffer.append('.');
  	  buffer.append(EXTENSION);

  	  return buffer.toString();
    }

    //The description of this filter
    public String getDescription()
    {
      return JLbsLocalizer.getStringDef(-20004, 1001, "Report Viewer File", true);
    }


}
