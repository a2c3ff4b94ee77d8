/*
 * Property-grid editor for a report section's column list. It follows the same combo pattern: a
 * bracketed caption in the field, and a column browser opened modally on a clone, with the edited
 * list adopted and pushed back only on Applied. Its three captions are static and are read by
 * index from one localized string list.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.customize.JLbsReportCustColumnBrowser;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsReportColumnEditor
    extends JLbsComboEditPropertyEditor
    implements IReportDesignerStrings,
               ILbsLocalizable
{
  public static String ms_DialogCaption = "Table Columns";
  public static String ms_EditorCaption = "Column Definition";
  public static String ms_ContentCaption = "Content";

  protected JLbsReportSectionColumnList m_EditList;
  protected JLbsPropertyDescriptor m_PropDescriptor;

  public JLbsReportColumnEditor()
  {
    localize();
  }

  public boolean localize()
  {
    // A single localized entry is fetched as a list, and indexes 8, 9 and 1 are read from it. A
    // missing list or a missing entry keeps the English default.
    JLbsStringList xStrings = JLbsLocalizer.getStringAsList(-20006, 5005, true);

    if (xStrings != null)
    {
      ms_DialogCaption = JLbsLocalizer.getStringDef(xStrings, 8, ms_DialogCaption);
      ms_EditorCaption = JLbsLocalizer.getStringDef(xStrings, 9, ms_EditorCaption);
      ms_ContentCaption = JLbsLocalizer.getStringDef(xStrings, 1, ms_ContentCaption);
    }
    return true;
  }

  public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
  {
    super.setEditorValue(editorComponent, value, propDescriptor);
    // Values that are not column lists set the held list to null.
    m_EditList = (value instanceof JLbsReportSectionColumnList) ? (JLbsReportSectionColumnList)value : null;
  }

  public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
  {
    return m_EditList;
  }

  public String getPropertyDisplayString(Object obj)
  {
    return "[" + ms_DialogCaption + "]";
  }

  protected String getUpdatedEditorText()
  {
    // The argument is ignored, so the text is always "[" plus the dialog caption plus "]".
    return getPropertyDisplayString(m_EditList);
  }

  public boolean doEdit(Object obj)
  {
    JLbsReportObjectBrowser browser = createDialog();
    Rectangle r = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
    // The browser is right-aligned with the field, clamped at x = 0, and its top is kept at or
    // above the screen height minus the browser height minus 32.
    browser.setLocation(Math.max(0, r.x + r.width - browser.getWidth()), Math.min(r.y + r.height, Toolkit.getDefaultToolkit().getScreenSize().height - browser.getHeight() - 32));
    browser.show();

    if (browser.Applied)
    {
      // The held list is replaced only when the browser reports Applied. Cancelling keeps the
      // original list.
      m_EditList = (JLbsReportSectionColumnList)browser.getList();
      setEditorValue(m_ComboEdit, m_EditList, null);
      return true;
    }
    return false;
  }

  protected JLbsReportObjectBrowser createDialog()
  {
    ReportObjectBrowserParams params = new ReportObjectBrowserParams();
    params.put("!_title_!", ms_DialogCaption);
    params.put("!_editTitle_!", ms_EditorCaption);
    params.put("!_fieldHeader_!", ms_ContentCaption);
    // The browser's grid column shows each entry's VariableName field under the localized content
    // header.
    params.put("!_fieldName_!", "VariableName");
    params.put("!_modal_!", new Boolean(true));

    params.put("!_buttonSet_!", new Integer(2));
    params.put("!_gridMode_!", new Integer(0));
    // A column-specific browser subclass is returned through the generic type, so doEdit needs no
    // change to use it.
    return new JLbsReportCustColumnBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
  }
}
