/*
 * Asks the user, in a modal dialog, whether to save a set of modified files, listing them with
 * every row preselected and offering Save, Don't save and Cancel. Each file is wrapped in a
 * FileListSelectionItem, so the list shows its text while the original object can be recovered.
 * The button handler records the result code and disposes the dialog, which ends the blocking show
 * call inside confirmSaveFiles.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.JLbsLabel;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class JLbsConfirmSaveFilesDialog extends JLbsDialog implements ActionListener
{
	public JLbsConfirmSaveFilesDialog()
	{
		super();
	}
	
	/**
	 * Convenience overload; the one-element list is local, so the caller learns only the result
	 * code, not whether the item stayed selected.
	 */
	public int confirmSaveFiles(String fileName)
	{
		ArrayList files = new ArrayList();
		files.add(fileName);
		return confirmSaveFiles(files);
	}

	/**
	 * The dialog content is rebuilt on every call. On Save the passed list is rewritten in place
	 * to the selected items' original objects in list order, so [a, b, c] with b deselected
	 * becomes [a, c]; on other results the list is left unchanged.
	 */
	public int confirmSaveFiles(ArrayList fileNames)
	{
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		setContentPane(contentPanel);

		DefaultListSelectionModel selModel = new DefaultListSelectionModel();
		selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_List = new JList();
		m_List.setSelectionModel(selModel);
		if (fileNames != null && fileNames.size() > 0){
			m_List.setListData(getFileListArray(fileNames));
		}
		// Selects every row from 0 to size minus one, so by default all listed files would be
		// saved.
		m_List.setSelectionInterval(0, m_List.getModel().getSize() - 1);
		
		JLbsLabel lblSaveChanges = new JLbsLabel();
		lblSaveChanges.setText(ms_ModifiedMsg);
		contentPanel.add(lblSaveChanges, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(m_List);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		setTitle(ms_Caption);
		JButton yesButton = createButton(ms_Yes, "yes");
		btnPanel.add(yesButton);
		btnPanel.add(createButton(ms_No, "no"));
		btnPanel.add(createButton(ms_Cancel, "cancel"));
		contentPanel.add(btnPanel, BorderLayout.SOUTH);
		// Save is the default button, so pressing Enter chooses it.
		getRootPane().setDefaultButton(yesButton);
		
		pack();
		centerScreen();
		setModal(true);
		show();
		
		// 1 = save, 0 = don't save, -1 = cancel
		if (m_Result == 1){
			if (fileNames != null){
				fileNames.clear();
				Object[] vals = m_List.getSelectedValues();
				if (vals != null){
					for (int i = 0; i < vals.length; i++){
						FileListSelectionItem fileItem = (FileListSelectionItem)vals[i];
						fileNames.add(fileItem.getObject());
					}
				}
			}
		}
		return m_Result;
	}

	private Object[] getFileListArray(ArrayList fileNames)
	{
		if (fileNames != null){
			Object[] result = new Object[fileNames.size()];
			for (int i = 0; i < result.length; i++){
				result[i] = new FileListSelectionItem(fileNames.get(i));
			}
			return result;
		}
		return null;
	}
	
	private JButton createButton(String caption, String cmd)
	{
		JButton btn = new JButton();
		UIHelperUtil.setCaption(btn, caption);
		btn.setActionCommand(cmd);
		btn.addActionListener(this);
		return btn;
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = (e != null) ? e.getActionCommand() : null;
		if (JLbsStringUtil.areEqual(cmd, "yes")){
			m_Result = 1;
		}
		else if (JLbsStringUtil.areEqual(cmd, "no")){
			m_Result = 0;
		}
		else{
			// Any other command, including a null event, counts as cancel.
			m_Result = -1;
		}
		dispose();
	}

	public static String ms_Caption = "Confirm Save Files";
	public static String ms_Yes = "&Save";
	public static String ms_No = "&Don't save";
	public static String ms_Cancel = "&Cancel";
	public static String ms_ModifiedMsg = "The following file(s) has been modified.";
	private JList m_List;
	private int m_Result;
}
