package com.eltevan.reporting.render.rc;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.misc.JLbsTransferWaitDlg;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.customization.report.customize.dotmatrix.DotMatrixDesignerSettings;
import com.eltevan.filter.ILbsFilterInitialize;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterDateRange;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterNumericRange;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterStringRange;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.filter.JLbsFilterTimeRange;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable,
        ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener,
        ILbsReportContainerEditListener, ItemListener, TableLayoutConstants , ILbsReportRunLayout

{
	private final JTabbedPane m_TabbedPane;
	private JLbsGroupBox m_PnlOutputStyle;
	private JLbsFilterEditGrid m_FilterGrid;
	private JLbsComboBox m_CmbOutputStyle;
	private JLbsCheckBoxGroup m_GrpOutputOptions;

	private JLbsComboBox m_CmbLanguage;
    private JPanel m_GeneralPanel;
    private int m_AccessCount = 0;

    private JLbsReportPreRunParameters m_PreRunParams;
    private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
    private JLbsReportExecParams m_ExecParams;
    private IClientContext m_ClientCtx;
    private JLbsComboEdit m_CmbCustomize;
    private JLbsCustomReportListEntry m_SelectedEntry;

    private JLbsReportFilterListEntry m_Entry = null;
    private int[] m_HiddenFilters;
    private int m_DlgOpType;


    private JPanel m_PnlLblProps = null;
	private JLbsNumericEdit m_RowGap = null;
	private JLbsNumericEdit m_ColumnGap = null;
	private JLbsNumericEdit m_ColumnCount = null;
	private JLbsNumericEdit m_RowCount = null;
    private JLbsNumericEdit m_HeaderGap = null;
    private JLbsNumericEdit m_FooterGap = null;
    private JLbsReportUserPreference m_UserPref;
    private String m_RepName = null;

    private JCheckBox m_ChkPrintFilters;
    private JLbsLabel m_LabelFilterCode;
    private JLbsInternalFrame m_InternalFrame;
    private JLbsFrame m_Frame;
    JButton btnSave = new JButton();
    JButton btnLoad = new JButton();
    JButton btnClear = new JButton();
    

	public String[] m_ButtonCaptions = {
			"Page Setup", "Customize Report", "Select Filter", "Save Startup Template Settings", "Add To Favorites"
	};
	public String[] m_Messages =
	{
		"Transfering the customization list from the server ...",
		"Unable to retrieve the customization listing!",
		"Unable to process the report request!",
		"Transfering filter list from server...",
		"Reset filter values based on design?"
	};

    /**
     * This builds the per-customization dot matrix table to store with the user preference. The
     * current run params win over the preference's own params.
     */
    private Map<Integer, JLbsDotMatrixRunParams> prepareDotMartixParamsTable()
    {
        if(m_SelectedEntry != null)
        {
            JLbsDotMatrixRunParams dotMatrixParams = null;
            if(m_RunParams != null && m_RunParams.getDotMatrixRunParams() != null)
                dotMatrixParams = (JLbsDotMatrixRunParams)m_RunParams.getDotMatrixRunParams();
            else
                dotMatrixParams = m_UserPref.getDotMatrixRunParams();
            if(dotMatrixParams != null){
                Map<Integer, JLbsDotMatrixRunParams> paramTable = null;
                paramTable = m_UserPref.getDotMatrixParamsTable();
                if(paramTable == null){
                    paramTable = new HashMap<Integer, JLbsDotMatrixRunParams>();
                }
                // The entry is keyed by the selected customization's LRef, so any earlier params
                // for the same customization are replaced.
                paramTable.put(new Integer(m_SelectedEntry.LRef), dotMatrixParams);
                return  paramTable;
            }
        }
        return null;
    }

    
    private String getSelectedLanguage() {
		int lang = m_CmbLanguage.getSelectedItemTag();
		return JLbsCultureInfoBase.getLanguagePrefix(lang);
	}

    @Override
	public void customizationCleared()
	{
		m_SelectedEntry = null;

	}

	@Override
	public void reportSelected(Object sender, JLbsCustomReportListEntry entry, Object context, boolean preview) {
		m_CmbCustomize.setEnabled(!preview);
		setDisableCmbTextFieldForAuthUserHasDefaultCust();
		setEnabled(true);
		if (m_Frame != null) {
			m_Frame.setEnabled(true);
        }
        if(entry != null){
            m_CmbCustomize.getEditControl().setText(entry.toString());
            m_CmbCustomize.getEditControl().setToolTipText(entry.toString());
        }

        loadCustomFilters(entry);
		// m_SelectedEntry must still hold the previous entry while loadCustomFilters runs, because
		// that method uses it to decide whether to ask about resetting filters. Assigning it
		// earlier would suppress the question.
		m_SelectedEntry = entry;
		if (entry != null) {
			JLbsReportUserPreference usrPref = getUserPreference(m_RepName, -1, -99, entry.getLRef());
			if (usrPref != null) {
				// A non-positive reference is normalised to 0, so later code sees either a real
				// preference reference or 0.
				int lRef = usrPref.getLRef() > 0 ? usrPref.getLRef() : 0;
				m_UserPref = usrPref;
				m_UserPref.setLRef(lRef);
                boolean dotMatrixPrefSet = false;
                // A dot matrix setting the user saved for this customization takes precedence. The
                // designer settings stored on the entry are used only when the table has no value
                // under entry.LRef.
                if(m_UserPref.getDotMatrixParamsTable() != null){
                    JLbsDotMatrixRunParams dotMatrixParams = ((JLbsDotMatrixRunParams)m_UserPref.getDotMatrixParamsTable().get(entry.LRef));
                    if(dotMatrixParams != null){
                        m_UserPref.setDotMatrixRunParams(dotMatrixParams);
                        dotMatrixPrefSet = true;
                    }
                }
                if(entry != null && !dotMatrixPrefSet){
                    Object param = entry.getParameter("ReportDotMatrixSettings");
                    if(param instanceof DotMatrixDesignerSettings){
                        DotMatrixDesignerSettings settings = (DotMatrixDesignerSettings)param;
                        LbsDotMatrixJobParams jParams = new LbsDotMatrixJobParams();
                        jParams.Columns = settings.getColCount();
                        jParams.Pitch = settings.getCharsPerInch();
                        jParams.Rows = settings.getRowCount();
                        // Columns and rows are set both in the job params and on the run params
                        // wrapper, so both stay in step with the designer settings.
                        JLbsDotMatrixRunParams dotMatrixParams = new JLbsDotMatrixRunParams(jParams, "");
                        dotMatrixParams.setCols(settings.getColCount());
                        dotMatrixParams.setRows(settings.getRowCount());
                        m_UserPref.setDotMatrixRunParams(dotMatrixParams);
                    }
                }
                applyUserPreference();
			}
		}
		if (entry != null)
			applyFilters(m_FilterGrid, entry.LRef);
		// Extra listeners are attached to whatever list the grid now holds, even when entry is
		// null.
		addExtraListenerToFilters(m_FilterGrid.getFilterList());
		// Op type 2 closes the dialog right after the selection has been applied, without showing
		// it. Every other op type brings the dialog to the front.
		if (m_DlgOpType == 2) {
			dispose();
        } else {
            if (JLbsConstants.DESKTOP_MODE) {
				try {
					if (m_InternalFrame != null) {
						m_InternalFrame.setVisible(true);
						m_InternalFrame.toFront();
						m_InternalFrame.setSelected(true);
					}
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
            } else if (m_Frame != null) {
                m_Frame.setVisible(true);
            } else
                show();
            if (m_CmbCustomize.isEnabled()) 
				m_CmbCustomize.requestFocus();
		}

        if (entry != null && entry.getParameter("PrintFooterAtEndOfPage") != null)
		{
            boolean x = ((Boolean)entry.getParameter("PrintFooterAtEndOfPage")).booleanValue();
            // Bit 2 of the output option mask is the print footer at end of page option. Setting
            // it is ORed into the existing mask so the other options are kept.
            if(x)
                m_GrpOutputOptions.setSelectedItemMask(m_GrpOutputOptions.getSelectedItemMask() | 2);
            else
                m_GrpOutputOptions.setItemDeselectedByTag(2);
		}
		if (entry != null && entry.getParameter("ReportLabelPrintProperties") instanceof JLbsLabelPrintProperties)
		{
			JLbsLabelPrintProperties props = (JLbsLabelPrintProperties) entry.getParameter("ReportLabelPrintProperties");
			if (m_CmbOutputStyle != null)
			{
				// The output style panel may already be on the general panel from an earlier
				// selection. The scan stops it and the label properties tab from being added
				// twice.
				Component comps[] = m_GeneralPanel.getComponents();
				boolean alreadyAdded=false;
				for (int i = 0; i < comps.length; i++)
				{
					if (comps[i]==m_PnlOutputStyle){
						alreadyAdded = true;
				        break;
			        }
		        }
				if (!alreadyAdded)
				{
					m_GeneralPanel.add(m_PnlOutputStyle, getLayoutConstraints(1, 1));
					if (m_TabbedPane != null)
						m_TabbedPane.add(getResStr(28),m_PnlLblProps);
		        }
				// Label reports force output style tag 2 and lock the combo box, so the user
				// cannot pick another style while label properties apply.
				m_CmbOutputStyle.setSelectedItemTag(2);
		        m_CmbOutputStyle.setEnabled(false);
				m_RowGap.setNumber(Double.valueOf(props.getRowGap()));
				m_ColumnGap.setNumber(Double.valueOf(props.getColumnGap()));
				m_ColumnCount.setNumber(Double.valueOf(props.getColCount()));
				m_RowCount.setNumber(Double.valueOf(props.getRowCount()));
				m_HeaderGap.setNumber(Double.valueOf(props.getHeaderGap()));
				m_FooterGap.setNumber(Double.valueOf(props.getFooterGap()));
            } else {
				// On the first label report the output style components do not exist yet, so they
				// are created with style 2 and the label panel is built from props.
				createOutputStyleComponents(2);
				m_GeneralPanel.add(m_PnlOutputStyle, getLayoutConstraints(1, 1));
		        createLabelPropertiesPanel(props);
		        if(m_TabbedPane != null)
			        m_TabbedPane.add(getResStr(28),m_PnlLblProps);
	        }
        } else {
			// When the report is not a label report, the output style panel and the label tab are
			// removed if they were ever created. If m_CmbOutputStyle is null, nothing was added,
			// so there is nothing to remove.
			if (m_CmbOutputStyle != null)
			{
				m_GeneralPanel.remove(m_PnlOutputStyle);
				m_TabbedPane.remove(m_PnlLblProps);
			}
		}

	}
        
	@Override
	public void reportDeleted(Object sender, int entryRef) {
		if(m_UserPref != null && m_UserPref.getDotMatrixParamsTable() != null)
            m_UserPref.getDotMatrixParamsTable().remove(entryRef);
	}

	/**
	 * The report's init context may fill in filter values. Any exception it throws is ignored, so
	 * a failing initializer leaves the list as it was.
	 */
	private void reInitializeFilters(JLbsFilterList filterList) {
		if (filterList != null && m_ExecParams != null) {
			Object initCtx = m_ExecParams.getInitCtx();
			if (initCtx instanceof ILbsFilterInitialize) {
				 
				try {
					ILbsFilterInitialize initFilter = (ILbsFilterInitialize) initCtx;
					initFilter.initializeFilterList(filterList, m_ExecParams.getReportParams(),
							m_ExecParams.getCtxParams());
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * This fetches the selected customization's filters from the server and prepares them for the
	 * grid. Any failure is only logged at log level above 4, and the grid keeps its previous list.
	 */
	private void loadCustomFilters(JLbsCustomReportListEntry entry) {
		if (entry != null) {
			 
			try {
                JLbsFilterList fltList = ClientReportingServices.getReportFilterList(m_ClientCtx,
						m_ExecParams.getRepName(), null, entry.LRef);
                // The reset question is asked only when a customization was already selected,
                // which means the grid holds filter values the user may have edited. On the first
                // selection the list fetched from the server is used without asking.
                if(m_SelectedEntry != null && !m_InternalFrame.isClosed()){
					int dlgResult = ILbsOptionPane.showConfirmDialog(null, m_Messages[4],null,0,2);
					// keep the current filter values when the reset is declined or the dialog is closed
					if(dlgResult == 1 || dlgResult == -1)
					{
						fltList = m_FilterGrid.getFilterList();
					}
                }
				if (fltList != null) {
					ILocalizationServices lclService = JLbsLocalizer.getReportingLocalizationService();
					fltList = filterFilterList(fltList, m_HiddenFilters);
                    // With an empty list, the grid, the save, load and clear buttons, the print
                    // filters check box and the filter code label are all disabled or hidden
                    // together.
                    if (fltList.size() != 0){
                        m_FilterGrid.setVisible(true);
                        btnSave.setEnabled(true);
                        btnLoad.setEnabled(true);
                        btnClear.setEnabled(true);
                        m_ChkPrintFilters.setEnabled(true);
                        m_LabelFilterCode.setVisible(true);
                    }
                    else {
                        m_FilterGrid.setVisible(false);
                        btnSave.setEnabled(false);
                        btnLoad.setEnabled(false);
                        btnClear.setEnabled(false);
                        m_ChkPrintFilters.setEnabled(false);
                        m_LabelFilterCode.setVisible(false);  
                    }
                    // The order matters. Label filters are dropped first, then the remaining
                    // filters are localized and initialized, and default values go last, so the
                    // defaults override values set by the initializer.
                    removeLabelFilter(fltList);
					JLbsReportDefinition.localizeReportFilters(fltList, lclService,
							m_ExecParams.getLanguage(), m_PreRunParams.getResourceGroup());
					reInitializeFilters(fltList);
					loadDefaultValues(fltList);
					m_FilterGrid.setFilterList(fltList);
					if (m_PreRunParams != null) {
						m_PreRunParams.setFilterList(m_FilterGrid.getFilterList());
					}
					if (m_UserPref.getFilterProps() != null) {
						m_FilterGrid.applyFilterProps(m_UserPref.getFilterProps());
					}
					// Loading a new list resets the access count and clears the filter text.
					m_AccessCount = 0;
					setFilterText("", 0);
				}
			} catch (Exception e) {
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("loadCustomFilters: " + e);
			}
		}
	}

    /**
     * Filters whose data field ends in "LabelsValue" are never shown in the grid.
     */
    private void removeLabelFilter(JLbsFilterList fltList) {
       try{
            Iterator iterator = fltList.iterator();
            while(iterator.hasNext()){
                JLbsFilterBase base = (JLbsFilterBase)iterator.next();
                if(base.getDataField().endsWith("LabelsValue"))
                    iterator.remove();
            }
       }catch(Exception e){
           if(JLbsConstants.DEBUG)
              System.out.println(e.getMessage());
       }
    }

    /**
     * A range filter with a default start and no default end is marked grouped, so it acts on the
     * single value. Without a default start, the filter is left untouched.
     */
    private void loadDefaultValues(JLbsFilterList fltList) {
		if (fltList == null)
			return;
		for (int i = 0; i < fltList.size(); i++) {
			// Range types are tested before their single-value counterparts. This order matters if
			// a range class extends the single one, because the range branch would otherwise never
			// be reached.
			if (fltList.get(i) instanceof JLbsFilterStringRange) {
				JLbsFilterStringRange flt = (JLbsFilterStringRange) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
					if (flt.getDefaultValueEnd() != null)
						flt.setValueEnd(flt.getDefaultValueEnd());
					else
						flt.setGrouped(true);
				}
			} else if (fltList.get(i) instanceof JLbsFilterString) {
				JLbsFilterString flt = (JLbsFilterString) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
				}
			} else if (fltList.get(i) instanceof JLbsFilterNumericRange) {
				JLbsFilterNumericRange flt = (JLbsFilterNumericRange) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
					if (flt.getDefaultValueEnd() != null)
						flt.setValueEnd(flt.getDefaultValueEnd());
					else
						flt.setGrouped(true);
				}
			} else if (fltList.get(i) instanceof JLbsFilterNumeric) {
				JLbsFilterNumeric flt = (JLbsFilterNumeric) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
				}
			} else if (fltList.get(i) instanceof JLbsFilterDateRange) {
				JLbsFilterDateRange flt = (JLbsFilterDateRange) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
					if (flt.getDefaultValueEnd() != null)
						flt.setValueEnd(flt.getDefaultValueEnd());
					else
						flt.setGrouped(true);
				}
			} else if (fltList.get(i) instanceof JLbsFilterDate) {
				JLbsFilterDate flt = (JLbsFilterDate) fltList.get(i);
				if (flt.getDefaultValue() != null) {
					flt.setValue(flt.getDefaultValue());
				}
			} else if (fltList.get(i) instanceof JLbsFilterTimeRange) {
				// Time filters test for a null time instead of null, because their default values
				// are objects rather than references that may be null.
				JLbsFilterTimeRange flt = (JLbsFilterTimeRange) fltList.get(i);
				if (!flt.getDefaultValue()._isNullTime()) {
					flt.setValue(flt.getDefaultValue());
					if (!flt.getDefaultValueEnd()._isNullTime())
						flt.setValueEnd(flt.getDefaultValueEnd());
					else
						flt.setGrouped(true);
				}
			} else if (fltList.get(i) instanceof JLbsFilterTime) {
				JLbsFilterTime flt = (JLbsFilterTime) fltList.get(i);
				if (!flt.getDefaultValue()._isNullTime()) {
					flt.setValue(flt.getDefaultValue());
				}
			}
		}
	}

    private void saveReportParams(JLbsReportRunParams runParams) {
		ILbsReportRunDlgListener listener = getDialogListener();
		// Without a dialog listener, nothing is saved.
		if (listener == null)
			return;
		JLbsFilterList list = m_FilterGrid.getFilterList();
		// The grid leaves editor mode before the values are serialized, so an edit still in
		// progress is included in the saved parameters.
		m_FilterGrid.setEditorMode(false);
		listener.saveParametersRequested(runParams, list, JLbsFilterSerializer.serializeFilterValues(list));
	}

	private void runFilterButtonAction(boolean save) {
		if (save) {
			saveFilters(m_Entry, true);
		} else {
			try {
                JLbsTransferWaitDlg dlg = new JLbsTransferWaitDlg();
                dlg.setTitle(m_ButtonCaptions[2]);
				dlg.setMessage(m_Messages[3]);
				JLbsReportRunDlg.FilterListRequestTask task = new JLbsReportRunDlg.FilterListRequestTask();
				// The dialog and its frame stay disabled while the filter list is transferred.
				// They are re-enabled here only if starting the transfer fails.
				setEnabled(false);
				if (m_Frame != null)
					m_Frame.setEnabled(false);
				dlg.show(task, task);
			} catch (Exception e) {
				ILbsOptionPane.warnError(null,
						m_Messages[1] + "\n" + e);
				setEnabled(true);
				if (m_Frame != null)
					m_Frame.setEnabled(true);
			}
		}
	}

}
