/*
 * Shows a report while it is still being produced, in a modal dialog, a top-level frame or a
 * desktop internal frame, chosen by modality and desktop mode. show() keeps the reader and binds
 * the document to the preview control. It then starts a daemon thread whose run() calls
 * readReport(this), and the reader calls processReportCommand back for each command. Commands are
 * appended to the document; end and exception commands finish the run and re-enable the toolbar.
 * The terminated, confirmed, finished and last-error flags are guarded by synchronized(this)
 * because the reader thread and the UI thread share them. Saving exports the document's command
 * buffer to PDF, XLSX or serialized report data, and printing runs on its own thread.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsListBox;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.controls.misc.JLbsFileChooser;
import com.eltevan.controls.misc.JLbsGroupHeader;
import com.eltevan.controls.misc.JLbsStatusBar;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.controls.toolbar.ILbsToolbarActionListener;
import com.eltevan.controls.toolbar.JLbsToolbar;
import com.eltevan.customization.report.designer.JLbsReportConstants;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.IReportPreviewDlg;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.render.JLbsBasicReportRunParams;
import com.eltevan.reporting.render.JLbsJRDFileReader;
import com.eltevan.reporting.render.JLbsReportCommandReader;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.JLbsReportPrinter;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.MultiBufferClientReportReader;
import com.eltevan.reporting.render.pdf.JLbsPDFPrinter;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.reporting.render.xls.JLbsReportXLSPrinter;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.StdCompressor;
import com.eltevan.transport.TransportUtil;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.JLbsClientThread;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.SetUtil;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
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
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Owns the preview window and its toolbar, search panel, status bar and message console, and
 * serves as the reader listener, toolbar and popup handler, window listener and wheel listener for
 * them.
 */
@SuppressWarnings("deprecation")
public class JLbsReportPreviewDlg implements IReportReaderListener, Runnable, 
		ILbsReportPreviewListener, ILbsToolbarActionListener, 
		ActionListener, ILbsLocalizable, IReportPreviewDlg, WindowListener, MouseWheelListener {
	/**
	 * Icon file names. getImageIcon uses the pp-prefixed names outside desktop mode and the other
	 * names in desktop mode. The _HL_ names are highlight icons and are set only on buttons that
	 * turn out to be JLbsImageButton instances.
	 */
	private static final String REFRESH_HL_PNG = "L0691_4-3.png";

	private static final String EXIT_HL_PNG = "L0280_4-3.png";

	private static final String PPEXIT_PNG = "ppexit.png";

	private static final String EXIT_PNG = "L0280_2-3.png";

	private static final String PRINT_HL_PNG = "L0191_4-3.png";

	private static final String OPEN_HL_PNG = "L0031_4-3.png";

	private static final String PRINT_PNG = "L0191_2-3.png";

	private static final String PPPRINT_PNG = "ppprint.png";

	private static final String PPOPEN_PNG = "ppopen.png";

	private static final String OPEN_PNG = "L0031_2-3.png";

	private static final String SAVE_HL_PNG = "L0538_4-3.png";

	private static final String SEARCH_HL_PNG = "L0273_4-3.png";

	private static final String SAVE_PNG = "L0538_2-3.png";

	private static final String PPSAVE_PNG = "ppsave.png";

	private static final String PPSEARCH_PNG = "ppsearch.png";

	private static final String SEARCH_PNG = "L0273_2-3.png";

	private static final String ZOOM_HL_PNG = "L0467_4-3.png";

	private static final String PPZOOM_PNG = "ppzoom.png";

	private static final String ZOOM_PNG = "L0467_2-3.png";

	private static final String LAST_HL_PNG = "L0316_4-3.png";

	private static final String NEXT_HL_PNG = "L0321_4-3.png";

	private static final String LAST_PNG = "L0316_2-3.png";

	private static final String PPLAST_PNG = "pplast.png";

	private static final String NEXT_PNG = "L0321_2-3.png";

	private static final String PPNEXT_PNG = "ppnext.png";

	private static final String FIRST_HL_PNG = "L0317_4-3.png";

	private static final String PREV_HL_PNG = "L0320_4-3.png";

	private static final String PREV_PNG = "L0320_2-3.png";

	private static final String PPPREV_PNG = "ppprev.png";

	private static final String FIRST_PNG = "L0317_2-3.png";

	private static final String PPFIRST_PNG = "ppfirst.png";

	private static final String REFRESH_PNG = "L0691_2-3.png";
	
	private static final String PPREFRESH_PNG = "pprefresh.png";

	private static final String STOP_PNG = "L0463_2-3.png";

	private static final String STOP_HL_PNG = "L0463_4-3.png";

	private static final String PPSTOP_PNG = "ppstop.png";

	/**
	 * Localizer list id that localize() reads for the zoom texts, tooltips, message texts, search
	 * texts and dialog texts.
	 */
	private static final int ms_ResID = -20001;

	/**
	 * Localizer list id that localize() uses to overwrite the static ms_Messages array.
	 */
	protected static final int RESID = -20013;
	
	/**
	 * Zoom popup entries are separated by "|", "-" marks a separator, and each entry carries an id
	 * after "~". actionPerformed opens the custom zoom dialog for id 11 and passes every other id
	 * straight to setZoomFactor.
	 */
	public String m_ZoomTexts = "Zoom in~-1|Zoom out~-2|-|Fit to width~-3|Fit to height~-4|Fit to page~-5|-|500%~500|300%~300|200%~200|150%~150|100%~100|75%~75|50%~50|25%~25|10%~10|Custom~11";
	/**
	 * Read by index: 0 connecting, 1 processing, 2 terminated, 3 success, 4 the page separator, 5
	 * the zoom template whose "%s" is replaced, 6 and 7 the stop and re-run captions, 8 the title
	 * prefix, 10 the console header and 11 the no-records text.
	 */
	public String[] m_DialogTexts = {"Connecting to report source ...", "Processing the report contents ...",
			"Report processing terminated!", "Report has run successully.", " of ", "Zoom : %s%", "Stop",
			"Re-run Report", "Report preview :", "Acme Report Preview", "Message console",
			"No records to be listed can be found!" };

	/**
	 * Read by index: 0 still processing, 2 read failure, 3 no document, 4 save failure, 5 and 6
	 * the two setTerminated confirmations, and 7 no records.
	 */
	public String[] m_MessageTexts = {
			"Document is now being processed !\nPlease wait.",
			"The report will be sent to the printer.\nDo you want to continue?",
			"Unable to read report contents !",
			"The report does not have a document ready!",
			"Unable to save the report file!", 
			"Save Report Content ?",
			"Terminate server side report task ?", 
			"No records to be listed can be found!" };
	/**
	 * Read by position when the toolbar is built: 0 to 4 the navigation and zoom buttons, 6 to 9
	 * search, save, print and close, 10 the page edit and 11 open.
	 */
	public String[] m_ButtonTooltips = 
		{ "First", "Back", "Forward", "Last", "Zoom", "Editing Mode", "Search",	"Save", "Print", "Close", "Go To Page", "Open" };

	/**
	 * Read by position by SearchPanel and its nested action and cancel dialog. Index 7 is the
	 * not-found message and 8 the progress label.
	 */
	public String[] m_SearchTexts = { "Find", "Wrap", "Case Sensitive", "Whole Word", "Previous", "Next", "Close",
			"String not found!", "Search in progress...", "Stop" };
	/**
	 * Static, so localize() in any instance overwrites the entries for every instance.
	 */
	public static String[] ms_Messages = {
			"The file '%s' could not be opened.",
			"Usage",
			"No report is loaded. Please, double click on a real report file from your file browser to view it.",
			"Report File Password",
			"Please enter the report file password. Without\nthe password, the contents could not be loaded.",
			"The password is not valid for this report file.", 
			"&OK", 
			"&Cancel", 
			"Unable to uncompress the report file '%s'."
			};
	/**
	 * Toolbar tags handed to createButton and dispatched by actionPerformed(JLbsToolbar,
	 * ActionEvent, int).
	 */
	private static final int TB_STOP = 1;
	private static final int TB_FIRST = 2;
	private static final int TB_PREV = 3;
	private static final int TB_NEXT = 4;
	private static final int TB_LAST = 5;
	private static final int TB_ZOOM = 6;
	private static final int TB_EDIT = 7;
	private static final int TB_SEARCH = 8;
	private static final int TB_SAVE = 9;
	private static final int TB_PRINT = 10;
	private static final int TB_EXIT = 11;
	private static final int TB_OPEN = 12;
	
	/**
	 * Compared against JLbsReportConstants.CANT_PRNT_ERRMSG_TYP to choose where reportRunEnded
	 * shows the no-records message when printing is refused.
	 */
	private static final int PRNT_TO_STATUSBAR = 0;
	private static final int PRNT_TO_PREVIEWPANE = 1;
	
	/**
	 * Replaced by a fresh document on every re-run in stopButtonPressed, so the preview must be
	 * bound again after each replacement.
	 */
	private JLbsReportDocument m_Document;
	private JLbsReportRunParams m_RunParams;
	private JLbsReportExecParams m_ExecParams;

	private final JScrollPane m_ScrollPane;
	private IReportReader m_Reader;
	private Thread m_Thread;
	/**
	 * Checked by processReportCommand on the reader thread to stop consuming commands; use
	 * isTerminated and setTerminated rather than the field.
	 */
	private boolean m_Terminated;
	private boolean m_PrintDataCellsOnly;
	private final JLbsReportPreviewControl m_Preview;
	private final JLbsStatusBar m_StatusBar;
	private final JLbsToolbar m_Toolbar;
	private final ImageIcon m_StopImage;
	private final ImageIcon m_RefreshImage;
	private final JButton m_StopButton;
	private final JButton m_ZoomButton;
	private final JButton m_PrintButton;
	private final JButton m_SaveButton;
	private final JButton m_OpenButton;
	private final JButton m_SearchButton;
	private final JLbsNumericEdit m_GotoPageEdit;
	private JLbsListBox m_MessageList;
	private JSplitPane m_SplitPane;
	protected Component m_Form = null;
	private String m_Caption = "";
	private boolean m_Modal = false;
	private JPanel m_ContentPanel = null;
	private final SearchPanel m_SearchPanel;
	/**
	 * Only grows through setLastError unless the change is forced; startReportRun forces it back
	 * to 0.
	 */
	private int m_LastError = 0;
	/**
	 * 0 means terminating never asks the user; any other value makes setTerminated ask once per
	 * run.
	 */
	private int m_ExecutionType = 0;
	private boolean m_ReportFinished = false;
	/**
	 * Once true, setTerminated stops asking. startReportRun clears it, and setCanConfirm(false)
	 * sets it to suppress the questions.
	 */
	private boolean m_Confirmed = false;
	private ILbsReportPrinterContentListener m_ContentListener = null;
	/**
	 * Cleared by the can't-print exception command and reset to true at the end of reportRunEnded,
	 * so each run starts printable.
	 */
	private boolean m_CanPrint = true;
	private JLabel m_Label = null;
	private JPanel m_NoListingPanel = null;
	private IClientContext m_Context;
	/**
	 * Search history shared by every SearchAction; SearchPanel loads it into the combo when the
	 * panel is built.
	 */
	private final ArrayList m_SearchedVals = new ArrayList();
	/**
	 * Created only in desktop mode and shown on the stop button once it has become a re-run
	 * button.
	 */
	private ImageIcon m_RefreshHighlightImage = null;
	
	/**
	 * PrintDocumentJob stamps this id onto the run params. Readers other than
	 * MultiBufferClientReportReader give 0.
	 */
	private long getReportId() {
		if(m_Reader instanceof MultiBufferClientReportReader)
				return ((MultiBufferClientReportReader)m_Reader).getReportID();
		
		return 0;
	}

	/**
	 * Previews a JRD report file
	 * 
	 * @param context the client context
	 * @param fileName the JRD file to read
	 * @return true if the report was shown
	 */
	public static boolean previewJRDReport(IClientContext context, String fileName) 
	{
		// Returns false when the file cannot be opened; otherwise it reads the whole stream and
		// delegates to the byte-array overload, and the finally block closes the stream.
		InputStream file = null;
		try {
			try {
				file = new FileInputStream(fileName);
			} catch (Exception e) {
				if (JLbsConstants.DEBUG) 
					System.out.println(e.getMessage());
				return false;
			}
			return previewJRDReport(context, TransportUtil.readStream(file, 0));
		} finally {
			try {
				if (file != null)
					file.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
			
	}

	/**
	 * Previews compressed JRD report content
	 * 
	 * @param context the client context
	 * @param reportContent the compressed report content
	 * @return true if the report was shown
	 */
	public static boolean previewJRDReport(IClientContext context, byte[] reportContent) {
		// Null or empty content returns false without showing anything. Otherwise the bytes are
		// uncompressed, deserialized (asking for a password as needed) and shown in a forced-modal
		// preview.
		try {
			IReportReader reader = null;
			JLbsReportData repData = null;
			if (reportContent != null && reportContent.length != 0) {
				StdCompressor comp = new StdCompressor(-1162151169);
				reportContent = comp.uncompress(reportContent, 0, reportContent.length);
				repData = new JLbsReportData();
				boolean done = false;
				// The report file may be password protected; ask for the password until it is accepted
				while (!done)
					try {
						repData.deserialize(reportContent);
						done = true;
					} catch (InvalidParameterException e) {
						// A non-null Password means an entered password was just rejected, so the
						// warning appears only from the second attempt onward.
						if (repData.Password != null) {
							ILbsOptionPane.warn(null, "The password is not valid for this report file.");
						}
						JLbsReportPasswordDlg dlg = new JLbsReportPasswordDlg();
						String pass = dlg.getPassword();
						// Cancelling the password dialog abandons the preview and returns false.
						if (pass == null) {
							return false;
						} else {
							repData.Password = pass;
						}
					}
				reader = new JLbsReportCommandReader(repData.getCommandList());
				JLbsReportExecParams execParams = new JLbsReportExecParams();
				execParams.setRepName(repData.ReportName);
				JLbsReportRunParams params = new JLbsReportRunParams();
				params.setOutputOptions(repData.OutputOptions);
				params.setDebugOptions(repData.DebugOptions);
				// Forced modal with DISPOSE_ON_CLOSE. Because show() starts the reader before the
				// modal dialog blocks, the dialog fills while it is open.
				JLbsReportPreviewDlg dlg = new JLbsReportPreviewDlg(params, execParams, true);
				dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dlg.setContext(context);
				dlg.show(reader);
				return true;
			}
			return false;
		} catch (Exception e) {
			if (JLbsConstants.DEBUG) 
				System.out.println(e.getMessage());
			return false;
		} 
	}

	/**
	 * Initializes the new instance of JLbsReportPreviewDlg
	 */
	public JLbsReportPreviewDlg() {
		this(null, null, false);
	}

	/**
	 * Initializes the new instance of JLbsReportPreviewDlg
	 * 
	 * @param params
	 * @param execParams
	 */
	public JLbsReportPreviewDlg(JLbsReportRunParams params, JLbsReportExecParams execParams) {
		this(params, execParams, false);
	}

	/**
	 * Initializes the new instance of JLbsReportPreviewDlg
	 * 
	 * @param params
	 * @param execParams
	 * @param bForceModal
	 */
	public JLbsReportPreviewDlg(JLbsReportRunParams params, JLbsReportExecParams execParams, boolean bForceModal) {
		// The window is modal when the context parameters ask for RunModal or when bForceModal is
		// true. createForm needs this flag before it builds the window.
		m_Modal = execParams != null && execParams.getCtxParams() != null ? execParams.getCtxParams().RunModal : false;
		m_Modal = m_Modal || bForceModal;
		
		m_Form = createForm(m_Modal);
		
		// Runs before any control is built, because the captions and tooltips below are read from
		// the localized arrays at construction time.
		localize();
		m_Document = new JLbsReportDocument(null, params);
		m_RunParams = params;
		m_ExecParams = execParams;
		m_ContentPanel = new JPanel();
		m_ContentPanel.setLayout(new BorderLayout());
		
		m_Caption = execParams != null ?  getReportTitle(execParams) : "";
		m_Toolbar = new JLbsToolbar();
		m_Toolbar.setFloatable(false);
		m_Toolbar.setToolbarActionListener(this);
		// The stop button swaps between this icon and m_RefreshImage: reportRunStarted shows stop,
		// and reportRunEnded shows refresh when the reader can read again.
		m_StopImage = getImageIcon(PPSTOP_PNG, STOP_PNG);
		
		m_RefreshImage = getImageIcon(PPREFRESH_PNG, REFRESH_PNG);
		if(JLbsConstants.DESKTOP_MODE)
			m_RefreshHighlightImage = getImageIcon(null, REFRESH_HL_PNG);
		
		m_StopButton = createButton(m_StopImage, m_DialogTexts[6], TB_STOP);
		m_Toolbar.addSeparator();
		JButton firstButton = createButton(getImageIcon(PPFIRST_PNG, FIRST_PNG), m_ButtonTooltips[0], TB_FIRST);
		if(firstButton instanceof JLbsImageButton)
			((JLbsImageButton)firstButton).setHighlightIcon(getImageIcon(null, FIRST_HL_PNG));
			
		
		JButton prevButton = createButton(getImageIcon(PPPREV_PNG, PREV_PNG), m_ButtonTooltips[1], TB_PREV);
		if(prevButton instanceof JLbsImageButton)
			((JLbsImageButton)prevButton).setHighlightIcon(getImageIcon(null, PREV_HL_PNG));
		
		// Sized like the previous-page button so it fits into the toolbar row between the back and
		// forward buttons.
		m_GotoPageEdit = new JLbsNumericEdit();
		m_GotoPageEdit.setToolTipText(m_ButtonTooltips[10]);
		m_GotoPageEdit.setSize(prevButton.getSize());
		m_GotoPageEdit.setPreferredSize(prevButton.getPreferredSize());
		m_GotoPageEdit.setMaximumSize(prevButton.getMaximumSize());
		
		// Enter in this edit jumps to the typed 1-based page through GotoPageAction.
		m_GotoPageEdit.addKeyListener(new GotoPageAction());
		m_GotoPageEdit.setHorizontalAlignment(SwingConstants.CENTER);
		m_Toolbar.add(m_GotoPageEdit);
		
		JButton nextButton = createButton(getImageIcon(PPNEXT_PNG, NEXT_PNG), m_ButtonTooltips[2], TB_NEXT);
		if(nextButton instanceof JLbsImageButton)
			((JLbsImageButton)nextButton).setHighlightIcon(getImageIcon(null, NEXT_HL_PNG));
		
		JButton lastButton = createButton(getImageIcon(PPLAST_PNG, LAST_PNG), m_ButtonTooltips[3], TB_LAST);
		if(lastButton instanceof JLbsImageButton)
			((JLbsImageButton)lastButton).setHighlightIcon(getImageIcon(null, LAST_HL_PNG));
		
		m_Toolbar.addSeparator();
		m_ZoomButton = createButton(getImageIcon(PPZOOM_PNG, ZOOM_PNG), m_ButtonTooltips[4], TB_ZOOM);
		if(m_ZoomButton instanceof JLbsImageButton)
			((JLbsImageButton)m_ZoomButton).setHighlightIcon(getImageIcon(null, ZOOM_HL_PNG));

		m_Toolbar.addSeparator(new Dimension(5, 30));
		m_SearchButton = createButton(getImageIcon(PPSEARCH_PNG, SEARCH_PNG), m_ButtonTooltips[6], TB_SEARCH);
		if(m_SearchButton instanceof JLbsImageButton)
			((JLbsImageButton)m_SearchButton).setHighlightIcon(getImageIcon(null, SEARCH_HL_PNG));
		
		m_Toolbar.addSeparator(new Dimension(10, 30));
		m_SaveButton = createButton(getImageIcon(PPSAVE_PNG, SAVE_PNG), m_ButtonTooltips[7], TB_SAVE);
		if(m_SaveButton instanceof JLbsImageButton)
			((JLbsImageButton)m_SaveButton).setHighlightIcon(getImageIcon(null, SAVE_HL_PNG));
		
		m_OpenButton = createButton(getImageIcon(PPOPEN_PNG, OPEN_PNG), m_ButtonTooltips[11], TB_OPEN);
		if(m_OpenButton instanceof JLbsImageButton)
			((JLbsImageButton)m_OpenButton).setHighlightIcon(getImageIcon(null, OPEN_HL_PNG));
		
		m_Toolbar.addSeparator(new Dimension(5, 30));
		m_PrintButton = createButton(getImageIcon(PPPRINT_PNG, PRINT_PNG), m_ButtonTooltips[8], TB_PRINT);
		if(m_PrintButton instanceof JLbsImageButton)
			((JLbsImageButton)m_PrintButton).setHighlightIcon(getImageIcon(null, PRINT_HL_PNG));
		
		m_Toolbar.addSeparator(new Dimension(10, 30));
		JButton exitButton = createButton(getImageIcon(PPEXIT_PNG, EXIT_PNG), m_ButtonTooltips[9], TB_EXIT);
		if(exitButton instanceof JLbsImageButton)
			((JLbsImageButton)exitButton).setHighlightIcon(getImageIcon(null, EXIT_HL_PNG));
		
		m_ContentPanel.add(m_Toolbar, BorderLayout.NORTH);
		m_Preview = new JLbsReportPreviewControl();
		// Starts at the zoom stored in the user preference when pre-run parameters are supplied;
		// otherwise the control keeps its own default.
		if(execParams != null && execParams.getReportParams() != null  
				&& execParams.getReportParams() instanceof JLbsReportPreRunParameters)
			m_Preview.setZoomFactor(((JLbsReportPreRunParameters)execParams.getReportParams()).getUserPreference().getZoomFactor());
		
		m_Preview.setPreviewListener(this);
		m_ScrollPane = new JScrollPane(m_Preview, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Lets Ctrl plus the wheel zoom instead of scroll; see mouseWheelMoved.
		m_ScrollPane.addMouseWheelListener(this);
		m_ContentPanel.add(m_ScrollPane, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		
		// Kept hidden until the search toolbar button calls searchCaption.
		m_SearchPanel = new SearchPanel();
		m_SearchPanel.setVisible(false);
		southPanel.add(m_SearchPanel, BorderLayout.CENTER);
		
		// Status panels: 0 takes the run messages, 1 the zoom caption and 2 the page position,
		// matching the setCaption indexes used elsewhere.
		m_StatusBar = new JLbsStatusBar();
		m_StatusBar.addPanel(m_DialogTexts[1]);
		m_StatusBar.addPanel(100, SwingConstants.CENTER);
		m_StatusBar.addPanel(100, SwingConstants.CENTER);
		southPanel.add(m_StatusBar, BorderLayout.SOUTH);
		
		m_ContentPanel.add(southPanel, BorderLayout.SOUTH);
		// Binds the arrow, page and home/end keys to vertical scrolling of the preview. Up and
		// down move one unit, page keys one block, and home and end jump to the ends.
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, -1, KeyEvent.VK_UP, 0);
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.UNIT, 1, KeyEvent.VK_DOWN, 0);
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, -1, KeyEvent.VK_PAGE_UP, 0);
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.BLOCK, 1, KeyEvent.VK_PAGE_DOWN, 0);
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.END, 0, KeyEvent.VK_END, 0);
		ScrollAction.register(m_ScrollPane, JScrollBar.VERTICAL, ScrollAction.BEGIN, 0, KeyEvent.VK_HOME, 0);
		
		// Installs the content panel and title into whichever window createForm produced.
		setFormProperties(m_ContentPanel);
		// Fills the zoom panel at once; a zoom factor of 100 gives 1.0 here and the caption "Zoom
		// : 100%".
		pageZoomFactorChanged(m_Preview, m_Preview.getZoomFactor() / 100.0);
	}

	/**
	 * In desktop mode the toolbar gives image buttons, which is why callers test for
	 * JLbsImageButton before setting highlight icons.
	 */
	private JButton createButton(ImageIcon icon, String text, int tag) {
		if(JLbsConstants.DESKTOP_MODE)
			return m_Toolbar.createToolImgButton(icon, text, tag);
		else
			return m_Toolbar.createToolButton(icon, text, tag);
	}

	/**
	 * Uses the pre-run description when it is non-empty and otherwise falls back to the report
	 * name.
	 */
	protected static String getReportTitle(JLbsReportExecParams execParams) {
		Object execP = execParams.getReportParams();
		if (execP instanceof JLbsReportPreRunParameters) {
			JLbsReportPreRunParameters preParams = (JLbsReportPreRunParameters) execP;
			String descr = preParams.getDescription();
			if (!JLbsStringUtil.isEmpty(descr))
				return descr;
		} 
		return execParams.getRepName();
	}

	/**
	 * Frames and dialogs also get DlgWindowAdapter, so closing them runs setTerminated; internal
	 * frames get only the content and the title.
	 */
	private void setFormProperties(JPanel contentPane) {
		if (m_Form instanceof JLbsFrame) {
			JLbsFrame frame = (JLbsFrame) m_Form;
			frame.setContentPane(contentPane);
			frame.setTitle(m_DialogTexts[8] + " [ " + m_Caption + " ]");
			frame.addWindowListener(new DlgWindowAdapter());
			frame.enableEventsEx(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		} else if (m_Form instanceof JLbsDialog) {
			JLbsDialog dlg = (JLbsDialog) m_Form;
			dlg.setContentPane(contentPane);
			dlg.setTitle(m_DialogTexts[8] + " [ " + m_Caption + " ]");
			dlg.addWindowListener(new DlgWindowAdapter());
			dlg.enableEventsEx(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		} else if (m_Form instanceof JLbsInternalFrame) {
			JLbsInternalFrame intFrame = (JLbsInternalFrame) m_Form;
			intFrame.setContentPane(contentPane);
			intFrame.setTitle(m_DialogTexts[8] + " [ " + m_Caption + " ]");
		}
	}

	/**
	 * Marks the run terminated, which may ask the user when the execution type is non-zero, raises
	 * the last error to at least ABORT_AND_CONTINUE, clears the document and then disposes the
	 * window.
	 */
	public void dispose() {
		setTerminated(true);
		setLastError(ABORT_AND_CONTINUE);
		m_Document.clear();
		if (m_Form instanceof Window) {
			((Window) m_Form).dispose();
		} else if (m_Form instanceof JLbsInternalFrame) {
			((JLbsInternalFrame) m_Form).dispose();
		}
	}

	/**
	 * Desktop mode always uses desktopName. Otherwise name is used, falling back to desktopName
	 * when it is empty, so passing null as name yields the desktop icon in every mode.
	 */
	private ImageIcon getImageIcon(String name, String desktopName) {
		return JLbsControlHelper.getImageIcon(getClass(), JLbsConstants.DESKTOP_MODE ? desktopName : JLbsStringUtil.isEmpty(name) ? desktopName : name);
	}

	/**
	 * Modal requests give a dialog; otherwise desktop mode gives an internal frame and other modes
	 * a frame. Only the dialog and the frame register this object as window listener, so
	 * windowClosed stops the reader only for them.
	 */
	private Component createForm(boolean modal) {
		if (modal) {
			JLbsDialog dlg = new JLbsDialog();
			dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlg.setModal(modal);
			dlg.addMaximizeMinimizeShortcut();
			dlg.addWindowListener(this);
			return dlg;
		} else {
			if (JLbsConstants.DESKTOP_MODE) {
				JLbsInternalFrame frame = new JLbsInternalFrame();
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setClosable(true);
				frame.setMaximizable(true);
				frame.setIconifiable(true);
				frame.setResizable(true);
				frame.addEscapeCloseShortcut();
				return frame;
			} else {
				JLbsFrame frame = new JLbsFrame();
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.addWindowListener(this);
				return frame;
			}
		}
	}

	public void setDefaultCloseOperation(int closeOperation) {
		if (m_Form instanceof JLbsFrame) {
			((JLbsFrame) m_Form).setDefaultCloseOperation(closeOperation);
		} else if (m_Form instanceof JLbsDialog) {
			((JLbsDialog) m_Form).setDefaultCloseOperation(closeOperation);
		} else if (m_Form instanceof JLbsInternalFrame) {
			((JLbsInternalFrame) m_Form).setDefaultCloseOperation(closeOperation);
		}
	}

	/**
	 * The full-screen setting is removed in finally, so it applies to this one show only. Internal
	 * frames need m_Context set first, because the desktop manager is looked up from it.
	 */
	private void internalShow() {
		try {
			if (m_Form instanceof JLbsFrame) {
				JLbsFrame frame = (JLbsFrame) m_Form;
				frame.pack();
				if (JLbsConstants.isReportPreviewFullScreen())
					frame.setExtendedState(Frame.MAXIMIZED_BOTH);
				frame.show();
			}
			if (m_Form instanceof JLbsDialog) {
				JLbsDialog dlg = (JLbsDialog) m_Form;
				dlg.pack();
				if (JLbsConstants.isReportPreviewFullScreen())
					dlg.doAdjustSize();
				dlg.show();
			}
			if (m_Form instanceof JLbsInternalFrame) {
				JLbsInternalFrame frame = (JLbsInternalFrame) m_Form;
				
				frame.pack();
				
				ILbsDesktopManager desktopManager = (ILbsDesktopManager)m_Context.getVariable("CLI-DESKTOPMANAGER");
				desktopManager.getActiveDesktop().add(frame);
				frame.show();
			}
		} finally {
			JLbsConstants.ms_ReportPreviewFullScreen.remove();
		}
	}

	public Component getRootPane() {
		if (m_Form instanceof JLbsFrame) {
			return ((JLbsFrame) m_Form).getRootPane();
		} else if (m_Form instanceof JLbsDialog) {
			return ((JLbsDialog) m_Form).getRootPane();
		} else if (m_Form instanceof JLbsInternalFrame) {
			return ((JLbsInternalFrame) m_Form).getRootPane();
		}
		return null;
	}

	/**
	 * The reader thread starts before the window is shown, because show() on a modal dialog blocks
	 * until the dialog closes.
	 */
	public void show(IReportReader reader) {
		m_Reader = reader;
		if (m_Document != null && m_PrintDataCellsOnly)
			m_Document.setPrintDataCellsOnly(true);
		m_Preview.setDocument(m_Document);
		startReportRun();
		internalShow();
	}

	/**
	 * Pending commands are flushed before the UI is updated, so the final pages are in the
	 * document when the buttons come back. Terminating last stops further commands.
	 */
	private void endReport() {
		m_Document.flushCommands();
		reportRunEnded(true);
		setReportFinished(true);
		setTerminated(true);
	}

	/**
	 * Called by the reader for each command. Returns false once terminated or after end and
	 * non-print exceptions, and true otherwise. The content listener receives every command first,
	 * including ones that are never added to the document.
	 */
	public boolean processReportCommand(JRCCommand cmd) {
		if (isTerminated()) {
			return false;
		}
		if (m_ContentListener != null) {
			m_ContentListener.addCommand(null, cmd);
		}
		if (cmd instanceof JRCSetLayoutCmd) {
			JRCSetLayoutCmd command = (JRCSetLayoutCmd) cmd;
			// A language switch that brings a layout processes the commands collected so far under
			// the old layout, then switches, and returns without storing the command.
			if (command.isLanguageSwitch()) {
				if (command.getLayout() != null) {
					m_Document.processCommandList();
					m_Document.setLayout(command.getLayout());
					return true;
				}
			} else {
				m_Document.setLayout(command.getLayout());
				if (isTerminated()) {
					return false;
				}
				m_StatusBar.setCaption(0, m_DialogTexts[1]);
			}
		} else if (cmd instanceof JRCEndReportCmd) {
			if (m_ContentListener != null) {
				// The content is taken before endReport runs. The Runnable is invoked directly, so
				// the listener finishes on the reader thread before the preview ends.
				final byte[] dataFinal = m_ContentListener.getContent(m_Document);
				final JLbsReportRunParams runParams = m_Document.getRunParams();
				new Runnable() {
					public void run() {
						m_ContentListener.endReport(dataFinal, runParams);
					}
				}.run();
			}
			endReport();
			return false;
		} else if (cmd instanceof JRCExceptionCmd) {
			JRCExceptionCmd command = (JRCExceptionCmd) cmd;
			// This message marks a report that may not be printed. The run ends without an error
			// dialog and returns true, and the command is not stored.
			if (command.getMessage() != null && command.getMessage().equals("!_CANT_PRINT_!")) {
				m_Document.setCanPrint(false);
				m_CanPrint = false;
				endReport();
				return true;
			} else{
				m_Document.setCanPrint(true);
				m_CanPrint = true;
			}
			endReport();
			if (m_ContentListener != null) {
				m_ContentListener.abortReport(m_Document.getRunParams());
			}
			m_StatusBar.setCaption(0, m_DialogTexts[2]);
			ILbsOptionPane.warnError(null, m_MessageTexts[2] + "\n" + command.getMessage());
			return false;
		} else if (cmd instanceof JRCPrintMessageCmd) {
			{
				// The message console is built on the first message only.
				if (m_MessageList == null)
					prepareMessageList();
				JRCPrintMessageCmd command = (JRCPrintMessageCmd) cmd;
				if (m_MessageList != null) {
					String message = command.getMessage();
					if (message != null) {
						// Each line of a multi-line message becomes its own console item with the
						// icon chosen for the message level.
						String[] lines = StringUtil.split(message, "\n");
						int bitmapIdx = getMsgBitmapIndex(command.getMsgLevel());
						for (int i = 0; i < lines.length; i++)
							m_MessageList.addItem(lines[i], bitmapIdx);
					}
				}
			}
		}
		m_Document.addCommand(cmd, false);
		return true;
	}

	/**
	 * Maps message level 1 to icon 3, 2 to 1 and 4 to 4; any other level gets icon 0.
	 */
	private int getMsgBitmapIndex(int type) {
		switch (type) {
			case 1:
				return 3;
			case 2:
				return 1;
			case 4:
				return 4;
		}
		return 0;
	}

	/**
	 * Resets the per-run flags before starting. The last error must be forced to 0 because
	 * setLastError otherwise only lets it grow.
	 */
	private void startReportRun() {
		setTerminated(false);
		setConfirmed(false);
		setReportFinished(false);
		setLastError(0, true);
		m_Thread = new JLbsClientThread(this);
		// Daemon, so an unfinished read does not keep the JVM alive; the thread priority comes
		// from the run params when they exist.
		m_Thread.setDaemon(true);
		if (m_RunParams != null) {
			m_RunParams.updatePriority(m_Thread);
		}
		m_Thread.start();
		reportRunStarted();
	}

	/**
	 * Print, save, open and search stay disabled while commands arrive, and the stop icon and
	 * caption replace any re-run state from a previous run.
	 */
	private void reportRunStarted() {
		m_PrintButton.setEnabled(false);
		m_SaveButton.setEnabled(false);
		m_OpenButton.setEnabled(false);
		m_SearchButton.setEnabled(false);
		m_StopButton.setIcon(m_StopImage);
		if(m_StopButton instanceof JLbsImageButton){ 
			((JLbsImageButton)m_StopButton).setHighlightIcon(getImageIcon(null, STOP_HL_PNG));
			m_StopButton.setToolTipText(m_DialogTexts[6]);
		}else
			UIHelperUtil.setCaption(m_StopButton, m_DialogTexts[6]);
	}
	
	/**
	 * With print filters only the status bar shows the no-records text. Otherwise the preview is
	 * hidden and the scroll pane is swapped for a large centered label, padded by four empty
	 * 150x100 labels.
	 */
	private void setMessageToContentPane() {
		if (m_ContentPanel != null && m_ScrollPane != null) {
			if (m_RunParams.isPrintFilters()) {
				m_StatusBar.setCaption(0, m_MessageTexts[7]);
			} else {
				m_Preview.setVisible(false);
				m_NoListingPanel = new JPanel();
				m_Label = new JLabel();
				m_Label.setHorizontalAlignment(SwingConstants.CENTER);
				m_Label.setText(m_MessageTexts[7]);
				m_Label.setFont(new Font("Arial", 0, 30));
				m_NoListingPanel.setLayout(new BorderLayout());
				m_NoListingPanel.add(createLabel(), BorderLayout.NORTH);
				m_NoListingPanel.add(createLabel(), BorderLayout.EAST);
				m_NoListingPanel.add(m_Label, BorderLayout.CENTER);
				m_NoListingPanel.add(createLabel(), BorderLayout.SOUTH);
				m_NoListingPanel.add(createLabel(), BorderLayout.WEST);
				m_ContentPanel.remove(m_ScrollPane);
				m_ContentPanel.add(m_NoListingPanel);
			}
			m_ContentPanel.revalidate();
			m_ContentPanel.invalidate();
		}
	}

	/**
	 * Reverses setMessageToContentPane; nothing happens if the no-records panel was never built.
	 */
	private void undoContentPane() {
		if (m_ContentPanel != null && m_NoListingPanel != null && m_ScrollPane != null) {
			m_ContentPanel.remove(m_NoListingPanel);
			m_ContentPanel.add(m_ScrollPane);
			m_ContentPanel.revalidate();
			m_ContentPanel.invalidate();
		}
	}

	private JLabel createLabel() {
		JLabel emptyLabel = new JLabel();
		emptyLabel.setPreferredSize(new Dimension(150, 100));
		return emptyLabel;
	}

	/**
	 * When printing was refused, CANT_PRNT_ERRMSG_TYP picks between a status message, the
	 * no-records panel or the usual success text. A successful run shows the success text, and a
	 * stopped run leaves the caption to the caller.
	 */
	private void reportRunEnded(boolean success) {
		if (!m_CanPrint) {
			switch (JLbsReportConstants.CANT_PRNT_ERRMSG_TYP) {
				case PRNT_TO_STATUSBAR:
					m_StatusBar.setCaption(0, m_DialogTexts[11]);
					break;
				case PRNT_TO_PREVIEWPANE:
					setMessageToContentPane();
					if (!m_RunParams.isPrintFilters()) {
						m_StatusBar.setCaption(0, "");
					}
					break;
				default:
					m_StatusBar.setCaption(0, m_DialogTexts[3]);
					break;
			}
		} else if (success) {
			m_StatusBar.setCaption(0, m_DialogTexts[3]);
		}
		if (m_StopButton != null && m_RefreshImage != null) {
			// Readers that allow a second read turn the stop button into a re-run button;
			// otherwise it is disabled. The cast is valid in desktop mode because createButton
			// gives image buttons there.
			if (m_Reader != null && m_Reader.isReReadEnabled()) {
				m_StopButton.setIcon(m_RefreshImage);
				if(JLbsConstants.DESKTOP_MODE){
					m_StopButton.setToolTipText(m_DialogTexts[7]);
					((JLbsImageButton)m_StopButton).setHighlightIcon(m_RefreshHighlightImage);
				} else
					UIHelperUtil.setCaption(m_StopButton, m_DialogTexts[7]);
			} else {
				m_StopButton.setEnabled(false);
			}
		}
		// The toolbar comes back only for printable reports; the flag is then reset so the next
		// run starts printable.
		if (m_CanPrint) {
			m_PrintButton.setEnabled(true);
			m_SaveButton.setEnabled(true);
			m_SearchButton.setEnabled(true);
			m_OpenButton.setEnabled(true);
			m_Preview.setVisible(true);
		}
		m_CanPrint = true;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Runs on the reader thread. A read that fails warns the user and disposes the whole
		// window.
		if (m_Reader != null && !m_Reader.readReport(this)) {
			ILbsOptionPane.warnError(m_Form, m_MessageTexts[2]);
			dispose();
		}
	}

	/**
	 * Closing a frame or dialog marks the run terminated, which may ask the user to confirm.
	 */
	class DlgWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			setTerminated(true);
		}
	}

	public boolean isTerminated() {
		synchronized (this) {
			return m_Terminated;
		}
	}

	private boolean isConfirmed() {
		synchronized (this) {
			return m_Confirmed;
		}
	}

	private boolean isReportFinished() {
		synchronized (this) {
			return m_ReportFinished;
		}
	}

	private void setConfirmed(boolean bConfirmed) {
		synchronized (this) {
			m_Confirmed = bConfirmed;
		}
	}

	/**
	 * Specifies that the current report is finished running or not
	 * 
	 * @param bFinished true to mark the report as a finished, false otherwise
	 */
	public void setReportFinished(boolean bFinished) {
		synchronized (this) {
			m_ReportFinished = bFinished;
		}
	}

	private void setLastError(int lastError) {
		setLastError(lastError, false);
	}

	/**
	 * Keeps the highest error code unless force is true. Example: with 2 stored, setLastError(1)
	 * keeps 2, and setLastError(1, true) stores 1.
	 */
	private void setLastError(int lastError, boolean force) {
		synchronized (this) {
			if (m_LastError < lastError || force)
				m_LastError = lastError;
		}
	}

	/**
	 * Questions are asked outside the lock and at most once until startReportRun clears the
	 * confirmed flag. A finished report asks whether to save, giving ARCHIEVE_REPORT or
	 * ABORT_AND_TERMINATE. A running report asks whether to end the server task, giving
	 * ABORT_AND_TERMINATE or ABORT_AND_CONTINUE.
	 */
	public void setTerminated(boolean b) {
		if (b) {
			if (m_ExecutionType == 0) {
				setLastError(ABORT_AND_TERMINATE);
			} else {
				if (!isConfirmed()) {
					String msg = (isReportFinished()) ? m_MessageTexts[5] : m_MessageTexts[6];
					if (isReportFinished())
						if (ILbsOptionPane.confirm(null, msg))
							setLastError(ARCHIEVE_REPORT);
						else
							setLastError(ABORT_AND_TERMINATE);
					else
						if (ILbsOptionPane.confirm(null, msg))
							setLastError(ABORT_AND_TERMINATE);
						else
							setLastError(ABORT_AND_CONTINUE);
					setConfirmed(true);
				}
			}
		}
		synchronized (this) {
			m_Terminated = b;
		}
	}

	/**
	 * Shows 1-based page numbers and the count. Example: indexes {2,3} and a count of 10 give
	 * "(3,4) of 10" with 3 in the page edit, {0} gives "1 of 10", and null gives just "10" with 1
	 * in the edit.
	 */
	public void pageViewStatusChanged(JLbsReportPreviewControl sender, int[] pageIndexes, int pageCount) {
		int firstPage = 1;
		StringBuilder buffer = new StringBuilder();
		if (pageIndexes != null && pageIndexes.length > 0) {
			if (pageIndexes.length != 1) {
				buffer.append("(");
				buffer.append(pageIndexes[0] + 1);
				for (int i = 1; i < pageIndexes.length; i++) {
					buffer.append(',');
					buffer.append(pageIndexes[i] + 1);
				}
				buffer.append(")");
			} else {
				buffer.append(pageIndexes[0] + 1);
			}
			buffer.append(m_DialogTexts[4]);
			firstPage = pageIndexes[0] + 1;
		}
		buffer.append(pageCount);
		m_StatusBar.setCaption(2, buffer.toString());
		
		m_GotoPageEdit.setNumber(firstPage);
	}

	/**
	 * The factor is a fraction; 1.5 becomes "150" and the first "%s" of the template is replaced
	 * by it.
	 */
	public void pageZoomFactorChanged(JLbsReportPreviewControl sender, double zoomFactor) {
		String s = Integer.toString((int) (100 * zoomFactor));
		m_StatusBar.setCaption(1, m_DialogTexts[5].replaceFirst("%s", s));
	}

	/**
	 * @see com.eltevan.controls.toolbar.ILbsToolbarActionListener#actionPerformed(JLbsToolbar, java.awt.event.ActionEvent, int)
	 */
	public void actionPerformed(JLbsToolbar toolbar, ActionEvent e, int tag) {
		switch (tag) {
			case TB_STOP:
				stopButtonPressed();
				break;
			case TB_FIRST:
				if (m_Preview != null)
					m_Preview.gotoPage(0, true);
				break;
			case TB_PREV:
				if (m_Preview != null)
					m_Preview.gotoPrevPage(false);
				break;
			case TB_NEXT:
				if (m_Preview != null)
					m_Preview.gotoNextPage(false);
				break;
			case TB_LAST:
				if (m_Preview != null)
					m_Preview.gotoPage(m_Preview.getPageCount() - 1, true);
				break;
			case TB_ZOOM:
				adjustZoomLevel();
				break;
			case TB_EDIT:
				toggleEditMode();
				break;
			case TB_SEARCH:
				searchCaption();
				break;
			case TB_SAVE:
				saveReportFile();
				break;
			case TB_PRINT:
				printDocument();
				break;
			case TB_EXIT:
				// Hidden before dispose so the window disappears even if dispose stops to ask a
				// confirmation question.
				if (m_Form instanceof Window)
					((Window) m_Form).hide();
				else if (m_Form instanceof JLbsInternalFrame)
					((JLbsInternalFrame) m_Form).hide();
				dispose();
				break;
			case TB_OPEN:
				openReportFile();
				break;
			default:
				break;
		}
	}

	/**
	 * Decompresses the chosen file into a temporary file that is deleted on exit and opens it in a
	 * new non-modal preview that shares this context. The file reader also serves as the report
	 * data, hence the cast.
	 */
	private void openReportFile() {
		try {
			JFileChooser fc = new JLbsFileChooser(false);
			fc.setFileFilter(new JLbsReportDataFileFilter());
			if (fc.showOpenDialog(m_Form) != JFileChooser.APPROVE_OPTION)
				return;
			File repFile = fc.getSelectedFile();
			if (repFile == null)
				return;
			IReportReader reader = null;
			JLbsReportData repData = null;
			InputStream is = null;
			try {
				if (repFile.exists() && repFile.canRead()) {
					is = new FileInputStream(repFile);
					StdCompressor comp = new StdCompressor(-1162151169);
					File uncompressed = comp.uncompressToTemp(
						new ProgressMonitorInputStream(null, "Uncompressing " + repFile.getName(), is)
					);
					uncompressed.deleteOnExit();
					reader = new JLbsJRDFileReader(new FileInputStream(uncompressed));
					repData = (JLbsReportData) reader;
				}
			} catch (Exception e) {
				// A failed read leaves reader null, so after the message no window opens.
				JOptionPane.showMessageDialog(null, e.getMessage());
			} finally {
				try {
					if (is != null) 
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null && repData != null) {
				JLbsReportExecParams execParams = new JLbsReportExecParams();
				execParams.setRepName(repData.ReportName);
				JLbsReportRunParams runParams = new JLbsReportRunParams();
				runParams.setOutputOptions(repData.OutputOptions);
				runParams.setDebugOptions(repData.DebugOptions);
				JLbsBasicReportRunParams basicRunParams = repData.getBasicRunParams();
				// Settings stored in the file are copied onto the new run params when present.
				if(basicRunParams != null)
					basicRunParams.assign(runParams);

				JLbsReportPreviewDlg dlg = new JLbsReportPreviewDlg(runParams, execParams, false);
				dlg.setContext(m_Context);
				dlg.show(reader);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.err.println(e);
		}
	}

	private void searchCaption() {
		m_SearchPanel.setVisible(true);
	}

	private void toggleEditMode() {
		m_Preview.toggleEditMode();
	}

	/**
	 * Proposes the report name plus the last used type, defaulting to xlsx, in the last directory
	 * or the documents directory. Example: "Sales" becomes "Sales." and then "Sales.xlsx", while
	 * "Sales." keeps its single dot.
	 */
	private void saveReportFile() {
		if (m_Document == null) {
			ILbsOptionPane.warn(m_Form, m_MessageTexts[3]);
			return;
		}
		JLbsReportConstants.loadReportProperties(m_Context);
		String currFileType = JLbsReportConstants.getReportPropertyValue("CUSTOM_REPORT_LAST_FILE_TYPE");
		String currDirPath = JLbsReportConstants.getReportPropertyValue("CUSTOM_REPORT_LAST_DIR");
		String fileName = m_ExecParams != null && m_ExecParams.getRepName() != null ? m_ExecParams.getRepName() : "AcmeReport";
		// Make sure the name ends with a dot before the extension is appended
		if (fileName.lastIndexOf('.') != fileName.length() - 1)
			fileName += ".";
		if (currFileType == null || (!currFileType.equals("jrd") && !currFileType.equals("pdf")))
			currFileType = "xlsx";
		fileName += currFileType;
		if (currDirPath == null)
			fileName = JLbsFileUtil.getDocumentDirectory() + fileName;
		else
			fileName = currDirPath + File.separator + fileName;
		final JFileChooser fc = new JLbsFileChooser(true);
		fc.setAcceptAllFileFilterUsed(false);
		if (currFileType.equals("jrd")) {
			fc.setFileFilter(new JLbsReportDataFileFilter());
			fc.addChoosableFileFilter(new JLbsPDFFileFilter());
			fc.addChoosableFileFilter(new JLbsExcelFileFilter());
		} else if (currFileType.equals("pdf")) {
			fc.addChoosableFileFilter(new JLbsReportDataFileFilter());
			fc.setFileFilter(new JLbsPDFFileFilter());
			fc.addChoosableFileFilter(new JLbsExcelFileFilter());
		} else if (currFileType.equals("xlsx")) {
			fc.addChoosableFileFilter(new JLbsReportDataFileFilter());
			fc.addChoosableFileFilter(new JLbsPDFFileFilter());
			fc.setFileFilter(new JLbsExcelFileFilter());
		}
		final File sFile = new File(fileName);
		fc.setSelectedFile(sFile);
		fc.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
	
			// Switching the filter keeps the base name and replaces the extension; "Sales.pdf"
			// becomes "Sales.xlsx" when the Excel filter is chosen.
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("fileFilterChanged")) {
					File selectedFile = fc.getSelectedFile();
					if(selectedFile == null)
						selectedFile = sFile;
					String path = selectedFile.getName();
					path = path.substring(0, path.lastIndexOf("."));
					if (evt.getNewValue() instanceof JLbsExcelFileFilter) {
						fc.setSelectedFile(new File(path + "." + "xlsx"));
					} else if (evt.getNewValue() instanceof JLbsPDFFileFilter) {
						fc.setSelectedFile(new File(path + "." + "pdf"));
					} else if (evt.getNewValue() instanceof JLbsReportDataFileFilter) {
						fc.setSelectedFile(new File(path + "." + "jrd"));
					}
				}
			}
			
		});
		if (fc.showSaveDialog(m_Form) != JFileChooser.APPROVE_OPTION)
			return;
		File targetFile = fc.getSelectedFile();
		if (targetFile == null)
			return;
		// The directory is remembered even if the export fails. Properties are saved after a
		// failed export too, but not when no known filter was chosen.
		JLbsReportConstants.setReportPropertyValue("CUSTOM_REPORT_LAST_DIR", targetFile.getParent());
		try {
			int fileType = -1;
			FileFilter fileFilter = fc.getFileFilter();
			if (fileFilter instanceof JLbsExcelFileFilter) {
				// These codes are the cases internalSaveFile switches on: 6 XLSX, 4 PDF, and 2
				// falls to the serialized report data default.
				fileType = 6;
				JLbsReportConstants.setReportPropertyValue("CUSTOM_REPORT_LAST_FILE_TYPE", "xlsx");
			} else if (fileFilter instanceof JLbsReportDataFileFilter) {
				fileType = 2;
				JLbsReportConstants.setReportPropertyValue("CUSTOM_REPORT_LAST_FILE_TYPE", "jrd");
			} else if (fileFilter instanceof JLbsPDFFileFilter) {
				fileType = 4;
				JLbsReportConstants.setReportPropertyValue("CUSTOM_REPORT_LAST_FILE_TYPE", "pdf");
			}
			if (fileType == -1)
				return;
			internalSaveFile(targetFile, fileType);
		} catch (Exception e) {
			ILbsOptionPane.warn(m_Form, m_MessageTexts[4] + "\n" + e.getMessage());
		}
		JLbsReportConstants.saveReportProperties(m_Context);
	}

	/**
	 * Replays the document's command buffer into a file printer for PDF and XLSX, or serializes
	 * the document for report data. The caller's report type is restored in finally even when
	 * writing fails.
	 */
	private void internalSaveFile(File targetFile, int fileType) throws Exception {
		ensureParameters();
		int reportType = m_RunParams.getReportType();
		try {
			JLbsReportFilePrinter printer = null;
			JLbsRCBuffer buffer = m_Document.getCommandBuffer();
			switch (fileType) {
				case 4:
					if (m_Context != null) {
						// Loaded through the context before the PDF printer is created; skipped
						// when no context is set.
						m_Context.loadJAR("itext.jar", false, true);
						m_Context.loadJAR("bcprov-jdk16.jar", false, true);
					}
					m_RunParams.setReportType(0);
					m_RunParams.setOutputType(4);
					printer = new JLbsPDFPrinter(
							JLbsReportHelper.getRunDirection(m_RunParams));
					printer.setFileName(JLbsFileUtil.changeExtension(targetFile.getAbsolutePath(),
							".pdf"));
					printer.setParams(m_RunParams, m_ExecParams);
					buffer.write2Printer(printer);
					printer.saveReport2File();
					break;
				case 6:
				case 10:
					m_RunParams.setReportType(3);
					m_RunParams.setOutputType(6);
					printer = new JLbsReportXLSPrinter();
					printer.setFileName(JLbsFileUtil.changeExtension(targetFile.getAbsolutePath(),
							".xlsx"));
					printer.setParams(m_RunParams, m_ExecParams);
					buffer.write2Printer(printer);
					printer.saveReport2File();
					break;
				default:
					// The extension is forced to .jrd, and the name falls back to the report name
					// when the document has no description.
					targetFile = new File(JLbsFileUtil.changeExtension(targetFile.getAbsolutePath(), ".jrd"));
					JLbsReportData repData = new JLbsReportData();
					repData.ReportName = m_Document.getDescription();
					if (JLbsStringUtil.isEmpty(repData.ReportName) && m_ExecParams != null)
						repData.ReportName = m_ExecParams.getRepName();
					repData.Margins = m_Document.getPageMargins();
					repData.PageWidth = m_Document.getPageWidth();
					repData.PageHeight = m_Document.getPageHeight();
					repData.PageOrientation = m_Document.getPageOrientation();
					repData.OutputOptions = m_Document.getOutputOptions();
					repData.DebugOptions = m_Document.getDebugOptions();
					repData.OutputFile = targetFile;
					repData.serialize2File(m_Document);
					break;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			m_RunParams.setReportType(reportType);
		}
	}
	
	/**
	 * Lets saving work for previews built without parameters, such as the no-argument constructor.
	 */
	private void ensureParameters() {
		if (m_RunParams == null)
			m_RunParams = new JLbsReportRunParams();
		if (m_ExecParams == null)
			m_ExecParams = new JLbsReportExecParams();
	}
	
	/**
	 * Printing is allowed only once the run is terminated, whether finished or stopped; it runs on
	 * its own thread so the window stays responsive.
	 */
	private void printDocument() {
		if (m_Document != null && isTerminated()) {
			Thread thread = new JLbsClientThread(new PrintDocumentJob());
			thread.start();
		} else {
			ILbsOptionPane.warn(m_Form, m_MessageTexts[0]);
		}
	}
	
	/**
	 * This object receives the popup item events, which actionPerformed(ActionEvent) turns into
	 * zoom changes.
	 */
	private void adjustZoomLevel() {
		JLbsPopupMenu menu = new JLbsPopupMenu();
		menu.setActionListener(this);
		menu.addItems(new JLbsStringList(m_ZoomTexts));
		menu.show(m_ZoomButton, 0, m_ZoomButton.getHeight());
	}
	
	/**
	 * One button does two jobs. After a run, while it shows a refresh icon, it reruns with a fresh
	 * document that keeps the same run params; otherwise it stops the current run and shows the
	 * terminated text.
	 */
	private void stopButtonPressed() {
		if (isTerminated() && m_StopButton != null && (m_StopButton.getIcon() == m_RefreshImage || 
				(m_RefreshHighlightImage != null && m_StopButton.getIcon() == m_RefreshHighlightImage))) {
			if (m_Document == null)
				return;
			m_Document = new JLbsReportDocument(null, m_Document.getRunParams());
			m_Document.setPrintDataCellsOnly(m_PrintDataCellsOnly);
			undoContentPane();
			if (m_Preview != null) {
				m_Preview.setDocument(m_Document);
				m_Preview.revalidate();
				m_Preview.repaintLater();
			}
			m_StatusBar.setCaption(0, m_DialogTexts[0]);
			m_StatusBar.setCaption(2, null);
			startReportRun();
		} else {
			setTerminated(true);
			reportRunEnded(false);
			m_StatusBar.setCaption(0, m_DialogTexts[2]);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Custom zoom starts the dialog at 100, and results below 10 are ignored; any other popup
		// id is applied as the zoom factor.
		if (e.getSource() instanceof JLbsPopupMenuItem) {
			JLbsPopupMenuItem item = (JLbsPopupMenuItem) e.getSource();
			if (item.getId() == 11) {
				JLbsReportZoomFactorDlg dlg = new JLbsReportZoomFactorDlg();
				int newZoomFactor = dlg.editZoomFactor(100);
				if (newZoomFactor >= 10)
					m_Preview.setZoomFactor(newZoomFactor);
			} else {
				m_Preview.setZoomFactor(item.getId());
			}
			return;
		}
		String actCmd = e.getActionCommand();
		// The console header sends this command when its close control is used.
		if (JLbsStringUtil.areEqual(actCmd, "clsMsgPnl"))
			closeMessageList();
	}

	/**
	 * Moves the preview scroll pane into the top of a vertical split with the console below,
	 * placed 80 pixels above the bottom. Resize weight 1 gives any extra height to the preview.
	 */
	private void prepareMessageList() {
		if (m_MessageList == null) {
			m_MessageList = new JLbsListBox();
		}
		m_MessageList.setAutoscrolls(false);
		JPanel msgPanel = new JPanel();
		msgPanel.setLayout(new BorderLayout());
		msgPanel.add(new JLbsGroupHeader(m_DialogTexts[10], "clsMsgPnl", this),
			BorderLayout.NORTH
		);
		JScrollPane scrollPane = new JScrollPane(m_MessageList);
		msgPanel.add(scrollPane, BorderLayout.CENTER);
		m_SplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		m_SplitPane.setOneTouchExpandable(true);
		m_SplitPane.setTopComponent(m_ScrollPane);
		m_SplitPane.setBottomComponent(msgPanel);
		m_SplitPane.setDividerLocation(m_ScrollPane.getHeight() - 80);
		m_SplitPane.setResizeWeight(1.0d);
		m_ContentPanel.add(m_SplitPane, BorderLayout.CENTER);
		validate();
	}

	private void validate() {
		if (m_Form instanceof JLbsFrame) {
			((JLbsFrame) m_Form).validate();
		} else if (m_Form instanceof JLbsDialog) {
			((JLbsDialog) m_Form).validate();
		} else if (m_Form instanceof JLbsInternalFrame) {
			((JLbsInternalFrame) m_Form).validate();
		}
	}
	
	/**
	 * Puts the scroll pane back into the center and drops the split pane. The list box itself is
	 * kept.
	 */
	private void closeMessageList() {
		m_ContentPanel.remove(m_SplitPane);
		m_ContentPanel.add(m_ScrollPane, BorderLayout.CENTER);
		m_SplitPane = null;
		validate();
	}

	/**
	 * ms_Messages take entries 1 and up of the RESID list. From the other list, entry 0 gives the
	 * zoom texts, 1 the tooltips, 2 the messages, 14 the search texts, and entries from 3 on the
	 * dialog texts. Defaults stay wherever a list is missing.
	 */
	public boolean localize() {
		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
		if (list != null)
			for (int i = 0; i < ms_Messages.length; i++)
				ms_Messages[i] = JLbsLocalizer.getStringDef(list, i + 1, ms_Messages[i]);
		list = JLbsLocalizer.getStringList(ms_ResID, true);
		if (list != null) {
			m_ZoomTexts = JLbsLocalizer.getStringByIndexDef(list, 0, m_ZoomTexts);
			JLbsLocalizer.localizeStringArray(list.getValueAt(1), m_ButtonTooltips);
			JLbsLocalizer.localizeStringArray(list.getValueAt(2), m_MessageTexts);
			JLbsLocalizer.localizeStringArray(list.getValueAt(14), m_SearchTexts);
			JLbsLocalizer.localizeStringArray(list, 3, m_DialogTexts);
		}
		return true;
	}

	public boolean isPrintDataCellsOnly() {
		return m_PrintDataCellsOnly;
	}

	public void setPrintDataCellsOnly(boolean b) {
		m_PrintDataCellsOnly = b;
	}

	/**
	 * Page numbers are typed 1-based, so typing 5 goes to index 4. Text that cannot be parsed is
	 * ignored.
	 */
	class GotoPageAction extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER){
				try {
					Number value = m_GotoPageEdit.getNumber();
					int page = value.intValue();
					m_Preview.gotoPage(page - 1, true);
				} catch (ParseException e1) {
					//NOOP
				}
			}
			super.keyPressed(e);
		}
	}

	/**
	 * Search bar shown above the status bar. Earlier search terms are preloaded into the combo,
	 * with later ones inserted above earlier ones.
	 */
	class SearchPanel extends JPanel {
		private static final String CLOSE_PNG = "close.png";

		private static final long serialVersionUID = 1L;

		private final JComboBox m_SearchCombo;
		private final JCheckBox m_CaseSensitiveCheck;
		private final JCheckBox m_WholeWordCheck;
		private final JCheckBox m_WrapCheck;

		public SearchPanel() {
			super();
			setLayout(new GridBagLayout());
			JPanel inputPanel = new JPanel();
			inputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			m_SearchCombo = new JComboBox();
			m_SearchCombo.setEditable(true);
			m_SearchCombo.setEditor(new BasicComboBoxEditor());
			for (int i = 0; i < m_SearchedVals.size(); i++)
				m_SearchCombo.insertItemAt(m_SearchedVals.get(i), 0);
			JLabel searchLabel = new JLabel(m_SearchTexts[0]);
			inputPanel.add(searchLabel);
			inputPanel.add(m_SearchCombo);
			JPanel optionPanel = new JPanel();
			optionPanel.setLayout(new GridLayout(2, 0, 5, 5));
			m_CaseSensitiveCheck = new JCheckBox(m_SearchTexts[2]);
			m_WholeWordCheck = new JCheckBox(m_SearchTexts[3]);
			m_WrapCheck = new JCheckBox(m_SearchTexts[1]);
			optionPanel.add(m_CaseSensitiveCheck);
			optionPanel.add(m_WholeWordCheck);
			optionPanel.add(m_WrapCheck);
			inputPanel.add(optionPanel);
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
			JButton previousButton = new JButton("< " + m_SearchTexts[4]);
			JButton nextButton = new JButton(m_SearchTexts[5] + " >");
			buttonPanel.add(previousButton);
			buttonPanel.add(nextButton);
			inputPanel.add(buttonPanel);
			previousButton.addActionListener(new SearchAction(false));
			nextButton.addActionListener(new SearchAction(true));
			JLbsImageButton closeButton = new JLbsImageButton();
			closeButton.setToolTipText(m_SearchTexts[6]);
			closeButton.setIcon(getImageIcon(CLOSE_PNG, EXIT_PNG));
			if(closeButton instanceof JLbsImageButton)
				closeButton.setHighlightIcon(getImageIcon(null, EXIT_HL_PNG));
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					m_Preview.clearSelection();
				}
			});
			GridBagConstraints cons = new GridBagConstraints();
			cons.anchor = GridBagConstraints.WEST;
			cons.weightx = 1;
			cons.fill = GridBagConstraints.HORIZONTAL;
			add(inputPanel, cons);
			cons.gridx = 1;
			cons.weightx = 0;
			cons.fill = GridBagConstraints.NONE;
			cons.anchor = GridBagConstraints.NORTHEAST;
			add(closeButton, cons);
			setBorder(new EmptyBorder(5, 5, 5, 5));
			setSize(300, 200);
		}

		public void obtainFocus() {
			m_SearchCombo.requestFocusInWindow();
		}
		
		class SearchAction implements ActionListener {
			private final boolean m_Forward;

			public SearchAction(boolean forward) {
				super();
				this.m_Forward = forward;
			}
			/**
			 * Empty text does nothing, and new terms join the shared history. Case, whole word and
			 * wrap set options 1, 2 and 4. The search runs on a worker thread while a modal cancel
			 * dialog blocks here until the search completes or is cancelled.
			 */
			public void actionPerformed(ActionEvent e) {
				final String searchText = (String) m_SearchCombo.getSelectedItem();
				if (StringUtil.isEmpty(searchText)) {
					return;
				}
				if (!m_SearchedVals.contains(searchText)) {
					m_SearchedVals.add(searchText);
					m_SearchCombo.insertItemAt(searchText, 0);
				}
				int options = 0;
				if (m_CaseSensitiveCheck.isSelected())
					options = SetUtil.setOption(options, 1);
				if (m_WholeWordCheck.isSelected())
					options = SetUtil.setOption(options, 2);
				if (m_WrapCheck.isSelected())
					options = SetUtil.setOption(options, 4);
				
				final CancelDialog cancelDialog = new CancelDialog();
				final int searchOpts = options;
				
				Thread searchThread = new Thread() {
					public void run() {
						try {
							boolean success = m_Preview.searchByCaption(searchText, m_Forward, searchOpts);
							cancelDialog.setSearchComplete();
							if (!success) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										JOptionPane.showMessageDialog(null, m_SearchTexts[7], m_SearchTexts[0],
												JOptionPane.INFORMATION_MESSAGE);
									}
								});
							}
						} catch (SearchCancelledException e) {
							cancelDialog.setSearchComplete();
						}
					}
				};
				searchThread.start();
				// The dialog is skipped when a fast search has already finished; otherwise show()
				// blocks until setSearchComplete disposes it.
				if (!cancelDialog.isSearchComplete()) {
					cancelDialog.show();
				}
			}
		}
		
		/**
		 * Both the Stop button and closing the dialog set the preview's cancel flag; the search
		 * then ends through SearchCancelledException.
		 */
		class CancelDialog extends JDialog {
			private static final long serialVersionUID = 1L;

			private boolean m_SearchComplete;

			public CancelDialog() {
				super();
				JPanel contentPane = new JPanel();
				contentPane.setLayout(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.FIRST_LINE_START;
				cons.weightx = 1.0;
				cons.fill = GridBagConstraints.HORIZONTAL;
				cons.insets = new Insets(5, 5, 0, 5);
				JLabel lbl = new JLabel(m_SearchTexts[8]);
				contentPane.add(lbl, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.anchor = GridBagConstraints.FIRST_LINE_START;
				cons.weightx = 1.0;
				cons.fill = GridBagConstraints.HORIZONTAL;
				cons.insets = new Insets(5, 5, 0, 5);
				JProgressBar bar = new JProgressBar();
				bar.setIndeterminate(true);
				contentPane.add(bar, cons);
				cons.gridx = 0;
				cons.gridy = 2;
				cons.anchor = GridBagConstraints.CENTER;
				cons.weightx = 0;
				cons.fill = GridBagConstraints.NONE;
				cons.insets = new Insets(5, 5, 5, 5);
				JLbsButton stopButton = new JLbsButton();
				stopButton.setText(m_SearchTexts[9]);
				stopButton.setToolTipText(m_SearchTexts[9]);
				stopButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						m_Preview.m_SearchCancelled = true;
					}
				});
				contentPane.add(stopButton, cons);
				setContentPane(contentPane);
				setModal(true);
				setTitle(m_SearchTexts[0]);
				setSize(350, 100);
				Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Centered on the screen; on a 1920x1080 screen the 350x100 dialog lands at 785,
				// 490.
				int x = (scrSize.width - getWidth()) / 2;
				int y = (scrSize.height - getHeight()) / 2;
				setLocation(x, y);
				addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						m_Preview.m_SearchCancelled = true;
					}
				});
			}

			public boolean isSearchComplete() {
				return m_SearchComplete;
			}

			/**
			 * Disposing the dialog releases the modal show() waiting in SearchAction.
			 */
			public void setSearchComplete() {
				this.m_SearchComplete = true;
				dispose();
			}
		}
	}

	class PrintDocumentJob implements Runnable {

		public PrintDocumentJob() {
		}

		/**
		 * With server-side printing, the command list goes to the reporting services using the
		 * client context from the context params, and nothing is sent if that context is missing.
		 * Otherwise the local printer reads the command buffer as a list, or the document buffer
		 * itself when no list is available.
		 */
		public void run() {
			try {
				JLbsReportPrinter printer = new JLbsReportPrinter();
				if (m_RunParams != null)
					m_RunParams.setReportID(getReportId());
				if(m_RunParams != null && m_RunParams.isServerSidePrint()) {
					JLbsRunContextParameters contextParams  = m_ExecParams.getCtxParams();
					if(contextParams != null && contextParams.ClientContext != null 
								&& contextParams.ClientContext instanceof IClientContext) {
						IClientContext  context = (IClientContext) contextParams.ClientContext;
						try {
								ClientReportingServices.printReportExtended(context, m_Document.getCommandList(), m_RunParams, m_ExecParams.getRepName(), false, true, false);
						} catch (Exception e) {
								e.printStackTrace();
						}
					}
				} else {
					ArrayList commandList = m_Document.getCommandBuffer().toArrayList();
					if (commandList != null) {
						printer.printReport(new JLbsReportCommandReader(m_Document.getCommandBuffer().toArrayList()), m_RunParams, m_ExecParams, true);				
					} else {
						printer.printReportFromBuffer(m_Document, m_RunParams, m_ExecParams, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (JLbsConstants.DEBUG)
					System.out.println("PrintReport ex: " + e);
				ILbsOptionPane.warnError(null, e.toString());
			}
		}
	}

	/**
	 * @return the contentListener
	 */
	public ILbsReportPrinterContentListener getContentListener() {
		return m_ContentListener;
	}

	/**
	 * @param contentListener the contentListener to set
	 */
	
	public void setContentListener(ILbsReportPrinterContentListener contentListener) {
		this.m_ContentListener = contentListener;
	}

	public int getLastError() {
		synchronized (this) {
			return m_LastError;
		}
	}

	/**
	 * 0 means terminating never asks the user; other values enable the questions in setTerminated.
	 */
	public void setExecutionType(int execType) {
		this.m_ExecutionType = execType;
	}

	public IClientContext getContext() {
		return m_Context;
	}

	public void setContext(IClientContext context) {
		this.m_Context = context;
	}

	/**
	 * false marks the run as already confirmed, so setTerminated never asks.
	 */
	public void setCanConfirm(boolean canConfirm) {
		if (!canConfirm)
			setConfirmed(true);
	}

	public boolean isDemandPooling() {
		return true;
	}

	public void windowActivated(WindowEvent e) {
		// do nothing
	}

	/**
	 * Called only for the dialog and the frame forms. It raises the error to at least
	 * ABORT_AND_CONTINUE and stops the reader.
	 */
	public void windowClosed(WindowEvent e) {
		setLastError(ABORT_AND_CONTINUE);
		if (m_Reader != null) {
			m_Reader.stop();
		}
	}

	public void windowClosing(WindowEvent e) {
		// do nothing
	}

	public void windowDeactivated(WindowEvent e) {
		// do nothing
	}

	public void windowDeiconified(WindowEvent e) {
		// do nothing
	}

	public void windowIconified(WindowEvent e) {
		// do nothing
	}

	public void windowOpened(WindowEvent e) {
		// do nothing
	}

	public void setTitle(String title) {
		if (m_Form instanceof JDialog)
			((JDialog) m_Form).setTitle(title);
		else if (m_Form instanceof JFrame)
			((JFrame) m_Form).setTitle(title);
		else if (m_Form instanceof JInternalFrame)
			((JInternalFrame) m_Form).setTitle(title);
	}

	/**
	 * With Ctrl held, wheel scrolling is switched off and each event zooms by 5 whatever its notch
	 * count, so 100 becomes 105 or 95. Without Ctrl, scrolling is switched back on.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if(e.isControlDown()) {
			
			m_ScrollPane.setWheelScrollingEnabled(false);
			
			int notches = e.getWheelRotation();
			
			int currentZoom = m_Preview.getZoomFactor();
			
			if (notches > 0) 
					m_Preview.setZoomFactor(currentZoom + 5); 
			else 
					m_Preview.setZoomFactor(currentZoom - 5); 
		} else {
			m_ScrollPane.setWheelScrollingEnabled(true);
		}
	}
}
