/*
 * Property-grid editor for a module action property. The combo shows only a fixed bracketed
 * caption, and its edit action opens JLbsModuleActionEditDlg on the current value. The editor
 * keeps that value in m_Data: setEditorValue stores it, getEditorValue returns it, and an applied
 * dialog result replaces it.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsModuleActionPropertyEditor extends JLbsComboEditPropertyEditor implements IReportDesignerStrings, ILbsLocalizable
{

	/**
	 * Shared by all instances and overwritten by each localize call.
	 */
	public static String ms_DialogCaption = "Lookup Action Editor";

	protected JLbsFilterModuleAction m_Data;
	protected JLbsPropertyDescriptor m_PropDescriptor;

	/**
	 * Constructor 
	 */
   public JLbsModuleActionPropertyEditor()
   {
      super();
      localize();
   }

   /* (non-Javadoc)
    * @see com.eltevan.controls.ILbsLocalizable#localize()
    */
   public boolean localize()
   {
      JLbsStringList hashTable = JLbsLocalizer.getStringList(-20006, true);
      if (hashTable != null)
      {
      	// Entry 5028 of list -20006, falling back to the current text.
      	ms_DialogCaption = JLbsLocalizer.getStringDef(hashTable, 5028, ms_DialogCaption);
      }
      
      return true;
   }
   
   /**
    * Show the editor dialog. 
    * 
    * @return if the edit operation is completed successfully.
    */
	public boolean doEdit(Object arg) 
	{

		JLbsModuleActionEditDlg dlg = createDialog();
		
		Rectangle rc = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		
		// Aligns the dialog's right edge with the combo, keeping x at least 0, and places it under
		// the combo but no lower than screen height minus dialog height minus 32. For example, a
		// combo at x 500 and width 100 with a 300-wide dialog gives x 300.
		dlg.setLocation(Math.max(0, rc.x + rc.width - dlg.getWidth()),
				Math.min((rc.y + rc.height), Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight() - 32));
		
		// The dialog is modal (see createDialog), so Applied is read only after it closes.
		dlg.show();
		
		if (dlg.Applied)
		{
		   m_Data = dlg.getData();
		   // Goes through setEditorValue so the combo and m_Data are updated together.
		   setEditorValue(m_ComboEdit, m_Data, null);
		   
		   return true;
		}
		else
		   return false;
	}
  	
	protected JLbsModuleActionEditDlg createDialog()
	{
		// Uses the non-custom dialog, so no links tab is shown.
		JLbsModuleActionEditDlg dlg = new JLbsModuleActionEditDlg(null, m_Data);
		dlg.setModal(true);
		return dlg;
	}
  	
   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
    */
   public void setEditorValue(ILbsComponent editor, Object value, JLbsPropertyDescriptor descriptor)
   {
      super.setEditorValue(editor, value, descriptor);
      // Any value that is not a module action clears m_Data.
      m_Data = (value instanceof JLbsFilterModuleAction) ? (JLbsFilterModuleAction) value : null;
   }

   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
    */
   public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor descriptor)
   {
      return m_Data;
   }
   
   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getPropertyDisplayString(java.lang.Object)
    */
	public String getPropertyDisplayString(Object aValue)
   {
      // Ignores the value and always shows the localized caption in brackets.
      return "[" + ms_DialogCaption + "]";
   }
   
}
