/*
 * Shows a full-screen dialog that hosts a report customizer. It asks the registry for a host that
 * matches the report XML, then puts the host's menu bar at the top, its alignment toolbar and
 * component palette in a band above the main panel, and its bottom panel below. A single
 * DlgWindowListener serves as both the host's menu action listener and the window listener. While
 * the window is active, its host is registered as the global component palette service, and
 * dispose removes that registration. The other public methods forward to the host, and loadLayout
 * falls back to an empty designer if building the layout fails.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.report.design.GlobalAtom;
import com.eltevan.customization.report.design.ILbsDesignerComponentPalette;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ReportCustomizeWindow extends JLbsDialog {

	private static final long serialVersionUID = 1L;
	ILbsReportCustomizerHost m_Host;
	JComponent m_MainPanel;
	private String m_Title;
	
	public ReportCustomizeWindow(String title, String reportXML){
		// The close box does nothing by itself; window events go to the DlgWindowListener added at
		// the end of the constructor.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container container = new JPanel();
		setContentPane(container);
		addMaximizeMinimizeShortcut();

		setSize(600, 480);
		maximize(1.0);
		m_Title = title;
		setTitle(title);
		container.setLayout(new BorderLayout());
		
		// Never null, because the registry falls back to a default host.
		m_Host = JLbsReportCustomizerRegistry.getCustomizerHost(reportXML);

		JMenuBar menuBar = m_Host.createMainMenu();
		setJMenuBar(menuBar);
		
		JPanel ribbonPanel = new JPanel();

		ribbonPanel.setLayout(new BorderLayout());
		ribbonPanel.add(m_Host.createAlignToolbar(), BorderLayout.CENTER);
		ribbonPanel.add(m_Host.createComponentPalette(), BorderLayout.SOUTH);
		container.add(ribbonPanel,BorderLayout.NORTH);

		m_MainPanel = m_Host.createMainPanel();
		container.add(m_MainPanel,BorderLayout.CENTER);
		container.add(m_Host.createBottomPanel(), BorderLayout.SOUTH);

		DlgWindowListener listener = new DlgWindowListener(this,m_Host);
		m_Host.setMenuActionListener(listener);
		addWindowListener(listener);
	}
	
	/**
	 * Builds the same layout as the other constructor, but passes the client context to the
	 * registry.
	 */
	public ReportCustomizeWindow(String title, String reportXML, IClientContext clientCtx) {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container container = new JPanel();
		setContentPane(container);
		addMaximizeMinimizeShortcut();

		setSize(600, 480);
		maximize(1.0);
		m_Title = title;
		setTitle(title);
		container.setLayout(new BorderLayout());
		m_Host = JLbsReportCustomizerRegistry.getCustomizerHost(reportXML, clientCtx);

		JMenuBar menuBar = m_Host.createMainMenu();
		setJMenuBar(menuBar);
		
		JPanel ribbonPanel = new JPanel();

		ribbonPanel.setLayout(new BorderLayout());
		ribbonPanel.add(m_Host.createAlignToolbar(), BorderLayout.CENTER);
		ribbonPanel.add(m_Host.createComponentPalette(), BorderLayout.SOUTH);
		container.add(ribbonPanel,BorderLayout.NORTH);

		m_MainPanel = m_Host.createMainPanel();
		container.add(m_MainPanel,BorderLayout.CENTER);
		container.add(m_Host.createBottomPanel(), BorderLayout.SOUTH);

		DlgWindowListener listener = new DlgWindowListener(this,m_Host);
		m_Host.setMenuActionListener(listener);
		addWindowListener(listener);
	}
	
	public void filterFilterList(int[] hiddenFilters)
	{
		m_Host.filterFilterList(hiddenFilters);
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// Re-registered on each activation, so the global palette service follows whichever
		// customizer window was activated last.
		GlobalAtom.addService(ILbsDesignerComponentPalette.class, m_Host);
		super.windowActivated(e);
	}

	/**
	 * If createReportDesignerControl returns false or throws, it is called again with null XML and
	 * no controls, keeping the same entry and fields. An exception from that second call
	 * propagates. The title changes only on success and only when the entry has a non-empty name.
	 */
	public void loadLayout(JLbsCustomReportListEntry entry,String xml, boolean loadCtrls,JLbsReportFieldInfoArray fields){
		try {
			if(!m_Host.createReportDesignerControl(entry,xml,loadCtrls,fields))
				throw new Exception(""); 
			if(entry!=null&&!JLbsStringUtil.isEmpty(entry.Name)) {
				setTitleCaption(entry.Name);
			}
		}
		catch (Exception e) {
			// fall back to an empty designer
			m_Host.createReportDesignerControl(entry,null,false,fields);
		}
	}
	
	/**
	 * For example, m_Title "Customizer" and caption "Sales" give "Customizer [ Sales ]". A null
	 * caption restores the plain title.
	 */
	public void setTitleCaption(String caption) {
		StringBuilder title = new StringBuilder(m_Title);
		if(caption!=null) {
			title.append(" [ ");
			title.append(caption);
			title.append(" ]");
		}
		setTitle(title.toString());
	}
	
	@Override
	public void dispose() {
		GlobalAtom.removeService(ILbsDesignerComponentPalette.class);
		super.dispose();
	}

	/**
	 * Only the default host type accepts a resource, and other hosts ignore this call.
	 */
	public void setReportResource(String resource) {
		if(m_Host instanceof JLbsReportCustomizerHost) {
			((JLbsReportCustomizerHost)m_Host).setRepResource(resource);
		}
	}

	public void setFormListener(ILbsReportCustomizerHostListener listener) {
		m_Host.setFormListener(listener);
	}
	
	/**
	 * Manual launcher with empty XML. It adds another DlgWindowListener besides the constructor's,
	 * then loads an empty layout.
	 */
	public static void main(String[] args) {
		ReportCustomizeWindow dlg = new ReportCustomizeWindow("LBS Report Customizer","");
		DlgWindowListener listener = new DlgWindowListener(dlg,dlg.m_Host);		
		dlg.m_Host.setMenuActionListener(listener);
		dlg.addWindowListener(listener);
		
		dlg.loadLayout(null, null, true, null);
		dlg.show();
		
	}

	public void filterFunctions(String[] filteredFunctions, String[] filteredFunctionSets)
	{
		m_Host.filterFunctions(filteredFunctions, filteredFunctionSets);
	}

}
