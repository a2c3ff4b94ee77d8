/*
 * Hosts the report designer either as an applet through init or as a standalone frame through
 * main. Both build the same layout from a JLbsReportDesignerHost: the menu bar, an alignment
 * toolbar above the component palette at the top, the main panel in the centre and a bottom panel
 * at the foot. Each registers the host with GlobalAtom as the ILbsDesignerComponentPalette
 * service. Only main wires a DlgWindowListener into the host's menu actions and the window events.
 */
package com.eltevan.customization.report.design;

import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsOpenWindowListing;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.VersionUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ReportDesignWindow extends JApplet {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;


	/**
	 * Initializes the applet and builds the designer layout
	 */
	public void init() {
		this.setContentPane(getJContentPane());
		this.setSize(800, 600);
		getContentPane().setLayout(new BorderLayout());
		
		final JLbsReportDesignerHost host = new JLbsReportDesignerHost();
		setJMenuBar(host.createMainMenu());
		JPanel toolbarPanel = new JPanel();
		toolbarPanel.setLayout(new BorderLayout());
		toolbarPanel.add(host.createAlignToolbar(), BorderLayout.CENTER);
		toolbarPanel.add(host.createComponentPalette(), BorderLayout.SOUTH);
		getContentPane().add(toolbarPanel, BorderLayout.NORTH);
		getContentPane().add(host.createMainPanel(), BorderLayout.CENTER);
		getContentPane().add(host.createBottomPanel(), BorderLayout.SOUTH);
		// Applied after the tree is built so the look and feel reaches every control just added.
		updateTheme(this);
		
		GlobalAtom.addService(ILbsDesignerComponentPalette.class, host);
	}
	
	/**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
            if(jContentPane == null) {
                    jContentPane = new JPanel();
                    jContentPane.setLayout(new BorderLayout());
            }
            return jContentPane;
    }

	private static void updateTheme(Component c) {
		String themeName = "com.eltevan.laf.mac.LookAndFeel";
		try {
			// Switches to a fixed look-and-feel class name, then refreshes the given component and
			// each open dialog. Any exception, such as the class failing to load, is swallowed and
			// the current look stays.
			UIManager.setLookAndFeel(themeName);
			SwingUtilities.updateComponentTreeUI(c);
			ArrayList list = JLbsOpenWindowListing.getOpenDialogs();
			for (int i=0; i<list.size(); i++)
				SwingUtilities.updateComponentTreeUI((Component)list.get(i));
		} catch (Exception ex) {
		}
	} //updateTheme

	public static void main(String[] args) {

		JLbsFrame dlg = new JLbsFrame();
		// The frame does not close by itself; window events go to the listener added below, which
		// also receives the menu actions.
		dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container container = new JPanel();
		dlg.setContentPane(container);
		dlg.setSize(800, 600);
		dlg.centerScreen();
		// Called before the designer is built, so the components created afterwards start out with
		// the new look.
		updateTheme(dlg);
		String title = "LBS Report Designer pre-alpha (Jazzy)";
		String version = VersionUtil.getImplementationVersion();
		// A non-empty implementation version is appended to the title as " [ v<version> ]";
		// otherwise the plain title is kept.
		if (!JLbsStringUtil.isEmpty(version))
			title += (" [ v" + version + " ]");
		dlg.setTitle(title);
		container.setLayout(new BorderLayout());
		
		final JLbsReportDesignerHost host = new JLbsReportDesignerHost();
		dlg.setJMenuBar(host.createMainMenu());
		JPanel toolbarPanel = new JPanel();
		toolbarPanel.setLayout(new BorderLayout());
		toolbarPanel.add(host.createAlignToolbar(), BorderLayout.CENTER);
		toolbarPanel.add(host.createComponentPalette(), BorderLayout.SOUTH);
		container.add(toolbarPanel, BorderLayout.NORTH);
		JComponent mainPanel = host.createMainPanel();
		container.add(mainPanel, BorderLayout.CENTER);
		container.add(host.createBottomPanel(), BorderLayout.SOUTH);
		
		GlobalAtom.addService(ILbsDesignerComponentPalette.class, host);
		
		DlgWindowListener listener = new DlgWindowListener(dlg, host);
		host.setMenuActionListener(listener);
		dlg.addWindowListener(listener);
		dlg.show();
	} //main
}
