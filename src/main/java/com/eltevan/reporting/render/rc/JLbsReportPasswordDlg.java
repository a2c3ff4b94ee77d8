/*
 * Modal prompt that asks for one password. getPassword packs, centers and shows the dialog, blocks
 * until OK or Cancel disposes it, then returns the value actionPerformed stored. The title, label
 * and button captions come from indexed entries of JLbsReportViewerDlg.ms_Messages.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class JLbsReportPasswordDlg extends JLbsDialog implements ActionListener {
	/**
	 * Null means the prompt was cancelled or closed. It is reset on each getPassword call so a
	 * reused dialog never returns an earlier answer.
	 */
	private String m_Password; // Returning value
	private JPasswordField m_PassEdit;

	public JLbsReportPasswordDlg() {
		super();
		setTitle(JLbsReportViewerDlg.ms_Messages[3]);
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		JPanel editPanel = new JPanel();
		editPanel.setLayout(new BorderLayout());
		editPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		JLbsLabel lblDescr = new JLbsLabel(JLbsReportViewerDlg.ms_Messages[4]);
		lblDescr.setAlignmentX(CENTER_ALIGNMENT);
		editPanel.add(lblDescr, BorderLayout.NORTH);
		m_PassEdit = new JPasswordField();
		m_PassEdit.setPreferredSize(new Dimension(140, 22));
		m_PassEdit.setBorder(UIManager.getBorder("TextField.border"));
		// Render the password edit
		JPanel pnlEditor = new JPanel();
		pnlEditor.setBorder(new EmptyBorder(4, 4, 4, 4));
		pnlEditor.setLayout(new BorderLayout());
		pnlEditor.add(m_PassEdit, BorderLayout.CENTER);
		editPanel.add(pnlEditor, BorderLayout.CENTER);
		editPanel.add(new JLbsVerticalSeparator(), BorderLayout.SOUTH);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		JButton okButton = createButton(JLbsReportViewerDlg.ms_Messages[6], "ok");
		btnPanel.add(okButton);
		btnPanel.add(createButton(JLbsReportViewerDlg.ms_Messages[7], "cancel"));

		contPanel.add(editPanel, BorderLayout.CENTER);
		contPanel.add(btnPanel, BorderLayout.SOUTH);

		setContentPane(contPanel);
		getRootPane().setDefaultButton(okButton);
	}
	private JButton createButton(String text, String cmd){
		JButton result = new JButton();
		UIHelperUtil.setCaption(result, text);
		result.addActionListener(this);
		result.setActionCommand(cmd);
		return result;
	}

	/**
	 * setModal must precede show so that show blocks and m_Password is read only after a button
	 * has closed the dialog.
	 */
	public String getPassword() {
		pack();
		centerScreen();
		m_Password = null;
		setModal(true);
		m_PassEdit.requestFocus();
		show();
		return m_Password;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (JLbsStringUtil.areEqual(cmd, "ok")) {
			try {
				// An empty field yields "" rather than null, so callers can tell an empty
				// confirmation from a cancel.
				m_Password = new String(m_PassEdit.getPassword());
				dispose();
			} catch (Exception e1) {
			}
		} else if (JLbsStringUtil.areEqual(cmd, "cancel"))
			dispose();
	}// actionPerformed()
}
