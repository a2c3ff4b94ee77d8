/*
 * Runs the report-start dialog. It gathers output type, run location, paper, language, text,
 * Excel, e-mail, debug, container and filter settings from Swing controls and turns them into a
 * JLbsReportRunParams, which is either printed at the server or handed to an
 * ILbsReportRunDlgExecutor. Each full constructor resolves the stored JLbsReportUserPreference and
 * filter initialization, calls localize so captions exist, builds the tabs, and only then pushes
 * preferences and run parameters back into the controls, because those steps write to controls
 * that must already exist. actionPerformed is the single dispatcher for buttons and the F1/F2
 * shortcuts, keyed by action-command strings. The customization, saved-filter and container
 * callbacks rewrite the same fields that start reads: m_RunParams, m_UserPref, m_SelectedEntry and
 * the filter grid. When a client context is given the content panel sits in a desktop internal
 * frame or a separate frame, unless setModal(true) moves it back into the dialog.
 */
package com.eltevan.reporting.render.rc;
import com.eltevan.appobjects.LbsApplicationConfig;
import com.eltevan.console.LbsConsole;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboBoxItem;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsEventRecorderHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsTextArea;
import com.eltevan.controls.JLbsVerticalLayout;
import com.eltevan.controls.groupbox.ILbsButtonGroupListener;
import com.eltevan.controls.groupbox.JLbsButtonStateChangeEvent;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.misc.JLbsReportContainerEdit;
import com.eltevan.controls.misc.JLbsReportCustomizeEdit;
import com.eltevan.controls.misc.JLbsTransferWaitDlg;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.controls.numericedit.JLbsRealNumberFormatter;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportInfo;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntryArray;
import com.eltevan.customization.report.customize.JLbsCustomReportListOpener;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntryArray;
import com.eltevan.customization.report.customize.JLbsSavedFilterListing;
import com.eltevan.customization.report.customize.dotmatrix.DotMatrixDesignerSettings;
import com.eltevan.data.objects.BusinessObject;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryFactoryException;
import com.eltevan.data.query.QueryParams;
import com.eltevan.filter.ILbsFilterExtraListener;
import com.eltevan.filter.ILbsFilterInitialize;
import com.eltevan.filter.JLbsAddToFavoritesDlg;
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
import com.eltevan.filter.JLbsFilterValueInfo;
import com.eltevan.filter.JLbsFilterWithPopupBase;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.grid.interfaces.ILbsInplaceEditor;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.invoke.SessionReestablishedException;
import com.eltevan.invoke.SessionTimeoutException;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.mail.MailSettings;
import com.eltevan.message.JLbsMessage;
import com.eltevan.message.JLbsMessageDialogRegistry;
import com.eltevan.message.JLbsMessageUtil;
import com.eltevan.message.JlbsSingleMessage;
import com.eltevan.recording.JLbsDataPoolItem;
import com.eltevan.recording.JLbsRecordItem;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportOperationSettings;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.remoteclient.JLbsTextReportOptions;
import com.eltevan.report.params.IReportParameterConstants;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsMarginAttribute;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportPrintData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.transport.UserInfo;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.LbsLocalizationUtil;
import com.eltevan.util.ObjectUtil;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;
import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;
import info.clearthought.layout.TableLayoutConstraints;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The dialog is its own listener for almost everything: button and shortcut commands arrive
 * through ActionListener, the mail-to-from-server checkbox through ItemListener, and the
 * customization list, customize editor, saved-filter listing and container path dialog call back
 * through the listener interfaces implemented here.
 */
public class JLbsReportRunDlg extends JLbsDialog implements ActionListener,
		IReportPageFormatUpdated, ILbsLocalizable,
		ILbsCustomReportListingListener, ILbsReportCustomizeEditListener,
		ILbsSavedFilterListingListener, ILbsReportContainerEditListener,
		ItemListener, TableLayoutConstants, ILbsReportRunLayout {

	private static final long serialVersionUID = 1L;


	/**
	 * Shared by every dialog instance in the JVM and read or written only through the synchronized
	 * getDialogListener and setDialogListener. When it is null, saving parameters, saving filters,
	 * adding favorites and loading a selected saved filter all return without doing anything.
	 */
	private static ILbsReportRunDlgListener ms_DialogListener = null;


	/**
	 * Same numeric id that localize passes as a literal when it reads this dialog's resource
	 * string list.
	 */
	public final static int ms_ResID = -20002;


	/**
	 * Same numeric id that localize passes as a literal when it reads the translated language
	 * names.
	 */
	private final static int ms_LangResID = 300;

	/**
	 * Width and height applied as the preferred size in applyUserPreference; they match the
	 * literal 680 x 600 used for the main panel of the full constructors.
	 */
	private static final int dialogWidth = 680;

	private static final int dialogHeight = 600;

	/**
	 * Matches the literal 680 x 350 main-panel height used by the constructors that build no
	 * filter panel.
	 */
	private static final int dialogHeightWithoutFilter = 350;

	/**
	 * Per-thread flag, so setWFReport affects only dialogs built on the thread that set it; an
	 * unset value reads as false in isWFReport. When true, the scheduler tab is not offered and
	 * file outputs force server execution.
	 */
	private static ThreadLocal<Boolean> ms_WFReport = new ThreadLocal<Boolean>();


	/**
	 * Caption table read by index through getResStr, so the order must stay aligned with every
	 * index used in the code, for example 1 for the General tab, 28 for the label tab, 53 for the
	 * filter-code label and 60 for the e-mail tab. localize overwrites the entries from resource
	 * position 5 onward.
	 */
	public String[] m_Captions = { "Run Report", // 0:
			"General", // 1
			"Filters", // 2
			"Advanced", // 3
			"Debugging", // 4
			"Output Type", // 5
			"Paper Size", // 6
			"Use &Design Size", // 7
			"Use &Printer Page Size", // 8
			"Use Custom Layout", // 9
			"Use Custom Layout", // 10
			"Print &Filters", // 11
			"&Start", // 12
			"&Close", // 13
			"Report Output Options", // 14
			"Print P&age Margins", // 15
			"Force Footers &Down", // 16
			"Print S&ection Colors", // 17
			"&Force Margin Clip", // 18
			"Preview Thread Proirity", // 19
			"Thread Priority", // 20
			"Debug Output Options", // 21
			"Se&rver Messages", // 22
			"&Warning Messages", // 23
			"&Error Messages", // 24
			"&Other Messages", // 25
			"Save", // 26
			"Load", // 27
			"Label Print Properties", // 28
			"Output Style", // 29
			"Column Count", // 30
			"Row Count", // 31
			"Column Gap", // 32
			"Row Gap", // 33
			"Header Gap", // 34
			"Footer Gap", // 35
			"&Save Parameters", // 36
			"Language", // 37
			"Text Output Options", // 38
			"Delimitter", // 39
			"Pad to max length", // 40
			"Startup Template Settings", // 41
			"Current Template : ", // 42:
			"Standart Layout", // 43
			"Default Customization", // 44
			"Selected Customization", // 45
			"Clear", // 46
			"Close dialog", // 47
			"Report Output Place", // 48
			"Server", // 49
			"Client", // 50
			"Select Special Settings", // 51
			"Document Container", // 52
			"Applied Filter Code", // 53
			"Another record with same characteristics!", // 54
			"Document List", // 55
			"Name", // 56
			"Select", // 57
			"Close", // 58
			"OutputSettings", // 59
			"E-Mail Settings", // 60
			"Receiver~0|Subject~1|Report Receiver List will be Determined at Server~2|Message~3|Addition Type~4|Password~5"
			// 61:
			, "Invalid filter values", // 62
			"Open File When Done" // 63
	};


	/**
	 * Tooltip and title texts by index: 0 page setup, 1 customize, 2 the saved-filter listing and
	 * wait dialog title, 3 save preferences, 4 add to favorites. localize replaces them from
	 * resource entry 2.
	 */
	public String[] m_ButtonCaptions = { "Page Setup", // 0:
			"Customize Report", // 1
			"Select Filter", // 2
			"Save Startup Template Settings", // 3:
			"Add To Favorites" // 4:
	};


	/**
	 * Message texts by index; 1 is shown when the filter list request cannot be set up, 2 is the
	 * exception text when the executor refuses the run, 3 is the wait-dialog message and 4 is the
	 * reset-filters question asked in loadCustomFilters.
	 */
	public String[] m_Messages = {
			"Transfering the customization list from the server ...", // 0:
			"Unable to retrieve the customization listing!", // 1:
			"Unable to process the report request!", // 2:
			"Transfering filter list from server...", // 3:
			"Reset filter values based on design?", // 4:
	};

	
	/**
	 * Caption~tag pairs for the output-type combo. The tags, not the positions, drive all later
	 * logic: 0 screen, 1 printer, 2 to 6 file outputs, 7 dot matrix, 8 e-mail, 9 and 10 the two
	 * outputs that only show a start message when run on the client.
	 */
	public String m_OutputTypes = "Screen~0|Printer~1|JRD File~2|HTML File~3|PDF File~4|Text File~5|Excel File(XLSX)~6|Dot Matrix~7|E-Mail~8|Pivot~9|Table Report~10";

	/**
	 * Separator choices whose tags 0 to 2 are stored in both the run parameters and the user
	 * preference.
	 */
	public String m_DateSeparators = "/~0|.~1|-~2";


	/**
	 * Output style tags; tag 2 makes start collect label print properties from the label tab, and
	 * tags 2 and 3 lock the combo when the report type fixes them.
	 */
	public String m_OutputStyles = "Normal~0|Label~2|Table~3";

	/**
	 * Thread priority tags 1 to 3; createAdvancePanel preselects position 1, the Normal entry.
	 */
	public String m_Priority = "Low~1|Normal~2|High~3";


	/**
	 * Read by tag in createEmailPanel: 0 is the To label, 1 the subject label, 2 the server-list
	 * checkbox text, 4 the attachment label and 5 the password label; tag 3 is not read there.
	 */
	public String m_MailCaptions = "To~0|Subject~1|Report defined MailTo list~2|Message~3|Attachemt Type~4|Password~5";

 // mail
	// property captions

	public String m_AttachmentTypes = "PDF~4|HTML~3|JRD~2|EXCEL~6";


	public String m_FitToPage = "Fit To Page";


	public String m_LblLineTerm = "End of Line";


	public String m_LblTxtEncoding = "Encoding";


	public String m_LblTxtDecimalSep = "DecimalSeperator";


	public String m_LblTxtDateSep = "DateSeperator";


	public String m_OptionsStr = "Options";


	public String m_SplitToFilesStr = "Split to Files";


	public String m_TruncateDateStr = "Use Short Date Format on Output";

	
	public String m_ExcelOptionsStr = "Excel Output Format";

	
	public String m_NormalDecimalFormatStr = "Use Normal Decimal Format";


	/**
	 * Rebuilt by every localize call from the culture list, with the first item's text blanked;
	 * tags come from the culture list and are converted to language prefixes in
	 * getSelectedLanguage.
	 */
	public JLbsStringList m_Languages;


	public String m_ResDefault = "Default";


	public String[] m_DotButtonString = { "Settings" };


	
	/**
	 * Final and assigned once in every constructor; the e-mail, scheduler and label-properties
	 * tabs are added to and removed from it at run time.
	 */
	private final JTabbedPane m_TabbedPane;


	/**
	 * Bottom row of the general panel; setReportMessage places its message group here, so that
	 * method needs the general panel to have been built.
	 */
	private JPanel m_MessageCont;


	private JLbsGroupBox m_PnlOutputType;

	private JLbsGroupBox m_PnlOutputStyle;


	private JLbsGroupBox m_MessageGroup;


	/** Filter container */
	private JLbsFilterEditGrid m_FilterGrid;

 
	/**
	 * Radio group with tag 1 for design size and tag 2 for printer page size; bit 2 of its mask is
	 * what allows Fit To Page.
	 */
	private JLbsRadioButtonGroup m_GrpPaperSettings;

  /**
   * Run-location combo with tag 1 for client and tag 2 for server; its listener adds or drops the
   * scheduler tab.
   */
  private JLbsComboBox m_CmbRunAt;

  private JLbsComboBox m_CmbOutputType;

  private JLbsComboBox m_CmbDateSeparator;

	
	private JLbsComboBox m_CmbOutputStyle;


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

	
	/**
	 * Check-box group whose item tags are the bits 1, 2, 4 and 8 of the output-options mask
	 * written to the run parameters and preferences.
	 */
	private JLbsCheckBoxGroup m_GrpOutputOptions;

  private JLbsComboBox m_CmbPriority;

	
	private JLbsComboBox m_CmbLanguage;

  /**
   * Debug options stored as a bitmask with item tags 1, 2, 4 and 8.
   */
  private JLbsCheckBoxGroup m_GrpDebugOptions;

  /**
   * Holder for the text-export options; visible only while the text output type (tag 5) is
   * selected, and its visibility decides whether text options are loaded from or saved to
   * preferences.
   */
  private JLbsPanel m_GrpTextReportOptions;


	/**
	 * Indexes at or beyond the array length, or a null array, yield an empty string instead of an
	 * exception.
	 */
	public String getResStr(int index) {
		return m_Captions != null && index < m_Captions.length ? m_Captions[index] : "";
	}


	/**
	 * Set by pageFormatUpdated and copied into the run parameters on start only when it is
	 * non-null.
	 */
	private PageFormat m_PageFormat = null;

    private JPanel m_GeneralPanel;

    /**
     * Number of start or save-parameter actions so far. At 0 the next action snapshots the pre-run
     * and exec parameters; afterwards each action restores fresh copies of that snapshot.
     * loadCustomFilters resets it to 0 so the new filter list gets snapshotted.
     */
    private int m_AccessCount = 0;

	/**
	 * Deep copies taken on the first start or save action and used as the starting point for every
	 * later one.
	 */
	private JLbsReportPreRunParameters m_StoredPreRunParams;

	private JLbsReportExecParams m_StoredExecParams;


    private JLbsReportPreRunParameters m_PreRunParams;

    private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();

    private JLbsReportExecParams m_ExecParams;

    private IClientContext m_ClientCtx;

    private JLbsComboEdit m_CmbCustomize;

	
	
	/**
	 * Runs the report for every start path except direct server printing; it is supplied through
	 * setExecutor, and a false result becomes an error message.
	 */
	private ILbsReportRunDlgExecutor m_Executor;

    private JLbsCustomReportListEntry m_SelectedEntry;


    /**
     * Saved-filter entry currently reflected in the filter-code label; created in applyFilters,
     * updated by filterSelected and handed to the listener by saveFilters.
     */
    private JLbsReportFilterListEntry m_Entry = null;

    /**
     * Filter ids dropped from the grid through filterFilterList. When it is null, applyFilters
     * instead drops the filters whose own hidden flag is set.
     */
    private int[] m_HiddenFilters;

    /**
     * 0 shows the dialog normally in showDlg; any other value opens the customization list
     * straight away, and 2 makes the customization and saved-filter callbacks dispose the dialog
     * instead of showing it.
     */
    private int m_DlgOpType;



    private JPanel m_PnlLblProps = null;

	
	private JLbsNumericEdit m_ColumnCount = null;

	private JLbsNumericEdit m_RowCount = null;

	private JLbsNumericEdit m_ColumnGap = null;

	private JLbsNumericEdit m_RowGap = null;

    private JLbsNumericEdit m_HeaderGap = null;

    private JLbsNumericEdit m_FooterGap = null;

	/**
	 * Turns the Start button into a save-parameters button whose command ends in saveReportParams.
	 */
	private boolean m_ForParemeterSave = false;


	private ILbsReportPrinterContentListener m_ContentListener = null;

    private JLbsReportUserPreference m_UserPref;

 // report
	// preferences
	private boolean m_ManageReports = false;


	/**
	 * 1 makes the management constructors load an existing preference before building controls;
	 * other values start from an empty preference.
	 */
	private int m_DlgMode = 0;

    private String m_RepName = null;

	
	private String  	m_RepDescription = null;

	private int m_OwnerNr = 0;

	private int m_OwnerType = 0;

	private int m_CustRepRef = 0;

	/**
	 * Written into the preference on every save, so preferences saved from the output-code
	 * constructors carry their code.
	 */
	private int m_RepOutCodeID = 0;


	private final JLbsImageButton m_BtnPageSetup = new JLbsImageButton();

	
	private final JLbsImageButton m_BtnSaveUserPrefs = new JLbsImageButton();


	private final JLbsImageButton m_BtnCustomize = new JLbsImageButton();


    private final JLbsImageButton m_BtnAddToFavorites = new JLbsImageButton();


    /**
     * True when a preference was found through the user's report output code; a server-side run
     * then sends the stored printer name and attribute set instead of clearing them.
     */
    private boolean m_LoadPrefs = false;

  /**
   * Print service, printer name and attribute sets behind Page Setup: m_SelectedAttributeSet is
   * what the print dialog edits, and it is moved into m_AttributeSet when paper layout is on and
   * it has a printable area.
   */
  private PrintService m_PrintService = null;

	private String m_PrinterName = null;

  private PrintRequestAttributeSet m_AttributeSet = null;


	private PrintRequestAttributeSet m_SelectedAttributeSet = null;

	
	private JLbsComboEdit m_CmbContainerPath;


	/**
	 * Path chosen in the container dialog; cleared when another container is picked from the open
	 * popup.
	 */
	private String m_SelectedPath;


	/**
	 * Maps each container id tag to its table name, parallel to the items of m_CmbBoxContainer; it
	 * is built only when the container query succeeds.
	 */
	JLbsStringList m_ContainerTableList;

	
	private JLbsComboBox m_CmbBoxContainer;

  /**
   * Result value of the manage-reports preference save that makes the dialog show a message
   * instead of finishing silently.
   */
  public static final Integer ERROR_CONSTRAINT_VIOLATION = 1;

	
	/**
	 * Built once per dialog and added or removed as a tab by showEmailOptions when the output type
	 * switches to or from e-mail.
	 */
	private Component m_EmailTab;

    private JLbsLabel m_LabelFilterCode;


	private JLbsTextEdit m_Subject;

  private JLbsTextEdit m_MailTo;

  private JLbsTextArea m_Content;

  private JLbsComboBox m_AttachmentType;

  private JLbsCheckBox m_MailToFromServer;


	private JButton m_DotMatrixPrefButton;

	private JLabel m_MailPasswordLbl;

  private JLbsPasswordField m_MailPassword;

	/**
	 * Created lazily when server execution is chosen or a scheduled run is edited. When non-null
	 * and active its alert definition goes into the run parameters, and any non-null instance
	 * prevents the direct server-print path.
	 */
	private JLbsReportSchedulerDialog m_SchedulerTab;


	/**
	 * LRef of the last saved filter loaded through filterSelected; copied into the run parameters
	 * on every start.
	 */
	private int m_FilterRef = 0;


	private JCheckBox m_ChkFitToPage;

	
	/**
	 * Set when localize switched event recording off; centerScreen switches it back on and clears
	 * the flag.
	 */
	private boolean m_RecDisabled;

	
	/**
	 * Set only by the General-template constructor; it omits the custom layout group and lets
	 * layout mode 2 be saved with no customization selected.
	 */
	private boolean m_GeneralReport = false;

	
	/**
	 * True when the preference came from the General template; saving then clears its record id
	 * and owner before writing.
	 */
	private boolean m_LoadPrefsGeneral = false;

    private JLbsInternalFrame m_InternalFrame;

    private JLbsFrame m_Frame;


	private JPanel mainPanel;


	private JLbsInternalFrame m_CustReportListFrame;

  /**
   * When true, the customization combo's text field is disabled; computed in the first constructor
   * from report rights and the server's default customization.
   */
  private boolean hasDefaultCustomization = false;

	

	private JLbsGroupBox m_ExcelGrpBox = new JLbsGroupBox();


	/**
	 * True while Excel (tag 6) is the selected output type; controls visibility of the Excel
	 * options group.
	 */
	private boolean m_isXLS = false;

    /**
     * Placeholder buttons replaced by createFiltersPanel when filter buttons are built, so
     * loadCustomFilters always has objects to enable or disable.
     */
    JButton btnSave = new JButton();

    JButton btnLoad = new JButton();

    JButton btnClear = new JButton();


	/**
	 * Pushes m_RunParams into the controls, so it must run after the panels are built. A custom
	 * report LRef above 0 with no selected entry creates an empty entry, and any existing entry's
	 * Name and LRef are overwritten with the run parameters' values, even when those are null or
	 * 0.
	 */
	private void reflectRunParams() {
		if (m_RunParams != null) {
			m_CmbOutputType.setSelectedItemTag(m_RunParams.getOutputType());
			m_CmbDateSeparator.setSelectedItemTag(m_RunParams.getDateSeparator());
			if (m_ChkPrintFilters != null) {
				m_ChkPrintFilters.setSelected(m_RunParams.isPrintFilters());
			}
			// Masks are bit sets matching the item tags of each group, for example a mask of 6
			// checks the items tagged 2 and 4.
			m_GrpOutputOptions.setSelectedItemMask(m_RunParams
					.getOutputOptions());
			m_CmbPriority
					.setSelectedItemTag(m_RunParams.getThreadPriority());
			m_GrpDebugOptions.setSelectedItemMask(m_RunParams
					.getDebugOptions());
			m_GrpPaperSettings.setSelectedItemMask(m_RunParams
					.getPaperSettings());

			m_ChkFitToPage.setSelected(m_RunParams.isFitToPage());
			m_CloseDialog.setSelected(m_RunParams.isCloseDialog());
			m_OpenDocument.setSelected(m_RunParams.isOpenDocument());
			m_SplitToFiles.setSelected(m_RunParams.isSplitToFiles());
			m_TruncateDate.setSelected(m_RunParams.isTruncateDate());
			m_NormalDecimalFormat.setSelected(m_RunParams.isNormalDecimalFormat());
			// The language is stored as a prefix string and is converted back to the combo's tag;
			// a null language leaves the current selection.
			if (m_RunParams.getLanguage() != null) {
				m_CmbLanguage.setSelectedItemTag(JLbsCultureInfoBase
						.getLanguageTagOfPrefix(m_RunParams.getLanguage()));
			}
			if (m_RunParams.getCustomReportLRef() > 0
					&& m_SelectedEntry == null) {
				m_SelectedEntry = new JLbsCustomReportListEntry();
			}
			if (m_SelectedEntry != null) {
				m_SelectedEntry.Name = m_RunParams.getCustomReportName();
				m_SelectedEntry.LRef = m_RunParams.getCustomReportLRef();
				m_CmbCustomize.getEditControl().setText(
						m_SelectedEntry.toString());
				setDisableCmbTextFieldForAuthUserHasDefaultCust();
			}
		}
	}


	/**
	 * Fetches the customization list for the report, language and customization filter type (0
	 * without context parameters) and returns true as soon as one entry is flagged default. Any
	 * failure in the fetch is printed and yields false; m_ExecParams is dereferenced before the
	 * try and must be set.
	 */
	private boolean hasDefaultCust(){
		JLbsReportExecParams execParams = m_ExecParams;
		JLbsRunContextParameters ctxParams = execParams.getCtxParams();
		int filterType = (ctxParams != null) ? ctxParams.CustFilterType : 0;
		try 
		{
			JLbsCustomReportInfo result = ClientReportingServices.getCustomizationListEx(m_ClientCtx, execParams.getRepName(),
					execParams.getLanguage(), filterType);
			JLbsCustomReportListEntryArray customReports = result.Customizations;
			for (int i=0; i<customReports.size(); i++) {
				if (((JLbsCustomReportListEntry) customReports.get(i)).isDefaulCust()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * Only the edit component of the combo is switched; the combo's own enabled state, changed
	 * elsewhere, is left as it is.
	 */
	private void setDisableCmbTextFieldForAuthUserHasDefaultCust(){
		if (hasDefaultCustomization) {
			m_CmbCustomize.getEditComponent().disable();
		}
		else {
			m_CmbCustomize.getEditComponent().enable();
		}
	}


	/**
	 * Reads the member path User.Nr from the context's UserLoginInfo variable. A null context, a
	 * missing value, a failed lookup or a wrong type all give 0, and 0 makes getUserPreference
	 * return null.
	 */
	private int getUserNr(IClientContext context) {
		int uNr = 0;
		if (context == null) {
			return uNr;
		}

		try {
			Object userLoginInfo = context.getVariable("UserLoginInfo");
			Integer userNr = (Integer) ObjectValueManager
					.getMemberValue(userLoginInfo, "User.Nr");
			if (userNr != null) {
				uNr = userNr.intValue();
			}
		} catch (Exception e) {
			if (JLbsConstants.DEBUG) {
				System.out.println(e.getLocalizedMessage());
			}
		}
		return uNr;
	}


	/**
	 * Reads the RepRights member of the context's UserLoginInfo; null on a null context or any
	 * lookup failure, which the constructor treats as having no rights information.
	 */
	private JLbsStringList getReportRights(IClientContext context) {
		if (context == null) {
			return null;
		}

		try {
			Object userLoginInfo = context.getVariable("UserLoginInfo");
			JLbsStringList repRights = (JLbsStringList) ObjectValueManager
					.getMemberValue(userLoginInfo, "RepRights");
			return repRights;
		} catch (Exception e) {
			if (JLbsConstants.DEBUG) {
				System.out.println(e.getLocalizedMessage());
			}

			return null;
		}
	}


	/**
	 * Looks up the preference in a fixed order: by the user's report output code (owner -1, type
	 * -99) if one exists; otherwise by user, owner type 0 and the pre-run customization; if that
	 * finds nothing and a code exists, the General template by code. Example: user 15 with no
	 * output code gets -1 from getReportOutputCodeRef, so the lookup starts at the per-user step.
	 */
	private void initializeUserPreference(String repName,
			IClientContext context) {
		if (context == null || JLbsStringUtil.isEmpty(repName))
			return;

		int uNr = getUserNr(context);
		int reportOutCodeLRef = getReportOutputCodeRef(uNr, context);
		JLbsCustomReportListEntry custEntry = m_PreRunParams != null ? m_PreRunParams
				.getCustReportEntry() : null;
		int custReportID = custEntry != null ? custEntry.LRef : 0;
		// A stored record counts as found only when its LRef is above 0; a non-null preference
		// with LRef 0 falls through to the next step.
		if (reportOutCodeLRef > 0) {
			m_UserPref = this.getUserPreference(repName, -1, -99,
					reportOutCodeLRef);
		}

		if (m_UserPref != null && m_UserPref.getLRef() > 0) {
			m_LoadPrefs = true;
		}

		else {
			m_UserPref = getUserPreference(repName, uNr, 0, custReportID);
			// no user preference found: fall back to the general template
			if (m_UserPref == null || m_UserPref.getLRef() == 0) {
				if (reportOutCodeLRef > 0) {
					m_UserPref = getUserPreference("General", -1, -99,
							reportOutCodeLRef);

				}
				if (m_UserPref != null && m_UserPref.getLRef() > 0) {
					m_LoadPrefsGeneral = true;

				}
			}
		}

		// Whatever the lookups gave, m_UserPref ends non-null: the pre-run parameters' preference,
		// or a new empty one.
		if (m_UserPref == null) {

			if (m_PreRunParams != null) {
				m_UserPref = m_PreRunParams.getUserPreference();
			}
			if (m_UserPref == null) {
				m_UserPref = new JLbsReportUserPreference();
			}
		}
	}


	/**
	 * Applies m_UserPref to the controls in one of three ways: fully when it came from the output
	 * code, fully with the customization only in layout mode 2 when a stored record exists, or,
	 * with no stored record, only printer data plus default close-dialog and output-option values.
	 * The debug mask is applied in every case.
	 */
	private void applyUserPreference() {
		this.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

		if (m_LoadPrefs) {
			m_SelectedEntry = m_UserPref.getSelectedEntry();
			fromReportUserPrefToDialog();			
		// setReadOnly(false) passes false to setEnabled, so an output-code preference locks the
		// listed controls; the customization combo is re-enabled only when the preference allows
		// special settings.
		if (!m_LoadPrefsGeneral && m_UserPref.getRepOutCodeID() > 0) {

					String newReport = m_SelectedEntry == null ? null
							: m_SelectedEntry.toString();
					m_CmbCustomize.getEditControl().setText(newReport);
					setDisableCmbTextFieldForAuthUserHasDefaultCust();					
					setReadOnly(false);

				} else {
					m_BtnPageSetup.setEnabled(true);
				}

				if (m_UserPref.isChkSelectSpecialSettings()) {
					m_CmbCustomize.setEnabled(true);
				}

			}

			else {
				if (m_UserPref.getLRef() > 0) {
					if (m_UserPref.getSelectedEntry() != null
							&& m_UserPref.getReportLayoutMode() == 2) {
						m_SelectedEntry = m_UserPref.getSelectedEntry();
					}
					fromReportUserPrefToDialog();
					m_BtnPageSetup.setEnabled(true);
				} else {
					m_AttributeSet = m_UserPref.getAttributeSet();
					m_PrinterName = m_UserPref.getPrinterName();
					m_SelectedAttributeSet = JLbsReportUtil
							.transferPrintAset(m_AttributeSet,
									m_SelectedAttributeSet);
					// With no stored preference the Close Dialog box is the opposite of the
					// SHOW_REPORT_DIALOG constant.
					if (JLbsConstants.SHOW_REPORT_DIALOG)
						m_CloseDialog.setSelected(false);
					else
						m_CloseDialog.setSelected(true);
					// Output-option mask 6 checks Force Footers Down and Print Section Colors when
					// the rendering properties ask for footers at page end; otherwise 4 checks
					// only Print Section Colors.
					if (m_PreRunParams != null
							&& m_PreRunParams.getRenderingProperties() != null
							&& m_PreRunParams.getRenderingProperties()
									.getPrintFooterAtEndOfPage()) {
						m_GrpOutputOptions.setSelectedItemMask(6);
					} else {
						m_GrpOutputOptions.setSelectedItemMask(4);
					}
				}
			}

			m_GrpDebugOptions.setSelectedItemMask(m_UserPref.getGrpDebugOptions());
	}


	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, int[] hiddenFilters, boolean forParameterSave, boolean reflectParams, JLbsFilterValueInfo[] filterValues, JLbsReportRunParams runParams, boolean manageReports) {

		// Order matters: the preference and filter initialization are resolved before the panels,
		// localize fills every caption before the first control is built, and the preference is
		// applied last so it can override reflected run parameters.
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
		
		// Desktop mode hosts the content in an internal frame on the active desktop, otherwise in
		// a standalone frame; both are created only for a non-null client context, and showDlg
		// later makes them visible.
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
		// In debug builds the report name is appended in angle brackets; the help command strips
		// that suffix again before building its URL.
		if( JLbsConstants.DEBUG ) {
			setTitle( title + " <" + m_RepName + ">" );
		}
		else {
			setTitle( title );
		}
				
		m_SelectedEntry = ( m_PreRunParams != null ? m_PreRunParams.getCustReportEntry() : null );
		// A customization carrying label print properties turns the report into a label report
		// (type 2) so the label tab is built below; params is non-null here because the entry was
		// read from it.
		if( (m_SelectedEntry != null) && ( m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ) instanceof JLbsLabelPrintProperties ) ) {
			params.setReportType( 2 );
			params.setLabelPrintProperties((JLbsLabelPrintProperties)m_SelectedEntry.getParameter( "ReportLabelPrintProperties" ));
		}

		m_TabbedPane = new JTabbedPane();
		JLbsFilterList filterList = (params != null) ? params.getFilterList() : null;
		// The filter box is left out in manage-reports mode and when the run context asks to hide
		// the filter tab.
		boolean createFilters = !m_ManageReports;
		
		if( createFilters && ( execParams != null) ) {
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			
			if( ctxParams != null ) {
				createFilters = !ctxParams.HideFilterTab;
			}
			
		} 
		// The general panel must come before the advanced panel, because in manage-reports mode
		// createAdvancePanel applies preferences to controls that live on the general panel.
		m_TabbedPane.add( getResStr( 1 ), createGeneralPanel( params, createFilters, filterList, filterValues ) );		
		
		// The e-mail panel is only built here; it becomes a tab when the e-mail output type is
		// chosen.
		m_EmailTab = createEmailPanel(execParams);
		
		m_TabbedPane.add( getResStr( 3 ), createAdvancePanel( params ) );
		
		if( ( params != null ) && ( params.getReportType() > 0 ) ) {
			m_TabbedPane.add( getResStr( 28 ), createLabelPropertiesPanel(params.getLabelPrintProperties()) );
		}		
		mainPanel.add(m_TabbedPane, BorderLayout.CENTER);
		addHelp();
		JPanel pnlBottom = createButtonPanel();
		
		mainPanel.add(pnlBottom, BorderLayout.SOUTH);

		// Reflected run parameters can still be overridden by applyUserPreference a few steps
		// later.
		if(reflectParams) {
			reflectRunParams();
		}

		String newReport = ( m_SelectedEntry != null ? m_SelectedEntry.toString() : null );
		m_CmbCustomize.getEditControl().setText( newReport );
		// hasDefaultCustomization stays false without a rights list or a selected entry. With
		// both, it is true only if the entry itself is default or the server has a default
		// customization, and the rights list is non-empty; an empty rights list gives false even
		// when a default exists.
		JLbsStringList repRights = getReportRights(m_ClientCtx);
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
		setDisableCmbTextFieldForAuthUserHasDefaultCust();
		applyUserPreference();
		
		// Esc closes and F2 starts the report from the dialog itself, in addition to the frame
		// shortcuts.
		addEscapeCloseShortcut();
		addRunReportShortcut(this);

		pack();
		centerScreen();
	}

	
	public JLbsReportRunDlg(Frame parent, JLbsReportPreRunParameters params, JLbsReportExecParams execParams, IClientContext clientCtx, int[] hiddenFilters, boolean forParameterSave, boolean reflectParams, JLbsFilterValueInfo[] filterValues, JLbsReportRunParams runParams, boolean manageReports, boolean favorite) {


		// Variant used for favorites: it skips initializeUserPreference, takes runParams as given
		// even when null, and at the end applies the pre-run parameters' preference, if any,
		// through fromReportUserPrefToDialog.
		m_ManageReports = manageReports;
		m_DlgOpType = 0;
		m_ForParemeterSave = forParameterSave;
		m_HiddenFilters = hiddenFilters;
		m_ExecParams = execParams;		
		m_ClientCtx = clientCtx;
		m_PreRunParams = params;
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

		if( m_UserPref != null ) {
			m_SelectedEntry = m_UserPref.getSelectedEntry();
		} else {
			m_SelectedEntry = ( m_PreRunParams != null ? m_PreRunParams.getCustReportEntry() : null );
		}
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
		// Without pre-run parameters m_UserPref stays unset and fromReportUserPrefToDialog leaves
		// the controls at their defaults.
		if( params != null ) {
			m_UserPref = params.getUserPreference();
		}
		fromReportUserPrefToDialog();
		addEscapeCloseShortcut();
		addRunReportShortcut(this);

		pack();
		centerScreen();
	}

	
	public JLbsReportRunDlg( IClientContext clientCtx, String reportName, int ownerNr, int ownerType, int custRepRef, int dlgMode, boolean manageReports ) {

		// Management constructor for one owner's preference: it builds a minimal exec parameter
		// object with only name and language, and shows only the General and Advanced tabs, with
		// no filters and no e-mail tab.
		m_ClientCtx = clientCtx;
		m_RepName = reportName;
		m_OwnerNr = ownerNr;
		m_OwnerType = ownerType;
		m_DlgMode = dlgMode;
		m_ManageReports = manageReports;
		m_CustRepRef = custRepRef;
		
		m_ExecParams = getReportExecParams();
		// In mode 1 an existing preference for this owner is loaded and its customization
		// preselected; otherwise a new preference is stamped with the owner number and type so a
		// later save is stored for that owner.
		if( m_DlgMode == 1 ) {
			m_UserPref = getUserPreference( m_RepName, m_OwnerNr, m_OwnerType, m_CustRepRef);
			if( m_UserPref != null ) {
				m_SelectedEntry = m_UserPref.getSelectedEntry();
			}
		}
		if( m_UserPref == null ) {
			m_UserPref = new JLbsReportUserPreference();
			m_UserPref.setOwnerNr( m_OwnerNr );
			m_UserPref.setOwnerType( m_OwnerType );			
		}
		// Must be set before localize and panel building, because createAdvancePanel applies the
		// preference when manage-reports mode is on.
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

	
	public JLbsReportRunDlg( IClientContext clientCtx, String reportName, String reportDesc, int repOutCodeID, int custRepRef, int dlgMode, boolean manageReports ) {
		
		// Management constructor for a report output code: preferences are looked up and saved
		// under owner -1, owner type -99 and the given code.
		m_ClientCtx = clientCtx;
		m_RepName = reportName;
		m_RepDescription = reportDesc;
		m_RepOutCodeID = repOutCodeID;
		m_DlgMode = dlgMode;
		m_ManageReports = manageReports;
		m_CustRepRef = custRepRef;
		
		m_ExecParams = getReportExecParams();
		
		// Mode 1 loads the existing code-based preference; otherwise a new one carries the code so
		// saving stores it under that code.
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

	
	public JLbsReportRunDlg( IClientContext clientCtx, int repOutCodeID, int custRepRef, int dlgMode, boolean manageReports ) {

		// Management constructor for the General template: the report name is fixed to General and
		// m_GeneralReport hides the custom-layout group and relaxes the layout-mode-2 save rule.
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
		
		
		// The title uses caption 1 because there is no report description for the General
		// template.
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
	 * Builds a closable, resizable desktop frame whose F2 and F1 shortcuts are re-sent to
	 * actionPerformed as start and help commands. F1 is registered only in SaaS mode or when the
	 * help flag is on, and the frame is added to the active desktop taken from the
	 * CLI-DESKTOPMANAGER context variable.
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
			// The third argument true makes F2 fire on key release.
			m_InternalFrame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), "start", new AbstractAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					target.actionPerformed(new ActionEvent(this, 0, "start"));
				}
			});

			if (JLbsConstants.checkSAAS() || JLbsConstants.ENABLE_POLARIS_HELP) {
				m_InternalFrame.addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), "help", new AbstractAction() {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						target.actionPerformed(new ActionEvent(this, 0, "help"));
					}
				});
			}

			ILbsDesktopManager desktopManager = (ILbsDesktopManager) clientCtx.getVariable("CLI-DESKTOPMANAGER");
			desktopManager.getActiveDesktop().add(m_InternalFrame);
		}
	}


	/**
	 * Standalone counterpart of createInternalFrame with the same F2 and F1 routing; the frame is
	 * not shown until showDlg.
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


	/**
	 * Binds F1 on the dialog root pane to opening one of two fixed help URLs, chosen by the
	 * INI_TITLE applet parameter. The action does nothing when the event carries any modifier.
	 */
	private void addHelp() {
		Action help = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getModifiers() == 0) {
					if( LbsApplicationConfig.getAppletParameter("INI_TITLE","").equalsIgnoreCase("J-HR") ) {
						m_ClientCtx.openURL(JLbsConstants.HR_HELP_URL, null);
					} else {
						m_ClientCtx.openURL(JLbsConstants.BASE_HELP_URL, null);
					}							
				}
			}
		};

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		getRootPane().getActionMap().put("help", help);

	}

		
	
	/**
	 * The argument goes straight into setEnabled, so passing false disables and passing true
	 * enables all listed controls; the print-filters box is skipped when no filter buttons were
	 * built.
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
	 * Queries GOQOUserReportOutputCode for the first row matching P_USERNR with term T1 and
	 * returns its ReportCodeID. Owners of 0 or less, no row, a null row or any exception
	 * (including a null context) all give -1, which callers treat as no output code.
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
			 ok = qFactory.first("GOQOUserReportOutputCode",qParams,items,1,false);
			 if(!ok || items==null || (items.size()<=0))
				 return -1;
			 item = items.get(0);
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
	 * Builds exec parameters holding only the report name and the CLI-LANG language, stores them
	 * in m_ExecParams and returns them; without a context it returns null and leaves the field
	 * untouched.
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
		// Convenience overloads that fill the remaining flags with false or null and delegate to
		// the main constructor.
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
    	// Constructor for editing a scheduled report: the run parameters carry the hidden filters,
    	// filter list, filter values, description and alert definition; execParams must be
    	// non-null because its report name is read at once.
    	m_DlgOpType = 0;
        if(runParams!=null)
        	m_HiddenFilters = runParams.getHiddenFilters();
        m_ExecParams=execParams;
    	m_ClientCtx=context;
    	m_PreRunParams=preRunParams;
    	m_RunParams=runParams;
    	m_RepName=execParams.getRepName() ;                        
    	initializeUserPreference(m_RepName, m_ClientCtx);  
    	initializeReport(m_PreRunParams,execParams);
    	localize();
    	
    	// This local panel shadows the mainPanel field, so only the frame holds it in this
    	// constructor.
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
    	
    	// A report description stored in the run parameters replaces both the title and the
    	// pre-run description; m_PreRunParams must then be non-null.
    	if(runParams != null)
    		m_RepDescription = (String) runParams.getProperty("!_REPORT_DESC_!");
    	if(runParams != null && !JLbsStringUtil.isEmpty(m_RepDescription))
    	{
    		title = m_RepDescription;
    		m_PreRunParams.setDescription(m_RepDescription);
    	}
		if(JLbsConstants.DEBUG)
			setTitle(title+ " <" + m_RepName + ">");
		else
			setTitle(title);
		
		m_TabbedPane = new JTabbedPane();
		
		// Without run parameters no General tab is built; with them the filter box uses the run
		// parameters' own list and values.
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
		
		// Preferences are applied before the selected entry is re-read from the pre-run
		// parameters, so the pre-run customization wins.
		applyUserPreference();
		
		m_SelectedEntry = m_PreRunParams!=null ? m_PreRunParams.getCustReportEntry() : null;
		
		ILbsCultureInfo culture = (ILbsCultureInfo)m_ClientCtx.getVariable("CLI-CULTUREINFO");
		// Installs the client culture for reporting code that reads JLbsReportingParams, such as
		// the filter grid.
		JLbsReportingParams.setCulture(culture != null ? culture : null);

		// A stored mailto: operation is parsed back into the e-mail fields; the attachment type
		// takes the stored output type and the output type becomes 8 so the final reflectRunParams
		// selects E-Mail. Parse failures are printed and the e-mail tab is shown anyway.
		if(runParams != null && execParams.getCtxParams() != null && execParams.getCtxParams().Operation != null
				&& execParams.getCtxParams().Operation.startsWith("mailto:"))
		{
			try
			{
				JLbsReportFileOperation op = new JLbsReportFileOperation(execParams.getCtxParams().Operation);
				this.m_AttachmentType.setSelectedItemTag(runParams.getOutputType());
				this.m_MailTo.setText(op.getMailAddress());
				this.m_MailPassword.setText(op.getFilePassword());
				this.m_Subject.setText(op.getMailSubject());
				this.m_Content.setText(op.getMailMessage());


				runParams.setOutputType(8);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			showEmailOptions(true);
		}
		
		// Scheduled runs always execute at the server, so the run-location combo is fixed to tag 2
		// and disabled.
		m_CmbRunAt.setSelectedItemTag(2);
		m_CmbRunAt.setEnabled(false);

		
		
		int mode_Db_To_Interface = 0;
		// For a run that has an alert definition, both that definition and the scheduler tab's own
		// are set to state 2, the stored values are copied in with mode 0, and the report, log and
		// handle ids are attached before the tab is shown with the active box checked.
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
			m_TabbedPane.addTab(m_ClientCtx.getLocalizationService().getItem(JLbsReportSchedulerDialog.PANE_RESID, 44),m_SchedulerTab);
			m_SchedulerTab.getActiveChk().setSelected(true);
			m_SchedulerTab.getTimePanel().setEnabled(true);
			// The recurrence controls are enabled only when the run-once box is not checked.
			m_SchedulerTab.setRecurrenceRuleGroupState(!m_SchedulerTab.getRunOneTimeChk().isSelected());
			m_SchedulerTab.setFirstExecutionTime();
			if(!JLbsStringUtil.isEmpty(m_RunParams.getServerFolderForReports()))
				m_SchedulerTab.setSelectedServerPath(m_RunParams.getServerFolderForReports());
						
		}
		
    	
					
		// Reflected last so the scheduled run's stored values override the preference applied
		// above.
		reflectRunParams();
		addEscapeCloseShortcut();
		addRunReportShortcut(this);
		pack();
		centerScreen();
	}

    
    /**
     * Returns null for an empty report name or owner 0 without asking the server; owner -1 with
     * owner type -99 is the form used for code- and customization-keyed lookups. The customization
     * filter type is -1 without context parameters, and a failed call is printed and gives null.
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
     * Parameters-only dialogs get just the Close button, which sends the cancel command.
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
		// Parameters dialog: it is modal, has no client context and no frame, and shows only the
		// filter box without buttons. The saved-filter lookup inside createFiltersPanel therefore
		// fails in its try and leaves the grid with the given values.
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
	 * Switches every panel tab, and everything inside it, between enabled and disabled.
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
	 * Walks the component tree depth-first. Filter grids are made read-only with the inverted flag
	 * instead of being disabled, and the walk does not descend into them.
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
	 * Fills the pre-run parameters' own label properties object, or a new one when it has none,
	 * from the six editors of the label tab. A parse error stops the copy at that editor, so the
	 * values already set are kept; it needs m_PreRunParams and the label tab.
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


	/**
	 * Places the editors with absolute bounds around a sample label image, so each caption and
	 * field sits next to the gap it describes. The panel is kept in m_PnlLblProps so
	 * reportSelected can re-add it as a tab later.
	 */
	private JPanel createLabelPropertiesPanel(JLbsLabelPrintProperties props) {
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(400, 250));

		JLabel lblIcon = new JLabel();
		JLbsRealNumberFormatter nFormat = new JLbsRealNumberFormatter(4, 0, 2, null, true);

		JLabel lblRowGap = new JLabel();
		lblRowGap.setText(getResStr(33));
		m_RowGap = new JLbsNumericEdit();
		m_RowGap.setNumberFormatter(nFormat);
		m_RowGap.setForceDecimals(true);
		// Counts are plain editors, while the four gap editors get the two-decimal real formatter
		// with forced decimals.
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
	 * Lets an init context that implements ILbsFilterInitialize fill the filter list from the
	 * report and context parameters before any control is built; it does nothing without a filter
	 * list or exec parameters.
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


	/**
	 * Operation type 0 shows the dialog: centred on the active desktop in desktop mode, centred on
	 * screen in a frame, or as the dialog itself. Example: a 1280 x 800 desktop and a 680 x 600
	 * frame give the location (300, 100). Any other type goes straight to the customization list.
	 */
	@Override
	public void showDlg() {
		if (m_DlgOpType == 0) {
			if (JLbsConstants.DESKTOP_MODE && m_InternalFrame != null) {
				m_InternalFrame.pack();
				ILbsDesktopManager desktopManager = (ILbsDesktopManager) m_ClientCtx.getVariable("CLI-DESKTOPMANAGER");
				java.awt.Dimension sDim = desktopManager.getActiveDesktop().getSize();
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
			// When customizing is not allowed the dialog is disposed without being shown.
			if (!JLbsReportRunEnironment.isCanCustomize()) {
				// customization is not allowed, so the dialog is closed
				dispose();
				return;
			}
			customizeReport();
		}
	}


	/**
	 * Builds the bottom bar: icon buttons for page setup, saving preferences, favorites and
	 * customizing on the left, Start or Save Parameters and Close on the right. Every button
	 * routes its command through actionPerformed.
	 */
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

		// The favorites button is shown unless the run context listener reports report id 0;
		// without a listener the id stays -1, so the button appears.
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

		// Customizing needs both the environment's permission and a non-management dialog.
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

		// Management dialogs only save preferences, so they get no start button.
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


	/**
	 * Reacts to each selection change of the output-type combo. Visibility that depends on
	 * isSelected is hidden by deselect events and shown by select events for the item's tag. The
	 * dot-matrix button, the e-mail tab and the output device follow the event's item tag whether
	 * it is a select or a deselect.
	 */
	class CmbOutputTypeListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {

			// Creates run parameters if they are missing, since the output device is written to
			// them below.
			if (m_RunParams == null) {
				m_RunParams = new JLbsReportRunParams();
			}
			Object c = e.getSource();
			if (c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem(e.getItem());

				boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
				boolean ok = isSelected && selectedTag == 5;
				m_GrpTextReportOptions.setVisible(ok);

				if (selectedTag == 7) {
					m_DotMatrixPrefButton.setVisible(true);
				} else {
					m_DotMatrixPrefButton.setVisible(false);
				}

				showEmailOptions(selectedTag == 8);

				m_RunParams.setOutputDevice(selectedTag);

				// Tags 2 to 6 are file outputs and show Open File When Done. Only 6 shows the
				// Excel group, only 4 offers Split To Files, and a checked Split box is cleared
				// for any other type.
				boolean isFileOutputSelected = selectedTag == 3 || selectedTag == 2 || selectedTag == 4 || selectedTag == 5 || selectedTag == 6;
				ok = isSelected && isFileOutputSelected;
				m_OpenDocument.setVisible(ok);

				m_isXLS = selectedTag == 6 && isSelected;
				m_ExcelGrpBox.setVisible(m_isXLS);

				boolean isPDFOutputSelected = selectedTag == 4;
				boolean splitOk = isSelected && isPDFOutputSelected;
				m_SplitToFiles.setVisible(splitOk);

				if (m_SplitToFiles.isSelected() && !isPDFOutputSelected) {
					m_SplitToFiles.setSelected(false);
				}

				// Fit To Page is kept only for screen (0) or printer (1); its enabled state is
				// updated here only while Printer Page Size (tag 2) is the chosen paper setting.
				ok = isSelected && (selectedTag == 0 || selectedTag == 1);

				if (!ok) {
					m_ChkFitToPage.setSelected(false);
				}

				if (m_GrpPaperSettings.getSelectedItemTag() == 2) {
					m_ChkFitToPage.setEnabled(ok);
				}
				// For workflow reports file outputs must run at the server, so the run location is
				// forced to 2 and locked; other outputs unlock it again.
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


	
	/**
	 * Shows the attachment password for PDF (4) and JRD (2) attachments and hides it together with
	 * its label for the other tags.
	 */
	class CmbAttachmentTypeListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object c = e.getSource();
			if (c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem( e.getItem() );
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


	/**
	 * Run location listener: client (1) removes the scheduler tab and drops its instance, losing
	 * any schedule entered, while server (2) adds the tab when scheduling is allowed, reusing an
	 * existing instance. In manage-reports mode it also disables or enables Page Setup.
	 */
	class CmbRunAtListener implements ItemListener {

		private boolean m_AllowTimeTab;

		public CmbRunAtListener(boolean allowTimeTab) {
			super();
			m_AllowTimeTab = allowTimeTab;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object c = e.getSource();

			if (e.getStateChange() == ItemEvent.SELECTED && c != null && c instanceof JLbsComboBox) {
				JLbsComboBox combo = (JLbsComboBox) c;
				int selectedTag = combo.getTagOfItem(e.getItem());

				if (selectedTag == 1) {
					if (m_ManageReports) {
						m_BtnPageSetup.setEnabled(false);
					}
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
						m_TabbedPane.addTab(m_ClientCtx.getLocalizationService().getItem(JLbsReportSchedulerDialog.PANE_RESID, 44), m_SchedulerTab);
					}
				}
			}
		}
	}


	/**
	 * Adding the e-mail tab also switches the run location to server (2), which goes through the
	 * run-location listener and can add the scheduler tab.
	 */
	private void showEmailOptions(boolean b) {
		if (b) {
			m_TabbedPane.addTab(getResStr(60), m_EmailTab);
			m_CmbRunAt.setSelectedItemTag(2);
		} else {
			m_TabbedPane.remove(m_EmailTab);
		}
	}

	
	/**
	 * The parameter holds pre-run parameters despite its name. The table has three columns and
	 * five rows: output, paper and options on row 0; custom layout, output style and Excel options
	 * on row 1; a 4-pixel spacer; the filter box across all columns; and the message container.
	 */
	private JPanel createGeneralPanel(JLbsReportPreRunParameters execParams, boolean createFilterPanel, JLbsFilterList filterList, JLbsFilterValueInfo[] repFilters)
	{
		boolean usePrinterSettings = (execParams != null ? execParams.isUsePrinterSettings() : false);
		
	    JPanel generalPanel = new JPanel();
	    
	    TableLayout generalLayout = new TableLayout(new double[] {PREFERRED, PREFERRED, FILL},
	    		new double[] {PREFERRED, PREFERRED, 4, FILL, PREFERRED});
	    
	    generalLayout.setHGap(10);
	    generalLayout.setVGap(5);
	    generalPanel.setLayout(generalLayout);
	    generalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
	    m_PnlOutputType = createOutputTypeGroup(execParams);
	    JLbsGroupBox grpPaperSettings = createPaperSettingsGroup(usePrinterSettings);
	    JLbsGroupBox grpCustomLayout = null;
	    if(!m_GeneralReport)
	    	grpCustomLayout = createUseCustomLayoutGroup();
	    JLbsGroupBox grpOptions = createOptionsGroup();
	    JLbsGroupBox pnlGrpOutStyle = null;
	    // The output-style box exists only for label or table report types above 0.
	    if (execParams != null && execParams.getReportType() > 0)
	    	pnlGrpOutStyle = createOutputStyleComponents(execParams.getReportType());
	    JLbsGroupBox filterPnl = null;
	    if(createFilterPanel)
	    	filterPnl = createFiltersPanel(filterList, repFilters, true);

	    JLbsGroupBox excOptionsGroupBox = createExcelOptionsGroup();
	    m_MessageCont = new JPanel();
	    
	    generalPanel.add(m_PnlOutputType, getLayoutConstraints(0, 0));
	    generalPanel.add(grpPaperSettings, getLayoutConstraints(1, 0));
	    generalPanel.add(grpOptions, getLayoutConstraints(2, 0));
	    
	    if (grpCustomLayout != null) 
	      generalPanel.add(grpCustomLayout, getLayoutConstraints(0, 1));
	   
	    if (pnlGrpOutStyle != null && execParams != null && execParams.getReportType() > 0)
	    	generalPanel.add(pnlGrpOutStyle, getLayoutConstraints(1, 1));

	    generalPanel.add(excOptionsGroupBox, getLayoutConstraints(2, 1));

	    if(createFilterPanel)
	    	generalPanel.add(filterPnl, getLayoutConstraints(0, 3, 2, 3));
	    
	    generalPanel.add(m_MessageCont, getLayoutConstraints(0, 4, 2, 4));

	    this.m_GeneralPanel = generalPanel;
	    return generalPanel;	
	    
	  }


	  /**
	   * Close Dialog starts checked; Open File, Split To Files and the text options start hidden
	   * until the output-type listener shows them.
	   */
	  private JLbsGroupBox createOptionsGroup() 
	  {
	    TableLayout optionsGroupLayout = new TableLayout(new double[] { PREFERRED }, new double[] { PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED });
	    optionsGroupLayout.setHGap(5);
	    optionsGroupLayout.setVGap(5);
	    JLbsGroupBox optionsGroup = new JLbsGroupBox();
	    optionsGroup.setBorder(new JLbsGroupBorder());
	    optionsGroup.setText(m_OptionsStr);
	    optionsGroup.setLayout(optionsGroupLayout);
	    m_CloseDialog = new JCheckBox();
	    m_CloseDialog.setSelected(true);
	    UIHelperUtil.setCaption(m_CloseDialog, getResStr(47));
	    m_OpenDocument = new JCheckBox();
	    
	    UIHelperUtil.setCaption(m_OpenDocument, getResStr(63));
	    m_OpenDocument.setVisible(false);

	    m_SplitToFiles = new JCheckBox();
	    UIHelperUtil.setCaption(m_SplitToFiles, m_SplitToFilesStr);
	    m_SplitToFiles.setVisible(false);
	    
	    m_GrpTextReportOptions = createTextOptionsGroup();
	    m_GrpTextReportOptions.setVisible(false);
	    
	    optionsGroup.add(m_CloseDialog, getLayoutConstraints(0, 0));
	    optionsGroup.add(createDateSeparatorPanel(), getLayoutConstraints(0, 1));
	    optionsGroup.add(m_OpenDocument, getLayoutConstraints(0, 2));
	    optionsGroup.add(m_SplitToFiles, getLayoutConstraints(0, 3));
	    optionsGroup.add(m_GrpTextReportOptions, getLayoutConstraints(0, 4));
	    return optionsGroup;
	}


	/**
	 * Date separator label and combo in one grid row, with a 52-pixel right inset after the label.
	 */
	private JLbsPanel createDateSeparatorPanel() 
	{
		final int decimalMargin = 52;
		JLbsPanel panel = new JLbsPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		JLabel lblTxtDateSep = new JLabel();
		lblTxtDateSep.setText(m_LblTxtDateSep);

		JLbsStringList dateSeparators = new JLbsStringList(m_DateSeparators);
		m_CmbDateSeparator = new JLbsComboBox(dateSeparators);
		m_CmbDateSeparator.setPreferredSize(new Dimension(90, 20));
		
		gridBagConstraints.insets = new Insets(0, 0, 0, decimalMargin);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		panel.add(lblTxtDateSep, gridBagConstraints);
		
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		panel.add(m_CmbDateSeparator, gridBagConstraints);
		
		return panel;
	}


	/**
	 * Paper radio group with Design Size (tag 1) and Printer Page Size (tag 2), preselected from
	 * usePrinterSettings, plus Fit To Page, which starts enabled only for printer settings.
	 */
	private JLbsGroupBox createPaperSettingsGroup(boolean usePrinterSettings) 
	{
	    TableLayout paperSettingsLayout = new TableLayout(new double[] { 20, PREFERRED }, new double[] { PREFERRED, PREFERRED } );	    
	    paperSettingsLayout.setHGap(5);
	    paperSettingsLayout.setVGap(5);
	    
	    JLbsGroupBox paperSettingsGroup = new JLbsGroupBox();
	    paperSettingsGroup.setBorder(new JLbsGroupBorder());
	    paperSettingsGroup.setText(getResStr(6));
	    paperSettingsGroup.setLayout(paperSettingsLayout);

	    m_GrpPaperSettings = new JLbsRadioButtonGroup();
	    m_GrpPaperSettings.setColumnCount(1);
	    m_GrpPaperSettings.setText("");
	    m_GrpPaperSettings.addItem(getResStr(7), 1, !usePrinterSettings);
	    m_GrpPaperSettings.addItem(getResStr(8), 2, usePrinterSettings);
	    m_GrpPaperSettings.setBorder(null);
	    // Check "Fit To Page" Check Box
	    m_ChkFitToPage = new JCheckBox();
	    UIHelperUtil.setCaption(m_ChkFitToPage, m_FitToPage);
	    m_ChkFitToPage.setEnabled(usePrinterSettings);
	    if(!usePrinterSettings)
	    	m_ChkFitToPage.setSelected(false);
	    m_GrpPaperSettings.setButtonGroupListener(new ILbsButtonGroupListener() {
			
			@Override
			public void buttonStateChanged(JLbsButtonStateChangeEvent e) {
				// Fit to page is only possible for screen or printer output with printer settings selected
				 int selTag = m_CmbOutputType.getSelectedItemTag();
				    // Fit To Page stays available only for screen or printer output with bit 2 set
				    // in the new mask. Example: printer output with mask 2 keeps it enabled;
				    // switching to mask 1 unchecks and disables it.
				    boolean ok = selTag == 0 || selTag == 1;
					int mask = e.getNewMask();
					ok = ok && (mask & 2) == 2;
					if(!ok)
						m_ChkFitToPage.setSelected(false);
					m_ChkFitToPage.setEnabled(ok);
				
			}
		});
	    
	    paperSettingsGroup.add(m_GrpPaperSettings, getLayoutConstraints(0, 0, 1, 0) );
	    
	    paperSettingsGroup.add(m_ChkFitToPage, getLayoutConstraints(0, 1, 1, 1) );
	    
	    return paperSettingsGroup;
	}


	/**
	 * The combo edit opens the customization list: its editor calls back through the
	 * customize-edit listener, and its action reaches actionPerformed, where the source check
	 * calls selectCustomizedReport.
	 */
	private JLbsGroupBox createUseCustomLayoutGroup() 
	{
	    TableLayout useCustomLayout = new TableLayout(new double[] {PREFERRED}, new double[] {PREFERRED} );
	    useCustomLayout.setHGap(5);
	    useCustomLayout.setVGap(5);
		JLbsGroupBox grpCustomLayout = new JLbsGroupBox();
		grpCustomLayout.setBorder(new  JLbsGroupBorder());
		grpCustomLayout.setText(getResStr(9));
	    grpCustomLayout.setLayout(useCustomLayout);
		JLbsReportCustomizeEdit custEdit = new JLbsReportCustomizeEdit();
		custEdit.setCustEditListener(this);
		m_CmbCustomize = new JLbsComboEdit(custEdit, 1);
		m_CmbCustomize.setPreferredSize(new Dimension(180, 20));
		m_CmbCustomize.setActionListener(this);
	
		grpCustomLayout.add(m_CmbCustomize, getLayoutConstraints(0, 0));
		return grpCustomLayout;
	}


	/**
	 * Builds the output type, run location, dot-matrix settings button and language combo.
	 * Scheduling is allowed only with pre-run parameters for a non-workflow report, according to
	 * both the parameters and the thread-local flag.
	 */
	private JLbsGroupBox createOutputTypeGroup(JLbsReportPreRunParameters execParams) 
	{
		int iOutTypeLabelWidth = 125;
		int iOutputTypeCompWidth = 100;
		int iOutputTypeCompHight = 20;
		
	    TableLayout outputTypesLayout = new TableLayout(new double[] {iOutTypeLabelWidth, PREFERRED}, new double[] {20, 20, 20} );	    
	    outputTypesLayout.setHGap(5);
	    outputTypesLayout.setVGap(5);
	    
	    JLbsGroupBox outputTypeGroup = new JLbsGroupBox();
	    outputTypeGroup.setBorder(new JLbsGroupBorder());
	    outputTypeGroup.setText(getResStr(5));
	    outputTypeGroup.setLayout(outputTypesLayout);
		
		JLbsStringList outputTypes = new JLbsStringList(m_OutputTypes);
		m_CmbOutputType = new JLbsComboBox(outputTypes);
		m_CmbOutputType.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		m_CmbOutputType.addItemListener(new CmbOutputTypeListener());
		JLbsStringList runAtStringList = new JLbsStringList();
		runAtStringList.add(getResStr(50), 1);
		runAtStringList.add(getResStr(49), 2);
		m_CmbRunAt = new JLbsComboBox(runAtStringList);
		m_CmbRunAt.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		
		boolean allowTimeTab = true;
		if (execParams == null || execParams.isWFReport() || isWFReport())
		{
			allowTimeTab = false;
		}
		
	    m_CmbRunAt.addItemListener(new CmbRunAtListener(allowTimeTab));
		m_DotMatrixPrefButton = createButton(m_DotButtonString[0], "DotPref");
		//to decrease height of button
		Font oldFont = m_DotMatrixPrefButton.getFont();
		// A font size of 8 keeps the settings button inside the 20-pixel layout row.
		Font newFont = new Font(oldFont.getName(), oldFont.getStyle(), 8);		
		m_DotMatrixPrefButton.setFont(newFont);
		m_DotMatrixPrefButton.setVisible(false);
		
		m_CmbLanguage = new JLbsComboBox(m_Languages);
		m_CmbLanguage.setPreferredSize(new Dimension(iOutputTypeCompWidth, iOutputTypeCompHight ));
		// The language combo starts at the exec parameters' language, or at the tag for an empty
		// prefix when there are none.
		String language = (m_ExecParams != null) ? m_ExecParams.getLanguage() : ""; 
		m_CmbLanguage.setSelectedItemTag(JLbsCultureInfoBase.getLanguageTagOfPrefix(language));
		
		outputTypeGroup.add(m_CmbOutputType, getLayoutConstraints(0, 0));
		outputTypeGroup.add(m_DotMatrixPrefButton, getLayoutConstraints(1, 0));
		outputTypeGroup.add(m_CmbRunAt, getLayoutConstraints(0, 1));
		outputTypeGroup.add(m_CmbLanguage, getLayoutConstraints(0, 2));
		
	    return outputTypeGroup;
	}


	/**
	 * Text export options: the delimiter is limited to 2 characters and defaults to a comma unless
	 * the run context carries text options. Line terminator and decimal separator are later saved
	 * by list position (0 LF, 1 CR, 2 CR+LF; 0 default, 1 dot, 2 comma), while the encoding is
	 * saved by its text.
	 */
	private JLbsPanel createTextOptionsGroup() 
	{
		JLbsPanel txtGroup = new JLbsPanel();

		txtGroup.setLayout(new GridBagLayout());
		GridBagConstraints grpTextConst = new GridBagConstraints();
		
		m_TxtDelimitter = new JLbsTextEdit();
		m_TxtDelimitter.setTextLimit(2);

		String delimitter = ",";
		if (m_ExecParams != null && m_ExecParams.getCtxParams() != null && m_ExecParams.getCtxParams().TextReportOptions != null)
			delimitter = String.valueOf(m_ExecParams.getCtxParams().TextReportOptions.Delimitter);
		
		m_TxtDelimitter.setText(delimitter);
		JLabel lblDelimitter = new JLabel();
		lblDelimitter.setText(getResStr(39));
		m_ChkPadToMaxLength = new JCheckBox();
		m_ChkPadToMaxLength.setText(getResStr(40));
		
	    ///////////////////////////
		// LINE TERMINATOR
	    //////////////////////////
		JLabel lblLineTerm = new JLabel();
		lblLineTerm.setText(m_LblLineTerm);

		JLbsStringList LT = new JLbsStringList();
		LT.add("LF");
		LT.add("CR");
		LT.add("CR+LF");
		
		m_TxtLineTerm = new JLbsComboBox(LT);
	    
	    ///////////////////////////
		// ENCODING
	    //////////////////////////
		JLabel lblTxtEncoding = new JLabel();
		lblTxtEncoding.setText(m_LblTxtEncoding);

		JLbsStringList encodingList = new JLbsStringList();
		encodingList.add("UTF-8", 0);
		encodingList.add("ANSI", 1);
		encodingList.add("Unicode", 2);
		
		m_TxtEncoding = new JLbsComboBox(encodingList);
		
	    ///////////////////////////
		// DECIMAL SEPERATOR
	    //////////////////////////
		JLabel lblTxtDecSep = new JLabel();
		lblTxtDecSep.setText(m_LblTxtDecimalSep);

		JLbsStringList decimalSepList = new JLbsStringList();
		decimalSepList.add(m_ResDefault, 0);
		decimalSepList.add(".", 1);
		decimalSepList.add(",", 2);
		
		m_TxtDecimalSep = new JLbsComboBox(decimalSepList);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 0;
		txtGroup.add(lblDelimitter, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 1;
		grpTextConst.gridy = 0;
		txtGroup.add(m_TxtDelimitter, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 0;
		// The pad checkbox spans three grid columns; the width is reset to 1 for every later
		// label, and the combos span columns 2 and 3.
		grpTextConst.gridwidth = 3;
		txtGroup.add(m_ChkPadToMaxLength, grpTextConst);
		
		grpTextConst.insets = new Insets(2, 0, 2, 0);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 1;
		txtGroup.add(lblLineTerm, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 1;
		txtGroup.add(m_TxtLineTerm, grpTextConst);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 2;
		txtGroup.add(lblTxtEncoding, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 2;
		txtGroup.add(m_TxtEncoding, grpTextConst);
		
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 1;
		grpTextConst.gridx = 0;
		grpTextConst.gridy = 3;
		txtGroup.add(lblTxtDecSep, grpTextConst);
		grpTextConst.fill = GridBagConstraints.HORIZONTAL;
		grpTextConst.gridwidth = 2;
		grpTextConst.gridx = 2;
		grpTextConst.gridy = 3;
		txtGroup.add(m_TxtDecimalSep, grpTextConst);
		
		return txtGroup;
	}


	/**
	 * Output style box for label or table reports: types -1, 0 and 1 select Normal, types 2 and 3
	 * select their own tag and lock the combo, and other values keep the combo's default.
	 */
	private JLbsGroupBox createOutputStyleComponents(int repType) 
	{
		JLbsGroupBox grpBox = new JLbsGroupBox();
		grpBox.setBorder(new JLbsGroupBorder());
		grpBox.setLayout(new FlowLayout());
		grpBox.setText(getResStr(29));
		
		JLabel lblOutputStyle = new JLabel();
		lblOutputStyle.setText(getResStr(29));
		
		m_CmbOutputStyle = new JLbsComboBox(new JLbsStringList(m_OutputStyles));
		
		switch(repType)
		{
		case -1:
		case 0:
		case 1:
			m_CmbOutputStyle.setSelectedItemTag(0);
			break;
		// label and table styles are fixed by the report type
		case 2:
		case 3:
			m_CmbOutputStyle.setSelectedItemTag(repType);
			m_CmbOutputStyle.setEnabled(false);
			break;
		default:
			break;
		}
		m_CmbOutputStyle.addActionListener(this);
		
		grpBox.add(lblOutputStyle);
		grpBox.add(m_CmbOutputStyle);
		m_PnlOutputStyle = grpBox;
		return grpBox;
	}


	/**
	 * Uses TableLayout's PREFERRED size (-2) for the cell and inserts a 14-pixel row at index 1,
	 * so the second checkbox lands in that fixed-height row. The box starts hidden unless Excel is
	 * already the chosen output.
	 */
	private JLbsGroupBox createExcelOptionsGroup() {
		
		TableLayout excOptLayout = new TableLayout(new double[]{-2D},new double[]{-2D});
		excOptLayout.setHGap(5);
		excOptLayout.setVGap(5);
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
		
		m_ExcelGrpBox.setVisible(m_isXLS);
		
		return m_ExcelGrpBox;
	}

	

	/**
	 * Writes each saved value into the filter with the same id; it does nothing when either
	 * argument is null.
	 */
	private void loadFilterValues(JLbsFilterList list,
			JLbsFilterValueInfo[] values) {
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


	/**
	 * Builds the filter box in a fixed order: extra listeners on the full list, hidden ids
	 * removed, label filters removed, given values loaded, then the grid built. An empty list
	 * hides the grid and disables the filter buttons, and the saved default filter for the current
	 * customization is applied last.
	 */
	private JLbsGroupBox createFiltersPanel(JLbsFilterList list,
			JLbsFilterValueInfo[] values, boolean addButtons) {
		JLbsGroupBox pnlFilter = new JLbsGroupBox();

		pnlFilter.setBorder(new JLbsGroupBorder());
		pnlFilter.setText(getResStr(2));
		
		addExtraListenerToFilters(list);
		
		pnlFilter.setLayout(new BorderLayout());
		
		// Discard hidden filters
		if (m_HiddenFilters != null)
			list = filterFilterList(list, m_HiddenFilters);

		// Filters whose data field ends in LabelsValue are never shown in the grid.
		removeLabelFilter(list);

		// Load given filter values
		loadFilterValues(list, values);

		// Each grid gets a fresh upper-case random UUID as its pane id.
		m_FilterGrid = new JLbsFilterEditGrid(list);
		m_FilterGrid.setPaneUID(UUID.randomUUID().toString().toUpperCase());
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
				// Only Ctrl with no other modifier matches; key code 114 is KeyEvent.VK_F3, so
				// Ctrl+F3 opens the report info message and consumes the key.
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

			// An empty list leaves all filter buttons, the print-filters box and the filter-code
			// label unusable.
			if (list.size() == 0) {
				btnSave.setEnabled(false);
				btnLoad.setEnabled(false);
				btnClear.setEnabled(false);
				m_ChkPrintFilters.setEnabled(false);
				m_LabelFilterCode.setVisible(false);
			}
		}

		// The saved default filter is looked up for the pre-run customization's LRef, or 0 when
		// none is selected.
		int tag = 0;

		if (m_PreRunParams != null && m_PreRunParams.getCustReportEntry() != null) {
			tag = m_PreRunParams.getCustReportEntry().LRef;
		}

		applyFilters(m_FilterGrid, tag);
		// Pushes a value set on a grid cell into the in-place editor, so an open editor shows it.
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
	 * Shows a debug message with the report name and, when present, the contract instance id; it
	 * does nothing without exec parameters or with an empty report name.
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


	/**
	 * Attaches the context's CLI-FILTER-EXTRA-LISTENER, when it has the right type, to every popup
	 * filter, and sets the edit length of popup string filters to 0.
	 */
	private void addExtraListenerToFilters(JLbsFilterList list) {
		if (m_ClientCtx == null || list == null)
			return;
		final Object o = m_ClientCtx
				.getVariable("CLI-FILTER-EXTRA-LISTENER");
		if (o instanceof ILbsFilterExtraListener) {
			for (int i = 0; i < list.size(); i++) {
				ILbsFilterExtraListener extraListener = (ILbsFilterExtraListener) o;
				JLbsFilterBase filter = list.getFilter(i);
				if (filter instanceof JLbsFilterWithPopupBase) {
					((JLbsFilterWithPopupBase) filter)
							.setExtraListener(extraListener);
					if (filter instanceof JLbsFilterString) {
						((JLbsFilterString) filter).setEditLength(0);
					}
				}
			}
		}
	}


	/**
	 * E-mail tab: recipient, subject, the server-list checkbox, attachment type, password and the
	 * message body. The checkbox takes its initial state from the run context after this dialog is
	 * registered as its listener, so the To and Subject fields are disabled at once when it starts
	 * checked.
	 */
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
		// PDF (tag 4) is the default attachment type.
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
	 * Shows the applied filter code in brackets with an asterisk when it is marked default.
	 * Example: code F1 with default 1 gives "Applied Filter Code : [F1*]"; an empty code never
	 * gets the asterisk. It does nothing when no filter buttons were built.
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
	 * Reflective member read that returns null for a null object, an empty property name or any
	 * lookup failure.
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


	/**
	 * Loads the saved filter stored for this report, customization tag and company and applies it
	 * to the grid. Any failure while fetching returns before the grid is touched. Otherwise hidden
	 * rows are pruned, saved values applied, then the preference's filter properties, and the grid
	 * is told its rows changed.
	 */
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
			// A saved filter that is missing or has no DefaultValue counts as 0, so hidden rows are
			// still pruned and saved values applied below.
			Object defaultValue = getValue(obj, "DefaultValue");
			int filterDefault = defaultValue instanceof Integer ? ((Integer) defaultValue).intValue() : 0;
			if (filterCode == null) {
				filterCode = "";
			}
			// The label is always marked as default here, so any non-empty saved code shows the
			// asterisk.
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

		// Rows and filters are removed in step and the index is stepped back so the element that
		// moves into the freed slot is checked too. Example: with filters A, H, B and H hidden, H
		// is removed at index 1 and B, now at 1, is checked next.
		if (m_HiddenFilters == null && filters != null) {
			// Remove all hidden filters
			for (int i = 0; i < filters.size(); i++) {
				if (filters.get(i).isHiddenFilter()) {
					fGrid.getRows().remove(i);
					filters.remove(i);
					i--;
				}
			}
		}
		if (filterData != null && filters != null) {
			JLbsFilterSerializer.deserializeFilterValues(filters, filterData);
		}
		if (m_UserPref != null && m_UserPref.getFilterProps() != null) {
			fGrid.applyFilterProps(m_UserPref.getFilterProps());
		}
		fGrid.rowListChanged();
	}


	/**
	 * Reads the Firm member of the user's parameters, accepting either an Integer or a business
	 * object with an Integer Nr; anything else gives -1. The context must be non-null, because it
	 * is used before the try.
	 */
	private int getCompanyNr(IClientContext context) {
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
	 * Reads SuperUser from UserLoginInfo; a null context, a missing value or a failed lookup gives
	 * false.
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
	 * Turning modal on moves the content back into the dialog and forgets both frames, so showDlg
	 * falls back to the dialog itself and cancel or start dispose only the dialog.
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


	/**
	 * Removes every listed id from a list built from the given one and returns that list. With no
	 * list, no ids or an empty id array the original list comes back; ids that are not present are
	 * skipped.
	 */
	private JLbsFilterList filterFilterList(JLbsFilterList filterList,int[] availableFilterIds) {
		if (filterList==null || availableFilterIds==null || availableFilterIds.length==0) {
			return filterList;
		}
		JLbsFilterList nfl = new JLbsFilterList(filterList);
		for (int n = 0; n < availableFilterIds.length; n++) {
			int id = availableFilterIds[n];
			Object o = nfl.getItemById(id);
			if (o != null) {
				nfl.remove(o);
			}
		}
		return nfl;
	}


	/**
	 * Plain button with a mnemonic caption whose command is handled by this dialog's
	 * actionPerformed.
	 */
	private JButton createButton(String aCaption,String anActionCommand) {
		JButton result = new JButton();
		UIHelperUtil.setCaption(result, aCaption);
		result.setActionCommand(anActionCommand);
		result.addActionListener(this);
		return result;
	}

	
	/**
	 * Icon-only button; the caption becomes its tooltip and its command goes to actionPerformed.
	 */
	private JButton createImageButton(String aCaption,String anActionCommand,String anIconPath,String anIconHLPath) {
		JLbsImageButton result = new JLbsImageButton();
		result.setIcon(JLbsControlHelper.getImageIcon(getClass(), anIconPath));
		result.setHighlightIcon(JLbsControlHelper.getImageIcon(getClass(), anIconHLPath));
		result.setToolTipText(aCaption);
		result.setActionCommand(anActionCommand);
		result.addActionListener(this);
		return result;
	}

	
	/**
	 * Advanced tab: output options, debug options, document container and thread priority in a
	 * table of 210-pixel, preferred and fill columns. In manage-reports mode the preference is
	 * applied here, after the general panel exists.
	 */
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
		// Output options start from the pre-run bitmask, for example 6 checks items 2 and 4, and
		// are then replaced by the run context's mask when there is one.
		int outputOpts = aPreRunParams!=null ? aPreRunParams.getOutputOptions() :0;
		m_GrpOutputOptions.addItem(getResStr(15), 1, (outputOpts & 1)==1);
		m_GrpOutputOptions.addItem(getResStr(16), 2, (outputOpts & 2)==2);
		m_GrpOutputOptions.addItem(getResStr(17), 4, (outputOpts & 4)==4);
		m_GrpOutputOptions.addItem(getResStr(18), 8, (outputOpts & 8)==8);

		m_GrpOutputOptions.setBorder(new JLbsGroupBorder());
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
	
		// The container combo is filled before its listener is added, so filling it does not clear
		// the path.
		fillContainerList();

		m_CmbBoxContainer.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				// Only a selection made from the open popup clears the path; selections set by
				// code keep it.
				if (arg0.getStateChange() == ItemEvent.SELECTED && m_CmbBoxContainer.isPopupVisible()) {

					m_CmbContainerPath.getEditControl().setText("");
					m_SelectedPath ="";
				}

			}
		});
		m_CmbContainerPath = new JLbsComboEdit(contEdit,1);
		m_CmbContainerPath.setPreferredSize(new Dimension(150, 20));
		m_CmbContainerPath.setActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The container dialog opens at the current path for the table of the selected
				// container and reports back through pathSelected or containerCleared.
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

		if (m_ManageReports) {
			fromReportUserPrefToDialog();
		}

		return pnlAdvance;
	}


	/**
	 * Runs the DCQODocumentContainers query for the client culture and container type 1. The combo
	 * gets a blank item with tag 0 followed by each container under its id, while
	 * m_ContainerTableList maps the same ids to table names. A false result leaves the combo
	 * empty; the listed exceptions are only printed.
	 */
	private void fillContainerList() {

		QueryBusinessObjects recordList = new QueryBusinessObjects();
		boolean status = false;
		try {
			
			QueryParams params = new QueryParams();
			String culture = (String)m_ClientCtx.getVariable("CLI-LANG");
			params.getParameters().put("P_CULTURE", culture);
			params.getEnabledTerms().enable("T_CULTURE");
			params.getParameters().put("P_CONTTYPE", 1);
			params.getEnabledTerms().enable("T_CONTTYPE");

			status = m_ClientCtx.getQueryFactory().select("DCQODocumentContainers", params, recordList, -1);
			m_CmbBoxContainer.clearItems();

			if (status) {

				JLbsStringList sList = new JLbsStringList();
				sList.add(" ",0);// Empty item
				m_ContainerTableList = new JLbsStringList();
				for (int i = 0; i < recordList.size(); i++) {
					String containerName;
					QueryBusinessObject qbo = recordList.get(i);
					containerName = (String) qbo.getProperties().get("ContainerName");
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



	/**
	 * Copies every stored preference value into the controls, including printer data, output and
	 * paper choices, checkboxes, language, masks, run location, customization text, dot-matrix
	 * settings, filter properties and text options. It does nothing when there is no preference.
	 */
	private void fromReportUserPrefToDialog() {
		if (m_UserPref != null) {
			m_AttributeSet = m_UserPref.getAttributeSet();
			m_PrinterName = m_UserPref.getPrinterName();
			m_SelectedAttributeSet = JLbsReportUtil.transferPrintAset(m_AttributeSet, m_SelectedAttributeSet);

			m_CmbOutputType.setSelectedItemTag(m_UserPref.getOutputType());

			m_CmbDateSeparator.setSelectedItemTag(m_UserPref.getDateSeparator());
			int selectedTag = m_UserPref.getOutputType();
			// Same file-output rule as the output-type listener: tags 2 to 6 show Open File, and
			// only PDF (4) shows Split To Files.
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
			// A stored language tag of 0 keeps the current language selection.
			if (m_UserPref.getCmbLanguage() != 0)
				m_CmbLanguage.setSelectedItemTag(m_UserPref.getCmbLanguage());
			m_GrpOutputOptions.setSelectedItemMask(m_UserPref.getGrpOutputOptions());
			m_CmbPriority.setSelectedItemTag(m_UserPref.getCmbPriority());
			m_GrpDebugOptions.setSelectedItemMask(m_UserPref.getGrpDebugOptions());
			// Page Setup is disabled for run location 1 in either case, and for location 2 only
			// when preferences came from the output code; otherwise its state is left unchanged.
			if (m_UserPref.getGrpReportOutputSettings() == 1 && !m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			} else if (m_UserPref.getGrpReportOutputSettings() == 1 && m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			} else if (m_UserPref.getGrpReportOutputSettings() == 2 && m_LoadPrefs) {
				m_BtnPageSetup.setEnabled(false);
			}
			// Stored run locations other than 1 or 2 fall back to client. Example: a stored 0
			// selects tag 1.
			int runAtTag = m_UserPref.getGrpReportOutputSettings();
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
			
			// Text options are restored only while the text options group is visible, that is when
			// text output is active.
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
	 * Shows the dot-matrix parameter dialog, starting from the given values when not null, and
	 * returns its Result; start treats a null result as cancelled.
	 */
	private JLbsDotMatrixRunParams getDotMatrixRunParams(JLbsDotMatrixRunParams aRunParams) {

		JLbsDotMatrixParamsDlg dotMatrixParamsDlg = new JLbsDotMatrixParamsDlg(aRunParams);
		dotMatrixParamsDlg.show();
				
		return dotMatrixParamsDlg.Result;
	}

	
	/**
	 * Replays a command on the event dispatch thread and then reports a status for the action id;
	 * an empty command reports a failure status with a message instead of running.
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
	 * Records the command as REPORT_RUN_DLG_ACTION_PERFORMED|command, for example
	 * REPORT_RUN_DLG_ACTION_PERFORMED|start, for event recording.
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

	
	/**
	 * Single entry point for button, shortcut and combo commands. Two permission checks run first
	 * and block every command except cancel with a message; the command string then selects a
	 * branch, and an unknown command from the customize combo opens the customization selection.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e != null ? e.getActionCommand() : null;
		if (!ClientReportingServices.canExecuteReport(m_ClientCtx)
				&& !cmd.equals("cancel")) {
			m_ClientCtx.showMessage("",
					m_ClientCtx.getLocalizationService().getItem(70200, 16));
			return;
		}
		if (!ClientReportingServices.canExecuteReport(m_ClientCtx,
				Boolean.valueOf(true), getUserNr(m_ClientCtx))
				&& !cmd.equals("cancel")) {
			m_ClientCtx.showMessage("",
					m_ClientCtx.getLocalizationService().getItem(70200, 31));
			return;
		}

		// Cancel tells the content listener, sets the run parameters to null so getRunParams
		// returns null afterwards, and disposes the frame, any customization list frame and the
		// dialog.
		if (JLbsStringUtil.areEqual(cmd, "cancel")) {
			if (m_ContentListener != null)
				m_ContentListener.cancelReport(m_RunParams);
			assignRunParamsToNull();
			if (JLbsConstants.DESKTOP_MODE) {
				if (m_InternalFrame != null)
					m_InternalFrame.dispose();
				if (m_CustReportListFrame != null)
					m_CustReportListFrame.dispose();
				this.dispose();
			} else {
				if (m_Frame != null)
					m_Frame.dispose();
				this.dispose();
			}
		} else if (JLbsStringUtil.areEqual(cmd, "DotPref")) {
			// The dot-matrix dialog starts from the preference's stored settings; a null result
			// leaves both the preference and the run parameters unchanged.
			Object oParams = m_UserPref.getDotMatrixRunParams();
			JLbsDotMatrixRunParams dotMatrixRunParams = null;
			if (oParams != null) {
				dotMatrixRunParams = (JLbsDotMatrixRunParams) oParams;
				dotMatrixRunParams = getDotMatrixRunParams(dotMatrixRunParams);
			} else {
				dotMatrixRunParams = getDotMatrixRunParams(dotMatrixRunParams);
			}

			if (dotMatrixRunParams == null)
				return;

			m_UserPref.setDotMatrixRunParams(dotMatrixRunParams);
			m_RunParams.setDotMatrixRunParams(dotMatrixRunParams);
		} else if (JLbsStringUtil.areEqual(cmd, "start")
				|| JLbsStringUtil.areEqual(cmd, "saveParams")) {
			if (m_RunParams == null)
				m_RunParams = new JLbsReportRunParams();
			m_RunParams.setDateSeparator(m_CmbDateSeparator.getSelectedItemTag());
			m_RunParams.setPixelPerInch(Toolkit.getDefaultToolkit()
					.getScreenResolution());
			m_RunParams.setAttributeSet(m_AttributeSet);
			m_RunParams.setLanguage(getSelectedLanguage());

			if (m_GrpPaperSettings != null)
				m_RunParams.setPaperSettings(m_GrpPaperSettings
						.getSelectedItemMask());

			if (m_CmbOutputType != null)
				m_RunParams.setOutputType(m_CmbOutputType.getSelectedItemTag());
			if (m_CmbOutputStyle != null) {
				m_RunParams.setReportType(m_CmbOutputStyle.getSelectedItemTag());
				if (m_CmbOutputStyle.getSelectedItemTag() == 2) {
					m_RunParams.setLabelPrintProperties(collectLabelPrintProperties());
				}
			}

			if (m_ChkPrintFilters != null)
				m_RunParams.setPrintFilters(m_ChkPrintFilters.isSelected());

			if (m_GrpOutputOptions != null)
				m_RunParams.setOutputOptions(m_GrpOutputOptions
						.getSelectedItemMask());

			if (m_CmbPriority != null)
				m_RunParams.setThreadPriority(m_CmbPriority
						.getSelectedItemTag());

			if (m_GrpDebugOptions != null)
				m_RunParams.setDebugOptions(m_GrpDebugOptions
						.getSelectedItemMask());

			if (m_PageFormat != null) {
				m_RunParams.setPageFormat(m_PageFormat);
			}

			if (m_CloseDialog != null)
				m_RunParams.setCloseDialog(m_CloseDialog.isSelected());

			if (m_OpenDocument != null)
				m_RunParams.setOpenDocument(m_OpenDocument.isSelected());

			if (m_SplitToFiles != null)
				m_RunParams.setSplitToFiles(m_SplitToFiles.isSelected());

			if (m_TruncateDate != null)
				m_RunParams.setTruncateDate(m_TruncateDate.isSelected());

			if (m_UserPref != null)
				m_RunParams.setUserSettings(m_UserPref.getReportLayoutMode());

			if (m_NormalDecimalFormat != null) {
				m_RunParams.setNormalDecimalFormat(m_NormalDecimalFormat
						.isSelected());
			}
			if (m_SelectedEntry != null) {
				m_RunParams.setCustomReportName(m_SelectedEntry.Name);
				m_RunParams.setCustomReportLRef(m_SelectedEntry.LRef);
				m_RunParams.setCustomReportDesc(m_SelectedEntry.Description);
			}

			// Customized printing is on exactly when a customization entry is selected.
			m_RunParams.setPrintCustomized(m_SelectedEntry != null);

			if (m_UserPref != null)
				m_RunParams.setDotMatrixRunParams(m_UserPref
						.getDotMatrixRunParams());
			m_RunParams.setFitToPage(m_ChkFitToPage.isSelected());
			JLbsRunContextParameters ctxParams = m_ExecParams != null ? m_ExecParams
					.getCtxParams() : null;
			// Text options are written into the run context whatever the output type, creating the
			// options object when the context has none.
			if (ctxParams != null) {
				JLbsTextReportOptions txtOptions = ctxParams.TextReportOptions;
				if (txtOptions == null) {
					txtOptions = new JLbsTextReportOptions();
					ctxParams.TextReportOptions = txtOptions;
				}
				txtOptions.Delimitter = m_TxtDelimitter.getText();
				txtOptions.PadToMaxLenght = m_ChkPadToMaxLength.isSelected();
				txtOptions.LineTerm = m_TxtLineTerm.getSelectedIndex();
				txtOptions.Encoding = (String) m_TxtEncoding
						.getSelectedItemValue();
				txtOptions.DecimalSeperator = m_TxtDecimalSep
						.getSelectedIndex();
			}

			m_RunParams.setFilterRef(m_FilterRef);
			
			// Start runs only inside the filter-grid block, so a dialog built without a filter
			// grid returns without running. A grid with invalid values also stops the run.
			if (JLbsStringUtil.areEqual(cmd, "start")) {
				LbsLocalizationUtil.localizePrintDialog();
				// E-mail output needs either a recipient or the server-determined list.
				if (m_CmbOutputType.getSelectedItemTag() == 8) {
					if (!m_MailToFromServer.isSelected()
							&& JLbsStringUtil
							.isEmpty(m_MailTo.getText())) {
						m_ClientCtx.showMessage("MAILTO_MUST_BE_SPESICFIED",
								null, null, null);
						return;
					}
				}
				
				if(m_FilterGrid != null) {
					try {
						if(m_FilterGrid.hasError(true)) {
							return;
						}
						
						// the first run keeps a copy of the parameters, later runs start from that copy
						if (m_AccessCount == 0) {
							m_StoredPreRunParams = (JLbsReportPreRunParameters) ObjectUtil
									.createCopy(m_PreRunParams, true);
							m_StoredExecParams = (JLbsReportExecParams) ObjectUtil
									.createCopy(m_ExecParams, true);

						} else {

							m_PreRunParams = (JLbsReportPreRunParameters) ObjectUtil
									.createCopy(m_StoredPreRunParams, true);
							m_ExecParams = (JLbsReportExecParams) ObjectUtil
									.createCopy(m_StoredExecParams, true);
						}
						m_AccessCount++;
						JLbsRunContextParameters runCtxParams = m_ExecParams != null ? m_ExecParams.getCtxParams() : null;
						// After restoring copies, the run context is a different object from the
						// one edited above, so the current text options are copied over and
						// ctxParams follows the restored context.
						if (runCtxParams != ctxParams) {
							if (runCtxParams != null && ctxParams != null)
								runCtxParams.TextReportOptions = (JLbsTextReportOptions) ObjectUtil.createCopy(ctxParams.TextReportOptions, true);
							ctxParams = runCtxParams;
						}
						JLbsReportPrintData printData = getReportPrintData(ctxParams);

						// With paper layout selected, Page Setup's attribute set replaces the
						// stored one if it defines a printable area.
						if ((m_RunParams.getPaperSettings() & IReportParameterConstants.PAPER_LAYOUT) == IReportParameterConstants.PAPER_LAYOUT) {
							if (JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet))
								m_AttributeSet = JLbsReportUtil.transferPrintAset(m_SelectedAttributeSet, m_AttributeSet);
						}

						// Server runs send the stored printer and attributes only when preferences
						// came from the output code; otherwise both are cleared.
						if(m_CmbRunAt.getSelectedItemTag() == 2) {
							m_RunParams.setServerSidePrint(true);								
							m_RunParams.setReportName(m_RepName);
							if(m_LoadPrefs) {
								m_RunParams.setPrinterName(m_PrinterName);
								m_RunParams.setAttributeSet(m_AttributeSet);
							} else {
								m_RunParams.setPrinterName(null);
								m_RunParams.setAttributeSet(null);
							}
						}
						
						// Client runs: outputs 9 and 10 only show a start message here. Printer
						// output resolves the printer name from the dialog, then the PrinterName
						// context variable, then the server default for the user, which is cached
						// back into the context. Screen output stores the user's default zoom
						// factor in the pre-run preference.
						if(m_CmbRunAt.getSelectedItemTag() == 1) {
							m_RunParams.setServerSidePrint(false);
							if (m_CmbOutputType.getSelectedItemTag() == 9
									|| m_CmbOutputType.getSelectedItemTag() == 10) {
								m_ClientCtx.showMessage("REPORT_START", null, null, null);

							} else {
								if (m_CmbOutputType.getSelectedItemTag() == 1) {
									if (JLbsStringUtil.isEmpty(m_PrinterName)) {
										String defaultPrinterName = (String) m_ClientCtx
												.getVariable("PrinterName");
										if (JLbsStringUtil
												.isEmpty(defaultPrinterName)) {
											int userNr = m_ClientCtx
													.getUserDetailInfo()
													.getUserNr();
											m_PrinterName = ClientReportingServices
													.getDefaultPrinterName(
															m_ClientCtx,
															userNr);
											if (!JLbsStringUtil
													.isEmpty(m_PrinterName))
												m_ClientCtx.setVariable(
														"PrinterName",
														m_PrinterName);
										} else
											m_PrinterName = defaultPrinterName;
									}

									m_RunParams.setPrinterName(m_PrinterName);

								} else if (m_CmbOutputType.getSelectedItemTag() == 0) {
									int userNr=m_ClientCtx.getUserDetailInfo().getUserNr();
									int zoomFactor=ClientReportingServices.getDefaultZoomFactor(m_ClientCtx, userNr);
									if (m_ExecParams!=null && m_ExecParams.getReportParams()!=null &&
											m_ExecParams.getReportParams() instanceof JLbsReportPreRunParameters) {
										// a host that gave no preference runs with the dialog's own
										JLbsReportPreRunParameters preRun = (JLbsReportPreRunParameters)m_ExecParams.getReportParams();
										if (preRun.getUserPreference() == null)
											preRun.setUserPreference(m_UserPref);
										preRun.getUserPreference().setZoomFactor(zoomFactor);
									}
								}

							}
						}

						// Container tag 0 is the blank entry and means none; a container with an
						// empty path is cleared again.
						if (m_CmbBoxContainer.getSelectedItemTag() != 0) {
							m_RunParams.setContainerName(m_ContainerTableList
									.getValueAtTag(m_CmbBoxContainer
											.getSelectedItemTag()));
							m_RunParams.setContainerPath(m_CmbContainerPath
									.getEditControl().getText());

							if (StringUtil.isEmpty(m_CmbContainerPath
									.getEditControl().getText())) {
								m_RunParams.setContainerName(null);
								m_RunParams.setContainerPath(null);
							}
						}

						// An active scheduler tab sends its alert definition, and the server
						// folder only for server runs with a non-empty path.
						if (m_SchedulerTab != null && m_SchedulerTab.isActive()
								&& m_SchedulerTab.getAlertDef() != null) {
							m_RunParams.setAlertDef(m_SchedulerTab.getAlertDef());
							String path = m_SchedulerTab
									.getSelectedServerPath();
							if (m_CmbRunAt.getSelectedItemTag() == 2
									&& !JLbsStringUtil
											.isEmpty(path)) {
								m_RunParams
										.setServerFolderForReports(path);
							}
						}

						m_ExecParams.setAccessReportCount(m_AccessCount);
						// E-mail output is prepared as a server-side mail operation; any other
						// output clears a previous operation from the context.
						if (m_CmbOutputType.getSelectedItemTag() == 8) {
							prepareEmailParams(ctxParams);
						} else {
							ctxParams.Operation = null;
						}

						if (m_ContentListener != null)
							m_ContentListener.reportStarted(m_RunParams);

						// Only server-side printer output without a scheduler tab goes straight to
						// server printing; every other case goes through the executor, and a
						// refusal becomes the exception whose message is shown below.
						if (m_CmbRunAt.getSelectedItemTag() == 2
								&& m_CmbOutputType.getSelectedItemTag() == 1
								&& m_SchedulerTab == null ) {
							ClientReportingServices.printReportAtServer(m_RunParams, m_ClientCtx, printData, null);
						} else {
							if (!m_Executor.runReportWithParams(m_PreRunParams, m_RunParams, m_ExecParams,false, m_ContentListener))
								throw new Exception(m_Messages[2]);
						}
						// Puts the report name back on the exec parameters after the run.
						if (!StringUtil.isEmpty(m_RepName))
							m_ExecParams.setRepName(m_RepName);
						if (m_CloseDialog.isSelected()) {
							if(JLbsConstants.DESKTOP_MODE) {
								if(m_InternalFrame != null)
									m_InternalFrame.dispose();
								if(m_CustReportListFrame != null)
									m_CustReportListFrame.dispose();
								this.dispose();
							} else {
								if(m_Frame != null)
									m_Frame.dispose();
								this.dispose();
							}
						}
					} catch (Exception ex) {
						ILbsOptionPane.warnError(null,ex.getMessage());
					}
				}
				return;
			} else if(JLbsStringUtil.areEqual(cmd, "saveParams")) {
				if(m_CmbOutputType.getSelectedItemTag() == 8) {
					if (!m_MailToFromServer.isSelected()
							&& JLbsStringUtil
							.isEmpty(m_MailTo.getText())) {
						m_ClientCtx.showMessage("MAILTO_MUST_BE_SPESICFIED",
								null, null, null);
						return;
					}
				}
				
				try {
					// the first run keeps a copy of the parameters, later runs start from that copy
					if (m_AccessCount == 0) {
						m_StoredPreRunParams = (JLbsReportPreRunParameters) ObjectUtil
								.createCopy(m_PreRunParams, true);
						m_StoredExecParams = (JLbsReportExecParams) ObjectUtil
								.createCopy(m_ExecParams, true);

					} else {

						m_PreRunParams = (JLbsReportPreRunParameters) ObjectUtil
								.createCopy(m_StoredPreRunParams, true);
						m_ExecParams = (JLbsReportExecParams) ObjectUtil
								.createCopy(m_StoredExecParams, true);
					}
					m_AccessCount++;
					// The dialog is disposed here when Close Dialog is checked, and again after
					// the parameters are saved below.
					if (m_CloseDialog.isSelected())
						this.dispose();
					
					if(m_CmbRunAt.getSelectedItemTag() == 2) {	
						m_RunParams.setServerSidePrint(true);
						m_RunParams.setReportName(m_RepName);
						if(m_LoadPrefs) {
							m_RunParams.setPrinterName(m_PrinterName);
							m_RunParams.setAttributeSet(m_AttributeSet);
						} else {
							m_RunParams.setPrinterName(null);
							m_RunParams.setAttributeSet(null);
						}
					}
					
					if(m_CmbRunAt.getSelectedItemTag() == 1) {
						m_RunParams.setServerSidePrint(false);							
					}

					if (m_CmbBoxContainer.getSelectedItemTag() != 0) {
						m_RunParams.setContainerName(m_ContainerTableList
								.getValueAtTag(m_CmbBoxContainer
										.getSelectedItemTag()));
						m_RunParams.setContainerPath(m_CmbContainerPath
								.getEditControl().getText());
						if (StringUtil.isEmpty(m_CmbContainerPath
								.getEditControl().getText())) {
							m_RunParams.setContainerName(null);
							m_RunParams.setContainerPath(null);
						}
					}
					
					if (m_SchedulerTab != null && m_SchedulerTab.isActive()
							&& m_SchedulerTab.getAlertDef() != null) {
						m_RunParams.setAlertDef(m_SchedulerTab.getAlertDef());
					}

					m_ExecParams.setAccessReportCount(m_AccessCount);
					if (m_CmbOutputType.getSelectedItemTag() == 8) {
						prepareEmailParams(ctxParams);
					} else {
						ctxParams.Operation = null;
					}

				} catch (Exception ex) {
					ILbsOptionPane.warnError(null,ex.getMessage());
					return;
				}

			} 
			
			// Reached only by save-parameters, because start returns inside its own branch.
			saveReportParams(m_RunParams);
			this.dispose();
		} else if (JLbsStringUtil.areEqual(cmd, "help")) {
			// The help title drops the debug suffix: "Sales <SLS01>" has '<' at index 6 and
			// becomes "Sales", because the space before the bracket is cut too. The language,
			// token and tenant come from the user info, and the token and tenant only in SaaS
			// mode.
			String title = this.getTitle();
			String access_token = null;
			String lang = null;
			String tenantId = null;
			
			if (!JLbsStringUtil.isEmpty(title)) {
				int idx = title.indexOf("<");
				if (idx > 0) {
					title = title.substring(0, idx - 1);
				}
			}
			
			if(m_ClientCtx.getUserInfo() != null) {
				if(!JLbsStringUtil.isEmpty(m_ClientCtx.getUserInfo().selectedLanguage)) {
					lang = m_ClientCtx.getUserInfo().selectedLanguage;
				}
				if(JLbsConstants.checkSAAS()) {
					access_token = m_ClientCtx.getUserInfo().oauthToken;
					IUserDetailInfo userDetailInfo = m_ClientCtx.getUserDetailInfo();
					if (userDetailInfo != null)
						tenantId = userDetailInfo.getTenantId();
				}
			}
			String helpUrl = JLbsReportRunDlg.generatePolarisHelpUrl(title, access_token, lang, tenantId);
			m_ClientCtx.openURL(helpUrl, null);
		} else if (JLbsStringUtil.areEqual(cmd, "pgsetup")) {
			// Page Setup centres the system print dialog on the screen and offers the services
			// that accept JPEG input streams.
			LbsLocalizationUtil.localizePrintDialog();
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (scrSize.width - this.getWidth()) / 2;
			int y = (scrSize.height - this.getHeight()) / 2;
			PrintService services[] = PrintServiceLookup.lookupPrintServices(
					DocFlavor.INPUT_STREAM.JPEG, null);

			// The edited attribute set is created on demand and, without a printable area, is
			// seeded from the default page format adjusted by the stored margins.
			if (m_SelectedAttributeSet == null)
				m_SelectedAttributeSet = new HashPrintRequestAttributeSet();

			if (!JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet)) {
				adjustPrintAttributeSet(m_SelectedAttributeSet,JLbsReportUtil.getDefaultPageFormat(null));
			}
			// The printer is resolved the same way as for client printing: dialog value, then
			// PrinterName context variable, then the server default, whose failures are ignored.
			if (JLbsStringUtil.isEmpty(m_PrinterName)) {
				String defaultPrinterName = (String) m_ClientCtx
						.getVariable("PrinterName");
				if (JLbsStringUtil.isEmpty(defaultPrinterName)) {
					try {
						int userNr = m_ClientCtx.getUserDetailInfo()
								.getUserNr();
						m_PrinterName = ClientReportingServices
								.getDefaultPrinterName(m_ClientCtx, userNr);
						if (!JLbsStringUtil.isEmpty(m_PrinterName))
							m_ClientCtx.setVariable("PrinterName",
									m_PrinterName);
					} catch (Exception ex) {
					}
				} else
					m_PrinterName = defaultPrinterName;
			}

			PrintService defaultPrintService = getDefaultPrintService(services,
					m_PrinterName);
			m_PrintService = ServiceUI.printDialog(null, x, y, services,
					defaultPrintService, DocFlavor.INPUT_STREAM.JPEG,
					m_SelectedAttributeSet);

			// ServiceUI.printDialog returns null when the user cancels, which keeps the previous
			// printer name.
			if (m_PrintService != null) {
				m_PrinterName = m_PrintService.getName();
			}
		} else if (JLbsStringUtil.areEqual(cmd, "customize")) {
			this.customizeReport();
		} else if (JLbsStringUtil.areEqual(cmd, "saveFilter")) {
			this.runFilterButtonAction(true);
		} else if (JLbsStringUtil.areEqual(cmd, "loadFilter")) {
			this.runFilterButtonAction(false);
		} else if (JLbsStringUtil.areEqual(cmd, "clearFilter")) {
			this.clearFilterValues();
		} else if (JLbsStringUtil.areEqual(cmd, "saveuserprefs")) {
			this.openSaveUserPrefDlg();
		} else if (JLbsStringUtil.areEqual(cmd, "addtofavorites")) {
			this.addToFavorites();
		} else if (e.getSource() == m_CmbCustomize)
			this.selectCustomizedReport();
	}

;


  /**
   * Builds the help URL from the configured base, the page title and user data. Missing languages
   * become ENUS; TRTR, AZAZ and TKTM map to tr-TR and everything else to en-US. The token is added
   * only in SaaS mode and when non-empty, then the tenant, the message, the product type and the
   * version with its first character removed.
   */
  public static String generatePolarisHelpUrl(String title, String access_token, String lang, String tenantId) {
		String message = title;
		String helpUrl = JLbsConstants.POLARIS_URL;
		String queryParams = null;
		
		String version = JLbsConstants.VERSION_STR;
		version = version.substring(1);
		
		if(JLbsStringUtil.isEmpty(lang)) {
			lang = "ENUS";
		}
		switch(lang) {
		case "TRTR":
		case "AZAZ":
		case "TKTM":
			lang = "tr-TR";
			break;

		default:
			lang = "en-US";
			break;
		}
		
		queryParams = "?lang="+lang;
		
		if(!JLbsStringUtil.isEmpty(access_token) && JLbsConstants.checkSAAS()) {
			queryParams += "&access_token="+access_token;
		}
		
		if(!JLbsStringUtil.isEmpty(tenantId)) {
			queryParams += "&tenant_id="+tenantId;
		}
		
		if(!JLbsStringUtil.isEmpty(message)) {
			// Drop the leading "{...} " prefix and the trailing " [...]" part of the title
			int idx = message.indexOf("}");
			// Example: "{X} Sales List [A]" has '}' at index 2, so the text from index 4 is kept,
			// "Sales List [A]"; '[' is then at index 11 and the result is "Sales List". The
			// message is then URL-encoded as UTF-8, so spaces become plus signs.
			if(idx>0 ) {
				message = message.substring(idx+2);
			}
			idx = message.indexOf("[");
			if(idx>0) {
				message = message.substring(0,idx-1);
			}
			
			String encodedMessage = message;
			
			try {
				encodedMessage = URLEncoder.encode(message, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LbsConsole.getLogger(JLbsReportRunDlg.class).error(e, e);
			}
			
			queryParams += "&message="+encodedMessage;
		}
		
		String productType = "j-platform";
		
		if(JLbsConstants.checkSAAS()) {
			productType = "erp";
		}
		
		queryParams += "&product="+productType;
		queryParams += "&version="+version;
		
		// A trailing slash on the base URL is removed before the query string is appended.
		if(!JLbsStringUtil.isEmpty(queryParams)) {
			if(helpUrl.endsWith("/")) {
				helpUrl = helpUrl.substring(0, helpUrl.length()-1);
			}
			helpUrl += queryParams;
		}
		
		return helpUrl;
	}

  
  /**
   * Clears the run parameters so that getRunParams reports the dialog as cancelled.
   */
  private JLbsReportRunParams assignRunParamsToNull()
  {
    this.m_RunParams = null;
    return this.m_RunParams;
  }

    
  /**
   * Copies the stored margin attribute into the target set and rescales its printable area to the
   * page format's width and height; it does nothing without a target, a stored set or a margin
   * attribute.
   */
  private void adjustPrintAttributeSet(PrintRequestAttributeSet TargetAset, PageFormat pageFormat) {
		if (TargetAset == null || m_AttributeSet == null) {
			return;
		}
		JLbsMarginAttribute marginAtt = (JLbsMarginAttribute) m_AttributeSet.get(JLbsMarginAttribute.class);
		if (marginAtt != null) {
			TargetAset.add(marginAtt);
			JLbsReportUtil.adjustPrintAttributeSet(TargetAset, marginAtt.getMarginInset(), marginAtt.getMeasureUnit(), pageFormat.getWidth(), pageFormat.getHeight());
		}
	}

  
  /**
   * E-mail runs always execute at the server, the output type becomes the chosen attachment type,
   * and the mail instructions are stored as the context operation.
   */
  private void prepareEmailParams(JLbsRunContextParameters ctxParams) {
    if (ctxParams == null || m_RunParams == null) return;
    m_RunParams.setServerSidePrint(true);
    m_RunParams.setOutputType(m_AttachmentType.getSelectedItemTag());
    ctxParams.Operation = createOperation(ctxParams);
  }

  
  /**
   * Builds the mail operation as key:value pairs separated by semicolons, in a fixed order:
   * mailto, server, port, opentls, an optional filepass, and an auth block only when the account
   * has a user name. Then come from as "name <address>", subject, message, attachment and an
   * optional mailtofromserver flag.
   */
  private String createOperation(JLbsRunContextParameters ctxParams) {
		JLbsReportOperationSettings settings = ctxParams.OperationSettings;
		IClientContext context = (IClientContext) ctxParams.ClientContext;
		//Varsayilan degerler
		String senderEmail = "user@localhost";
		String senderName = "user";
		String userName = "";
		String password = "";
		String serverName = "";
		String port = ""; 
		String imapServerName = "";
		String imapPort = "";
		String imapSsl = "false";
		boolean hasAuth = false;
		String openTLS = "";
		
		// An empty TLS setting is sent as false.
		if (settings != null && settings.getAccountSettings() != null) {
			openTLS = settings.getAccountSettings().getOpenTls();
		}
		if (JLbsStringUtil.isEmpty(openTLS)) {
			openTLS = "false";
		}

		// The sender comes from the user's detail info, then from a run context that has detail
		// info, then from the plain user name; non-empty account sender values override any of
		// these.
		if (context != null && context.getUserInfo() != null) {
			UserInfo userInfo = context.getUserInfo();
			Object parameters = userInfo.Parameters;
			if (parameters instanceof IUserDetailInfo) {
				IUserDetailInfo info = (IUserDetailInfo)parameters;
				senderEmail = info.getEmail();
				senderName = info.getUserName();
			} else if (ctxParams.RunContext instanceof IUserDetailInfo) {
				IUserDetailInfo info = (IUserDetailInfo)ctxParams.RunContext;
				senderEmail = info.getEmail();
				senderName = info.getUserName();
			} else {
				senderName = userInfo.Name;
			}
		}

		if (settings != null) {
			MailSettings accountSettings = settings.getAccountSettings();
			if (accountSettings != null) {
				String name = accountSettings.getSenderName();
				if (!JLbsStringUtil.isEmpty(name)) {
					senderName = name;
				}
				String eMail = accountSettings.getSenderAddress();
				if (!JLbsStringUtil.isEmpty(eMail)) {
					senderEmail = eMail;
				}
				userName = accountSettings.getUsername();
				password = accountSettings.getPassword();
				serverName = accountSettings.getServer();
				port = accountSettings.getPort();
				hasAuth = !JLbsStringUtil.isEmpty(userName);
				imapServerName = accountSettings.getImapServer();
				imapPort = accountSettings.getImapPort();
				imapSsl = accountSettings.getImapSsl();
			}
		}
		StringBuilder result = new StringBuilder();
		
		result.append("mailto:");
		result.append(m_MailTo.getText());
		result.append(";");
		
		result.append("server:");
		result.append(serverName);
		result.append(";");
		
		result.append("port:");
		// A missing port is sent as 0.
		result.append(port == null ? "0" : port);
		result.append(";");
		
		result.append("opentls:");
		result.append(openTLS);
		result.append(";");
				
		String filePassword = m_MailPassword.getPasswordText();
		if(!JLbsStringUtil.isEmpty(filePassword)) {
			result.append("filepass:");
			result.append(filePassword);
			result.append(";");			
		}
		
		if (hasAuth) {
			result.append("auth:true;");
			
			result.append("user:");
			result.append(userName);
			result.append(";");
			
			result.append("pass:");
			result.append(password);
			result.append(";");
			
			result.append("imapserver:");
			result.append(imapServerName);
			result.append(";");

			result.append("imapport:");
			result.append(imapPort);
			result.append(";");

			result.append("imapssl:");
			result.append(imapSsl);
			result.append(";");
		} 
		
		result.append("from:");
		result.append(senderName);
		result.append(" <");
		result.append(senderEmail);
		result.append(">;");
		
		result.append("subject:");
		result.append(m_Subject.getText());
		result.append(";message:");
		result.append(m_Content.getText());

		result.append(";attachment:");
		// The attachment part uses the selected item's value, not its tag.
		result.append(((JLbsComboBoxItem) m_AttachmentType.getSelectedItem()).getValue().toString());
		
		if(m_MailToFromServer.isSelected()) {
			result.append(";mailtofromserver:");
		}
		
		return result.toString();
	}


  /**
   * Asks the server for the default customization of the report and customization filter type (0
   * without context parameters); any failure, including missing exec parameters, is printed and
   * gives null.
   */
  private JLbsCustomReportListEntry findDefaultEntry() {
		JLbsCustomReportListEntry entry = null; 
    try {
    	JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
    	int filterType = ctxParams != null ? ctxParams.CustFilterType : 0;
    	entry = ClientReportingServices.getDefaultCustomization(m_ClientCtx, m_RepName, filterType, m_ManageReports);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return entry;
  }

  
  /**
   * Returns the service whose name equals the printer name exactly, otherwise the system default
   * service; an empty service array gives null.
   */
  private PrintService getDefaultPrintService(PrintService[] services, String printerName) {
    if(services == null || services.length == 0) return null;
    PrintService aService = null;
    for (int i = 0; i < services.length; i++) {
      aService = services[i];
      if ((aService.getName() != null) && (aService.getName().equals(printerName))) 
        return aService;
    }
    PrintService defService = PrintServiceLookup.lookupDefaultPrintService();
    return defService;
  }

  
  /**
   * Returns an empty print data object, or null when there is no run context.
   */
  private JLbsReportPrintData getReportPrintData(JLbsRunContextParameters ctxParams) {
		if (ctxParams == null)
			return null;
		JLbsReportPrintData printData = new JLbsReportPrintData();
		return printData;
	}

  
  /**
   * Resets every filter in the grid, repaints it and clears the filter-code label to empty
   * brackets.
   */
  private void clearFilterValues() {
    if (m_FilterGrid == null) return;
    JLbsFilterList filterList = m_FilterGrid.getFilterList();
    
    for (int idx = 0; idx < filterList.size(); idx++) {
      JLbsFilterBase filterItem = filterList.getFilter(idx);
      filterItem.resetValue();
    }
    m_FilterGrid.repaint();
    setFilterText("", 0);
  }

  
  /**
   * Opens the save-preferences dialog with the current layout mode, the selected and default
   * layout names and whether applying to all users is offered (super users outside manage mode).
   * Preferences are saved only when the dialog result is -1, using the layout mode chosen there.
   */
  private void openSaveUserPrefDlg() {
    JLbsCustomReportListEntry defaultEntry = findDefaultEntry();
		
		String defLayName = defaultEntry == null ? "" : defaultEntry.Name;
		String selLayName = m_SelectedEntry == null ? "" : m_SelectedEntry.Name;

    if (this.m_UserPref != null) {
      JLbsReportSaveUserPreferencesDlg saveDlg;      
      saveDlg = new JLbsReportSaveUserPreferencesDlg(isSuperUser() && !m_ManageReports, this.m_UserPref.getReportLayoutMode(), selLayName, defLayName, this.m_UserPref.isApplyAllUser(), hasDefaultCustomization);
      saveDlg.show();
      if (saveDlg.getResult() == -1) {
        this.m_UserPref.setReportLayoutMode(saveDlg.getInitialTemp());
        saveUserPreferences(saveDlg.applyAllUsers(), false, -1);
      }
    }
  }

  
  /**
   * Copies the dialog state into m_UserPref and stores it on the server. Layout mode 2 stores the
   * selected customization and returns without saving when none is selected, except for the
   * General template. In manage-reports mode layout mode 1 stores the default customization, and
   * any other mode stores none.
   */
  private void saveUserPreferences(boolean applyAllUsers, boolean forFavorite,
      int filterLRef) {
    int layoutMode = this.m_UserPref.getReportLayoutMode();

    if (layoutMode == 2) {
      if (m_SelectedEntry == null) {
    	  if(!m_GeneralReport) {
	        return;
    	  }
        this.m_UserPref.setCustReportLRef(0);
        this.m_UserPref.setSelectedEntry(null);
      } else {
        this.m_UserPref.setCustReportLRef(m_SelectedEntry.LRef);
        if (this.m_ManageReports) {
          this.m_UserPref.setSelectedEntry(m_SelectedEntry);
        }
      }
    } else if (m_ManageReports && layoutMode == 1) {
      JLbsCustomReportListEntry defaultEntry = findDefaultEntry();
      this.m_UserPref.setCustReportLRef(defaultEntry != null ? defaultEntry.LRef : 0);
      this.m_UserPref.setSelectedEntry(defaultEntry);
    } else {
      this.m_UserPref.setCustReportLRef(0);
      this.m_UserPref.setSelectedEntry(null);
    }
    // A preference loaded from the General template loses its record id, owner number and manage
    // flag here, so the save does not reuse the template's identity.
    if (m_LoadPrefsGeneral) {
      m_UserPref.setLRef(0);
      m_UserPref.setOwnerNr(0);
      m_UserPref.setManageReports(false);
    }
    this.m_UserPref.setDateSeparator(m_CmbDateSeparator.getSelectedItemTag());
    this.m_UserPref.setReportLayoutMode(layoutMode);
    this.m_UserPref.setCloseDialog(this.m_CloseDialog.isSelected());
    this.m_UserPref.setOpenDocument(this.m_OpenDocument.isSelected());
    this.m_UserPref.setSplitToFiles(this.m_SplitToFiles.isSelected());
    this.m_UserPref.setTruncateDate(this.m_TruncateDate.isSelected());
    this.m_UserPref.setNormalDecimalFormat(this.m_NormalDecimalFormat.isSelected());

    if (this.m_FilterGrid != null) {
      this.m_UserPref.setFilterProps(this.m_FilterGrid.getFilterProps());
    }
    this.m_UserPref.setOutputType(this.m_CmbOutputType.getSelectedItemTag());
    this.m_UserPref.setGrpPaperSettings(this.m_GrpPaperSettings.getSelectedItemMask());
    this.m_UserPref.setChkFitToPage(m_ChkFitToPage.isSelected());
    if (m_ChkPrintFilters != null)
      this.m_UserPref.setChkPrintFilters(this.m_ChkPrintFilters.isSelected());
    this.m_UserPref.setCmbLanguage(this.m_CmbLanguage.getSelectedItemTag());
    this.m_UserPref.setGrpOutputOptions(this.m_GrpOutputOptions.getSelectedItemMask());    
    this.m_UserPref.setCmbPriority(this.m_CmbPriority.getSelectedItemTag());
    this.m_UserPref.setGrpDebugOptions(this.m_GrpDebugOptions.getSelectedItemMask());
    this.m_UserPref.setGrpReportOutputSettings(this.m_CmbRunAt.getSelectedItemTag());
    this.m_UserPref.setRepOutCodeID(m_RepOutCodeID);
    
    // Favorites are stored under owner type 7 with the saved filter's LRef as owner number, in
    // layout mode 2 when a customization is selected; all other saves use owner type -99.
    if (forFavorite) {
      this.m_UserPref.setOwnerType(7);
      this.m_UserPref.setOwnerNr(filterLRef);
      if (m_SelectedEntry != null) {
        this.m_UserPref.setCustReportLRef(m_SelectedEntry.LRef);
        this.m_UserPref.setReportLayoutMode(2);
      }
    } else this.m_UserPref.setOwnerType(-99);

    if (this.m_RunParams != null) {
      this.m_UserPref.setDotMatrixRunParams((JLbsDotMatrixRunParams)this.m_RunParams.getDotMatrixRunParams());
    }
    
    // Page Setup's attributes are kept only when they define a printable area, and they also
    // become the stored set.
    if (JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet)) {
      this.m_UserPref.setAttributeSet(m_SelectedAttributeSet);
      m_AttributeSet = JLbsReportUtil.transferPrintAset(this.m_SelectedAttributeSet, this.m_AttributeSet);
    }
    
    if(this.m_PrintService != null) {
      this.m_UserPref.setPrinterName(this.m_PrintService.getName());
    }
	
	if (m_GrpTextReportOptions != null && m_GrpTextReportOptions.isVisible()) {
		JLbsTextReportOptions txtOptions = new JLbsTextReportOptions();
		txtOptions.Delimitter = this.m_TxtDelimitter.getText();
		txtOptions.PadToMaxLenght = this.m_ChkPadToMaxLength.isSelected();
		txtOptions.LineTerm = this.m_TxtLineTerm.getSelectedIndex();
		txtOptions.Encoding = (String)this.m_TxtEncoding.getSelectedItemValue();
		txtOptions.DecimalSeperator = this.m_TxtDecimalSep.getSelectedIndex();
		
		this.m_UserPref.setTxtOptions(txtOptions);
	}
    
    // m_ExecParams must be set here; the customization filter type is -1 without a run context.
    JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
    int custFiltType = ctxParams != null ? ctxParams.CustFilterType : -1;
    m_UserPref.setDotMatrixParamsTable(prepareDotMartixParamsTable());
    m_UserPref.setCustFiltType(custFiltType);
    try {
      // Manage-reports saves use the dialog's report name and check the result code; ordinary
      // saves use the exec parameters' report name and the apply-to-all choice. Failures are shown
      // as warnings.
      if (m_ManageReports) {
      		Integer result = ClientReportingServices.saveUserPreferences(m_ClientCtx, this.m_UserPref, m_RepName, false);
      		if(result.equals(ERROR_CONSTRAINT_VIOLATION)) 
      			m_ClientCtx.showMessage("REPORT_CLOSE", null, null, null);
      } else {
				ClientReportingServices.saveUserPreferences(m_ClientCtx, this.m_UserPref, m_ExecParams.getRepName(), applyAllUsers);

      }
    } catch (Exception e) {
      ILbsOptionPane.warnError(null, e.getMessage());
    }
  }


    /**
     * Returns the preference's dot-matrix table with the current settings stored under the
     * selected customization's LRef, preferring the run parameters' settings over the
     * preference's. Example: entry LRef 42 adds or replaces key 42. It returns null without a
     * selected entry or without any settings.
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
                paramTable.put(new Integer(m_SelectedEntry.LRef), dotMatrixParams);
                return  paramTable;
            }
        }
        return null;
    }


    
    /**
     * Converts the selected language tag back to the prefix string the run parameters carry.
     */
    private String getSelectedLanguage() {
		int lang = m_CmbLanguage.getSelectedItemTag();
		return JLbsCultureInfoBase.getLanguagePrefix(lang);
	}


    /**
     * Called when the customization field is cleared; later runs and saves then go without a
     * customization.
     */
    @Override
	public void customizationCleared()
	{
		m_SelectedEntry = null;

	}


	/**
	 * Called when a customization is chosen or previewed. It re-enables the dialog, loads that
	 * customization's filters while the old entry is still selected, then selects it and applies
	 * its own preference and dot-matrix settings. After that it reloads its saved filter and
	 * adjusts the footer option and the label-style controls from the entry's parameters.
	 */
	@Override
	public void reportSelected(Object sender, JLbsCustomReportListEntry entry, Object context, boolean preview) {
		// Previewing leaves the customization combo disabled.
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
		m_SelectedEntry = entry;
		if (entry != null) {
			// Preferences stored for a customization are keyed by owner -1, type -99 and the
			// customization's LRef; a negative LRef on the result is normalised to 0.
			JLbsReportUserPreference usrPref = getUserPreference(m_RepName, -1, -99, entry.getLRef());
			if (usrPref != null) {
				int lRef = usrPref.getLRef() > 0 ? usrPref.getLRef() : 0;
				m_UserPref = usrPref;
				m_UserPref.setLRef(lRef);
                // Dot-matrix settings saved for this customization win; otherwise they are built
                // from the entry's designer settings, with columns, characters per inch and rows.
                boolean dotMatrixPrefSet = false;
                if(m_UserPref.getDotMatrixParamsTable() != null){
                    JLbsDotMatrixRunParams dotMatrixParams = m_UserPref.getDotMatrixParamsTable().get(entry.LRef);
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
                        JLbsDotMatrixRunParams dotMatrixParams = new JLbsDotMatrixRunParams(jParams, "");
                        dotMatrixParams.setCols(settings.getColCount());
                        dotMatrixParams.setRows(settings.getRowCount());
                        m_UserPref.setDotMatrixRunParams(dotMatrixParams);
                    }
                }
                applyUserPreference();
			}
		}
		if (entry != null && m_FilterGrid != null)
			applyFilters(m_FilterGrid, entry.LRef);
		if (m_FilterGrid != null)
			addExtraListenerToFilters(m_FilterGrid.getFilterList());
		// Operation type 2 only picks a customization, so the dialog is disposed instead of shown.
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

        // The entry's footer flag switches bit 2 of the output options on or off and leaves the
        // other bits unchanged.
        if (entry != null && entry.getParameter("PrintFooterAtEndOfPage") != null)
		{
            boolean x = ((Boolean)entry.getParameter("PrintFooterAtEndOfPage")).booleanValue();
            if(x)
                m_GrpOutputOptions.setSelectedItemMask(m_GrpOutputOptions.getSelectedItemMask() | 2);
            else
                m_GrpOutputOptions.setItemDeselectedByTag(2);
		}
		// Label customizations show the output-style box, locked to style 2, and the label tab,
		// adding them once and creating them if they were never built; the editors take the
		// entry's values. For any other entry both are removed if they exist.
		if (entry != null && entry.getParameter("ReportLabelPrintProperties") instanceof JLbsLabelPrintProperties)
		{
			JLbsLabelPrintProperties props = (JLbsLabelPrintProperties) entry.getParameter("ReportLabelPrintProperties");
			if (m_CmbOutputStyle != null)
			{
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
				m_CmbOutputStyle.setSelectedItemTag(2);
		        m_CmbOutputStyle.setEnabled(false);
				m_RowGap.setNumber(Double.valueOf(props.getRowGap()));
				m_ColumnGap.setNumber(Double.valueOf(props.getColumnGap()));
				m_ColumnCount.setNumber(Double.valueOf(props.getColCount()));
				m_RowCount.setNumber(Double.valueOf(props.getRowCount()));
				m_HeaderGap.setNumber(Double.valueOf(props.getHeaderGap()));
				m_FooterGap.setNumber(Double.valueOf(props.getFooterGap()));
            } else {
				createOutputStyleComponents(2);
				m_GeneralPanel.add(m_PnlOutputStyle, getLayoutConstraints(1, 1));
		        createLabelPropertiesPanel(props);
		        if(m_TabbedPane != null)
			        m_TabbedPane.add(getResStr(28),m_PnlLblProps);
	        }
        } else {
			if (m_CmbOutputStyle != null)
			{
				m_GeneralPanel.remove(m_PnlOutputStyle);
				m_TabbedPane.remove(m_PnlLblProps);
			}
		}

	}

        
	/**
	 * Drops the dot-matrix settings stored for a deleted customization.
	 */
	@Override
	public void reportDeleted(Object sender, int entryRef) {
		if(m_UserPref != null && m_UserPref.getDotMatrixParamsTable() != null)
            m_UserPref.getDotMatrixParamsTable().remove(entryRef);
	}


	/**
	 * Re-runs the init context's filter initialization on a newly loaded list; errors are ignored.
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
	 * Replaces the grid's filter list with the selected customization's list, unless the user
	 * declines resetting the values. When switching from an earlier customization the user is
	 * asked whether to reset, and declining keeps the current grid list and values. Failures are
	 * logged only at high log levels.
	 */
	private void loadCustomFilters(JLbsCustomReportListEntry entry) {
		if (entry != null) {
			 
			try {
                JLbsFilterList fltList = ClientReportingServices.getReportFilterList(m_ClientCtx,
						m_ExecParams.getRepName(), null, entry.LRef);
                boolean keepValues = false;
                if(m_SelectedEntry != null && (m_InternalFrame == null || !m_InternalFrame.isClosed())){
					int dlgResult = ILbsOptionPane.showConfirmDialog(null, m_Messages[4],null,0,2);
					// keep the current filter values when the reset is declined or the dialog is closed
					if(dlgResult == 1 || dlgResult == -1)
					{
						fltList = m_FilterGrid.getFilterList();
						keepValues = true;
					}
                }
				if (fltList != null) {
					ILocalizationServices lclService = JLbsLocalizer.getReportingLocalizationService();
					fltList = filterFilterList(fltList, m_HiddenFilters);
                    // An empty list after hidden filters are removed hides the grid and disables
                    // the filter buttons, mirroring createFiltersPanel.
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
                    removeLabelFilter(fltList);
					JLbsReportDefinition.localizeReportFilters(fltList, lclService,
							m_ExecParams.getLanguage(), m_PreRunParams.getResourceGroup());
					// Fresh lists are initialised by the init context and given their design
					// defaults; kept lists skip both.
					if (!keepValues) {
						reInitializeFilters(fltList);
						loadDefaultValues(fltList);
					}
					m_FilterGrid.setFilterList(fltList);
					if (m_PreRunParams != null) {
						m_PreRunParams.setFilterList(m_FilterGrid.getFilterList());
					}
					if (m_UserPref.getFilterProps() != null) {
						m_FilterGrid.applyFilterProps(m_UserPref.getFilterProps());
					}
					// Resetting the counter makes the next start snapshot parameters that include
					// the new filter list.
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
     * Removes label-value filters through the iterator so the list can be changed while it is
     * walked; failures are printed only in debug mode.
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
     * Puts each filter's design default into its value. A range with a start default but no end
     * default is marked grouped instead. Time filters test a null-time marker rather than null,
     * and each range class is tested before the single-value class in its pair.
     */
    private void loadDefaultValues(JLbsFilterList fltList) {
		if (fltList == null)
			return;
		for (int i = 0; i < fltList.size(); i++) {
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


    /**
     * Hands the run parameters, the grid's filter list and its serialized values to the shared
     * listener; the grid's editor mode is switched off before the list is read. Without a listener
     * nothing is saved.
     */
    private void saveReportParams(JLbsReportRunParams runParams) {
		ILbsReportRunDlgListener listener = getDialogListener();
		if (listener == null)
			return;
		JLbsFilterList list = m_FilterGrid.getFilterList();
		m_FilterGrid.setEditorMode(false);
		listener.saveParametersRequested(runParams, list, JLbsFilterSerializer.serializeFilterValues(list));
	}


	/**
	 * Save stores the current filter values under the current entry and shows the save dialog.
	 * Load disables the dialog and its frame, then shows a wait dialog that runs
	 * FilterListRequestTask; the task re-enables them when it finishes, and a setup failure
	 * re-enables them here.
	 */
	private void runFilterButtonAction(boolean save) {
		if (save) {
			saveFilters(m_Entry, true);
		} else {
			try {
                JLbsTransferWaitDlg dlg = new JLbsTransferWaitDlg();
                dlg.setTitle(m_ButtonCaptions[2]);
				dlg.setMessage(m_Messages[3]);
				JLbsReportRunDlg.FilterListRequestTask task = new JLbsReportRunDlg.FilterListRequestTask();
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


	/**
	 * Asks for a favorite code and description. Result 2 cancels, result -1 marks the entry with
	 * Default 7, and any other result saves an empty entry. The filter LRef returned by the
	 * listener then owns the favorite's preference.
	 */
	private void addToFavorites()
	{
		ILbsReportRunDlgListener listener = getDialogListener();
		if(listener == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		m_FilterGrid.setEditorMode(false);
		int filterLRef = -1;

		JLbsReportFilterListEntry entry = new JLbsReportFilterListEntry();
		JLbsAddToFavoritesDlg addToFavDlg = new JLbsAddToFavoritesDlg();
		addToFavDlg.setModal(true);
		addToFavDlg.show();
		int dlgResult = addToFavDlg.getDlgResult() ;
		
		switch (dlgResult)
		{
		case 2 :
			// Cancelled
			return;
		case -1 :
			entry.Name = addToFavDlg.getCode();
			entry.Description = addToFavDlg.getDescription();
			entry.Default = 7;
			break;
		default :
			break;
		}
		
		filterLRef = listener.filterListSaveRequested(m_ExecParams, list, JLbsFilterSerializer.serializeFilterValues(list), m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, entry);

		if (m_UserPref != null)
		{   
			saveUserPreferences(false, true, filterLRef);
		}
	}


	/**
	 * Sends the filter values to the listener together with the entry, then refreshes the
	 * filter-code label from the entry; a null name clears the label.
	 */
	private void saveFilters(JLbsReportFilterListEntry entry, boolean showDlg)
	{
		ILbsReportRunDlgListener listener = getDialogListener();
		if(listener == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		m_FilterGrid.setEditorMode(false);
		if (entry == null)
			entry = new JLbsReportFilterListEntry();
		
		listener.filterListSaveRequested(m_ExecParams, list, JLbsFilterSerializer.serializeFilterValues(list), m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, entry, showDlg);
		
		if (entry.Name == null)
			setFilterText("", 0);
		else
			setFilterText(entry.Name, entry.Default);
	}


	/**
	 * Opens the customization list for customizing, guarded by the same permission as showDlg.
	 */
	private void customizeReport()
	{
		if (!JLbsReportRunEnironment.isCanCustomize())
			return;
		showCustomizationListDialog(false);
	}


	/**
	 * Opens the customization list in selection mode, used by the customization combo.
	 */
	private void selectCustomizedReport()
	{
		showCustomizationListDialog(true);
	}


	/**
	 * In desktop mode an existing, enabled list frame is brought to front instead of opening
	 * another. Otherwise the list opens with this dialog or its frame as owner, with the select
	 * flag, a flag for normal operation type, modality and the user's report rights.
	 */
	private void showCustomizationListDialog(boolean bSelect)
	{
		JLbsStringList repRights = getReportRights(m_ClientCtx);
		if (JLbsConstants.DESKTOP_MODE && m_CustReportListFrame != null && m_CustReportListFrame.isEnabled())
		{
			m_CustReportListFrame.setVisible(true);
			m_CustReportListFrame.toFront();
		}
		else
		{
			JLbsCustomReportListOpener.showCustomizationListDialog(m_ExecParams, m_ClientCtx,
					JLbsConstants.DESKTOP_MODE ? this : (m_Frame != null ? m_Frame : this), bSelect, m_DlgOpType == 0,
					JLbsConstants.DESKTOP_MODE ? true : (m_ForParemeterSave || isModal()), m_ManageReports, this,
					repRights);
		}
	}

	
	/**
	 * Null after cancel; otherwise the parameters of the last start or save.
	 */
	public JLbsReportRunParams getRunParams()
	{
		return m_RunParams;
	}


	public void pageFormatUpdated(PageFormat pgFormat)
	{
		m_PageFormat = pgFormat;
	}

	
	/**
	 * Turns event recording back on if localize switched it off, before centring.
	 */
	public void centerScreen() 
	{
		if (m_RecDisabled) 
		{
			JLbsComponentHelper.enableRecording();
			m_RecDisabled = false;
		}
		super.centerScreen();
	}


	/**
	 * Loads translated texts from the dialog's resource list by fixed positions, including 0
	 * output types, 1 priorities, 2 buttons, 3 styles, 4 messages and the captions from 5. It then
	 * rebuilds the language list, overwriting items 1 onward with translated names. Example: 10
	 * languages and 12 names overwrite items 1 to 9. Recording stays off until centerScreen.
	 */
	public boolean localize()
	{
		m_RecDisabled = false;
		if (JLbsComponentHelper.isEnabledRecording()) 
		{
			JLbsComponentHelper.disableRecording();
			m_RecDisabled = true;
		}
		
		JLbsStringList strList = JLbsLocalizer.getStringList(-20002, true);
		if(strList != null)
		{			
			m_OutputTypes = JLbsLocalizer.getStringByIndexDef(strList,0,m_OutputTypes);
			m_Priority = JLbsLocalizer.getStringByIndexDef(strList,1,m_Priority);
			JLbsLocalizer.localizeStringArray(strList.getValueAt(2),m_ButtonCaptions);
			m_OutputStyles = JLbsLocalizer.getStringByIndexDef(strList,3,m_OutputStyles);
			JLbsLocalizer.localizeStringArray(strList.getValueAt(4),m_Messages);
			JLbsLocalizer.localizeStringArray(strList, 5, m_Captions); 			
			JLbsLocalizer.localizeStringArray(strList, 64, m_DotButtonString);
			m_MailCaptions = JLbsLocalizer.getStringByIndexDef(strList,66,m_MailCaptions);
			m_FitToPage = JLbsLocalizer.getStringByIndexDef(strList,72,m_FitToPage);
			m_LblLineTerm = JLbsLocalizer.getStringByIndexDef(strList,73,m_LblLineTerm);
			m_LblTxtEncoding = JLbsLocalizer.getStringByIndexDef(strList,75,m_LblTxtEncoding);
			m_OptionsStr = JLbsLocalizer.getStringByIndexDef(strList,74,m_OptionsStr);			
			m_LblTxtDecimalSep = JLbsLocalizer.getStringByIndexDef(strList,77,m_LblTxtDecimalSep);
			m_ResDefault = JLbsLocalizer.getStringByIndexDef(strList,78,m_ResDefault);
			m_SplitToFilesStr = JLbsLocalizer.getStringByIndexDef(strList,79,m_SplitToFilesStr);
			m_TruncateDateStr = JLbsLocalizer.getStringByIndexDef(strList,80,m_TruncateDateStr);
			m_ExcelOptionsStr = JLbsLocalizer.getStringByIndexDef(strList,81,m_ExcelOptionsStr);
			m_NormalDecimalFormatStr = JLbsLocalizer.getStringByIndexDef(strList,88,m_NormalDecimalFormatStr);
			m_LblTxtDateSep = JLbsLocalizer.getStringByIndexDef(strList,89,m_LblTxtDateSep);
		}
		JLbsStringList strList1 = JLbsLocalizer.getStringList(300,false);
		this.m_Languages = new JLbsStringList(JLbsCultureInfoBase.getLanguageNamesWithTag());
		this.m_Languages.getItemAt(0).Value = " ";
		if(strList1 != null)
		{
			int iCount = Math.min(m_Languages.size()-1, strList1.size());
			for(int i = 0; i < iCount; i++)
			{
				this.m_Languages.getItemAt(i+1).Value = strList1.getAt(i).getValue();
			}
		}
		return true;
	}

	
	/**
	 * Synchronized on the class so that a listener set from another thread is visible.
	 */
	public static ILbsReportRunDlgListener getDialogListener()
	{
		synchronized (JLbsReportRunDlg.class) 
		{
			return ms_DialogListener;
		}
	}

	
	public static void setDialogListener(ILbsReportRunDlgListener dialogListener)
	{
		synchronized (JLbsReportRunDlg.class) 
		{
			ms_DialogListener = dialogListener;
		}
	}


	/**
	 * Fetches the saved-filter list for the report and customization in run, storing the list or
	 * the exception in result and always re-enabling the dialog. actionPerformed opens the
	 * saved-filter listing only when the result is a filter list array or null, and the listing
	 * disables the dialog again until filterSelected runs.
	 */
	class FilterListRequestTask implements Runnable, ActionListener
	{
		Object result;
		
		public void run()
		{
			try
			{
				int custLRef = m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef;
				result = ClientReportingServices.getSavedFilterList(m_ClientCtx, m_ExecParams.getRepName(), custLRef, 0);
			}
			catch (Exception ex)
			{
				result = ex;							
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("FilterListRequestTask: " + ex);	
				
				ILbsOptionPane.showMessageDialog(null, m_Messages[2] + ex.getLocalizedMessage());
			}
			finally
			{
				setEnabled(true);	
				if (m_Frame != null)
					m_Frame.setEnabled(true);
			}
		}

		protected String getReportTitle()
		{
			return JLbsReportPreviewDlg.getReportTitle(m_ExecParams);				
		}

		public void actionPerformed(ActionEvent ev)
		{
			if(result != null && !(result instanceof JLbsReportFilterListEntryArray))
			{
			}
			else
			{
				JLbsSavedFilterListing filterListing = new JLbsSavedFilterListing(true, true, JLbsConstants.DESKTOP_MODE ? true : (m_ForParemeterSave || isModal()));
				filterListing.setFilterListingListener(JLbsReportRunDlg.this);
				setEnabled(false);
				if (m_Frame != null)
					m_Frame.setEnabled(false);
				filterListing.showListing(m_ButtonCaptions[2], m_ExecParams.getRepName(),m_ExecParams.getLanguage(), 
						m_SelectedEntry == null ? 0 : m_SelectedEntry.LRef, (JLbsReportFilterListEntryArray)result, m_ExecParams.getCtxParams(), m_ClientCtx);
			}
		}
	}


	public ILbsReportRunDlgExecutor getExecutor()
	{
		return m_Executor;
	}


	public void setExecutor(ILbsReportRunDlgExecutor executor)
	{
		this.m_Executor = executor;
	}

	
	/**
	 * A null message hides the message group. The first message creates the group inside the
	 * message container, later ones replace its label, and the container's parent is invalidated
	 * so layout picks up the change.
	 */
	public void setReportMessage(String head, String msg)
	{
		if (msg == null)
		{
			if (m_MessageGroup != null)
				m_MessageGroup.setVisible(false);
			
			return;			
		}		

		JLbsLabel mLabel = new JLbsLabel();
		mLabel.setText(msg);
		
		if (m_MessageGroup == null)
		{
			m_MessageGroup = new JLbsGroupBox();
			m_MessageGroup.setLayout(new BorderLayout());
			m_MessageGroup.add(mLabel, BorderLayout.CENTER);
			m_MessageGroup.setPreferredSize(new Dimension(260, 80));
			
			m_MessageCont.add(m_MessageGroup);
		}
		else
		{	
			m_MessageGroup.removeAll();
			m_MessageGroup.add(mLabel, BorderLayout.CENTER);
		}
		
		m_MessageGroup.setText(head);
		m_MessageCont.getParent().invalidate();
	}


	/**
	 * Listener told when a run starts and when the dialog is cancelled.
	 */
	public ILbsReportPrinterContentListener getContentListener()
	{
		return m_ContentListener;
	}


	public void setContentListener(ILbsReportPrinterContentListener contentListener)
	{
		m_ContentListener = contentListener;
	}


	/**
	 * Called by the saved-filter listing: it re-enables and re-shows the dialog, or disposes it
	 * for operation type 2, then asks the listener for the chosen filter's data. All values are
	 * reset before the data is read, so filters missing from it end up empty.
	 */
	public void filterSelected(Object sender, JLbsReportFilterListEntry entry, Object context)
	{
		setEnabled(true);
		if (m_Frame != null)
			m_Frame.setEnabled(true);
		
		if (m_DlgOpType == 2)
			dispose();
		else if (! JLbsConstants.DESKTOP_MODE)
		{
			if(m_Frame != null)
				m_Frame.setVisible(true);
			else
				show();
		}		
		
		ILbsReportRunDlgListener listener = getDialogListener();
		if(listener == null || entry == null)
			return;
		
		JLbsFilterList list = m_FilterGrid.getFilterList();
		byte[] filtData = listener.filterListLoadRequested(m_ExecParams, list, entry.LRef);

		if (filtData != null)
		{
			// The asterisk is shown only for a default entry whose login user is 0 or equals its
			// owner. Example: login user 5, owner 7 and Default 1 give no asterisk.
			if (entry.Name == null)
				setFilterText("", 0);
			else if ((entry.LoginUserNr == 0 || (entry.LoginUserNr != 0 && entry.LoginUserNr == entry.UserNr)) && entry.Default == 1 )
				setFilterText(entry.Name, 1);	
			else 
				setFilterText(entry.Name, 0);	

			if (m_RunParams != null)
				m_RunParams.setFilterRef(entry.LRef);
			
			m_FilterRef = entry.LRef;
			
			// m_Entry is the object created in applyFilters; it now describes the loaded filter
			// for the next save.
			m_Entry.Name = entry.Name; 
			m_Entry.Default = entry.Default;
			m_Entry.Description = entry.Description;
			
			list.resetValues();
			JLbsFilterSerializer.deserializeFilterValues(list, filtData);
			m_FilterGrid.invalidate();
			m_FilterGrid.repaint();
		}
	}


	/**
	 * The container path was cleared in the container dialog.
	 */
	public void containerCleared()
	{
		m_SelectedPath = null;
	}


	/**
	 * Stores the chosen path and shows it in the path editor; start sends it with the container
	 * name.
	 */
	public void pathSelected(String sPath)
	{
		m_SelectedPath = sPath;
		m_CmbContainerPath.getEditControl().setText(m_SelectedPath);		
	}


	public String getReportName()
	{
		return m_RepName;
	}

	
	/**
	 * Event recording is off while the dialog is open and back on once it closes.
	 */
	public void windowOpened(WindowEvent we) 
	{
		JLbsComponentHelper.disableRecording();
		super.windowOpened(we);
	}


	public void windowClosed(WindowEvent we) 
	{
		JLbsComponentHelper.enableRecording();
		super.windowClosed(we);
	}


    public void windowActivated(WindowEvent e)
    {
        super.windowActivated(e);
    }

    
	/**
	 * Only the server-list checkbox is handled: while it is checked, the recipient and subject
	 * fields are disabled.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == m_MailToFromServer)
		{
			if(m_MailToFromServer.isSelected())
			{
				m_MailTo.setEnabled(false);
				m_Subject.setEnabled(false);
			}
			else
			{
				m_MailTo.setEnabled(true);
				m_Subject.setEnabled(true);
			}
		}
	}


	private TableLayoutConstraints getLayoutConstraints(int nColumnID, int nRowID)
	{
		return getLayoutConstraints(nColumnID, nRowID, nColumnID, nRowID);
	}


	/**
	 * The last two arguments are the end column and row, not spans. Example: (0, 3, 2, 3) gives
	 * "0, 3,2, 3,F ,F", one cell stretched over columns 0 to 2 of row 3 and filling it fully in
	 * both directions.
	 */
	private TableLayoutConstraints getLayoutConstraints(int nColumnID, int nRowID, int nColumnSpan, int nRowSpan)
	{
		String constraintExp;
		constraintExp = nColumnID + ", " + nRowID + "," + nColumnSpan + ", " + nRowSpan + ",F ,F";

		return new TableLayoutConstraints(constraintExp);
	}

	
	/**
	 * Marks dialogs built later on this thread as workflow reports.
	 */
	public static void setWFReport(boolean wfReport)
	{
		ms_WFReport.set(wfReport);
	}

	
	private static boolean isWFReport()
	{
		Boolean value = ms_WFReport.get();
		if(value != null)
			return value.booleanValue();
		
		return false;
	}

	
	/**
	 * F2 on key release sends the start command to the given target.
	 */
	public void addRunReportShortcut(final ActionListener target)
	{
		addShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), "start", new AbstractAction() 
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) 
            {
                target.actionPerformed(new ActionEvent(this, 0, "start"));
            }

        });
	}


	/**
	 * Remembered so the customization list can be brought back to front, and disposed when the
	 * dialog closes.
	 */
	public void custReportFrameCreated(Object internalFrame)
	{
		m_CustReportListFrame = (JLbsInternalFrame) internalFrame;
	}

	
	public boolean isInternalFrame() {
		if (m_InternalFrame != null) {
			return true;
		}
		return false;
	}

	
	public JLbsInternalFrame getInternalFrame() {
		return m_InternalFrame;
	}

	
	public void setInternalFrame(JLbsInternalFrame m_InternalFrame) {
		this.m_InternalFrame = m_InternalFrame;
	}
}
