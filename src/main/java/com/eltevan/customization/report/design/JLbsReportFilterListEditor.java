/*
 * Edits a JLbsFilterList property in a property grid: the combo shows a fixed caption, and its
 * edit action opens a filter browser dialog. setEditorValue records the list being edited. doEdit
 * opens the browser on a clone of that list; when the dialog is applied, it replaces the stored
 * list and pushes it back into the combo. The two dialog captions are static and are refreshed
 * from localized strings every time an editor is constructed.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.JLbsReportFilterBrowser;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

public class JLbsReportFilterListEditor extends JLbsComboEditPropertyEditor implements IReportDesignerStrings,ILbsLocalizable
{
	/**
	 * Static, so localizing any instance changes the captions for every instance.
	 */
	public static String ms_DialogCaption1 = "Report Filters";
	public static String ms_DialogCaption2 = "Edit Report Filter";

	protected JLbsFilterList m_EditList;
	protected JLbsPropertyDescriptor m_PropDescriptor;
	
	public JLbsReportFilterListEditor()
	{
		localize();
	}

	/* (non-Javadoc)
	 * @see com.eltevan.controls.ILbsLocalizable#localize()
	 */
	public boolean localize()
	{
		// Entries 1 and 2 of the localized list replace the captions. The current caption stays
		// when the list or an entry is missing.
		JLbsStringList list = JLbsLocalizer.getStringAsList(-20006,1002,true);
		if ( list != null )
		{
			ms_DialogCaption1 = JLbsLocalizer.getStringDef(list,1,ms_DialogCaption1);
			ms_DialogCaption2 = JLbsLocalizer.getStringDef(list,2,ms_DialogCaption2);
		}
		return true;
	}
	
	
	/**
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
	{
		super.setEditorValue(editorComponent,value,propDescriptor);
		// Any value that is not a filter list clears the edited list, and doEdit then does nothing.
		m_EditList = (value instanceof JLbsFilterList) ? (JLbsFilterList)value : null;
	}

	/**
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
	{
		// This is the object handed to setEditorValue, or the list returned by an applied dialog
		// in doEdit.
		return m_EditList;
	}
	
	/**
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getPropertyDisplayString(java.lang.Object)
	 */
	public String getPropertyDisplayString(Object value)
	{
		// The value is ignored, so every filter list shows the same bracketed caption, e.g.
		// "[Report Filters]".
		return "[" + ms_DialogCaption1 + "]";
	}

	protected JLbsReportObjectBrowser createReportObjectBrowser(JLbsFilterList filterList)
	{
		// The browser is configured through key/value parameters: both captions, modality, a
		// button set and a data type.
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();		
		params.put("!_title_!", ms_DialogCaption1);	
		params.put("!_editTitle_!", ms_DialogCaption2); 
		params.put("!_modal_!", new Boolean(true));
		params.put("!_buttonSet_!", 1);
		params.put("!_dataType_!", 0); 

		// The dialog is owned by the frame that holds the combo and works on the list passed in,
		// not on m_EditList.
		return new JLbsReportFilterBrowser(getFrame(m_ComboEdit), filterList, params);
	}

	/**
	 * Maps the index of each filter flagged hidden to that filter, scanning from the last index
	 * down. Returns null for a null list and an empty map when no filter is hidden; the list
	 * itself is not modified.
	 */
	private Map<Integer, JLbsFilterBase> filterHiddenFilters(JLbsFilterList fullList) {
		if(fullList == null)
			return null;

		Map<Integer, JLbsFilterBase> hiddenFilters = new HashMap();
		for(int i = fullList.size() - 1; i >= 0; i--) {
			JLbsFilterBase filter = fullList.getFilter(i);
			if(filter.isHiddenFilter()) {
				hiddenFilters.put(i, filter);
			}
		}
		return hiddenFilters;
	}

	/**
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#doEdit(java.lang.Object)
	 */
	public boolean doEdit(Object object)						
	{
		if (m_EditList == null)
			return false;
		// Works on a clone, so closing the dialog without applying leaves the stored list as it
		// was.
		JLbsFilterList filterList = (JLbsFilterList)m_EditList.createClone();
		filterHiddenFilters(filterList);

		JLbsReportObjectBrowser dlg = createReportObjectBrowser(filterList);
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		// The dialog's right edge is aligned with the combo's right edge and its top with the
		// combo's bottom. It is kept from going left of 0 or below screen height minus dialog
		// height minus 32. For example, a combo at x=400, width 150, and a dialog width of 600
		// give x = max(0, -50) = 0.
		dlg.setLocation(Math.max(0,bounds.x+bounds.width-dlg.getWidth()),Math.min(bounds.y+bounds.height,java.awt.Toolkit.getDefaultToolkit().getScreenSize().height-dlg.getHeight()-32));
		dlg.show();
		// Only an applied dialog replaces m_EditList with the list it returns and re-runs
		// setEditorValue so the combo holds it; otherwise false reports that nothing changed.
		if (dlg.Applied)
		{
			m_EditList = (JLbsFilterList)dlg.getList();
			setEditorValue(m_ComboEdit,m_EditList, null);
			return true;
		}
		return false;
	}

}
