package com.eltevan.reporting.render.rc;

import com.eltevan.appobjects.LbsApplicationConfig;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class JLbsReportRunDlg 
extends JLbsDialog
implements ActionListener, IReportPageFormatUpdated, ILbsLocalizable, ILbsCustomReportListingListener , ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener, ILbsReportContainerEditListener, ItemListener, TableLayoutConstants, ILbsReportRunLayout{
	
	private final JTabbedPane m_TabbedPane;
	private JLbsReportPreRunParameters m_PreRunParams;
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;
	private JLbsComboEdit m_CmbCustomize;
	private JLbsCustomReportListEntry m_SelectedEntry;
	private int[] m_HiddenFilters;
	private int m_DlgOpType;
	private boolean m_ForParemeterSave = false;
	private JLbsReportUserPreference m_UserPref;
	private boolean m_ManageReports = false;

	private int m_DlgMode = 0;
	private String m_RepName = null;
	private String m_RepDescription = null;
	/**
	 * Owner number and owner type; the owner-based constructor sets them and passes them to the
	 * stored preference lookup.
	 */
	private int m_OwnerNr = 0;
	private int m_OwnerType = 0;
	private int m_CustRepRef = 0;
	/**
	 * Output code id; the two id-based constructors look preferences up by it instead of by owner.
	 */
	private int m_RepOutCodeID = 0;
	
	private Component m_EmailTab;
	
	private boolean m_GeneralReport = false;
	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;
	private JPanel mainPanel;
	private boolean hasDefaultCustomization = false;

	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, int[] hiddenFilters, boolean forParameterSave, boolean reflectParams, JLbsFilterValueInfo[] filterValues, JLbsReportRunParams runParams, boolean manageReports) {

		m_ManageReports = manageReports;
		m_DlgOpType = 0;
		m_ForParemeterSave = forParameterSave;
		m_HiddenFilters = hiddenFilters;
		m_ExecParams = execParams;		
		m_ClientCtx = clientCtx;
		m_PreRunParams = params;
		if( runParams != null ) {
			m_RunParams = runParams;
		}
		if( execParams != null ) {
			m_RepName = execParams.getRepName();
		}

		initializeUserPreference( m_RepName, m_ClientCtx );
		initializeReport(params, execParams);
		localize();
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(680, 600));
		
		if (JLbsConstants.DESKTOP_MODE) {
			createInternalFrame(clientCtx);
			m_InternalFrame.add(mainPanel);
		} else {
			createFrame(clientCtx);
			m_Frame.setContentPane(mainPanel);
		}
		
		String title = getResStr( 0 );
		if( params != null ) {
			if( !JLbsStringUtil.isEmpty(params.getDescription()) ) {
				title = params.getDescription();
			}
		}
		if( JLbsConstants.DEBUG ) {
			setTitle( title + " <" + m_RepName + ">" );
		}
		else {
			setTitle( title );
		}
				
		m_SelectedEntry = ( m_PreRunParams != null ? m_PreRunParams.getCustReportEntry() : null );
		// A customization entry holding label print properties turns the report into a label
		// report. This must happen before the tabs are built, because the label properties tab is
		// added only when the report type is above zero.
		if( (m_SelectedEntry != null) && ( m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ) instanceof JLbsLabelPrintProperties ) ) {
			// Assumes params is non-null whenever a selected entry exists. The entry only comes
			// from params here, so that holds.
			params.setReportType( 2 );
			params.setLabelPrintProperties((JLbsLabelPrintProperties)m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ));
		}

		m_TabbedPane = new JTabbedPane();
		JLbsFilterList filterList = (params != null) ? params.getFilterList() : null;
		// Filters are never built when managing reports. Otherwise the run context can still hide
		// the filter tab through HideFilterTab.
		boolean createFilters = !m_ManageReports;
		
		if( createFilters && ( execParams != null) ) {
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			
			if( ctxParams != null ) {
				createFilters = !ctxParams.HideFilterTab;
			}
			
		} 
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( params, createFilters, filterList, filterValues ) );		
		
		// The e-mail panel is created and kept but not added to the tabbed pane here.
		m_EmailTab = createEmailPanel(execParams);
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( params ) );
		
		if( ( params != null ) && ( params.getReportType() > 0 ) ) {
			m_TabbedPane.add( getResStr( 28 ), createLabelPropertiesPanel(params.getLabelPrintProperties()) );
		}		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		// Run parameters are reflected only after every panel and the customize combo exist, since
		// reflecting writes into those controls.
		if(reflectParams) {
			reflectRunParams();
		}

		String newReport = ( m_SelectedEntry != null ? m_SelectedEntry.toString() : null );
		// m_CmbCustomize must already be set, by createGeneralPanel or createButtonPanel, or this
		// line throws. A null entry clears the text.
		m_CmbCustomize.getEditControl().setText( newReport );
		JLbsStringList repRights = getReportRights(m_ClientCtx);
		// hasDefaultCustomization stays false when no rights list comes back. When rights exist
		// but the list is empty, it is forced to false even if the entry is a default
		// customization.
		if (repRights != null) {
			if (m_SelectedEntry != null) {
				if (m_SelectedEntry.DefaulCust) {
					hasDefaultCustomization = m_SelectedEntry.DefaulCust;
				} else {
					hasDefaultCustomization = hasDefaultCust();
				}
			}
			hasDefaultCustomization = (repRights.getList().size() > 0) && hasDefaultCustomization;
		}
		// This runs after hasDefaultCustomization is settled, because that flag decides whether
		// the combo text field stays editable.
		setDisableCmbTextFieldForAuthUserHasDefaultCust();
		applyUserPreference();
		
		addEscapeCloseShortcut();
		addRunReportShortcut(this);

		pack();
		centerScreen();
	}
	
	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, int[] hiddenFilters, boolean forParameterSave, boolean reflectParams, JLbsFilterValueInfo[] filterValues, JLbsReportRunParams runParams, boolean manageReports, boolean favorite) {


		m_ManageReports = manageReports;
		m_DlgOpType = 0;
		m_ForParemeterSave = forParameterSave;
		m_HiddenFilters = hiddenFilters;
		m_ExecParams = execParams;		
		m_ClientCtx = clientCtx;
		m_PreRunParams = params;
		// Unlike the first constructor, a null runParams is stored as is and replaces the default
		// instance created at the field.
		m_RunParams = runParams;

		if( execParams != null ) {
			m_RepName = execParams.getRepName();
		}		

		initializeReport(params, execParams);
		localize();
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(680, 600));
		
		if (JLbsConstants.DESKTOP_MODE) {
			createInternalFrame(clientCtx);
			m_InternalFrame.add(mainPanel);
		} else {
			createFrame(clientCtx);
			m_Frame.setContentPane(mainPanel);
		}
		
		String title = getResStr( 0 );
		if( params != null ) {
			if( !JLbsStringUtil.isEmpty(params.getDescription()) ) {
				title = params.getDescription();
			}
		}
		if( JLbsConstants.DEBUG ) {
			setTitle( title + " <" + m_RepName + ">" );
		}
		else {
			setTitle( title );
		}

		// m_UserPref is still null at this point in this constructor, because it is only assigned
		// further down. So the selected entry always comes from the pre-run parameters here.
		if( m_UserPref != null ) {
			m_SelectedEntry = m_UserPref.getSelectedEntry();
		} else {
			m_SelectedEntry = ( m_PreRunParams != null ? m_PreRunParams.getCustReportEntry() : null );
		}
		// Same label report promotion as in the first constructor. It must come before the tab
		// creation below.
		if( (m_SelectedEntry != null) && ( m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ) instanceof JLbsLabelPrintProperties ) ) {
			params.setReportType( 2 );
			params.setLabelPrintProperties((JLbsLabelPrintProperties)m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ));
		}

		m_TabbedPane = new JTabbedPane();
		JLbsFilterList filterList = (params != null) ? params.getFilterList() : null;
		boolean createFilters = !m_ManageReports;
		if( createFilters && ( execParams != null) ) {
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			
			if( ctxParams != null ) {
				createFilters = !ctxParams.HideFilterTab;
			}
			
		} 
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( params, createFilters, filterList, filterValues ) );		
		
		m_EmailTab = createEmailPanel(execParams);
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( params ) );		
		
		if( ( params != null ) && ( params.getReportType() > 0 ) ) {
			m_TabbedPane.add( getResStr( 28 ), createLabelPropertiesPanel(params.getLabelPrintProperties()) );
		}		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		if(reflectParams) {
			reflectRunParams();
		}

		String newReport = ( m_SelectedEntry != null ? m_SelectedEntry.toString() : null );
		m_CmbCustomize.getEditControl().setText( newReport );
		setDisableCmbTextFieldForAuthUserHasDefaultCust();
		// The preference is read from params only after the controls exist, so
		// fromReportUserPrefToDialog can push it into them. With null params it stays null.
		if( params != null ) {
			m_UserPref = params.getUserPreference();
		}
		fromReportUserPrefToDialog();
		addEscapeCloseShortcut();
		addRunReportShortcut(this);

		pack();
		centerScreen();
	}
	
	/**
	 * Preference-editing form keyed by report name and owner. In mode 1 a stored preference is
	 * loaded, and otherwise a fresh one is created for this owner. Only the general and advanced
	 * tabs are built, with no filters.
	 */
	public JLbsReportRunDlg( IClientContext clientCtx, String reportName, int ownerNr, int ownerType, int custRepRef, int dlgMode, boolean manageReports ) {

		m_ClientCtx = clientCtx;
		m_RepName = reportName;
		m_OwnerNr = ownerNr;
		m_OwnerType = ownerType;
		m_DlgMode = dlgMode;
		m_ManageReports = manageReports;
		m_CustRepRef = custRepRef;
		
		m_ExecParams = getReportExecParams();
		if( m_DlgMode == 1 ) {
			m_UserPref = getUserPreference( m_RepName, m_OwnerNr, m_OwnerType, m_CustRepRef);
			if( m_UserPref != null ) {
				m_SelectedEntry = m_UserPref.getSelectedEntry();
			}
		}
		// This covers both non-1 modes and a failed lookup, so m_UserPref is never null after this
		// block.
		if( m_UserPref == null ) {
			m_UserPref = new JLbsReportUserPreference();
			m_UserPref.setOwnerNr( m_OwnerNr );
			m_UserPref.setOwnerType( m_OwnerType );			
		}
		m_UserPref.setManageReports( m_ManageReports );

		
		localize();
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// A shorter height than the run dialog's 600, since no filter or label tabs are added.
		mainPanel.setPreferredSize(new Dimension(680, 350));
		
		if (JLbsConstants.DESKTOP_MODE) {
			createInternalFrame(clientCtx);
			m_InternalFrame.add(mainPanel);
		} else {
			createFrame(clientCtx);
			m_Frame.setContentPane(mainPanel);
		}
		
		setTitle( m_RepName );

		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( null, false, null, null ) );		
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( null ) );
		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		addRunReportShortcut(this);

		pack();
		centerScreen();
	}
	
	/**
	 * Preference form keyed by output code id instead of owner. The title comes from the report
	 * description.
	 */
	public JLbsReportRunDlg( IClientContext clientCtx, String reportName, String reportDesc, int repOutCodeID, int custRepRef, int dlgMode, boolean manageReports ) {
		
		m_ClientCtx = clientCtx;
		m_RepName = reportName;
		m_RepDescription = reportDesc;
		m_RepOutCodeID = repOutCodeID;
		m_DlgMode = dlgMode;
		m_ManageReports = manageReports;
		m_CustRepRef = custRepRef;
		
		m_ExecParams = getReportExecParams();
		
		if( m_DlgMode == 1 ) {
			
			// Owner number -1 and owner type -99 are passed with the output code id in place of
			// the customization reference, for lookups keyed by output code.
			m_UserPref = getUserPreference(m_RepName, -1, -99, m_RepOutCodeID);
			if( m_UserPref != null ) {
				m_SelectedEntry = m_UserPref.getSelectedEntry();
			}
		}
		if( m_UserPref == null ) {
			m_UserPref = new JLbsReportUserPreference();
			m_UserPref.setRepOutCodeID( m_RepOutCodeID );
		}
		m_UserPref.setManageReports( m_ManageReports );

		
		localize();
			
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(680, 350));
		
		if (JLbsConstants.DESKTOP_MODE) {
			createInternalFrame(clientCtx);
			m_InternalFrame.add(mainPanel);
		} else {
			createFrame(clientCtx);
			m_Frame.setContentPane(mainPanel);
		}
		
		setTitle( m_RepDescription );
		
		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( null, false, null, null ) );		
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( null ) );
		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		addRunReportShortcut(this);

		pack();
		centerScreen();
	}
	
	/**
	 * General preference form with no specific report. It uses the fixed name "General", so it
	 * shares one stored preference per output code id.
	 */
	public JLbsReportRunDlg( IClientContext clientCtx, int repOutCodeID, int custRepRef, int dlgMode, boolean manageReports ) {

		m_ClientCtx = clientCtx;
		m_RepOutCodeID = repOutCodeID;
		m_DlgMode = dlgMode;
		m_ManageReports = manageReports;
		m_CustRepRef = custRepRef;
		m_GeneralReport = true;
		m_RepName = "General";
		
		m_ExecParams = getReportExecParams();
		
		if( m_DlgMode == 1 ) {
			
			m_UserPref = getUserPreference(m_RepName, -1, -99, m_RepOutCodeID);
			if( m_UserPref != null ) {
				m_SelectedEntry = m_UserPref.getSelectedEntry();
			}
		}
		if( m_UserPref == null ) {
			m_UserPref = new JLbsReportUserPreference();
			m_UserPref.setRepOutCodeID( m_RepOutCodeID );
		}
		m_UserPref.setManageReports( m_ManageReports );

		
		localize();
			
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(680, 350));
		
		if (JLbsConstants.DESKTOP_MODE) {
			createInternalFrame(clientCtx);
			m_InternalFrame.add(mainPanel);
		} else {
			createFrame(clientCtx);
			m_Frame.setContentPane(mainPanel);
		}
		
		
		// Uses caption index 1, so localize must have filled m_Captions first, or this throws.
		setTitle( m_Captions[1] );
		
		m_TabbedPane = new JTabbedPane();
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( null, false, null, null ) );		
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( null ) );
		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		addRunReportShortcut(this);

		pack();
		centerScreen();
	}
	
	/**
	 * Builds the desktop-mode host window and registers it with the active desktop. Nothing is
	 * created when clientCtx is null, which leaves m_InternalFrame null, and the caller's add then
	 * throws.
	 */
	private void createInternalFrame(IClientContext clientCtx) {
		if (clientCtx != null) {
			m_InternalFrame = new JLbsInternalFrame();
			m_InternalFrame.setClosable(true);
			m_InternalFrame.setIconifiable(true);
			m_InternalFrame.setResizable(true);
			m_InternalFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			m_InternalFrame.addEscapeCloseShortcut();
			m_InternalFrame.setMaximizable(true);
			final ActionListener target = this;
			// F2 fires on key release, which is the true third argument. It is routed to this
			// dialog's actionPerformed as the "start" command.
			m_InternalFrame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), "start", new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					target.actionPerformed(new ActionEvent(this, 0, "start"));
				}
			});

			// F1 help on the frame is bound only for SaaS or when the help switch is on. The root
			// pane binding in addHelp is made either way.
			if (JLbsConstants.checkSAAS() || JLbsConstants.ENABLE_POLARIS_HELP) {
				m_InternalFrame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), "help", new AbstractAction() {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						target.actionPerformed(new ActionEvent(this, 0, "help"));
					}
				});
			}

			// Assumes the context holds a desktop manager under this key. A missing entry throws
			// here.
			ILbsDesktopManager desktopManager = (ILbsDesktopManager) clientCtx.getVariable("CLI-DESKTOPMANAGER");
			desktopManager.getActiveDesktop().add(m_InternalFrame);
		}
	}

	/**
	 * Non-desktop host window with the same shortcuts as createInternalFrame, but it is not
	 * registered with any desktop. With null clientCtx, m_Frame stays null.
	 */
	private void createFrame(IClientContext clientCtx) {
		if (clientCtx != null) {
			m_Frame = new JLbsFrame();
			m_Frame.setResizable(true);
			m_Frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			m_Frame.addEscapeCloseShortcut();
			final ActionListener target = this;
			m_Frame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), "start", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					target.actionPerformed(new ActionEvent(this, 0, "start"));
				}
			});

			if (JLbsConstants.checkSAAS() || JLbsConstants.ENABLE_POLARIS_HELP) {
				m_Frame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), "help", new AbstractAction() {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						target.actionPerformed(new ActionEvent(this, 0, "help"));
					}
				});
			}
		}
	}

	private void addHelp() {
		Action help = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Help opens only for a plain F1 press, with no modifier keys held.
				if (e.getModifiers() == 0) {
					// An INI_TITLE of "J-HR", compared ignoring case, selects the HR help address.
					// A missing parameter defaults to empty and gives the base help address.
					if( LbsApplicationConfig.getAppletParameter("INI_TITLE","").equalsIgnoreCase("J-HR") ) {
						m_ClientCtx.openURL(JLbsConstants.HR_HELP_URL, null);
					} else {
						m_ClientCtx.openURL(JLbsConstants.BASE_HELP_URL, null);
					}							
				}
			}
		};

		// Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so F1 works from any
		// focused child of the dialog.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		getRootPane().getActionMap().put("help", help);

	}
}
