/*
 * Lets the user pick a report language from a combo of language prefixes in a small fixed-layout
 * dialog. editLanguage preselects the entry whose tag matches the given prefix, shows the dialog
 * modally and returns what the Ok handler stored. m_Text carries that result from actionPerformed
 * back to editLanguage, so it is reset on every call and stays null unless Ok is pressed.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.JLbsComboBox;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLbsReportLanguageDlg extends JLbsDialog implements ActionListener
{

	private JLbsComboBox m_Edit;
	private String m_Text;

	public JLbsReportLanguageDlg()
	{
		super();

		JPanel mainPanel = new JPanel();

		// With a null layout, every component below is placed by explicit location and size within
		// a 310 x 80 panel.
		mainPanel.setLayout(null);

		JLabel lblPath = new JLabel("Language :");

		lblPath.setLocation(10, 10);
		lblPath.setSize(70, 25);
		mainPanel.add(lblPath);

		m_Edit = new JLbsComboBox(new JLbsStringList(JLbsCultureInfoBase.getLanguagePrefixesWithTag()));
		m_Edit.setLocation(80, 10);
		m_Edit.setSize(220, 22);
		mainPanel.add(m_Edit);

		JButton btnOk = new JButton();

		UIHelperUtil.setCaption(btnOk, "&Ok");

		btnOk.setLocation(160, 50);
		btnOk.setSize(60, 22);

		btnOk.setActionCommand("ok");

		btnOk.addActionListener(this);
		mainPanel.add(btnOk);

		JButton btnCancel = new JButton();

		UIHelperUtil.setCaption(btnCancel, "&Cancel");

		btnCancel.setLocation(230, 50);
		btnCancel.setSize(70, 22);

		btnCancel.setActionCommand("cancel");

		btnCancel.addActionListener(this);
		mainPanel.add(btnCancel);

		this.setContentPane(mainPanel);
		// Enter triggers Ok as the default button.
		getRootPane().setDefaultButton(btnOk);

		Dimension pd = new Dimension(310, 80);

		mainPanel.setPreferredSize(pd);
		setTitle("Edit Language");
		setResizable(false);
		pack();
		centerScreen();
        addEscapeCloseShortcut();
	}

	public String editLanguage(String lang)
	{
		// Cleared first, so a cancelled dialog returns null rather than an earlier choice.
		m_Text = null;
		m_Edit.setSelectedItemTag(JLbsCultureInfoBase.getLanguageTagOfPrefix(lang));
		// Modal, so show blocks until a button disposes the dialog, and m_Text is read after the
		// handler has run.
		setModal(true);
		show();
		return m_Text;
	}


	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();

		// Only the "ok" command stores the selection; both commands dispose the dialog.
		if (JLbsStringUtil.areEqual(cmd, "ok")) m_Text = (String)m_Edit.getSelectedItemValue();
		dispose();
	}

}
