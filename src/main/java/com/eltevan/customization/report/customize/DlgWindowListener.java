/*
 * Closes the dialog window when the user asks to close it, letting the customizer host veto the
 * close. An action event with id 103 disposes the window passed to the constructor.
 */
package com.eltevan.customization.report.customize;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DlgWindowListener extends WindowAdapter implements ActionListener {
	private Window m_Frame;
	private ILbsReportCustomizerHost m_Host;

	public DlgWindowListener(Window frame, ILbsReportCustomizerHost host) {
		m_Frame = frame;
		m_Host = host;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		super.windowClosed(e);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The window disposed here comes from the event source, not from m_Frame.
		Window frame = (Window)e.getSource();
		if (m_Host != null) {
			// With a host present, the window stays open when closeWindow returns false. Without a
			// host it always closes.
			if (m_Host.closeWindow())
				frame.dispose();
		}
		else
			frame.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		switch (e.getID()) {
		case 103:
			if (m_Frame != null)
				m_Frame.dispose();
			break;
		default:
			break;
		}
	}
}
