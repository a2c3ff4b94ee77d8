/*
 * Sends report pages to a Java print job, either from pages a document already holds in its page
 * buffer or while a report is still being read. For streamed printing, a reader thread passes
 * commands to processReportCommand, which feeds them into a new JLbsReportDocument. The document
 * reports finished pages through documentPageRendered, and print() blocks until the requested page
 * is rendered or the end command has arrived. The same object is the job's Pageable and Printable,
 * so the printing system calls getPageFormat and print back after a printReport method has set up
 * the job. The rendered-page count and the end flag are shared between the reader thread and the
 * printing thread under the lock on this.
 */
package com.eltevan.reporting.render;

import com.eltevan.buffer.JLbsIndexedObjectBuffer;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.report.params.IReportParameterConstants;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsMarginAttribute;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsReportDocumentListener;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.document.JLbsReportDocPageGraphicsRenderer;
import com.eltevan.reporting.document.JLbsReportDocPageList;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCSetLayoutCmd;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.ClientContextHolder;
import com.eltevan.util.JLbsClientThread;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;

/**
 * The printing system calls getNumberOfPages, getPageFormat and print on this instance after
 * setPageable(this), so the entry methods must set m_Document, m_Params and the buffer fields
 * before the job starts.
 */
public class JLbsReportPrinter extends JLbsReportDocPageGraphicsRenderer implements IReportGlobalStrings, Printable, Pageable, IReportReaderListener, ILbsReportDocumentListener {
	/**
	 * Selects the mode of print() and getPageFormat(): true reads pages from m_PageBuffer and
	 * m_PageList, false waits on the streaming document.
	 */
	protected boolean m_UsePageBuffer = false;
	protected JLbsIndexedObjectBuffer m_PageBuffer;
	protected JLbsReportDocPageList m_PageList;

	protected IReportReader m_Reader;
	/**
	 * When set, getNumberOfPages reports 9999 pages instead of an unknown count.
	 */
	protected boolean m_PartialPrint;
	/**
	 * Set only by processReportCommand on the end command, and read by print() under the lock on
	 * this so it can stop waiting for pages that will never arrive.
	 */
	protected boolean m_EndPrint;
	/**
	 * Incremented by documentPageRendered and reset to 0 before each job; print() draws a streamed
	 * page only when its index is below this count.
	 */
	protected int m_RenderedPageCount;
	protected JLbsReportRunParams m_Params;

	protected JLbsReportDocument m_Document;
	protected PrinterJob m_PrintJob;
	/**
	 * When non-null, getPageFormat returns this format for every page; only printReportFromBuffer
	 * assigns it.
	 */
	protected PageFormat m_PageFormat = null;
	/**
	 * Receives every report command and, at the end, the finished content together with the run
	 * params.
	 */
	protected ILbsReportPrinterContentListener m_ContentListener = null;

	protected IVariableHolder m_VariableHolder; 
	
	/**
	 * @param variableHolder The variable holder which is used to read/write variable values in report
	 */
	public void setVariableHolder(IVariableHolder variableHolder){
		m_VariableHolder = variableHolder;
	}
	
	/**
	 * Every service call in this class gets its context here, so setClientContext must run first;
	 * the context lives in a shared holder, not in the instance.
	 */
	static IClientContext getClientContext(){
		return (IClientContext) ClientContextHolder.getInstance().getClientContext();
	}
	public static void setClientContext(IClientContext clientContext){
		ClientContextHolder.getInstance().setClientContext(clientContext);
	}
	
	public JLbsReportPrinter() {
		super();
	}

	public boolean printReport(IReportReader reader, JLbsReportRunParams params, JLbsReportExecParams execParams) throws Exception {
		return printReport(reader, params, execParams, false);
	}

	/**
	 * Streams with partial printing enabled and returns without joining the reader thread.
	 */
	public boolean printReport(IReportReader reader, JLbsReportRunParams params, JLbsReportExecParams execParams, boolean showDialog) throws Exception {
		return printReport(reader, params, execParams, showDialog, true, false);
	}
	
	/**
	 * A report ID of 0 is filled in from a MultiBufferClientReportReader, so the server receives
	 * the ID of the report that was actually read. The service call runs on its own thread, so
	 * printing never waits for it. With a null reader, as printReportFromBuffer passes, the ID
	 * stays as given. Failures are dropped and are printed only when debug logging is at level 7
	 * or higher.
	 */
	protected void updatePrintCount(final JLbsReportRunParams params,IReportReader reader) {
		if(params != null && getClientContext() != null){
			if (params.getReportID() == 0) { 
				if (reader instanceof MultiBufferClientReportReader) {
					params.setReportID (((MultiBufferClientReportReader)reader).getReportID());
				}
			}
			// The final copy lets the anonymous Runnable capture params.
			final JLbsReportRunParams fParams = params;
			new Thread(new Runnable() {
				public void run() {
					try {
						ClientReportingServices.updatePrintCount(getClientContext(),  fParams);
					} catch (Exception ex) {
						if (JLbsConstants.DEBUG) {
							if (JLbsConstants.LOGLEVEL>=7)
								System.out.println(ex.getMessage());
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Uses the same ID fill and background call as updatePrintCount, but tells the server that the
	 * print dialog was closed instead of sending a print count.
	 */
	protected void printDialogClosed(JLbsReportRunParams params,IReportReader reader){
		if(params != null && getClientContext() != null){
			if (params.getReportID() == 0) { 
				if (reader instanceof MultiBufferClientReportReader) {
					params.setReportID (((MultiBufferClientReportReader)reader).getReportID());
				}
			}
			final JLbsReportRunParams fParams = params;
			new Thread(new Runnable() {
				public void run() {
					try {
						ClientReportingServices.printDialogClosed(getClientContext(),  fParams);
					} catch (Exception ex) {
						if (JLbsConstants.DEBUG) {
							if (JLbsConstants.LOGLEVEL>=7)
								System.out.println(ex.getMessage());
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Prints pages a document already holds. Returns false when there is no document, no page
	 * buffer or no printer; otherwise it returns true, even when the user cancels the dialog.
	 */
	public boolean printReportFromBuffer(JLbsReportDocument document, JLbsReportRunParams params, JLbsReportExecParams execParams, boolean showDialog) throws Exception {
		if (document == null)
			return false;

		m_UsePageBuffer = true;
		m_Document = document;
		m_PageBuffer = document.getPageBuffer();
		m_PageList = document.getPageList();
		// A null params prints the document as an original, not a copy.
		m_Document.setCopy(params!=null?params.getIsCopy():false);
		if (m_PageBuffer == null)
			return false;

		if (!JLbsReportUtil.hasPrinterInstalled()) {
			String msg = JLbsLocalizer.getStringDef(-20004, 3001, 
				"There is no default printer on this machine!", true);
			ILbsOptionPane.warnError(null, msg);
			return false;
		}

		m_Params = params;
		// All buffered pages already exist, so partial printing only caps the page count at 9999,
		// and print() ends the job by returning NO_SUCH_PAGE.
		m_PartialPrint = true;
		String reportTitle = (execParams != null ? execParams.getRepName() : "LBS Report");

		m_PrintJob = PrinterJob.getPrinterJob();
		m_PrintJob.setJobName(reportTitle);
		m_PrintJob.setPageable(this);
		PrintRequestAttributeSet aset = getAset(params);

		// Without a dialog the job prints at once; with a dialog, cancelling skips printing and
		// still falls through to return true.
		if (!showDialog || m_PrintJob.printDialog(aset)) {
			if (m_Params != null) {
				// The format is built from the attribute set, including any changes made in the
				// dialog, and validated against the default printer job, so getPageFormat returns
				// it for every page.
				m_PageFormat = JLbsReportUtil.getPageFormatOfAttributeSet(aset);
				if(m_PageFormat != null)
					m_PageFormat = PrinterJob.getPrinterJob().validatePage(m_PageFormat);
			}
			// m_DPI is inherited from the renderer; 72 matches the Java print coordinate space of
			// 72 units per inch.
			m_DPI = 72;
			setRenderedPageCount(0);
			m_EndPrint = false;
			updatePrintCount(params, null);
			if (showDialog)
				m_PrintJob.print(aset);
			else
				m_PrintJob.print();
		}

		return true;
	}
	
	/**
	 * Builds the print attributes. If params carry no attribute set but the document has page
	 * settings, the document's orientation and margins (in the layout's measure unit) are added
	 * and the set is returned at once. If params carry a set, its attributes are transferred. When
	 * paper settings are PAPER_MARGINS and a margin attribute exists, those margins are then
	 * applied. With neither source, an empty set is returned.
	 */
	private PrintRequestAttributeSet getAset(JLbsReportRunParams params) {
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		PrintRequestAttributeSet paramsAset = null;
		if (params!=null) {
			paramsAset = params.getAttributeSet();
		}
		if(paramsAset==null) {
			if (m_Document!=null && m_Document.getPageSettings()!=null) {
				PageFormat pageFormat = m_Document.getPageSettings();
				if(pageFormat.getOrientation() == PageFormat.PORTRAIT)
					aset.add(OrientationRequested.PORTRAIT);
				else
					aset.add(OrientationRequested.LANDSCAPE);
				int measureUnit = m_Document.getLayout().getMeasureUnit();
				JLbsReportUtil.adjustPrintAttributeSet (aset, m_Document.getPageMargins(), measureUnit, pageFormat.getWidth(), pageFormat.getHeight());
				return aset;
			}
		}
		else {
			aset = JLbsReportUtil.transferPrintAset(paramsAset, aset);
		}
		if(params!=null && paramsAset!=null && params.getPaperSettings() == IReportParameterConstants.PAPER_MARGINS){
			JLbsMarginAttribute marginAtt = (JLbsMarginAttribute)paramsAset.get(JLbsMarginAttribute.class);
			if (marginAtt != null) {
				// These margins are fitted to the default page size, not to the document's own
				// page format.
				PageFormat pageFormat = JLbsReportUtil.getDefaultPageFormat(null);
					JLbsReportUtil.adjustPrintAttributeSet (aset, marginAtt.getMarginInset(), marginAtt.getMeasureUnit(), pageFormat.getWidth(), pageFormat.getHeight());
			}
		}
		return aset;
	}

	/**
	 * Streams a report from reader to the printer. The reader thread starts first, then this
	 * thread waits for the layout and for ready content before calling print, so the job's first
	 * print() call finds a document to draw. Returns false only when reader is null, no printer is
	 * installed, or the layout is missing while a dialog is shown.
	 */
	protected boolean printReport(IReportReader reader, JLbsReportRunParams params, JLbsReportExecParams execParams, boolean showDialog, boolean partialPrint, boolean wait) throws Exception {
		m_UsePageBuffer = false;
		if (reader == null)
			return false;

		if (!JLbsReportUtil.hasPrinterInstalled()) {
			String msg = JLbsLocalizer.getStringDef(-20004, 3001, 
				"There is no default printer on this machine!", true);
			ILbsOptionPane.warnError(null, msg);
			return false;
		}

		m_Reader = reader;
		m_Params = params;
		m_PartialPrint = partialPrint;
		String reportTitle = (execParams != null ? execParams.getRepName() : "LBS Report");
		m_PrintJob = PrinterJob.getPrinterJob();
		try {
			// m_Params is dereferenced here without a null check. If params is null, the exception
			// is swallowed by the catch below, and the printer lookup that follows is skipped.
			if (JLbsStringUtil.isEmpty(m_Params.getPrinterName())) {
				// If no printer is set in the parameters, read the default user printer
				// In order to speed up just save to ClientContext
				String defaultPrinterName = (String) getClientContext().getVariable("PrinterName");
				// The default printer name is fetched from the server only while the "PrinterName"
				// variable of the client context is empty; after that it is read from the context.
				if (JLbsStringUtil.isEmpty(defaultPrinterName)) {
					int userNr = getClientContext().getUserDetailInfo().getUserNr();
					defaultPrinterName = ClientReportingServices.getDefaultPrinterName(getClientContext(), userNr);
					if (!JLbsStringUtil.isEmpty(defaultPrinterName)) {
						getClientContext().setVariable("PrinterName", defaultPrinterName);
					}
				}
				if (!JLbsStringUtil.isEmpty(defaultPrinterName)) {
					m_Params.setPrinterName(defaultPrinterName);
				}
			}
		} catch (Exception ex) {}
		// Picks a print service by name, ignoring case, among the services that accept JPEG input
		// streams; if none matches, the job keeps its default service.
		if (m_Params != null && !JLbsStringUtil.isEmpty(m_Params.getPrinterName())) {
			PrintService[] service = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.JPEG, null);
			DocPrintJob docPrintJob = null;
			for (int i=0;i<service.length;i++) {
				if (service[i].getName().equalsIgnoreCase(m_Params.getPrinterName())) {
					docPrintJob = service[i].createPrintJob();
					break;
				}
			}
			if (docPrintJob != null) {
				m_PrintJob.setPrintService(docPrintJob.getPrintService());
			}
		}
	
		m_PrintJob.setJobName(reportTitle);
		m_PrintJob.setPageable(this);
		// m_Document has not been replaced yet at this point, so getAset sees the document from
		// any earlier job on this instance.
		PrintRequestAttributeSet aset = getAset(params);

		boolean returnValue = true;
		if (showDialog) {
			returnValue = m_PrintJob.printDialog(aset);
		}
		if (returnValue) {
			if (params != null) {
				// The attribute set, including changes made in the dialog, is stored back into
				// params, so later runs reuse it.
				params.setAttributeSet(aset);
				m_Params.setAttributeSet(aset);
			}
			m_DPI = 72;
			// Reset before the reader starts, so print() counts only this run's pages.
			setRenderedPageCount(0);
			m_EndPrint = false;
			// A new document is created for each run; registering this as listener routes
			// documentPageRendered into m_RenderedPageCount.
			m_Document = new JLbsReportDocument(this, m_Params);
			m_Document.setPrintDataCellsOnly(m_PrintDataCellsOnly);
			m_Document.setDocumentListener(this);
			m_Document.setCopy(params!=null?params.getIsCopy():false);
			Thread thread = new JLbsClientThread(new ReadReportTask(reader, this));
			if (m_Params != null)
				m_Params.updatePriority(thread);
			thread.start();
			int retryCount = 0;
			// The wait grows by 200 ms per try: sleeps of 200, 400, up to 6000 ms over at most 30
			// tries, so up to 93 seconds in all. Without a dialog, a missing layout does not stop
			// the job.
			while (!m_Document.hasLayout() && retryCount++ < 30)
				Thread.sleep(200 * retryCount);
			if (!m_Document.hasLayout() && showDialog) {
				String msg = JLbsLocalizer.getStringDef(-20004, 3002,
					"No report layout provided from server!", true);
				JOptionPane.showMessageDialog(null, msg);
				setLastError(ABORT_AND_TERMINATE);
				return false;
			}
			updatePrintCount(params, reader);
			retryCount = 0;
			// Uses the same growing wait with up to 100 tries, at most 200 × 5050 ms, about 1010
			// seconds. Printing starts after the loop whatever the outcome.
			while (!m_Reader.isContentReady() && retryCount++ < 100)
				Thread.sleep(200 * retryCount);
			if (showDialog) {
				m_PrintJob.print(aset);
			} else {
				// With a file name and no dialog, output goes to that file through a Destination
				// attribute. This set replaces aset, so the other attributes are not passed.
				if (!JLbsStringUtil.isEmpty(getFileName())) {
					PrintRequestAttributeSet hashPrintRequestAttributeSet = new HashPrintRequestAttributeSet();
					Destination destination = new javax.print.attribute.standard.Destination(new File(getFileName()).toURI());
					hashPrintRequestAttributeSet.add(destination);
					m_PrintJob.print(hashPrintRequestAttributeSet);
				} else {
					m_PrintJob.print();
				}
			}

			// With wait, the call returns only after the reader thread has finished.
			if (wait)
				thread.join();
		} else {
			printDialogClosed(params,reader);
		}

		// After printing, the file name is recorded against the reader's report ID.
		if (m_Reader instanceof IDBReportReader) {
			long reportID = ((ServerReportReader)m_Reader).getReportID();
			JLbsReportingParams.addPrintedPDFFile(reportID, getFileName());
		}

		return true;
	}
	
	/**
	 * Turns a MediaPrintableArea attribute into a PageFormat on params. The area is read in inches
	 * and multiplied by 72 to give points, so an x of 0.5 inch becomes 36. Orientation follows
	 * OrientationRequested when present and is portrait otherwise. Params are left unchanged when
	 * the set has no printable area.
	 */
	private void applySelectedPageSettings(JLbsReportRunParams params,
			PrintRequestAttributeSet attributeSet) {
		if (attributeSet!=null && params!=null && attributeSet.containsKey(MediaPrintableArea.class)) {
			MediaPrintableArea printableArea=(MediaPrintableArea)attributeSet.get(MediaPrintableArea.class);
			float x=printableArea.getX(MediaPrintableArea.INCH)*72;
			float y=printableArea.getY(MediaPrintableArea.INCH)*72;
			float width=printableArea.getWidth(MediaPrintableArea.INCH)*72;
			float height=printableArea.getHeight(MediaPrintableArea.INCH)*72;
			
			// A new Paper keeps Java's default paper size; only the imageable area comes from the
			// attribute.
			Paper paper = new Paper();
			paper.setImageableArea(x, y, width, height);
			PageFormat pageFormat = new PageFormat();
			pageFormat.setPaper(paper);
			
			if (attributeSet.containsKey(OrientationRequested.class)) {
				OrientationRequested orientationRequested=(OrientationRequested)attributeSet.get(OrientationRequested.class);
				int oType = orientationRequested.getValue();
				if (oType == (JLbsReportUtil.LANDSCAPE)) {
					pageFormat.setOrientation(PageFormat.LANDSCAPE);
				} else
				if (oType == (JLbsReportUtil.PORTRAIT)) {
					pageFormat.setOrientation(PageFormat.PORTRAIT);
				} else
				if (oType == (JLbsReportUtil.REVERSE_LANDSCAPE)) {
					pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				}
			}
			else
				pageFormat.setOrientation(PageFormat.PORTRAIT);
			
			params.setPageFormat(pageFormat);
		}
	}

	/**
	 * Passes the report name, or null, to the String overload, which then uses "LBS Report" as the
	 * job title.
	 */
	public boolean printReportExtended(IReportReader reader, JLbsReportRunParams params,
		JLbsReportExecParams execParams, boolean showDialog, boolean partialPrint, boolean wait) throws Exception 
	{
		return printReportExtended(reader, params, execParams != null ? execParams.getRepName() : null, showDialog, partialPrint, wait);
	}

	/**
	 * When params ask for server-side printing, their own attribute set is used as it is. Only the
	 * showDialog false branch prints; with showDialog true the method returns true without
	 * starting a job.
	 */
	public boolean printReportExtended(IReportReader reader, JLbsReportRunParams params,
		String repName, boolean showDialog, boolean partialPrint, boolean wait) throws Exception 
	{
		m_UsePageBuffer = false;
		if (reader == null)
			return false;

		if (!JLbsReportUtil.hasPrinterInstalled()) {
			String msg = JLbsLocalizer.getStringDef(-20004, 3001, 
				"There is no default printer on this machine!", true);
			ILbsOptionPane.warnError(null, msg);
			return false;
		}

		m_Reader = reader;
		m_Params = params;
		m_PartialPrint = partialPrint;
		String reportTitle = (repName != null ? repName : "LBS Report");

		m_PrintJob = PrinterJob.getPrinterJob();
		m_PrintJob.setJobName(reportTitle);
		m_PrintJob.setPageable(this);
		PrintRequestAttributeSet aset = null;
		
		if (m_Params != null && m_Params.isServerSidePrint())
			aset = m_Params.getAttributeSet();
		
		if (aset == null)			
			aset = new HashPrintRequestAttributeSet();
		
		// The orientation comes from the document of any earlier run on this instance, because
		// m_Document is replaced only further down. Reverse landscape also maps to LANDSCAPE here.
		if (m_Document != null && m_Document.getPageSettings() != null) {
			if(m_Document.getPageSettings().getOrientation() != PageFormat.PORTRAIT)
				aset.add(OrientationRequested.LANDSCAPE);
			else
				aset.add(OrientationRequested.PORTRAIT);
		}
		if (!showDialog) {
			m_DPI = 72;
			setRenderedPageCount(0);
			m_EndPrint = false;
			// The page format is placed in params before the document is built from them.
			applySelectedPageSettings(m_Params, aset);
			m_Document = new JLbsReportDocument(this, m_Params);
			m_Document.setPrintDataCellsOnly(m_PrintDataCellsOnly);
			m_Document.setDocumentListener(this);
			m_Document.setCopy(params!=null?params.getIsCopy():false);
			Thread thread = new JLbsClientThread(new ReadReportTask(reader, this));
			if (m_Params != null)
				m_Params.updatePriority(thread);
			thread.start();
			int retryCount = 0;
			while (!m_Document.hasLayout() && retryCount++ < 30)
				Thread.sleep(200 * retryCount);
			if (!m_Document.hasLayout() && showDialog) {
				String msg = JLbsLocalizer.getStringDef(-20004, 3002,
					"No report layout provided from server!", true);
				JOptionPane.showMessageDialog(null, msg);
				setLastError(ABORT_AND_TERMINATE);
				return false;
			}
			updatePrintCount(params,reader);
			retryCount = 0;
			while (!m_Reader.isContentReady() && retryCount++ < 100)
				Thread.sleep(200 * retryCount);
			// This path has no file destination; the job always prints with aset.
			m_PrintJob.print(aset);
			if (wait)
				thread.join();
		}

		return true;
	}

	protected int getDeltaX() {
		return m_DeltaX;
	}

	protected int getDeltaY() {
		return m_DeltaY;
	}

	/**
	 * Draws one page when the print job calls back. In buffered mode the zoom only ever shrinks,
	 * and the controls come from the buffer or the page list. In streamed mode the call polls
	 * every 200 ms until the page is rendered, for at most 1000 polls, about 200 seconds.
	 * Returning NO_SUCH_PAGE also clears m_PrintJob and m_Document.
	 */
	@SuppressWarnings("unchecked")
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		
		JLbsReportControlList controls = null;
		JLbsReportDocPage page;
		JLbsReportControl ctrl;
		double hZoom = 1.0;
		double vZoom = 1.0;
		double width, height;
		DimensionDouble zoomFactors;
		int retryCount = 0;

		if (m_UsePageBuffer) {
			if (m_Document.isNeed2PrintScale(true)) {
				zoomFactors = m_Document.getZoomFactor(pageFormat, true);
				// Zoom is capped at 1.0, so pages are scaled down to fit but never enlarged.
				hZoom = Math.min(zoomFactors.width, 1.0);
				vZoom = Math.min(zoomFactors.height, 1.0);

				// The margin offset is scaled with the zoom only when shrinking; otherwise it is 0
				// plus the fixed 9. For example, imageableX 36 with hZoom 0.8 gives (int)28.8 + 9
				// = 37.
				m_DeltaX = (int)(pageFormat.getImageableX() * (hZoom < 1.0 ? hZoom : 0.0)) + 9;
				m_DeltaY = (int)(pageFormat.getImageableY() * (vZoom < 1.0 ? vZoom : 0.0));
			}

			int pageCount = 0;
			synchronized (this) {
				pageCount = (m_PageBuffer != null ? m_PageBuffer.size() : 0);
			}
			// For an index within the buffer, the page list yields a key that resolves the
			// controls in the buffer; otherwise the page list's own page supplies its control
			// list.
			if ((pageIndex < pageCount) && (pageCount > 0)) {
				Object key = null;
				Object o = null;

				synchronized (m_PageList) {
					key = m_PageList.getPage(pageIndex);
				}

				synchronized (m_PageBuffer) {
					if (key != null)
						o = m_PageBuffer.getObject(key);
					if (o instanceof JLbsReportControlList) {
						controls = (JLbsReportControlList)o;
					}
				}
			}
			else {
				page = null;
				synchronized (m_PageList) {
					page = m_PageList.getPage(pageIndex);
				}
				if (page != null)
					controls = page.getControlList();
			}

			if (controls!=null) {
				// Converts points to centimetres at 72 points per inch and 2.54 cm per inch, so a
				// width of 595 points gives about 20.99 cm.
				width = pageFormat.getWidth() * 2.54 / 72;
				height = pageFormat.getHeight() * 2.54 / 72;
				m_Document.checkWaterMark(width, height, controls, false);
				pagePrintStarted(pageFormat, graphics, pageIndex);
				for(int i=0; i<controls.size(); i++) {
					ctrl = controls.getControl(i);
					// the watermark control is printed without zoom
					if (ctrl.get_ControlID() == JLbsReportDocument.WATER_MARK_ID) {
						printControl(graphics, ctrl, 1.0, 1.0);
					} else {
						printControl(graphics, ctrl, hZoom, vZoom);
					}
				}
				pagePrintFinished(pageFormat, graphics, pageIndex);
				controls.dispose();
				System.gc();

				return Printable.PAGE_EXISTS;
			}
		}
		else {
			do {
				int pageCount  = 0;
				synchronized (this) {
					pageCount = m_RenderedPageCount;
				}
				if ((pageIndex < pageCount) && (m_Document != null)) {
					synchronized (m_Document) {
						page = m_Document.getPage(pageIndex);
						if (page != null) {
							pagePrintStarted(m_Document.getPageFormat(page), graphics, pageIndex);
							// hZoom and vZoom stay 1.0 in this mode.
							m_Document.printPage(page, graphics, hZoom, vZoom);
							pagePrintFinished(m_Document.getPageFormat(page), graphics, pageIndex);
						}
					}
					System.gc();
					return PAGE_EXISTS;
				}
				else {
					try {
						// The first 15 misses, about 3 seconds, wait without checking m_EndPrint.
						// From the 16th miss on, a finished report ends the loop and yields
						// NO_SUCH_PAGE.
						if (++retryCount > 15) {
							synchronized (this) {
								if (m_EndPrint)
									break;
							}
						}
						Thread.sleep(200);
					}
					catch (Exception e) {
					}
				}
			} while (retryCount < 1000);
		}

		// Reached when a buffered page has no controls, or when the streamed report has ended or
		// 1000 polls ran out.
		m_PrintJob = null;
		m_Document = null;
		return Printable.NO_SUCH_PAGE;
	}
	
	// override with care to pre print process
	protected void pagePrintStarted(PageFormat pf, Graphics g, int pageIndex) {
		
	}
	
	// override with care to post print process
	protected void pagePrintFinished(PageFormat pf, Graphics g, int pageIndex)
	{
		
	}
	/**
	 * Called by the reader for each command. Every command, including the layout command, is added
	 * to the document. The end command also finishes the listener's content, flushes the document
	 * and sets m_EndPrint. Returns false only for the end command.
	 */
	public boolean processReportCommand(JRCCommand cmd) {
		if (m_ContentListener != null){
			m_ContentListener.addCommand (this, cmd);
		}

		if (cmd instanceof JRCSetLayoutCmd) {
			JRCSetLayoutCmd command = (JRCSetLayoutCmd)cmd;
			// printReport waits for this layout through m_Document.hasLayout().
			m_Document.setLayout(command.getLayout());
		}
		else if (cmd instanceof JRCEndReportCmd) {
			m_Document.addCommand(cmd);
			if (m_ContentListener != null) {
				// The content is taken after the end command has been added, so it includes that
				// command. run() is called directly, so endReport completes on this thread before
				// flushCommands runs and before m_EndPrint is set.
				final byte[] dataFinal = m_ContentListener.getContent(m_Document); //finish the content
				final JLbsReportRunParams runParams = m_Document.getRunParams();
				new Runnable() {						
					public void run () {
						m_ContentListener.endReport (dataFinal, runParams);	
					}
				}.run();
			}
			m_Document.flushCommands();
			synchronized (this) {
				// From here on, print() may stop waiting for pages that will not arrive.
				m_EndPrint = true;
			}

			return false;
		}
		m_Document.addCommand(cmd);
		return true;
	}

	public int getNumberOfPages() {
		// The page count is only an upper bound. print() signals the real end by returning
		// NO_SUCH_PAGE, so partial printing allows up to 9999 pages, otherwise the count is left
		// unknown.
		return (m_PartialPrint ? 9999 : UNKNOWN_NUMBER_OF_PAGES);
	}

	private boolean isNeed2Fix() {
		JLbsReportRunParams runParams = m_Document.getRunParams();
		if (runParams == null) return false;
		if(runParams.isFitToPage() || runParams.getPaperSettings() == IReportParameterConstants.PAPER_MARGINS)
			return true;
		return false;
	}
	/**
	 * Gives the job a page format. A preset m_PageFormat is used for every index. Otherwise the
	 * page comes from the page list in buffered mode or from the document, and its format is
	 * cloned. When no print scaling is needed, the imageable area is widened to the whole paper.
	 * Returns null when there is no document.
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		
		if (m_PageFormat!=null)
			return m_PageFormat;
		
		JLbsReportDocPage page = null;
		PageFormat pf = null;

		if (m_UsePageBuffer && (m_PageList != null)) {
			synchronized (m_PageList) {
				page = m_PageList.getPage(pageIndex);
			}
		}
		else {
			page = (m_Document != null ? m_Document.getPage(pageIndex) : null);
		}
		
		if (m_Document != null){
			// Cloning keeps paper changes out of the document's own PageFormat.
			pf = (PageFormat)m_Document.getPageFormat(page).clone();
			Paper paper = pf.getPaper();
			if(!m_Document.isNeed2PrintScale()){
				paper = (Paper) paper.clone();
				paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			}
			pf.setPaper(paper);
		}
		return pf;
	}

	/**
	 * The same Printable serves every page index; print() tells pages apart by its index argument.
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return (Printable)this;
	}

	public void documentPageCountChanged(JLbsReportDocument doc, int count) {
	}

	public void documentPageUpdated(JLbsReportDocument doc, JLbsReportDocPage page) {
	}

	/**
	 * Each finished page raises the count that lets a waiting print() call draw it; the lock on
	 * this is shared with print().
	 */
	public void documentPageRendered(JLbsReportDocument doc, JLbsReportDocPage page) {
		synchronized (this) {
			m_RenderedPageCount++;
		}
	}
	
	public void setContentListener(
			ILbsReportPrinterContentListener contentListener) {
		m_ContentListener=contentListener;
	}

	public ILbsReportPrinterContentListener getContentListener() {
		return m_ContentListener;
	}
	
	/**
	 * Holds ABORT_AND_TERMINATE after a missing layout with a dialog shown, and 0 otherwise.
	 */
	private int m_LastError = 0;
	
	private synchronized void setLastError(int error) {
		m_LastError = error;
	}
	
	public int getLastError() {
		return m_LastError;
	}
	
	public void setExecutionType(int execType) {
	}
	
	public void setCanConfirm(boolean canConfirm) {
	}
	
	public boolean isDemandPooling() {
		return true;
	}

	/**
	 * Assigned only in buffered mode when print scaling is needed; otherwise they keep earlier
	 * values, initially 0.
	 */
	private int m_DeltaX = 0, m_DeltaY = 0;
	private synchronized void setRenderedPageCount(int renderedPageCount) {
		m_RenderedPageCount = renderedPageCount;
	}
	/**
	 * An empty name sends output to the printer rather than to a file.
	 */
	private String m_FileName = "";

	public String getFileName() {
		return m_FileName;
	}
	public void setFileName(String fileName) {
		// String concatenation turns any argument, null included, into a non-null string, so
		// getFileName never returns null.
		this.m_FileName = "" + fileName;
	}
}
