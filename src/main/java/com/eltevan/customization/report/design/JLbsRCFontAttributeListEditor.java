/*
 * Property-grid editor for a list of font attributes, shown in a combo field as a bracketed
 * caption. doEdit opens a modal browser on a clone of the held list and places it under the field.
 * Only when the browser reports Applied does the returned list replace the held one and go back
 * through setEditorValue. The captions are static, so localize changes them for every instance.
 * registerEditors uses the current condition and style captions to register mapped combo editors
 * for the Condition and FontStyle int properties of font attribute items.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.propertygrid.JLbsPropertyEditorRegistry;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsRCFontAttributeList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsRCFontAttributeListEditor
    extends JLbsComboEditPropertyEditor
    implements IReportDesignerStrings, ILbsLocalizable
{

  /**
   * These are defaults. localize overwrites them when the localizer supplies strings, and because
   * they are static every instance sees the change.
   */
  public static String ms_DialogCaption = "Font Attributes";
  public static String ms_EditorCaption = "Font Attribute Definition";
  /**
   * These are pipe-separated labels. registerEditors pairs these seven labels with the range 0 to
   * 6.
   */
  public static String ms_ConditionCaptions = "None|Equal|Not Equal|Greater than|Greater than or equal|Less than|Less than or equal";
  public static String ms_StyleCaptions = "Plain|Bold|Italic";

  protected JLbsRCFontAttributeList m_EditList;
  protected JLbsPropertyDescriptor m_PropDescriptor;

  public JLbsRCFontAttributeListEditor()
  {
    localize();
  }

  public boolean localize()
  {
    // If no string list comes back, every caption keeps its current value.
    JLbsStringList xStrings = JLbsLocalizer.getStringList(-20006, true);
    if (xStrings != null)
    {
      // The current value is passed as the default, so a missing entry leaves the caption
      // unchanged.
      ms_DialogCaption = JLbsLocalizer.getStringDef(xStrings, 5008, ms_DialogCaption);
      ms_EditorCaption = JLbsLocalizer.getStringDef(xStrings, 5009, ms_EditorCaption);
      ms_ConditionCaptions = JLbsLocalizer.getStringDef(xStrings, 5010, ms_ConditionCaptions);
      ms_StyleCaptions = JLbsLocalizer.getStringDef(xStrings, 5011, ms_StyleCaptions);
    }
    return true;
  }

  public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
  {
    super.setEditorValue(editorComponent, value, propDescriptor);
    // Any other value, null included, clears the held list, and getEditorValue then returns null.
    m_EditList = (value instanceof JLbsRCFontAttributeList) ? (JLbsRCFontAttributeList)value : null;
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
    // The argument is ignored, so the text is always the bracketed caption, for example "[Font
    // Attributes]".
    return getPropertyDisplayString(m_EditList);
  }

  public boolean doEdit(Object obj)
  {
    JLbsReportObjectBrowser browser = createDialog();
    Rectangle r = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
    // The browser's right edge lines up with the field's right edge, and x is clamped at 0. Its
    // top sits at the field's bottom, but no lower than the screen height minus the browser height
    // minus 32. For example, with a screen height of 768, a browser 400 tall and a field bottom of
    // 500, y = min(500, 336) = 336.
    browser.setLocation(Math.max(0, r.x + r.width - browser.getWidth()), Math.min(r.y + r.height, Toolkit.getDefaultToolkit().getScreenSize().height - browser.getHeight() - 32));
    browser.show();

    // Applied is read as soon as show returns, which relies on the browser being opened as modal
    // in createDialog.
    if (browser.Applied)
    {
      m_EditList = (JLbsRCFontAttributeList)browser.getList();
      // The editor value is refreshed with the edited clone. Cancelling skips this, so the
      // original list stays as it was.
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
    params.put("!_modal_!", new Boolean(true));
    params.put("!_buttonSet_!", new Integer(1));
    params.put("!_gridMode_!", new Integer(3));

    // The browser works on a clone, and m_EditList must hold a list at this point.
    return new JLbsReportObjectBrowser(getFrame(m_ComboEdit), m_EditList.createClone(), params);
  }

  public static void registerEditors()
  {
    // Both registrations read the static captions, so they show localized text only if an editor
    // instance was built first.
    JLbsPropertyEditorRegistry.registerPropertyEditor(int.class, new JLbsComboMappedPropertyEditor(ms_ConditionCaptions, 0, 6), JLbsRCFontAttributeItem.class, "Condition");
    JLbsPropertyEditorRegistry.registerPropertyEditor(int.class, new JLbsComboMappedPropertyEditor(ms_StyleCaptions, 0, 2), JLbsRCFontAttributeItem.class, "FontStyle");
  }
}
