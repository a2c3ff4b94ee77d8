/*
 * Shows a dialog that asks for a filter code and description when filters are saved. The
 * constructor localizes the static caption arrays, builds a two-row form above a right-aligned
 * Save/Cancel button row and makes Save the default button. show resets the result to cancel
 * before the dialog appears, and each button stores a result and disposes the dialog. Callers then
 * read getDlgResult, getCode and getDescription. Save closes the dialog only when the trimmed code
 * is not empty.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsReportFilterSaveDlg extends JLbsDialog implements ActionListener, ILbsLocalizable {
	/**
	 * Identifies the resource list whose tags 1, 2 and 3 localize the buttons, labels and
	 * messages.
	 */
	private static final int RESID = -20014; // RESID=-20014

	/**
	 * These arrays are static, so localize rewrites them in place for every instance. Index 0 is
	 * Save and 1 is Cancel for buttons; for labels, 0 is the title, 1 the code and 2 the
	 * description.
	 */
	static public String ms_Buttons[] = { "S&ave", "&Cancel" };
	static public String ms_Labels[] = { "Save Filters", "Code", "Description" };
	static public String ms_Messages[] = { "The fiter code can not be empty!" };

	private JLbsTextEdit m_EditCode;
	private JLbsTextEdit m_EditDescription;
	private int m_DlgResult;

	public JLbsReportFilterSaveDlg() {
		// Must run before any caption is read, because the title and all captions come from the
		// arrays it rewrites.
		localize();
		setTitle(ms_Labels[0]);

		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());

		JPanel editCont = new JPanel();
		editCont.setLayout(new BorderLayout());

		JLbsVerticalSeparator sep = new JLbsVerticalSeparator();

		JPanel editPanel = new JPanel();
		editPanel.setBorder(new EmptyBorder(4, 2, 4, 2));
		editPanel.setLayout(new JLbsGridLayout(3, 2));

		editPanel.add(createLabel(ms_Labels[1]));
		editPanel.add(m_EditCode = createEditor());

		editPanel.add(createLabel(ms_Labels[2]));
		editPanel.add(m_EditDescription = createEditor());

		editCont.add(editPanel, BorderLayout.CENTER);
		editCont.add(sep, BorderLayout.SOUTH);

		contPanel.add(editCont, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));

		// The "close" command stands for Save, and actionPerformed tests for exactly this string.
		JButton btnDefault = createButton(ms_Buttons[0], "close");
		btnPanel.add(btnDefault); // save
		btnPanel.add(createButton(ms_Buttons[1], "cancel"));

		contPanel.add(btnPanel, BorderLayout.SOUTH);

		contPanel.setPreferredSize(new Dimension(300, 80));
		setContentPane(contPanel);

		// Pressing Enter triggers Save, which goes through the same validation.
		getRootPane().setDefaultButton(btnDefault);

		setResizable(false);
		pack();
		centerScreen();
		addEscapeCloseShortcut();
	}

	public void show() {
		// If the dialog closes without a button press, the result stays CANCEL_OPTION.
		m_DlgResult = JOptionPane.CANCEL_OPTION;
		m_EditCode.requestFocus();
		super.show();
	}

	private JLbsLabel createLabel(String caption) {
		JLbsLabel result = new JLbsLabel();
		result.setText(caption);
		return result;
	}

	private JLbsTextEdit createEditor() {
		JLbsTextEdit result = new JLbsTextEdit();
		result.setPreferredSize(new Dimension(100, 20));
		return result;
	}

	private JButton createButton(String caption, String cmd) {
		JButton result = new JButton();
		result.addActionListener(this);
		UIHelperUtil.setCaption(result, caption);
		result.setActionCommand(cmd);
		return result;
	}

	/**
	 * Save stores CLOSED_OPTION, so callers should treat CLOSED_OPTION as success. Any other
	 * command, including one from a null event, counts as cancel.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = (e != null) ? e.getActionCommand() : null;
		if (JLbsStringUtil.areEqual(cmd, "close")) {
			if (validateInput())
				setDlgResult(JOptionPane.CLOSED_OPTION);
		} else {
			setDlgResult(JOptionPane.CANCEL_OPTION);
		}
	}

	/**
	 * A code of "  " trims to empty and fails. A warning is shown, focus returns to the code field
	 * and the dialog stays open.
	 */
	private boolean validateInput() {
		String name = getCode().trim();
		if (JLbsStringUtil.isEmpty(name)) {
			ILbsOptionPane.warn(null, ms_Messages[0]);
			// focus
			m_EditCode.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Stores the result before disposing, so it can still be read after the dialog closes.
	 */
	private void setDlgResult(int result) {
		m_DlgResult = result;
		dispose();
	}

	/**
	 * Manual launcher: opens a JLbsCustomReportSaveDlg modally, prints its name and exits the JVM.
	 */
	public static void main(String[] args) {
		JLbsCustomReportSaveDlg dlg = new JLbsCustomReportSaveDlg(null, false, true);
		dlg.setDefaultCloseOperation(JLbsDialog.DISPOSE_ON_CLOSE);
		dlg.setModal(true);
		dlg.show();
		System.out.println(dlg.getName());
		System.exit(0);
	}

	public String getDescription() {
		return m_EditDescription.getText();
	}

	public String getCode() {
		return m_EditCode.getText();
	}
	public void setDescription(String description){
		m_EditDescription.setText(description);
	}
	public void setCode(String code){
		m_EditCode.setText(code);
	}

	public int getDlgResult() {
		return m_DlgResult;
	}

	/**
	 * Each tag localizes one array in place. If the resource list is missing, the built-in
	 * captions stay, and the method returns true either way.
	 */
	public boolean localize() {
		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
		if (list != null) {
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(1), ms_Buttons);
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(2), ms_Labels);
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(3), ms_Messages);
		}
		return true;
	}
}
