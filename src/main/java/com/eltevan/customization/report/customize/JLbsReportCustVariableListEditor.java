/*
 * Variable list editor that opens the customization variable browser. createDialog builds the
 * browser parameters from the caption and the read-only flag, then hands the browser a clone of
 * the edited list.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.report.design.JLbsReportVariableListEditor;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.resource.JLbsLocalizer;

public class JLbsReportCustVariableListEditor extends JLbsReportVariableListEditor {
    
    protected JLbsReportObjectBrowser createDialog(String caption, boolean isReadonly) {
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
        params.put("!_title_!", caption);
		params.put("!_editTitle_!", ms_DialogCaption3);
		params.put("!_modal_!", new Boolean(true));

        // Read-only mode uses button set 0 and shows the FieldName property under a "Field Name"
        // header; editable mode uses button set 1 and the Description property.
        if(isReadonly){
            params.put("!_buttonSet_!", 0);		
            params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 4004, "Field Name", true));
            params.put("!_fieldName_!", "FieldName");
        }
        else{
            params.put("!_buttonSet_!", 1);		
            params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 4003, "Description", true));
            params.put("!_fieldName_!", "Description");
        }
		     
		return new JLbsReportCustObjectBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
    }
}
