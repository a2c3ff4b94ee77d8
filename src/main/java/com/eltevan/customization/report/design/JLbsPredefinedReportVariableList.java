/*
 * Report variable list that fills itself with the built-in report variables: the page number,
 * today, now, and environment values for the user, the firm and the firm's address. Each variable
 * gets a fixed id, a name and a link into resource list -20004 for its display text. Both
 * constructors add the same set of variables, and the no-argument one also sets the id base
 * afterward.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsConstants;

public class JLbsPredefinedReportVariableList extends JLbsReportVariableList implements IReportGlobalStrings
{
	public JLbsPredefinedReportVariableList()
	{
		this(null);
		// Runs after the chained constructor has already added the predefined variables.
		m_IdBase = JLbsConstants.REPORT_IDBASE;
	}
	
	public JLbsPredefinedReportVariableList(Object aOwner)
	{
		super(aOwner);

		// Ids run from 1 to 22 and resource ids from 6000 to 6021, so resid equals id plus 5999.
		// For example, "today" has id 2 and resource 6001.
		addPredefined(1, "pageno", 6000);
		addPredefined(2, "today", 6001);
		addPredefined(3, "now", 6002);
		addPredefined(4, "Env_UserNr", 6003);
		addPredefined(5, "Env_UserName", 6004);
		addPredefined(6, "Env_FirmNr", 6005);
		addPredefined(7, "Env_FirmName", 6006);
		addPredefined(8, "Env_WorkingPeriod", 6007);
		addPredefined(9, "Env_UserEmail", 6008);
		addPredefined(10, "Env_FirmAdrs_Road", 6009);
		addPredefined(11, "Env_FirmAdrs_Street", 6010);
		addPredefined(12, "Env_FirmAdrs_DoorNr", 6011);
		addPredefined(13, "Env_FirmAdrs_Town", 6012);
		addPredefined(14, "Env_FirmAdrs_ZipCode", 6013);
		addPredefined(15, "Env_FirmAdrs_City", 6014);
		addPredefined(16, "Env_FirmAdrs_CountryCode", 6015);
		addPredefined(17, "Env_FirmAdrs_Country", 6016);
		addPredefined(18, "Env_FirmAdrs_Phone1", 6017);
		addPredefined(19, "Env_FirmAdrs_Phone2", 6018);
		addPredefined(20, "Env_FirmAdrs_Fax", 6019);
		addPredefined(21, "Env_FirmAdrs_WebAddress", 6020);
		addPredefined(22, "Env_FirmAdrs_Email", 6021);
	}
	
	private void addPredefined(int id, String name, int resid)
	{
	   JLbsReportVariable v = createNamedItem(id, name);
	   // The localized text for the variable comes from entry resid of list -20004.
	   v.setResourceLink(new JLbsResourceLink(-20004, resid));
	   add(v);
	}
}
