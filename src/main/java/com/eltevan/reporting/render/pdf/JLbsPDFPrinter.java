/*
 * Turns a stream of report commands into PDF files. Each command passes through
 * processReportCommand: it is kept in the command buffer, and is either handled here or passed on
 * to the report document. A plain layout command opens a JLbsPDFDocument, and the document then
 * calls back into measureControl and printControl, which draw sections, shapes, captions and
 * images at 72 pixels per inch. Mail and split-file commands divide one run into parts:
 * saveDataAndRestart prints and saves the current part, then starts a fresh PDF and report
 * document, and prefix commands captured at the first mail are replayed to set up each later mail
 * part. saveReport writes the output only when the run was not divided into parts.
 */
package com.eltevan.reporting.render.pdf;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCEllipse;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCLine;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsRCRoundRectangle;
import com.eltevan.customization.report.controls.JLbsSectionEndMarker;
import com.eltevan.customization.report.controls.JLbsSectionMarker;
import com.eltevan.customization.report.controls.JLbsSectionPainter;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsSectionMargins;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.recording.JLbsDataPoolItem;
import com.eltevan.recording.JLbsRecordItem;
import com.eltevan.recording.interfaces.ILbsEventRecorder;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportTestParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsMultiMailRenderer;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.MultiBufferClientReportReader;
import com.eltevan.reporting.render.rc.ILbsReportMailSendListener;
import com.eltevan.reporting.render.rc.JLbsIgnoredVarDef;
import com.eltevan.reporting.render.rc.JLbsIgnoredVariablesEditor;
import com.eltevan.reporting.render.rc.JLbsReportFilePrinter;
import com.eltevan.reporting.render.rc.JRCBeginMail;
import com.eltevan.reporting.render.rc.JRCBeginPDFFileCmd;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndMail;
import com.eltevan.reporting.render.rc.JRCEndPDFFileCmd;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCExceptionCmd;
import com.eltevan.reporting.render.rc.JRCPrintSectionCmd;
import com.eltevan.reporting.render.rc.JRCSetLayoutCmd;
import com.eltevan.reporting.render.rc.JRCSetMailProperties;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.ClientContextHolder;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * This class is the report file printer, the page renderer that the report document calls back
 * into, and a multi-mail renderer that can split one run into several PDF outputs.
 */
public class JLbsPDFPrinter extends JLbsReportFilePrinter implements ILbsReportDocPageRenderer, ILbsMultiMailRenderer {

	/**
	 * Holds the PDF for the current part. It is replaced by createDocument and set to null when a
	 * split file begins.
	 */
	private JLbsPDFDocument m_PDFDocument;
	/**
	 * Stored so that a PDF created later for the next part gets the same password through
	 * createDocument.
	 */
	private String m_Password;
	// ArrayList of JRCCommand; keeps prefix commands which will be processed
	// after reopening the report
	private ArrayList m_PrefixCommands;
	/**
	 * Set by the first begin-mail command. End-mail commands are only handled while it is true,
	 * and saveReport then skips its own write because each mail part is saved by
	 * saveDataAndRestart.
	 */
	private boolean m_MultiMail;
	/**
	 * When false, mail-property, begin-mail and end-mail commands are not handled here and fall
	 * through to the later branches.
	 */
	private boolean m_EnableMultiMail = true;
	/**
	 * Images are drawn only when this is non-null. It is set by saveReport, by the first
	 * begin-mail and by each split-file start.
	 */
	private String m_BaseFileName;
	private String m_LinkString;
	/**
	 * Pixels per inch used by both pixel conversions. It is set to 72 in the constructor and in
	 * setParams.
	 */
	private int m_PixelPerInch;
	/**
	 * Measure unit of the current layout, read in beginDocument. getPixelValue converts from this
	 * unit, while getPixelValueCM always converts from unit 0.
	 */
	private int m_Measure;
	/**
	 * Added to the top of every captioned control. It is reset to zero on each new page and each
	 * new part.
	 */
	private int m_YOffset;
	/**
	 * Adds up the pixel height of section end markers. It is reset together with m_YOffset.
	 */
	private int m_PageOffset;
	private String m_MailTo;
	private String m_MailSubject;
	/**
	 * Makes sure only the first begin-mail reopens the PDF.
	 */
	private boolean m_IsFirst = true;
	/**
	 * True between a begin-mail and its end-mail, so that an end-of-report command can first close
	 * a mail part that is still open.
	 */
	private boolean m_HasMail;
	/**
	 * True while a split file is open. End of report sends an end-file command when this is still
	 * set.
	 */
	private boolean m_SplitFiles;
	/**
	 * Becomes true at the first split file and is never cleared. While it is true, end-file
	 * commands are accepted and saveReport leaves saving to saveDataAndRestart.
	 */
	private boolean m_SplitedFiles;
	/**
	 * Run direction passed to each new JLbsPDFDocument. The constructor replaces the initial value
	 * of 2.
	 */
	private int m_RunDirection = 2;
	private static LbsConsole ms_Logger = LbsConsole.getLogger("JLbsPDFPrinter");
	/**
	 * Id of the resource list whose entry at index 2 supplies localized replacements for
	 * m_MessageTexts.
	 */
	private static final int ms_ResID = -20001;

	/**
	 * Replaces the default message texts with localized ones when the resource list is found;
	 * otherwise the English defaults stay. Always returns true.
	 */
	public boolean localize() {
		JLbsStringList list = JLbsLocalizer.getStringList(ms_ResID, true);
		if (list != null) {
			JLbsLocalizer.localizeStringArray(list.getValueAt(2), m_MessageTexts);
		}
		return true;
	}

	static IClientContext getClientContext() {
		return (IClientContext) ClientContextHolder.getInstance().getClientContext();
	}

	/**
	 * Runs only under SaaS. A missing report id (0) is first filled in from a multi-buffer reader,
	 * then the print count is updated on a separate thread, so the caller does not wait. The
	 * client context is used when present; otherwise the server context of the variable holder is
	 * used if it is an application context. Failures are printed only in debug mode at log level 7
	 * or above.
	 */
	@Override
	protected void updatePrintCount(JLbsReportRunParams params, IReportReader reader) {
		if (JLbsConstants.checkSAAS() && params != null) {
			final JLbsReportRunParams fParams;
			if (params.getReportID() == 0 && reader instanceof MultiBufferClientReportReader) {
				params.setReportID(((MultiBufferClientReportReader) reader).getReportID());
			}
			fParams = params;
			new Thread(new Runnable() {
				public void run() {
					try {
						if (getClientContext() != null) {
							ClientReportingServices.updatePrintCount(getClientContext(), fParams);
						} else if (((ServerReportReader) m_VariableHolder).getServerContext() instanceof IApplicationContext) {
							ClientReportingServices.updatePrintCount(
									((ServerReportReader) m_VariableHolder).getServerContext(), fParams);
						}
					} catch (Exception e) {
						if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7) {
							System.out.println(e.getMessage());
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Runs only when event recording is on and both a recorder and context parameters exist. It
	 * writes the filter list next to the report file with an .flt extension, collects ignored
	 * variables, and adds an EXECUTE_PDF_REPORT record carrying the test parameters. Any exception
	 * is printed and swallowed, so saving goes on.
	 */
	private void recordReportExecution() {
		try {
			if (JLbsConstants.EVENT_RECORDING) {
				ILbsEventRecorder recorder = JLbsComponentHelper.getEventRecorder();
				JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
				if (recorder != null && ctxParams != null) {
					JLbsReportTestParams params = new JLbsReportTestParams();
					params.ReportName = this.m_RunParams.getReportName();
					params.CustomReportName = this.m_RunParams.getCustomReportName();
					params.CustomReportRef = this.m_RunParams.getCustomReportLRef();
					params.SourceReportFile = this.m_FileName;
					params.printFilter = this.m_RunParams.isPrintFilters();
					params.FilterListFile = JLbsFileUtil.changeExtension(m_FileName, ".flt");//$NON-NLS-1$
					JLbsFileUtil.write2File(params.FilterListFile, JLbsFilterSerializer.serializeFilterList(this.m_RunParams.getFilterList()));
					boolean recordState = JLbsComponentHelper.isEnabledRecording();
					// Recording is turned off while the ignored-variables dialog runs, so the
					// dialog's own actions are not recorded. It is turned back on only if it was
					// on before.
					JLbsComponentHelper.disableRecording();
					getAndSaveIgnoredVariables();
					if (recordState){
						JLbsComponentHelper.enableRecording();
					}
					
					JLbsDataPoolItem dataPoolItem = new JLbsDataPoolItem(-1, 1, -1, params, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
					JLbsRecordItem item = new JLbsRecordItem(dataPoolItem, "EXECUTE_PDF_REPORT"); //$NON-NLS-1$
					recorder.addRecordItem(item, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the ignored-variables editor for the layout's user variables and writes an XML file
	 * with an .igv extension next to the report file. The report element is always written; a
	 * variable entry is added only when OK was pressed and the variable is selected (value 1).
	 * Each entry holds the variable's id, with its name in an XML comment. Returns without writing
	 * a file when there is no document or layout.
	 */
	private void getAndSaveIgnoredVariables() {
		
		if (this.m_Document == null || this.m_Document.getLayout() == null) {
			return;
		}

		JLbsIgnoredVariablesEditor ignoredVars = new JLbsIgnoredVariablesEditor(this.m_Reader.getContext(), this.m_Document.getLayout().getUserVariables());
		ignoredVars.show();

		StringBuilder sb = new StringBuilder();
		sb.append("<TestReportIgnoredVariables>\n");
		sb.append("\t<reports>\n");
		sb.append(new StringBuilder("\t\t<report name=\"").append(this.m_Document.getRunParams().getReportName())
				.append("\">\n").toString()); //$NON-NLS-1$

		if (ignoredVars.isOkPressed()) {
			List varList = ignoredVars.getVariableList();
			if (varList != null) {
				for (int i = 0; i < varList.size(); i++) {
					if (varList.get(i) instanceof JLbsIgnoredVarDef) {
						JLbsIgnoredVarDef varDef = (JLbsIgnoredVarDef) varList.get(i);
						if (varDef.getSelected() == 1) {
							sb.append(new StringBuilder("\t\t\t<variable id = \"").append(varDef.getId())
									.append("\" /> <!-- ").append(varDef.getName()).append(" -->\n").toString()); //$NON-NLS-1$
						}
					}
				}
			}
		}

		sb.append("\t\t</report>\n"); //$NON-NLS-1$
		sb.append("\t</reports>\n"); //$NON-NLS-1$
		sb.append("</TestReportIgnoredVariables>"); //$NON-NLS-1$

		String ignoredVarListFile = JLbsFileUtil.changeExtension(m_FileName, ".igv");//$NON-NLS-1$
		BufferedWriter out = null;
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try {
			// In finally, the writers are closed from outermost to innermost, each in its own try,
			// so one failed close does not skip the others. I/O errors are logged, not thrown.
			fos = new FileOutputStream(ignoredVarListFile);
			osw = new OutputStreamWriter(fos, "UTF8");//$NON-NLS-1$
			out = new BufferedWriter(osw);
			out.write(sb.toString());
			
		} catch (IOException ex) {
			ms_Logger.error(ex.getMessage(), ex);
		} finally {			
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				ms_Logger.error(e.getMessage(), e);
			}	
			try {
				if (osw != null) {
					osw.close();
				}
			} catch (IOException e) {
				ms_Logger.error(e.getMessage(), e);
			}			
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				ms_Logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Message texts looked up by position. localize may replace them, and index 7 is printed on a
	 * report with no pages.
	 */
	public String[] m_MessageTexts = { "Document is now being processed !\nPlease wait.",
			"The report will be sent to the printer.\nDo you want to continue?", "Unable to read report contents !",
			"The report does not have a document ready!", "Unable to save the report file!", "Save Report Content ?",
			"Terminate server side report task ?", "No records to be listed can be found!" };

	/**
	 * Sets the pixel density to 72 and localizes the messages before any document exists.
	 */
	public JLbsPDFPrinter(int runDirection) {
		m_RunDirection = runDirection;
		m_PixelPerInch = 72;
		localize();
	}

	@Override
	public Object createContext() {
		return null;
	}

	@Override
	public void setPrintDataCellsOnly(boolean value) {
	}

	/**
	 * Returns the control's stored size. For a captioned control with auto size on, the bounds are
	 * measured instead, at 72 pixels per inch and within the page's drawable right and bottom. If
	 * the bounds are null the result is 0 by 0.
	 */
	@Override
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control) {
		JLbsControlBounds bounds = control.readBoundsD();		
		if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl rc = (JLbsRCCaptionedControl) control;
			if(rc.getAutoSize() != 0){
				bounds = ((JLbsRCCaptionedControl) control).measureBounds(m_PixelPerInch,
						bounds, page.getDrawableRight(), page.getDrawableBottom());				
			}
		}
		return (bounds != null ? new DimensionDouble(bounds.getWidth(), bounds.getHeight()) : new DimensionDouble(0, 0));
	}

	/**
	 * Chooses by control type: section markers and painters go to the background printer, section
	 * end markers only advance the page offset, and all other controls go to the control printer.
	 * The context and zoom arguments are not used.
	 */
	@Override
	public void printControl(Object context, JLbsReportControl control, double horzZoom, double vertZoom) {
		if (control instanceof JLbsSectionMarker || control instanceof JLbsSectionPainter) {
			printSectionBackground(control);
		} else if (control instanceof JLbsSectionEndMarker) {
			printSectionAdornments(control);
		} else {
			printControl(control);
		}
	}

	@Override
	public void setClip(Object context, double x, double y, double width, double height, double horzZoom,
			double vertZoom) {
	}

	@Override
	protected FileFilter getFileFilter() {
		return new JLbsReportPDFFileFilter();
	}

	/**
	 * After the base class sets up the document, this printer registers itself as the document's
	 * page renderer, so printing pages calls back into printControl and measureControl.
	 */
	@Override
	public void setParams(JLbsReportRunParams params, JLbsReportExecParams execParams) {
		super.setParams(params, execParams);
		m_Document.setPageRenderer(this);
		m_PixelPerInch = 72;
	}

	/**
	 * Every command that is not skipped is added to m_CmdList before it is handled; the begin-mail
	 * branch later reads this buffer to build the prefix commands. Returns false to stop the
	 * command stream, either at end of report or when finishing a mail or split part fails. A null
	 * command or a missing document is ignored and returns true.
	 */
	@Override
	public boolean processReportCommand(JRCCommand cmd) {
		if (cmd == null || m_Document == null) {
			return true;
		}
		if (skipCommand(cmd))
			return true;
		m_CmdList.add(cmd);
		if (cmd instanceof JRCSetLayoutCmd) {
			JRCSetLayoutCmd command = (JRCSetLayoutCmd) cmd;
			// A language switch first processes the commands gathered so far under the old layout,
			// then swaps the layout without opening a new PDF. A plain layout command sets the
			// layout and opens a new PDF.
			if (command.isLanguageSwitch()) {
				if (command.getLayout() != null) {
					m_Document.processCommandList();
					m_Document.setLayout(command.getLayout());
				}
			} else {
				m_Document.setLayout(command.getLayout());
				beginDocument();
			}
		} else if (m_EnableMultiMail && cmd instanceof JRCSetMailProperties) {
			if (m_Listener instanceof ILbsReportMailSendListener) {
				ILbsReportMailSendListener listener = ((ILbsReportMailSendListener) m_Listener);
				JRCSetMailProperties mailProperties = (JRCSetMailProperties) cmd;
				m_MailSubject = mailProperties.getMailSubject();
				m_MailTo = mailProperties.getMailTo();
				listener.setMailProperties(mailProperties);
			}
		} else if (m_EnableMultiMail && cmd instanceof JRCBeginMail) {
			// Begin-mail sets up one mail part. The recipient, subject and password go to the
			// listener and the PDF, and the file name falls back to LBSReport when the command
			// gives none.
			m_HasMail = true;
			JRCBeginMail cmdMail = (JRCBeginMail) cmd;
			m_MailTo = cmdMail.getMailTo();
			m_MailSubject = cmdMail.getSubject();
			if (m_Listener instanceof ILbsReportMailSendListener) {
				ILbsReportMailSendListener listener = (ILbsReportMailSendListener) m_Listener;
				if (cmdMail.getExtraInfo() != null) {
					listener.setExtraInfo(cmdMail.getExtraInfo());
				}
				listener.setMailSubject(m_MailSubject);
				listener.setMailTo(m_MailTo);
				listener.setFilePassword(cmdMail.getFilePassword());
			}
			setPassword(cmdMail.getFilePassword());
			if (JLbsStringUtil.isEmpty(cmdMail.getFileName())) {
				m_FileName = "LBSReport";//$NON-NLS-1$
			} else {
				m_FileName = cmdMail.getFileName();
			}
			// On later mails the prefix commands are replayed into a fresh buffer, rebuilding the
			// layout for the new part. On the first mail they are captured instead.
			if (m_PrefixCommands != null) {
				m_CmdList = new JLbsRCBuffer();
				for (int i = 0; i < m_PrefixCommands.size(); i++) {
					JRCCommand cmdList = (JRCCommand) m_PrefixCommands.get(i);
					if (!processReportCommand(cmdList)) {
						break;
					}
				}
			} else {
				ArrayList list = m_CmdList.toArrayList();
				m_PrefixCommands = new ArrayList();
				if (list != null) {
					// The last entry is skipped because it is this begin-mail command, added to
					// the buffer just above; mail-server commands are left out too. For a buffer
					// of [layout, mail server, begin-mail], size is 2 and only the layout command
					// is kept.
					int size = list.size() - 1;
					for (int i = 0; i < size; i++) {
						JRCCommand cmdList = (JRCCommand) list.get(i);
						if (cmdList.getCode() != JRCCommand.SET_MAIL_SERVER) {
							m_PrefixCommands.add(cmdList);
						}
					}
				
				}
				// Only the first begin-mail reopens the PDF: the current one is closed and a new
				// one is started, with the captured prefix commands replayed into it.
				if (m_IsFirst) {
					m_IsFirst = false;
					reOpenDocument();
				}
				m_MultiMail = true;				
				m_BaseFileName = "LBSReport";//$NON-NLS-1$
			}
			setMailType(1);
		} else if (m_EnableMultiMail && m_MultiMail && cmd instanceof JRCEndMail) {
			// End-mail closes the current part. When the skip flag is set, the part is finished
			// but its file is not written.
			m_HasMail = false;
			if (!saveDataAndRestart(((JRCEndMail) cmd).isSkip())) {
				return false;
			}
		} else if ((m_RunParams.isSplitToFiles() && cmd instanceof JRCBeginPDFFileCmd)) {
			// A new split file drops the current PDF, takes its file name from the command in the
			// directory of the current file name, and opens a new PDF with the command's password.
			m_PDFDocument = null;
			m_SplitFiles = true;
			JRCBeginPDFFileCmd pdfFileCmd = (JRCBeginPDFFileCmd) cmd;

			String fileDir = JLbsFileUtil.getFileDir(m_FileName);
			m_FileName = JLbsFileUtil.appendPath(fileDir, pdfFileCmd.getFileName());
			m_BaseFileName = JLbsFileUtil.changeExtension(m_FileName, "");
			setPassword(pdfFileCmd.getPassword());
			m_SplitedFiles = true;
			beginDocument();
		} else if (m_RunParams.isSplitToFiles() && m_SplitedFiles && cmd instanceof JRCEndPDFFileCmd) {
			// Ending a split file always saves the part, with no skip option.
			m_SplitFiles = false;
			if (!saveDataAndRestart(false)) {
				return false;
			}
		} else if (cmd instanceof JRCExceptionCmd) {
			dispatchException(cmd);
		} else {
			// Ordinary commands go to the document. At end of report, any open mail or split part
			// is closed first so its content is saved; then the document is flushed, listeners are
			// notified and false is returned to end processing.
			m_Document.addCommand(cmd);
			if (cmd instanceof JRCEndReportCmd) {
				if (m_HasMail) {
					processReportCommand(new JRCEndMail());
				}
				if (m_SplitFiles) {
					processReportCommand(new JRCEndPDFFileCmd());
				}
				m_Document.flushCommands();
				dispathReportEnd();
				endDocument();
				return false;
			}
		}

		return true;

	}

	/**
	 * Closes the current PDF if there is one, creates a new one and replays the prefix commands. A
	 * replayed command that returns false stops the replay.
	 */
	private void reOpenDocument() {

		
		if(m_PDFDocument!=null){
			m_PDFDocument.close();
		}
		createDocument();
		if (m_PrefixCommands != null) {
			for (int i = 0; i < m_PrefixCommands.size(); i++) {
				JRCCommand cmd = (JRCCommand) m_PrefixCommands.get(i);
				if (!processReportCommand(cmd)) {
					break;
				}
			}
		}	
	}

	/**
	 * Does nothing when there is no report document. Otherwise it creates a new PDF bound to the
	 * document and applies the stored password; the PDF is not opened here.
	 */
	private void createDocument() {
		if (m_Document == null)
			return;
		m_PDFDocument = new JLbsPDFDocument(m_Document, m_RunDirection);
		m_PDFDocument.setPassword(m_Password);
	}

	/*
	 * Finishes the current part (mail or split file), saves it unless skipped
	 * and starts a fresh document for the next part.
	 */
	private boolean saveDataAndRestart(boolean bSkip) {
		try {
			// The end-of-data section and then the report end sections are sent, with a flush
			// after each, so the part's closing sections are laid out before its pages are printed
			// to the PDF.
			processReportCommand(new JRCPrintSectionCmd(JRCPrintSectionCmd.ENDOFDATASECTION));
			m_Document.flushCommands();
			m_Document.printReportEndSections();
			m_Document.flushCommands();
			printDocContents();
			endDocument();
			// The bytes are taken only after all pages are printed. A failed save marks the run as
			// aborted and returns false.
			byte[] data = m_PDFDocument.getData();
			if (!bSkip) {
				if (!saveFileContents(m_FileName, data)) {
					setAborted(true, 2);
					return false;
				}
			}

			// The next part starts with a new open PDF, an empty command buffer, zero offsets and
			// a new report document built from the old one, using the same variable holder.
			createDocument();
			m_PDFDocument.open();
			clearFileList();
			m_CmdList = new JLbsRCBuffer();
			m_YOffset = 0;
			m_PageOffset = 0;

			m_Document = new JLbsReportDocument(m_Document, this);
			m_Document.setVariableHolder(m_VariableHolder);

		} catch (Exception e) {
			// Any exception is reported as an exception command and logged, and the method returns
			// false, which stops command processing.
			processReportCommand(new JRCExceptionCmd(e.getMessage()));
			ms_Logger.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Scales the value by the pixels per inch, converts it from the layout unit m_Measure through
	 * the converter, and rounds down to an int.
	 */
	private int getPixelValue(double value, boolean horizontal) {
		return (int) Math.floor(
				JLbsReportMeasureConverter.convertFrom(m_Measure, 1, value * m_PixelPerInch, horizontal));
	}
	
	/**
	 * Works like getPixelValue but always converts from unit 0, whatever the layout unit is.
	 * Sections and captioned controls use this form.
	 */
	private int getPixelValueCM(double value, boolean horizontal) {
		return (int) Math
				.floor(JLbsReportMeasureConverter.convertFrom(0, 1, value * m_PixelPerInch, horizontal));
	}

	/**
	 * Initializes the layout after deserialization and reads its measure unit, then creates and
	 * opens a new PDF. Returns false, opening nothing, when there is no report document.
	 */
	public boolean beginDocument() {
		if (this.m_Document != null) {
			JLbsReportLayout layout = this.m_Document.getLayout();
			if (layout != null) {
				layout.initializaAfterDeserialization();
				m_Measure = layout.getMeasureUnit();
			}

			createDocument();
			m_PDFDocument.open();
			return true;
		}
		return false;
	}

	/**
	 * Only reports whether a report document exists; it does not close or finish the PDF.
	 */
	public boolean endDocument() {
		if (this.m_Document != null) {
			return true;
		}

		return false;
	}

	/**
	 * Draws a framed, filled rectangle only for section painters and only when a PDF exists; plain
	 * section markers draw nothing. Margins shrink the area: with a width of 500 and converted
	 * margins of 10 left and 20 right, the rectangle starts 10 pixels in and is 470 wide.
	 */
	public void printSectionBackground(JLbsReportControl section) {
		if (section == null || this.m_Document == null) {
			return;
		}

		int secHeight = getPixelValueCM(section.readSizeD().height, false);
		int secWidth = getPixelValueCM(section.readSizeD().width, true);

		if (section instanceof JLbsSectionPainter) {
			if (m_PDFDocument != null) {
				JLbsControlBounds bounds = section.readBoundsD();
				// Double-precision bounds are used when present; otherwise the control's integer
				// position is used as it is.
				int left = (bounds != null ? getPixelValueCM(bounds.getLeft(), true) : section.getLeft());
				int top = (bounds != null ? getPixelValueCM(bounds.getTop(), false) : section.getTop());

				JLbsSectionPainter sectionPainter = (JLbsSectionPainter) section;
				JLbsSectionMargins margins = sectionPainter.getMargins();
				if (margins != null) {
					int marginTop = getPixelValueCM(
							JLbsReportMeasureConverter.convertFromPixel(0, margins.getTop(), false),
							false);
					int marginLeft = getPixelValueCM(
							JLbsReportMeasureConverter.convertFromPixel(0, margins.getLeft(), true),
							true);
					int marginRight = getPixelValueCM(
							JLbsReportMeasureConverter.convertFromPixel(0, margins.getRight(), true),
							true);
					int marginBottom = getPixelValueCM(
							JLbsReportMeasureConverter.convertFromPixel(0, margins.getBottom(), false),
							false);

					left = left + marginLeft;
					top = top + marginTop;
					secWidth = secWidth - marginLeft - marginRight;
					secHeight = secHeight - marginTop - marginBottom;
				}

				m_PDFDocument.drawRectangle(left, top, secWidth, secHeight, sectionPainter.getFrameWidth(),
						sectionPainter.getFrameSides(), sectionPainter.getFrameColor(), section.getBkColor(), true);
			}
		}

	}

	/**
	 * Adds the end marker's height in pixels to m_PageOffset and draws nothing.
	 */
	public void printSectionAdornments(JLbsReportControl section) {
		if (section == null || this.m_Document == null) {
			return;
		}

		int secHeight = getPixelValueCM(section.readSizeD().height, false);

		m_PageOffset += secHeight;

	}

	/**
	 * Barcodes and images are drawn as images, fields print a caption or their formatted value,
	 * and other captioned controls print their caption. A field whose display attributes have the
	 * bit for 8 set prints its caption, using the formatted caption text for calendar values when
	 * that text is not empty.
	 */
	public void printControl(JLbsReportControl control) {
		if (control instanceof JLbsRCBarcode) {
			printImageControl(control);
			return;
		}
		if (control instanceof JLbsRCField) {
			JLbsRCField field = (JLbsRCField) control;
			JLbsDisplayFormat format = field.getDisplayFormats();
			// For example, attributes 9 give 9 & 8 = 8 and take the caption path, while attributes
			// 1 do not.
			if (format != null && (format.getDisplayAttributes() & 8) == 8) {
				String captionVal = field.getCaption();
				if (field.readFieldValue() instanceof GregorianCalendar || field.readFieldValue() instanceof Calendar ) {
					String formattedCaption = field.readCaptionText();
					if (!JLbsStringUtil.isEmpty(formattedCaption))
						captionVal = formattedCaption;
				}
				printCaptionedControl(field, captionVal);
				return;
			} else if (field.readFieldValue() != null) {
				printCaptionedControl(field, formatFieldValue(field.readFieldValue(), field.getDisplayFormats()));
				// After printing, a field with operation type 2 has its calculated value reset.
				if (field.getOperationType() == 2) {
					field.resetCalculatedValue();
				}
				return;
			}
		}
		if (control instanceof JLbsRCImage) {
			printImageControl(control);
		} else if (control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) control;
			printCaptionedControl(capCtrl, capCtrl.getCaption());
		}
	}

	/**
	 * Gets the image from an image control, or creates one from a barcode. The image is placed
	 * within the control's bounds according to its alignment and stretch setting, clipped to those
	 * bounds and drawn. Nothing is drawn for an image of zero width or height, or when an
	 * exception occurs.
	 */
	private void printImageControl(JLbsReportControl control) {
		// Images are drawn only after a base file name has been set.
		if (control == null || m_BaseFileName == null) {
			return;
		}
		Image img = null;
		int imgAlignment = 0;
		boolean showStretced = false;
		if (control instanceof JLbsRCImage) {
			JLbsRCImage rcImage = (JLbsRCImage) control;
			img = rcImage.getImage();
			imgAlignment = rcImage.getImageAlignment();
			showStretced = rcImage.isShowStretched();
		} else if (control instanceof JLbsRCBarcode) {
			JLbsRCBarcode barcode = (JLbsRCBarcode) control;
			img = barcode.createImage();
		}

		if (img == null) {
			return;
		}

		try {
			JLbsControlBounds bounds = control.readBoundsD();

			// Image bounds go through getPixelValue, so they are converted from the layout's own
			// measure unit.
			int x = getPixelValue(bounds.getLeft(), true);
			int y = getPixelValue(bounds.getTop(), false);
			int w = getPixelValue(bounds.getWidth(), true);
			int h = getPixelValue(bounds.getHeight(), false);

			Rectangle rect = new Rectangle(x, y, w, h);

			int imgWidth = img.getWidth(null);

			int imgHeight = img.getHeight(null);
			if (imgWidth == 0 || imgHeight == 0) {
				return;
			}

			Rectangle drawRect = JLbsRCImage.getImageRectangle(rect, new Rectangle(0, 0, imgWidth, imgHeight),
					imgAlignment, showStretced);
			// Intersecting with the control rectangle keeps a larger or shifted image from drawing
			// outside the control.
			drawRect = drawRect.intersection(rect);

			m_PDFDocument.drawImage(img, null, drawRect);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Works out pixel bounds, shifted down by m_YOffset, and draws the shape for rectangles, round
	 * rectangles, lines and ellipses. The caption is then drawn inside the area that remains.
	 * Nothing is drawn when the caption is empty and the frame width is 0 or less.
	 */
	private void printCaptionedControl(JLbsRCCaptionedControl control, String caption) {
		if (control == null || (JLbsStringUtil.isEmpty(caption) && control.getFrameWidth() <= 0)) {
			return;
		}
		JLbsControlBounds bounds = control.readBoundsD();
		int left = (bounds != null ? getPixelValueCM(bounds.getLeft(), true) : control.getLeft());
		int top = (bounds != null ? getPixelValueCM(bounds.getTop(), false) : control.getTop());
		top += m_YOffset;
		int width = (bounds != null ? getPixelValueCM(bounds.getWidth(), true) : control.getWidth());
		int height = (bounds != null ? getPixelValueCM(bounds.getHeight(), false) : control.getHeight());

		if (control instanceof JLbsRCRectangle) {
			JLbsRCRectangle rectCtrl = (JLbsRCRectangle) control;
			int frameWidth = rectCtrl.getFrameWidth();

			m_PDFDocument.drawRectangle(left, top, width, height, frameWidth, rectCtrl.getFrameSides(),
					rectCtrl.getFrameColor(), rectCtrl.getBkColor(), rectCtrl.isOpaque());

			// The text area shrinks by the frame on every side: a 100 by 40 rectangle at (10, 20)
			// with a frame of 2 leaves text at (12, 22), sized 96 by 36.
			left += frameWidth;
			width -= 2 * frameWidth;
			top += frameWidth;
			height -= 2 * frameWidth;

		} else if (control instanceof JLbsRCRoundRectangle) {
			JLbsRCRoundRectangle rectCtrl = (JLbsRCRoundRectangle) control;
			int frameWidth = rectCtrl.getFrameWidth();
			// frame on all four sides
			int sides = 15;
			m_PDFDocument.drawRectangle(left, top, width, height, frameWidth, sides, rectCtrl.getFrameColor(),
					rectCtrl.getBkColor(), rectCtrl.isOpaque());

			left += frameWidth;
			width -= 2 * frameWidth;
			top += frameWidth;
			height -= 2 * frameWidth;

		} else if (control instanceof JLbsRCLine) {
			JLbsRCLine line = (JLbsRCLine) control;
			int lineType = line.getLineType();
			// For line type 2 the box moves up and grows by the frame width: with a frame of 3,
			// top 50 and height 10 become top 47 and height 13.
			if (lineType == 2) {
				top -= line.getFrameWidth();
				height += 1 * line.getFrameWidth();
			}
			// A line with no frame width draws no line, but its caption can still be printed.
			if (line.getFrameWidth() > 0) {
				m_PDFDocument.drawRectangle(left, top, width, height, line.getFrameWidth(), mapLineType(lineType),
						line.getFrameColor(), line.getBkColor(), line.isOpaque());
			}

		} else if (control instanceof JLbsRCEllipse) {
			JLbsRCEllipse ellipse = (JLbsRCEllipse) control;
			// The ellipse call receives half the width and height, so a 60 by 40 control passes 30
			// and 20.
			m_PDFDocument.drawEllipse(left, top, width / 2f, height / 2f, ellipse.getFrameWidth(), ellipse.isOpaque(),
					ellipse.getFrameColor(), ellipse.getBkColor());
		}

		if (!JLbsStringUtil.isEmpty(caption)) {
			m_PDFDocument.drawText(caption, control.getFont(), left, top, width, height, new Color(control.getTextColor().getRed(), control.getTextColor().getGreen(), control.getTextColor().getBlue(), control.getTextColor().getAlpha()), control.getHorzAlignment(),
					control.getVertAlignment(), control);
		}
	}

	// maps a line type to the frame side flag used by the PDF document
	private int mapLineType(int lineType) {
		// The result is passed to the PDF document as the sides argument. For example, line type 3
		// becomes 8, and any value outside 1 to 4 becomes 0.
		switch (lineType) {
		case 1:
			return 2;

		case 2:
			return 1;

		case 3:
			return 8;

		case 4:
			return 4;

		}

		return 0;
	}

	/**
	 * Starts a new PDF page when a PDF exists, and always resets both offsets to zero.
	 */
	public void newPage() {
		if (m_PDFDocument != null) {
			m_PDFDocument.newPage();
		}
		m_YOffset = 0;
		m_PageOffset = 0;
	}

	@Override
	public void setFileName(String fileName) {
		// Forces the .pdf extension before the base class stores the name.
		fileName = JLbsFileUtil.changeExtension(fileName, ".pdf");
		super.setFileName(fileName);
	}

	/**
	 * When the report has no pages, one page is produced with message 7 across the whole page, in
	 * a font twice the default size. Each report page is then printed through the document, which
	 * calls back into this renderer, and a new PDF page is started before every page after the
	 * first. The 1 by 1 image only supplies the Graphics object the print call needs.
	 */
	protected void printDocContents() throws IOException {
		int pageCount = this.m_Document.getPageCount();
		if (pageCount == 0) {
			newPage();
			float left = 0;
			float width = m_PDFDocument.getWidth();
			float top = 0;
			float height = m_PDFDocument.getHeight();
			m_PDFDocument.drawText(m_MessageTexts[7], new Font(JLbsConstants.APP_FONT_DEFAULT,
				JLbsConstants.APP_STYLE_DEFAULT, JLbsConstants.APP_SIZE_DEFAULT * 2), 
				left, top, width, height, Color.black,
				0, 0, null);
			pageCount = 1;
		}
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics g = img.getGraphics();

		for (int i = 0; i < pageCount; i++) {
			if (i > 0) {
				newPage();
			}
			JLbsReportDocPage page = this.m_Document.getPage(i);
			this.m_Document.printPage(page, g, 1D, 1D);
		}
		g.dispose();
		img = null;
	}

	@Override
	public boolean saveReport() {
		if (this.m_Document == null || this.m_FileName == null)
			return false;
		if (this.m_MultiMail || m_SplitedFiles)
			return true;
		FileOutputStream stream = null;
		try {
			m_FileName = JLbsFileUtil.changeExtension(m_FileName, ".pdf");
			File outFile = new File(m_FileName);
			stream = new FileOutputStream(outFile, false);
			m_BaseFileName = JLbsFileUtil.changeExtension(outFile.getAbsolutePath(), "");
			printDocContents();
			byte[] data = m_PDFDocument.getData();
			return saveFileContents(m_FileName, data);
		} catch (Exception e) {
			if (JLbsConstants.DEBUG)
				System.err.println(e);
		} finally {
			recordReportExecution();
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				ms_Logger.error(e.getMessage(), e);
			}
		}
		return false;
	}

	/**
	 * When a listener is present, it handles the save and its result is returned. Otherwise the
	 * bytes are written to the named file. Errors are logged and return false.
	 */
	public boolean saveSubContents(String fileName, Object context, byte[] data) {
		FileOutputStream stream = null;
		try {
			if (m_Listener != null) {
				return m_Listener.saveSubContents(this, context, fileName, data);
			}
			stream = new FileOutputStream(fileName);
			stream.write(data, 0, data.length);
		} catch (Exception e) {
			ms_Logger.error(e.getMessage(), e);
			return false;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				ms_Logger.error(e.getMessage(), e);
			}
		}
		return true;
	}

	public String getLinkString() {
		return m_LinkString;
	}

	public void setLinkString(String linkString) {
		m_LinkString = linkString;
	}

	@Override
	public boolean canProcessCommand(Object command) {
		return true;
	}

	@Override
	public boolean isEnableMultiMail() {
		return m_EnableMultiMail;
	}

	@Override
	public void setEnableMultiMail(boolean enabled) {
		m_EnableMultiMail = enabled;
	}

	@Override
	public String getMailSubject() {
		return m_MailSubject;
	}

	@Override
	public String getMailTo() {
		return m_MailTo;
	}

	@Override
	public boolean isMultiMail() {
		return m_MultiMail;
	}

	/**
	 * Stores the password for PDFs created later and applies it to the current PDF at once.
	 */
	public void setPassword(String password) {
		m_Password = password;
		if (m_PDFDocument != null) {
			m_PDFDocument.setPassword(password);
		}
	}

	@Override
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList) {
		return 0;
	}

	@Override
	public boolean canUseAlphaComposite() {
		return true;
	}

	@Override
	public boolean isInline() {
		return false;
	}

	public boolean isSplitedFiles() {
		return m_SplitedFiles;
	}

}
