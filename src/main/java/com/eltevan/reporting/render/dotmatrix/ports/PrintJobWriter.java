/*
 * Runs as a worker thread that takes file names from a shared queue and passes each, in arrival
 * order, to LbsDotMatrixFilePort.printByService with the stored print service. addJob and finish
 * both notify the queue to wake the thread. run empties the queue before returning, so files
 * queued before finish still print.
 */
package com.eltevan.reporting.render.dotmatrix.ports;

import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

import javax.print.PrintService;

//Queues files and prints them one after another on a background thread
class PrintJobWriter extends Thread {
	private ArrayList<String> m_FileQueue = null;
	private boolean m_Finished = false;
	private String m_LastFileName = null;
	private PrintService m_Service = null;
	
	public PrintJobWriter(PrintService service) {
		m_Service = service;
		m_FileQueue = new ArrayList<String>();
		m_Finished = false;
	}
	
	public void addJob(String fileName) {
		if (JLbsStringUtil.isEmpty(fileName))
			return;
		synchronized (m_FileQueue) {
			// A name already waiting, or equal ignoring case to the file last taken for printing,
			// is not queued again.
			if ((m_FileQueue.indexOf(fileName) < 0) && !JLbsStringUtil.areEqualNoCase(fileName, m_LastFileName))
				m_FileQueue.add(fileName);
			m_FileQueue.notify();
		}
	}
	
	public void finish() {
		m_Finished = true;
		synchronized (m_FileQueue) {
			m_FileQueue.notify();
		}
	}
	
	@Override
	public void run() {
		while (!m_Finished || m_FileQueue.size() > 0){
			while (m_FileQueue.size() > 0) {
				synchronized (m_FileQueue) {
					m_LastFileName = m_FileQueue.get(0);
					m_FileQueue.remove(0);
				}
				LbsDotMatrixFilePort.printByService(m_LastFileName, m_Service);
			}
			if (!m_Finished) {
				try {
					synchronized (m_FileQueue) {
						// Recheck under the lock so a notify sent before the wait is not missed.
						if (!m_Finished && m_FileQueue.isEmpty())
							m_FileQueue.wait();						
					}
				}
				catch (InterruptedException e) {
					// An interrupt acts like finish, but files still queued are printed before run
					// returns.
					m_Finished = true;
				}
			}
		}
	}
}
