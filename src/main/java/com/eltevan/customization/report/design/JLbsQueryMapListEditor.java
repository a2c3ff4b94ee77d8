/*
 * Property-grid editor for a query map list property. The combo shows a fixed bracketed caption,
 * and its edit action opens JLbsReportObjectBrowser on the result of m_EditList.createClone(),
 * configured through a parameter map. setEditorValue stores the current value in m_EditList and
 * getEditorValue returns it. m_EditList is replaced only when the browser reports Applied. The two
 * captions are static, shared by all instances and refreshed from resource list -20006 by
 * localize.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsQueryMapList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsQueryMapListEditor extends JLbsComboEditPropertyEditor implements IReportDesignerStrings, ILbsLocalizable
{
	
   /**
    * Browser window title, replaced by entry 5029 in localize.
    */
   public static String ms_DialogCaption = "Query Maps";
   
   /**
    * Title for the browser's edit view, replaced by entry 5030 in localize.
    */
   public static String ms_EditorCaption = "Query Map Definition";
   
   protected JLbsQueryMapList m_EditList;
   
   protected JLbsPropertyDescriptor m_PropDescriptor;
   
   /**
    * Constructor.
    */
   public JLbsQueryMapListEditor()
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
      	ms_DialogCaption = JLbsLocalizer.getStringDef(hashTable, 5029, ms_DialogCaption);
      	ms_EditorCaption = JLbsLocalizer.getStringDef(hashTable, 5030, ms_EditorCaption);
      }
      
      return true;
   }

   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
    */
   public void setEditorValue(ILbsComponent editor, Object value, JLbsPropertyDescriptor descriptor)
   {
      super.setEditorValue(editor, value, descriptor);
      // Any value that is not a query map list clears m_EditList.
      m_EditList = (value instanceof JLbsQueryMapList) ? (JLbsQueryMapList) value : null;
   }

   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
    */
   public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor descriptor)
   {
      return m_EditList;
   }
   
   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getPropertyDisplayString(java.lang.Object)
    */
   public String getPropertyDisplayString(Object value)
   {
      return "[" + ms_DialogCaption + "]";
   }
   
   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getUpdatedEditorText()
    */
   protected String getUpdatedEditorText()
   {
   	// Keeps the combo text the same bracketed caption whatever the list holds.
   	return getPropertyDisplayString(m_EditList);
   }

   /* (non-Javadoc)
    * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#doEdit(java.lang.Object)
    */
   public boolean doEdit(Object edit)
   {
      JLbsReportObjectBrowser dlg = createDialog();
      
      Rectangle rc = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
      
      // Right-aligns the dialog with the combo, keeping x at least 0, and places it below the
      // combo but no lower than screen height minus dialog height minus 32.
      dlg.setLocation(Math.max(0, rc.x + rc.width - dlg.getWidth()),
                      Math.min((rc.y + rc.height), Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight() - 32));
      
      // The browser is made modal through "!_modal_!" in createDialog, so Applied is read only
      // after it closes.
      dlg.show();
      
      if (dlg.Applied)
      {
         // The browser's list is expected to be a JLbsQueryMapList, and the cast fails otherwise.
         m_EditList = (JLbsQueryMapList)(dlg.getList());
         // Updates the combo and m_EditList together.
         setEditorValue(m_ComboEdit, m_EditList, null);
         return true;
      }
      else
         return false;
   }
   
   protected JLbsReportObjectBrowser createDialog()
   {
      ReportObjectBrowserParams params = new ReportObjectBrowserParams();
      // The browser reads its title, edit title, modality, button set and grid mode from these
      // keys.
      params.put("!_title_!", ms_DialogCaption);
      params.put("!_editTitle_!", ms_EditorCaption);
      params.put("!_modal_!", new Boolean(true));
      params.put("!_buttonSet_!", 1);
      params.put("!_gridMode_!", 0);
      // m_EditList must be non-null here because createClone is called on it. The browser works on
      // the clone, and m_EditList changes only in doEdit after Applied.
      return new JLbsReportObjectBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
   }

}
