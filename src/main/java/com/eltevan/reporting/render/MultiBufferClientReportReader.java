/*
 * Reads a report as a stream of commands sent by a multi-buffer transport client. readReport posts
 * the request and registers this object as the client's chunk reader. chunkDataRead uncompresses
 * each chunk, parses it into a command and passes it to processSingleCommand, which forwards it to
 * the listener. When a state command asks to close and the listener wants polling, a background
 * thread instead reads stored chunks for the report ID from the database until a terminal command
 * or error arrives. The report ID, the finished and content-ready flags and the context are read
 * and written under the object's lock because that thread uses them too.
 */
package com.eltevan.reporting.render;

import com.eltevan.channel.ICompressor;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryParams;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCCommandFactory;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCExceptionCmd;
import com.eltevan.reporting.render.rc.JRCProcessingCmd;
import com.eltevan.reporting.render.rc.JRCStateCmd;
import com.eltevan.transport.ICommandProcessor;
import com.eltevan.transport.IMultiBufferTransportClientReader;
import com.eltevan.transport.MultiBufferTransportClient;
import com.eltevan.transport.ObjectTransportClient;
import com.eltevan.transport.StdCompressor;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferClientReportReader implements IReportReader, IMultiBufferTransportClientReader, ICommandProcessor {

	/**
	 * Used by getCommand to uncompress each transport chunk before it is parsed into a command.
	 */
	private ICompressor m_Compressor = new StdCompressor(-1162151169);
	private MultiBufferTransportClient m_Client;
	private IReportReaderListener m_Listener;
	private String m_URI;
	/**
	 * Taken from the owner ID of each OK state command; it stays 0 until one arrives, and polling
	 * queries and status updates use it.
	 */
	private long m_ReportID = 0;
	private int m_ExecutionType = 0;
	private byte[] m_PostData;
	private boolean m_Finished;
	private IClientContext m_ClientContext;
	/**
	 * False only while database polling runs, so a reader that never polls always reports its
	 * content as ready.
	 */
	private boolean m_ContentReady = true;

	public MultiBufferClientReportReader(MultiBufferTransportClient client, String URI, byte[] postData, int executionType, IClientContext context) {
		m_Client = client;
		m_URI = URI;
		m_PostData = postData;
		m_ExecutionType = executionType;
		m_Finished = false; 
		m_ClientContext = context;
	}

	public boolean isReReadEnabled() {
		if (m_Client == null || JLbsStringUtil.isEmpty(m_URI))
			return false;
		else
			return true;
	}

	/**
	 * Resets the client and registers this reader before posting, so the client can hand received
	 * chunks back here. Returns false without posting when there is no client or URI.
	 */
	public boolean readReport(IReportReaderListener listener) {
		if (isReReadEnabled()) {
			m_Listener = listener;
			m_Client.reInitialize();
			m_Client.setCompressType(1);
			m_Client.setChunkReader(this);
			m_Client.postData(m_URI, null, m_PostData);
			return true;
		} else
			return false;
	}

	/**
	 * A null chunk is skipped as success; a chunk that fails to uncompress or parse returns false.
	 */
	public boolean chunkDataRead(byte[] data) {
		if (data == null)
			return true;
		JRCCommand command = getCommand(data);
		if (command == null)
			return false;
		return processSingleCommand(command);
	}

	/**
	 * Processing commands are only logged and never reach the listener; state commands are handled
	 * here and are not forwarded unless the channel closes.
	 */
	private boolean processSingleCommand(JRCCommand command) {
		if (command instanceof JRCProcessingCmd) {
			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
				System.out.println("Report processing command received");
			return true;
		}
		if (command instanceof JRCStateCmd)
		{
			JRCStateCmd cmd = (JRCStateCmd) command;
			// A non-OK state returns false without closing the channel.
			if (cmd.getStatus() != JRCStateCmd.STATUS_OK)
				return false;
			// Set before the close check so that polling, started just below, queries with the
			// right report ID.
			setReportID(cmd.getOwnerID());
			// A close state closes the channel and returns false; the report then continues either
			// through database polling or by passing the state command to the listener.
			if (cmd.isClose() && m_Client != null) {
				m_Client.closeChannel(true);
				if (m_Listener != null) {
					if (m_Listener.isDemandPooling())
						startDBPooling();
					else
						m_Listener.processReportCommand(cmd);		
				}				
				return false;
			}
			return true;				
		}
		// Marking the reader finished before forwarding also makes isFinished true, which ends the
		// polling loop.
		if (command instanceof JRCEndReportCmd || command instanceof JRCExceptionCmd)
		{
			this.setFinished(true);
		}
		// With no listener, every command counts as handled. A listener that accepts the command
		// but reports a non-zero last error still makes the result false, and any false result
		// closes the channel.
		boolean ok = (m_Listener == null || command == null) ? true : m_Listener.processReportCommand(command);
		if (m_Listener != null && ok)
			ok = m_Listener.getLastError() == 0;
		if (!ok)
			m_Client.closeChannel(true);
		return ok;		
	}

	/**
	 * Returns null when uncompressing throws; otherwise it returns the factory's result, which may
	 * itself be null.
	 */
	private JRCCommand getCommand(byte[] data) {
		try {
			data = m_Compressor.uncompress(data, 0, data.length);
		} catch (Exception e) {
			if (JLbsConstants.DEBUG)
				System.out.println("chunkDataUncompress :" + e);
			return null;
		}
		return JRCCommandFactory.commandFromData(data);
	}

	/**
	 * Failures are ignored so that a status update cannot stop the polling thread.
	 */
	private void setDBReportStatus(long reportID, int status) {
		synchronized(this) {
			try {
				ClientReportingServices.updateReportInProgressStatus(m_ClientContext, reportID, status);
			} catch (Exception e1) {
			}			
		}		
	}

	/**
	 * Sends a state command with the given status and the current report ID through a duplicate of
	 * the client, leaving this reader's client untouched.
	 */
	private void abortReport(int status) {
		JRCStateCmd cmd = new JRCStateCmd();
		cmd.setStatus(status);
		cmd.setOwnerID(getReportID());
		try {
			ObjectTransportClient client = (ObjectTransportClient) (Object) m_Client.duplicate();
			client.postData(m_URI, cmd, null);
		} catch (Exception e) {
			if (JLbsConstants.DEBUG) {
				if (JLbsConstants.LOGLEVEL <= 4)
					return;
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * Marks content as not ready and starts a thread that asks for the next stored chunk of the
	 * report, unpacks it into a list of serialized commands and feeds them to the listener.
	 */
	private void startDBPooling() {
		setContentReady(false);
		(new Thread(new Runnable() {

			public void run() {
				IQueryFactory queryFactory;
				// Passed as P_LREF; 0 before any chunk has been read.
				int lastChunkRef = 0;
				ArrayList commandList;
				JRCCommand command;
				boolean ok = true;
				// Reset to 0 whenever a chunk is found, then raised by one on every pass; it sets
				// the wait and the pass limit below.
				int retryCount = 0;
				byte[] data;
				// Ends on a terminal command, a command the listener rejects, a listener error, or
				// 150 passes in a row with no new chunk.
				while (!isFinished() && ok)
				{
					queryFactory = null;
					try {
						queryFactory = getContext().getQueryFactory();
						if (queryFactory != null) {
							QueryParams params = new QueryParams();
							params.getEnabledTerms().disable("T1");
							params.getEnabledTerms().enable("T2");
							params.getEnabledTerms().enable("T3");
							params.getParameters().put("P_LREF", lastChunkRef);
							params.getParameters().put("P_REPORTID", getReportID());
							params.setOrder("byReportID", false);
							
							QueryBusinessObjects nextChunks = new QueryBusinessObjects();
							QueryBusinessObject chunk = null;
							// Only one chunk is fetched per pass; the next pass queries again with
							// the updated P_LREF.
							queryFactory.first("COQOChunkData", params, nextChunks, 1, false);
							if (nextChunks.size() > 0) {
								chunk = nextChunks.item(0);
								if (chunk != null) {
									retryCount = 0; 
									// Advanced before decoding, so a chunk that fails to decode is
									// skipped and not fetched again.
									lastChunkRef = ((Integer)chunk.getProperties().getInt("LogicalRef")).intValue();
									data = (byte[])chunk.getProperties().get("ChunkData");
									if (data != null) {
										byte []byteData = TransportUtil.uncompress(data);								
										Object o = TransportUtil.deserializeObject(byteData);
										// Stored chunks must hold a list of per-command byte
										// arrays; any other object is ignored.
										if (o instanceof ArrayList) {
											commandList = (ArrayList)o;
											byte[] commandData = null;
											for (int idx = 0; idx < commandList.size(); idx++) {
												commandData = (byte[])commandList.get(idx);
												if (commandData != null) {
													command = JRCCommandFactory.commandFromData(commandData);
													if (command instanceof JRCProcessingCmd)
													{
														if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
															System.out.println("Report processing command received");
													}
													else
													{
														if (command instanceof JRCEndReportCmd || command instanceof JRCExceptionCmd)
														{
															// The listener sees the terminal command once. Last
															// error 2 is stored as status 2 and error 4 as
															// status 3. If the listener returned false, the
															// thread returns at once and skips the final steps
															// after the loop.
															boolean cmdRet = false;
															if (m_Listener != null)
	         													{
	         														cmdRet = m_Listener.processReportCommand(command);
	         														if (m_Listener.getLastError() != 0)
	         														{
	         															switch (m_Listener.getLastError()) {
																				case 2:
																					setDBReportStatus(getReportID(), 2);
																					break;
																				case 4:
																					setDBReportStatus(getReportID(), 3);
																					break;
																			}																	
	         														}											
	         													}
															ok = false;
															setContentReady(true);
															if (!cmdRet)
																return;															
														}
														// A terminal command was handled above and is not
														// passed to the listener a second time.
														else
															ok = (m_Listener == null || command == null) ? true : m_Listener.processReportCommand(command);
													}	
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// A failed pass is only logged and still counts toward the retry limit.
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
							System.out.println(e.getMessage());
					}
					try {
						// A listener error ends polling even when no terminal command has arrived.
						if (m_Listener != null && m_Listener.getLastError() != 0)
							break;
						// Right after a chunk is found, retryCount is 0 and the next pass runs at
						// once. After that, a count of 1–2 waits 200 ms, 3–4 waits 400 ms, 5–19
						// waits 16 s, 20–49 waits 25 s, 50–99 waits 45 s and higher counts wait 80
						// s.
						int waitTime = 0;
						if (retryCount > 0) {						
							if (retryCount <3)
								waitTime = 200;
							else if (retryCount < 5)
								waitTime = 400;
							else if (retryCount < 20)
								waitTime = 16000;
							else if (retryCount < 50)
								waitTime = 25000;
							else if (retryCount < 100)
								waitTime = 45000;
							else
								waitTime = 80000;
							Thread.sleep(waitTime);
						}
						if (++retryCount > 150)
							break;
					} catch (InterruptedException e) {
						// An interrupted sleep is only logged, and polling goes on.
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
							System.out.println(e.getMessage());
					}
				}
				// Reached on every exit from the loop except the early return; listener error 2 is
				// recorded as status 2 here as well.
				setContentReady(true);
				if (m_Listener != null && m_Listener.getLastError() == 2)
					setDBReportStatus(getReportID(), 2);
			}			
		})).start();	
	}

	private void setContentReady(boolean b) {
		synchronized(this) {
			m_ContentReady = b;
		}		
	}

	public long getReportID() {
		synchronized (this) {
			return m_ReportID;
		}
	}

	public void setReportID(long reportID) {
		synchronized (this) {
			m_ReportID = reportID;
		}
	}

	public void finalize() {

	}

	public int getExecutionType() {
		return m_ExecutionType;
	}

	private void setFinished(boolean finished) {
		synchronized (this) {
			m_Finished = finished;
		}
	}

	private boolean isFinished() {
		synchronized (this) {
			return m_Finished;
		}
	}

	public IClientContext getContext() {
		synchronized (this) {
			return m_ClientContext;
		}
	}

	public boolean isContentReady() {
		synchronized(this) {
			return m_ContentReady;
		}
		
	}

	/**
	 * Records status 2 for the current report before closing the channel; a failed update is
	 * printed and does not stop the close.
	 */
	public void stop() {
		synchronized (this) {
			try {
				ClientReportingServices.updateReportInProgressStatus(getContext(), getReportID(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_Client.closeChannel(true);
		}
	}

	/**
	 * Stops at the first command that processSingleCommand rejects and returns false; a null list
	 * counts as success. Each element must be a JRCCommand, or the cast throws.
	 */
	public boolean processCommands(List<?> commands) {
		if (commands != null)
		{
			for (int i = 0; i < commands.size(); i++) {
				if (!processSingleCommand((JRCCommand)commands.get(i))) {
					return false;
				}				
			}
			return true;
		}
		return true;		
	}
}
