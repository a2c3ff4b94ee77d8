/*
 * Tracks one report run for a progress list and opens its result. The constructor copies caption,
 * mode, e-mail and split flags from the run parameters. processReportCommand then receives the
 * server-assigned report ID and stamps the start time. refreshStatus and stop poll the
 * COQOReportInProgress query to map the server row onto a local status code, chunk count, end time
 * and error text. getCaption and getStatusMsg build the display from that state. openPreview
 * either opens the server-produced URL or shows chunks in a preview dialog that is loaded
 * reflectively. State read by other threads is guarded by the instance monitor.
 */
package com.eltevan.reporting.render.rc;

import com.ghasemkiani.util.DateFields;
import com.ghasemkiani.util.SimplePersianCalendar;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryParams;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.render.IDBReportReader;
import com.eltevan.reporting.render.IReportPreviewDlg;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ILbsReportExecListener;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.util.EnabledList;
import com.eltevan.util.JLbsDateUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressWarnings("deprecation")
public class JLbsReportPreviewJob implements PrintingAnimationJob, ILbsLocalizable, IReportReaderListener{
	
	/**
	 * Localization resource ID whose "UN" list replaces m_Messages entry by entry in localize.
	 */
	private static final int RES_ID = -12001;
	private String m_Caption;
	private Calendar m_StartTime= null, m_EndTime= null;
	/**
	 * Default texts addressed by fixed index: getStatusMsg uses 0–3, 8 and 12, and openPreview
	 * uses 10, 11 and 13, so localized lists must keep this order.
	 */
	private String [] m_Messages = {"Completed", "Cancelled", "Failed", "Running", "OK", "Cancel", "Stop", "Preview","Approximate Page Count", "Starting","No files to open (Content has been sent via e-mail)","Report has been deleted", "Report Completed With No Record",
			"This report has been splited into seperate files thus it can not be previewed."};
	
	private String m_StatusMsg, m_ErrorMsg;
	private long m_ID;
	/**
	 * Local status codes: 0 waiting, 1 running, 2 completed, 3 cancelled, 4 failed, 5 completed
	 * with no record; any other value shows m_StatusMsg.
	 */
	private int m_Status = 0, m_ChunkCount = 0;
	private IClientContext m_Context;
	private boolean m_Localized = false;
	/**
	 * Counts consecutive polls that found no server row, giving the row time to appear before the
	 * job is treated as gone.
	 */
	private int m_Counter=0;
	private boolean m_ServerSide = false, m_IsMail=false,m_PrintDataCellsOnly=false,m_OpenDocument=false;
	private JLbsReportRunParams m_RunParams = null;
	private JLbsReportExecParams m_ExecParams = null;
	
	private boolean m_Modal = false;
	
	private boolean m_IsSplitedPDF=false;
	
	public JLbsReportPreviewJob(JLbsReportRunParams runParams, JLbsReportExecParams execParams, JLbsRunContextParameters ctxParams) {
		String repStr = (String) runParams.getProperty("!_REPORT_DESC_!");
		String cReportName = runParams.getCustomReportName();
		m_RunParams = runParams;
		m_ExecParams = execParams;
		// A custom report name takes priority over the description stored under the
		// "!_REPORT_DESC_!" property.
		m_Caption = (cReportName != null ? cReportName : repStr);
		m_ServerSide = runParams.isServerSidePrint();
		m_ID = -1;
		m_Status = 0;
		m_IsMail = runParams.isEmail();
		m_IsSplitedPDF=runParams.isSplitToFiles();
		m_PrintDataCellsOnly = ctxParams != null ? ctxParams.PrintDataCellsOnly : false;
		m_OpenDocument = m_RunParams.isOpenDocument();
		// With no context set yet, this returns without loading texts; setContext calls localize
		// again later.
		localize();
	}

	public boolean isMail() {
		return m_IsMail;
	}
	
	@Override
	public String getCaption() {
		String rVal = m_Caption;
		if (m_IsMail)
			rVal += " - E-MAIL - ";
		if (!m_ServerSide) {
			rVal += "(" + getChunkCount() + ") ";
		}
		 else
			rVal += "(...)";
		if (m_StartTime != null) {
			// Times are converted to the logged-in user's calendar, which may be Persian; that
			// case gets its own day-month-year formatting.
			IUserDetailInfo uui = (IUserDetailInfo) m_Context.getVariable("UserLoginInfo");
			Calendar startSrvTime = uui.getDateForLocalCalendar(m_StartTime);
			if(startSrvTime instanceof SimplePersianCalendar) {
				rVal += " (" + getDateTimeForSimplePersion((SimplePersianCalendar)startSrvTime) ;
			}else {
				rVal += " (" + JLbsDateUtil.dateToString(startSrvTime);
			}
			if(getEndTime() != null) {
				Calendar endSrvTime = uui.getDateForLocalCalendar(getEndTime());
				if(endSrvTime instanceof SimplePersianCalendar) {
					rVal += " - " + getDateTimeForSimplePersion((SimplePersianCalendar)endSrvTime) ;
				}else {
					rVal += " - " + JLbsDateUtil.dateToString(endSrvTime) ;
				}
			}
			rVal += ")" ;
		} 
		return rVal;
	}
	
	/**
	 * Formats a Persian calendar as dd-MM-yyyy HH:mm:ss, for example day 5, month 3 and 14:07:09
	 * give "05-03-<year> 14:07:09".
	 */
	public  String getDateTimeForSimplePersion(SimplePersianCalendar calendar) {
		final DateFields dateFields = calendar.getDateFields();
		String date = toTwoDigits(dateFields.getDay()) + "-" + toTwoDigits(dateFields.getMonth()) + "-" +
			       dateFields.getYear();
		date += " " + toTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + toTwoDigits(calendar.get(Calendar.MINUTE))
			             + ":" + toTwoDigits(calendar.get(Calendar.SECOND));
			   
		return date;
	}
	
	/**
	 * Left-pads with one zero below 10: 7 becomes "07" and 12 stays "12".
	 */
	public  String toTwoDigits(int ar) {
		if (ar < 10) {
			return "0" + ar;
		} else {
			return "" + ar;
		}
	}
	
	public int getChunkCount() {
		synchronized(this) {
			return m_ChunkCount;
		}
	}
	
	public Calendar getEndTime() {
		synchronized(this) {
			return m_EndTime;
		}
	}
	
	/**
	 * Measures from the start time to now, not to m_EndTime, so the value keeps growing after
	 * completion.
	 */
	public long getTimeDuration() {
		Calendar cEndTime = GregorianCalendar.getInstance();
		return JLbsDateUtil.getTimeInMillisBetween(getStartTime(), cEndTime);
	}
	
	@Override
	public long getID() {
		return m_ID;
	}
	
	@Override
	public int getStatus() {
		synchronized(this) {
			return m_Status;
		}
	}
	
	public void setStatus(int status) {
		synchronized(this) {
			m_Status = status;
		}
	}

	/**
	 * Appends the server's error or message text, when there is any, to the status label.
	 */
	private String getMessage(String sMsg) {
		if (JLbsStringUtil.isEmpty(m_ErrorMsg))
			return sMsg;
		return sMsg + " - " + m_ErrorMsg;
	}
	
	@Override
	public String getStatusMsg() {
		// Status 0 shows the "Approximate Page Count" text; status 1 shows "Running".
		synchronized(this) {
			if (m_Status == 2)
				return getMessage(m_Messages[0]);
			if (m_Status == 3)
				return getMessage(m_Messages[1]);
			if (m_Status == 4)
				return getMessage(m_Messages[2]);
			if (m_Status == 1)
				return getMessage(m_Messages[3]);
			if (m_Status == 0) 
			    return getMessage(m_Messages[8]);
			if(m_Status == 5)
				return getMessage(m_Messages[12]);
			return getMessage(m_StatusMsg);
		}
	}
	
	public void setStatusMsg(String statusMsg) {
		synchronized(this) {
			m_StatusMsg = statusMsg;
		}
	}
	
	@Override
	public void refreshStatus() throws Exception {
		this.internalRefreshStatus();
	}
	
	/**
	 * Copies the server's COQOReportInProgress row into the local fields. Row status 0 means
	 * running, but it stays 0 until more than one chunk exists. Row status 1 means completed, 2
	 * cancelled and 5 no record; other values reset to 0. isPreview is true only from openPreview,
	 * so a preview does not stamp the completion end time.
	 */
	private synchronized void internalRefreshStatus(boolean isPreview) {
		// The error text is cleared first so text from an earlier poll is not shown again.
		m_ErrorMsg = "";
		// Before processReportCommand supplies an ID (initially -1) there is no row to query.
		if (m_ID <= 0)
			return;
		IQueryFactory qryFactory = m_Context.getQueryFactory();
		QueryBusinessObjects items = new QueryBusinessObjects();
		QueryParams qParams = new QueryParams();
		EnabledList cols = qParams.getMainTableParams().getEnabledColumns();
		cols.disableAll();
		cols.enable("Status");
		cols.enable("Message");
		cols.enable("ReportID");
		// Chunk columns are read only for client-side rendering; server-side jobs show "(...)"
		// instead of a count.
		if (!m_ServerSide) {
			qParams.getEnabledTableLinks().enable("Chunks");
			EnabledList cols1 = qParams.getEnabledTableLinks().getParams("Chunks").getEnabledColumns();
			cols1.disableAll();
			cols1.enable("Chunk_Count");
			cols1.enable("Message");
		}
		qParams.getEnabledTerms().disableAll();
		qParams.getEnabledTerms().enable("T2");
		qParams.getParameters().put("P_REPORTID", m_ID);
		try {
			qryFactory.select("COQOReportInProgress", qParams, items, -1);
			if (items.size() > 0) {
				QueryBusinessObject i = items.item(0);
				int status  = i.getProperties().getInt("Status");
				if(!m_ServerSide) {
					m_ChunkCount = i.getProperties().getInt("Chunk_Count");
				}
				switch (status) {
				   case 0:
					   // Example: row status 0 with Chunk_Count 3 gives local status 1 (running);
					   // with Chunk_Count 1 it stays 0.
					   m_Status = m_ChunkCount <= 1 ? 0 : 1;
					   break;
				   case 1:
					   m_Status = 2; 
					   if(!isPreview) {
					      m_EndTime = GregorianCalendar.getInstance();
					   }
					   break;
				   case 2:
					   m_Status = 3; 
					   m_EndTime = GregorianCalendar.getInstance();
					   break;
				   case 5:
					   m_Status = 5; 
					   m_EndTime = GregorianCalendar.getInstance();
					   break;
				   default:
					   m_Status = 0; 
			    }
				m_ErrorMsg = i.getProperties().getString("Message");
			} else {
				// The first four empty polls (m_Counter 0 to 3) keep the job waiting with zero
				// chunks. The fifth marks it cancelled if it had started, and records the end time
				// in both cases.
				if (m_Counter <= 3) {
					m_Counter++;
					m_Status = 0;
					m_ChunkCount = 0;
				} else {
					if (m_StartTime != null)
						m_Status = 3;
					else
						m_Status = 0;
					m_EndTime = GregorianCalendar.getInstance();
				}
			}
		} 
		catch (Exception e) {
		}
	}
	
	private synchronized void internalRefreshStatus() {
		internalRefreshStatus(false);
	}
	
	@Override
	public void stop() throws Exception {
		try {
			// Server status 2 is the value the refresh maps to local "cancelled". The refresh then
			// runs before the final status so that m_ChunkCount is current.
			ClientReportingServices.updateReportInProgressStatus(m_Context, m_ID, 2);
			internalRefreshStatus();
			synchronized(this) {
				// A run that produced more than one chunk counts as cancelled (3); otherwise it
				// counts as failed (4).
				setStatus(m_ChunkCount > 1 ? 3 : 4);
			}
		} catch (Exception e) {
			ILbsOptionPane.message(null, e.getMessage());
		}
	}
	
	@Override
	public void openPreview() throws Exception {
		// Refreshes first so the chunk-count check below sees current data.
		internalRefreshStatus(true);
		// Checks run in order: e-mailed content, then split output, then a client-side job with no
		// chunks. Each shows a message instead of a preview.
		if (m_IsMail) {
			ILbsOptionPane.message(null,  m_Messages[10]);
			return;
		}
		if(m_IsSplitedPDF) {
			ILbsOptionPane.message(null,  m_Messages[13]);
			return;
		}
		if ((getChunkCount() <= 0) && !m_ServerSide) {
			ILbsOptionPane.message(null,  m_Messages[11]);
			return;
		}
		long reportID = m_ID;
		try {
			if (reportID <= 0)
				return;
			if (m_ServerSide) {
				IQueryFactory qryFactory = m_Context.getQueryFactory();
				QueryBusinessObjects items = new QueryBusinessObjects();
				QueryParams qParams = new QueryParams();
				EnabledList cols = qParams.getMainTableParams().getEnabledColumns();
				cols.disableAll();
				cols.enable("Status");
				cols.enable("Message");
				cols.enable("ReportID");
				cols.enable("ReportURL");

				qParams.getEnabledTerms().disableAll();
				qParams.getEnabledTerms().enable("T2");
				qParams.getParameters().put("P_REPORTID", m_ID);
				try {
					qryFactory.select("COQOReportInProgress", qParams, items, -1);
					if (items.size() > 0) {
						QueryBusinessObject i = items.item(0);
						String repURL = (String) i.getProperties().get("ReportURL");
						if (!JLbsStringUtil.isEmpty(repURL)) {
							// A stored "ServerReports/" path is turned into a full URL by
							// ClientReportingServices before it is opened.
							if (repURL.contains("ServerReports/")) {
								repURL = ClientReportingServices.getServerReportURL(m_Context, repURL, reportID, false);
							}
							m_Context.openURL(repURL, null);
						}
					} else {
						ILbsOptionPane.message(null,  "Report has been deleted");
					}
				} catch (Exception e1) {
				}

			} else {
				Class<?> cls;
				// The reader and dialog are loaded by class name and used only through
				// IDBReportReader and IReportPreviewDlg.
				cls = Class.forName("com.eltevan.reporting.render.DBChunkReportReader");
				Object o = cls.newInstance();
				if(o instanceof IDBReportReader) {
					IDBReportReader re = (IDBReportReader)o;
					re.setContext(m_Context);
					re.setReportID(reportID);
					re.setSetValue(null);
					cls = Class.forName("com.eltevan.reporting.render.rc.JLbsReportPreviewDlg");
					@SuppressWarnings("unchecked")
					Constructor<Object> constr = (Constructor<Object>) cls.getConstructor(new Class[] { JLbsReportRunParams.class, JLbsReportExecParams.class });
					final Object rc = constr.newInstance(new Object[] { m_RunParams, m_ExecParams });
					if(rc instanceof IReportPreviewDlg) {
						IReportPreviewDlg pv = (IReportPreviewDlg) rc;
						pv.setPrintDataCellsOnly(m_PrintDataCellsOnly);
						pv.setExecutionType(1);
						pv.setContext(m_Context);
						pv.show(re);
						// The content listener is attached only after show returns.
						if (m_ExecParams != null && m_ExecParams.getCtxParams() != null) {
							JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
							if (ctxParams.ReportContentListener instanceof ILbsReportPrinterContentListener) {
								pv.setContentListener((ILbsReportPrinterContentListener) ctxParams.ReportContentListener);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ILbsOptionPane.message(null, e.getMessage());
		}
	}
	
	/**
	 * Loads localized texts at most once per job. The flag is tested again under the lock and set
	 * before loading, so concurrent callers cannot both load. The list replaces entries up to
	 * whichever is shorter, the list or m_Messages.
	 */
	public boolean localize() {
		if (m_Context == null)
			return false;
		synchronized(this) {
			if (m_Context == null)
				return false;
			if (m_Localized)
				return false;
			m_Localized = true;
		}
		JLbsStringList list = null;
		list = m_Context.getLocalizationService().getList(RES_ID, "UN");
		if (list != null) {
			for (int i = 0; (i < list.size()) && (i < m_Messages.length); i++) {
				m_Messages[i] = list.getValueAt(i);
			}
			return true;
		}
		return true;
	}
	
	@Override
	public int getLastError() {
		return 0;
	}
	
	@Override
	public boolean processReportCommand(JRCCommand cmd) {
		// A state command carries the server-side ID of this run. Receiving it fixes m_ID, starts
		// the clock and notifies the context's content listener, which is cast to
		// ILbsReportExecListener.
		if (cmd instanceof JRCStateCmd) {
			JRCStateCmd sCmd = (JRCStateCmd) cmd;
			m_ID = sCmd.getOwnerID();
			m_StartTime = GregorianCalendar.getInstance();
			if(m_ExecParams != null && m_ExecParams.getCtxParams() != null && m_ExecParams.getCtxParams().ReportContentListener != null){
				((ILbsReportExecListener)m_ExecParams.getCtxParams().ReportContentListener).reportRunAtServerSideStarted(m_ID, m_RunParams);
			}
		}
		// Every command is reported as handled, whatever its type.
		return true;
	}
	
	@Override
	public void setCanConfirm(boolean canConfirm) {
	}

	@Override
	public void setContentListener(ILbsReportPrinterContentListener listener) {
	}

	@Override
	public void setExecutionType(int executionType) {
		
	}

	@Override
	public boolean isDemandPooling() {
		return false;
	}

	@Override
	public void setContext(IClientContext context) {
		m_Context = context;
		localize();
	}

	/**
	 * Hands this job to the reader as its listener; a null reader returns false.
	 */
	public boolean start(IReportReader reportReader) {
		if(reportReader != null) {
			return reportReader.readReport(this);
		}
		return false;
	}
	
	@Override
	public boolean isOpenDocument(){
		return m_OpenDocument;
	}

	@Override
	public void setOpenDocument(boolean value) {
		m_OpenDocument = value;
	}

	@Override
	public boolean isModal() {
		return m_Modal;
	}

	public void setModal(boolean modal) {
		this.m_Modal = modal;
	}

	/**
	 * @return the m_StartTime
	 */
	public Calendar getStartTime() {
		synchronized(this) {
			return m_StartTime;
		}
	}

	/**
	 * @param startTime the m_StartTime to set
	 */
	protected void setStartTime(Calendar startTime) {
		this.m_StartTime = startTime;
	}


	/**
	 * @param endTime the m_EndTime to set
	 */
	protected void setEndTime(Calendar endTime) {
		this.m_EndTime = endTime;
	}	
}
