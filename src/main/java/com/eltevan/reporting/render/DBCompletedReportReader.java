/*
 * Reads a finished report stored as a single database row and replays its commands to a listener
 * on the calling thread. readReport checks for a positive report ID and a context, clears the
 * content-ready flag, runs the read and sets the flag again. As a result, isContentReady is false
 * only while readReport is running. The row's ReportData column is decompressed and deserialized
 * into a list of serialized commands, and each command is rebuilt and sent on in order.
 */
package com.eltevan.reporting.render;

import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryParams;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCCommandFactory;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCExceptionCmd;
import com.eltevan.reporting.render.rc.JRCProcessingCmd;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsConstants;

import java.util.ArrayList;

/**
 * This class reads the completed report from db and executes the report
 * commands in db buffer.
 */
public class DBCompletedReportReader implements IDBReportReader {

	private IReportReaderListener	m_Listener;
	private IClientContext			m_ClientContext;
	private long					m_ReportID			= 0L;
	private boolean					m_ContentReady		= false;

	public boolean isReReadEnabled() {
		if (getReportID() > 0 && getContext() != null)
			return true;
		return false;
	}

	/**
	 * Returns false when reading is not enabled or when an exception was thrown during the read. A
	 * missing row or empty data still returns true.
	 */
	public boolean readReport(IReportReaderListener listener) {
		if (isReReadEnabled()) {
			m_Listener = listener;
			setContentReady(false);
			boolean ok = startDBPooling();
			setContentReady(true);
			return ok;
		}
		return false;
	}

	private boolean startDBPooling() {
		IQueryFactory queryFactory = null;
		try {
			// read completed report object
			queryFactory = getContext().getQueryFactory();
			if (queryFactory != null) {
				QueryParams params = new QueryParams();
				// Only term T2 and the ReportData column are enabled, so the row fetched carries
				// just the stored report data.
				params.getEnabledTerms().disableAll();
				params.getEnabledTerms().enable("T2");
				params.getParameters().put("P_REPORTID", getReportID());
				params.getMainTableParams().getEnabledColumns().enable("ReportData");
				params.setOrder("byReportID", false);
				QueryBusinessObjects reportDataItems = new QueryBusinessObjects();
				queryFactory.first("COQOReportCompleted", params, reportDataItems, -1,
						false);
				if (reportDataItems != null && reportDataItems.size() > 0) {
					QueryBusinessObject chunk = reportDataItems.item(0);
					byte[] data = (byte[]) chunk.getProperties().get("ReportData");
					if (data != null) {
						// read chunk commands
						byte[] byteData = TransportUtil.uncompress(data);
						Object o = TransportUtil.deserializeObject(byteData);
						if (o instanceof ArrayList) {
							ArrayList commandList = (ArrayList) o;
							byte[] commandData = null;
							for (int idx = 0; idx < commandList.size(); idx++) {
								commandData = (byte[]) commandList.get(idx);
								if (commandData != null) {
									// execute command
									JRCCommand command = JRCCommandFactory
											.commandFromData(commandData);
									// Replay ends at the first end or exception command, or when
									// the listener returns false for any other command; commands
									// after that point are never sent.
									if (command instanceof JRCProcessingCmd) {
										if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
											System.out
													.println("Report processing command received");
									}
									else if (command instanceof JRCEndReportCmd
											|| command instanceof JRCExceptionCmd) {
										if (m_Listener != null)
											m_Listener.processReportCommand(command);
										return true;
									}
									else {
										if (m_Listener != null && command != null
												&& !m_Listener.processReportCommand(command))
											return true;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The failure is also forwarded to the listener as an exception command holding the
			// exception message, and readReport then returns false.
			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
				System.out.println(e.getMessage());
			if (m_Listener != null)
				m_Listener.processReportCommand(new JRCExceptionCmd(e.getMessage()));
			return false;
		}
		return true;
	}

	public IClientContext getContext() {
		synchronized (this) {
			return (m_ClientContext);
		}
	}

	public void setContext(IClientContext clientContext) {
		synchronized (this) {
			m_ClientContext = clientContext;
		}
	}

	public long getReportID() {
		synchronized (this) {
			return (m_ReportID);
		}
	}

	public void setReportID(long reportID) {
		synchronized (this) {
			m_ReportID = reportID;
		}
	}

	private void setContentReady(boolean b) {
		synchronized (this) {
			m_ContentReady = b;
		}
	}

	public boolean isContentReady() {
		synchronized (this) {
			return (m_ContentReady);
		}
	}

	public void stop() {
		//not implemented
	}

	/**
	 * Ignored, because this reader does not use a set value.
	 */
	public void setSetValue(String set) {
	}
}
