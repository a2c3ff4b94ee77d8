package com.eltevan.transport;

import com.eltevan.util.JLbsStringList;

import java.util.Calendar;
import java.util.Map;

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
	 * Database-level rights: per right id (-11 for reports as a whole) the authorization codes
	 * granted, each tagged with its permission bits (see LbsAuthCodeHelper).
	 */
	public Map<Integer, JLbsStringList> getDBRights();

	/**
	 * Report-level rights: per report authorization id the codes granted, tagged like
	 * getDBRights.
	 */
	public Map<Integer, JLbsStringList> getRepRights();

	/**
	 * The given server time in the user's local calendar.
	 */
	public Calendar getDateForLocalCalendar(Calendar serverTime);
}
