/*
 * Custom-report variant of the filter list editor that changes only the dialog. It builds a filter
 * browser titled with its own custom-filter captions, and its own localize supplies those
 * captions. Opening the browser and handling the result are left to the superclass.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.report.misc.JLbsReportFilterBrowser;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

public class JLbsReportCustFilterListEditor
    extends JLbsReportFilterListEditor
{

  public static String ms_DialogCaption1 = "Custom Report Filters";
  public static String ms_DialogCaption2 = "Edit Custom Report Filter";

  public JLbsReportCustFilterListEditor()
  {
    localize();
  }

  /**
   * This builds a modal filter browser on the filterList passed in, using button set 1 and data
   * type 1 along with the custom captions.
   */
  protected JLbsReportObjectBrowser createReportObjectBrowser(JLbsFilterList filterList)
  {
    ReportObjectBrowserParams params = new ReportObjectBrowserParams();
    params.put("!_title_!", ms_DialogCaption1);
    params.put("!_editTitle_!", ms_DialogCaption2);
    params.put("!_modal_!", new Boolean(true));
    params.put("!_buttonSet_!", new Integer(1));
    params.put("!_dataType_!", new Integer(1));
    return new JLbsReportFilterBrowser(getFrame(m_ComboEdit), filterList, params);
  }

  public boolean localize()
  {
    // Entries 3 and 4 of this localized list are read. The current captions serve as defaults, so
    // a missing list or a missing entry changes nothing.
    JLbsStringList xStrings = JLbsLocalizer.getStringAsList(-20006, 1002, true);
    if (xStrings != null)
    {
      ms_DialogCaption1 = JLbsLocalizer.getStringDef(xStrings, 3, ms_DialogCaption1);
      ms_DialogCaption2 = JLbsLocalizer.getStringDef(xStrings, 4, ms_DialogCaption2);
    }
    return true;
  }
}
