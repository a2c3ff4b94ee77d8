/*
 * Small modal dialog for entering a path, either typed or picked with a file chooser whose
 * selection mode and title come from the constructor. editPath loads the text field, blocks in
 * show, and returns the text only if Ok was pressed. actionPerformed handles the buttons: select
 * updates the field and keeps the dialog open, while ok and cancel both dispose it, and only ok
 * stores the text first.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLbsResourcePathDlg extends JLbsDialog implements ActionListener {
	private JLbsTextEdit m_Edit;
	private String m_Text;
	private int m_SelectionMode = JFileChooser.DIRECTORIES_ONLY;
	private String m_DialogCaption = "Select Resource Path";
	
	public JLbsResourcePathDlg()
	{
		this(JFileChooser.DIRECTORIES_ONLY, "Select Resource Path");
	}
	
	public JLbsResourcePathDlg(int selectionMode, String dlgCaption) {
		JPanel mainPanel = new JPanel();
		
		m_SelectionMode = selectionMode;
		m_DialogCaption = dlgCaption;
		
		// Null layout, so every control is placed by absolute coordinates. The panel's preferred
		// size of 330 by 80 is what pack uses to size the window.
		mainPanel.setLayout(null);
		JLabel lblPath = new JLabel("Path :");
		lblPath.setLocation(10,10);
		lblPath.setSize(40, 25);
		mainPanel.add(lblPath);
		
		m_Edit = new JLbsTextEdit();
		m_Edit.setLocation(50, 10);
		m_Edit.setSize(250, 22);
		mainPanel.add(m_Edit); 
		
		JButton btnSelect = new JButton();
		UIHelperUtil.setCaption(btnSelect, "&...");
		btnSelect.setLocation(300, 10);
		btnSelect.setSize(20, 22);
		btnSelect.setActionCommand("select");
		btnSelect.addActionListener(this);
		mainPanel.add(btnSelect); 
		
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
		setContentPane(mainPanel);
		getRootPane().setDefaultButton(btnOk);
		
		mainPanel.setPreferredSize(new Dimension(330, 80));
		
		setTitle("Edit Resouce Path");
		setResizable(false);
		pack();
		centerScreen();
		addEscapeCloseShortcut();
	}
	
	public String editPath(String path)
	{
		// Reset before showing, so any close other than through ok returns null. setModal(true)
		// makes show block until dispose.
		m_Text = null;
		m_Edit.setText(path);
		setModal(true);
		show();
		return m_Text;
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (JLbsStringUtil.areEqual(cmd, "ok")) {
			m_Text = m_Edit.getText();
		}
		else if (JLbsStringUtil.areEqual(cmd, "select")) {
			File f = new File(m_Edit.getText());
			// The chooser starts in the typed path only when that path is an existing directory;
			// otherwise it opens at its default location.
			JFileChooser fileChooser = new JFileChooser(f.isDirectory() ? f : null);
			fileChooser.setFileSelectionMode(m_SelectionMode);
			fileChooser.setDialogTitle(m_DialogCaption);
			if (m_SelectionMode == JFileChooser.DIRECTORIES_ONLY)
				fileChooser.setApproveButtonText("Select Directory");
			else
				fileChooser.setApproveButtonText("Select");
			fileChooser.setApproveButtonMnemonic('S');
			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				File dir = fileChooser.getSelectedFile();
				if (dir != null) 
					m_Edit.setText(dir.getAbsolutePath());
			}
			// Returning here keeps the dialog open after browsing.
			return;
		}
		// Reached for ok, cancel and any other command; everything except ok leaves m_Text null.
		dispose();
	}
}
