/*
 * Replays a report from an input stream instead of a network connection. Stream bytes go to the
 * inherited processReadBuffer, and processChunk uncompresses each chunk into a command for the
 * listener. A stream that supports mark is marked at construction and reset on every read, so the
 * report can be read again. If a successful read ends without an end-report command, one is sent
 * so that the listener sees the report finish.
 */
package com.eltevan.reporting.render;

import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCCommandFactory;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCPrintMessageCmd;
import com.eltevan.transport.MultiBufferTransportClient;
import com.eltevan.util.JLbsConstants;

import java.io.InputStream;

public class ReportCommandStreamReader extends MultiBufferTransportClient implements IReportReader {

	private InputStream m_Stream;
	private boolean m_EndReportSent;
	private IReportReaderListener m_Listener;

	public ReportCommandStreamReader(InputStream stream) {
		super(null, null, null, null);
		m_Stream = stream;
		// A mark limit of Integer.MAX_VALUE keeps the whole stream available for every later
		// reset.
		if (m_Stream != null && m_Stream.markSupported())
			m_Stream.mark(Integer.MAX_VALUE);		
	}

	/**
	 * A null listener returns false at once. A null stream or a failed read is reported to the
	 * listener as a print message command and returns false.
	 */
	public boolean readReport(IReportReaderListener listener) {
		if (listener == null)
			return false;
		m_Listener = listener;
		if (m_Stream != null) {
			try {
				if (m_Stream.markSupported())
					m_Stream.reset();
				readStreamData(m_Stream);
				if (!m_EndReportSent)
					listener.processReportCommand(new JRCEndReportCmd());
				return true;
			} catch (Exception e) {
				listener.processReportCommand(new JRCPrintMessageCmd(4, "Report read :" + e));
				return false;
			}
		} else {
			listener.processReportCommand(new JRCPrintMessageCmd(4, "Report stream is null!"));
			return false;
		}
	}

	protected void readStreamData(InputStream stream) {
		int resp, available;
		byte[] readBuffer = null;
		// An exception inside the loop ends reading and is passed on to the caller.
		while (true)
			try {
				do {
					available = stream.available();
					// Sizing the buffer to the bytes already available, with a minimum of one,
					// reads what is buffered in a single call.
					readBuffer = new byte[available > 0 ? available : 1];
					available = stream.read(readBuffer, 0, readBuffer.length);
					// Stops at the end of the stream; a read waits for data that has not yet
					// arrived.
					if (available <= 0 || readBuffer == null)
						return;
					// A result of 0 ends reading; any other result goes back for more stream bytes
					// once the buffered data is drained.
					resp = processReadBuffer(readBuffer, 0, available);
					if (resp == 0)
						return;
					// keep processing the buffered data while the reader answers 1
					if (resp == 1)
						while (m_ReadBuffer != null && m_ReadBuffer.length > 0 && (resp = processReadBuffer(null, 0, 0)) == 1)
							;
				} while (resp != 0);
				return;
			} catch (Exception e) {
				// The wrapped exception reaches readReport's catch, which reports it to the
				// listener.
				throw new RuntimeException(e);
			}
	}

	/**
	 * Returns false when a chunk fails to uncompress or the listener rejects its command. Null
	 * data, no listener, or a chunk that yields no command all return true.
	 */
	protected boolean processChunk(byte[] data) {
		if (data != null && m_Listener != null) {
			try {
				data = m_Compressor.uncompress(data, 0, data.length);
			} catch (Exception e) {
				if (JLbsConstants.DEBUG)
					System.out.println("chunkDataUncompress :" + e);
				return false;
			}
			JRCCommand command = JRCCommandFactory.commandFromData(data);
			// Recorded so that readReport does not send a second end-report command.
			if (command instanceof JRCEndReportCmd)
				m_EndReportSent = true;
			if (command != null && !m_Listener.processReportCommand(command))
				return false;
		}
		return true;
	}

	/**
	 * Rereading needs mark support, since readReport resets the stream to the mark set at
	 * construction.
	 */
	public boolean isReReadEnabled() {
		if (m_Stream != null && m_Stream.markSupported())
			return true;
		else
			return false;
	}

	/**
	 * Nothing is fetched in the background, so content is always ready.
	 */
	public boolean isContentReady() {
		return true;
	}

	public IClientContext getContext() {
		return null;
	}

	public void stop() {		
	}
}
