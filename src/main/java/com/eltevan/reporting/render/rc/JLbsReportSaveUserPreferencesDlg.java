/*
 * A modal dialog that lets a user choose which initial template a report opens with (standard,
 * default or selected layout) and, for a super user, whether to apply it to all users. Both
 * constructors store their inputs and then build the interface in initUI. After the dialog closes,
 * the caller reads getResult, getInitialTemp and applyAllUsers. Captions come from a localized
 * resource list indexed by position, with built-in English texts as the fallback.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsRadioButton;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.UIHelperUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class JLbsReportSaveUserPreferencesDlg extends JLbsDialog implements
		ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Resource list id used by localize; its entries overwrite m_DefResources from index 0.
	 */
	public final static int ms_ResID = -20040;

	private String m_DefResources[] = new String[] {
			"User Report Preferences", "Disable User Preferences",
			"Initial Template Settings", "Standard Layout", "Default Layout",
			"Selected Layout", "Save Initial Template Settings",
			"Save Filters", "Code", "Description", "Default",
			"Apply all users", "Save", "Cancel", "Warning",
			"You must specify a filter code!" };// 15

	/**
	 * -1 after Save and 2 after Cancel; stays 0 if the dialog closes without either button.
	 */
	private int m_Result;

	private boolean m_SuperUser;

	private boolean m_ApplyAllUser;

	private String m_SelLayout;

	private String m_DefLayout;

	/**
	 * When true the standard-layout radio button is never created, so only the default and
	 * selected layouts are offered.
	 */
	private boolean m_isAuthUserWithDefaultCust = false;
	
	private JCheckBox m_ChbApplyAllUsers;
	private JLbsRadioButton m_RdbTempStandart, m_RdbTempDefault, m_RdbTempSelected;

	public JLbsReportSaveUserPreferencesDlg(boolean superUser, int initialTemp,
			String selSuperUserTemplate, String DefSuperUserTemplate,
			boolean applyAllUser) {
		m_SuperUser = superUser;
		m_SelLayout = selSuperUserTemplate;
		m_DefLayout = DefSuperUserTemplate;
		m_ApplyAllUser = applyAllUser;
		
		initUI(initialTemp);
	}

	public JLbsReportSaveUserPreferencesDlg(boolean superUser, int initialTemp,
			String selSuperUserTemplate, String DefSuperUserTemplate,
			boolean applyAllUser, boolean isAuthUserWithDefaultCust) {
		// Set before initUI, which reads it to decide whether to build the standard option.
		m_isAuthUserWithDefaultCust = isAuthUserWithDefaultCust;
		m_SuperUser = superUser;
		m_SelLayout = selSuperUserTemplate;
		m_DefLayout = DefSuperUserTemplate;
		m_ApplyAllUser = applyAllUser;
		
		initUI(initialTemp);
	}

	private void initUI(int initialTemp){
		localize();
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		setContentPane(mainPanel);

		setTitle(getResource(0));
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel();

		// TableLayout sizes in pixels: two 150-wide columns between 20-wide margins, and super
		// users get an extra 25-high row for the checkbox above the 100-high group row.
		double editHeight = 25;
		double columns[] = null;
		double rows[] = null;
		double layoutRatioConstant = 20;

		columns = new double[] { layoutRatioConstant, 150, 150,
				layoutRatioConstant };
		if (m_SuperUser) {
			rows = new double[] { layoutRatioConstant, editHeight, 100,
					layoutRatioConstant };
		} else {
			rows = new double[] { layoutRatioConstant, 100,
					layoutRatioConstant };
		}
		// pack below resizes the dialog to its preferred size, replacing this size.
		setSize(new Dimension(450, 345));

		double[][] size = { columns, rows };
		TableLayout lay;
		lay = new TableLayout(size);
		panel.setLayout(lay);

		// Starts at 1, after the top margin row, and becomes 2 when the super-user row is added,
		// so the group box always takes the next row.
		int row = 1;

		if (m_SuperUser) {
			addLabel(panel, getResource(11), 1, row, 2);
			m_ChbApplyAllUsers = addCheckBox(panel, 2, row, 2);
			row++;
		}

		if (!m_isAuthUserWithDefaultCust) {
			m_RdbTempStandart = new JLbsRadioButton(getResource(3), true);
		}
		m_RdbTempDefault = new JLbsRadioButton(getResource(4), false);
		m_RdbTempSelected = new JLbsRadioButton(getResource(5), false);

		// The group makes the radio buttons exclusive, so the setSelected below clears the choice
		// made in the constructor.
		ButtonGroup group = new ButtonGroup();
		if (!m_isAuthUserWithDefaultCust) {
			group.add(m_RdbTempStandart);
		}
		group.add(m_RdbTempDefault);
		group.add(m_RdbTempSelected);

		// 2 = selected layout, 1 = default layout, otherwise standard layout
		if (initialTemp == 2) {
			m_RdbTempSelected.setSelected(true);
		} else if (initialTemp == 1) {
			m_RdbTempDefault.setSelected(true);
		} else {
			m_RdbTempStandart.setSelected(true);
		}

		JLbsGroupBox tmpGrp = new JLbsGroupBox();
		tmpGrp.setBorder(new JLbsGroupBorder());
		// Three rows of pairs: each radio button is followed by a label, blank for standard and
		// the layout name in parentheses for the other two.
		tmpGrp.setLayout(new GridLayout(3, 2, 6, 6));
		tmpGrp.setText(getResource(2));

		if (!m_isAuthUserWithDefaultCust) {
			tmpGrp.add(m_RdbTempStandart);
			tmpGrp.add(new JLbsLabel());
		}
		tmpGrp.add(m_RdbTempDefault);
		tmpGrp.add(new JLbsLabel(" (" + m_DefLayout + ") "));

		tmpGrp.add(m_RdbTempSelected);
		tmpGrp.add(new JLbsLabel(" (" + m_SelLayout + ") "));

		// The group box spans columns 1-2 of the current row.
		panel.add(tmpGrp, getLayoutConstraints(1, row, 2));

		JLbsPanel btnPanel = new JLbsPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));

		addButton(btnPanel, getResource(12), "save");
		addButton(btnPanel, getResource(13), "cancel");

		mainPanel.add(panel, BorderLayout.CENTER);
		mainPanel.add(btnPanel, BorderLayout.SOUTH);

		addEscapeCloseShortcut();

		pack();

		centerScreen();
	}
	
	private JLbsButton addButton(JLbsPanel panel, String caption, String cmd) {

		JLbsButton result = new JLbsButton();
		result.addActionListener(this);
		UIHelperUtil.setCaption(result, caption);
		result.setActionCommand(cmd);
		panel.add(result);
		return result;
	}
	public JLabel addLabel(JPanel panel, String text, int col, int row,
			int endCol) {

		TableLayoutConstraints constraint = getLayoutConstraints(col, row,
				endCol);
		JLbsLabel label = new JLbsLabel();
		label.setText(text);

		if (panel != null) {
			panel.add(label, constraint);
		}
		return label;
	}

	public JCheckBox addCheckBox(JPanel panel, int col, int row, int endCol) {

		TableLayoutConstraints constraint = getLayoutConstraints(col, row,
				endCol);
		JCheckBox chcBox = new JCheckBox();
		panel.add(chcBox, constraint);
		chcBox.setSelected(m_ApplyAllUser);
		return chcBox;
	}

	public JLbsTextEdit addTextField(JPanel panel, int width, int height,
			int col, int row, int endCol) {

		TableLayoutConstraints constraint = getLayoutConstraints(col, row,
				endCol);
		JLbsTextEdit textEdit = new JLbsTextEdit();
		textEdit.setPreferredSize(new Dimension(width, height));
		textEdit.setSize(width, height);
		panel.add(textEdit, constraint);

		return textEdit;
	}

	/**
	 * Builds "col, row, endCol, row" plus the alignment codes, a span within a single row: (1, 2,
	 * 2) gives "1, 2,2, 2, LD, C", columns 1-2 of row 2.
	 */
	protected TableLayoutConstraints getLayoutConstraints(int col, int row,
			int endCol) {
		String constraints = new StringBuilder(String.valueOf(col)).append(", ").append(row)
				.append(",").append(endCol).append(", ").append(row).append(", LD, C").toString();
		return new TableLayoutConstraints(constraints);
	}

	private void localize() {
		JLbsStringList captions = JLbsLocalizer.getStringList(ms_ResID, true);
		if (captions != null) {
			JLbsLocalizer.localizeStringArray(captions, 0, m_DefResources);
		}
	}

	/**
	 * An index past the end yields an empty string instead of throwing.
	 */
	private String getResource(int idx) {
		return (m_DefResources != null && idx < m_DefResources.length) ? m_DefResources[idx]
				: "";
	}

	/**
	 * A standalone launch shows the super-user variant with the default layout preselected.
	 */
	public static void main(String args[]) {
		JLbsReportSaveUserPreferencesDlg dlg = new JLbsReportSaveUserPreferencesDlg(
				true, 1, "Standard Layout", "Default Layout", false);
		dlg.show();
	}

	/**
	 * Both buttons dispose the dialog, which ends the modal show so the caller can read the
	 * result.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();
		if (cmd.equals("save")) {
			m_Result = -1;

			dispose();
		} else if (cmd.equals("cancel")) {
			m_Result = 2; // cancel secenegi

			dispose();
		}
	}

	/**
	 * Users who are not super users have no checkbox, so they always get false.
	 */
	public boolean applyAllUsers() {

		if (m_ChbApplyAllUsers == null)
			return false;

		return m_ChbApplyAllUsers.isSelected();
	}

	public int getResult() {
		return m_Result;
	}

	/**
	 * Inverts initUI's mapping: 1 for default, 2 for selected and 0 otherwise, which is the
	 * standard layout.
	 */
	public int getInitialTemp() {
		if (m_RdbTempDefault.isSelected()) {
			return 1;
		} else if (m_RdbTempSelected.isSelected()) {
			return 2;
		} else {
			return 0;
		}
	}

}
