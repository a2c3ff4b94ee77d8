/*
 * A modal print-options dialog. It shows one tab with a paper-settings choice (report or printer
 * settings) and a print-filters checkbox, plus Print and Cancel buttons. Print builds a fresh
 * JLbsReportRunParams from the controls and closes the dialog; Cancel leaves it null. The caller
 * reads the result through getRunParams after the dialog closes. A page format received through
 * pageFormatUpdated is copied into the result.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsVerticalLayout;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JLbsReportPrintDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Caption table by index: 0 title, 1 tab, 2 group title, 3 and 4 radio items, 5 checkbox, 6
	 * and 7 buttons.
	 */
	public static String ms_Captions[] = {"Print Report", "Options", "Paper Settings", "Use &Report Settings",
			 																						"Use &Printer Setttings", "Print &Filters", "&Print", "&Cancel" };
	
	private JTabbedPane m_TabbedPane=null;
	private JLbsRadioButtonGroup m_GrpPaperSettings = null;
	private JCheckBox m_ChkPrintFilters = null;
	private PageFormat m_PageFormat = null;
	private JLbsReportRunParams m_RunParams = null;
	private boolean m_UsePrinterSettings; 

	/**
	 * Indexes at or past the end of the table give an empty string instead of throwing.
	 */
	public static String getResStr(int item){
		return (ms_Captions == null || item >= ms_Captions.length)? "" : ms_Captions [item];
	}
	
	public JLbsReportPrintDlg(Frame owner, JLbsReportExecParams ePrams, boolean usePrinterSettings) {
		m_UsePrinterSettings = usePrinterSettings;
		JPanel cp = new JPanel();
		cp.setLayout(new BorderLayout());
		this.setContentPane(cp);
		
		String dTitle = getResStr(0);
		// The report name, when present, is appended in brackets, for example "Print Report
		// [Sales]".
		if(ePrams != null && !JLbsStringUtil.isEmpty(ePrams.getRepName())){
			dTitle += " [" + ePrams.getRepName() + "]";
		}
		this.setTitle(dTitle);
		
		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.add(getResStr(1), createGeneralPanel());		
		
		cp.add(m_TabbedPane, BorderLayout.CENTER);
		JPanel pnlBottom = createButtonPanel();
		cp.add(pnlBottom, BorderLayout.SOUTH);
		
		// The dialog is packed and centred only after all panels are added, so its size fits the
		// built content.
		this.pack();		
		this.centerScreen();
	}
	
	private JPanel createButtonPanel(){
		JPanel pnlBottom = new JPanel();
		pnlBottom.setLayout(new BorderLayout());
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JPanel pnlLeft = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JButton btnStart = new JButton();
		UIHelperUtil.setCaption(btnStart, getResStr(6));
		// The action commands "start" and "cancel" are what actionPerformed compares against.
		btnStart.setActionCommand("start");
		btnStart.addActionListener(this);
		pnlButton.add(btnStart);
		
		JButton btnCancel = new JButton();
		UIHelperUtil.setCaption(btnCancel, getResStr(7));
		btnCancel.setActionCommand("cancel");
		btnCancel.addActionListener(this);
		pnlButton.add(btnCancel);
		
		pnlBottom.add(pnlButton, BorderLayout.EAST);
		pnlBottom.add(pnlLeft, BorderLayout.WEST);
		
		return pnlBottom;
	}

	private JPanel createGeneralPanel(){
		JPanel panel = new JPanel();
		JLbsVerticalLayout vLayout = new JLbsVerticalLayout(16, 2);
		panel.setLayout(vLayout);
		
		JPanel pnlOutputType = new JPanel();
		pnlOutputType.setLayout(new FlowLayout(FlowLayout.LEFT, 16, 0));
		
		m_GrpPaperSettings = new JLbsRadioButtonGroup();
		m_GrpPaperSettings.setColumnCount(1);
		m_GrpPaperSettings.setText(getResStr(2));
		// Item values are 1 for report settings and 2 for printer settings. The constructor flag
		// decides which one starts selected.
		m_GrpPaperSettings.addItem(getResStr(3), 1, !m_UsePrinterSettings);
		m_GrpPaperSettings.addItem(getResStr(4), 2, m_UsePrinterSettings);
		m_GrpPaperSettings.setBorder(new JLbsGroupBorder());
		
		m_ChkPrintFilters = new JCheckBox();
		UIHelperUtil.setCaption(m_ChkPrintFilters, getResStr(5));
		
		panel.add(pnlOutputType);
		panel.add(m_GrpPaperSettings);
		panel.add(m_ChkPrintFilters);
		
		return panel;
	}
	

	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// A null event gives a null command, which matches no branch and so does nothing.
		String aCmd = ae != null ? ae.getActionCommand() : null;
		if(JLbsStringUtil.areEqual(aCmd, "cancel")){
			// Cancelling clears any earlier result so getRunParams returns null.
			m_RunParams = null;
			this.dispose();
		}
		else if(JLbsStringUtil.areEqual(aCmd, "start")){
			m_RunParams = new JLbsReportRunParams();
			// Pixel density comes from the current screen resolution at the moment Print is
			// pressed.
			m_RunParams.setPixelPerInch(Toolkit.getDefaultToolkit().getScreenResolution());
			if(m_GrpPaperSettings != null){
				m_RunParams.setPaperSettings(m_GrpPaperSettings.getSelectedItemMask());
			}
			if(m_ChkPrintFilters != null){
				m_RunParams.setPrintFilters(m_ChkPrintFilters.isSelected());
			}
			// The page format is set only when a callback has supplied one.
			if(m_PageFormat != null){
				m_RunParams.setPageFormat(m_PageFormat);
			}
			this.dispose();
		}
		else if(JLbsStringUtil.areEqual(aCmd, "pgsetup")){
			// Opens the page-format dialog with the current format, passing this dialog.
			JLbsReportUtil.showPageFormatDlg(m_PageFormat, this);
		}		
	}


	
	/**
	 * Null until Print is pressed and after Cancel; otherwise the parameters built from the
	 * controls.
	 */
	public JLbsReportRunParams getRunParams(){
		return m_RunParams;
	}
	
	@Override
	public void pageFormatUpdated(PageFormat pgFormat) {
		m_PageFormat = pgFormat;
	}
	
}
