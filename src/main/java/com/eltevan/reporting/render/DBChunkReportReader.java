/*
 * Streams a stored report to a listener by polling the database on a background thread. readReport
 * checks that a report ID and a client context are set, keeps the listener and starts the thread.
 * The thread first asks whether the report is still being produced and counts its chunks when it
 * is not. It then repeatedly fetches batches of compressed chunk rows, decodes each row into a
 * list of serialized commands and hands them to the listener. Report ID, context and the
 * content-ready flag are shared with callers through methods synchronized on this object.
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
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.QueryUtil;

import java.util.ArrayList;

/**
 * This class reads the report chunks from db and executes the report commands
 * in db buffer.
 */
public class DBChunkReportReader implements IDBReportReader {

	/**
	 * Receives the decoded commands; when null, commands are still decoded but dropped, and the ok
	 * flag stays true.
	 */
	private IReportReaderListener	m_Listener;
	private IClientContext			m_ClientContext;
	private long					m_ReportID			= 0L;
	/**
	 * False while the polling thread runs; set true when the thread leaves through an end or
	 * exception command or by leaving its loop.
	 */
	private boolean					m_ContentReady		= false;
	/**
	 * Optional value passed as the query variable "set" on each chunk fetch; not sent when empty.
	 */
	private String					m_SetValue;

	public boolean isReReadEnabled() {
		if (getReportID() > 0 && getContext() != null)
			return true;
		return false;
	}

	/**
	 * Returns at once, because the reading happens on the thread started by startDBPooling, so
	 * callers learn that it finished through isContentReady. Returns false without starting
	 * anything when there is no positive report ID or no context.
	 */
	public boolean readReport(IReportReaderListener listener) {
		if (isReReadEnabled()) {
			m_Listener = listener;
			startDBPooling();
			return true;
		}
		return false;
	}

	/**
	 * Writes a status value for the report through a service query. Any failure is swallowed, so
	 * the caller cannot tell whether the update happened.
	 */
	private void setDBReportStatus(long reportID, int status) {
		synchronized (this) {
			IQueryFactory queryFactory = null;
			try {
				QueryParams params = new QueryParams();
				params.getParameters().put("P_REPORTID", reportID);
				params.getParameters().put("P_STATUS", status);
				queryFactory = getContext().getQueryFactory();
				queryFactory.executeServiceQuery("COQOUpdateReportInProgressStatus",
						params);
			} catch (Exception e) {
			}
		}
	}

	private int getDBReportStatus(long reportID) {
		IQueryFactory queryFactory = null;
		// Defaults to 2 when the query fails or returns no row, so such a report is treated as not
		// in progress.
		int status = 2;
		try {
			QueryParams params = new QueryParams();
			params.setOrder("byReportID", false);
			params.getEnabledTerms().enable("T2");
			params.getParameters().put("P_REPORTID", reportID);
			QueryBusinessObjects items = new QueryBusinessObjects();
			QueryBusinessObject item = null;
			queryFactory = getContext().getQueryFactory();
			queryFactory.first("COQOReportInProgressBrowser", params, items, -1,
					false);
			if (items != null && items.size() > 0) {
				item = items.item(0);
				status = item.getProperties().getInt("Status");
			}
		} catch (Exception e) {
		}
		return (status);
	}

	private void startDBPooling() {
		new Thread(new Runnable() {

			public void run() {
				// lastChunkRef carries the LogicalRef of the last chunk read into the next fetch
				// as P_LREF. retryCount counts passes since a chunk was last seen and drives both
				// the back-off delay and the exit limits.
				int lastChunkRef = 0;
				int retryCount = 0;
				int totalChunkCount = 0;
				boolean ok = true;
				setContentReady(false);
				// status 0 means the report is still in progress
				boolean reportInProgress = (getDBReportStatus(getReportID()) == 0);
				boolean isFirst = true;
				if (m_Listener != null && !reportInProgress)
					m_Listener.setCanConfirm(false); //there is no need for confirmation
				// The chunk count is needed only for a finished report, where it sets the batch
				// size; if the count query fails, it stays 0.
				if (!reportInProgress) {
					// report not in progress, check total chunk count
					try {
						QueryParams cntParams = new QueryParams();
						cntParams.getEnabledTerms().enable("T1");
						cntParams.getParameters().put("P_REPORTID", getReportID());
						QueryBusinessObjects objs = new QueryBusinessObjects();
						boolean chunkCntOk = getContext().getQueryFactory().select(
								"COQOReportChunkCount", cntParams, objs, 0);
						chunkCntOk = chunkCntOk && objs.size() > 0;
						if (chunkCntOk) {
							QueryBusinessObject card = objs.get(0);
							totalChunkCount = QueryUtil.getIntProp(card.getProperties(),
									"COUNTCHUNK");
						}
					} catch (Exception e) {
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
							System.out.println(e.getMessage());
					}
				}
				while (ok) {
					IQueryFactory queryFactory = null;
					int maxCount = -1;
					try {
						queryFactory = getContext().getQueryFactory();
						if (queryFactory != null) {
							// Batch size is one row per poll while the report is being produced,
							// or five on the first poll. For a finished report it is 10 below 100
							// chunks, 100 below 1000 and 200 otherwise, doubled on the first
							// fetch, so 250 chunks give 200 rows and then 100 per fetch.
							if (reportInProgress) {
								maxCount = 1;
								if (isFirst)
									maxCount = 5;
							}
							else {
								if (totalChunkCount < 10)
									maxCount = totalChunkCount;
								if (totalChunkCount < 100)
									maxCount = 10;
								else if (totalChunkCount < 1000)
									maxCount = 100;
								else
									maxCount = 200;
								if (isFirst)
									maxCount *= 2;
							}
							QueryParams params = new QueryParams();
							QueryBusinessObjects nextChunks = new QueryBusinessObjects();
							QueryBusinessObject chunk = null;
							params.getEnabledTerms().disable("T1");
							params.getEnabledTerms().enable("T2");
							params.getEnabledTerms().enable("T3");
							params.getParameters().put("P_LREF", lastChunkRef);
							params.getParameters().put("P_REPORTID", getReportID());
							params.setOrder("byReportID", false);
							if (!JLbsStringUtil.isEmpty(m_SetValue)) {
								params.getVariables().put("set", m_SetValue);
							}
							queryFactory.first("COQOChunkData", params, nextChunks,
									maxCount, false);
							// For a finished report an empty batch ends the loop. If nothing was
							// read at all, the listener gets a no-page exception command;
							// otherwise it gets an end command.
							if (!reportInProgress && nextChunks.size() <= 0) {
								if (m_Listener != null) {
									if (isFirst) {
										m_Listener
												.processReportCommand(new JRCExceptionCmd(
														"!_CANT_PRINT_NO_PAGE_!"));
									}
									else
										m_Listener.processReportCommand(new JRCEndReportCmd());
								}
								break;
							}
							if (isFirst)
								isFirst = false;
							for (int cIdx = 0; cIdx < nextChunks.size(); cIdx++) {
								chunk = nextChunks.item(cIdx);
								if (chunk != null) {
									// A received chunk resets the retry counter, so the back-off
									// starts again at its shortest delay.
									retryCount = 0;
									lastChunkRef = chunk.getProperties().getInt("LogicalRef");
									byte[] data = (byte[]) chunk.getProperties().get(
											"ChunkData");
									if (data != null) {
										// read chunk commands
										byte[] byteData = TransportUtil.uncompress(data);
										Object o = TransportUtil
												.deserializeObject(byteData);
										if (o instanceof ArrayList) {
											ArrayList commandList = (ArrayList) o;
											byte[] commandData = null;
											for (int idx = 0; idx < commandList.size(); idx++) {
												commandData = (byte[]) commandList.get(idx);
												if (commandData != null) {
													// execute command
													JRCCommand command = JRCCommandFactory
															.commandFromData(commandData);
													// Processing commands are only logged. End and
													// exception commands are forwarded, and the
													// listener's last error then decides the status
													// written back: ABORT_AND_TERMINATE writes 2 and
													// ARCHIEVE_REPORT writes 3. After that the thread
													// returns.
													if (command instanceof JRCProcessingCmd) {
														if (JLbsConstants.DEBUG
																&& JLbsConstants.LOGLEVEL >= 7)
															System.out
																	.println("Report processing command received");
													}
													else if (command instanceof JRCEndReportCmd
															|| command instanceof JRCExceptionCmd) {
														if (m_Listener != null) {
															m_Listener
																	.processReportCommand(command);
															if (m_Listener.getLastError() != IReportReaderListener.NO_ERROR) {
																switch (m_Listener.getLastError()) {
																case IReportReaderListener.ABORT_AND_TERMINATE:
																	setDBReportStatus(
																			getReportID(),
																			2);
																	break;
																case IReportReaderListener.ARCHIEVE_REPORT:
																	setDBReportStatus(
																			getReportID(),
																			3);
																	break;
																default:
																	break;
																}
															}
														}
														ok = false;
														setContentReady(true);
														return;
													}
													else {
														// A false result from the listener stops the loop,
														// but only after the rest of the current batch has
														// been passed on, since the inner loops do not check
														// ok.
														ok = m_Listener == null
																|| command == null
																|| m_Listener
																		.processReportCommand(command);
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
							System.out.println(e.getMessage());
					}
					try {
						// Any listener error leaves the loop without waiting.
						if (m_Listener != null
								&& m_Listener.getLastError() == IReportReaderListener.NO_ERROR) {
							if (reportInProgress) {
								// The wait grows with consecutive passes that read no chunk: 300
								// ms for the first 5, 800 up to 20, 1500 up to 50, 2500 up to 100,
								// then 4000.
								int waitTime = 0;
								if (retryCount < 5)
									waitTime = 300;
								else if (retryCount < 20)
									waitTime = 800;
								else if (retryCount < 50)
									waitTime = 1500;
								else if (retryCount < 100)
									waitTime = 2500;
								else
									waitTime = 4000;
								Thread.sleep(waitTime);
							}
							// The loop stops once retryCount passes 250, or passes 7 for a
							// finished report. Since each chunk resets the counter, these limits
							// count consecutive passes that read no chunk.
							if (++retryCount > 250 || (retryCount > 7 && !reportInProgress))
								break;
						}
						else
							break;
					} catch (InterruptedException e) {
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
							System.out.println(e.getMessage());
					}
				}
				// Reached when the loop ends by limit, listener error, empty batch or a false
				// listener result; a terminate request still marks the report with status 2 here.
				if (m_Listener != null
						&& m_Listener.getLastError() == IReportReaderListener.ABORT_AND_TERMINATE)
					setDBReportStatus(getReportID(), 2);
				setContentReady(true);
			}
		}).start();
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

	/**
	 * Does nothing, so a running polling thread cannot be stopped through this reader.
	 */
	public void stop() {
		//not implemented
	}

	public void setSetValue(String set) {
		m_SetValue = set;
	}
}
