package com.eltevan.reporting.render.rc;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsTextArea;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsGroupBox;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportInfo;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntryArray;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener,
		IReportPageFormatUpdated, ILbsLocalizable,
		ILbsCustomReportListingListener, ILbsReportCustomizeEditListener,
		ILbsSavedFilterListingListener, ILbsReportContainerEditListener,
		ItemListener, TableLayoutConstants, ILbsReportRunLayout {
	private static final long serialVersionUID = 1L;

	private static ILbsReportRunDlgListener ms_DialogListener = null;

	public final static int ms_ResID = -20002;

	private final static int ms_LangResID = 300;
	private static final int dialogWidth = 680;
	private static final int dialogHeight = 600;
	private static final int dialogHeightWithoutFilter = 350;
	/**
	 * Per-thread flag, so a value set on one thread is not seen by dialogs created on another.
	 */
	private static ThreadLocal<Boolean> ms_WFReport = new ThreadLocal<Boolean>();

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

	public String[] m_ButtonCaptions = { "Page Setup", // 0:
			"Customize Report", // 1
			"Select Filter", // 2
			"Save Startup Template Settings", // 3:
			"Add To Favorites" // 4:
	};

	public String[] m_Messages = {
			"Transfering the customization list from the server ...", // 0:
			"Unable to retrieve the customization listing!", // 1:
			"Unable to process the report request!", // 2:
			"Transfering filter list from server...", // 3:
			"Reset filter values based on design?", // 4:
	};

	public String m_OutputTypes = "Screen~0|Printer~1|JRD File~2|HTML File~3|PDF File~4|Text File~5|Excel File(XLSX)~6|Dot Matrix~7|E-Mail~8|Pivot~9|Table Report~10";
	public String m_DateSeparators = "/~0|.~1|-~2";

	/**
	 * Tag 1 is not used; Label is 2 and Table is 3.
	 */
	public String m_OutputStyles = "Normal~0|Label~2|Table~3";

	public String m_Priority = "Low~1|Normal~2|High~3";

	/**
	 * Tags 0–5 match the order of caption 61 in m_Captions, which holds the same fields with
	 * different wording.
	 */
	public String m_MailCaptions = "To~0|Subject~1|Report defined MailTo list~2|Message~3|Attachemt Type~4|Password~5"; // mail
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

	public JLbsStringList m_Languages;

	public String m_ResDefault = "Default";

	public String[] m_DotButtonString = { "Settings" };

	
	private final JTabbedPane m_TabbedPane;

	private JPanel m_MessageCont;

	private JLbsGroupBox m_PnlOutputType;
	private JLbsGroupBox m_PnlOutputStyle;
	private JLbsGroupBox m_MessageGroup;
	private JLbsFilterEditGrid m_FilterGrid;
	private JLbsRadioButtonGroup m_GrpPaperSettings;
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
	private JLbsCheckBoxGroup m_GrpOutputOptions;
	private JLbsComboBox m_CmbPriority;
	private JLbsComboBox m_CmbLanguage;
	private JLbsCheckBoxGroup m_GrpDebugOptions;
	private JLbsPanel m_GrpTextReportOptions;

	public String getResStr(int index) {
		// Returns "" for any index at or past the end of m_Captions or when the array is null; a
		// negative index is not guarded and throws ArrayIndexOutOfBoundsException.
		return m_Captions != null && index < m_Captions.length ? m_Captions[index] : "";
	}

	private PageFormat m_PageFormat = null;
	private JPanel m_GeneralPanel;

	private int m_AccessCount = 0;
	private JLbsReportPreRunParameters m_StoredPreRunParams;
	private JLbsReportExecParams m_StoredExecParams;

	private JLbsReportPreRunParameters m_PreRunParams;
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();
	private JLbsReportExecParams m_ExecParams;
	private IClientContext m_ClientCtx;
	private JLbsComboEdit m_CmbCustomize;
	private ILbsReportRunDlgExecutor m_Executor;
	private JLbsCustomReportListEntry m_SelectedEntry;
	private JLbsReportFilterListEntry m_Entry = null;
	private int[] m_HiddenFilters;
	private int m_DlgOpType;
	private JPanel m_PnlLblProps = null;
	private JLbsNumericEdit m_ColumnCount = null;
	private JLbsNumericEdit m_RowCount = null;
	private JLbsNumericEdit m_ColumnGap = null;
	private JLbsNumericEdit m_RowGap = null;
	private JLbsNumericEdit m_HeaderGap = null;
	private JLbsNumericEdit m_FooterGap = null;
	private boolean m_ForParemeterSave = false;

	private ILbsReportPrinterContentListener m_ContentListener = null;
	private JLbsReportUserPreference m_UserPref; // report
	// preferences
	private boolean m_ManageReports = false;
	private int m_DlgMode = 0;
	private String m_RepName = null;
	private String m_RepDescription = null;
	private int m_OwnerNr = 0;
	private int m_OwnerType = 0;
	private int m_CustRepRef = 0;
	private int m_RepOutCodeID = 0;

	private final JLbsImageButton m_BtnPageSetup = new JLbsImageButton();

	private final JLbsImageButton m_BtnSaveUserPrefs = new JLbsImageButton();

	private final JLbsImageButton m_BtnCustomize = new JLbsImageButton();

    private final JLbsImageButton m_BtnAddToFavorites = new JLbsImageButton();

    private boolean m_LoadPrefs = false;
	private PrintService m_PrintService = null;
	private String m_PrinterName = null;
	private PrintRequestAttributeSet m_AttributeSet = null;

	private PrintRequestAttributeSet m_SelectedAttributeSet = null;
	private JLbsComboEdit m_CmbContainerPath;
	private String m_SelectedPath;

	JLbsStringList m_ContainerTableList;

	private JLbsComboBox m_CmbBoxContainer;
	public static final Integer ERROR_CONSTRAINT_VIOLATION = 1;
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
	private JLbsReportSchedulerDialog m_SchedulerTab;

	private int m_FilterRef = 0;
	private JCheckBox m_ChkFitToPage;
	private boolean m_RecDisabled;
	private boolean m_GeneralReport = false;
	
	private boolean m_LoadPrefsGeneral = false;
	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;
	private JPanel mainPanel;
	private JLbsInternalFrame m_CustReportListFrame;
	private boolean hasDefaultCustomization = false;	

	private JLbsGroupBox m_ExcelGrpBox = new JLbsGroupBox();
	private boolean m_isXLS = false;
	JButton btnSave = new JButton();	
	JButton btnLoad = new JButton();
	JButton btnClear = new JButton();

	/**
	 * Copies m_RunParams into the controls. Every control used here without a null check must
	 * already be built before this is called; only m_ChkPrintFilters may be absent.
	 */
	private void reflectRunParams() {
		if (m_RunParams != null) {
			m_CmbOutputType.setSelectedItemTag(m_RunParams.getOutputType());
			m_CmbDateSeparator.setSelectedItemTag(m_RunParams.getDateSeparator());
			if (m_ChkPrintFilters != null) {
				m_ChkPrintFilters.setSelected(m_RunParams.isPrintFilters());
			}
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
			// A null language leaves the language combo at its current selection rather than
			// clearing it.
			if (m_RunParams.getLanguage() != null) {
				m_CmbLanguage.setSelectedItemTag(JLbsCultureInfoBase
						.getLanguageTagOfPrefix(m_RunParams.getLanguage()));
			}
			// A customization reference > 0 with no entry yet creates an empty entry so the name
			// and LRef below have a target. A reference of 0 with no entry leaves the combo text
			// unchanged.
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
	 * Fetches the customization list from the server on every call. m_ExecParams must be non-null.
	 * Any failure, including an empty or missing result, is printed and reported as false, which
	 * leaves the customize text field enabled.
	 */
	private boolean hasDefaultCust(){
		JLbsReportExecParams execParams = m_ExecParams;
		JLbsRunContextParameters ctxParams = execParams.getCtxParams();
		// Without context parameters the list is requested with filter type 0.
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
	 * Driven by the cached hasDefaultCustomization flag, not by a new server query. Callers must
	 * set that flag before reflecting an entry into the combo.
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
	 * Returns 0 when there is no context, when the login info lacks "User.Nr", or when the lookup
	 * fails. 0 then acts as the user number in the preference lookups.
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
	 * Returns null for a missing context or a failed lookup, so callers must handle null as "no
	 * rights list".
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

	private void initializeUserPreference(String repName,
			IClientContext context) {
		// With no context or an empty report name, m_UserPref and both load flags stay as they
		// were, possibly null.
		if (context == null || JLbsStringUtil.isEmpty(repName))
			return;

		int uNr = getUserNr(context);
		int reportOutCodeLRef = getReportOutputCodeRef(uNr, context);
		JLbsCustomReportListEntry custEntry = m_PreRunParams != null ? m_PreRunParams
				.getCustReportEntry() : null;
		int custReportID = custEntry != null ? custEntry.LRef : 0;
		// The output-code preference is looked up first with user -1 and owner type -99. Only when
		// it yields no record with LRef > 0 does the code fall back to the user's own preference
		// for the selected customization, and then to the "General" template.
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

		// m_UserPref must be non-null after this method because applyUserPreference dereferences
		// it without checks. The last fallback is a fresh JLbsReportUserPreference, whose LRef is
		// expected to be 0 so that the defaults branch applies.
		if (m_UserPref == null) {

			if (m_PreRunParams != null) {
				m_UserPref = m_PreRunParams.getUserPreference();
			}
			if (m_UserPref == null) {
				m_UserPref = new JLbsReportUserPreference();
			}
		}
	}

	private void applyUserPreference() {
		// The full height is always used here; dialogHeightWithoutFilter is not applied in this
		// method.
		this.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

		if (m_LoadPrefs) {
			m_SelectedEntry = m_UserPref.getSelectedEntry();
			fromReportUserPrefToDialog();			
		// This test runs only when m_LoadPrefs is set, which initializeUserPreference does only
		// for a preference found by output code. m_LoadPrefsGeneral is set only on the other
		// branch, so within this block it is false and the decision rests on getRepOutCodeID() >
		// 0.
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
				// LRef > 0 means a stored preference was found, here normally the "General"
				// template. The customization entry is taken from it only when its layout mode is
				// 2 and it carries an entry.
				if (m_UserPref.getLRef() > 0) {
					if (m_UserPref.getSelectedEntry() != null
							&& m_UserPref.getReportLayoutMode() == 2) {
						m_SelectedEntry = m_UserPref.getSelectedEntry();
					}
					fromReportUserPrefToDialog();
					m_BtnPageSetup.setEnabled(true);
				} else {
					// With no stored preference, the dialog starts from defaults. The printer name
					// and attribute set still come from m_UserPref, which may be the pre-run
					// params' preference.
					m_AttributeSet = m_UserPref.getAttributeSet();
					m_PrinterName = m_UserPref.getPrinterName();
					m_SelectedAttributeSet = JLbsReportUtil
							.transferPrintAset(m_AttributeSet,
									m_SelectedAttributeSet);
					// When SHOW_REPORT_DIALOG is set, "Close dialog" is left off so the dialog
					// stays open after the run.
					if (JLbsConstants.SHOW_REPORT_DIALOG)
						m_CloseDialog.setSelected(false);
					else
						m_CloseDialog.setSelected(true);
					// Mask 6 adds bit 2 to the base mask 4 when rendering properties ask for
					// footers at the end of the page. Both branches keep bit 4.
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

			// This is applied on every path, so the debug options always come from m_UserPref,
			// including the defaults of a fresh preference.
			m_GrpDebugOptions.setSelectedItemMask(m_UserPref.getGrpDebugOptions());
	}

	
}
