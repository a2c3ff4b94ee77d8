/*
 * Property-grid editor for a report variable list that picks between an editable and a read-only
 * browser. doEdit treats a JLbsPredefinedReportVariableList as read-only, which selects the
 * predefined caption and a different button set. It then opens a modal JLbsReportVariableBrowser
 * on a clone and adopts the returned list only when Applied. The combo text always shows the
 * fourth caption in brackets, and all four captions are static fields refreshed by localize on
 * each construction.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.JLbsReportVariableBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

public class JLbsReportVariableListEditor extends JLbsComboEditPropertyEditor implements IReportDesignerStrings, ILbsLocalizable{
	
	public static String ms_DialogCaption1 = "Report Variables";
	public static String ms_DialogCaption2 = "Report Predefined Variables";
	public static String ms_DialogCaption3 = "Edit Report Variable";
	public static String ms_DialogCaption4 = "Report Variables";
	
	protected JLbsReportVariableList m_EditList;
	protected JLbsPropertyDescriptor m_PropDescriptor;

	public JLbsReportVariableListEditor() {
		localize();
	}
	@Override
	public boolean localize() {
		// Entries 1 to 4 map to the four captions. A null list keeps the defaults, and each lookup
		// passes the current value as its fallback.
		JLbsStringList sl = JLbsLocalizer.getStringAsList(-20006, 1001, true);
		if (sl != null) {
			ms_DialogCaption1 = JLbsLocalizer.getStringDef(sl, 1, ms_DialogCaption1); 
			ms_DialogCaption2 = JLbsLocalizer.getStringDef(sl, 2, ms_DialogCaption2); 
			ms_DialogCaption3 = JLbsLocalizer.getStringDef(sl, 3, ms_DialogCaption3); 
			ms_DialogCaption4 = JLbsLocalizer.getStringDef(sl, 4, ms_DialogCaption4);
		}
		return true;
	}

	public void setEditorValue(ILbsComponent editorComponent, Object value,
			JLbsPropertyDescriptor propDescriptor) {
		super.setEditorValue(editorComponent, value, propDescriptor);
		// Non-list values, including null, leave m_EditList null.
		m_EditList = (value instanceof JLbsReportVariableList ? (JLbsReportVariableList)value : null);
	}

	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
		return m_EditList;
	}
	
	public String getPropertyDisplayString(Object value) {
		// The value argument is ignored, so the grid shows the same bracketed caption for every
		// list.
		return "[" + ms_DialogCaption4 + "]";
	}
	
	protected String getUpdatedEditorText() {
		return getPropertyDisplayString(m_EditList);
	}

	public boolean doEdit(Object object) {
		// The predefined subclass is the only read-only case; the check is false when m_EditList
		// is null.
		boolean isReadonly = m_EditList instanceof JLbsPredefinedReportVariableList;
		String caption = (isReadonly ? ms_DialogCaption2 : ms_DialogCaption1);
		JLbsReportObjectBrowser dlg = createDialog(caption, isReadonly);
		java.awt.Rectangle r = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		// Same placement as the combo-based editors: the dialog's right edge meets the combo's
		// right edge, x is floored at 0, and the bottom is kept 32 pixels above the screen height.
		dlg.setLocation(Math.max(0, r.x + r.width - dlg.getWidth()), Math.min(r.y + r.height, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height	- dlg.getHeight() - 32));
		dlg.show();
		if (dlg.Applied) {
			// Only an applied dialog replaces the list, and the cast relies on the browser
			// returning a JLbsReportVariableList.
			m_EditList = (JLbsReportVariableList)dlg.getList();
			setEditorValue(m_ComboEdit, m_EditList, null);
			return true;
		}
		return false;
	}
	
	protected JLbsReportObjectBrowser createDialog(String caption, boolean isReadonly) {
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
		params.put("!_title_!", caption);
		params.put("!_editTitle_!", ms_DialogCaption3);
		params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 4004, "Field Name", true));
		params.put("!_fieldName_!", "FieldName");
		params.put("!_modal_!", new Boolean(true));
		// Button set 0 is used for read-only lists and 1 otherwise; the title, edit caption and
		// field column are set the same way in both cases.
		if (isReadonly) {
			params.put("!_buttonSet_!", 0);
		}
		else {
			params.put("!_buttonSet_!", 1);
		}
		// A clone goes to the browser, so the property keeps its old list until the edit is
		// applied.
		return new JLbsReportVariableBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
	}
}
