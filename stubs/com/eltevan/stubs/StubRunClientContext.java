/*
 * STAND-IN: the host application and application server seen by the report run dialog
 * (JLbsReportExecutor.executeReport -> JLbsReportRunDlg). Adds to StubClientContext the reporting
 * service calls the dialog and the run make: the report execution right (granted per user by the
 * host, none by default), the user's default printer and zoom, the user's saved dialog
 * preferences (kept in memory per report and user; favourites, owner type 7, per filter set), the
 * document container query (no containers defined), the reports the host registers (kept in
 * memory for StubReportingServer), the next run times of a schedule (computed from its recurrence
 * rule), the test printer's ignored variables (none) and the table report status (noted nowhere).
 * Any other call goes to StubClientContext.
 */
package com.eltevan.stubs;

import com.eltevan.als.JLbsAlertDef;
import com.eltevan.als.JLbsRecurrenceRuleDef;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryFactoryException;
import com.eltevan.data.query.QueryParams;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.rc.JLbsReportSchedulerDialog;
import com.eltevan.transport.RemoteMethodResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StubRunClientContext extends StubClientContext
{
	private boolean m_ExecuteRight;
	private final Map<String, JLbsReportUserPreference> m_Preferences = new HashMap<String, JLbsReportUserPreference>();
	private int m_NextPrefLRef = 1;
	private final Map<String, ReportEntry> m_ReportEntries = new HashMap<String, ReportEntry>();

	/**
	 * A report the host registered: its definition class, default layout file and description.
	 */
	public static class ReportEntry
	{
		public Class<?> ReportClass;
		public String Layout;
		public String Description;
	}

	public StubRunClientContext(File folder, String userName, int userNr, boolean superUser)
	{
		super(folder, userName, userNr, superUser);
	}

	/**
	 * Grants or withdraws the signed-in user's right to run reports.
	 */
	public void setExecuteRight(boolean executeRight)
	{
		m_ExecuteRight = executeRight;
	}

	public synchronized RemoteMethodResponse callRemoteMethod(String service, String method, Object[] args) throws Exception
	{
		// the host's server notes how far a table report got; nothing reads it back
		if ("ASW".equals(service) && "updateTableReportStatus".equals(method))
			return new RemoteMethodResponse(null);
		if ("RS".equals(service))
		{
			switch (method)
			{
				case "canExecuteReport":
					return new RemoteMethodResponse(Boolean.valueOf(m_ExecuteRight));
				case "registerReportEntry":
				{
					ReportEntry entry = new ReportEntry();
					entry.ReportClass = (Class<?>) args[1];
					entry.Layout = (String) args[2];
					entry.Description = (String) args[3];
					m_ReportEntries.put((String) args[0], entry);
					return new RemoteMethodResponse(null);
				}
				case "getNextScheduledTime":
					return new RemoteMethodResponse(nextScheduledTime((JLbsAlertDef) args[0], (Calendar) args[1]));
				case "getIgnoredVariables":
					return new RemoteMethodResponse(new HashMap<Object, Object>());
				case "getDefaultPrinterName":
					return new RemoteMethodResponse(null);
				case "getDefaultZoomFactor":
					return new RemoteMethodResponse(Integer.valueOf(100));
				case "saveUserPreferences":
					return new RemoteMethodResponse(Integer.valueOf(savePreference((JLbsReportUserPreference) args[1], (String) args[2],
							((Boolean) args[3]).booleanValue())));
				case "getUserPreferences":
				{
					// [null, report, ownerNr, ownerType...]; a user without own preferences gets
					// those saved for all users
					JLbsReportUserPreference pref = m_Preferences.get(prefKey((String) args[1], (Integer) args[3], (Integer) args[2]));
					if (pref == null && ((Integer) args[3]).intValue() != 7 && ((Integer) args[2]).intValue() > 0)
						pref = m_Preferences.get(prefKey((String) args[1], (Integer) args[3], Integer.valueOf(0)));
					return new RemoteMethodResponse(pref != null ? copy(pref) : null);
				}
				default:
					break;
			}
		}
		return super.callRemoteMethod(service, method, args);
	}

	/**
	 * The report registered under the name, null when none is.
	 */
	public synchronized ReportEntry getReportEntry(String reportName)
	{
		return m_ReportEntries.get(reportName);
	}

	/**
	 * The first run of the schedule after the given time (its first run when after is null), or
	 * null when it runs no more. Runs start at the start time's day at the rule's time of day and
	 * follow every n years, months, weeks and days of the rule, each moved on to the rule's
	 * weekday when it has one; a run-once schedule runs at its start time only.
	 */
	private static Calendar nextScheduledTime(JLbsAlertDef def, Calendar after)
	{
		JLbsRecurrenceRuleDef rule = def.getLRecurrenceRuleDef();
		Calendar start = def.getStartTime();
		boolean recurrent = def.getIsRecurrent() != 0
				&& (rule.getConsYear() > 0 || rule.getConsMonth() > 0 || rule.getConsWeek() > 0 || rule.getConsDay() > 0);
		if (!recurrent)
			return after == null || start.after(after) ? start : null;
		Calendar first = (Calendar) start.clone();
		if (rule.getConsTime() != null)
		{
			first.set(Calendar.HOUR_OF_DAY, rule.getConsTime().get(Calendar.HOUR_OF_DAY));
			first.set(Calendar.MINUTE, rule.getConsTime().get(Calendar.MINUTE));
			first.set(Calendar.SECOND, 0);
			first.set(Calendar.MILLISECOND, 0);
		}
		int runs = 0;
		for (int n = 0; n < 100000; n++)
		{
			Calendar run = (Calendar) first.clone();
			run.add(Calendar.YEAR, n * rule.getConsYear());
			run.add(Calendar.MONTH, n * rule.getConsMonth());
			run.add(Calendar.WEEK_OF_YEAR, n * rule.getConsWeek());
			run.add(Calendar.DAY_OF_MONTH, n * rule.getConsDay());
			while (rule.getConsWeekDay() >= Calendar.SUNDAY && rule.getConsWeekDay() <= Calendar.SATURDAY
					&& run.get(Calendar.DAY_OF_WEEK) != rule.getConsWeekDay())
				run.add(Calendar.DAY_OF_MONTH, 1);
			if (run.before(start))
				continue;
			if (rule.getTerminationMethod() == JLbsReportSchedulerDialog.TERMINATIONMETHOD_USE_RECURRENCE_COUNT && runs++ >= rule.getRecurrenceCount())
				return null;
			if (rule.getTerminationMethod() == JLbsReportSchedulerDialog.TERMINATIONMETHOD_USE_END_DATE && run.after(rule.getEndTime()))
				return null;
			if (after == null || run.after(after))
				return run;
		}
		return null;
	}

	/**
	 * Stores the preference of the signed-in user (of all users when saveGlobal) or, for owner type
	 * 7, of the favourite filter set; returns its LRef.
	 */
	private int savePreference(JLbsReportUserPreference pref, String reportName, boolean saveGlobal) throws Exception
	{
		int ownerNr = pref.getOwnerType() == 7 ? pref.getOwnerNr() : saveGlobal ? 0 : getUserInfo().UserNumber;
		String key = prefKey(reportName, Integer.valueOf(pref.getOwnerType()), Integer.valueOf(ownerNr));
		JLbsReportUserPreference old = m_Preferences.get(key);
		JLbsReportUserPreference stored = copy(pref);
		stored.setLRef(old != null ? old.getLRef() : m_NextPrefLRef++);
		stored.setOwnerNr(ownerNr);
		stored.setApplyAllUser(saveGlobal);
		m_Preferences.put(key, stored);
		return stored.getLRef();
	}

	private static String prefKey(String reportName, Integer ownerType, Integer ownerNr)
	{
		return reportName + "/" + (ownerType.intValue() == 7 ? 7 : 0) + "/" + ownerNr;
	}

	/**
	 * A preference as it crosses the wire: serialized and read back.
	 */
	private static JLbsReportUserPreference copy(JLbsReportUserPreference pref) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(pref);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			return (JLbsReportUserPreference) in.readObject();
		}
	}

	public IQueryFactory getQueryFactory()
	{
		return new IQueryFactory()
		{
			public boolean select(String queryName, QueryParams params, QueryBusinessObjects result, int maxCount) throws QueryFactoryException
			{
				return first(queryName, params, result, maxCount, false);
			}

			public boolean first(String queryName, QueryParams params, QueryBusinessObjects result, int count, boolean forUpdate) throws QueryFactoryException
			{
				if (!"DCQODocumentContainers".equals(queryName))
					throw new QueryFactoryException("No stand-in for query " + queryName);
				return true;
			}

			public int executeServiceQuery(String queryName, QueryParams params) throws QueryFactoryException
			{
				throw new QueryFactoryException("No stand-in for query " + queryName);
			}
		};
	}
}
