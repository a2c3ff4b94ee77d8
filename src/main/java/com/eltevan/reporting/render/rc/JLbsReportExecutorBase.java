/*
 * Runs a prepared report on the client. executeReport and executePdfReport check the exec params
 * and set the report description and type from the context parameters. Only when direct print is
 * requested do they build run parameters and hand them to runReportWithParams. That method fills
 * in the run parameters and opens a multi-buffer reader when the transport allows it. It then
 * previews the report for output type 0, or prints it locally or at the server for output type 1.
 * The same context, also handed to JLbsReportPrinter's static setter, serves filter validation and
 * saving filter favorites to the database.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.data.factory.DBErrors;
import com.eltevan.data.factory.ObjectFactoryException;
import com.eltevan.data.objects.BusinessObject;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.ILbsFilterRange;
import com.eltevan.filter.ILbsFilterValidationResult;
import com.eltevan.filter.JLbsAddToFavoritesDlg;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterValidationResult;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.IReportExecutor;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsLabelPrintProperties;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.render.JLbsReportPrinter;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.MultiBufferClientReportReader;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.MultiBufferTransportClient;
import com.eltevan.transport.TransportClient;
import com.eltevan.transport.TransportUtil;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

/**
 * Bir AJDE raporunu çalıştırmak için kullanılabilecek sınıf. Değerlendirmeye göre bu sınıfı override ederek sınıf içerisindeki metod ve özellikleri manipüle edebilirsiniz.
 */
public class JLbsReportExecutorBase implements IReportExecutor, ILbsReportRunDlgListener, ILbsReportRunDlgExecutor {
	/**
	 * Client context used to load the preview JAR, to print at the server and to read the company
	 * number; setContext replaces it.
	 */
	protected IClientContext m_Context;
	private final String defaultSystemValue = "1";

	/**
	 * Bu sınıftan bir nesne oluşturulmasını sağlayan yapılandırıcı metoddur.
	 * @param context Çalışılan bağlam.
	 */
	public JLbsReportExecutorBase(IClientContext context) {
		this.m_Context = context;
		// Keeps JLbsReportPrinter's static context in step with this executor; setContext repeats
		// the call for the same reason.
		JLbsReportPrinter.setClientContext(this.m_Context);
	}

	/**
	 * Returns false on every path, even after a successful run, and runs nothing unless
	 * ctxParams.DirectPrint is true. It also returns false silently when execParams is null or
	 * lacks a client, a reporting URI or JLbsReportPreRunParameters.
	 */
	public boolean executeReport(Frame parent, JLbsReportExecParams execParams) throws InvocationTargetException {
		if(execParams != null && execParams.getClient()!=null && execParams.getReportingURI()!=null && execParams.getReportParams() instanceof JLbsReportPreRunParameters) {
			JLbsReportPreRunParameters params = (JLbsReportPreRunParameters)execParams.getReportParams();
			this.resolveLanguageResources(params);
			JLbsReportRunParams runParams = null;
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			int paperSettings;
			if(params != null) {
				// A non-empty ReportTitle from the context wins over the localized resource.
				// Otherwise the resource lookup is repeated, and the description changes only when
				// the localizer returns a non-null string.
				if(ctxParams != null && !JLbsStringUtil.isEmpty(ctxParams.ReportTitle)) {
					params.setDescription(ctxParams.ReportTitle);
				}
				else if(params.getDescriptionResource() != null) {
					JLbsResourceLink desc = params.getDescriptionResource();
					String desc2 = JLbsLocalizer.getString(desc.getListId(), desc.getStringTag(), true);
					if(desc2 != null) {
						params.setDescription(desc2);
					}
				}

				// A ReportType of -1 leaves the report type unchanged. A positive type also takes
				// the context's label print properties, which must be a JLbsLabelPrintProperties
				// or the cast throws.
				if(ctxParams != null && ctxParams.ReportType != -1) {
					params.setReportType(ctxParams.ReportType);
					if(ctxParams.ReportType > 0) {
						params.setLabelPrintProperties((JLbsLabelPrintProperties)ctxParams.LabelPrintProperties);
					}
				}
			}

			boolean directPrint = ctxParams != null && ctxParams.DirectPrint;
			if(directPrint) {
				// A caller-supplied JLbsReportRunParams in the run context is reused, so every
				// setting below is written into that caller's object; otherwise a fresh instance
				// is used.
				runParams = execParams.getRunCtx() instanceof JLbsReportRunParams? (JLbsReportRunParams)execParams.getRunCtx(): new JLbsReportRunParams();
				// Runs before the output options and printer-settings flag are read from params
				// below.
				JLbsReportRunDlg.initializeReport(params, execParams);
				if(ctxParams != null) {
					runParams.setOutputType(ctxParams.DeviceType);
				}

				runParams.setOutputOptions(params.getOutputOptions());
				// Paper settings become 2 when the report uses printer settings, 1 otherwise.
				paperSettings = params.isUsePrinterSettings()?2:1;
				runParams.setPaperSettings(paperSettings);
				if(ctxParams != null) {
					runParams.setCustomReportName(ctxParams.CustomReportName);
					runParams.setPrintCustomized(ctxParams.PrintCustomized);
				}

				if(ctxParams != null && ctxParams.Silent) {
					runParams.setSilent(true);
				}

				try {
					this.runReportWithParams(params, runParams, execParams);
				} catch (Exception e) {
					// Only the message of the failure is carried over; the wrapped target
					// exception is null.
					throw new InvocationTargetException(null, e.getMessage());
				}
			}
		}
		return false;
	}

	@Override
	public boolean executePdfReport(Frame parent, JLbsReportExecParams execParams) throws InvocationTargetException {
		if(execParams != null && execParams.getClient()!=null && execParams.getReportingURI()!=null && execParams.getReportParams() instanceof JLbsReportPreRunParameters) {
			JLbsReportPreRunParameters params = (JLbsReportPreRunParameters)execParams.getReportParams();
			this.resolveLanguageResources(params);
			JLbsReportRunParams runParams = null;
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			int paperSettings;
			if(params != null) {
				if(ctxParams != null && !JLbsStringUtil.isEmpty(ctxParams.ReportTitle)) {
					params.setDescription(ctxParams.ReportTitle);
				}
				else if(params.getDescriptionResource() != null) {
					JLbsResourceLink desc = params.getDescriptionResource();
					String desc2 = JLbsLocalizer.getString(desc.getListId(), desc.getStringTag(), true);
					if(desc2 != null) {
						params.setDescription(desc2);
					}
				}

				if(ctxParams != null && ctxParams.ReportType != -1) {
					params.setReportType(ctxParams.ReportType);
					if(ctxParams.ReportType > 0) {
						params.setLabelPrintProperties((JLbsLabelPrintProperties)ctxParams.LabelPrintProperties);
					}
				}
			}

			boolean directPrint = ctxParams != null && ctxParams.DirectPrint;
			if(directPrint) {
				runParams = execParams.getRunCtx() instanceof JLbsReportRunParams? (JLbsReportRunParams)execParams.getRunCtx(): new JLbsReportRunParams();
				JLbsReportRunDlg.initializeReport(params, execParams);
				if(ctxParams != null) {
					runParams.setOutputType(ctxParams.DeviceType);
				}

				runParams.setOutputOptions(params.getOutputOptions());
				paperSettings = params.isUsePrinterSettings()?2:1;
				runParams.setPaperSettings(paperSettings);
				if(ctxParams != null) {
					runParams.setCustomReportName(ctxParams.CustomReportName);
					runParams.setPrintCustomized(ctxParams.PrintCustomized);
				}

				if(ctxParams != null && ctxParams.Silent) {
					runParams.setSilent(true);
				}

				try {
					this.runReportWithParams(params, runParams, execParams);
				} catch (Exception e) {
					throw new InvocationTargetException(null, e.getMessage());
				}
			}
		}
		return false;
	}

	@Override
	public boolean runReportWithParams(JLbsReportPreRunParameters reportParams, JLbsReportRunParams runParams, JLbsReportExecParams execParams) throws Exception {
		// Passes bDirect as false, so server printing receives showDialog true and the local
		// printer receives true for its last argument.
		return this.runReportWithParams(reportParams, runParams, execParams, false, null);
	}

	@Override
	public boolean runReportWithParams(JLbsReportPreRunParameters reportParams, JLbsReportRunParams runParams, JLbsReportExecParams execParams, boolean bDirect, ILbsReportPrinterContentListener contentListener) throws Exception {
		if(runParams != null) {
			runParams.setFilterValues(reportParams.getFilterList());
			runParams.setFilterList(reportParams.getFilterList());
			runParams.setReportName(execParams.getRepName());
			runParams.setRunCtx(execParams.getRunCtx());
			runParams.setReportParameter(execParams.getReportParameter());
			runParams.setLanguage(execParams.getLanguage());
			// Comes after setReportName, so the run params keep the original report name while
			// execParams now carries the description. printReportAtServer later sends that
			// description as the report name.
			execParams.setRepName(reportParams.getDescription());
			boolean bRet = false;

			try {
				if(execParams.getCtxParams() != null) {
					runParams.setTxtReportOpt(execParams.getCtxParams().TextReportOptions);
				}

				if(JLbsConstants.LOGLEVEL > 4) {
					System.out.println("Running... " + execParams.getReportingURI());
				}

				TransportClient transClient = execParams.getClient();
				if(transClient == null) {
					throw new Exception("There is no transport client registered in the exec params!");
				}

				MultiBufferClientReportReader reportReader = null;
				if(transClient instanceof MultiBufferTransportClient) {
					// The run params are serialized here, so every setter that must reach the
					// server has to run before this line. With any other transport client the
					// reader stays null and is passed on as null.
					reportReader = new MultiBufferClientReportReader((MultiBufferTransportClient)transClient, execParams.getReportingURI(), TransportUtil.serializeObject(runParams), 0, this.m_Context);
				}

				int outputType = runParams.getOutputType();
				switch(outputType) {
				// Preview: the preview JAR is loaded through the context first when one is set,
				// and the method returns true as soon as the dialog is shown.
				case 0:
					if(this.m_Context != null) {
						this.m_Context.loadJAR("ReportPreview.jar", false, true);
					}

					JLbsReportPreviewDlg previewDlg = new JLbsReportPreviewDlg(runParams, execParams);
					previewDlg.setContext(this.m_Context);
					if(contentListener != null) {
						previewDlg.setContentListener(contentListener);
					}

					previewDlg.show(reportReader);
					return true;
				// Print: a server-side print skips the local printer and the reader, but bRet
				// becomes true either way.
				case 1:
					JLbsReportPrinter printer = new JLbsReportPrinter();
					if(contentListener != null) {
						printer.setContentListener(contentListener);
					}

					if(runParams.isServerSidePrint()) {
						this.printReportAtServer(runParams, execParams, !bDirect, true, false);
					} else {
						printer.printReport(reportReader, runParams, execParams, !bDirect);
					}

					bRet = true;
				}

				// Stays false for any output type other than 0 or 1.
				return bRet;
			} catch (Exception e) {
				if(JLbsConstants.DEBUG) {
					System.out.println("runReportWithParams : " + e);
				}

				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Exceptions are printed and swallowed, so a failed server print still lets
	 * runReportWithParams report true.
	 */
	public void printReportAtServer(JLbsReportRunParams runParams, JLbsReportExecParams execParams, boolean showDialog, boolean partialPrint, boolean wait) {
		try {
			ClientReportingServices.printReportExtended(this.m_Context, runParams, execParams.getRepName(), showDialog, partialPrint, wait);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public byte[] filterListLoadRequested(JLbsReportExecParams execParams, JLbsFilterList list, int custLRef) {
		return null;
	}

	@Override
	public void filterListSaveRequested(JLbsReportExecParams execParams, JLbsFilterList list, byte[] serializedListData, int custLRef, JLbsReportFilterListEntry entry, boolean showDlg) {
	}

	/**
	 * Leaves the existing description untouched when there is no resource or the localizer returns
	 * null.
	 */
	protected void resolveLanguageResources(JLbsReportPreRunParameters reportParams) {
		if(reportParams != null && reportParams.getDescriptionResource() != null) {
			JLbsResourceLink dsc = reportParams.getDescriptionResource();
			String s = JLbsLocalizer.getString(dsc.getListId(), dsc.getStringTag(), true);
			if(s != null) {
				reportParams.setDescription(s);
			}
		}

	}

	@Override
	public void saveParametersRequested(JLbsReportRunParams runParams, JLbsFilterList list, byte[] serializedListData) {
	}

	/**
	 * With useRunParamFilterValues true it returns false without running anything. Otherwise it
	 * delegates and ignores runParams.
	 */
	public boolean executeReport(Frame parent, Object runParams, JLbsReportExecParams execParams, boolean useRunParamFilterValues) throws InvocationTargetException {
		return !useRunParamFilterValues? this.executeReport(parent, execParams): false;
	}

	@Override
	public boolean executePdfReport(Frame parent, Object runParams, JLbsReportExecParams execParams, boolean useRunParamFilterValues) throws InvocationTargetException {
		return !useRunParamFilterValues? this.executePdfReport(parent, execParams): false;
	}

	public IClientContext getContext() {
		return this.m_Context;
	}

	/**
	 * Also updates JLbsReportPrinter's static context, as the constructor does.
	 */
	public void setContext(IClientContext context) {
		this.m_Context = context;
		JLbsReportPrinter.setClientContext(this.m_Context);
	}

	@Override
	public ILbsFilterValidationResult validateFilterValues(JLbsFilterList filter, Object runCtx, String reportCode) {
		JLbsFilterValidationResult validationResult = new JLbsFilterValidationResult();
		if(filter != null) {
			for(int i = 0; i < filter.size(); ++i) {
				JLbsFilterBase filterBase = filter.getFilter(i);
				if(filterBase.getModified()) {
					if(filterBase.getFilterValue() == null) {
						validationResult.setResult(false);
						validationResult.getErrors().add(filterBase.getDescription(), filterBase.getApplicationId());
					}

					if(filterBase instanceof ILbsFilterRange) {
						ILbsFilterRange rangefilter = (ILbsFilterRange)filterBase;
						if(!rangefilter.getGrouped()) {
							Object startValue = rangefilter.getFilterValue();
							Object endValue = rangefilter.getFilterEndValue();
							if(startValue == null || endValue == null || JLbsStringUtil.isEmpty(startValue.toString().trim()) || JLbsStringUtil.isEmpty(endValue.toString().trim())) {
								validationResult.setResult(false);
								validationResult.getErrors().add(filterBase.getDescription(), filterBase.getId());
							}
						}
					}
				}
			}

			return validationResult;
		} else {
			return validationResult;
		}
	}

	/**
	 * This overload does nothing; the one taking a report id does the saving.
	 */
	public void addToFavoriteRequested(JLbsReportExecParams execParams, byte[] serializedListData, int custLRef, JLbsReportFilterListEntry entry, boolean showDlg) {
	}

	/**
	 * Acts only when execParams, the data and a client context in ctxParams.ClientContext are all
	 * present. The company number comes from this executor's m_Context, while the save goes
	 * through the context from ctxParams.
	 */
	public void addToFavoriteRequested(JLbsReportExecParams execParams, byte[] serializedListData, int custLRef, JLbsReportFilterListEntry entry, boolean showDlg, int nReportId) {
		if(execParams != null && serializedListData != null) {
			JLbsRunContextParameters ctxParams = execParams.getCtxParams();
			IClientContext clientCtx = ctxParams != null? (IClientContext)ctxParams.ClientContext: null;
			if(clientCtx != null) {
				int companyNr = this.getCompanyNr(this.m_Context);
				if(showDlg) {
					JLbsAddToFavoritesDlg dlg = new JLbsAddToFavoritesDlg();
					dlg.setModal(true);
					dlg.show();
					// A result of -1 copies the dialog's code and description into entry, and 2
					// abandons the save. Any other result keeps the entry's existing name and
					// description and still saves.
					int result = dlg.getDlgResult();
					switch(result) {
					case -1:
						entry.Name = dlg.getCode();
						entry.Description = dlg.getDescription();
						break;
					case 2:
						return;
					}
				}

				boolean ok = false;
				String errMsg = "";

				try {
					// Passes the current report name from execParams together with the fixed
					// arguments 7 and "1" as given.
					ok = ClientReportingServices.saveFilters2DB(clientCtx, false, serializedListData, entry.Name, entry.Description, execParams.getRepName(), custLRef, 7, entry.Default, companyNr, "1");
				} catch (ObjectFactoryException e) {
					// A database failure supplies its error string, and other exceptions supply
					// their localized message. A false return without an exception shows a warning
					// with an empty message.
					DBErrors errors = e.getErrors();
					if(errors != null) {
						errMsg = errors.getErrorsString();
					}
				} catch (Exception e) {
					if(JLbsConstants.LOGLEVEL > 4) {
						System.out.println("Save Data Failed: " + e);
					}

					errMsg = e.getLocalizedMessage();
				}

				if(!ok) {
					ILbsOptionPane.warnError(null, errMsg);
				}

			}
		}
	}

	/**
	 * Reads the "Firm" member of the user parameters, either as an Integer or as a BusinessObject
	 * with an Integer "Nr" property. For example, a Firm of 3 gives 3, while a BusinessObject
	 * whose Nr is the string "3" gives -1. Missing user info, other types and any exception also
	 * give -1.
	 */
	private int getCompanyNr(IClientContext context) {
		UserInfo userInfo = context.getUserInfo();
		if(userInfo != null) {
			Object objParams = userInfo.Parameters;
			if(objParams != null) {
				try {
					Object objVal = ObjectValueManager.getMemberValue(objParams, "Firm");
					if(objVal instanceof Integer) {
						return ((Integer)objVal).intValue();
					} else if(!(objVal instanceof BusinessObject)) {
						return -1;
					} else {
						Object nr = ((BusinessObject)objVal).getPropertyByName("Nr");
						return !(nr instanceof Integer)?-1:((Integer)nr).intValue();
					}
				} catch (Exception e) {
					return -1;
				}
			}
		}

		return -1;
	}

	@Override
	public int filterListSaveRequested(JLbsReportExecParams execParams, JLbsFilterList list, byte[] serializedListData, int custLRef, JLbsReportFilterListEntry entry) {
		return 0;
	}
}
