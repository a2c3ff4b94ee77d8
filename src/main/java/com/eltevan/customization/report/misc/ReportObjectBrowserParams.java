/*
 * Holds report object browser settings under marker-string keys, pre-filled with defaults for
 * title, edit title, grid mode, button set, data type and modality.
 */
package com.eltevan.customization.report.misc;

import java.util.HashMap;

public class ReportObjectBrowserParams extends HashMap
{
	public ReportObjectBrowserParams()
	{
		put("!_title_!", "");
		put("!_editTitle_!", "");
		put("!_gridMode_!", 0);
		put("!_buttonSet_!", new Integer(0));
		put("!_dataType_!", new Integer(1)); //$NON-NLS-1$
		put("!_modal_!", true);
	}
	
	
	
	public Object getParamValue(String paramName)
	{
	    if (containsKey(paramName))
	        return get(paramName);
	    
	    return null;
	}
}
