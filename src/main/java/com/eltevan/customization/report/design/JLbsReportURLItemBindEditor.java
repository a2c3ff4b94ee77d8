package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.customization.propertygrid.JLbsComboPropertyEditor;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.util.JLbsStringList;

/**
 * Combo editor for binding a control to one of its designer's URL names.
 */
public class JLbsReportURLItemBindEditor extends JLbsComboPropertyEditor
{

	/**
	 * Constructor for JLbsReportURLItemBindEditor object.
	 */
	public JLbsReportURLItemBindEditor()
	{
		super(null);
	}
	
	/**
	 * Creates an editable combo box listing an empty entry followed by the URL names
	 * of the report designer that owns the given control.
	 * @param editorParams Parameter passed on to the base editor.
	 * @param ctx The edited object; URL names are listed only for a <b>JLbsReportControl</b>.
	 * @return The combo box used for editing
	 */
	public ILbsComponent createEditor(Object editorParams, Object ctx)
	{
		
		// Cleared first so that a context with no designer leaves no list from an earlier call.
		m_SelectionList = null;
		JLbsReportDesigner designer = null;
		if ( ctx instanceof JLbsReportControl )
		{
			JLbsReportControl ctrl = (JLbsReportControl)ctx;
			designer = (JLbsReportDesigner)ctrl.retrieveDesignerControl();
			if ( designer != null )
			{
				// Get name for each report url
				JLbsStringList urlList = designer.getURLNameList(); 
				int count = urlList.size();
				// Slot 0 holds an empty entry for "no URL", so three URLs give four entries.
				m_SelectionList = new Object[count + 1];
				m_SelectionList [0] = "";
				for (int i = 1; i <= count; i++) 
					m_SelectionList [i] = urlList.getValueAt(i - 1);
			}
		}		
		super.createEditor(editorParams, ctx);
		// Editable, so names not yet in the designer's list can also be typed in.
		m_ComboBox.setEditable(true);
		return m_ComboBox;
	}

	public ILbsComponent getEditControl(ILbsComponent editorComponent)
	{
		return editorComponent;
	}

}
