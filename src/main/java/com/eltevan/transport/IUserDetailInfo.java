package com.eltevan.transport;

import com.eltevan.util.JLbsStringList;

import java.util.Calendar;

/**
 * Details of the signed-in user that the host application keeps (client variable "UserLoginInfo").
 */
public interface IUserDetailInfo
{
	public int getUserNr();

	public String getUserName();

	public String getEmail();

	public String getTenantId();

	public boolean isSuperUser();

	/**
	 * Database-level rights: one item per grant, tagged with the right id (-11 for reports as a
	 * whole), valued "authCode=permissions" (see LbsAuthCodeHelper).
	 */
	public JLbsStringList getDBRights();

	/**
	 * Report-level rights (the "RepRights" member read by JLbsReportRunDlg): one item per grant,
	 * tagged with the report's authorization id, valued like getDBRights.
	 */
	public JLbsStringList getRepRights();

	/**
	 * The given server time in the user's local calendar.
	 */
	public Calendar getDateForLocalCalendar(Calendar serverTime);
}
