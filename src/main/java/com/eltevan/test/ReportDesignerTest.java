/*
 * Applet that hosts a report designer filling its content pane, then switches the look and feel
 * for the applet and for all open dialogs.
 */
package com.eltevan.test;

import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.util.JLbsOpenWindowListing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ReportDesignerTest extends JApplet {

	private JPanel jContentPane = null;

	private JLbsReportDesigner m_ReportDesigner = null;

	/**
	 * This is the default constructor
	 */
	public ReportDesignerTest() {
		super();
	}

	/**
	 * This method initializes this
	 */
	public void init() {
		// The BorderLayout content pane is installed first so the designer, added without a
		// constraint, fills the centre.
		setContentPane(getJContentPane());
		m_ReportDesigner = new JLbsReportDesigner();
		this.getContentPane().add(m_ReportDesigner);
		updateTheme();
	}

	/**
	 * Creates the panel lazily on the first call and returns the same instance afterwards.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}
	
	private void updateTheme(){
		String theme="com.eltevan.laf.mac.LookAndFeel";
		try
		{		
			// Any exception, such as a look-and-feel class that cannot be loaded, is ignored and
			// the current look stays.
			UIManager.setLookAndFeel(theme);
			SwingUtilities.updateComponentTreeUI(this);
			ArrayList list = JLbsOpenWindowListing.getOpenDialogs();
			for(int i=0;i<list.size();i++)
			{
				Component comp=(Component)list.get(i);
				SwingUtilities.updateComponentTreeUI(comp);
			}			
		}catch(Exception e)
		{
		}
	}

	/**
	 * Runs init without any browser or frame, then System.exit(0) ends the process at once, even
	 * if Swing threads are still running.
	 */
	public static void main(String[] args) {
		ReportDesignerTest app = new ReportDesignerTest();
		app.init();
		System.exit(0);
	}
}
