/*
 * Runs report commands on a background thread: callers queue commands, and the thread takes them
 * in arrival order and hands each to the document. Once finish is called, the thread drains what
 * is left in the queue, then flushes the document's commands.
 */
package com.eltevan.reporting.render.dotmatrix;

import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCSetLayoutCmd;

import java.util.ArrayList;

class DotMatrixCommandProcessor extends Thread {

	private JLbsReportDocument	m_Document					= null;
	private boolean				m_Finished					= false;
	private ArrayList<JRCCommand>		m_Queue						= null;

	private JRCCommand				m_CurrentCommand;

	public DotMatrixCommandProcessor(
			JLbsReportDocument document ) {
		super();
		this.m_Document = document;
		m_Queue = new ArrayList<JRCCommand>();
	}

	public void processReportCommand( JRCCommand cmd ) {
		synchronized (m_Queue) {
			m_Queue.add( cmd );
			m_Queue.notify();
		}
	}

	public void internalProcess( JRCCommand cmd ) {
		if ( cmd == null || m_Document == null )
			return;

		// Layout commands never reach the document's command list. A language switch first
		// processes the pending command list, then sets the layout. A language switch with a null
		// layout is dropped.
		if (cmd instanceof JRCSetLayoutCmd) {		
			JRCSetLayoutCmd command = (JRCSetLayoutCmd)cmd;
			if (command.isLanguageSwitch()) {
				if(command.getLayout()!=null) {
						m_Document.processCommandList();
						m_Document.setLayout(command.getLayout());
				}
			}
			else
				m_Document.setLayout(command.getLayout());
			return;
		}			
		m_Document.addCommand(cmd);
		
	}

	void finish() {
		m_Finished = true;
		synchronized (m_Queue) {
			m_Queue.notify();
		}
	}

	public void run() {
		// Loops until finish was called and the queue is empty, so commands queued before finish
		// are still processed.
		while ( !m_Finished || m_Queue.size() > 0 ) {
			while ( m_Queue.size() > 0 ) {
				synchronized ( m_Queue ) {
					m_CurrentCommand = m_Queue.get( 0 );
					m_Queue.remove( 0 );
				}
				internalProcess( m_CurrentCommand );
			}
			if(!m_Finished){
				try {
					synchronized ( m_Queue ) {
						// Re-check under the lock so a notify sent before waiting is not lost
						if ( m_Queue.isEmpty() && !m_Finished )
							m_Queue.wait();
					}
				} catch (InterruptedException e ) {
					// An interrupt stops the thread like finish does, but remaining queued
					// commands are still drained first.
					m_Finished = true;
				}
			}
		}
		if (m_Document!=null)
			m_Document.flushCommands();
	}

	public synchronized boolean isFinished() {
		return m_Finished;
	}
}
