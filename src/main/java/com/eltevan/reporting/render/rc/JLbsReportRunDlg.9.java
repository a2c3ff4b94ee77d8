package com.eltevan.reporting.render.rc;

import com.eltevan.console.LbsConsole;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboBoxItem;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsTextArea;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsPasswordField;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.mail.MailSettings;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportOperationSettings;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.remoteclient.JLbsTextReportOptions;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsMarginAttribute;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportPrintData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringUtil;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JCheckBox;

public class JLbsReportRunDlg extends JLbsDialog implements ActionListener, IReportPageFormatUpdated,
		ILbsLocalizable, ILbsCustomReportListingListener, ILbsReportCustomizeEditListener, ILbsSavedFilterListingListener, ILbsReportContainerEditListener, ItemListener,
    TableLayoutConstants, ILbsReportRunLayout {
 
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
	private JLbsReportRunParams m_RunParams = new JLbsReportRunParams();;
  private JLbsReportExecParams m_ExecParams;
  private IClientContext m_ClientCtx;
  private JLbsCustomReportListEntry m_SelectedEntry;
  private JLbsReportUserPreference m_UserPref;
  private boolean m_ManageReports = false;
  private String m_RepName = null;
  private int m_RepOutCodeID = 0;
  private PrintService m_PrintService = null;
  private PrintRequestAttributeSet m_AttributeSet = null;
  private PrintRequestAttributeSet m_SelectedAttributeSet = null;
  public static final Integer ERROR_CONSTRAINT_VIOLATION = 1;
  private JLbsTextEdit m_Subject;
  private JLbsTextEdit m_MailTo;
  private JLbsTextArea m_Content;
  private JLbsComboBox m_AttachmentType;
  private JLbsCheckBox m_MailToFromServer;
  private JLbsPasswordField m_MailPassword;
  private JCheckBox m_ChkFitToPage;
  private boolean m_GeneralReport = false;
  private boolean m_LoadPrefsGeneral = false;
  private boolean hasDefaultCustomization = false;

  /**
   * Builds the help link from the base help URL plus query parameters lang, optional access_token,
   * optional tenant_id, optional message, then product and version, in that order.
   */
  public static String generatePolarisHelpUrl(String title, String access_token, String lang, String tenantId) {
		String message = title;
		String helpUrl = JLbsConstants.POLARIS_URL;
		String queryParams = null;
		
		// The first character of the version string is dropped before use, so a version such as
		// "v2.1" is sent as "2.1"; an empty version string would make substring(1) throw.
		String version = JLbsConstants.VERSION_STR;
		version = version.substring(1);
		
		// An empty or null language falls back to "ENUS", which the switch then maps to "en-US".
		if(JLbsStringUtil.isEmpty(lang)) {
			lang = "ENUS";
		}
		// Only TRTR, AZAZ and TKTM map to "tr-TR"; every other language code, including unknown
		// ones, maps to "en-US".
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
		
		// The access token is added only when a token is given and the SAAS check passes; on other
		// installs it is never put in the URL.
		if(!JLbsStringUtil.isEmpty(access_token) && JLbsConstants.checkSAAS()) {
			queryParams += "&access_token="+access_token;
		}
		
		if(!JLbsStringUtil.isEmpty(tenantId)) {
			queryParams += "&tenant_id="+tenantId;
		}
		
		if(!JLbsStringUtil.isEmpty(message)) {
			// Drop the leading "{...} " prefix and the trailing " [...]" part of the title
			int idx = message.indexOf("}");
			// The check is idx>0, not idx>=0, so a title that starts with "}" keeps its text. The
			// +2 also skips the one character after the brace, so "{X} Title" becomes "Title".
			if(idx>0 ) {
				message = message.substring(idx+2);
			}
			idx = message.indexOf("[");
			// A "[" at position 0 is ignored. Otherwise idx-1 also drops the character before the
			// bracket, so "Title [A]" becomes "Title".
			if(idx>0) {
				message = message.substring(0,idx-1);
			}
			
			String encodedMessage = message;
			
			try {
				// If UTF-8 encoding fails, the raw message is used unencoded and the error is only
				// logged.
				encodedMessage = URLEncoder.encode(message, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LbsConsole.getLogger(JLbsReportRunDlg.class).error(e, e);
			}
			
			queryParams += "&message="+encodedMessage;
		}
		
		String productType = "j-platform";
		
		// The product is "j-platform" unless the SAAS check passes, in which case it is "erp".
		if(JLbsConstants.checkSAAS()) {
			productType = "erp";
		}
		
		queryParams += "&product="+productType;
		queryParams += "&version="+version;
		
		// queryParams always holds at least "?lang=...", so this branch always runs. One trailing
		// slash is stripped from the base URL so the result reads ".../path?lang=..." and not
		// "/?lang=...".
		if(!JLbsStringUtil.isEmpty(queryParams)) {
			if(helpUrl.endsWith("/")) {
				helpUrl = helpUrl.substring(0, helpUrl.length()-1);
			}
			helpUrl += queryParams;
		}
		
		return helpUrl;
	}
  
  private JLbsReportRunParams assignRunParamsToNull()
  {
    this.m_RunParams = null;
    return this.m_RunParams;
  }
    
  /**
   * Copies the margin attribute from m_AttributeSet into the target set and fits its printable
   * area to the page size. Nothing is done when either set is null or no margin is present.
   * pageFormat must not be null when a margin exists.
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
   * Email output is always rendered on the server in the attachment format chosen by the user. The
   * resulting mail command string is stored in ctxParams.Operation.
   */
  private void prepareEmailParams(JLbsRunContextParameters ctxParams) {
    if (ctxParams == null || m_RunParams == null) return;
    m_RunParams.setServerSidePrint(true);
    m_RunParams.setOutputType(m_AttachmentType.getSelectedItemTag());
    ctxParams.Operation = createOperation(ctxParams);
  }
  
  /**
   * Builds a single "key:value;" string. Values are appended unescaped, so a ";" or ":" inside a
   * subject, message or password is carried as is into the string. Message and attachment follow
   * subject without their own trailing ";", and mailtofromserver, when selected, is a key with an
   * empty value.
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
		
		// A missing or empty TLS setting is written as "false", so the opentls key is always
		// present.
		if (settings != null && settings.getAccountSettings() != null) {
			openTLS = settings.getAccountSettings().getOpenTls();
		}
		if (JLbsStringUtil.isEmpty(openTLS)) {
			openTLS = "false";
		}

		if (context != null && context.getUserInfo() != null) {
			UserInfo userInfo = context.getUserInfo();
			Object parameters = userInfo.Parameters;
			// The sender comes from user detail parameters first, then from the run context. If
			// neither is present, only the name is set from the user name and the address stays at
			// the default.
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

		// Non-empty sender name and address from the account settings override the ones taken from
		// the user.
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
				// Authentication, and with it the user, pass and imap keys, is written only when
				// an account user name is present.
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
		// A null port is written as "0"; a null server or other null value would be appended as
		// the text "null".
		result.append(port == null ? "0" : port);
		result.append(";");
		
		result.append("opentls:");
		result.append(openTLS);
		result.append(";");
				
		// The file password is added only when one was entered in the dialog.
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
		result.append(((JLbsComboBoxItem) m_AttachmentType.getSelectedItem()).getValue().toString());
		
		if(m_MailToFromServer.isSelected()) {
			result.append(";mailtofromserver:");
		}
		
		return result.toString();
	}

  /**
   * Returns null when the lookup throws; the error is only printed. With no context parameters the
   * filter type 0 is used.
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
   * Prefers the service whose name equals printerName. When no service matches, it falls back to
   * the system default, which itself may be null. It returns null only when the array is null or
   * empty.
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
  
  private JLbsReportPrintData getReportPrintData(JLbsRunContextParameters ctxParams) {
		if (ctxParams == null)
			return null;
		JLbsReportPrintData printData = new JLbsReportPrintData();
		return printData;
	}
  
  /**
   * Resets every filter to its default value, then repaints the grid and clears the filter summary
   * text.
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
  
  private void openSaveUserPrefDlg() {
    JLbsCustomReportListEntry defaultEntry = findDefaultEntry();
		
		String defLayName = defaultEntry == null ? "" : defaultEntry.Name;
		String selLayName = m_SelectedEntry == null ? "" : m_SelectedEntry.Name;

    if (this.m_UserPref != null) {
      JLbsReportSaveUserPreferencesDlg saveDlg;      
      // The option to apply to all users is offered only to super users outside report management.
      // A result of -1 means the dialog was confirmed.
      saveDlg = new JLbsReportSaveUserPreferencesDlg(isSuperUser() && !m_ManageReports, this.m_UserPref.getReportLayoutMode(), selLayName, defLayName, this.m_UserPref.isApplyAllUser(), hasDefaultCustomization);
      saveDlg.show();
      if (saveDlg.getResult() == -1) {
        this.m_UserPref.setReportLayoutMode(saveDlg.getInitialTemp());
        saveUserPreferences(saveDlg.applyAllUsers(), false, -1);
      }
    }
  }
  
  /**
   * layoutMode 2 stores the selected customization. If none is selected, it returns without saving
   * unless the report is general. Mode 1 under report management stores the default customization,
   * and any other mode clears it.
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
    // For general preferences the record reference, owner number and management flag are cleared
    // so they are saved as a general record.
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
    
    // Favorite preferences use owner type 7 with the filter reference as owner, and force layout
    // mode 2 when a customization is selected. Plain saves use owner type -99.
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
    
    // The selected print attributes are stored only when they define a printable area. They are
    // also copied into m_AttributeSet so later margin fitting uses them.
    if (JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet)) {
      this.m_UserPref.setAttributeSet(m_SelectedAttributeSet);
      m_AttributeSet = JLbsReportUtil.transferPrintAset(this.m_SelectedAttributeSet, this.m_AttributeSet);
    }
    
    if(this.m_PrintService != null) {
      this.m_UserPref.setPrinterName(this.m_PrintService.getName());
    }
	
	// Text output options are saved only while their panel is visible.
	if (m_GrpTextReportOptions != null && m_GrpTextReportOptions.isVisible()) {
		JLbsTextReportOptions txtOptions = new JLbsTextReportOptions();
		txtOptions.Delimitter = this.m_TxtDelimitter.getText();
		txtOptions.PadToMaxLenght = this.m_ChkPadToMaxLength.isSelected();
		txtOptions.LineTerm = this.m_TxtLineTerm.getSelectedIndex();
		txtOptions.Encoding = (String)this.m_TxtEncoding.getSelectedItemValue();
		txtOptions.DecimalSeperator = this.m_TxtDecimalSep.getSelectedIndex();
		
		this.m_UserPref.setTxtOptions(txtOptions);
	}
    
    JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
    // With no context parameters the filter type saved here is -1, whereas findDefaultEntry uses 0
    // in the same case.
    int custFiltType = ctxParams != null ? ctxParams.CustFilterType : -1;
    m_UserPref.setDotMatrixParamsTable(prepareDotMartixParamsTable());
    m_UserPref.setCustFiltType(custFiltType);
    try {
      if (m_ManageReports) {
      		Integer result = ClientReportingServices.saveUserPreferences(m_ClientCtx, this.m_UserPref, m_RepName, false);
      		// Under report management a constraint-violation result shows the REPORT_CLOSE
      		// message. Other saves ignore the returned value.
      		if(result.equals(ERROR_CONSTRAINT_VIOLATION)) 
      			m_ClientCtx.showMessage("REPORT_CLOSE", null, null, null);
      } else {
				ClientReportingServices.saveUserPreferences(m_ClientCtx, this.m_UserPref, m_ExecParams.getRepName(), applyAllUsers);

      }
    } catch (Exception e) {
      ILbsOptionPane.warnError(null, e.getMessage());
    }
  }  
}
