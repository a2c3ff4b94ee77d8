/*
 * Shows a modal, fixed-size About dialog with read-only HTML text and one close button. The
 * constructor builds the content, and showAbout must then be called to size, center and display
 * it. The button's "close" command reaches actionPerformed, which disposes the dialog; an escape
 * shortcut is added as well.
 */
package com.eltevan.customization.report.design;

import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class JLbsAboutDlg extends JLbsDialog implements ActionListener {
	public JLbsAboutDlg() {
		super();
		
		// The static caption, button text and HTML are read here, so changing them after
		// construction has no effect on an existing dialog.
		setTitle(ms_Caption);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		btnClose = new JButton();
		btnClose.setActionCommand("close");
		btnClose.addActionListener(this);
		UIHelperUtil.setCaption(btnClose, ms_CloseCaption);
		btnPanel.add(btnClose);
		btnPanel.setBackground(Color.WHITE);
		
		JEditorPane editPane = new JEditorPane();
		editPane.setEditable(false);
		// Disabled as well as non-editable, so the pane cannot take focus away from the close
		// button.
		editPane.setEnabled(false);
		editPane.setContentType("text/html");
		editPane.setText(ms_AboutHTML);
		
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		contPanel.add(editPane, BorderLayout.CENTER);
		contPanel.add(btnPanel, BorderLayout.SOUTH);
		setContentPane(contPanel);
	}

	public void showAbout(){
		// pack runs first so the dialog has its final size when centerScreen positions it, and
		// setModal precedes show so that show blocks until the dialog is disposed.
		pack();
		centerScreen();
		setModal(true);
		setResizable(false);
		addEscapeCloseShortcut();
		btnClose.requestFocus();
		show();
	}
	
    public void actionPerformed(ActionEvent e) {
        if (JLbsStringUtil.areEqual("close", e.getActionCommand())){
			dispose();
        }
    }
	
	public static String ms_Caption = "About Report Designer Jazzy";
	public static String ms_CloseCaption = "&Close";
	public static String ms_AboutHTML = "<html>" +
										"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1254\">" +
										"<style TYPE=\"text/css\">" +
										"<!-- #d { font-family:Tahoma; font-size:10px; text-align:left; color:#000000 } -->" +
										"</style>" +
										"</head>" +
										"<body id=\"d\">" +
										"<p align=center><font size=12pt><b>LBS Java Report Designer (Jazzy)</b></font><br><br>" +
										"Development release<br>" +
										"Version 0.94b (build 13)<br><br>" +
										"Designed and Implemented by<br>" +
										"Jane DOE<br>" +
										" Continued by<br>" +
										" John ROE<br>" +
										"(c) Example Software Company<br><br>" +
										"</body></html>";
	private JButton btnClose;
}
