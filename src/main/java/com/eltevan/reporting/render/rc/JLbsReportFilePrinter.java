/*
 * Drives a report reader to completion and saves what it produces to a file, either on a new
 * thread (printReport) or on the caller's thread (runReport). Both store the reader and enter
 * run(), which calls readReport with this object as listener. Each incoming command passes through
 * processReportCommand: skipCommand filters it, it is buffered in m_CmdList, and layout commands
 * update the document. When the reader reports its content ready, run() calls saveReport, which
 * subclasses override to build bytes and hand them to saveFileContents. setParams must come before
 * setVariableHolder or run, because both use the document and run parameters it sets.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsSwingUtilities;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.controls.misc.JLbsFileChooser;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.IDBReportReader;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.render.IServerReportReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.smtp.ILbsSMTPMessageListener;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Operations like saving the report to a file, converting and printing the
 * report are done by this class.
 * 
 */
public class JLbsReportFilePrinter implements IReportGlobalStrings,
		IReportReaderListener, Runnable 
{

	/**
	 * Holds every command that processReportCommand accepts, in arrival order; commands that
	 * skipCommand rejects are never added.
	 */
	protected JLbsRCBuffer m_CmdList;

	protected String m_FileName;

	protected JLbsReportDocument m_Document;

	protected JLbsReportRunParams m_RunParams;

	protected JLbsReportExecParams m_ExecParams;
	
	protected JLbsRunContextParameters m_ContextParameters;

	protected IReportReader m_Reader;

	/**
	 * Absolute paths of written files, without duplicates; it stays null until the first
	 * addToFileList call.
	 */
	protected JLbsStringList m_FileList;

	/**
	 * Set by setAborted or by an interrupted wait in run; it ends the polling loops in run.
	 */
	protected boolean m_Aborted;

	/**
	 * Read and written only under the lock on this object.
	 */
	protected int m_LastError;

	protected ILbsReportPrinterContentListener m_ContentListener = null;

	protected ILbsReportFilePrinterListener m_Listener;
	
	/**
	 * Zero makes setAborted record ABORT_AND_TERMINATE whatever type it is given; any other value
	 * records the given type.
	 */
	private int m_ExecutionType = 0;

	private boolean m_ServerSide = false;
	
	protected IVariableHolder m_VariableHolder;
	
	/**
	 * @return the variableHolder
	 */
	public IVariableHolder getVariableHolder() {
	    return m_VariableHolder;
	}


	/**
	 * @param variableHolder the variableHolder to set
	 */
	public void setVariableHolder(IVariableHolder variableHolder) {
	    this.m_VariableHolder = variableHolder;
	    // Also pushed into the document, so setParams must have run first, or m_Document is still
	    // null.
	    this.m_Document.setVariableHolder(variableHolder);
	}


	private static final LbsConsole ms_Logger = LbsConsole
	.getLogger(JLbsReportFilePrinter.class);
	

	public JLbsReportFilePrinter() {

		m_CmdList = new JLbsRCBuffer();
		m_FileName = null;
	}

	public void setParams(JLbsReportRunParams params,
			JLbsReportExecParams execParams) {

		// A fresh document is built on every call, so the layout the previous one received is
		// dropped.
		m_Document = new JLbsReportDocument(null, params);
		m_RunParams = params;
		m_ExecParams = execParams;
	}
	
	public void setContextParams(JLbsRunContextParameters ctxParams) {
		m_ContextParameters = ctxParams;
	}

	public void clearFileList() {

		if (m_FileList != null)
			m_FileList.removeAll();
	}

	public void addToFileList(String absPath) {

		if (m_FileList == null)
			m_FileList = new JLbsStringList();

		// Duplicates are ignored, so saving to the same path twice lists it once.
		if (m_FileList.indexOf(absPath) < 0)
			m_FileList.add(absPath);
	}

	public String[] getFiles() {

		if (m_FileList != null && m_FileList.size() > 0) {

			String result[] = new String[m_FileList.size()];

			for (int i=0; i < result.length; i++)
				result[i] = m_FileList.getValueAt(i);

			return result;
		}

		// Returns null rather than an empty array when nothing has been saved.
		return null;
	}

	public void printReport(IReportReader reader, boolean isServerSide) {

		if (reader == null)
			return;

		m_Reader = reader;
		m_ServerSide = isServerSide;

		// printReport returns at once and run() proceeds on a separate thread, which uses the
		// global class loader when one exists.
		Thread thread = new Thread(this);
		ClassLoader clsLoader = JLbsControlHelper.getGlobalClsLoader();
		if (clsLoader != null)
			thread.setContextClassLoader(clsLoader);
		thread.start();
	}

	public void runReport(IReportReader reader, boolean isServerSide) {

		if (reader == null)
			return;

		m_Reader = reader;
		m_ServerSide = isServerSide;

		Thread thread = new Thread(this);
		ClassLoader clsLoader = JLbsControlHelper.getGlobalClsLoader();
		if (clsLoader != null)
			thread.setContextClassLoader(clsLoader);
		// run() is called directly, so the report is read and saved on the caller's thread and
		// this method returns only when run() does.
		thread.run();
	}

	protected boolean saveReport() {

		// The base class saves nothing, and run() treats false as a failed save.
		return false;
	}
	
	public boolean saveReport2File() {
		return saveReport();
	}

	protected boolean saveFileContents(final String fileName, byte[] data) {

		// The content listener receives the bytes before the file is written; the anonymous
		// Runnable runs in place on the current thread.
		if (m_ContentListener != null) {
			final byte[] dataFinal = data;
			final JLbsReportRunParams runParams = m_RunParams;
			new Runnable() {
				public void run() {
					m_ContentListener.endReport(dataFinal, runParams);
				}
			}.run();
		}

		boolean ok = false;

		FileOutputStream stream = null;
		try {
			File outFile = new File(m_FileName);
			
			// A name with no parent directory, such as 'report.pdf', skips the write, leaving ok
			// false and the file list unchanged.
			if (outFile.getParent() != null) 
			{
				// The container copy is made first; its errors are caught inside it and do not
				// stop the file write.
				saveFile2DocumentContainer(outFile.getName(), data);
				
				// Opened in overwrite mode, so any existing file is replaced.
				stream = new FileOutputStream(outFile, false);
				
				stream.write(data);
				
				addToFileList(outFile.getAbsolutePath());
				ok = true;
			}
			
		} catch (Exception e) {
			ms_Logger.error(e.getMessage(), e);
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e1) {
				ms_Logger.error(e1.getMessage(), e1);
			}
		}
		
		// This runs whether or not the write succeeded.
		if(m_Reader instanceof IDBReportReader) {
			long reportID = ((IDBReportReader)m_Reader).getReportID();
			JLbsReportingParams.addPrintedPDFFile(reportID, m_FileName);
		}

		// When a file printer listener is set, its answer replaces ok as the result.
		if (m_Listener != null)
			return m_Listener.saveContents(this, fileName, data);

		return ok;
	}

	protected void updatePrintCount(JLbsReportRunParams params,
			IReportReader reader) {
	}
	
	private String formatDate_ddmmyy_hhmm(Calendar cal) {
	    // The result is six digits for day, month and two-digit year, then '_', then the 24-hour
	    // hour and minute.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmm");
	    Date date = new Date(cal.getTimeInMillis());
	    return dateFormat.format(date);
	}
	
	public void saveFile2DocumentContainer(String fileName, byte[] data)  {
	    
	    if (m_RunParams == null ) 
	    {
		return;
	    }
	    
	    // Nothing is stored unless both a container name and a container path are set.
	    String containerName = m_RunParams.getContainerName();
	    String containerPath = null;
	    
	    if ((!StringUtil.isEmpty(containerName))) 
	    {
		containerPath = m_RunParams.getContainerPath();
		String extension = JLbsFileUtil.getExtension(fileName);
		// The stored name gains a timestamp before its extension: 'sales.pdf' saved at 09:05
		// becomes 'sales_<ddMMyy>_0905.pdf'.
		String documentName = JLbsFileUtil.filterFileExtension(fileName) +
		       	 "_"+ formatDate_ddmmyy_hhmm(Calendar.getInstance())+"."+
		       	extension;
		
		if(!(StringUtil.isEmpty(containerPath))) 
		{
			try {
			IApplicationContext cntx = null;
			// The context comes from the reader, or else from a ServerReportReader's server
			// context; with neither, cntx stays null and putDocumentContainer does nothing.
			if(m_Reader.getContext() instanceof IApplicationContext)
			{
			cntx = m_Reader.getContext();
			}
			else if(m_Reader instanceof ServerReportReader )
			{
				ServerReportReader srr = (ServerReportReader)m_Reader ;
				if(srr.getServerContext() instanceof IApplicationContext)
					cntx = srr.getServerContext();
			}
			putDocumentContainer(data, containerName, containerPath, documentName, cntx);
			} catch (Exception e) {
				System.out.println("Exception occurred while saving docuemnt to container");
			}
	    }
	}
	}
	

	private void putDocumentContainer(byte[] data, String containerName,
			String containerPath, String documentName, IApplicationContext context) throws Exception {
		
				if(context != null) {
			Object[] args = new Object[5];
			// The remote 'putDocument' call on 'DOC' receives the container name, the path, the
			// document name and the bytes, in that order.
			args[0] = containerName;
			args[1] = containerPath;
			args[2] = documentName;
			args[3] = data;
			
			context.callRemoteMethod("DOC", "putDocument", args);
		}
	}

	public void run() {
		String ext = JLbsFileUtil.getExtension(m_FileName);
		if (m_Reader == null) {
			return;
		}

		// Server-side printing started from the client, or any run with an alert definition, takes
		// a quiet path: no dialog or messages, the save result only decides the print count
		// update, and listeners hear 'saved' either way.
		if ((m_RunParams != null && m_RunParams.isServerSidePrint() && !m_ServerSide) || (m_RunParams != null && m_RunParams.getAlertDef() != null)) {

			m_Reader.readReport(this);

			// Polls every 500 ms until the reader's content is ready or the run is aborted.
			while (!m_Reader.isContentReady() && !m_Aborted) {
				try {
					Thread.sleep(500);
				} catch (Throwable e) {
					m_Aborted = true;
					ms_Logger.error(e.getMessage());
				}
			}

			boolean saved = saveReport();
			if (saved)
				updatePrintCount(m_RunParams, m_Reader);

			dispathReportSaved();

			return;
		}

		JLbsReportProgressDlg dlg = null;

		// The run is silent when the run parameters ask for it or for server-side printing; with
		// no run parameters the dialog is shown.
		boolean silent = (m_RunParams != null ? (m_RunParams.isSilent() || m_RunParams
				.isServerSidePrint())
				: false);
		if (!silent) {
			dlg = new JLbsReportProgressDlg(this);
			dlg.setModal(false);
			final JLbsReportProgressDlg finalDlg = dlg;
			// The dialog is shown on the Swing event thread while this thread goes on reading.
			JLbsSwingUtilities.invokeLater(new Runnable(){
				public void run(){
					finalDlg.show();
				}
			});
		}

		String message = "";
		LbsConsole console = LbsConsole.getLogger(getClass());
		if (m_Reader.readReport(this)) {
			// On the server, a server-side print only starts the reader; the run stops here marked
			// ABORT_AND_CONTINUE, without saving.
			if (m_ServerSide && m_RunParams.isServerSidePrint()) {
				setLastError(ABORT_AND_CONTINUE);
				m_Aborted = true;
				return;
			}

			while (!m_Reader.isContentReady() && !m_Aborted) {
				try {
					if((ext == "pdf") && (m_ContextParameters.TestMode)) {
						Thread.sleep(2000);
						silent = false;
						dlg.show();  
						m_Aborted = false;
					}
					Thread.sleep(500);
				} catch (Throwable e) {
					m_Aborted = true;
					ms_Logger.error(e.getMessage());
				}
			}

			// Abort is checked before saving, so an aborted run ends in the 'Unable to save'
			// branch.
			if (!m_Aborted && saveReport()) {

				message = JLbsStringUtil.format(JLbsLocalizer
						.getStringDef(-20004,7003,
								"The report file '%s' has been processed successfully.", true), m_FileName);
				console.debug(message);

				updatePrintCount(m_RunParams, m_Reader);

				// Silent runs stop after logging; dialog updates and opening the file happen only
				// in interactive runs.
				if (silent)
					return;

				if (!m_Aborted && dlg != null) {
					// updateMessage receives kind 1 for success; the failure branches pass 2.
					dlg.updateMessage(message, 1);
					if(m_RunParams.isOpenDocument()) {
						// With open-document set, the saved file is handed to
						// JLbsFileUtil.openFile.
						openReportAutomatically(m_FileName);
					}
				}
			} else {
				message = JLbsLocalizer
				.getStringDef(-20004,7002,
						"Unable to save the report contents!", true);
				console.error(message);
				
				if (silent)
					return;
				
				if (dlg != null)
					dlg.updateMessage(message, 2);
			}
		} else {
			message = JLbsLocalizer
			.getStringDef(-20004,7001,
					"Unable to read the report contents!", true);
			console.error(message);
			
			if (silent)
				return;
			
			if (dlg != null)
				dlg.updateMessage(message, 2);
		}

	}
	private void openReportAutomatically(String fileName) {
		try {
			JLbsFileUtil.openFile(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only for mail commands when the report is not e-mailed. Every other non-null
	 * command also goes to the content listener, with this printer passed as page renderer only if
	 * it implements that interface.
	 */
	public boolean skipCommand(JRCCommand cmd) {

		if (m_RunParams != null && cmd != null) {

			// e-mail related commands are skipped when the report is not e-mailed
			if (!m_RunParams.isEmail()) {

				if (cmd.getCode() == JRCCommand.BEGIN_MAIL
						|| cmd.getCode() == JRCCommand.END_MAIL
						|| cmd.getCode() == JRCCommand.SET_MAIL_SERVER)
					return true;
			}

			if (m_ContentListener != null)
				m_ContentListener.addCommand(
						this instanceof ILbsReportDocPageRenderer ? (ILbsReportDocPageRenderer) this
								: null, cmd);
		}

		return false;
	}

	/**
	 * Returns false only for the end-report command; every other case returns true, including null
	 * and skipped commands.
	 */
	public boolean processReportCommand(JRCCommand cmd) {

		if (cmd != null) {

			if (skipCommand(cmd))
				return true;

			m_CmdList.add(cmd);

			if (cmd instanceof JRCSetLayoutCmd && m_Document != null) {

				JRCSetLayoutCmd command = (JRCSetLayoutCmd) cmd;

				// A language switch that carries a layout first flushes the commands gathered so
				// far into the document, then applies the new layout. A switch without a layout
				// does nothing more, and a plain layout command replaces the layout directly.
				if (command.isLanguageSwitch()) {

					if (command.getLayout() != null) {

						m_Document.processCommandList();
						m_Document.setLayout(command.getLayout());
						return true;
					}
				} else
					m_Document.setLayout(command.getLayout());
			} else if (cmd instanceof JRCEndReportCmd) {

				// Mail listeners hear of the report end before false is returned.
				dispathReportEnd();

				return false;
			} else if (cmd instanceof JRCExceptionCmd) {

				dispatchException(cmd);
			}
		}
		return true;
	}
	
	protected void setMailType(int mailType) {
		ILbsSMTPMessageListener listener = getMessageListener();
		if(listener != null)
			listener.setMailType(mailType);
	}
	
	/**
	 * Only exception commands reach the mail listener, together with their message and the report
	 * ID.
	 */
	protected void dispatchException(JRCCommand cmd) {
		if(cmd instanceof JRCExceptionCmd) {
			ILbsSMTPMessageListener listener = getMessageListener();
			if (listener != null)
				listener.reportFailed(getReportID(), ((JRCExceptionCmd)cmd).getMessage());
		}
	}
	
	protected void dispathReportEnd() {
		ILbsSMTPMessageListener listener = getMessageListener();
		if (listener != null)
			listener.reportEnd(getReportID(), false);
	}
	
	protected void dispathReportSaved() {
		ILbsSMTPMessageListener listener = getMessageListener();
		if (listener != null)
			listener.reportSaved(getReportID());
	}

	/**
	 * Returns true at once when a file name is already set. Otherwise it asks through a save
	 * dialog preset to 'LBSReport' and leaves m_FileName null on cancel.
	 */
	public boolean initialize() {

		if (m_FileName != null)
			return true;

		String fileName = "LBSReport";

		JFileChooser fc = new JLbsFileChooser(true);
		FileFilter filter = getFileFilter();
		if (filter != null)
			fc.setFileFilter(filter);
		fc.setSelectedFile(new File(fileName));

		int response = fc.showSaveDialog(null);
		if (response == JLbsFileChooser.APPROVE_OPTION) {

			File targetFile = fc.getSelectedFile();
			if (targetFile == null) {
				return false;
			}
			m_FileName = targetFile.getAbsolutePath();

			return true;
		}
		return false;
	}

	public boolean initialize(String sourceFile) {

		if (m_FileName != null)
			return true;

		// The last three characters are replaced with 'pdf', so 'out.rep' becomes 'out.pdf'; a
		// name shorter than three characters throws.
		String sourceFileName = sourceFile.substring(0, sourceFile.length() - 3) + "pdf";

		JFileChooser fc = new JLbsFileChooser(true);
		FileFilter filter = getFileFilter();
		if (filter != null)
			fc.setFileFilter(filter);
		fc.setSelectedFile(new File(sourceFileName));

		// The chooser is never shown, so the preset file becomes the target directly.
		File targetFile = fc.getSelectedFile();
		if (targetFile == null) {
			return false;
		}
		m_FileName = targetFile.getAbsolutePath();

		return true;
	}

	protected FileFilter getFileFilter() {
		return null;
	}

	public ILbsReportFilePrinterListener getListener() {

		return m_Listener;
	}

	public void setListener(ILbsReportFilePrinterListener listener) {

		m_Listener = listener;
	}

	public String getFileName() {

		return m_FileName;
	}

	public void setFileName(String fileName) {

		m_FileName = fileName;
	}

	public boolean isAborted() {

		return m_Aborted;
	}
	
	public void setAborted(boolean aborted, int abortionType) {

		// The flag is set under the lock; then the content listener is told, the error code is
		// recorded and the reader is stopped, in that order.
		synchronized (this) {
			
			m_Aborted = aborted;
		}

		if (aborted && m_ContentListener != null) {
			m_ContentListener.abortReport(m_RunParams);
		}

		if (m_ExecutionType == 0)	
			setLastError(ABORT_AND_TERMINATE);
		else
			setLastError(abortionType);
		
		if (m_Reader != null)
			m_Reader.stop();
	}

	protected String formatValueOnly(Object value, JLbsDisplayFormat format) {
		return JLbsReportUtil.formatValueOnly(value, format, m_VariableHolder);
	}

	protected String formatFieldValue(Object value) {

		// Null values give an empty string without formatting.
		return (value != null ? formatFieldValue(value,
				new JLbsDisplayFormat()) : "");
	}

	protected String formatFieldValue(Object value, JLbsDisplayFormat format) {

		// A positive date separator from the run parameters overrides the format's own, so run
		// parameters and the format must both be non-null here.
		if (getRunParams().getDateSeparator()>0)
			format.setDateSeparator(getRunParams().getDateSeparator());
		
		StringBuilder buffer = new StringBuilder();

		if (format != null && !JLbsStringUtil.isEmpty(format.getPrefix()))
			buffer.append(format.getPrefix());

		buffer.append(formatValueOnly(value, format));

		if (format != null && !JLbsStringUtil.isEmpty(format.getPostfix()))
			buffer.append(format.getPostfix());

		String result = buffer.toString();

		// The display-attribute bit with value 4 trims the joined prefix, value and postfix, so '
		// 12 ' becomes '12'.
		return format != null
				&& (format.getDisplayAttributes() & 4) == 4 ? result
				.trim()
				: result;
	}

	public void setContentListener(
			ILbsReportPrinterContentListener contentListener) {

		m_ContentListener = contentListener;
	}

	public int getLastError() {

		synchronized (this) {

			return m_LastError;
		}
	}

	public void setExecutionType(int execType) {

		m_ExecutionType = execType;
	}
	
	private void setLastError(int lastError) {

		synchronized (this) {

			m_LastError = lastError;
		}
	}

	public void setCanConfirm(boolean canConfirm) {

	}

	/**
	 * Returns zero when the reader has no database report ID.
	 */
	public long getReportID() {
		if (m_Reader instanceof IDBReportReader)
			return ((IDBReportReader)m_Reader).getReportID();
		return 0;
	}
	
	public ILbsSMTPMessageListener getMessageListener() {
		// Only server report readers supply a mail listener; for other readers every dispatch
		// method does nothing.
		if (m_Reader instanceof IServerReportReader)
			return ((IServerReportReader)m_Reader).getMessageListener();
		return null;
	}
	
	public boolean isDemandPooling() {

		return true;
	}
	
	public JLbsReportRunParams getRunParams()
	{
		return m_RunParams;
	}
}
