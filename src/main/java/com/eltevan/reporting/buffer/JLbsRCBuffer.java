/*
 * Replays a mapped buffer's backing file, which holds int-length-prefixed serialized report
 * commands, either to a report printer or re-encoded onto a DataOutput. Both replays lock the
 * buffer, read from offset 0 up to the file length taken on entry, skip zero-length records and
 * stop at a negative length. They also add an end-report command when the stored stream had none.
 * getCurrentPosition reports the file length.
 */
package com.eltevan.reporting.buffer;

import com.eltevan.buffer.JLbsMappedBuffer;
import com.eltevan.reporting.render.rc.JLbsReportFilePrinter;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class JLbsRCBuffer extends JLbsMappedBuffer {

	public JLbsRCBuffer() {
		super();
	}

	public void write2Printer(JLbsReportFilePrinter printer) {
		if (printer == null)
			return;

		synchronized(this) {
			try {
				// The loop bound is the length at entry.
				long fileLength = m_RandFile.length();
				m_RandFile.seek(0);
				boolean repEnded = false;
				JRCCommand cmd = null;
				while (m_RandFile.getFilePointer() < fileLength) {
					int length = m_RandFile.readInt();
					if (length > 0) {
						byte data[] = new byte[length];
						m_RandFile.read(data);						
						// Records that do not deserialize to a JRCCommand are passed over
						// silently.
						Object o = TransportUtil.deserializeObjectPlain(data);
						if (o instanceof JRCCommand) {
							cmd = (JRCCommand) o;
							// code 5 marks the end of the report
							if (!repEnded && cmd.getCode() == JRCCommand.END_REPORT)
								repEnded = true;
							printer.processReportCommand(cmd);
						}
					} else if (length == 0) {
						continue;
					} else
						break;
				}
				// Sends a synthetic end-report command so the printer still receives one when the
				// stored stream had none.
				if (!repEnded)
					printer.processReportCommand(new JRCEndReportCmd());
			} catch (Exception e) {
				if (JLbsConstants.DEBUG)
					e.printStackTrace();
			}
		}
	}

	public void write2Stream(DataOutput outStream) {
		if (outStream == null)
			return;
		synchronized(this) {
			try {
				long fileLength = m_RandFile.length();
				m_RandFile.seek(0);
				boolean repEnded = false;
				JRCCommand cmd = null;
				while (m_RandFile.getFilePointer() < fileLength) {
					int length = m_RandFile.readInt();
					if (length > 0) {
						byte data[] = new byte[length];
						m_RandFile.read(data);						
						Object o = TransportUtil.deserializeObjectPlain(data);
						if (o instanceof JRCCommand) {
							cmd = (JRCCommand) o;
							// code 5 marks the end of the report
							if (!repEnded && cmd.getCode() == JRCCommand.END_REPORT)
								repEnded = true;
							// Each command is re-encoded through its own WTS into memory, then
							// written with the same framing as the file. For example, a 12-byte
							// encoding yields a 4-byte int 12 followed by the 12 bytes.
							ByteArrayOutputStream s1 = new ByteArrayOutputStream();
							DataOutputStream s2 = new DataOutputStream(s1);
							cmd.WTS(s2);
							byte buffer[] = s1.toByteArray();
							int dataLen = buffer.length;
							outStream.writeInt(dataLen);
							if (dataLen>0)
								outStream.write(buffer);
							s2.close();
						}
					} else if (length == 0) {
						continue;
					} else
						break;
				}
				if (!repEnded) {
					cmd = new JRCEndReportCmd();
					ByteArrayOutputStream s1 = new ByteArrayOutputStream();
					DataOutputStream s2 = new DataOutputStream(s1);
					cmd.WTS(s2);
					byte buffer[] = s1.toByteArray();
					int dataLen = buffer.length;
					outStream.writeInt(dataLen);
					if (dataLen>0)
						outStream.write(buffer);
					s2.close();
				}
			} catch (Exception e) {
				if (JLbsConstants.DEBUG)
					e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the file length after checkPosition, or -1 if either throws an IOException.
	 */
	public long getCurrentPosition() {
		try {
			checkPosition();
			return m_RandFile.length();
		} catch (IOException e) {
			return -1;
		}
	}
}
