/*
 * Renders a report by collecting its command stream into a buffer and serializing it, with page
 * setup and run parameters, into a .jrd file. The saved bytes then go to a content listener, a
 * save listener or the file list. processReportCommand is the entry point: it buffers each
 * command, applies layout changes, and handles mail commands so that one run can produce one file
 * per mail. Between a begin-mail and an end-mail, commands build a document that
 * saveDataAndRestart saves and then replaces with a fresh buffer and document. Commands seen
 * before the first mail are kept and replayed at the start of each later mail. When event
 * recording is on, each save also writes filter (.flt) and ignored-variable (.igv) files beside
 * the report.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.recording.JLbsDataPoolItem;
import com.eltevan.recording.JLbsRecordItem;
import com.eltevan.recording.interfaces.ILbsEventRecorder;
import com.eltevan.remoteclient.JLbsReportTestParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.ILbsMultiMailRenderer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.IDBReportReader;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class JLbsReportJRDPrinter extends JLbsReportFilePrinter implements ILbsMultiMailRenderer {

	private String m_Password;
	/**
	 * Set once the first begin-mail is handled. From then on saveReport skips its own save,
	 * because each mail is saved at its end-mail, and end-mail commands are acted on only while
	 * this is set.
	 */
	private boolean m_MultiMail;
	private boolean m_EnableMultiMail = true;
	private String m_MailTo;
	private String m_MailSubject;
	/**
	 * Commands buffered before the first begin-mail, leaving out that command itself and any
	 * mail-server command; null until then.
	 */
	private ArrayList m_PrefixCommands;
	/**
	 * True between a begin-mail and its end-mail, so an end-report can close a mail that was left
	 * open.
	 */
	private boolean m_HasMail;
	/**
	 * Makes the prefix commands replay only on the begin-mail that builds them.
	 */
	private boolean m_IsFirst = true;

	private static LbsConsole ms_Logger = LbsConsole.getLogger("JLbsReportJRDPrinter");
	
	public JLbsReportJRDPrinter() {
		super();
	}
	
	protected FileFilter getFileFilter() {
		return new JLbsReportDataFileFilter();
	}
	
	public void setFileName(String fileName) { 
		fileName = JLbsFileUtil.changeExtension(fileName, ".jrd");
		super.setFileName(fileName);
	}
	
	protected boolean saveReport() {
		if (m_Document == null || m_FileName == null)
			return false;
		
		// In multi-mail mode every mail was already saved at its end-mail command, so there is
		// nothing left to write here.
		if (m_MultiMail)
			return true;
		
		// Exceptions from saving are swallowed and turn into false; the finally block records the
		// execution whether or not the save worked.
		try {
			return internalSaveReport();
		}
		catch (Exception ex) {
		}
		finally {
			recordReportExecution();
		}
		return false;
	}
	
	private boolean internalSaveReport() {
		// The name may have come straight from a begin-mail command, so the extension is forced
		// again: a mail file name of LBSReport becomes LBSReport.jrd.
		m_FileName = JLbsFileUtil.changeExtension(m_FileName, ".jrd");
		
		JLbsReportData repData = new JLbsReportData();
		repData.ReportName = m_Document.getDescription();
		// Falls back to the executed report's name when the document has no description.
		if (JLbsStringUtil.isEmpty(repData.ReportName) && m_ExecParams != null)
			repData.ReportName = m_ExecParams.getRepName();
		repData.Margins = m_Document.getPageMargins();
		repData.PageWidth = m_Document.getPageWidth();
		repData.PageHeight = m_Document.getPageHeight();
		repData.PageOrientation = m_Document.getPageOrientation();
		repData.setBasicRunParams(m_RunParams);
		
		if (!JLbsStringUtil.isEmpty(m_Password))
			repData.Password = m_Password;
		
		repData.OutputFile = new File(m_FileName);
		
		// The document must hold the buffered commands before internalSaveFileContents serializes
		// it.
		m_Document.setCommandBuffer(m_CmdList);
		
		return internalSaveFileContents(m_FileName, repData);
	}
	
	/**
	 * Returns false to tell the caller to stop feeding commands: after end-report, or when saving
	 * a mail fails. Every other case, including null or skipped commands, returns true.
	 */
	public boolean processReportCommand(JRCCommand cmd) {
		if (cmd == null || m_Document == null)
			return true;

		if (skipCommand(cmd))
			return true;
		
		m_CmdList.add(cmd);
		if (cmd instanceof JRCSetLayoutCmd){
			JRCSetLayoutCmd command = (JRCSetLayoutCmd) cmd;
			// On a language switch, the commands buffered so far are processed under the current
			// layout before the new one is set, and nothing further is done for this command.
			if (command.isLanguageSwitch()){
				if (command.getLayout() != null){
					m_Document.processCommandList();
					m_Document.setLayout(command.getLayout());
					return true;
				}
			}else
				m_Document.setLayout(command.getLayout());
		}
		else if (m_EnableMultiMail && cmd instanceof JRCSetMailProperties) {
			// Mail properties are recorded only when the listener can send mail.
			if (m_Listener instanceof ILbsReportMailSendListener) {
				ILbsReportMailSendListener listener = (ILbsReportMailSendListener) m_Listener;
				JRCSetMailProperties mailProperties = (JRCSetMailProperties) cmd;
				m_MailSubject = mailProperties.getMailSubject();
				m_MailTo = mailProperties.getMailTo();
				listener.setMailProperties(mailProperties);
			}
		}
		else if (m_EnableMultiMail && cmd instanceof JRCBeginMail) {
			m_HasMail = true;
			JRCBeginMail cmdMail = (JRCBeginMail) cmd;
			m_MailTo = cmdMail.getMailTo();
			m_MailSubject = cmdMail.getSubject();
			
			if (m_Listener instanceof ILbsReportMailSendListener) {
				ILbsReportMailSendListener listener = (ILbsReportMailSendListener) m_Listener;
				listener.setMailSubject(m_MailSubject);
				listener.setMailTo(m_MailTo);
				listener.setFilePassword(cmdMail.getFilePassword());
			}
			setPassword(cmdMail.getFilePassword());
			// Without a file name in the command, each mail file is named LBSReport before the
			// .jrd extension is added.
			if (JLbsStringUtil.isEmpty(cmdMail.getFileName()))
				m_FileName = "LBSReport";
			else
				m_FileName = cmdMail.getFileName();
			// For later mails, a new buffer is started and the saved prefix commands are replayed,
			// so each mail's document begins with the same setup. Replay stops at the first
			// command that returns false.
			if (m_PrefixCommands != null) {
				m_CmdList = new JLbsRCBuffer();
				for (int i = 0; i < m_PrefixCommands.size(); ++i) {
					JRCCommand cmdList = (JRCCommand) m_PrefixCommands.get(i);
					boolean bRet = processReportCommand(cmdList);
					if (!bRet) break;
				}
			} else {
				ArrayList list = m_CmdList.toArrayList();
				m_PrefixCommands = new ArrayList();
				if (list != null) {
					// The size is reduced by one to leave out the last buffered command, which is
					// this begin-mail itself.
					for (int i = 0, size = list.size() - 1; i < size; ++i) {
						JRCCommand cmdList = (JRCCommand) list.get(i);
						if (cmdList.getCode() != JRCCommand.SET_MAIL_SERVER)
							m_PrefixCommands.add(cmdList);
					}
				}
				// On the first mail the prefix commands are run through processReportCommand once
				// more, after the begin-mail in the same buffer.
				if (m_IsFirst){
					m_IsFirst = false;
					if (m_PrefixCommands != null) {
						for (int i = 0; i < m_PrefixCommands.size(); ++i) {
							JRCCommand cmdList = (JRCCommand) m_PrefixCommands.get(i);
							boolean bRet = processReportCommand(cmdList);
							if (!bRet) break;
						}
					}
				}
				m_MultiMail = true;
			}
			
			this.setMailType(1);
		}
		else if (m_EnableMultiMail && m_MultiMail && cmd instanceof JRCEndMail) {
			m_HasMail = false;
			boolean skip = ((JRCEndMail) cmd).isSkip();
			if (!saveDataAndRestart(skip))
				return false;
		}
		else if (cmd instanceof JRCExceptionCmd) {
			dispatchException(cmd);
		}
		else if (cmd instanceof JRCEndReportCmd) {
			// A mail still open at the end of the report is closed through the normal end-mail
			// path, so its file is saved first.
			if (m_HasMail)
				processReportCommand(new JRCEndMail());
			dispathReportEnd();
			return false;
		}		
		return true;
	}

	/**
	 * Closes the current mail's data and saves it unless skip is set. On success or skip, it
	 * starts over with an empty buffer and a new document that keeps the variable holder.
	 * Returning false makes processReportCommand stop the run.
	 */
	private boolean saveDataAndRestart(boolean skip) {
		try {
			// The end-of-data section command goes through processReportCommand so that it lands
			// in the buffer about to be saved.
			processReportCommand(new JRCPrintSectionCmd(JRCPrintSectionCmd.ENDOFDATASECTION));
			if (skip || internalSaveReport()){
				clearFileList();
				m_CmdList = new JLbsRCBuffer();
				m_Document = new JLbsReportDocument(null, m_RunParams);
				m_Document.setVariableHolder(m_VariableHolder);
				return true;
			}else{
				setAborted(true, 2);
				return false;
			}
		} catch (Exception e) {
			// Any exception is reported through the command stream as an exception command and
			// logged, and the run stops.
			processReportCommand(new JRCExceptionCmd(e.getMessage()));
			ms_Logger.error(e.getMessage(), e);
		}
		return false;
	}
	
	private void recordReportExecution() {
		try {
			// Nothing is recorded unless event recording is globally on; any exception is printed
			// and does not change saveReport's result.
			if(JLbsConstants.EVENT_RECORDING) {
				ILbsEventRecorder recorder = JLbsComponentHelper.getEventRecorder();
				JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
				
				if (recorder != null && ctxParams != null) {
					JLbsReportTestParams repTestParams = new JLbsReportTestParams();
					repTestParams.ReportName = m_RunParams.getReportName();
					repTestParams.CustomReportName = m_RunParams.getCustomReportName();
					repTestParams.CustomReportRef = m_RunParams.getCustomReportLRef();
					repTestParams.SourceReportFile = m_FileName;		
					repTestParams.printFilter = m_RunParams.isPrintFilters();
					// The filter list is written beside the report, so out.jrd gives out.flt.
					repTestParams.FilterListFile = JLbsFileUtil.changeExtension(m_FileName, ".flt");
					JLbsFileUtil.write2File(repTestParams.FilterListFile, JLbsFilterSerializer.serializeFilterList(m_RunParams.getFilterList()));
					// Recording is turned off while the ignored-variables editor is shown, so its
					// use is not recorded, and turned back on only if it was on before.
					boolean recordState = JLbsComponentHelper.isEnabledRecording();
					JLbsComponentHelper.disableRecording();
					getAndSaveIgnoredVariables();
					if(recordState)
						JLbsComponentHelper.enableRecording();
					
					JLbsDataPoolItem dataPoolItem = new JLbsDataPoolItem(-1, 1, -1, repTestParams, "", "");
					JLbsRecordItem item = new JLbsRecordItem(dataPoolItem, "EXECUTE_REPORT");
					recorder.addRecordItem(item, null);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows an editor over the layout's user variables and writes the report name, plus the
	 * variables selected in the editor, to an .igv file next to the report. If the editor is not
	 * confirmed, the report element is written with no variables.
	 */
	private void getAndSaveIgnoredVariables() {
		if (m_Document == null || m_Document.getLayout() == null) 
			return;
		
		JLbsIgnoredVariablesEditor ignoredVars = new JLbsIgnoredVariablesEditor(
				m_Reader.getContext(), m_Document.getLayout().getUserVariables());
		ignoredVars.show();
		
		StringBuilder sb = new StringBuilder();
		sb.append("<TestReportIgnoredVariables>\n");
		sb.append("\t<reports>\n");
		sb.append("\t\t<report name=\"").append(m_Document.getRunParams().getReportName()).append("\">\n");
		if (ignoredVars.isOkPressed()) {
			List varList = ignoredVars.getVariableList();
			if (varList != null) {
				for (int i = 0; i < varList.size(); ++i) {
					if (varList.get(i) instanceof JLbsIgnoredVarDef) {
						JLbsIgnoredVarDef varDef = (JLbsIgnoredVarDef) varList.get(i);
						// For example, a selected variable with id 12 named Total adds the line
						// <variable id = "12" /> <!-- Total -->.
						if (varDef.getSelected() == 1) {
							sb.append("\t\t\t<variable id = \"").append(varDef.getId()).append("\" /> <!-- ").append(
									varDef.getName()).append(" -->\n");							
						}
					}
				}
			}
		}
		sb.append("\t\t</report>\n");
		sb.append("\t</reports>\n");
		sb.append("</TestReportIgnoredVariables>");
		String ignoredVarListFile = JLbsFileUtil.changeExtension(m_FileName, ".igv");
		BufferedWriter out = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			fos = new FileOutputStream(ignoredVarListFile);
			osw = new OutputStreamWriter(fos,"UTF8");
			out = new BufferedWriter(osw);
			out.write(sb.toString());
		} catch (IOException e) {
			ms_Logger.error(e.getMessage(), e);
		} finally {
			// Each stream is closed in its own try, so a failure closing one does not skip the
			// others.
			try {if(out!=null) out.close();} catch (IOException e) {ms_Logger.error(e.getMessage(), e);}
			try {if(osw!=null) osw.close();} catch (IOException e) {ms_Logger.error(e.getMessage(), e);}
			try {if(fos!=null) fos.close();} catch (IOException e) {ms_Logger.error(e.getMessage(), e);}
		}
	}
	
	/**
	 * Writes the document through repData to its output file, then reads that file back so the
	 * bytes can be passed on.
	 */
	private boolean internalSaveFileContents(String fileName, JLbsReportData repData) {
		byte[] data = null;
		try {
			repData.serialize2File(m_Document);
			data = JLbsFileUtil.readFile(new FileInputStream(fileName));
		}
		catch (Exception ex) {
			ms_Logger.error(ex.getMessage(), ex);
			return false;
		}
		
		if (m_ContentListener != null) {
			final byte[] dataFinal = data;
			final JLbsReportRunParams runParams = m_RunParams;
			// run() is called directly, so the content listener gets the bytes on the current
			// thread before this method goes on.
			new Runnable() {
				public void run() {
					m_ContentListener.endReport(dataFinal, runParams);
				}
			}.run();
		}
		
		// Reports from a database reader have their file registered under the report id.
		if(m_Reader instanceof IDBReportReader){
			long reportID = ((ServerReportReader)m_Reader).getReportID();
			JLbsReportingParams.addPrintedPDFFile(reportID, m_FileName);
		}
		
		// When a listener is present, it decides the result and the file is not added to the file
		// list.
		if (m_Listener != null)
			return m_Listener.saveContents(this, fileName, data);

		try {
			addToFileList(fileName);
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return m_Password;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.m_Password = password;
	}

	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#isEnableMultiMail()
	 */
	public boolean isEnableMultiMail() {
		return m_EnableMultiMail;
	}

	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#setEnableMultiMail(boolean)
	 */
	public void setEnableMultiMail(boolean enabled) {
		this.m_EnableMultiMail = enabled;
	}

	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#getMailSubject()
	 */
	public String getMailSubject() {
		return m_MailSubject;
	}

	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#getMailTo()
	 */
	public String getMailTo() {
		return m_MailTo;
	}

	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#isMultiMail()
	 */
	public boolean isMultiMail() {
		return m_MultiMail;
	}
	
	/* (non-Javadoc)
	 * @see com.eltevan.reporting.document.ILbsMultiMailRenderer#isInline()
	 */
	public boolean isInline() {
		return false;
	}
}
