/*
 * Checks that the report variable wizard's filter page can finish when it gets no filter list. The
 * params carry one field and an empty variable list, and finishing the page must leave the wizard
 * finished with a return filter.
 */
package com.eltevan.customization.report.customize.wizard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.reporting.JLbsReportVariableList;

import org.junit.Test;

public class JReportFilterDefinitionTest
{
	@Test
	public void filterPageFinishesWithoutAFilterList() throws Exception
	{
		// the designer's variable browser hands the wizard no filter list
		JLbsReportWizardParams params = new JLbsReportWizardParams();
		params.Fields = new JLbsReportFieldInfoArray();
		JLbsReportFieldInfo field = new JLbsReportFieldInfo("fldCode", "Code");
		params.Fields.add(field);
		params.Variables = new JLbsReportVariableList();
		JLbsReportVariableWizard wizard = new JLbsReportVariableWizard(params);
		try
		{
			// The null argument is the absent filter list.
			assertTrue(new JReportFilterDefinition(wizard, field, null).finalize(false));
			assertTrue(wizard.isFinished());
			assertNotNull(wizard.getReturnFilter());
		}
		finally
		{
			wizard.dispose();
		}
	}
}
