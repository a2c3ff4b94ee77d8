package com.eltevan.reporting.render.rc;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.groupbox.JLbsCheckBoxGroup;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.misc.ILbsReportCustomizeEditListener;
import com.eltevan.customization.report.customize.ILbsCustomReportListingListener;
import com.eltevan.customization.report.customize.ILbsSavedFilterListingListener;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.remoteclient.JLbsTextReportOptions;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsReportUserPreference;
import com.eltevan.reporting.render.IReportPageFormatUpdated;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.JLbsReportPrintData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.LbsLocalizationUtil;
import com.eltevan.util.ObjectUtil;
import com.eltevan.util.StringUtil;
import info.clearthought.layout.TableLayoutConstants;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JCheckBox;

/**
 * Report run dialog. Handles the action events of the dialog: cancelling,
 * help, page setup, saving and starting report runs, and the related filter,
 * preference and customization actions.
 */
public class JLbsReportRunDlg extends JLbsDialog implements ActionListener,
		IReportPageFormatUpdated, ILbsLocalizable,
		ILbsCustomReportListingListener, ILbsReportCustomizeEditListener,
		ILbsSavedFilterListingListener, ILbsReportContainerEditListener,
		ItemListener, TableLayoutConstants, ILbsReportRunLayout {
	public String[] m_Messages = {"Transfering the customization list from the server ...",
			"Unable to retrieve the customization listing!", "Unable to process the report request!",
			"Transfering filter list from server...", "Reset filter values based on design?"};
	private JLbsFilterEditGrid m_FilterGrid;
	private JLbsRadioButtonGroup m_GrpPaperSettings;
	private JLbsComboBox m_CmbRunAt;
	private JLbsComboBox m_CmbOutputType;
	private JLbsComboBox m_CmbDateSeparator;
	private JLbsComboBox m_CmbOutputStyle;
	private JCheckBox m_ChkPrintFilters;
	private JCheckBox m_CloseDialog, m_OpenDocument;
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
	private JLbsCheckBoxGroup m_GrpDebugOptions;

	private PageFormat m_PageFormat = null;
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

	private ILbsReportPrinterContentListener m_ContentListener = null;

	private JLbsReportUserPreference m_UserPref;

	private String m_RepName = null;
	private boolean m_LoadPrefs = false;
	private PrintService m_PrintService = null;
	private String m_PrinterName = null;
	private PrintRequestAttributeSet m_AttributeSet = null;
	private PrintRequestAttributeSet m_SelectedAttributeSet = null;

	private JLbsComboEdit m_CmbContainerPath;
	JLbsStringList m_ContainerTableList;
	private JLbsComboBox m_CmbBoxContainer;
	private JLbsTextEdit m_MailTo;
	private JLbsCheckBox m_MailToFromServer;
	private JLbsReportSchedulerDialog m_SchedulerTab;
	private int m_FilterRef = 0;
	private JCheckBox m_ChkFitToPage;
	private JLbsInternalFrame m_InternalFrame;
	private JLbsFrame m_Frame;
	private JLbsInternalFrame m_CustReportListFrame;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A null event leaves cmd null, and the permission checks below then dereference it; only
		// a non-null event can reach the cancel branch.
		String cmd = e != null ? e.getActionCommand() : null;
		// Both permission checks let "cancel" through so the dialog can always be closed, even
		// when report execution is not allowed for this context or user.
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

		// Cancel notifies the content listener before the run parameters are cleared, so the
		// listener still receives the current parameters.
		if (JLbsStringUtil.areEqual(cmd, "cancel")) {
			if (m_ContentListener != null)
				m_ContentListener.cancelReport(m_RunParams);
			assignRunParamsToNull();
			// In desktop mode the dialog may be hosted by an internal frame and a customized
			// report list frame; otherwise a plain frame owns it. Each host is disposed along with
			// the dialog.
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
			// A stored dot-matrix setting is passed in as the starting point for editing; when
			// none is stored, null is passed and the editor starts without one.
			Object oParams = m_UserPref.getDotMatrixRunParams();
			JLbsDotMatrixRunParams dotMatrixRunParams = null;
			if (oParams != null) {
				dotMatrixRunParams = (JLbsDotMatrixRunParams) oParams;
				dotMatrixRunParams = getDotMatrixRunParams(dotMatrixRunParams);
			} else {
				dotMatrixRunParams = getDotMatrixRunParams(dotMatrixRunParams);
			}

			// A null result means the edit was not accepted, so neither the user preference nor
			// the run parameters are changed.
			if (dotMatrixRunParams == null)
				return;

			m_UserPref.setDotMatrixRunParams(dotMatrixRunParams);
			m_RunParams.setDotMatrixRunParams(dotMatrixRunParams);
		} else if (JLbsStringUtil.areEqual(cmd, "start")
				|| JLbsStringUtil.areEqual(cmd, "saveParams")) {
			// Cancel sets the run parameters to null through assignRunParamsToNull, so a later
			// start or save has to rebuild them here.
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
				// Output style tag 2 is the only style that also collects label print properties.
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

			// The customized flag follows whether an entry is selected, so clearing the selection
			// also clears the flag even though the old name, reference and description are kept.
			m_RunParams.setPrintCustomized(m_SelectedEntry != null);

			if (m_UserPref != null)
				m_RunParams.setDotMatrixRunParams(m_UserPref
						.getDotMatrixRunParams());
			// m_ChkFitToPage and the text option controls below are used without a null check,
			// unlike the optional controls above, so they must always be created.
			m_RunParams.setFitToPage(m_ChkFitToPage.isSelected());
			JLbsRunContextParameters ctxParams = m_ExecParams != null ? m_ExecParams
					.getCtxParams() : null;
			// Text export options are written into the context parameters, and a default options
			// object is created first if none exists.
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

			// The filter reference is set on both the start and save paths, before the command is
			// split.
			m_RunParams.setFilterRef(m_FilterRef);
			
			if (JLbsStringUtil.areEqual(cmd, "start")) {
				LbsLocalizationUtil.localizePrintDialog();
				// Output type 8 sends the report by mail, which needs a recipient unless the
				// server supplies one; both start and save stop here when neither is given.
				if (m_CmbOutputType.getSelectedItemTag() == 8) {
					if (!m_MailToFromServer.isSelected()
							&& JLbsStringUtil
							.isEmpty(m_MailTo.getText())) {
						m_ClientCtx.showMessage("MAILTO_MUST_BE_SPESICFIED",
								null, null, null);
						return;
					}
				}
				
				// Start runs only when a filter grid exists; without one the command just returns
				// without running the report.
				if(m_FilterGrid != null) {
					try {
						// Passing true to hasError is expected to report the filter error itself,
						// so this branch just returns without a message.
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
						JLbsReportPrintData printData = getReportPrintData(ctxParams);

						// Paper settings bit 2 makes the printable area chosen in page setup
						// override the attribute set, but only when that selection has a printable
						// area.
						if ((m_RunParams.getPaperSettings() & 2) == 2) {
							if (JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet))
								m_AttributeSet = JLbsReportUtil.transferPrintAset(m_SelectedAttributeSet, m_AttributeSet);
						}

						// Run-at tag 2 prints on the server. The stored printer and attributes are
						// sent only when preferences were loaded; otherwise both are cleared so
						// the server uses its own.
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
							// Output types 9 and 10 only show a start message here and need no
							// printer or zoom setup.
							if (m_CmbOutputType.getSelectedItemTag() == 9
									|| m_CmbOutputType.getSelectedItemTag() == 10) {
								m_ClientCtx.showMessage("REPORT_START", null, null, null);

							} else {
								// The printer name is resolved in this order: the dialog's own
								// value, then the client variable "PrinterName", then the user's
								// default from the server. A value found on the server is cached
								// in the client variable so later runs skip the lookup.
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
											m_ExecParams.getReportParams() instanceof JLbsReportPreRunParameters)
										((JLbsReportPreRunParameters)m_ExecParams.getReportParams()).getUserPreference().setZoomFactor(zoomFactor);
								}

							}
						}

						// Container tag 0 means no container. Otherwise the name and path are set
						// together, and both are cleared again when the path is empty, so the run
						// never gets a name without a path.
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

						// A scheduler alert is attached only when the scheduler tab is active and
						// has a definition. A server folder is added only for server-side runs
						// with a non-empty path.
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
						if (m_CmbOutputType.getSelectedItemTag() == 8) {
							prepareEmailParams(ctxParams);
						} else {
							ctxParams.Operation = null;
						}

						if (m_ContentListener != null)
							m_ContentListener.reportStarted(m_RunParams);

						// A direct server print is used only for server-side printer output with
						// no scheduler tab; every other case goes through the executor, and a
						// false return is turned into an exception.
						if (m_CmbRunAt.getSelectedItemTag() == 2
								&& m_CmbOutputType.getSelectedItemTag() == 1
								&& m_SchedulerTab == null ) {
							ClientReportingServices.printReportAtServer(m_RunParams, m_ClientCtx, printData, null);
						} else {
							if (!m_Executor.runReportWithParams(m_PreRunParams, m_RunParams, m_ExecParams,false, m_ContentListener))
								throw new Exception(m_Messages[2]);
						}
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
				// Start returns here, so only saveParams reaches the shared save-and-dispose step
				// below.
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
					// When the close option is checked, the dialog is disposed before the
					// parameters are finished; it is disposed again after saving.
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
					// On failure the save is abandoned and the dialog stays open.
					ILbsOptionPane.warnError(null,ex.getMessage());
					return;
				}

			} 
			
			saveReportParams(m_RunParams);
			this.dispose();
		} else if (JLbsStringUtil.areEqual(cmd, "help")) {
			String title = this.getTitle();
			String access_token = null;
			String lang = null;
			String tenantId = null;
			
			if (!JLbsStringUtil.isEmpty(title)) {
				// Text from the first "<" onward is cut from the title, together with the one
				// character before it, and only when "<" is not at the start. For "Sales <2>" this
				// gives "Sales".
				int idx = title.indexOf("<");
				if (idx > 0) {
					title = title.substring(0, idx - 1);
				}
			}
			
			if(m_ClientCtx.getUserInfo() != null) {
				if(!JLbsStringUtil.isEmpty(m_ClientCtx.getUserInfo().selectedLanguage)) {
					lang = m_ClientCtx.getUserInfo().selectedLanguage;
				}
				// The access token and tenant are added to the help request only in SaaS mode.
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
			LbsLocalizationUtil.localizePrintDialog();
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The print dialog is centred on the screen using this dialog's size; for example a
			// 1920 by 1080 screen and an 800 by 600 dialog put it at 560, 240.
			int x = (scrSize.width - this.getWidth()) / 2;
			int y = (scrSize.height - this.getHeight()) / 2;
			PrintService services[] = PrintServiceLookup.lookupPrintServices(
					DocFlavor.INPUT_STREAM.JPEG, null);

			if (m_SelectedAttributeSet == null)
				m_SelectedAttributeSet = new HashPrintRequestAttributeSet();

			// An attribute set without a printable area is filled from the default page format so
			// the print dialog opens with a valid page.
			if (!JLbsReportUtil.hasPrintableArea(m_SelectedAttributeSet)) {
				adjustPrintAttributeSet(m_SelectedAttributeSet,JLbsReportUtil.getDefaultPageFormat(null));
			}
			if (JLbsStringUtil.isEmpty(m_PrinterName)) {
				String defaultPrinterName = (String) m_ClientCtx
						.getVariable("PrinterName");
				if (JLbsStringUtil.isEmpty(defaultPrinterName)) {
					// A failed default printer lookup is ignored, and the dialog then opens with
					// no stored printer name.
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

			// A null service means the dialog was cancelled, so the previously chosen printer name
			// is kept.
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

}
