package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.controls.numericedit.JLbsRealNumberFormatter;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.filter.ILbsFilterInitialize;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable, ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener, ILbsReportContainerEditListener, ItemListener, TableLayoutConstants, ILbsReportRunLayout {
	public String[] m_ButtonCaptions = {"Page Setup", "Customize Report", "Select Filter", "Save Startup Template Settings", "Add To Favorites"};
	private final JTabbedPane m_TabbedPane;
	private JLbsRadioButtonGroup m_GrpPaperSettings;
	private JLbsComboBox m_CmbRunAt;
	private JCheckBox m_OpenDocument;
	private JCheckBox m_SplitToFiles;
	private JLbsPanel m_GrpTextReportOptions;
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;
	private int m_DlgOpType;
	private JPanel m_PnlLblProps = null;
	private JLbsNumericEdit m_ColumnCount = null;
	private JLbsNumericEdit m_RowCount = null;
	private JLbsNumericEdit m_ColumnGap = null;
	private JLbsNumericEdit m_RowGap = null;
	private JLbsNumericEdit m_HeaderGap = null;
	private JLbsNumericEdit m_FooterGap = null;
	private boolean m_ForParemeterSave = false;
	private boolean m_ManageReports = false;
	private final JLbsImageButton m_BtnPageSetup = new JLbsImageButton();
	private final JLbsImageButton m_BtnSaveUserPrefs = new JLbsImageButton();
	private final JLbsImageButton m_BtnCustomize = new JLbsImageButton();
	private final JLbsImageButton m_BtnAddToFavorites = new JLbsImageButton();
	private Component m_EmailTab;
	private JButton m_DotMatrixPrefButton;
	private JLabel m_MailPasswordLbl;
	private JLbsPasswordField m_MailPassword;
	private JLbsReportSchedulerDialog m_SchedulerTab;
	private JCheckBox m_ChkFitToPage;
	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;
	private JLbsGroupBox m_ExcelGrpBox = new JLbsGroupBox();
	private boolean m_isXLS = false;

	/**
	 * Builds the label layout editor around a sample image using absolute positions, so each
	 * editor sits next to the part of the image it describes. It also stores the panel in
	 * m_PnlLblProps.
	 */
	private JPanel createLabelPropertiesPanel(JLbsLabelPrintProperties props) {
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(400, 250));

		JLabel lblIcon = new JLabel();
		// The gap fields show values with two forced decimals. Count fields use the default
		// formatter.
		JLbsRealNumberFormatter nFormat = new JLbsRealNumberFormatter(4, 0, 2, null, true);

		JLabel lblRowGap = new JLabel();
		lblRowGap.setText(getResStr(33));
		m_RowGap = new JLbsNumericEdit();
		m_RowGap.setNumberFormatter(nFormat);
		m_RowGap.setForceDecimals(true);
		m_RowGap.setNumber(new Double(props.getRowGap()));

		JLabel lblColumnGap = new JLabel();
		lblColumnGap.setText(getResStr(32));
		m_ColumnGap = new JLbsNumericEdit();
		m_ColumnGap.setNumberFormatter(nFormat);
		m_ColumnGap.setForceDecimals(true);
		m_ColumnGap.setNumber(new Double(props.getColumnGap()));

		JLabel lblColumnCount = new JLabel();
		lblColumnCount.setText(getResStr(30));
		m_ColumnCount = new JLbsNumericEdit();
		m_ColumnCount.setNumber(new Double(props.getColCount()));

		JLabel lblRowCount = new JLabel();
		lblRowCount.setText(getResStr(31));
		m_RowCount = new JLbsNumericEdit();
		m_RowCount.setNumber(new Double(props.getRowCount()));

		JLabel lblHeaderGap = new JLabel();
		lblHeaderGap.setText(getResStr(34));
		m_HeaderGap = new JLbsNumericEdit(true);
		m_HeaderGap.setNumberFormatter(nFormat);
		m_HeaderGap.setForceDecimals(true);
		m_HeaderGap.setNumber(new Double(props.getHeaderGap()));

		JLabel lblFooterGap = new JLabel();
		lblFooterGap.setText(getResStr(35));
		m_FooterGap = new JLbsNumericEdit();
		// The footer gap gets its own formatter instance with the same settings as the shared one.
		m_FooterGap.setNumberFormatter(new JLbsRealNumberFormatter(4, 0, 2, null, true));
		m_FooterGap.setForceDecimals(true);
		m_FooterGap.setNumber(new Double(props.getFooterGap()));

		lblIcon.setIcon(JLbsControlHelper.getImageIcon(JLbsReportRunDlg.class, "labelSample.png"));

		panel.add(lblIcon);
		panel.add(lblRowGap);
		panel.add(m_RowGap);
		panel.add(lblColumnGap);
		panel.add(m_ColumnGap);
		panel.add(lblColumnCount);
		panel.add(m_ColumnCount);
		panel.add(lblRowCount);
		panel.add(m_RowCount);
		panel.add(lblHeaderGap);
		panel.add(m_HeaderGap);
		panel.add(lblFooterGap);
		panel.add(m_FooterGap);

		lblIcon.setBounds(90, 30, 200, 210);

		lblRowGap.setBounds(293, 95, 100, 20);
		m_RowGap.setBounds(293, 115, 40, 20);

		lblColumnGap.setBounds(293, 160, 100, 20);
		m_ColumnGap.setBounds(293, 180, 40, 20);

		lblColumnCount.setBounds(160, 13, 100, 20);
		m_ColumnCount.setBounds(175, 33, 40, 20);

		lblRowCount.setBounds(35, 110, 100, 20);
		m_RowCount.setBounds(48, 130, 40, 20);

		lblHeaderGap.setBounds(35, 240, 100, 20);
		m_HeaderGap.setBounds(100, 240, 40, 20);

		lblFooterGap.setBounds(210, 240, 100, 20);
		m_FooterGap.setBounds(275, 240, 40, 20);

		m_PnlLblProps = panel;

		return panel;
	}

	/**
	 * Lets the exec params' init context fill in the filter list before the run. This does nothing
	 * when either argument is null, when there is no filter list, or when the context is not an
	 * ILbsFilterInitialize.
	 */
	public static void initializeReport(final JLbsReportPreRunParameters params, final JLbsReportExecParams execParams) {
		JLbsFilterList list = params != null ? params.getFilterList() : null;

		if (list != null && execParams != null) {
			Object initCtx = execParams.getInitCtx();
			if (initCtx instanceof ILbsFilterInitialize) {
				try {
					ILbsFilterInitialize initFilter = (ILbsFilterInitialize) initCtx;
					initFilter.initializeFilterList(list, execParams.getReportParams(), execParams.getCtxParams());
				} catch (Exception x) {
					// filter initialization errors are ignored
				}
			}
		}
	}

	public void setDlgOpType(int opType) {
		m_DlgOpType = opType;
	}

	@Override
	public void showDlg() {
		// Op type 0 shows the dialog. Any other value goes straight to customization, or the
		// dialog is disposed without ever being shown when customization is not allowed.
		if (m_DlgOpType == 0) {
			if (JLbsConstants.DESKTOP_MODE && m_InternalFrame != null) {
				m_InternalFrame.pack();
				// The desktop manager must be registered as "CLI-DESKTOPMANAGER" in the client
				// context. The frame is packed first so its size is known when it is centred on
				// the active desktop.
				ILbsDesktopManager desktopManager = (ILbsDesktopManager) m_ClientCtx.getVariable("CLI-DESKTOPMANAGER");
				java.awt.Dimension sDim = desktopManager.getActiveDesktop().getSize();
				// Example: a 1000x800 desktop and a 600x400 frame give a location of (200, 200).
				int x = (sDim.width - m_InternalFrame.getWidth()) / 2;
				int y = (sDim.height - m_InternalFrame.getHeight()) / 2;
				m_InternalFrame.setLocation(x, y);
				m_InternalFrame.setTitle(getTitle());
				m_InternalFrame.setVisible(true);
				m_InternalFrame.toFront();
			} else if (m_Frame != null) {
				m_Frame.pack();
				m_Frame.centerScreen();
				m_Frame.setTitle(getTitle());
				m_Frame.setVisible(true);
			} else {
				super.show();
			}

		} else {
			if (!JLbsReportRunEnironment.isCanCustomize()) {
				// customization is not allowed, so the dialog is closed
				dispose();
				return;
			}
			customizeReport();
		}
	}

	private JPanel createButtonPanel() {
		JPanel pnlBottom = new JPanel();
		pnlBottom.setLayout(new BorderLayout());

		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

		JPanel pnlLeft = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.LEFT));

		m_BtnPageSetup.setActionCommand("pgsetup");
		m_BtnPageSetup.addActionListener(this);
		m_BtnPageSetup.setIcon(JLbsControlHelper.getImageIcon(this.getClass(), JLbsConstants.DESKTOP_MODE ? "desktoppgsetup.png" : "pgsetup.png"));
		m_BtnPageSetup.setHighlightIcon(JLbsControlHelper.getImageIcon(this.getClass(), "desktoppgsetuphl.png"));
		m_BtnPageSetup.setToolTipText(m_ButtonCaptions[0]);
		pnlLeft.add(m_BtnPageSetup);

		m_BtnSaveUserPrefs.setActionCommand("saveuserprefs");
		m_BtnSaveUserPrefs.addActionListener(this);
		m_BtnSaveUserPrefs.setIcon(JLbsControlHelper.getImageIcon(this.getClass(), JLbsConstants.DESKTOP_MODE ? "desktopsave1.png" : "save.png"));
		m_BtnSaveUserPrefs.setHighlightIcon(JLbsControlHelper.getImageIcon(this.getClass(), "desktopsave1hl.png"));
		m_BtnSaveUserPrefs.setToolTipText(m_ButtonCaptions[3]);
		pnlLeft.add(m_BtnSaveUserPrefs);

		// With no run-context listener the ID stays -1, and the favorites button is still added.
		// It is left out only when the listener reports ID 0.
		int reportID = -1;
		if (m_ExecParams != null && m_ExecParams.getCtxParams() != null && m_ExecParams.getCtxParams().RunContextListener != null) {
			reportID = m_ExecParams.getCtxParams().RunContextListener.getReportID(m_ExecParams.getCtxParams(), null);
		}

		if (reportID != 0) {
			m_BtnAddToFavorites.setActionCommand("addtofavorites");
			m_BtnAddToFavorites.addActionListener(this);
			m_BtnAddToFavorites.setIcon(JLbsControlHelper.getImageIcon(this.getClass(), JLbsConstants.DESKTOP_MODE ? "desktopfavorites.png" : "favorites.png"));
			m_BtnAddToFavorites.setHighlightIcon(JLbsControlHelper.getImageIcon(this.getClass(), "desktopfavoriteshl.png"));
			m_BtnAddToFavorites.setToolTipText(m_ButtonCaptions[4]);

			pnlLeft.add(m_BtnAddToFavorites);
		}

		if (JLbsReportRunEnironment.isCanCustomize() && !m_ManageReports) {
			m_BtnCustomize.setActionCommand("customize");
			m_BtnCustomize.addActionListener(this);
			m_BtnCustomize.setIcon(JLbsControlHelper.getImageIcon(this.getClass(), JLbsConstants.DESKTOP_MODE ? "desktopcustomize.png" : "customize.png"));
			m_BtnCustomize.setHighlightIcon(JLbsControlHelper.getImageIcon(this.getClass(), "desktopcustomizehl.png"));
			m_BtnCustomize.setToolTipText(m_ButtonCaptions[1]);
			pnlLeft.add(m_BtnCustomize);
		}

		JPanel pnlRight = new JPanel();
		pnlRight.setLayout(new GridLayout(1, 2, 4, 4));

		// In manage-reports mode there is no start or save button, only cancel. In parameter-save
		// mode the start button saves parameters instead of running.
		if (!m_ManageReports) {
			JButton btnStart = createButton(m_ForParemeterSave ? getResStr(36) : getResStr(12), m_ForParemeterSave ? "saveParams" : "start");
			pnlRight.add(btnStart);
		}

		JButton btnCancel = createButton(getResStr(13), "cancel");
		pnlRight.add(btnCancel);

		pnlButton.add(pnlRight);

		pnlBottom.add(pnlButton, BorderLayout.EAST);
		pnlBottom.add(pnlLeft, BorderLayout.WEST);

		return pnlBottom;
	}

	class CmbOutputTypeListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {

			if (m_RunParams == null) {
				m_RunParams = new JLbsReportRunParams();
			}
			Object c = e.getSource();
			if (c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem(e.getItem());

				boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
				// Each control is shown only on the SELECTED event for its tag. The DESELECTED
				// event for the old item hides it again, so the deselect-then-select pair leaves
				// only the new item's options visible.
				boolean ok = isSelected && selectedTag == 5;
				m_GrpTextReportOptions.setVisible(ok);

				// When a combo item is deselected, its own tag is passed here too, so tag 7 shows
				// the dot-matrix button even on the deselect event.
				if (selectedTag == 7) {
					m_DotMatrixPrefButton.setVisible(true);
				} else {
					m_DotMatrixPrefButton.setVisible(false);
				}

				showEmailOptions(selectedTag == 8);

				// The output device is written on every event, including DESELECTED, and the
				// following SELECTED event for the new item overwrites it.
				m_RunParams.setOutputDevice(selectedTag);

				boolean isFileOutputSelected = selectedTag == 3 || selectedTag == 2 || selectedTag == 4 || selectedTag == 5 || selectedTag == 6;
				ok = isSelected && isFileOutputSelected;
				m_OpenDocument.setVisible(ok);

				m_isXLS = selectedTag == 6 && isSelected;
				m_ExcelGrpBox.setVisible(m_isXLS);

				boolean isPDFOutputSelected = selectedTag == 4;
				boolean splitOk = isSelected && isPDFOutputSelected;
				m_SplitToFiles.setVisible(splitOk);

				// A split-to-files choice made under PDF (tag 4) is cleared once another output is
				// chosen, so it cannot carry over to a non-PDF run.
				if (m_SplitToFiles.isSelected() && !isPDFOutputSelected) {
					m_SplitToFiles.setSelected(false);
				}

				// Fit-to-page stays allowed only for tags 0 and 1. It is unticked for any other
				// output, but enabling or disabling it happens only while the paper-settings group
				// has tag 2 selected.
				ok = isSelected && (selectedTag == 0 || selectedTag == 1);

				if (!ok) {
					m_ChkFitToPage.setSelected(false);
				}

				if (m_GrpPaperSettings.getSelectedItemTag() == 2) {
					m_ChkFitToPage.setEnabled(ok);
				}
				// For a WF report, file outputs (tags 2 to 6) force "run at" to tag 2 and lock the
				// combo. Other outputs only unlock it and keep the current choice.
				if (isSelected && isWFReport()) {
					if (isFileOutputSelected) {
						m_CmbRunAt.setSelectedItemTag(2);
						m_CmbRunAt.setEnabled(false);
					} else {
						m_CmbRunAt.setEnabled(true);
					}
				}
			}
		}
	}

	class CmbAttachmentTypeListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object c = e.getSource();
			if (c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem(e.getItem());

				// Attachment tags 3 and 6 hide the mail password field and its label. Every other
				// tag shows them.
				if (selectedTag == 3 || selectedTag == 6) {
					m_MailPassword.setVisible(false);
					m_MailPasswordLbl.setVisible(false);
				} else {
					m_MailPassword.setVisible(true);
					m_MailPasswordLbl.setVisible(true);
				}
			}
		}
	}

	class CmbRunAtListener implements ItemListener {

		private boolean m_AllowTimeTab;

		public CmbRunAtListener(boolean allowTimeTab) {
			super();
			m_AllowTimeTab = allowTimeTab;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object c = e.getSource();

			// Only SELECTED events are handled here, so the deselect of the previous item does not
			// remove or add the scheduler tab a second time.
			if (e.getStateChange() == ItemEvent.SELECTED && c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem(e.getItem());

				if (selectedTag == 1) {
					if (m_ManageReports) {
						m_BtnPageSetup.setEnabled(false);
					}
					// The scheduler tab is dropped and nulled for tag 1, so switching back to tag
					// 2 creates a new one and earlier scheduler input is not kept.
					m_TabbedPane.remove(m_SchedulerTab);
					m_SchedulerTab = null;

				} else if (selectedTag == 2) {
					if (m_ManageReports) {
						m_BtnPageSetup.setEnabled(true);
					}
					if (m_AllowTimeTab) {
						if (m_SchedulerTab == null) {
							m_SchedulerTab = new JLbsReportSchedulerDialog(m_ClientCtx);
						}
						// If tag 2 is selected again while the tab already exists, addTab is
						// called again for the same component.
						m_TabbedPane.addTab(m_ClientCtx.getLocalizationService().getItem(90100, 44), m_SchedulerTab);
					}
				}
			}
		}
	}

	private void showEmailOptions(boolean b) {
		if (b) {
			// Adding the e-mail tab also forces "run at" to tag 2, so choosing e-mail output fires
			// CmbRunAtListener, which can add the scheduler tab.
			m_TabbedPane.addTab(getResStr(60), m_EmailTab);
			m_CmbRunAt.setSelectedItemTag(2);
		} else {
			m_TabbedPane.remove(m_EmailTab);
		}
	}
}
