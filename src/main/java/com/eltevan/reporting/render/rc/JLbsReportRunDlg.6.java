package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsTextArea;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.data.objects.BusinessObject;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.ILbsFilterExtraListener;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.filter.JLbsFilterWithPopupBase;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.grid.interfaces.ILbsInplaceEditor;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.message.JLbsMessage;
import com.eltevan.message.JLbsMessageDialogRegistry;
import com.eltevan.message.JLbsMessageUtil;
import com.eltevan.message.JlbsSingleMessage;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.UUID;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener,
		IReportPageFormatUpdated, ILbsLocalizable, ILbsCustomReportListingListener,
		ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener,
		ILbsReportContainerEditListener, ItemListener, TableLayoutConstants, ILbsReportRunLayout {

	public String m_MailCaptions = "To~0|Subject~1|Report defined MailTo list~2|Message~3|Attachemt Type~4|Password~5";
	public String m_AttachmentTypes = "PDF~4|HTML~3|JRD~2|EXCEL~6";
	public String m_TruncateDateStr = "Use Short Date Format on Output";
	public String m_ExcelOptionsStr = "Excel Output Format";
	public String m_NormalDecimalFormatStr = "Use Normal Decimal Format";

	/** Filter container */
	private JLbsFilterEditGrid m_FilterGrid;
	private JCheckBox m_ChkPrintFilters;

	private JCheckBox m_TruncateDate;
	private JCheckBox m_NormalDecimalFormat;

	private JLbsReportPreRunParameters m_PreRunParams;
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;
	private JLbsReportFilterListEntry m_Entry = null;
	private int[] m_HiddenFilters;
	private JLbsReportUserPreference m_UserPref;

	private String m_RepName = null;
	private JLbsLabel m_LabelFilterCode;

	private JLbsTextEdit m_Subject;
	private JLbsTextEdit m_MailTo;
	private JLbsTextArea m_Content;
	private JLbsComboBox m_AttachmentType;
	private JLbsCheckBox m_MailToFromServer;
	private JLabel m_MailPasswordLbl;
	private JLbsPasswordField m_MailPassword;

	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;

	private JPanel mainPanel;
	private JLbsGroupBox m_ExcelGrpBox = new JLbsGroupBox();

	private boolean m_isXLS = false;
	JButton btnSave = new JButton();
	JButton btnLoad = new JButton();
	JButton btnClear = new JButton();

	
	class CmbAttachmentTypeListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object c = e.getSource();
			if (c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem( e.getItem() );
				// Tags 3 and 6 are the HTML and EXCEL entries of m_AttachmentTypes; any other tag,
				// such as PDF (4) or JRD (2), shows the password field again.
				if (selectedTag == 3 || selectedTag == 6) {
					// No password for HTML and Excel attachments
					m_MailPassword.setVisible(false);
					m_MailPasswordLbl.setVisible(false);
				} else {
					m_MailPassword.setVisible(true);
					m_MailPasswordLbl.setVisible(true);
				}
			}
		}
	}

	private JLbsGroupBox createExcelOptionsGroup() {
		
		TableLayout excOptLayout = new TableLayout(new double[]{-2D},new double[]{-2D});
		excOptLayout.setHGap(5);
		excOptLayout.setVGap(5);
		// An extra 14-pixel row at index 1 separates the two check boxes in the Excel group.
		excOptLayout.insertRow(1, 14D);
		m_ExcelGrpBox.setBorder(new JLbsGroupBorder());
		m_ExcelGrpBox.setLayout(excOptLayout);
		m_ExcelGrpBox.setText(m_ExcelOptionsStr);
		
		m_TruncateDate = new JCheckBox();
		UIHelperUtil.setCaption(m_TruncateDate, m_TruncateDateStr);
		m_TruncateDate.setVisible(true);
		
		m_NormalDecimalFormat = new JCheckBox();
		UIHelperUtil.setCaption(m_NormalDecimalFormat, m_NormalDecimalFormatStr);
		m_NormalDecimalFormat.setVisible(true);
		
		m_ExcelGrpBox.add(m_TruncateDate, getLayoutConstraints(0, 0));
		m_ExcelGrpBox.add(m_NormalDecimalFormat, getLayoutConstraints(0, 1));
		
		// The Excel options stay hidden unless the output is XLS.
		m_ExcelGrpBox.setVisible(m_isXLS);
		
		return m_ExcelGrpBox;
	}
	

	private void loadFilterValues(JLbsFilterList list,
			JLbsFilterValueInfo[] values) {
		// Each value is matched to a filter by its ID; a null list or value array leaves all
		// filters unchanged.
		if (values == null || list == null) {
			return;
		}

		JLbsFilterValueInfo value = null;
		JLbsFilterBase filter = null;
		for (int idx = 0; idx < values.length; idx++) {
			value = values[idx];
			filter = (JLbsFilterBase) list.getItemById(value.getID());
			JLbsFilterSerializer.writeFilterValue(value, filter);
		}
	}

	private JLbsGroupBox createFiltersPanel(JLbsFilterList list,
			JLbsFilterValueInfo[] values, boolean addButtons) {
		JLbsGroupBox pnlFilter = new JLbsGroupBox();

		pnlFilter.setBorder(new JLbsGroupBorder());
		pnlFilter.setText(getResStr(2));
		
		// Extra listeners are attached before hidden filters are removed, so hidden filters get
		// them too.
		addExtraListenerToFilters(list);
		
		pnlFilter.setLayout(new BorderLayout());
		
		// Discard hidden filters
		if (m_HiddenFilters != null)
			list = filterFilterList(list, m_HiddenFilters);

		removeLabelFilter(list);

		// Load given filter values
		loadFilterValues(list, values);

		m_FilterGrid = new JLbsFilterEditGrid(list);
		// Each grid gets a fresh upper-case random UUID as its pane id, so two dialogs never share
		// one.
		m_FilterGrid.setPaneUID(UUID.randomUUID().toString().toUpperCase());
		// The grid has already been built from the possibly null list; the empty list stands in
		// only for the size checks below.
		if (list == null) {
			list = new JLbsFilterList();
		}
		if (list.size() == 0) {
			m_FilterGrid.setVisible(false);
		}
		m_FilterGrid.setPreferredSize(new Dimension(580, 250));
		m_FilterGrid.setCultureInfo(JLbsReportingParams.getCulture());
		m_FilterGrid.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				// Fires only when Ctrl is the sole modifier; key code 114 is F3, so Ctrl+F3 opens
				// the report info dialog and the key event is consumed.
				if (e.getModifiers() == KeyEvent.CTRL_MASK) {
					int icode = e.getKeyCode();
					switch (icode) {
					case 114: {
						showInfoDialog();
						e.consume();
					}
						;
						break;
					}
				}
			}
		});
		pnlFilter.add(m_FilterGrid, BorderLayout.CENTER);
		if (addButtons) {
			// Filter buttons
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			btnSave = createImageButton(getResStr(26), "saveFilter",
					JLbsConstants.DESKTOP_MODE ? "desktopsave.png" : "save.png",
					"desktopsavehl.png");
			btnLoad = createImageButton(getResStr(27), "loadFilter",
					JLbsConstants.DESKTOP_MODE ? "desktopopen.png" : "open.png",
					"desktopopenhl.png");
			btnClear = createImageButton(getResStr(46), "clearFilter",
					JLbsConstants.DESKTOP_MODE ? "desktopclear.png"
							: "clear.png", "desktopclearhl.png");

			btnPanel.add(btnSave);
			btnPanel.add(btnLoad);
			btnPanel.add(btnClear);

			m_ChkPrintFilters = new JCheckBox();
			UIHelperUtil.setCaption(m_ChkPrintFilters, getResStr(11));

			if (m_ExecParams != null && m_ExecParams.getCtxParams() != null) {
				m_ChkPrintFilters.setSelected(m_ExecParams.getCtxParams().PrintFilters);
			}

			btnPanel.add(m_ChkPrintFilters);
			m_LabelFilterCode = new JLbsLabel();
			btnPanel.add(m_LabelFilterCode);

			pnlFilter.add(btnPanel, BorderLayout.NORTH);

			if (list.size() == 0) {
				btnSave.setEnabled(false);
				btnLoad.setEnabled(false);
				btnClear.setEnabled(false);
				m_ChkPrintFilters.setEnabled(false);
				m_LabelFilterCode.setVisible(false);
			}
		}

		// A tag of 0 is used when there is no customized report entry; it selects which saved
		// filter applyFilters loads.
		int tag = 0;

		if (m_PreRunParams != null && m_PreRunParams.getCustReportEntry() != null) {
			tag = m_PreRunParams.getCustReportEntry().LRef;
		}

		applyFilters(m_FilterGrid, tag);
		m_FilterGrid.setCellEditValueListener(new IGridCellEditValueListener() {
			@Override
			public void cellValueChanged(CellValueEvent e) {

			}

			@Override
			public void setCellValue(CellValueEvent e) {
				if (e.getSource() instanceof JLbsFilterEditGrid) {
					ILbsInplaceEditor inplaceEditor = ((JLbsFilterEditGrid) e
							.getSource()).getInplaceEdit();
					if (inplaceEditor != null)
						inplaceEditor.updateContents(e.Value);
				}
			}
		});
		return pnlFilter;
	}

	/**
	 * Builds a debug message holding the report name and, when set, the contract instance id;
	 * nothing is shown when the report name is empty.
	 */
	private void showInfoDialog() {
		if (m_ExecParams == null) {
			return;
		}

		String contractId = null;
		String report = m_ExecParams.getRepName();

		if (m_ExecParams.getCtxParams() != null) {
			contractId = m_ExecParams.getCtxParams().getContractInstanceId();
		}

		if (!JLbsStringUtil.isEmpty(report)) {
			String value = "Report Name : " + report + "\r\n"
					+ ((!StringUtil.isEmpty(contractId)) ? "Contract : "
							+ contractId : "");

			JLbsMessage message = new JlbsSingleMessage("DebugMessage", "XUI",
					2, null,
					1, 1);
			message.setDefaultMessage(value);

			JLbsMessageUtil.showMessageDialog(
					JLbsMessageDialogRegistry.getSwingDialog(),
					m_ClientCtx.getLocalizationService(), message, null, null,
					null);
		}
	}

	private void addExtraListenerToFilters(JLbsFilterList list) {
		if (m_ClientCtx == null)
			return;
		final Object o = m_ClientCtx
				.getVariable("CLI-FILTER-EXTRA-LISTENER");
		if (o instanceof ILbsFilterExtraListener) {
			// Only filters derived from JLbsFilterWithPopupBase can take the extra listener; other
			// filter types are skipped.
			for (int i = 0; i < list.size(); i++) {
				ILbsFilterExtraListener extraListener = (ILbsFilterExtraListener) o;
				JLbsFilterBase filter = list.getFilter(i);
				if (filter instanceof JLbsFilterWithPopupBase) {
					((JLbsFilterWithPopupBase) filter)
							.setExtraListener(extraListener);
					// When the extra listener is installed on a string filter, its edit length is
					// also reset to 0.
					if (filter instanceof JLbsFilterString) {
						((JLbsFilterString) filter).setEditLength(0);
					}
				}
			}
		}
	}

	private JPanel createEmailPanel(JLbsReportExecParams execParams) {
		JPanel pnlEmail = new JPanel();
		pnlEmail.setLayout(new BorderLayout());

		JPanel pnlTop = new JPanel();

		TableLayout layout = new TableLayout(new double[] {
				TableLayout.PREFERRED, TableLayout.FILL }, new double[] {
				TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, });
		layout.setHGap(5);
		layout.setVGap(2);
		pnlTop.setLayout(layout);
		pnlTop.setBorder(new EmptyBorder(2, 4, 4, 2));

		JLbsStringList list = new JLbsStringList(m_MailCaptions);

		// Captions are looked up by the tag after each "~" in m_MailCaptions, so these tags must
		// match that string, for example tag 5 is "Password".
		pnlTop.add(new JLabel(list.getValueAtTag(0)), new TableLayoutConstraints(0, 0));
		m_MailTo = new JLbsTextEdit();
		pnlTop.add(m_MailTo, new TableLayoutConstraints(1, 0));
		m_Subject = new JLbsTextEdit();

		pnlTop.add(new JLabel(list.getValueAtTag(1)), new TableLayoutConstraints(0, 1));
		pnlTop.add(m_Subject, new TableLayoutConstraints(1, 1));

		m_MailToFromServer = new JLbsCheckBox();
		
		m_MailToFromServer.setText(list.getValueAtTag(2));
		m_MailToFromServer.addItemListener(this);
		if (execParams != null) {
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			if (ctxParams != null) {
				m_MailToFromServer.setSelected(ctxParams.MailToFromServer);
			}
		}
		pnlTop.add(m_MailToFromServer, new TableLayoutConstraints(1, 2));
		
		m_AttachmentType = new JLbsComboBox(new JLbsStringList(
				m_AttachmentTypes));
		m_AttachmentType.addItemListener(new CmbAttachmentTypeListener());
		pnlTop.add(new JLabel(list.getValueAtTag(4)), new TableLayoutConstraints(0, 3));
		// Selecting tag 4 (PDF) fires CmbAttachmentTypeListener, so the password field and label
		// must already be created before this call once the listener is attached; here they are
		// created afterwards.
		m_AttachmentType.setSelectedItemTag(4);
		pnlTop.add(m_AttachmentType, new TableLayoutConstraints(1, 3));
		
		m_MailPassword = new JLbsPasswordField();
		m_MailPasswordLbl = new JLabel(list.getValueAtTag(5));
		pnlTop.add(m_MailPasswordLbl, new TableLayoutConstraints(0, 4));
		pnlTop.add(m_MailPassword, new TableLayoutConstraints(1, 4));
		
		m_Content = new JLbsTextArea();
		Border border = new LineBorder(Color.BLACK, 1, true);
		m_Content.setBorder(border);
		m_Content.setSize(new Dimension(300, 300));

		pnlEmail.add(pnlTop, BorderLayout.NORTH);
		pnlEmail.add(m_Content, BorderLayout.CENTER);

		return pnlEmail;
	}

	/**
	 * Shows the filter code in square brackets and adds "*" only when it is the default filter and
	 * the code is not empty, for example "[MYFILTER*]".
	 */
	private void setFilterText(String filterCode, int defaultFilter) {
		if (m_LabelFilterCode == null) {
			return;
		}
		String defaultFilterStr = "";
		if (defaultFilter == 1 && !StringUtil.isEmpty(filterCode)) {
			defaultFilterStr = "*";
		}
		m_LabelFilterCode.setText(m_Captions[53] + " : ["
				+ filterCode + defaultFilterStr + "]");
	}

	/**
	 * Returns null instead of throwing when the member is missing or cannot be read, so callers
	 * must handle null.
	 */
	private Object getValue(Object obj, String prop) {
		if (obj == null || StringUtil.isEmpty(prop)) {
			return null;
		}
		try {
			return ObjectValueManager.getMemberValue(obj, prop);
		} catch (Exception e) {
			return null;
		}
	}

	private void applyFilters(JLbsFilterEditGrid fGrid, int tag) {
		String filterCode = "";
		String filterDesc = "";
		byte[] filterData = null;
		JLbsFilterList filters = null;

		try {
			m_Entry = new JLbsReportFilterListEntry();
			String key = m_RepName;
			int companyNr = getCompanyNr(m_ClientCtx);
			Object obj = ClientReportingServices.getSavedFilterExtended(
					m_ClientCtx, key, 0, tag, companyNr);
			filterData = (byte[]) getValue(obj, "FilterData");
			filterCode = (String) getValue(obj, "Code");
			filterDesc = (String) getValue(obj, "Description");
			// Unboxing throws NullPointerException when the saved filter is missing or has no
			// DefaultValue; the catch below then returns before hidden rows are pruned or saved
			// values are applied.
			int filterDefault = (Integer) getValue(obj, "DefaultValue");
			if (filterCode == null) {
				filterCode = "";
			}
			setFilterText(filterCode, 1);
			m_Entry.Default = filterDefault;
			m_Entry.Name = filterCode;
			m_Entry.Description = filterDesc;

		} catch (Exception e) {
			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL > 4) {
				System.out.println("Can not load filter: " + e.getMessage());
			}
			return;
		}
		filters = fGrid.getFilterList();

		// Hidden rows are pruned here only when no hidden-filter indexes were given; otherwise
		// createFiltersPanel has already cut the list with filterFilterList.
		if (m_HiddenFilters == null && filters != null) {
			// Remove all hidden filters
			for (int i = 0; i < filters.size(); i++) {
				// Removing a row shifts later rows down one index, so i is stepped back to
				// re-check the same index; grid rows and filter list must be removed together to
				// stay aligned.
				if (filters.get(i).isHiddenFilter()) {
					fGrid.getRows().remove(i);
					filters.remove(i);
					i--;
				}
			}
		}
		// Saved values are applied after pruning, so they land only on the filters still shown in
		// the grid.
		if (filterData != null && filters != null) {
			JLbsFilterSerializer.deserializeFilterValues(filters, filterData);
		}
		// User preference properties are applied last, after the saved filter values, followed by
		// a single row list refresh.
		if (m_UserPref != null && m_UserPref.getFilterProps() != null) {
			fGrid.applyFilterProps(m_UserPref.getFilterProps());
		}
		fGrid.rowListChanged();
	}

	/**
	 * Firm may be stored either as a plain Integer or as a business object with an Nr property; -1
	 * means the company number could not be found.
	 */
	private int getCompanyNr(IClientContext context) {
		// The context must not be null here; applyFilters passes m_ClientCtx unchecked and any
		// exception ends up in its catch block.
		UserInfo userInfo = context.getUserInfo();
		if (userInfo == null) {
			return -1;
		}
		Object objParams = userInfo.Parameters;
		if (objParams == null) {
			return -1;
		}

		try {
			Object objVal = ObjectValueManager.getMemberValue(objParams,
					"Firm");
			if (objVal instanceof Integer) {
				return (Integer) objVal;
			} else if (objVal instanceof BusinessObject) {
				Object companyNr = ((BusinessObject) objVal)
						.getPropertyByName("Nr");
				if (companyNr instanceof Integer) {
					return (Integer) companyNr;
				} else {
					return -1;
				}
			}
		} catch (Exception e) {
			return -1;
		}

		return -1;
	}

	/**
	 * A missing login info entry, a missing flag, or any lookup failure counts as not a super
	 * user.
	 */
	private boolean isSuperUser() {
		if (m_ClientCtx == null) {
			return false;
		}
		try {
			Object userLoginInfo = m_ClientCtx
					.getVariable("UserLoginInfo");

			Boolean superUser = (Boolean) ObjectValueManager.getMemberValue(
					userLoginInfo, "SuperUser");
			if (superUser == null) {
				return false;
			} else {
				return superUser;
			}

		} catch (Exception e) {
			if (JLbsConstants.DEBUG) {
				System.out.println(e.getLocalizedMessage());
			}
		}
		return false;
	}

	/**
	 * Going modal puts the main panel back as this dialog's content pane and drops the frame
	 * references, so the dialog no longer renders inside a frame.
	 */
	@Override
	public void setModal(boolean modal) {
		if (modal) {
			setContentPane(this.mainPanel);
			m_Frame = null;
			m_InternalFrame = null;
		}
		super.setModal(modal);
	}
}
