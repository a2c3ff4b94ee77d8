package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsEventRecorderHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsVerticalLayout;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.misc.JLbsReportContainerEdit;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryFactoryException;
import com.eltevan.data.query.QueryParams;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.invoke.SessionReestablishedException;
import com.eltevan.invoke.SessionTimeoutException;
import com.eltevan.recording.JLbsDataPoolItem;
import com.eltevan.recording.JLbsRecordItem;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable,
		ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener,ILbsReportContainerEditListener,ItemListener,TableLayoutConstants,ILbsReportRunLayout {
	/**
	 * Each entry is "caption~tag", separated by "|"; the tags are what setSelectedItemTag uses.
	 */
	public String m_Priority = "Low~1|Normal~2|High~3";
	private JLbsFilterEditGrid m_FilterGrid;
	private JLbsRadioButtonGroup m_GrpPaperSettings;
	private JLbsComboBox m_CmbRunAt;
	private JLbsComboBox m_CmbOutputType;
	private JLbsComboBox m_CmbDateSeparator;
	private JCheckBox m_ChkPrintFilters;
	private JCheckBox m_CloseDialog;
	private JCheckBox m_OpenDocument;
	private JCheckBox m_SplitToFiles;
	private JCheckBox m_TruncateDate;
	private JCheckBox m_NormalDecimalFormat;
	private JCheckBox m_ChkPadToMaxLength; 
	private JLbsTextEdit m_TxtDelimitter;
	private JLbsComboBox m_TxtLineTerm;
	private JLbsComboBox m_TxtEncoding;
	private JLbsComboBox m_TxtDecimalSep;
	private JLbsCheckBoxGroup m_GrpOutputOptions;
	private JLbsComboBox m_CmbPriority;
	private JLbsComboBox m_CmbLanguage;
	private JLbsCheckBoxGroup m_GrpDebugOptions;
	private JLbsPanel m_GrpTextReportOptions;

	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;

	private JLbsComboEdit m_CmbCustomize;
	private JLbsCustomReportListEntry m_SelectedEntry;
	private JLbsReportUserPreference m_UserPref;
	private boolean m_ManageReports = false;
	private final JLbsImageButton m_BtnPageSetup = new JLbsImageButton();
	private boolean m_LoadPrefs = false;
	private String m_PrinterName = null;
	private PrintRequestAttributeSet m_AttributeSet = null;
	private PrintRequestAttributeSet m_SelectedAttributeSet = null;

	private JLbsComboEdit m_CmbContainerPath;

	private String m_SelectedPath;

	JLbsStringList m_ContainerTableList;
	
	private JLbsComboBox m_CmbBoxContainer;

	private JButton m_DotMatrixPrefButton;

	private JCheckBox m_ChkFitToPage;

	private JLbsFilterList filterFilterList(JLbsFilterList filterList,int[] availableFilterIds) {
		// Returns the input list itself when there is nothing to remove, so callers get a new list
		// only when at least one id was given.
		if (filterList==null || availableFilterIds==null || availableFilterIds.length==0) {
			return filterList;
		}
		// Works on a copy so the caller's list is never changed; ids in availableFilterIds are
		// removed from the copy, not kept.
		JLbsFilterList nfl = new JLbsFilterList(filterList);
		for (int n = 0; n < availableFilterIds.length; n++) {
			int id = availableFilterIds[n];
			Object o = nfl.getItemById(id);
			// Ids that are not in the list are skipped without error.
			if (o != null) {
				nfl.remove(o);
			}
		}
		return nfl;
	}

	/**
	 * Every button made here sends its command to this dialog's actionPerformed.
	 */
	private JButton createButton(String aCaption,String anActionCommand) {
		JButton result = new JButton();
		UIHelperUtil.setCaption(result, aCaption);
		result.setActionCommand(anActionCommand);
		result.addActionListener(this);
		return result;
	}
	
	private JButton createImageButton(String aCaption,String anActionCommand,String anIconPath,String anIconHLPath) {
		JLbsImageButton result = new JLbsImageButton();
		result.setIcon(JLbsControlHelper.getImageIcon(getClass(), anIconPath));
		result.setHighlightIcon(JLbsControlHelper.getImageIcon(getClass(), anIconHLPath));
		result.setToolTipText(aCaption);
		result.setActionCommand(anActionCommand);
		result.addActionListener(this);
		return result;
	}
	
	private JPanel createAdvancePanel(JLbsReportPreRunParameters aPreRunParams) {
		JPanel pnlAdvance = new JPanel();
		TableLayout advLayout = new TableLayout(new double[] { 210, -2, 210, -2, FILL }, new double[] { -2, -2, FILL });
		advLayout.setHGap(10);
		advLayout.setVGap(5);
		pnlAdvance.setLayout(advLayout);
		pnlAdvance.setBorder(new EmptyBorder(10, 10, 10, 10));

		m_GrpOutputOptions = new JLbsCheckBoxGroup();
		if (m_ClientCtx != null) {
			m_GrpOutputOptions.setPopupList((JLbsStringList) m_ClientCtx.getVariable(10));
		}

		m_GrpOutputOptions.setText(getResStr(14));
		// Output options are a bit mask: bits 1, 2, 4 and 8 each tick one item, e.g. 5 ticks the
		// first and third.
		int outputOpts = aPreRunParams!=null ? aPreRunParams.getOutputOptions() :0;
		m_GrpOutputOptions.addItem(getResStr(15), 1, (outputOpts & 1)==1);
		m_GrpOutputOptions.addItem(getResStr(16), 2, (outputOpts & 2)==2);
		m_GrpOutputOptions.addItem(getResStr(17), 4, (outputOpts & 4)==4);
		m_GrpOutputOptions.addItem(getResStr(18), 8, (outputOpts & 8)==8);

		m_GrpOutputOptions.setBorder(new JLbsGroupBorder());
		// A context mask, when present, overrides the pre-run defaults set just above.
		if (m_ExecParams != null && m_ExecParams.getCtxParams() != null)
			m_GrpOutputOptions.setSelectedItemMask(m_ExecParams.getCtxParams().OutputOptions);
		m_GrpOutputOptions.setLayout(new JLbsVerticalLayout(5, 2));

		JLbsGroupBox grpThread = new JLbsGroupBox();
		grpThread.setLayout(new FlowLayout(FlowLayout.LEFT, 16, 0));
		grpThread.setText(getResStr(19));
		grpThread.setBorder(new JLbsGroupBorder());

		JLabel lblThread = new JLabel();
		lblThread.setText(getResStr(20));
		grpThread.add(lblThread);
		m_CmbPriority = new JLbsComboBox(new JLbsStringList(m_Priority));
		// Index 1 selects the middle entry of m_Priority, tag 2.
		m_CmbPriority.setSelectedIndex(1);
		grpThread.add(m_CmbPriority);

		m_GrpDebugOptions = new JLbsCheckBoxGroup();
		if (m_ClientCtx != null)
			m_GrpDebugOptions.setPopupList((JLbsStringList) m_ClientCtx.getVariable(10));
		m_GrpDebugOptions.setText(getResStr(21));
		m_GrpDebugOptions.addItem(getResStr(22), 0x01);
		m_GrpDebugOptions.addItem(getResStr(23), 0x02);
		m_GrpDebugOptions.addItem(getResStr(24), 0x04);
		m_GrpDebugOptions.addItem(getResStr(25), 0x08);

		m_GrpDebugOptions.setBorder(new JLbsGroupBorder());
		if (m_ExecParams != null && m_ExecParams.getCtxParams() != null)
			m_GrpDebugOptions.setSelectedItemMask(m_ExecParams.getCtxParams().DebugOptions);

		m_GrpDebugOptions.setLayout(new JLbsVerticalLayout(5, 2));

		
		JLbsGroupBox grpContainer = new JLbsGroupBox();
		grpContainer.setText(getResStr(52));
		grpContainer.setBorder(new JLbsGroupBorder());
		grpContainer.setLayout(new GridLayout(2, 1,4,4));
		
		JLbsReportContainerEdit contEdit = new JLbsReportContainerEdit();
		contEdit.setContEditListener(this);
		m_CmbBoxContainer = new JLbsComboBox();
	
		// Must run before the item listener is added, so filling the combo does not trigger the
		// path-clearing handler.
		fillContainerList();

		m_CmbBoxContainer.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				// Only a choice made from the open popup clears the path; selections set from code
				// leave m_SelectedPath alone.
				if (arg0.getStateChange() == ItemEvent.SELECTED && m_CmbBoxContainer.isPopupVisible()) {

					m_CmbContainerPath.getEditControl().setText("");
					m_SelectedPath ="";
				}

			}
		});
		// Created after the container listener is attached; that listener reads this field only
		// when the popup is open, which happens after construction.
		m_CmbContainerPath = new JLbsComboEdit(contEdit,1);
		m_CmbContainerPath.setPreferredSize(new Dimension(150, 20));
		m_CmbContainerPath.setActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The path dialog gets the table name stored under the selected container's tag,
				// so m_ContainerTableList must be filled in step with m_CmbBoxContainer by
				// fillContainerList.
				JLbsContainerDialog containerDialog = new JLbsContainerDialog(m_ClientCtx, m_SelectedPath,m_ContainerTableList.getValueAtTag(m_CmbBoxContainer.getSelectedItemTag()));
				containerDialog.setContainerPathListener(JLbsReportRunDlg.this);
				containerDialog.showContainer();

			}
		});
		
		
		
		grpContainer.add(m_CmbBoxContainer);
		grpContainer.add(m_CmbContainerPath);

		pnlAdvance.add(m_GrpOutputOptions, getLayoutConstraints(0, 0));
		pnlAdvance.add(m_GrpDebugOptions, getLayoutConstraints(2, 0));
		pnlAdvance.add(grpContainer, getLayoutConstraints(0, 1,1,1));
		pnlAdvance.add(grpThread, getLayoutConstraints(2, 1,3,1));

		// Preferences are applied only after every control on this panel exists, because
		// fromReportUserPrefToDialog writes to the output, debug and priority controls.
		if (m_ManageReports) {
			fromReportUserPrefToDialog();
		}

		return pnlAdvance;
	}

	private void fillContainerList() {

		// Container names come from the server query filtered by the client culture and container
		// type 1; each row gives a name, an id and a table name.
		QueryBusinessObjects recordList = new QueryBusinessObjects();
		boolean status = false;
		try {
			
			QueryParams params = new QueryParams();
			// Assumes m_ClientCtx is set; a null context here throws before the combo is cleared.
			String culture = (String)m_ClientCtx.getVariable("CLI-LANG");
			params.getParameters().put("P_CULTURE", culture);
			params.getEnabledTerms().enable("T_CULTURE");
			params.getParameters().put("P_CONTTYPE", 1);
			params.getEnabledTerms().enable("T_CONTTYPE");

			status = m_ClientCtx.getQueryFactory().select("DCQODocumentContainers", params, recordList, -1);
			// The combo is cleared even when the query fails, leaving it empty rather than stale.
			m_CmbBoxContainer.clearItems();

			if (status) {

				JLbsStringList sList = new JLbsStringList();
				// A blank first entry with tag 0 lets the user pick no container.
				sList.add(" ",0);// Empty item
				m_ContainerTableList = new JLbsStringList();
				for (int i = 0; i < recordList.size(); i++) {
					String containerName;
					QueryBusinessObject qbo = (QueryBusinessObject) recordList.get(i);
					containerName = (String) qbo.getProperties().get("ContainerName");
					// ContainerID is cast to Integer, so a row without that property or with
					// another type fails the whole fill with an unchecked exception.
					sList.add(containerName, ((Integer) qbo.getProperties().get("ContainerID")).intValue());
					m_ContainerTableList.add((String) qbo.getProperties().get("TableName"),((Integer) qbo.getProperties().get("ContainerID")).intValue());

				}
				m_CmbBoxContainer.setItems(sList);

			}
		} catch (QueryFactoryException e) {

			e.printStackTrace();
		} catch (SessionTimeoutException e) {
			e.printStackTrace();
		} catch (SessionReestablishedException e) {
			e.printStackTrace();
		} catch (ConversionNotSupportedException e) {
			e.printStackTrace();
		} catch (ConversionDataLoss e) {
			e.printStackTrace();
		}

	}


	private void fromReportUserPrefToDialog() {
		if (m_UserPref != null) {
			m_AttributeSet = m_UserPref.getAttributeSet();
			m_PrinterName = m_UserPref.getPrinterName();
			// The saved attribute set is copied into the selected one, so later page setup starts
			// from the stored values.
			m_SelectedAttributeSet = JLbsReportUtil.transferPrintAset(m_AttributeSet, m_SelectedAttributeSet);

			m_CmbOutputType.setSelectedItemTag(m_UserPref.getOutputType());

			m_CmbDateSeparator.setSelectedItemTag(m_UserPref.getDateSeparator());
			int selectedTag = m_UserPref.getOutputType();
			// Output types 2 to 6 offer opening the document afterwards; only type 4 offers
			// splitting into files, and type 7 shows the dot matrix settings button.
			boolean ok = selectedTag == 3
					|| selectedTag == 2
					|| selectedTag == 4
					|| selectedTag == 5
					|| selectedTag == 6;
			boolean pdfOk = selectedTag == 4;
			m_OpenDocument.setVisible(ok);
			m_SplitToFiles.setVisible(pdfOk);
			m_DotMatrixPrefButton.setVisible(m_CmbOutputType.getSelectedItemTag()==7);
			m_GrpPaperSettings.setSelectedItemMask(m_UserPref.getGrpPaperSettings());
			m_ChkFitToPage.setSelected(m_UserPref.isChkFitToPage());
			if (m_ChkPrintFilters != null)
				m_ChkPrintFilters.setSelected(m_UserPref.isChkPrintFilters());
			m_CloseDialog.setSelected(m_UserPref.isCloseDialog());
			m_OpenDocument.setSelected(m_UserPref.isOpenDocument());
			m_SplitToFiles.setSelected(m_UserPref.isSplitToFiles());

			m_TruncateDate.setSelected(m_UserPref.isTruncateDate());
			m_NormalDecimalFormat.setSelected(m_UserPref.isNormalDecimalFormat());
			// A stored language of 0 means none was saved, so the current choice is kept.
			if (m_UserPref.getCmbLanguage() != 0)
				m_CmbLanguage.setSelectedItemTag(m_UserPref.getCmbLanguage());
			m_GrpOutputOptions.setSelectedItemMask(m_UserPref.getGrpOutputOptions());
			m_CmbPriority.setSelectedItemTag(m_UserPref.getCmbPriority());
			m_GrpDebugOptions.setSelectedItemMask(m_UserPref.getGrpDebugOptions());
			// Page setup is disabled for run-at value 1 in either case and for value 2 only when
			// m_LoadPrefs is set; otherwise its enabled state is left as it was.
			if (m_UserPref.getGrpReportOutputSettings() == 1 && !m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			} else if (m_UserPref.getGrpReportOutputSettings() == 1 && m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			} else if (m_UserPref.getGrpReportOutputSettings() == 2 && m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			}
			int runAtTag = m_UserPref.getGrpReportOutputSettings();
			// Any stored value other than 1 or 2 falls back to 1.
			if (runAtTag != 1 && runAtTag != 2){
				runAtTag = 1;
			}
			m_CmbRunAt.setSelectedItemTag(runAtTag);
			if (m_SelectedEntry != null) {
				m_CmbCustomize.getEditControl().setText(m_SelectedEntry.toString());
				setDisableCmbTextFieldForAuthUserHasDefaultCust();
			}
			if (m_RunParams != null) {
				m_RunParams.setDotMatrixRunParams(m_UserPref.getDotMatrixRunParams());
			}
			
			if (m_UserPref.getFilterProps()!=null && m_FilterGrid!=null) {
				m_FilterGrid.applyFilterProps(m_UserPref.getFilterProps());
			}
			
			// Text options are applied only while the text options panel is shown, so hidden
			// settings are not overwritten.
			if (m_GrpTextReportOptions!=null && m_GrpTextReportOptions.isVisible() && m_UserPref.getTxtOptions()!=null) {
				m_TxtDelimitter.setText(m_UserPref.getTxtOptions().Delimitter);
				m_ChkPadToMaxLength.setSelected(m_UserPref.getTxtOptions().PadToMaxLenght);
				m_TxtLineTerm.setSelectedIndex(m_UserPref.getTxtOptions().LineTerm);
				m_TxtEncoding.setSelectedItemValue(m_UserPref.getTxtOptions().Encoding);
				m_TxtDecimalSep.setSelectedItemValue(m_UserPref.getTxtOptions().DecimalSeperator);
			}
		}
	}

	/**
	 * Shows the dialog and returns its Result, which is whatever the dialog left there when it
	 * closed.
	 */
	private JLbsDotMatrixRunParams getDotMatrixRunParams(JLbsDotMatrixRunParams aRunParams) {

		JLbsDotMatrixParamsDlg dotMatrixParamsDlg = new JLbsDotMatrixParamsDlg(aRunParams);
		dotMatrixParamsDlg.show();
				
		return dotMatrixParamsDlg.Result;
	}
	
	/**
	 * The action runs later on the Swing event thread, and the outcome is reported through
	 * statusChanged under the same action id: 4 after running, 1 with a message when the command
	 * is empty.
	 */
	public void doActionPerformed(String anActionCommand, int actionID) {
		final String mCommand = anActionCommand;
		final int mActionID = actionID;
		SwingUtilities.invokeLater(new Runnable() {// $LBSEventCode WF_SKIP$ The
													// dispatchEvent has
													// 'actionID'
													// parameter stored in a
													// final variable and when
													// the process finishes,
													// 'statusChanged' event is
													// fired to see the result.
			@Override
			public void run() {
				if (!JLbsStringUtil.isEmpty(mCommand)) {
					ActionEvent evt = new ActionEvent(this, 0, mCommand);
					JLbsReportRunDlg.this.actionPerformed(evt);
					JLbsComponentHelper.statusChanged(4, mActionID, null);
				} else {
					JLbsComponentHelper.statusChanged(1, mActionID,
							"The action command can not be empty!");
				}
			}
		});
	}

	/**
	 * The recorded data is "REPORT_RUN_DLG_ACTION_PERFORMED|" followed by the command, e.g.
	 * "REPORT_RUN_DLG_ACTION_PERFORMED|OK".
	 */
	public void recordActionPerformed(String anActionCommand) {

		StringBuilder dataBuilder = new StringBuilder();
		dataBuilder.append("REPORT_RUN_DLG_ACTION_PERFORMED");
		dataBuilder.append("|");
		dataBuilder.append(anActionCommand);

		JLbsRecordItem recordItem = new JLbsRecordItem(new JLbsDataPoolItem(-1, -1, -1, null, null, null),
				dataBuilder.toString(), false);
		JLbsEventRecorderHelper.addRecordItem(recordItem);
	}

}
