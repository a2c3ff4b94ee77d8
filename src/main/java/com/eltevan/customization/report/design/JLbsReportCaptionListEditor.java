/*
 * Property-grid editor for multilingual captions stored as a string list. localize builds a
 * caption-list wrapper tied to this editor and attaches the language prefixes. setEditorValue
 * loads an incoming string list into that wrapper and caches the value that getEditorValue
 * returns. doEdit opens a modal browser on a clone, and only on Applied does it adopt the returned
 * list and reload the cached value from it. The dialog caption is static and shared by all
 * instances.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.reporting.JLbsReportCaptionList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsReportCaptionListEditor
    extends JLbsComboEditPropertyEditor
    implements IReportDesignerStrings, ILbsLocalizable
{
  public static String ms_DialogCaption = "International Captions";

  protected JLbsReportCaptionList m_EditList;
  protected JLbsPropertyDescriptor m_PropDescriptor;
  protected JLbsStringList m_Value = null;
  protected JLbsStringList m_LanguageList = null;

  public JLbsReportCaptionListEditor()
  {
    localize();
  }

  public boolean localize()
  {
    JLbsStringList xStrings = JLbsLocalizer.getStringList(-20006, true);
    if (xStrings != null)
      ms_DialogCaption = JLbsLocalizer.getStringDef(xStrings, 5000, ms_DialogCaption);

    // Each call builds a new wrapper, which drops any value loaded before. The language list is
    // built on the first call and reused after that.
    m_EditList = new JLbsReportCaptionList(this);
    if (m_LanguageList == null)
      m_LanguageList = new JLbsStringList(JLbsCultureInfoBase.getLanguagePrefixesWithTag());
    m_EditList.setLanguageList(m_LanguageList);
    return true;
  }

  public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
  {
    super.setEditorValue(editorComponent, value, propDescriptor);
    if (value instanceof JLbsStringList)
    {
      // Inside a report property grid, the grid's edited objects become the list's owner before
      // the value is loaded.
      if (editorComponent != null && editorComponent.getParentComponent() instanceof JLbsReportPropGrid)
        m_EditList.setOwner(((JLbsReportPropGrid)editorComponent.getParentComponent()).getEditObjects());

      m_EditList.setValue((JLbsStringList)value);
      // The flag given to getValue is true only when a descriptor is supplied. The call from
      // doEdit passes a null descriptor, so it gets false.
      m_Value = m_EditList.getValue(propDescriptor != null);
    }
    else
    {
      // Any value that is not a string list clears both the wrapper's value and the cached result.
      m_EditList.setValue(null);
      m_Value = null;
    }
  }

  public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
  {
    return m_Value;
  }

  public String getPropertyDisplayString(Object obj)
  {
    return "[" + ms_DialogCaption + "]";
  }

  protected String getUpdatedEditorText()
  {
    // getPropertyDisplayString ignores its argument, so the field always shows the bracketed
    // caption.
    return getPropertyDisplayString(m_EditList.getValue(false));
  }

  public boolean doEdit(Object obj)
  {
    JLbsReportObjectBrowser browser = createDialog(ms_DialogCaption);
    Rectangle r = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
    // The browser is placed the same way as in the other list editors: right-aligned to the field,
    // and kept above the screen bottom with a 32-pixel margin.
    browser.setLocation(Math.max(0, r.x + r.width - browser.getWidth()), Math.min(r.y + r.height, Toolkit.getDefaultToolkit().getScreenSize().height - browser.getHeight() - 32));
    browser.show();

    if (browser.Applied)
    {
      m_EditList = (JLbsReportCaptionList)browser.getList();
      // The edited list's value is fed back through setEditorValue so that m_Value is refreshed.
      // Cancelling leaves both fields untouched.
      setEditorValue(m_ComboEdit, m_EditList.getValue(false), null);
      return true;
    }
    return false;

  }

  protected JLbsReportObjectBrowser createDialog(String title)
  {
    ReportObjectBrowserParams params = new ReportObjectBrowserParams();
    params.put("!_title_!", title);
    params.put("!_editTitle_!", "");
    params.put("!_modal_!", new Boolean(true));

    // The column header is localized and falls back to "Caption". The field name stays the fixed
    // key "Caption".
    params.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20004, 5003, "Caption", true));
    params.put("!_fieldName_!", "Caption");

    params.put("!_buttonSet_!", new Integer(0));
    params.put("!_gridMode_!", new Integer(1));

    // Editing works on a clone of the wrapper, so changes reach this editor only through doEdit's
    // Applied branch.
    return new JLbsReportObjectBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
  }
}
