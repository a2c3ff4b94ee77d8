/*
 * Property-grid editor for a report URL list. The combo shows a bracketed caption, and doEdit
 * opens a modal object browser on a clone of the current list. It takes back whatever the
 * browser's getList returns, and only when the dialog reports Applied. setEditorValue keeps
 * m_EditList in step with the value the grid passes in, and getEditorValue hands that same field
 * back. Captions live in static fields that localize overwrites from the localizer.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

public class JLbsReportURLListEditor extends JLbsComboEditPropertyEditor implements IReportDesignerStrings, ILbsLocalizable {

	public static String ms_DialogCaption = "URL Definifions";
	public static String ms_EditorCaption = "URL Definition";
	
	protected JLbsReportURLList m_EditList;
	protected JLbsPropertyDescriptor m_PropDescriptor;
	
	public JLbsReportURLListEditor() {
		localize();
	}
	
	@Override
	public boolean localize() {
		// The captions are static, so each constructor call refreshes them for every instance.
		// When the localizer returns no list, the built-in defaults stay, and each lookup of entry
		// 1 or 2 passes the current caption as its fallback.
		JLbsStringList sl = JLbsLocalizer.getStringAsList(-20006, 5004, true);
		if (sl != null) {
			ms_DialogCaption = JLbsLocalizer.getStringDef(sl, 1, ms_DialogCaption);
			ms_EditorCaption = JLbsLocalizer.getStringDef(sl, 2, ms_EditorCaption);
		}
		return true;
	}
	
	public void setEditorValue(ILbsComponent editorComponent, Object value,
			JLbsPropertyDescriptor propDescriptor) {
		super.setEditorValue(editorComponent, value, propDescriptor);
		// Any value that is not a JLbsReportURLList, including null, leaves m_EditList null.
		m_EditList = (value instanceof JLbsReportURLList ? (JLbsReportURLList)value : null);
	}

	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
		return m_EditList;
	}
	
	/**
	 * The value argument is ignored; the text is always the dialog caption in square brackets.
	 */
	public String getPropertyDisplayString(Object value) {
		return "[" + ms_DialogCaption + "]";
	}
	
	protected String getUpdatedEditorText() {
		return getPropertyDisplayString(m_EditList);
	}

	public boolean doEdit(Object object) {
		JLbsReportObjectBrowser dlg = createDialog();
		java.awt.Rectangle r = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		// Right-aligns the dialog with the combo's right edge and drops it just below, clamped to
		// the screen. With the combo at x=100, width 200 and a 400-wide dialog, x = max(0, -100) =
		// 0. With y=500, height 22, a 768-pixel screen and a 300-high dialog, y = min(522, 436) =
		// 436.
		dlg.setLocation(Math.max(0, r.x + r.width - dlg.getWidth()), Math.min(r.y + r.height, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height	- dlg.getHeight() - 32));
		dlg.show();
		if (dlg.Applied) {
			// The browser edited a clone, so a cancel leaves the original list untouched. On
			// apply, its list replaces m_EditList and is pushed back into the combo with a null
			// descriptor.
			m_EditList = (JLbsReportURLList)(Object)dlg.getList();
			setEditorValue(m_ComboEdit, m_EditList, null);
			return true;
		}
		return false;
	}
	
	protected JLbsReportObjectBrowser createDialog() {
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
		params.put("!_title_!", ms_DialogCaption);
		params.put("!_editTitle_!", ms_EditorCaption);
		params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 5007, "Source", true));
		params.put("!_fieldName_!", "SourceName");
		params.put("!_modal_!", new Boolean(true));
		params.put("!_buttonSet_!", 1);
		params.put("!_gridMode_!", 2);
		// The browser gets a clone rather than m_EditList itself, which is what lets a cancelled
		// edit leave the property unchanged.
		return new JLbsReportObjectBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
	}
}
