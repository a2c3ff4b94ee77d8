/*
 * STAND-IN: the host application that opens the report customization listing for one of its
 * reports (the project holds no such application). It signs in a super user on a
 * StubClientContext and calls the project's JLbsCustomReportListOpener, as a run dialog would.
 * Usage: StubReportHost reportName [templateFolder]   (templateFolder/<reportName>.jrf is the
 * layout "New" starts from).
 */
package com.eltevan.stubs;

import com.eltevan.customization.report.customize.JLbsCustomReportListOpener;
import com.eltevan.remoteclient.JLbsReportExecParams;

import java.io.File;

public class StubReportHost
{
	public static void main(String[] args)
	{
		JLbsReportExecParams params = new JLbsReportExecParams();
		params.setRepName(args.length > 0 ? args[0] : "TestReport");
		params.setLanguage("EN");
		StubClientContext ctx = new StubClientContext(args.length > 1 ? new File(args[1]) : null, "admin", 1, true);
		JLbsCustomReportListOpener.showCustomizationListDialog(params, ctx, null, false, true, false, false, null, null);
	}
}
