/*
 * Edits a string-valued property through a combo-style editor whose button opens an array field
 * dialog. doEdit builds the dialog from the variable list, array field and type stored here,
 * places it below the editor and returns whether the user accepted it. Edited text comes back
 * through stringEdited, which stores it, pushes it into the editor and calls forceEditVerify.
 * getEditorValue then returns that stored string.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.misc.ILbsMultilineStringEditListener;
import com.eltevan.controls.misc.JLbsArrayFieldEditDialog;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.reporting.JLbsReportVariableList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsArrayFieldPropertyEditor
extends JLbsComboEditPropertyEditor 
implements ILbsMultilineStringEditListener
{
    public static String ms_DialogCaption = "Array Field Editor";
    
    /**
     * Values for m_Type, which is passed on to the dialog; constructors without a type argument
     * leave m_Type at 0, which matches none of these.
     */
    public final static int SELECTED_ARRAYS = 1;
    public final static int ENABLED_ARRAYS = 2;
    public final static int DISABLED_ARRAYS = 3;

    /**
     * Current property text; it is null whenever the last value set was not a String.
     */
    private String m_EditString;
    protected JLbsPropertyDescriptor m_PropDescriptor;
    private JLbsReportVariableList m_List;
    private JLbsRCArrayField m_ArrayField;
    private int m_Type;

    public JLbsArrayFieldPropertyEditor(JLbsReportVariableList list, JLbsRCArrayField arrayField, int type) {
      m_List = list;
      m_ArrayField = arrayField;
      m_Type = type;
    }

    public JLbsArrayFieldPropertyEditor(JLbsReportVariableList list, JLbsRCArrayField arrayField) {
        m_List = list;
        m_ArrayField = arrayField;
    }

    public JLbsArrayFieldPropertyEditor(JLbsReportVariableList list, int type) {
        m_List = list;
        m_Type = type;
    }

    public JLbsArrayFieldPropertyEditor(JLbsReportVariableList list) {
      m_List = list;
    }

    public JLbsArrayFieldPropertyEditor() {
    }

    public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
    {
      super.setEditorValue(editorComponent, value, propDescriptor);
      // Non-String values, null included, clear the edit string rather than being converted.
      m_EditString = (value instanceof String) ? (String)value: null;
    }

    public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
    {
      return m_EditString;
    }

    public String getPropertyDisplayString(Object value)
    {
      // Null gives null display text; anything else shows its toString, so getUpdatedEditorText
      // shows the stored string as is.
      if (value != null)
      {
        return value.toString();
      }
      return null;
    }

    protected String getUpdatedEditorText()
    {
      return getPropertyDisplayString(m_EditString);
    }

    public boolean doEdit(Object object)
    {
      JLbsArrayFieldEditDialog dialog = new JLbsArrayFieldEditDialog(getFrame(m_ComboEdit), 
              ms_DialogCaption, m_List, m_ArrayField, m_Type);
      Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
      // x aligns the dialog's right edge with the editor's, but never left of 0. y puts it just
      // below the editor unless that brings its bottom within 32 pixels of the screen height.
      // Example: editor at (100, 500) sized 200x20, dialog 300x400, screen height 768: x = max(0,
      // 300 - 300) = 0, y = min(520, 336) = 336.
      dialog.setLocation(
        Math.max(0, bounds.x + bounds.width - dialog.getWidth()),
        Math.min(bounds.y + bounds.height,
          Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
      // The dialog shows itself, modally, in its constructor, so it has closed by now.
      return (dialog.isAccepted());
    }

		public void stringEdited(Object source, String text)
		{
		  // setEditorValue sets m_EditString again from the same text and passes a null
		  // descriptor, then forceEditVerify is called.
		  m_EditString = text;
		  setEditorValue(m_ComboEdit, m_EditString, null);
		  forceEditVerify();
		}

    public JLbsReportVariableList getList()
    {
        return m_List;
    }

    public void setList(JLbsReportVariableList list)
    {
        m_List = list;
    }

    public JLbsRCArrayField getArrayField()
    {
        return m_ArrayField;
    }

    public void setArrayField(JLbsRCArrayField field)
    {
        m_ArrayField = field;
    }

    public int getType()
    {
        return m_Type;
    }

    public void setType(int i)
    {
        m_Type = i;
    }

}
