/*
 * Lets the user enter a zoom factor in a modal dialog with a spinner and Ok/Cancel buttons. The
 * constructor localizes the captions and lays out the controls at fixed positions. editZoomFactor
 * loads the spinner, shows the dialog and returns m_ZoomFactor. Only the ok action sets that
 * field, so any other way of closing returns -1.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class JLbsReportZoomFactorDlg extends JLbsDialog implements
		ActionListener {
	private JSpinner m_Edit;
	private int m_ZoomFactor;

	private String m_DialogCaption = "Custom Zoom Factor";
	private String m_btnOKCaption = "&Ok";
	private String m_btnCancelCaption = "&Cancel";

	private static final int RES_ID = -20017;

	private boolean localize() {
		JLbsStringList sl = JLbsLocalizer.getStringList(RES_ID, true);
		if (sl != null) {
			m_DialogCaption = JLbsLocalizer.getStringByIndexDef(sl, 0,
					m_DialogCaption);
			m_btnOKCaption = JLbsLocalizer.getStringByIndexDef(sl, 1,
					m_btnOKCaption);
			m_btnCancelCaption = JLbsLocalizer.getStringByIndexDef(sl, 2,
					m_btnCancelCaption);
		}
		return true;
	}

	public JLbsReportZoomFactorDlg() {
		JPanel mainPanel = new JPanel();

		// Must run before the buttons are built, since their captions are read right after it.
		localize();
		mainPanel.setLayout(null);

		m_Edit = new JSpinner();
		m_Edit.setLocation(30, 10);
		m_Edit.setSize(120, 22);
		mainPanel.add(m_Edit);

		JButton btnOk = new JButton();
		UIHelperUtil.setCaption(btnOk, m_btnOKCaption);
		btnOk.setLocation(20, 50);
		btnOk.setSize(80, 22);
		btnOk.setActionCommand("ok");
		btnOk.addActionListener(this);
		mainPanel.add(btnOk);

		JButton btnCancel = new JButton();
		UIHelperUtil.setCaption(btnCancel, m_btnCancelCaption);
		btnCancel.setLocation(100, 50);
		btnCancel.setSize(80, 22);
		btnCancel.setActionCommand("cancel");
		btnCancel.addActionListener(this);
		mainPanel.add(btnCancel);

		setContentPane(mainPanel);
		getRootPane().setDefaultButton(btnOk);

		// With a null layout the panel has no size of its own, so pack() depends on this preferred
		// size.
		mainPanel.setPreferredSize(new Dimension(180, 80));
		setTitle(m_DialogCaption);
		setResizable(false);

		pack();
		centerScreen();
		addEscapeCloseShortcut();

	}

	public int editZoomFactor(int zoomFactor) {
		m_ZoomFactor = -1;
		m_Edit.setValue(zoomFactor);
		setModal(true);
		// Blocks while the modal dialog is open, so the return below sees whatever actionPerformed
		// stored before dispose.
		show();
		return m_ZoomFactor;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (JLbsStringUtil.areEqual(cmd, "ok"))
			m_ZoomFactor = (Integer) m_Edit.getValue();
		dispose();
	}
}
