package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsTextArea;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryParams;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.ParseException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener , IReportPageFormatUpdated, ILbsLocalizable, ILbsCustomReportListingListener, ILbsReportCustomizeEditListener,ILbsSavedFilterListingListener , ILbsReportContainerEditListener, ItemListener, TableLayoutConstants , ILbsReportRunLayout
{
	
	private final JTabbedPane 	m_TabbedPane; 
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
	private JLbsCheckBoxGroup m_GrpOutputOptions;
	private JLbsComboBox m_CmbPriority;
	private JLbsComboBox m_CmbLanguage;
	private JLbsCheckBoxGroup m_GrpDebugOptions;
	private JLbsReportPreRunParameters m_PreRunParams;
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;
	private JLbsComboEdit m_CmbCustomize;
	private JLbsCustomReportListEntry m_SelectedEntry;	
	private int[] m_HiddenFilters;
	private int m_DlgOpType;
	
	private JLbsNumericEdit m_ColumnCount = null;
	private JLbsNumericEdit m_RowCount = null;
	private JLbsNumericEdit m_ColumnGap = null;
	private JLbsNumericEdit m_RowGap = null;
	private JLbsNumericEdit m_HeaderGap = null;
	private JLbsNumericEdit 	m_FooterGap		= null;
	private String  	m_RepName = null;	
	private String  	m_RepDescription = null;
	
	private final JLbsImageButton m_BtnSaveUserPrefs = new JLbsImageButton();
	private final JLbsImageButton m_BtnCustomize = new JLbsImageButton();
	private final JLbsImageButton m_BtnAddToFavorites = new JLbsImageButton();
	
	private JLbsComboEdit m_CmbContainerPath;
	private JLbsComboBox m_CmbBoxContainer;
	private Component m_EmailTab;
	private JLbsTextEdit m_Subject, m_MailTo;
	private JLbsTextArea m_Content;
	private JLbsComboBox m_AttachmentType;
	private JLbsPasswordField m_MailPassword;
	private JLbsReportSchedulerDialog m_SchedulerTab;
	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;
	private JPanel mainPanel;
		
	
	/**
	 * The argument is passed straight to setEnabled, so true enables the controls.
	 * m_ChkPrintFilters is the only one guarded against null; every other control must already
	 * have been created.
	 */
	private void setReadOnly(boolean state)
	{
		m_CmbOutputType.setEnabled(state);
		m_CmbDateSeparator.setEnabled(state);
		m_GrpPaperSettings.setEnabled(state);
		m_CmbRunAt.setEnabled(state);
		m_CmbCustomize.setEnabled(state);
		if(m_ChkPrintFilters != null)
		{
			m_ChkPrintFilters.setEnabled(state);
		}
		m_CloseDialog.setEnabled(state);
		m_OpenDocument.setEnabled(state);
		m_SplitToFiles.setEnabled(state);
		m_TruncateDate.setEnabled(state);
		m_NormalDecimalFormat.setEnabled(state);
		m_CmbLanguage.setEnabled(state);
		m_BtnSaveUserPrefs.setEnabled(state);
		m_BtnCustomize.setEnabled(state);
		m_BtnAddToFavorites.setEnabled(state);
		m_GrpOutputOptions.setEnabled(state);
		m_CmbPriority.setEnabled(state);
		m_GrpDebugOptions.setEnabled(state);
		m_CmbContainerPath.setEnabled(state);
		m_CmbBoxContainer.setEnabled(state);
	}
	
	/**
	 * Returns the report code ID for a user number, read from the first row of the
	 * GOQOUserReportOutputCode query. It returns -1 when the owner is zero or negative, when no
	 * row comes back, and on any exception, so callers cannot tell a failed query from an empty
	 * result.
	 */
	private int getReportOutputCodeRef(int owner,IClientContext ctx)
	{
		if(owner <= 0) 
			return -1;
		IQueryFactory qFactory = null;
		QueryParams qParams = null;
		QueryBusinessObjects items = null;
		QueryBusinessObject item = null;
		boolean ok = false;
		
		try 
		{		
			 qFactory = ctx.getQueryFactory();	
			 qParams = new QueryParams();
			 qParams.getParameters().put("P_USERNR", owner);
			 qParams.getEnabledTerms().enable("T1");
			 items = new QueryBusinessObjects();
			 // At most one row is fetched. The property is read with getInt, so a missing value
			 // surfaces as an exception and becomes -1.
			 ok = qFactory.first("GOQOUserReportOutputCode",qParams,items,1,false);
			 if(!ok || items==null || (items.size()<=0))
				 return -1;
			 item = (QueryBusinessObject)items.get(0);
			 if(item==null)
			 {
				 return -1;
			 }
			 return item.getProperties().getInt("ReportCodeID");
		} 
		catch (Exception e) 
		{		
			return -1;
		}
	}
	
	/**
	 * Each call replaces m_ExecParams with a new object holding only the report name and the
	 * client language. It returns null when there is no client context.
	 */
	private JLbsReportExecParams getReportExecParams()
	{
		if(m_ClientCtx != null)
		{
			String lang = (String)m_ClientCtx.getVariable("CLI-LANG");		
			m_ExecParams = new JLbsReportExecParams();			
			m_ExecParams.setRepName(m_RepName);
			m_ExecParams.setLanguage(lang);
			return m_ExecParams;
		}
		return null;
	}
	

	
	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, 
			int[] hiddenFilters, boolean forParameterSave, boolean reflectParams, JLbsFilterValueInfo[] filterValues, JLbsReportRunParams runParams) 
	{
		this(parent, params, execParams, clientCtx, hiddenFilters, forParameterSave, reflectParams, filterValues, runParams, false);
	}
	
	
	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx,
			int[] hiddenFilters)
	{
		this(parent, params, execParams, clientCtx, hiddenFilters, false, false, null, null, false);		
	}
	
	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx,
			int[] hiddenFilters, boolean reflectParam)
	{
		this(parent, params, execParams, clientCtx, hiddenFilters, false, reflectParam, null, null, false);		
	}
	
	
	public JLbsReportRunDlg(java.awt.Frame parent, JLbsReportPreRunParameters params,JLbsReportExecParams execParams, IClientContext clientCtx,  
			boolean reflectParam,boolean manageReports)
	{
		this(parent, params, execParams, clientCtx, null, false, reflectParam, null, null, manageReports);
	}
	
	
	public JLbsReportRunDlg(java.awt.Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, 
			boolean reflectParam, boolean manageReports, boolean favorite)
	{
		this(parent, params, execParams, clientCtx, null, false, reflectParam, null, null, manageReports, favorite);
	}
	
	 /**
     * Constructor of JLbsReportRunDlg
     * @param context IClientContext - client environment
     * @param runParams JLbsReportRunParams - Running parameters
     * @param execParams JLbsReportExecParams - Execution parameters
     * @param preRunParams JLbsReportPreRunParameters - Pre run parameters 
     * @param scheduledMode boolean - is scheduled report  
     */
    public JLbsReportRunDlg(IClientContext context ,JLbsReportRunParams runParams, JLbsReportExecParams execParams, JLbsReportPreRunParameters preRunParams, boolean scheduledMode, int logRef, long repID, int handle) 
    {
    	// This is the scheduled-mode constructor. m_RunParams is replaced by runParams here, yet
    	// later steps call m_RunParams.getAlertDef() without a null check, so this path needs
    	// runParams to be non-null. execParams must also be non-null because getRepName is read
    	// from it.
    	m_DlgOpType = 0;
        if(runParams!=null)
        	m_HiddenFilters = runParams.getHiddenFilters();
        m_ExecParams=execParams;
    	m_ClientCtx=context;
    	m_PreRunParams=preRunParams;
    	m_RunParams=runParams;
    	m_RepName=execParams.getRepName() ;                        
    	// User preferences and report data are loaded before any panel exists. applyUserPreference
    	// runs only after the tabs and button panel are built, because it writes into those
    	// controls.
    	initializeUserPreference(m_RepName, m_ClientCtx);  
    	initializeReport(m_PreRunParams,execParams);
    	localize();
    	
    	JPanel mainPanel = new JPanel();
    	mainPanel.setLayout(new BorderLayout());
    	mainPanel.setPreferredSize(new Dimension(680, 600));
    	if(JLbsConstants.DESKTOP_MODE)
    	{			
			createInternalFrame(m_ClientCtx);
			m_InternalFrame.add(mainPanel);
		}
		else
		{
			createFrame(m_ClientCtx);
			m_Frame.setContentPane(mainPanel);
		}    	
    	String title = getResStr(0);
    	
    	// A non-empty "!_REPORT_DESC_!" property replaces the localized default title and is also
    	// written back into the pre-run parameters.
    	if(runParams != null)
    		m_RepDescription = (String) runParams.getProperty("!_REPORT_DESC_!");
    	if(runParams != null && !JLbsStringUtil.isEmpty(m_RepDescription))
    	{
    		title = m_RepDescription;
    		m_PreRunParams.setDescription(m_RepDescription);
    	}
		// In debug builds the report name is appended in angle brackets, for example "Sales
		// <REP01>".
		if(JLbsConstants.DEBUG)
			setTitle(title+ " <" + m_RepName + ">");
		else
			setTitle(title);
		
		m_TabbedPane = new JTabbedPane();
		
		if(runParams != null)
			m_TabbedPane.add(getResStr(1), createGeneralPanel(null, true,runParams.getFilterList(),runParams.getFilterValues()));
		
		this.m_EmailTab = createEmailPanel(execParams);
		m_TabbedPane.add(getResStr(3),  createAdvancePanel(null));
		if(runParams != null &&  runParams.getReportType() > 0)
			m_TabbedPane.add(getResStr(28), createLabelPropertiesPanel(runParams.getLabelPrintProperties()));
			
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();		
		
		JPanel pnlBottom = createButtonPanel();
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);
		
		applyUserPreference();
		
		m_SelectedEntry = m_PreRunParams!=null ? m_PreRunParams.getCustReportEntry() : null;
		
		// Sets the culture for all reporting params, not just this dialog; null is passed through
		// unchanged.
		ILbsCultureInfo culture = (ILbsCultureInfo)m_ClientCtx.getVariable("CLI-CULTUREINFO");
		JLbsReportingParams.setCulture(culture != null ? culture : null);

		// The mail tab is prefilled only when the context operation starts with "mailto:". Any
		// exception while parsing it is printed and the dialog still switches to the email
		// options, so the fields may stay partly empty.
		if(runParams != null && execParams.getCtxParams().Operation.startsWith("mailto:"))
		{
			try
			{
				JLbsReportFileOperation op = new JLbsReportFileOperation(execParams.getCtxParams().Operation);
				this.m_AttachmentType.setSelectedItemTag(runParams.getOutputType());
				this.m_MailTo.setText(op.getMailAddress());
				this.m_MailPassword.setText(op.getFilePassword());
				this.m_Subject.setText(op.getMailSubject());
				this.m_Content.setText(op.getMailMessage());


				// Only after the mail fields are filled from the operation string is the output
				// type switched to 8. The attachment combo took the run params' original output
				// type just above, so swapping these two lines would show 8 as the attachment
				// type.
				runParams.setOutputType(8);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			showEmailOptions(true);
		}
		
		// In this mode the "run at" choice is fixed to tag 2 and locked, so the user cannot change
		// it.
		m_CmbRunAt.setSelectedItemTag(2);
		m_CmbRunAt.setEnabled(false);

		
		
		// A value of 0 tells fillFields to copy from the stored alert definition into the
		// interface. The scheduler tab is added only when the run params carry an alert
		// definition.
		int mode_Db_To_Interface = 0;
		if(m_RunParams.getAlertDef() != null)
		{
			m_RunParams.getAlertDef()._setState(2);			
			if(m_SchedulerTab == null){
				m_SchedulerTab = new JLbsReportSchedulerDialog(m_ClientCtx);
			}
			
			m_SchedulerTab.getAlertDef()._setState(2);
			m_SchedulerTab.getAlertDef().getLRecurrenceRuleDef()._setState(2);			
			m_SchedulerTab.fillFields(m_RunParams.getAlertDef(),mode_Db_To_Interface);			
			m_SchedulerTab.getAlertDef().setRepID(repID);
			m_SchedulerTab.getAlertDef().setLogRef(logRef);
		    m_SchedulerTab.getAlertDef().setHandleID(handle);
			m_TabbedPane.addTab(m_ClientCtx.getLocalizationService().getItem(90100, 44),m_SchedulerTab);
			m_SchedulerTab.getActiveChk().setSelected(true);
			m_SchedulerTab.getTimePanel().setEnabled(true);
			m_SchedulerTab.setRecurrenceRuleGroupState(!m_SchedulerTab.getRunOneTimeChk().isSelected());
			m_SchedulerTab.setFirstExecutionTime();
			if(!JLbsStringUtil.isEmpty(m_RunParams.getServerFolderForReports()))
				m_SchedulerTab.setSelectedServerPath(m_RunParams.getServerFolderForReports());
						
		}
		
    	
					
		reflectRunParams();
		addEscapeCloseShortcut();
		addRunReportShortcut(this);
		pack();
		centerScreen();
	}
    
    /**
     * Returns null without querying when the report name is empty or the owner number is 0, and
     * also when the service call fails; the failure is only printed. The custom filter type
     * defaults to -1 when no context params are present.
     */
    private JLbsReportUserPreference getUserPreference(String repName, int ownerNr, int ownerType, int custRepID)
	{
		JLbsReportUserPreference reportPref = null;
		if(StringUtil.isEmpty(repName) || ownerNr == 0)
			return null;
		int custFiltType = -1;
		if(m_ExecParams != null && m_ExecParams.getCtxParams() != null)
			custFiltType = m_ExecParams.getCtxParams().CustFilterType;
		try
		{
			reportPref = ClientReportingServices.getUserPreferences(m_ClientCtx, repName, ownerNr, ownerType, custRepID, custFiltType);
			if(reportPref != null)
				return reportPref;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Reduced button panel holding only a cancel button, used by the filters-only dialog.
     */
    private JPanel createButtonPanelLimited()
    {
    	JPanel pnlBottom = new JPanel();
    	pnlBottom.setLayout(new BorderLayout());    	
    	JButton btnCancel = createButton(getResStr(13), "cancel");
    	pnlBottom.add(btnCancel, BorderLayout.EAST);
    	return pnlBottom;
    }
    
    /**
	 * Creates Parameters Dialog
	 * @param parent Frame
	 * @param filterValues JLbsFilterValueInfo[]
	 * @param filterList JLbsFilterList
	 * @param reportName String
	 */
	public JLbsReportRunDlg(Frame parent, JLbsFilterValueInfo[] filterValues, JLbsFilterList filterList, String reportName) 
	{
		// This constructor builds a filters-only modal dialog. Only the filter tab and a cancel
		// button are created, so methods that touch the other controls, such as setReadOnly, would
		// meet null fields here.
		localize();
		mainPanel = new JPanel();
    	mainPanel.setLayout(new BorderLayout());
    	mainPanel.setPreferredSize(new Dimension(470, 430));
    	this.setContentPane(mainPanel);	
		String title = getResStr(0);
		m_RepName = reportName;
		if(JLbsConstants.DEBUG)
			setTitle(title + " <" + m_RepName + ">");
		else
			setTitle(title);

		m_TabbedPane = new JTabbedPane();		
		m_TabbedPane.add(getResStr(2), createFiltersPanel(filterList,filterValues, false));
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		JPanel pnlBottom = createButtonPanelLimited();
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);
		setModal(true);
		addEscapeCloseShortcut();
		addRunReportShortcut(this);
		pack();
		centerScreen();		
	}

	/**
	 * Only tabs that are JPanels are affected; other tab components are left as they are.
	 */
	public void setDisplayOnly(boolean value)
	{
		for(int idx = 0; idx < m_TabbedPane.getComponentCount(); idx++)
		{
			if(m_TabbedPane.getComponent(idx) instanceof JPanel)
			{
				((JPanel)m_TabbedPane.getComponent(idx)).setEnabled(value);
				setEnabledOfChild(m_TabbedPane.getComponent(idx), value);
			}
		}
	}
	
	/**
	 * Walks the component tree recursively. Filter grids are switched through setReadOnly with the
	 * inverted flag and are not descended into, so their own cells keep their state.
	 */
	private void setEnabledOfChild(Component container, boolean value)
	{
		JComponent parentComp = null;
		if(container instanceof JComponent)
			parentComp = (JComponent)container;
		
		if(parentComp != null && parentComp.getComponentCount() > 0)
		{
			Component comp = null;
			for(int idx = 0; idx < parentComp.getComponentCount(); idx++)
			{
				comp = parentComp.getComponent(idx);
				if(comp instanceof JLbsFilterEditGrid)
				{
					((JLbsFilterEditGrid)comp).setReadOnly(!value);
				}
				else
				{
					comp.setEnabled(value);
					setEnabledOfChild(comp, value);
				}
			}			
		}
	}

	/**
	 * Edits the pre-run params' label properties in place when they exist; otherwise it starts
	 * from a new object. A parse error stops the copy at the failing field, keeping the values
	 * already set, and is printed only in debug mode.
	 */
	private JLbsLabelPrintProperties collectLabelPrintProperties()
	{
		JLbsLabelPrintProperties properties = (m_PreRunParams.getLabelPrintProperties() == null) ? new JLbsLabelPrintProperties() : m_PreRunParams.getLabelPrintProperties();
		try 
		{
			properties.setColCount(m_ColumnCount.getNumber().intValue());
			properties.setRowCount(m_RowCount.getNumber().intValue());							
			properties.setColumnGap(m_ColumnGap.getDoubleValue());
			properties.setRowGap(m_RowGap.getDoubleValue());
			properties.setHeaderGap(m_HeaderGap.getDoubleValue());
			properties.setFooterGap(m_FooterGap.getDoubleValue());
		} 
		catch (ParseException e) 
		{
			if(JLbsConstants.DEBUG)
				System.out.println(e.getMessage());
		}
		return properties;
	}
}
