/*
 * Runs a report read on whatever thread executes it, and does nothing unless both the reader and
 * the listener are set.
 */
package com.eltevan.reporting.render;

public class ReadReportTask implements Runnable {

	private IReportReader m_Reader;
	private IReportReaderListener m_Listener;	

	public ReadReportTask(IReportReader reader, IReportReaderListener listener) {
		m_Reader = reader;
		m_Listener = listener;
	}

	public void run() {
		if (m_Reader != null && m_Listener != null)
			m_Reader.readReport(m_Listener);
	}
}
