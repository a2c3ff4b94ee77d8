/*
 * Links a JFrame's close handling to an optional designer host. Closing the window asks the host
 * first and disposes the frame only if the host agrees, while an action event with ID 199 disposes
 * the frame directly.
 */
package com.eltevan.customization.report.design;

import com.eltevan.util.JLbsConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * İlgili pencereye ait dlg ve window event ları dlg mode da çalıştırmak için semboliktir. Açılacak pencerenin penceresi JFrame den türemiş olmalıdır.
 */
class DlgWindowListener extends WindowAdapter implements ActionListener
{
	public DlgWindowListener(JFrame frame, JLbsReportDesignerHost host)
	{
		super();
		m_Frame = frame;
		m_Host = host;
	}

	public void windowClosed(WindowEvent e)
	{
		super.windowClosed(e);
		if (JLbsConstants.DEBUG){
			System.out.println("Report designer session ended.");
		}
	}

	public void windowClosing(WindowEvent e)
	{
		if (m_Host != null){
			// A false answer from the host vetoes the close: the method returns before the frame
			// is disposed and before the superclass call.
			if (!m_Host.closeWindow()){
				return;
			}
			m_Frame.dispose();
		}
		else{
			m_Frame.dispose();
		}
		super.windowClosing(e);
	}

	public void actionPerformed(ActionEvent e)
	{
		switch (e.getID()){
			case 199 :{
				if (m_Frame != null){
					m_Frame.dispose();
				}
				break;
			}
		}
	}

	private JFrame m_Frame;
	private JLbsReportDesignerHost m_Host;
}
