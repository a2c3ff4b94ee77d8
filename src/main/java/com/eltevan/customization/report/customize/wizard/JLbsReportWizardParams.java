/*
 * Holds the data the variable wizard and its pages share: the available fields, variables,
 * filters, a function filter and the sections. IsNew starts true, which makes the wizard open on
 * its first page.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.expression.FunctionSetFilter;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.JLbsReportVariableList;

public class JLbsReportWizardParams {
  public JLbsReportFieldInfoArray Fields;
  public JLbsReportVariableList  Variables;
  public boolean                  IsNew = true;
  public JLbsFilterList Filters;
  public FunctionSetFilter FunctionFilter;
  public JLbsReportSectionList Sections;
}
