/*
 * Modal dialog that asks how a rendered report should be delivered, either saved to a file on the
 * Save tab or mailed on the Mail tab, and encodes the choice as a semicolon-separated operation
 * string read back through getOpString. The constructor builds both tabs and a default path from
 * the report description, the extension and the last remembered directory. show(context, printer)
 * clears the previous result, loads the sender and SMTP settings, then blocks until the dialog is
 * disposed. Every button and the file-name combo report to actionPerformed, which dispatches on
 * the action command. The nested SMTP dialog's buttons also call back there, so it shares
 * m_SMTPSettings and m_Dlg with the outer dialog.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.controls.misc.JLbsFileChooser;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.mail.MailSettings;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportOperationSettings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class JLbsReportOperationDlg extends JLbsDialog implements ActionListener, IReportGlobalStrings {
	private JLbsReportFilePrinter m_Printer = null;
	private MailSettings m_SMTPSettings = null;

	private IClientContext m_Context = null;

	/**
	 * The SMTP editor opened by the "smtp" command, kept so the later "oksmtp" and "cancelsmtp"
	 * commands can apply its values and dispose it.
	 */
	private SMTPSettingsDlg m_Dlg = null;
	/**
	 * Stays null until OK succeeds and is reset by each show call, so after Cancel or closing the
	 * window getOpString returns null.
	 */
	private String m_OpString = null;

	private JLbsReportOperationSettings m_OpSettings = null;

	private JButton m_SmtpButton = null;
	private JTabbedPane m_TabPane = null;
	private JLbsComboEdit m_FileName = null;
	/**
	 * Created only when the extension is not ".txt". When it is null, the OK handler adds no
	 * filepass entry.
	 */
	private JPasswordField m_Password = null;
	private JLbsTextEdit m_Subject = null;
	private JLbsTextEdit m_SenderName = null;
	private JLbsTextEdit m_SenderAddress = null;
	private JLbsTextEdit m_MailTo = null;

	/**
	 * Appended as-is to the default name and to the chooser's suggested name, so it must carry its
	 * own dot, for example ".pdf".
	 */
	private String m_Extension = null;

	/**
	 * Creates a new instance of <code>JLbsReportOperationDlg</code>
	 * 
	 * @param bPasswd
	 *            Indicates whether the password field is enabled.
	 * @param opSettings
	 *            {@linkplain com.eltevan.remoteclient.JLbsReportOperationSettings
	 *            JLbsReportOperationSettings} object
	 * @param extension
	 *            The extension of report file
	 */
	public JLbsReportOperationDlg(boolean bPasswd,
			JLbsReportOperationSettings opSettings, String extension) {
		this(bPasswd, opSettings, extension, null);
	}

	/**
	 * Creates a new instance of <code>JLbsReportOperationDlg</code>
	 * 
	 * @param bPasswd
	 *            Indicates whether the password field is enabled.
	 * @param opSettings
	 *            {@linkplain com.eltevan.remoteclient.JLbsReportOperationSettings
	 *            JLbsReportOperationSettings} object
	 * @param extension
	 *            The extension of report file
	 * @param reportDesc
	 *            The defined report description
	 */
	public JLbsReportOperationDlg(boolean bPasswd,
			JLbsReportOperationSettings opSettings, String extension, String reportDesc) {
		super();
		m_Extension = extension;
		m_OpSettings = opSettings;
		setTitle("Report Operation");
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		// Init Tab Pane
		m_TabPane = new JTabbedPane();
		// Save panel
		JPanel savePanel = new JPanel();
		savePanel.setLayout(new BorderLayout());
		JPanel saveEditPanel = new JPanel();
		saveEditPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		saveEditPanel.setLayout(new JLbsGridLayout(2, 2));
		saveEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
				-20004, 8001, "File Name", true)));
		m_FileName = new JLbsComboEdit(true);
		m_FileName.setPreferredSize(new Dimension(200, 22));
		m_FileName.setActionListener(this);
		String fileName = JLbsLocalizer.getStringDef(-20004, 8014, "LBSReport", true);
		if (!JLbsStringUtil.isEmpty(reportDesc)) {
			// The bracket is a character class of apostrophe, space, comma and slash, so each of
			// those characters is removed. For example, "Sales / Q1" becomes "SalesQ1", which is
			// then used as the base name.
			reportDesc = reportDesc.replaceAll("[' ', '/']", "");
			fileName = reportDesc.trim(); 
		}
		if (m_Extension != null) {
			fileName += m_Extension;
		}

		// The stored last directory is the parent of the file last picked in the chooser (see the
		// selection branch of actionPerformed). Without it, the name is placed in the document
		// directory.
		JLbsReportConstants.loadReportProperties(m_Context);
		String currDirPath = JLbsReportConstants.getReportPropertyValue("CUSTOM_REPORT_LAST_DIR");
		if (currDirPath == null) {
			fileName = JLbsFileUtil.getDocumentDirectory() + fileName;
		} else {
			fileName = currDirPath + File.separator + fileName;
		}
		
		m_FileName.getEditControl().setText(fileName);
		saveEditPanel.add(m_FileName);

		// Plain-text output gets no password row. Any other extension gets one, which is disabled
		// but still present when bPasswd is false.
		if (!StringUtil.equals(".txt", extension)) {
			saveEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(-20004, 8002, "Password", true)));
			// Password
			m_Password = new JPasswordField();
			m_Password.setBorder(UIManager.getBorder("TextField.border"));
			if (!bPasswd)
				m_Password.setEnabled(false);
			saveEditPanel.add(m_Password);
		}
		savePanel.add(saveEditPanel, BorderLayout.NORTH);

		// Mail Panel
		JPanel mailPanel = new JPanel();
		mailPanel.setLayout(new BorderLayout());
		JPanel mailEditPanel = new JPanel();
		mailEditPanel.setLayout(new JLbsGridLayout(4, 2));
		mailEditPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Subject
		mailEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
				-20004, 8003, "Subject", true)));
		m_Subject = new JLbsTextEdit();
		mailEditPanel.add(m_Subject);
		// Mail to
		mailEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
				-20004, 8004, "Mail To", true)));
		m_MailTo = new JLbsTextEdit();
		m_MailTo.setPreferredSize(new Dimension(200, 22));
		mailEditPanel.add(m_MailTo);
		// Sender Name
		mailEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
				-20004, 8005, "Sender Name", true)));
		m_SenderName = new JLbsTextEdit();
		m_SenderName.setTextLimit(50);
		mailEditPanel.add(m_SenderName);
		// Sender Address
		mailEditPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
				-20004, 8006, "Sender Address", true)));
		m_SenderAddress = new JLbsTextEdit();
		m_SenderAddress.setTextLimit(50);
		mailEditPanel.add(m_SenderAddress);

		mailPanel.add(mailEditPanel, BorderLayout.NORTH);
		JPanel mailBtnPanel = new JPanel();
		mailBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		m_SmtpButton = createButton(
				JLbsLocalizer.getStringDef(-20004,
						8007, "SMTP Settings", true), "smtp");
		mailBtnPanel.add(m_SmtpButton);
		mailPanel.add(mailBtnPanel, BorderLayout.SOUTH);

		// Add tabbed pane
		m_TabPane.add(JLbsLocalizer.getStringDef(-20004,
				8008, "Save", true), savePanel);
		m_TabPane.add(JLbsLocalizer.getStringDef(-20004,
				8009, "Mail", true), mailPanel);
		contPanel.add(m_TabPane, BorderLayout.NORTH);
		// Buttons
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		JButton btnOk;
		btnPanel.add(btnOk = createButton(
				JLbsLocalizer.getStringDef(-20004,
						8010, "Ok", true), "ok"));
		btnPanel.add(createButton(
				JLbsLocalizer.getStringDef(-20004,
						8011, "Cancel", true), "cancel"));
		contPanel.add(btnPanel, BorderLayout.SOUTH);
		setContentPane(contPanel);
		// Enter triggers the "ok" command through the default button.
		getRootPane().setDefaultButton(btnOk);

		setResizable(false);
		pack();
		centerScreen();
		// Modality is set after packing and takes effect when the dialog is shown, so show()
		// blocks until dispose is called.
		setModal(true);
	}

	/**
	 * Uses the account settings from opSettings when they are given, otherwise a new MailSettings
	 * for the context. The sender fields are filled from that object. opSettings also decides
	 * whether the SMTP button is shown and whether the sender fields can be edited; without it,
	 * everything is editable.
	 */
	private void applySettings(JLbsReportOperationSettings opSettings,
			IClientContext context) {
		m_SMTPSettings = opSettings != null ? opSettings.getAccountSettings()
				: new MailSettings(context, false);
		m_SenderName.setText(m_SMTPSettings.getSenderName());
		m_SenderAddress.setText(m_SMTPSettings.getSenderAddress());

		if (opSettings != null) {
			m_SmtpButton.setVisible(opSettings.isServerInfoEditable());
			m_SenderName.setEditable(opSettings.isSenderInfoEditable());
			m_SenderAddress.setEditable(opSettings.isSenderInfoEditable());
		} else {
			m_SmtpButton.setVisible(true);
			m_SenderName.setEditable(true);
			m_SenderAddress.setEditable(true);
		}
	}

	/**
	 * Every button, including those of the nested SMTP dialog, is wired to this outer dialog's
	 * actionPerformed, and its command string selects the branch there.
	 */
	private JButton createButton(String text, String cmd) {
		JButton result = new JButton();
		UIHelperUtil.setCaption(result, text);
		result.setActionCommand(cmd);
		result.addActionListener(this);
		return result;
	}

	/**
	 * Use this overload rather than plain show() so the mail settings are loaded first. Because
	 * the dialog is modal, the call returns only after it closes, and getOpString then holds the
	 * result.
	 */
	public void show(IClientContext context, JLbsReportFilePrinter printer) {
		m_OpString = null;
		m_Context = context;
		m_Printer = printer;
		applySettings(m_OpSettings, context);
		super.show();
	}

	/**
	 * Gets the operation string which is used internally. It contains the
	 * file settings and, when mailing, the mail settings.
	 * 
	 * @return The operation string
	 */
	public String getOpString() {
		return m_OpString;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Calls the plain show(), which skips applySettings. m_SMTPSettings therefore stays null
		// until the SMTP button creates one, and the Mail tab's OK falls through to the file
		// branch.
		JLbsReportOperationDlg dlg = new JLbsReportOperationDlg(false, null, "");
		dlg.show();
		System.exit(0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (JLbsStringUtil.areEqual(cmd, "cancel"))
			this.dispose();
		else if (JLbsStringUtil.areEqual(cmd, "ok")) {
			// Tab index 1 is the Mail tab because it was added second. The mail branch also needs
			// m_SMTPSettings, and without it OK is handled as a file save.
			int pageIndex = m_TabPane.getSelectedIndex();
			StringBuilder buffer = new StringBuilder();
			String fileName = m_FileName.getEditControl().getText().trim();
			if (pageIndex == 1 && m_SMTPSettings != null) {
				String mailto = m_MailTo.getText().trim();
				if (JLbsStringUtil.isEmpty(mailto)) {
					ILbsOptionPane.warn(
							null,
							JLbsLocalizer.getStringDef(
									-20004,
									8012,
									"The recipient address can not be empty!", true));
					m_MailTo.requestFocus();
					return;
				}
				// The edited sender fields are written back and saved before the string is built.
				// A save failure does not stop the mail operation.
				m_SMTPSettings.setSenderName(m_SenderName.getText());
				m_SMTPSettings.setSenderAddress(m_SenderAddress.getText());
				try {
					m_SMTPSettings.save();
				} catch (Exception e1) {
				}
				// Build operation string
				buffer.append("mailto:");
				buffer.append(mailto);
				buffer.append(";");
				buffer.append("port:");
				buffer.append(m_SMTPSettings.getPort());
				buffer.append(";");
				buffer.append("opentls:");
				buffer.append(m_SMTPSettings.getOpenTls());
				buffer.append(";");
				m_SMTPSettings.toString(buffer);
				// In mail mode the file name is optional and is not checked by checkFileName.
				if (!JLbsStringUtil.isEmpty(fileName)) {
					buffer.append(";");
					buffer.append("file:");
					buffer.append(fileName);
				}
				if (m_Password != null) {
					// JPasswordField.getPassword returns an empty array for an empty field, so the
					// filepass entry is added whenever the field exists, possibly with an empty
					// value.
					char[] pass = m_Password.getPassword();
					if (pass != null) {
						buffer.append(";");
						buffer.append("filepass:");
						buffer.append(pass);
					}
				}
				String subject = m_Subject.getText();
				if (!JLbsStringUtil.isEmpty(subject)) {
					buffer.append(";");
					buffer.append("subject:");
					buffer.append(subject);
				}
			} else {
				// Save mode requires a non-empty name that checkFileName accepts. The result is
				// "file:<path>", plus ";filepass:<password>" when the password row exists.
				if (JLbsStringUtil.isEmpty(fileName)) {
					ILbsOptionPane.warn(
							null,
							JLbsLocalizer.getStringDef(
									-20004,
									8013,
									"The file name can not be empty!", true));
					m_FileName.getEditControl().requestFocus();
					return;
				}
				if(!checkFileName(fileName)) {
					ILbsOptionPane.warn(
							null,
							JLbsStringUtil.format(
									JLbsLocalizer.getStringDef(
									-20004,
									8021,
									"The file '%s' is not valid!", true), fileName));
					m_FileName.getEditControl().requestFocus();
					return;
				}
				buffer.append("file:");
				buffer.append(fileName);
				if (m_Password != null) {
					char[] pass = m_Password.getPassword();
					if (pass != null) {
						buffer.append(";");
						buffer.append("filepass:");
						buffer.append(pass);
					}
				}
			}
			// Reached only on a successful OK. The early returns above keep the dialog open with
			// m_OpString still null.
			m_OpString = buffer.toString();
			this.dispose();
		} else if (JLbsStringUtil.areEqual(cmd, "smtp")) {
			// Settings are created on demand here. The modal SMTP dialog's own buttons send
			// "oksmtp" or "cancelsmtp" back into this method.
			if (m_SMTPSettings == null)
				m_SMTPSettings = new MailSettings(m_Context, true);
			m_Dlg = new SMTPSettingsDlg();
			m_Dlg.setModal(true);
			m_Dlg.show(m_SMTPSettings);
		} else if (e.getSource() instanceof JLbsComboEdit) {
			// Selection is clicked
			String fileName = m_FileName.getEditControl().getText();
			// The combo's selection button opens a save chooser. An empty name falls back to the
			// default base name, and the extension is added only if the name does not already end
			// with it, so "report" becomes "report.pdf" but "report.pdf" stays unchanged.
			if (JLbsStringUtil.isEmpty(fileName))
				fileName = JLbsLocalizer.getStringDef(
						-20004, 8014,
						"LBSReport", true);
			if (m_Extension != null) {
				if (!fileName.endsWith(m_Extension))
					fileName += m_Extension;
			}
			JFileChooser fc = new JLbsFileChooser(true);
			FileFilter filter = m_Printer != null ? m_Printer.getFileFilter()
					: null;
			if (filter != null)
				fc.setFileFilter(filter);
			fc.setSelectedFile(new File(fileName));
			// Cancelling the chooser, or getting no selection, leaves both the field and the
			// remembered directory unchanged.
			if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			File targetFile = fc.getSelectedFile();
			if (targetFile == null)
				return;
			
			// The parent directory is stored and saved so the next dialog built by the constructor
			// starts in that directory.
			JLbsReportConstants.setReportPropertyValue("CUSTOM_REPORT_LAST_DIR", targetFile.getParent());
			JLbsReportConstants.saveReportProperties(m_Context);

			m_FileName.getEditControl().setText(targetFile.getAbsolutePath());
		} else if (JLbsStringUtil.areEqual(cmd, "cancelsmtp")) {
			if (m_Dlg != null)
				m_Dlg.dispose();
		} else if (JLbsStringUtil.areEqual(cmd, "oksmtp")) {
			// Writes the SMTP fields into the shared settings, which apply also saves, then closes
			// the nested dialog. Cancel only closes it, discarding the edits.
			if (m_SMTPSettings != null && m_Dlg != null)
				m_Dlg.apply(m_SMTPSettings);
			if (m_Dlg != null)
				m_Dlg.dispose();
		}
	} // actionPerformed()
	
	// Checks that the file exists or can be created
	private boolean checkFileName(String fileName){		
		try {
			File f = new File(fileName);
			// An existing file is accepted at once, with no write test.
			if(f.exists()) {				
				return true;
			}				
			// Probes writability by creating an empty file and deleting it again, so no file is
			// left behind. Any exception, such as a missing directory or denied access, makes the
			// name invalid.
			FileOutputStream fs = new FileOutputStream(f);			
			fs.close();
			f.delete();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Editor for the server, user name and password of a MailSettings. It has no listener of its
	 * own: its buttons use the outer createButton, so the outer actionPerformed drives apply and
	 * dispose through m_Dlg.
	 */
	class SMTPSettingsDlg extends JLbsDialog {
		private JLbsTextEdit m_ServerName = null;
		private JLbsTextEdit m_UserName = null;
		private JPasswordField m_Password = null;

		public SMTPSettingsDlg() {
			super();
			JPanel contPanel = new JPanel();
			contPanel.setLayout(new BorderLayout());
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new JLbsGridLayout(3, 2));
			mainPanel.setBorder(new EmptyBorder(4, 4, 8, 4));
			// Server name
			mainPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
					-20004, 8015, "SMTP Host", true)));
			m_ServerName = new JLbsTextEdit();
			m_ServerName.setTextLimit(50);
			m_ServerName.setPreferredSize(new Dimension(120, 22));
			mainPanel.add(m_ServerName);
			// User name
			mainPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
					-20004, 8016, "User Name", true)));
			m_UserName = new JLbsTextEdit();
			m_UserName.setTextLimit(50);
			mainPanel.add(m_UserName);
			// Password
			mainPanel.add(new JLbsLabel(JLbsLocalizer.getStringDef(
					-20004, 8017, "Password", true)));
			m_Password = new JPasswordField();
			m_Password.setBorder(UIManager.getBorder("TextField.border"));
			mainPanel.add(m_Password);
			// Buttons
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
			JButton btnOk;
			btnPanel.add(btnOk = JLbsReportOperationDlg.this.createButton(
					JLbsLocalizer.getStringDef(-20004,
							8018, "Ok", true), "oksmtp"));
			btnPanel.add(JLbsReportOperationDlg.this.createButton(
					JLbsLocalizer.getStringDef(-20004,
							8019, "Cancel", true), "cancelsmtp"));
			contPanel.add(mainPanel, BorderLayout.NORTH);
			contPanel.add(new JLbsVerticalSeparator(), BorderLayout.CENTER);
			contPanel.add(btnPanel, BorderLayout.SOUTH);
			setContentPane(contPanel);
			getRootPane().setDefaultButton(btnOk);
			setResizable(false);
			pack();
			centerScreen();
		}

		/**
		 * Loads the fields from the given settings before showing. Blocking depends on the
		 * modality that the caller sets.
		 */
		public void show(MailSettings settings) {
			m_ServerName.setText(settings.getServer());
			m_UserName.setText(settings.getUsername());
			m_Password.setText(settings.getPassword()); // Set password
			super.show();
		}

		/**
		 * Server and user name are trimmed, and a null password becomes an empty string. Any
		 * failure, including in save, is reported as a warning, and the outer handler still
		 * disposes the dialog afterwards.
		 */
		public void apply(MailSettings settings) {
			try {
				settings.setServer(m_ServerName.getText().trim());
				settings.setUsername(m_UserName.getText().trim());
				char[] pass = m_Password.getPassword();
				settings.setPassword(pass == null ? "" : new String(pass));
				settings.save();
			} catch (Exception e) {
				ILbsOptionPane
						.warnError(

								null,
								JLbsLocalizer.getStringDef(
										-20004,
										8020,
										"Unable to save the SMTP settings.", true));
			}
		}
	}// SMTPSettingsDlg

} // JLbsReportOperationDlg
