/*
 * Lists the stored customizations of one report and runs the server operations on them: open, new,
 * delete, copy, set default, file import and export, and saving from the designer. showListing
 * fills the list from a JLbsCustomReportInfo and shows the form as a dialog or, in desktop mode,
 * inside an internal frame. Each server call goes through a JLbsTransferWaitDlg with a task
 * object: its run stores a result or exception, and its actionPerformed acts on that result.
 * Editing opens a ReportCustomizeWindow under a resource lock on the entry's logical ref. The lock
 * is released when that window closes, and dispose reports the chosen entry to the listener.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.console.LbsConsole;
import com.eltevan.console.LbsLevel;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.groupbox.JLbsGroupBorder;
import com.eltevan.controls.groupbox.JLbsRadioButtonGroup;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.controls.misc.JLbsTransferWaitDlg;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.report.customize.dotmatrix.DotMatrixDesignerSettings;
import com.eltevan.customization.report.customize.dotmatrix.JLbsDotMatrixReportLayout;
import com.eltevan.customization.report.design.JLbsJRFFileDialog;
import com.eltevan.customization.report.design.JLbsReportDesignerWrapper;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.serialization.JLbsXMLDeserializer;
import com.eltevan.customization.serialization.JLbsXMLSerializer;
import com.eltevan.data.factory.FactoryParams;
import com.eltevan.data.objects.BasicBusinessObject;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.reporting.render.rc.JLbsReportRunDlg;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.transport.RemoteMethodResponse;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.LbsAuthCodeHelper;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SignatureException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Listing form for Report Customizations.
 * 
 */
public class JLbsCustomReportListing
			extends JLbsDialog
			implements ActionListener, 
						ListSelectionListener, 
						ILbsReportCustomizerHostListener, 
						ILbsLocalizable {
	private static final long serialVersionUID = 1L;

	/**
	 * Resource list id read by localize and by the name-exception branch of
	 * checkAndSaveCustomization.
	 */
	private static final int RESID = -20011;
	/**
	 * Serves two purposes: it is the m_LRef value for a new layout, which makes
	 * releaseReportDefinition skip the release because it is not above zero. It is also the
	 * Integer result the delete and duplicate tasks store when no lock token could be obtained.
	 */
	public static final int LAYOUT_ALREADY_LOCKED = 0;

	/** Caption for New button */
	public static String ms_NewCaption = "New";
	/** Caption for Open button */
	public static String ms_OpenCaption = "Open";
	/** Caption for Delete button */
	public static String ms_DelCaption = "Delete";
	/** Caption for Copy button */
	public static String ms_CopyCaption = "Copy";
	/** Caption for Close button */
	public static String ms_CloseCaption = "&Close";
	/** Caption for Select button */
	public static String ms_SelectCaption = "&Select";
	/** Caption for Set as default button */
	public static String ms_SetDefaultCap = "Set as Default";
	/** Caption for Set as portal default button */
	public static String ms_SetPortalDefaultCap = "Set as Portal Default";
	/** Caption for Copy operation */
	public static String ms_CopyDefCap = "-Copy";
	/**[0] Name [1] OK [2] Cancel */
	public static String[] ms_CopyRepOpts = {"Name", "OK", "Cancel"};
	/** Layout types : */
	public static String ms_ListTypes = "List~0|Horizontal Tile~1|Sort by Name~2|Sort by Date~3|-|Save To File~201|Load From File~202|Update Report Designs~203|Record Info~204";
	/** [0]New Report [1]Please select a report template. [2]Standard Layout */
	public static String[] ms_NewRepOpts = {"New Report", "Please select a report template.", 
											"Standard Layout", "Empty Layout", "Cancel",
											"Dot Matrix Design",
											"Row Count",
											"Column Count",
											"Chars Per Inch",
											"Enter valid integer value to dot matrix settings",
											"LPI"};
	/**
	 * Title passed to every ReportCustomizeWindow that designReport creates.
	 */
	public static String ms_CustomizeCaption = "LBS Report Customizer";
	/** [0]Unable to save the customization! [1]Loading ... [2]Loading report layout from the server.
	 * [3]Layout load failed! [4]Deleting layout ... [5]Deleting layout from the server!
	 * [6]Layout delete failed! [7]The report '%s' will be deleted. [8]Unable to refresh the customization listing! 
	 * [9]Refreshing the customization listing...
	 * [10]Unable to set the default customization!
	 * [11]Default Customization
	 * [12]Setting the selected report as default...
	 * [13]Invalid Auth Code
	 * [14]Custom report designs will be updated!
	 * [15]preview
	 * [16]The report name can not be empty!
	 * [17]There is no auth code for this operation!*/
	public static String[] ms_Messages = {"Unable to save the customization! ", "Loading ...", 
										  "Loading report layout from the server.",
										  "Layout load failed!",
										  "Deleting layout...", "Deleting layout from the server!",
										  "Layout delete failed!", "The report '%s' will be deleted.",
										  "Unable to refresh the customization listing!",
										  "Refreshing the customization listing...", 
										  "Unable to set the default customization!",
										  "Default Customization",
										  "Setting the selected report as default...",
										  "Invalid Auth Code",
										  "Custom report designs will be updated!",
										  "preview",
										  "The report name can not be empty!",
										  "There is no auth code for this operation!"};
	/**
	 * [0] is the title and [1] the question of the overwrite prompt shown by
	 * checkAndSaveCustomization when the server reports a name clash.
	 */
	public static String[] ms_ExtraMessages = {"Warning", "There is a customization with same name. Do you wish to overwrite?"};
	/**
	 * Shown when a lock on a customization cannot be acquired, by the open, delete and duplicate
	 * flows.
	 */
	public static String ms_DesignInUseMsg = "Report design is in use by another user.";
	/** Renderer for customization list items */
	private static javax.swing.JLabel ms_Renderer;
	/** Regular report icon */
	private static ImageIcon ms_RepIconRegular;
	/** Default report icon */
	private static ImageIcon ms_RepIconDefault;
	
	/**
	 * Sort key read by the comparator in sortEntryList: 1 sorts by name, ignoring case; any other
	 * value sorts by date. The popup menu sets it and then refreshes the list.
	 */
	private int m_SortbyName =1;
	/** Content panel */
	private JPanel	m_ContPanel;
	/** Center panel */
	private JPanel	m_CenterPanel;
	/** Listing list */
	private JList 	m_List; 
	/** Information label */
	private JLabel 	m_InfoLabel;
	/** Button panel */
	private JPanel	m_ButtonPanel;
	/** Left button panel */
	private JPanel 	m_ButtonPanelLeft;
	/** Right button panel */
	private JPanel 	m_ButtonPanelRight;
	/** Selected Customization */
	private JLbsCustomReportListEntry m_Selected;
	/** Last saved report */
	private int m_ReportSavedLRef;
	
	/** Report info for listing */
	private JLbsCustomReportInfo m_ReportInfo;
	/** Report name for the Listing */
	private String m_ReportName;
	/** Report language for listing*/
	private String m_ReportLang;
	/** Report listing listener */
	private ILbsCustomReportListingListener	m_ReportListingListener;
	/** Client communication */
	private IClientContext m_ClientCtx;
	/** Run Context Parameters */
	private JLbsRunContextParameters m_CtxParams;
	
	/** New Button */
	private JButton 	m_BtnNew;
	/** Open Button */
	private JButton 	m_BtnOpen;
	/** Delete Button */
	private JButton 	m_BtnDelete;
	/** Select Button */
	private JButton 	m_BtnSelect;
	/** Copy Button */
	private JButton 	m_BtnCopy;
	
	/** True if called for selection - false if called as regular listing */
	private boolean		m_IsSelect;
	/** True if Modal Dialog */
	private boolean 	m_Modal = false;
	
	/**
	 * When true, checkManageReport disables New, Open, Delete and Copy after every selection
	 * change, so this mode overrides the permission-based enabling.
	 */
	private boolean		m_ManageReports = false;
	/** Hidden filters to filter the report filter list */
	private int[] m_HiddenFilters;
	/** If true, JLbsCustomReportListing is in Preview Mode */
	private boolean		m_Preview = false;
	
	/**
	 * Name typed in the last save dialog. It becomes the default name when a preview save has no
	 * entry.
	 */
	private String m_LastSavedReportName;
	/** Logical Ref of currently edited customization. */
	private int m_LRef = -1;
	/** Resource lock id to cache lock token. */
	private String m_LockId;
	/**
	 * Set only when createContentPane hosts the form on a desktop; a non-null value also makes the
	 * designer window non-modal.
	 */
	private JLbsInternalFrame m_InternalFrame;
	/**
	 * Designer window from the latest designReport call; it is disposed along with the listing
	 * unless m_Preview is set.
	 */
	private ReportCustomizeWindow m_CustomizeWindow;
	
		
	/**
	 * Constructor for JLbsCustomReportListing
	 * @param bSelect True if called for selection - false if called as regular listing
	 * @param selectVisible Boolean, Visibility of Select Button.
	 */
	public JLbsCustomReportListing(boolean bSelect, boolean selectVisible){		
		// Non-modal listing without manage-reports mode, no parent and no client context.
		this(bSelect, selectVisible, false);		
	}

	/**
	 * Constructor for JLbsCustomReportListing
	 * @param bSelect True if called for selection - false if called as regular listing
	 * @param selectVisible Boolean, Visibility of Select Button.
	 * @param modalDialog Modality of the CustomReportListing.
	 */
	public JLbsCustomReportListing(boolean bSelect, boolean selectVisible,boolean modalDialog){		
		// Delegates with manageReports false and no parent window.
		this(bSelect, selectVisible, modalDialog, false, null);		
	}

	/**
	 * Constructor for JLbsCustomReportListing
	 * @param bSelect True if called for selection - false if called as regular listing
	 * @param selectVisible Boolean, Visibility of Select Button.
	 * @param modalDialog Modality of the CustomReportListing.
	 * @param manageReports A boolean value indicates ManageReports permission.
	 * @param parent Window
	 */
	public JLbsCustomReportListing(boolean bSelect, boolean selectVisible, boolean modalDialog, boolean manageReports, Window parent){
		// Delegates with no client context, which the internal-frame path of createContentPane
		// needs.
		this(bSelect, selectVisible, modalDialog, manageReports, parent, null);
	}

	/**
	 * Constructor for JLbsCustomReportListing
	 * @param bSelect True if called for selection - false if called as regular listing
	 * @param selectVisible Boolean, Visibility of Select Button.
	 * @param modalDialog Modality of the CustomReportListing.
	 * @param manageReports A boolean value indicates ManageReports permission.
	 * @param parent Window
	 * @param clientContext IClientContext for Desktop mode.
	 */
	public JLbsCustomReportListing(boolean bSelect, boolean selectVisible, boolean modalDialog, boolean manageReports, Window parent, IClientContext clientContext){
		// Captions are localized first because the buttons created below read the static caption
		// fields.
		super(parent);
		localize();
		setDefaultCloseOperation(JLbsDialog.DISPOSE_ON_CLOSE);
		
		m_ContPanel = new JPanel();
		m_ContPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
		m_ContPanel.setLayout(new BorderLayout());		
		
		// Chooses between the dialog's content pane and an internal frame before the child panels
		// are built. Both hosts receive the same m_ContPanel, so the rest of the constructor does
		// not depend on the choice.
		createContentPane(clientContext, parent);
		
		//Center Panel. Init List and info panel.
		m_CenterPanel = new JPanel();
		m_CenterPanel.setLayout(new BorderLayout());		
		m_List = new JList();
		m_List.setFocusable(true);
		m_List.setBorder(new EmptyBorder(0,0,0,0));
		m_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_List.setLayoutOrientation(JList.VERTICAL);
		// A value of -1 lets the list fit as many rows as the viewport allows, which matters once
		// the popup switches to HORIZONTAL_WRAP.
		m_List.setVisibleRowCount(-1);
		m_List.addListSelectionListener(this);		
		m_List.setCellRenderer(new CustRepListCellRenderer());
		// Handles the right-click popup and double-click selection; the selection listener above
		// handles button state.
		m_List.addMouseListener(new ListLayoutTypeListener());
		//Scroll pane
		JScrollPane scrollPane = new JScrollPane(m_List);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new LineBorder(UIManager.getColor("control").darker(), 1));
        scrollPane.setPreferredSize(new Dimension(300, 220));
        //Info panel
        m_InfoLabel = new JLabel();
        m_InfoLabel.setPreferredSize(new Dimension(46, 46));
        m_InfoLabel.setBorder(new CompoundBorder(new EmptyBorder(2, 0, 0, 0), scrollPane.getBorder()));
        m_InfoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_InfoLabel.setFont(new Font(JLbsConstants.APP_FONT, Font.PLAIN, JLbsConstants.APP_FONT_SIZE));
        //Add to center panel
        m_CenterPanel.add(scrollPane, BorderLayout.CENTER);
        m_CenterPanel.add(m_InfoLabel, BorderLayout.SOUTH);
        m_ContPanel.add(m_CenterPanel, BorderLayout.CENTER );
        
        
        //Button panel
        m_ButtonPanel = new JPanel();
        m_ButtonPanel.setLayout(new BorderLayout());
        //Left buttons       
        m_ButtonPanelLeft = new JPanel();
        m_ButtonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        
        m_BtnNew =createImgButton(ms_NewCaption, "new");
        m_ButtonPanelLeft.add(m_BtnNew);
        m_BtnOpen = createImgButton(ms_OpenCaption, "open");
        m_ButtonPanelLeft.add(m_BtnOpen);
        m_BtnDelete = createImgButton(ms_DelCaption, "delete");
        m_ButtonPanelLeft.add(m_BtnDelete);
        m_BtnCopy = createImgButton(ms_CopyCaption, "copy");
        m_ButtonPanelLeft.add(m_BtnCopy);

        //Right hand buttons
        m_ButtonPanelRight = new JPanel();
        m_ButtonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 4));
        //Select, Close buttons
        m_IsSelect=bSelect;
        m_ManageReports = manageReports;
        // Runs after the four image buttons exist, because it dereferences them without null
        // checks.
        checkManageReport();
        JPanel gridPnl = new JPanel();
        gridPnl.setLayout(new GridLayout(1, 2, 4, 4));	
        // m_BtnSelect stays null when the Select button is hidden, which is why every later use of
        // it is null-checked.
        if(selectVisible)
        	gridPnl.add(m_BtnSelect = createCmdButton(ms_SelectCaption, "select"));
        gridPnl.add(createCmdButton(ms_CloseCaption, "close"));
        m_ButtonPanelRight.add(gridPnl);
        //Add to button panel
        m_ButtonPanel.add(m_ButtonPanelLeft, BorderLayout.CENTER);
        m_ButtonPanel.add(m_ButtonPanelRight, BorderLayout.EAST);
        m_ContPanel.add(m_ButtonPanel, BorderLayout.SOUTH);
        
        // Read in showListing and designReport rather than applied here.
        m_Modal = modalDialog;
		
		pack();
        addEscapeCloseShortcut();
	}

	private void createContentPane(IClientContext clientCtx, Window window) {
		// Uses an internal frame only in desktop mode when the parent run dialog is itself an
		// internal frame. In that case clientCtx must supply the "CLI-DESKTOPMANAGER" variable,
		// since its result is dereferenced.
		if (JLbsConstants.DESKTOP_MODE && (window instanceof JLbsReportRunDlg) && ((JLbsReportRunDlg)window).isInternalFrame()) {
			m_InternalFrame = new JLbsInternalFrame();
			m_InternalFrame.setClosable(true);
			m_InternalFrame.setIconifiable(true);
			m_InternalFrame.setResizable(true);
			m_InternalFrame.addEscapeCloseShortcut();
			ILbsDesktopManager desktopManager = (ILbsDesktopManager) clientCtx.getVariable("CLI-DESKTOPMANAGER");
			desktopManager.getActiveDesktop().add(m_InternalFrame);
			m_InternalFrame.add(m_ContPanel);
			m_InternalFrame.addInternalFrameListener(new InternalFrameListener() {
				
				@Override
				public void internalFrameOpened(InternalFrameEvent e) {
				}
				
				@Override
				public void internalFrameIconified(InternalFrameEvent e) {
				}
				
				@Override
				public void internalFrameDeiconified(InternalFrameEvent e) {
				}
				
				@Override
				public void internalFrameDeactivated(InternalFrameEvent e) {
				}
				
				@Override
				public void internalFrameClosing(InternalFrameEvent e) {
				}
				
				// Closing the frame tells the listener that no listing frame is active and closes
				// the designer, unless the form is in preview mode.
				@Override
				public void internalFrameClosed(InternalFrameEvent e) {
					if (m_ReportListingListener != null) {
						m_ReportListingListener.custReportFrameCreated(null);
					}
					if (!m_Preview && m_CustomizeWindow != null) {
						m_CustomizeWindow.dispose();
					}
				}
				
				@Override
				public void internalFrameActivated(InternalFrameEvent e) {
				}
			});
		} else {
			setContentPane(m_ContPanel);
		}
	}

	@Override
	public String getReportName() {
		return m_ReportName;
	}
        
    /**
     * Disables the left-side buttons in manage-reports mode; otherwise it leaves their state
     * unchanged.
     */
    private void checkManageReport() {
    	if(m_ManageReports) {
    		m_BtnNew.setEnabled(false);
    		m_BtnOpen.setEnabled(false);
    		m_BtnDelete.setEnabled(false);
    		m_BtnCopy.setEnabled(false);
    	}
    	
    }
    
    public JLbsInternalFrame getCustomReportInternalFrame() {
    	return m_InternalFrame;
    }
    
        
    /**
     * Creates a button with specified caption.
     * @param caption Button Caption
     * @return Button
     */
    private JButton createCmdButton(String caption, String cmd){
    	JButton result = new JButton();
    	result.setActionCommand(cmd);
    	UIHelperUtil.setCaption(result, caption);
    	result.addActionListener(this);
    	return result;
    }
    
    
    /**
     * Builds an icon button whose image name depends on desktop mode. For example, cmd "new" gives
     * "btnnew.png", or "btnnewdesktop.png" in desktop mode, while the highlight icon is always
     * "btnnewdesktophl.png".
     */
    private JButton createImgButton(String caption, String cmd) {
    	JLbsImageButton result = new JLbsImageButton();
    	String cmdd = "";
    	if (JLbsConstants.DESKTOP_MODE) {
    		cmdd = "desktop";
    	}
    	result.setIcon(JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "btn" + cmd + cmdd + ".png"));
    	result.setHighlightIcon(JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "btn" + cmd + "desktophl" +".png"));
    	result.setActionCommand(cmd);
    	result.setToolTipText(caption);
    	result.setPreferredSize(new Dimension(24,24));
    	result.addActionListener(this);    		
    	return result;
    }

    /**
     * Start listing.
     * @param title Customization Listing caption
     * @param repName Report name
     * @param repLang Report Language
     * @param info JLbsCustomReportInfo for Report Customization Listing form.
     */
    public void showListing(String title, String repName, String repLang, JLbsCustomReportInfo info, JLbsRunContextParameters ctxParams, IClientContext clientCtx) {
    	// The context and run parameters must be stored first, because setAuthCodes and later
    	// server tasks read them.
    	m_ClientCtx = clientCtx;
    	m_CtxParams = ctxParams;
    	if(m_CtxParams != null) {
    		m_HiddenFilters = m_CtxParams.HiddenFilters;
    	}
    	try {
    		m_Selected = null;
    		m_ReportInfo = info;
    		m_ReportName = repName;
    		m_ReportLang = repLang;
    		if (info != null) {
    			createListItems(info.Customizations);
    		}
    		// Starts with no selection, so every entry button is disabled until the user picks an
    		// entry; setAuthCodes then decides the New button.
    		m_List.setSelectedIndex(-1);
    		setButtonEnabled(false);
    		setAuthCodes();
    	} catch (Exception e) {
    		// A failure while building the list is reported to the listener as a selection of no
    		// entry, with preview false; the form is still shown below.
    		fireReportListener(null);
    	}
    	if (JLbsConstants.DESKTOP_MODE && (m_InternalFrame != null)) {
    		m_InternalFrame.pack();
    		ILbsDesktopManager desktopManager = (ILbsDesktopManager) m_ClientCtx.getVariable("CLI-DESKTOPMANAGER");
    		Dimension sDim = desktopManager.getActiveDesktop().getSize();
			// Centers the frame on the desktop. For a 1200x800 desktop and a 400x300 frame, x =
			// (1200-400)/2 = 400 and y = (800-300)/2 = 250.
			int x = (sDim.width - m_InternalFrame.getWidth()) / 2;
			int y = (sDim.height - m_InternalFrame.getHeight()) / 2;
			m_InternalFrame.setLocation(x, y);
			m_InternalFrame.setTitle(title);
			m_InternalFrame.setVisible(true);
			m_InternalFrame.toFront();
			try {
				m_InternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
				LbsConsole.getLogger(getClass()).error(e, e);
			}
			if (m_ReportListingListener != null) {
				m_ReportListingListener.custReportFrameCreated(m_InternalFrame);
			}
    	} else {
    		setTitle(title);
    		setModal(m_Modal);
    		// In dialog mode, modality is applied just before showing, so a modal listing blocks
    		// here until it is disposed.
    		centerScreen();
    		show();
    	}
    }
    
    
    /* (non-Javadoc)
     * @see java.awt.Window#dispose()
     */
    @Override
	public void dispose() {
    	// The desktop cleanup runs only when a client context was given. It closes the internal
    	// frame and the designer unless in preview mode, then re-enables and raises the main
    	// frame.
    	if (JLbsConstants.DESKTOP_MODE && (m_ClientCtx != null)) {
    		if (m_InternalFrame != null) {
    			m_InternalFrame.dispose();
    		}
    		if (m_ReportListingListener != null) {
    			m_ReportListingListener.custReportFrameCreated(null);
    		}
    		if (!m_Preview && m_CustomizeWindow != null) {
    			m_CustomizeWindow.dispose();
    		}
    		ILbsDesktopManager desktopManager = (ILbsDesktopManager) m_ClientCtx.getVariable("CLI-DESKTOPMANAGER");
    		if (desktopManager != null) {
    			desktopManager.getMainFrame().setEnabled(true);
        		desktopManager.getMainFrame().toFront();
    		}
    	}
    	super.dispose();
    	// Fires after the window is gone and passes m_Selected, which is set only by selectReport.
    	// This is how a selection, or null on a plain dispose, reaches the listener.
    	fireReportListener(m_Selected, m_Preview);
    }

    /**
     * Performs the same desktop cleanup as dispose but calls super.dispose directly, so no
     * reportSelected event is fired. A run-dialog listener is re-enabled instead.
     */
    public void close() {
		if (JLbsConstants.DESKTOP_MODE && (m_ClientCtx != null)) {
    		if (m_InternalFrame != null) {
    			m_InternalFrame.dispose();
    		}
    		if (m_ReportListingListener != null) {
    			m_ReportListingListener.custReportFrameCreated(null);
    		}
    		if (!m_Preview && m_CustomizeWindow != null) {
    			m_CustomizeWindow.dispose();
    		}
    		ILbsDesktopManager desktopManager = (ILbsDesktopManager) m_ClientCtx.getVariable("CLI-DESKTOPMANAGER");
    		if (desktopManager != null) {
    			desktopManager.getMainFrame().setEnabled(true);
        		desktopManager.getMainFrame().toFront();
    		}
    	}
		super.dispose();
		if (m_ReportListingListener instanceof JLbsReportRunDlg) {
			((JLbsReportRunDlg)m_ReportListingListener).setEnabled(true);
		}
	}

	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Routes the button commands set in createImgButton and createCmdButton; a null event or
        // an unknown command does nothing.
        String actionCmd = e != null ? e.getActionCommand() : null;
        if(JLbsStringUtil.areEqual(actionCmd, "new")){
        	createNewReport();
        } else if(JLbsStringUtil.areEqual(actionCmd, "open")){
        	openReport();
        } else if(JLbsStringUtil.areEqual(actionCmd, "close")){
        	close();
		} else if(JLbsStringUtil.areEqual(actionCmd, "select")){
        	selectReport();
        } else if(JLbsStringUtil.areEqual(actionCmd, "delete")){
        	deleteReport();
        } else if(JLbsStringUtil.areEqual(actionCmd, "copy")) {
        	duplicateReport();
        }        
    }
    
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Enables all entry buttons for any selection, narrows them by the entry's permissions,
		// and then reapplies manage-reports mode last so that mode wins.
		if(e.getSource() != m_List) return;
		int index =m_List.getSelectedIndex();
		setButtonEnabled(index >=0);
		if(index >= 0){
			ListModel model =m_List.getModel();
			Object value =model.getElementAt(index);
			setInfoPanelText(value);
			applyAuthCodeRights(value);
			
		} else {
			setInfoPanelText(null);
		}
		checkManageReport();
	}

	/**
	 * Maps permission values to buttons: Open needs 1, Delete 2, Copy 8 and Select 64. Value 64 is
	 * the same right that selectReport checks. Non-entry values leave the buttons unchanged.
	 */
	private void applyAuthCodeRights(Object value) {
		JLbsCustomReportListEntry entry = (value instanceof JLbsCustomReportListEntry) ? (JLbsCustomReportListEntry)value : null;
		if(entry != null) {
			if(m_BtnOpen != null) {
				m_BtnOpen.setEnabled(LbsAuthCodeHelper.hasRight(entry.Permissions, 1));
			}
			if(m_BtnDelete != null) {
				m_BtnDelete.setEnabled(LbsAuthCodeHelper.hasRight(entry.Permissions, 2));
			}
			if(m_BtnCopy != null) {
				m_BtnCopy.setEnabled(LbsAuthCodeHelper.hasRight(entry.Permissions, 8));
			}
			if(m_BtnSelect != null) {
				m_BtnSelect.setEnabled(LbsAuthCodeHelper.hasRight(entry.Permissions, 64));
			}
		}
	}


	/** 
	 * Sets information panel text according to selected <code>JLbsCustomReportListEntry</code> <br>
	 * Information panel is draw below the report list.
	 * @param value Selected JLbsCustomReportListEntry
	 */
    private void setInfoPanelText(Object value){
    	JLbsCustomReportListEntry entry = (value instanceof JLbsCustomReportListEntry) ? (JLbsCustomReportListEntry)value : null;
    	m_InfoLabel.setText(entry != null ? entry.toDisplayStringHTML() : "");
    }

    
	/** 
	 * Sorts the list entries by name or by date.
	 * @param list List of customization entries
	 */
    
    private void sortEntryList(ArrayList list){
    	 try{     		
 		Comparator EntryListComparator  = new  Comparator() {
 			 
 			public int compare(Object o1, Object o2) {
 		        if ((o1 instanceof JLbsCustomReportListEntry) && (o2 instanceof JLbsCustomReportListEntry)) {
 		        	JLbsCustomReportListEntry Def1= (JLbsCustomReportListEntry)o1;
 		        	JLbsCustomReportListEntry Def2= (JLbsCustomReportListEntry)o2;
 		        	if (m_SortbyName==1){//Sort by Name
 		        		return Def1.getName().compareToIgnoreCase(Def2.getName());
 		        	}else{ //Sort by Date
 		        		return Def1.getDate().compareTo(Def2.getDate());
 		        	}	
 			          
 		        }
 		        // Pairs that are not both entries always compare as "less", so their relative
 		        // order is not defined.
 		        return -1;       
 			}
 		};
 		Collections.sort(list, EntryListComparator);
    	 }catch(Exception e2){	}
    }


	/**
	 * Sorting happens on the passed array before it is copied into a fresh model. Null entries are
	 * skipped, and a null list gives an empty model.
	 */
	private void createListItems(JLbsCustomReportListEntryArray list){
    	sortEntryList(list);
    	DefaultListModel model =new DefaultListModel();
    	if(list != null){
    		for (int i=0; i<list.size(); i++){
    			JLbsCustomReportListEntry entry =list.getEntry(i);
    			if(entry != null) model.addElement(entry);
    		}
    	}
    	try {
    		// Blocks until SetListModelTask has installed the model. Because of this,
    		// selectEntryWithLRef, called right after this method, sees the new contents.
    		SwingUtilities.invokeAndWait(new SetListModelTask(model));
		} catch (Exception e) {
		}
    }
	
	/**
	 * Selects the last saved report.
	 * This method can be useful if a customiztion for a report is just saved.
	 */
	@Override
	public void selectLastSavedReport() {
		// Marks preview mode before selecting, so dispose reports the entry with preview true and
		// leaves the designer window open. The entry is fetched fresh by the ref the last save
		// stored.
		try {
			m_Preview = true;
			JLbsCustomReportListEntry entry = ClientReportingServices.getCustomizationByLRef(m_ClientCtx, m_ReportSavedLRef, true);
			selectReport(entry);
		} catch (Exception e) {
			LbsConsole.getLogger(JLbsCustomReportListing.class).log(LbsLevel.ERROR, e);
		}
	}
    
    /**
     * Selects the first entry whose logical ref matches; when none matches, the list keeps no
     * selection. Because of this, refreshing with ref 0 after a delete usually leaves nothing
     * selected.
     */
    private void selectEntryWithLRef(int lref){
    	ListModel model =m_List.getModel();
    	for (int i=0; i<model.getSize(); i++){
    		JLbsCustomReportListEntry entry =(JLbsCustomReportListEntry)model.getElementAt(i);
    		if(entry != null && entry.LRef == lref){
    			try {
    				setInfoPanelText(entry);
    				m_List.setSelectedIndex(i);
    				return;
				} catch (Exception e) {}
    		}
    	}
    }
    
    /**
     * Null checks are needed because m_BtnSelect exists only when the Select button is visible.
     */
    private void setButtonEnabled(boolean bSelected){
    	if(m_BtnOpen!= null)	m_BtnOpen.setEnabled(bSelected);
    	if(m_BtnDelete != null) m_BtnDelete.setEnabled(bSelected);
    	if(m_BtnSelect != null) m_BtnSelect.setEnabled(bSelected);
    	if(m_BtnCopy != null)	m_BtnCopy.setEnabled(bSelected);
    }
    
	/**
     * Returns the listener to process selection events
     * @return Report listing listener
	 */
	public ILbsCustomReportListingListener getReportListingListener() {
		return m_ReportListingListener;
	}

	/**
	 * Sets the listener to process selection events. <br>
	 * It specifies the selected report entry with or without a customization layout
	 * @param reportListingListener ILbsCustomReportListingListener
	 */
	public void setReportListingListener(ILbsCustomReportListingListener reportListingListener) {
		this.m_ReportListingListener = reportListingListener;
	}
	
	/**
	 * Returns an icon for list items
	 * @return ImageIcon
	 */
	private static ImageIcon getReportIcon(boolean bDefault){
		// Both icons are loaded lazily once and cached in static fields shared by all instances.
		if(bDefault){
			if(ms_RepIconDefault == null) ms_RepIconDefault =JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "customdef.png");
			return ms_RepIconDefault;
		}
		if(ms_RepIconRegular == null) ms_RepIconRegular =JLbsControlHelper.getImageIcon(JLbsCustomReportListing.class, "customized.png");
		return ms_RepIconRegular;
	}
	
	/**
	 * Checks if user is a SuperUser
	 * @return boolean
	 */
	public boolean isSuperUser()
	{
	   
        // Asks the server on every call. Any failure, including a missing context, yields false.
        boolean result = false;
        try {
            RemoteMethodResponse response = m_ClientCtx.callRemoteMethod("ASW", "isSuperUser", null);
            result = ((Boolean)response.Result).booleanValue();
        } catch (Exception e) {
            System.out.println("Exception: " + e);
        }
        return result;
	}
	
	
	/**
	 * Mouse listener for list area layout options
	 */
	class ListLayoutTypeListener extends MouseAdapter implements ActionListener{
		@Override
		public void mousePressed(MouseEvent e) {			
			// Only the right button opens the menu. The entry commands are offered only when their
			// buttons are currently enabled, so the menu follows the permission and manage-reports
			// state.
			if(e.getButton() != MouseEvent.BUTTON3) return;
            boolean isSuperUser =JLbsCustomReportListing.this.isSuperUser();
			JLbsPopupMenu menu =new JLbsPopupMenu();						
			menu.setActionListener(this);
						
			if (m_BtnNew.isEnabled())
				menu.add(ms_NewCaption, 101);
			if(m_BtnOpen.isEnabled())
				menu.add(ms_OpenCaption, 102);
			if(m_BtnDelete.isEnabled())
				menu.add(ms_DelCaption, 103);
			if (m_BtnCopy.isEnabled())
				menu.add(ms_CopyCaption, 104);
			
			menu.addSeparator();
			
			// Both default commands depend on the Open button, not on a separate right.
			if(m_BtnOpen.isEnabled()) {
				menu.add(ms_SetDefaultCap, 110);
				menu.add(ms_SetPortalDefaultCap, 111);
				menu.addSeparator();
			}
			
			// Items are parsed from ms_ListTypes, where each item is "caption~id" and "-" is a
			// separator. The ids match the cases in actionPerformed below.
			if(isSuperUser) {
				menu.addItems(new JLbsStringList(ms_ListTypes));
			} else {
				menu.addItems(modifyListItems());
			}
			
			menu.show(m_List, e.getX(), e.getY());			
		}

		/**
		 * Non-super-users get the list with item 8 removed.
		 */
		private JLbsStringList modifyListItems() {
			JLbsStringList sList = new JLbsStringList(ms_ListTypes);
			sList.removeAt(8);
			return sList;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A left double-click on a single selection selects the entry when the form was opened
			// for selection, and opens it in the designer otherwise.
			if(e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1){
				JList list =(JList)e.getSource();
				Object[] selecteds =list.getSelectedValues();
				if(selecteds != null && selecteds.length == 1){	
					JLbsCustomReportListEntry entry =(JLbsCustomReportListEntry)selecteds[0];
					if(m_IsSelect){
						selectReport(entry);
					}else{
						openReport(entry);
					}
				}
			}			
		}
		
		/**
		 * Asks for confirmation, then runs the server update with the hidden filters from the run
		 * context; failures are ignored.
		 */
		private void updateCustomReportDesigns() {
			if(!ILbsOptionPane.confirm(null, ms_Messages[14])) return;
			try {
				ClientReportingServices.updateCustomReportDesigns(m_ClientCtx, m_ReportName, m_HiddenFilters);
			}catch(Exception ex) {}
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			JLbsPopupMenuItem item =(JLbsPopupMenuItem)e.getSource();			
			// Ids 0 to 3 come from ms_ListTypes and change the layout or the sort, 101 to 111 are
			// the entry commands, and 201 to 204 are the file and maintenance commands.
			switch (item.getId()) {
			case 0:					
				m_List.setLayoutOrientation(JList.VERTICAL);
				break;
			case 1:					
				// Switches to tiled layout and resets the sort key to name without rebuilding the
				// list, so the new key takes effect only on the next refresh.
				m_SortbyName =1;
				m_List.setLayoutOrientation(JList.HORIZONTAL_WRAP);
				break;
			case 2:
				m_SortbyName=1;
				// Passing 0 keeps no particular entry selected after the reload.
				refreshCustomizationListing(0);
				break;
			case 3:
				m_SortbyName=0;
				refreshCustomizationListing(0);
				break;
			case 101:
				createNewReport();
				break;
			case 102:
				openReport();
				break;
			case 103:
				deleteReport();
				break;
			case 104:
				duplicateReport();
				break;
			case 110:
				setDefaultCustomization();
				break;
			case 111:
				setPortalDefaultCustomization();
				break;
			case 201:
				startSave2File();
				break;
			case 202:
				startLoadFromFile();
				break;
			case 203:
				updateCustomReportDesigns();
				break;
			case 204:
				getRecordInfo();
				break;
			}			
		}
	}

	/**
	 * Reads the rest of the stream in 4000-char chunks until end of stream. A read error stops
	 * reading and returns what was collected so far.
	 */
	private String getXMLFromBuffer(InputStreamReader inputStreamReader) {
	    char[] dataBuffer = new char[4000];
	    StringBuilder strBuffer = new StringBuilder();
		while(true) {
    		int readSize;
			try {
				readSize = inputStreamReader.read(dataBuffer);
			} catch (java.io.IOException ioe1) {
				break;
			}
			if ( readSize < 0 )
	        	break;
	        strBuffer.append(dataBuffer, 0, readSize);
		}

		return strBuffer.substring(0);
	}
	
	private void startLoadFromFile(){
		FileInputStream fStream = null;
		InputStreamReader reader = null;
		try {
			JLbsJRFFileDialog dlg = new JLbsJRFFileDialog();
			// Returns early when the user cancels, before any stream is opened.
			File newFile = dlg.openFile("", m_List);
			if(newFile == null ){
				return;
			}
			fStream = new FileInputStream(newFile);
			// Reads with the "unicode" charset name, the same one save2File writes with.
			reader = new InputStreamReader(fStream, "unicode");

			boolean ok = false;
			char[] buffer = new char[600];
			// Reads only the first 600 chars to find the report-name attribute. For a header such
			// as layout report-name="R" ..., the name is R. The full document is those chars plus
			// the rest of the stream.
			int readSize = reader.read(buffer);
			if(readSize != -1){
				String xmlHeader = new String(buffer);
				int idx = xmlHeader.indexOf("report-name=\"");
				if(idx != -1){
					idx += ("report-name=\"").length();
					xmlHeader = xmlHeader.substring(idx);
					idx = xmlHeader.indexOf("\"");
					if(idx != -1){
						ok = true;
						String reportName = xmlHeader.substring(0, idx);
						// Accepts a file only if its stored name matches this listing's report,
						// ignoring case. It is then opened in the designer as a new layout with no
						// entry, so saving creates a customization.
						if (m_ReportName.equalsIgnoreCase(reportName)) {
							String xmlDoc = new String(buffer, 0, readSize) + getXMLFromBuffer(reader);
							designReport(null, xmlDoc, true, null);
						} else {
							ILbsOptionPane.warnError(null, "This file belongs to another report!");
						}
					}
				}
			}
			// Reached when the header has no complete report-name attribute, or the file is empty.
			if(!ok){
				ILbsOptionPane.warnError(null, "Invalid file content!");
			}
		}catch(Exception e) {
			ILbsOptionPane.warnError(null, "Unable to load the report file!\nReason: " + e.getMessage());
		} finally {
			try{
				if (reader != null) {
					reader.close();	
				}
			}catch (IOException e){
				LbsConsole.getLogger(JLbsCustomReportListing.class).log(LbsLevel.ERROR, e);		
			}
			try{
				if(fStream != null){
					fStream.close();
				}
			}catch (IOException e){	LbsConsole.getLogger(JLbsCustomReportListing.class).log(LbsLevel.ERROR, e);}
		}		
	}
	
	private void startSave2File(){
		// Needs exactly one selected entry. The file is chosen before any server call, and the XML
		// is fetched by CustomizationGetXMLTask, whose completion writes it through save2File.
		Object [] selected = m_List.getSelectedValues();
		if(selected != null && selected.length==1){
			JLbsCustomReportListEntry selectedEntry = (JLbsCustomReportListEntry) selected[0];
			if(selectedEntry !=  null){
				try {
					File file = null;
					JLbsJRFFileDialog dlg = new JLbsJRFFileDialog();
					File newFile = dlg.saveFile(m_List, file);
					if(newFile== null ){
						return;
					}
					file = newFile;
					// Disabled for the duration of the transfer; the task's run re-enables the
					// form in its finally block.
					setEnabled(false);
					JLbsTransferWaitDlg dlgTransfer = new JLbsTransferWaitDlg();
					dlgTransfer.setTitle(ms_Messages[1]); //Loading ...
					dlgTransfer.setMessage(ms_Messages[2]); //Loading report layout from the server.
					CustomizationGetXMLTask task = new CustomizationGetXMLTask(selectedEntry, file);
					dlgTransfer.show(task, task);
				} catch (Exception e) {
					ILbsOptionPane.warnError(null, "Unable to save the report file!\nReason: " + e.getMessage());
					setEnabled(true);
				}
			}
		}
	}
	
	private void save2File(File file, String xmlDoc, JLbsCustomReportListEntry entry){
		OutputStreamWriter writer = null;
		FileOutputStream fos = null;
		if (xmlDoc == null || file == null || entry == null) {
			return;
		}
		try{
			// Inserts the report name right after the first "layout" in the text, which
			// startLoadFromFile later reads back. For example, "<layout a=1>" with report R
			// becomes "<layout report-name="R"  a=1>".
			int idx = xmlDoc.indexOf("layout");
			if(idx != -1){
				idx += ("layout").length();
				xmlDoc = xmlDoc.substring(0, idx) + " report-name=\"" + m_ReportName  + "\" " +xmlDoc.substring(idx);
			}
			fos = new FileOutputStream(file);
			writer = new OutputStreamWriter(fos, "unicode");
		    // Prepends a UTF-16 XML declaration only when the document lacks one, to match the
		    // "unicode" writer.
		    if (!xmlDoc.startsWith("<?xml")) {
		    	writer.write("<?xml version=\"1.0\" encoding=\"UTF-16\" standalone=\"yes\"?>");
		    	writer.write("\r\n");
		    }
		    writer.write(xmlDoc);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, "Unable to save the report file!\nReason: " + e.getMessage());			
		}
		finally{
			try{
			if (writer != null) {
				writer.close();
			}
			}catch (IOException e){LbsConsole.getLogger(JLbsCustomReportListing.class).log(LbsLevel.ERROR, e);}
			try{
			if(fos != null){
				fos.close();
			}
			}catch (IOException e){LbsConsole.getLogger(JLbsCustomReportListing.class).log(LbsLevel.ERROR, e);}
		}
	}
	
	/**
	 * Select currently highlighted report <br>
	 * Return the report name and selected layout to specified listener.
	 */
	private void selectReport(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			selectReport((JLbsCustomReportListEntry)selected[0]);
		}
	}

	/**
	 * Return the report name and the layout to the specified listener.
	 */
	private void selectReport(JLbsCustomReportListEntry entry){
		// Only entries with permission value 64 can be selected. A successful selection ends the
		// form through dispose, which passes m_Selected to the listener.
		if (LbsAuthCodeHelper.hasRight(entry.Permissions, 64)) {
			m_Selected = entry;
			dispose();
		} else {
			ILbsOptionPane.warnError(null, ms_Messages[17]);	
		}
	}
	
	private void duplicateReport() {
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			duplicateReport((JLbsCustomReportListEntry)selected[0]);
		}
	}
	
	private void deleteReport(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			deleteReport((JLbsCustomReportListEntry)selected[0]);
		}
	}
	
	private void deleteReport(JLbsCustomReportListEntry entry){
		if (entry == null) return;
		//Get user confirmation
		if(!ILbsOptionPane.confirm(null, JLbsStringUtil.format(ms_Messages[7], (JLbsStringUtil.isEmpty(entry.Description) ? entry.Name : entry.Description)))) return;
		try{
			// The ref is captured before the task runs, so the listener is notified with the
			// original ref once show returns.
			int entryRef =entry.LRef;
			setEnabled(false);
			JLbsTransferWaitDlg dlg =new JLbsTransferWaitDlg();
            dlg.setTitle(ms_Messages[1]);
            dlg.setMessage(ms_Messages[2]);
            // The task locks the entry, deletes it, releases the lock and refreshes the list on
            // success.
            CustomizationDeleteRequestTask task =new CustomizationDeleteRequestTask(entry);
            dlg.show(task, task);
            //Notify the listener about the deleted report
            if (m_ReportListingListener != null) {
    			m_ReportListingListener.reportDeleted(this, entryRef);
    		}
		}catch(Exception e){
			ILbsOptionPane.warnError(null, ms_Messages[3] + "\n" + e);
			setEnabled(true);
		}
	}
	private void duplicateReport(JLbsCustomReportListEntry entry) {
		try{
			// The name dialog is modal, so isSaving is read only after the user has closed it; on
			// cancel nothing is sent to the server.
			JLbsDuplicateReportNameDlg namedlg =  new JLbsDuplicateReportNameDlg(entry.getName(), entry.getDescription());
			namedlg.centerScreen();
			namedlg.setModal(true);
			namedlg.show();
			if (namedlg.isSaving() == true) {
				setEnabled(false);
				JLbsTransferWaitDlg dlg =new JLbsTransferWaitDlg();
	            dlg.setTitle(ms_Messages[1]);
	            dlg.setMessage(ms_Messages[2]);
	            CustomizationDuplicateRequestTask task =new CustomizationDuplicateRequestTask(entry,namedlg.getReportName());
	            dlg.show(task, task);
			}
		}catch(Exception e){
				ILbsOptionPane.warnError(null, ms_Messages[3] + "\n" + e);
				setEnabled(true);
		}
	}
	
	private void openReport(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			openReport((JLbsCustomReportListEntry)selected[0]);
		}
	}
	
	private void getRecordInfo(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			JLbsCustomReportListEntry selectedEntry = (JLbsCustomReportListEntry)selected[0];
			if(selectedEntry != null){
				// Filter type falls back to 0 when no run parameters were given; the report is
				// identified by the hash of its name.
				int filtType = m_CtxParams != null ? m_CtxParams.CustFilterType : 0;
				try {
					BasicBusinessObject reportObject = ClientReportingServices.getReportObject(m_ClientCtx, JLbsReportSaveParams.getNameHash(m_ReportName), filtType, selectedEntry.LRef);
					if(reportObject != null){
						JLbsComponentHelper.showReportRecordInfo(reportObject, m_ClientCtx);
					}
				}
				catch (Exception e) {
					LbsConsole.getLogger(this.getClass()).error(e, e);
				}
			}
		}
	}
	
	/**
	 * Loads the given customization from the server and opens it in the designer.
	 */
	private void openReport(JLbsCustomReportListEntry entry){
		if(entry == null) return;
		try{
			setEnabled(false);
			JLbsTransferWaitDlg dlg =new JLbsTransferWaitDlg();
            dlg.setTitle(ms_Messages[1]);
            dlg.setMessage(ms_Messages[2]);
            // Loading runs in the task; locking and opening the designer happen in its completion
            // handler.
            CustomizationLoadRequestTask task =new CustomizationLoadRequestTask(entry);
            dlg.show(task, task);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, ms_Messages[3] + "\n" + e);			
			setEnabled(true);
		}
	}	
	
	private void setDefaultCustomization(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			setDefaultCustomization((JLbsCustomReportListEntry)selected[0]);
		}
	}
	
	private void setPortalDefaultCustomization(){
		Object[] selected =m_List.getSelectedValues();
		if(selected != null && selected.length == 1){
			setPortalDefaultCustomization((JLbsCustomReportListEntry)selected[0]);
		}
	}
	
	private void setDefaultCustomization(JLbsCustomReportListEntry entry){
		if(entry == null) return;
		try{
			setEnabled(false);
			JLbsTransferWaitDlg dlg =new JLbsTransferWaitDlg();
            dlg.setTitle(ms_Messages[11]);
            dlg.setMessage(ms_Messages[12]);
            // Runs the server call in the task; on success it refreshes the list and reselects the
            // same entry.
            CustomizationSetDefaultTask task =new CustomizationSetDefaultTask(entry);
            dlg.show(task, task);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, ms_Messages[10] + "\n" + e);			
			setEnabled(true);
		}
		
	}
	
	private void setPortalDefaultCustomization(JLbsCustomReportListEntry entry){
		if(entry == null) return;
		try{
			setEnabled(false);
			JLbsTransferWaitDlg dlg =new JLbsTransferWaitDlg();
            dlg.setTitle(ms_Messages[11]);
            dlg.setMessage(ms_Messages[12]);
            // Same flow as setDefaultCustomization, but calls the portal-default service.
            CustomizationSetPortalDefaultTask task =new CustomizationSetPortalDefaultTask(entry);
            dlg.show(task, task);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, ms_Messages[10] + "\n" + e);			
			setEnabled(true);
		}
		
	}
	
	private void createNewReport(){
		// The dialog is shown modally inside getReportType. A cancel leaves type 0, which still
		// triggers the load below, but ReportLayoutLoadRequestTask then opens no designer.
		JLbsNewReportDlg dlg =new JLbsNewReportDlg();
		int selectedValue = dlg.getReportType();
		DotMatrixDesignerSettings dotMatrixSettings = dlg.getDotMatrixSettings();
		// Nothing happens without report info, because the template layout is taken from it.
		if(m_ReportInfo == null) return;
		initializeLayoutXML(selectedValue, dotMatrixSettings);
	}
	
	private void initializeLayoutXML(int selectedValue, DotMatrixDesignerSettings dotMatrixSettings){
		try{
			setEnabled(false);
			JLbsTransferWaitDlg dlgTransfer =new JLbsTransferWaitDlg();
			dlgTransfer.setTitle(ms_Messages[1]); //Loading ...
			dlgTransfer.setMessage(ms_Messages[2]); //Loading report layout from the server.
	       	ReportLayoutLoadRequestTask task =new ReportLayoutLoadRequestTask(selectedValue, dotMatrixSettings);
	       	dlgTransfer.show(task, task);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, "Unable load the report file!\nReason: " + e.getMessage());
			setEnabled(true);
		}
	}
	
	/**
     * Invoke the report customizer
     */
    private void designReport(JLbsCustomReportListEntry entry, String xml, boolean loadCtrls, JLbsCustomReportInfo repInfo) {
    	try {
    		// The designer classes and an XML parser are loaded into the client before the
    		// designer window is created.
    		m_ClientCtx.loadJAR("CustomReportDesigner.jar", false, true);
    		m_ClientCtx.loadJAR("xercesImpl.jar", false, true);
			JLbsCustomReportInfo reportInfo = (repInfo == null) ? m_ReportInfo : repInfo;
   		 	setEnabled(false);
   		 	// Reset so that DesignWindowListener refreshes only when a save happens during this
   		 	// design session.
   		 	m_ReportSavedLRef = -1;
   		 	m_CustomizeWindow = new ReportCustomizeWindow(ms_CustomizeCaption, xml, m_ClientCtx);
   		 	m_CustomizeWindow.setFormListener(this);
   		 	if (reportInfo != null)
   		 		m_CustomizeWindow.setReportResource(reportInfo.RepResource);
   		 	// Fields come from the given report info or, when it is null, from the listing's own
   		 	// info.
   		 	m_CustomizeWindow.loadLayout(entry, xml, loadCtrls, reportInfo != null? reportInfo.Fields: null);
   		 	if (m_CtxParams != null) {
   		 		m_CustomizeWindow.filterFilterList(m_CtxParams.HiddenFilters);
   		 		if(m_CtxParams.RunContextListener != null) {
   		 			// The run-context listener is notified before the function lists are filtered,
   		 			// and the filtering happens only when a listener exists.
   		 			m_CtxParams.RunContextListener.beforeDesign(m_CtxParams, m_ClientCtx);
   		 			m_CustomizeWindow.filterFunctions(m_CtxParams.FilteredFunctions, m_CtxParams.FilteredFunctionSets);
   		 		}
   		 	}
   		 	m_CustomizeWindow.addWindowListener(new DesignWindowListener());
   		 	// Modality is off when the listing lives in an internal frame; otherwise it follows
   		 	// the listing's own setting.
   		 	m_CustomizeWindow.setModal(m_InternalFrame != null ? false : m_Modal);  //Disabled Modality when opened in desktop mode
   		 	m_CustomizeWindow.show();
		} catch (SignatureException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	
    }
    
    class DesignWindowListener extends WindowAdapter{
    	/* (non-Javadoc)
    	 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
    	 */
    	public void windowClosed(WindowEvent e) {		
    		setEnabled(true);
    		JLbsCustomReportListing.this.requestFocus();
    		releaseReportDefinition();
    		if (m_ReportSavedLRef > 0) {
    			refreshCustomizationListing(m_ReportSavedLRef);
    		}
    	}
    }
    
    /**
     * Returns the default auth code among the user's database rights for the report auth id -11,
     * or null without login info.
     */
    private String getReportDefaultAuthCode() {
    	IUserDetailInfo userInfo = (IUserDetailInfo)m_ClientCtx.getVariable("UserLoginInfo");
        if(userInfo != null) {
        	JLbsStringList dbRights = LbsAuthCodeHelper.getAuthCodesWithRight(userInfo.getDBRights(), -11);
    		return LbsAuthCodeHelper.getDefaultAuthCode(dbRights);
    	}
    	return null;
    }
    
    /**
     * Super-users and a missing report info return early and leave the New button as it is.
     * Otherwise New needs permission value 32 in the database rights, the report-specific rights,
     * or both, depending on which of the two lists are non-empty.
     */
    private void setAuthCodes(){
    	IUserDetailInfo userInfo = (IUserDetailInfo)m_ClientCtx.getVariable("UserLoginInfo");
        if(userInfo != null){
        	if(userInfo.isSuperUser()) return;
        	boolean _newBttnEnabled = false;
        	boolean _hasAllReportRights = false;

        	JLbsStringList dbRights = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(userInfo.getDBRights(), -11);
        	_hasAllReportRights = dbRights != null && dbRights.size() > 0;
        	dbRights = LbsAuthCodeHelper.makeDBRightsCompatible(dbRights);
        	_newBttnEnabled = LbsAuthCodeHelper.hasAnyAuth(dbRights, 32);
        	
        	if (m_ReportInfo == null) return;
        	JLbsStringList repRights = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(userInfo.getRepRights(), m_ReportInfo.RepAuthID);
        	
        	// With general report rights, a non-empty report-specific list lets either source
        	// grant New; an empty one leaves only the database rights.
        	if (_hasAllReportRights) {
        		if (repRights != null && repRights.size() > 0) {
        			_newBttnEnabled = LbsAuthCodeHelper.hasAnyAuth(repRights, 32) || LbsAuthCodeHelper.hasAnyAuth(dbRights, 32);
        		} else {
        			_newBttnEnabled = LbsAuthCodeHelper.hasAnyAuth(dbRights, 32);
        		}
        	} else if (repRights != null && repRights.size() > 0) {
    			_newBttnEnabled = LbsAuthCodeHelper.hasAnyAuth(repRights, 32);
    		}
        	
        	if(m_BtnNew != null) m_BtnNew.setEnabled(_newBttnEnabled);
        }
    }
    

	
	/**
	 * Builds save parameters from the dialog and designer. An existing entry contributes its
	 * logical ref and portal-default flag; a new layout keeps the parameter defaults.
	 */
	private JLbsReportSaveParams createReportSaveParams(JLbsReportDesigner designer, JLbsReportDesignerWrapper wrapper, String xml, Object ctx, JLbsCustomReportSaveDlg dlg) {
		JLbsReportSaveParams params = new JLbsReportSaveParams();
		if(ctx instanceof JLbsCustomReportListEntry) {
			params.setLogicalRef(((JLbsCustomReportListEntry)ctx).LRef);
			params.setPDefaultCust(((JLbsCustomReportListEntry)ctx).PDefaultCust ? 1 : 0);
		}
		if(m_CtxParams != null) {
			// With run parameters, "apply to all modes" saves with filter type 0, and otherwise
			// the run's CustFilterType is used. Without run parameters the filter type is not set.
			if (dlg.getChkApplyAllModes())
				params.setFilterType(0);
			else
				params.setFilterType(m_CtxParams.CustFilterType);
		}
    	params.setReportName(dlg.getNameText());
    	// Remembered so a later preview save without an entry can offer the same name.
    	m_LastSavedReportName = dlg.getNameText();
    	params.setAuthCode(dlg.getAuthCode());
    	params.setDefaultCust(dlg.getChkDefaultCust() ? 1 : 0);
    	if (designer != null) {
	    	params.setDescription(designer.get_Description());
	    	JLbsResourceLink link = designer.get_DescrResource();
	    	if(link != null) {
	    		params.setDescrSList(link.getListId());
	    		params.setDescrSListTag(link.getStringTag());
	    	}
	    	// Joins author and company as "author@company". For author "x" and company "y" the
	    	// value is "x@y"; with only a company it is "@y".
	    	StringBuilder buffer = new StringBuilder();
	    	if(!JLbsStringUtil.isEmpty(wrapper.get_Author()))
	    		buffer.append(wrapper.get_Author());
	    	if(!JLbsStringUtil.isEmpty(wrapper.get_Company())) {
	    		buffer.append('@');
	    		buffer.append(wrapper.get_Company());	
	    	}
	    	params.setAuthor(buffer.toString());
    	}
    	params.setLayXML(xml);
		params.setReportID(JLbsReportSaveParams.getNameHash(m_ReportName));
		return params;
	}

    
	public int saveReport(JLbsReportDesigner designer, JLbsReportDesignerWrapper wrapper, String xml, Object ctx,boolean force, boolean preview) {
		//Show Save Dialog
		JLbsCustomReportListEntry entry = (JLbsCustomReportListEntry) ctx;
		// The "apply to all modes" option appears only when the run uses a filter type above zero.
		boolean showApplyAllModes = m_CtxParams != null && m_CtxParams.CustFilterType > 0;
		JLbsCustomReportSaveDlg dlg = new JLbsCustomReportSaveDlg(getReportDefaultAuthCode(), isSuperUser(), showApplyAllModes, force, preview);
		// When ctx is not an entry, designer must be non-null, because the title then comes from
		// its description.
		dlg.setTitle((entry != null) ? entry.Description : designer.get_Description());
		if(entry != null) {
			dlg.setNameText(entry.Name);
			dlg.setAuthCode(entry.AuthCode);
			dlg.setChkDefaultCust(entry.DefaulCust);
			dlg.setChkApplyAllModes(entry.ApplyAllModes);
			dlg.setChkCreateAllTables(entry.CreateAllTables);
		} else if (preview) {
			if (m_LastSavedReportName != null) {
				dlg.setNameText(m_LastSavedReportName);
			} else {
				dlg.setNameText(ms_Messages[15]);
			}
		}
		
		dlg.setModal(true);
		dlg.show();
		// The dialog result goes to checkAndSaveCustomization, which saves only for -1 and 0 and
		// returns any other result unchanged.
		int result = dlg.getDlgResult();
		
		return checkAndSaveCustomization(designer, wrapper, xml, ctx, force, preview, entry, dlg, result);
	}

	private int checkAndSaveCustomization(JLbsReportDesigner designer, JLbsReportDesignerWrapper wrapper, String xml, Object ctx,
			boolean force, boolean preview, JLbsCustomReportListEntry entry, JLbsCustomReportSaveDlg dlg, int result) {
		switch (result) {
		case -1:
		case 0:
			try {
				
				// Checks the auth code chosen in the dialog before contacting the server; without
				// the right, the user is sent back to the dialog.
				if (hasAuthToSave(dlg.getAuthCode())) {
					//Create Params
					JLbsReportSaveParams params = createReportSaveParams(designer, wrapper, xml, ctx, dlg);
					int status = ClientReportingServices.getCustomizationStatus(m_ClientCtx, m_ReportName, params);
					// A status of 1 from the server means a customization with this name exists;
					// option 0 in the prompt confirms the overwrite.
					if (status == 1) {
						int option =  ILbsOptionPane.showOptionDialog(null, ms_ExtraMessages[1], ms_ExtraMessages[0], 0, 3, -1);
						if (option == 0) {
							// The new ref is kept so that DesignWindowListener and
							// selectLastSavedReport can find the saved entry.
							m_ReportSavedLRef = ClientReportingServices.saveCustomization(m_ClientCtx, m_ReportName,params);
						} else {
							dlg.show();
							result = dlg.getDlgResult();
							// Re-entry after "do not overwrite": the save dialog is shown again
							// and checked again. The recursive call's return value is returned
							// by this call.
							return checkAndSaveCustomization(designer, wrapper, xml, ctx, force, preview, entry, dlg, result);
						}
					} else {
						//Attempt to save the report
						m_ReportSavedLRef = ClientReportingServices.saveCustomization(m_ClientCtx, m_ReportName,params);
					}
				} else {
					// The dialog values are copied into the entry so the re-shown dialog keeps the
					// user's input. For a new layout the entry is null and the dialog starts again
					// from defaults.
					ILbsOptionPane.warnError(null, ms_Messages[13]);
					if (entry != null) {
						entry.Name = dlg.getNameText();
						entry.AuthCode = dlg.getAuthCode();
						entry.DefaulCust = dlg.getChkDefaultCust();
						entry.ApplyAllModes = dlg.getChkApplyAllModes();
						entry.CreateAllTables = dlg.getChkCreateAllTables();
					}
					return saveReport(designer, wrapper, xml, entry, force, preview);
				}
				
			}catch(Exception e){
				// A "NAME_EXCEPTION" message from the server is shown with tag 6 of the localized
				// resource list; other failures show the exception. Either way the method returns
				// 2.
				if (e.getMessage() != null && e.getMessage().equals("NAME_EXCEPTION")) {
					JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
					String message = "";
					if (list != null) {
						message = list.getValueAtTag(6);
					}
					message = message == null ? "" : message;
					ILbsOptionPane.warnError(null, ms_Messages[0] + "\n" + message);	
				} else {
					ILbsOptionPane.warnError(null, ms_Messages[0] + "\n" + e);	
				}				
				return 2;
			}
			break;

			default:
				break;
		}
		return result;
	}

	/**
	 * Super-users may always save. Others need permission value 32 on the chosen auth code, first
	 * among the database rights, then among the report-specific rights. A code found in neither
	 * list, or missing login info, denies the save.
	 */
	private boolean hasAuthToSave(String authCode) {
		IUserDetailInfo userInfo = (IUserDetailInfo)m_ClientCtx.getVariable("UserLoginInfo");
        if(userInfo != null){
        	if (userInfo.isSuperUser()) return true;
        	JLbsStringList dbRights = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(userInfo.getDBRights(), -11);
        	dbRights = LbsAuthCodeHelper.makeDBRightsCompatible(dbRights);        	
        	int permissions = LbsAuthCodeHelper.hasAuthCode(dbRights, authCode);
        	if(permissions != -1 && LbsAuthCodeHelper.hasRight(permissions, 32)) {
        		return true;
        	}
        	if (m_ReportInfo == null) {
        		return false;
        	}
        	JLbsStringList repRights = LbsAuthCodeHelper.getRefinedAuthCodesWithRight(userInfo.getRepRights(), m_ReportInfo.RepAuthID);
        	permissions = LbsAuthCodeHelper.hasAuthCode(repRights, authCode);
        	if (permissions == -1) {
        		return false;
        	} else {
        		return LbsAuthCodeHelper.hasRight(permissions, 32);
        	}
        }
        return false;
	}
	
	/**
	 * Refresh the listing form with specified lref
	 * @param lref Selected logical ref
	 */
	public void refreshCustomizationListing(int lref){
		// A negative ref means "keep the current selection". It is replaced by the selected
		// entry's ref, or -1 when nothing is selected. Zero and positive refs are used as given.
		if(lref < 0){
			JLbsCustomReportListEntry entry =(JLbsCustomReportListEntry)m_List.getSelectedValue();
			lref =(entry != null) ? entry.LRef :-1;
		}
		try{
			setEnabled(false);
			JLbsTransferWaitDlg  dlg =new JLbsTransferWaitDlg();
            dlg.setTitle(ms_Messages[1]);
            dlg.setMessage(ms_Messages[9]);
            CustomizationRefreshRequestTask task =new CustomizationRefreshRequestTask(lref);
            dlg.show(task, task);
		}catch(Exception e){
			ILbsOptionPane.warnError(null, ms_Messages[3] + "\n" + e);
			setEnabled(true);
		}
	}
	
	private void fireReportListener(JLbsCustomReportListEntry entry) {
		fireReportListener(entry, false);
	}
	
	private void fireReportListener(JLbsCustomReportListEntry entry, boolean preview){
		// Always passes null as the layout; the listener receives only the entry and the preview
		// flag.
		if(m_ReportListingListener != null) m_ReportListingListener.reportSelected(this, entry, null, preview);
	}
	
	/**
	 * Loads the report's template layout for a new customization. designMode comes from the
	 * new-report dialog: 1 opens it with controls, 3 without, and any other value opens nothing.
	 */
	class ReportLayoutLoadRequestTask implements Runnable, ActionListener{
		Object result;
		int designMode;
		private DotMatrixDesignerSettings m_DotMatrixSettings;
		private String m_LayoutXml;
		public ReportLayoutLoadRequestTask(int mode, DotMatrixDesignerSettings dotMatrixSettings){
			designMode = mode;
			m_DotMatrixSettings = dotMatrixSettings;
		}
		public void run() {						
			try{
				if (m_ReportInfo == null) return;
				// The template XML is fetched from the server only once and cached into
				// m_ReportInfo together with its fields and resource. Later calls reuse it.
				if (JLbsStringUtil.isEmpty(m_ReportInfo.LayoutXML)) {
					result =  ClientReportingServices.getReportInfo(m_ClientCtx, m_ReportName, m_ReportLang, 0, -1);
					if (result instanceof JLbsCustomReportInfo) {
						JLbsCustomReportInfo repInfo = (JLbsCustomReportInfo) result;
						m_ReportInfo.LayoutXML = repInfo.LayoutXML;
						m_ReportInfo.Fields = repInfo.Fields;
						m_ReportInfo.RepResource = repInfo.RepResource;
					}
				} else {
					result = m_ReportInfo;
				}
			}catch(Exception e){ 
				result = e;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println("ReportLayoutLoadRequestTask: " + e);
			}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			if(result instanceof JLbsCustomReportInfo){  
				// A new layout has no stored entry to lock. Setting the ref to
				// LAYOUT_ALREADY_LOCKED makes the later release in DesignWindowListener skip the
				// lock.
				m_LRef = LAYOUT_ALREADY_LOCKED;
				processForDotMatrix();
				switch (designMode) {
				case 1:
					designReport(null, m_LayoutXml, true, null);
					break;
				case 3:
					designReport(null, m_LayoutXml, false, null);			
					break;
				default:
					break;
				}
			}
			else ILbsOptionPane.warnError(null, ms_Messages[3]);//Loading failed
		}		
		
		/**
		 * Builds the designer input from the cached template, adding dot-matrix settings only when
		 * the dialog supplied them.
		 */
		private void processForDotMatrix() {
			m_LayoutXml = m_ReportInfo.LayoutXML;
			m_LayoutXml = addDotMatrixSettingsToDocument(m_LayoutXml, m_DotMatrixSettings);
		}
	}
	
	/**
	 * Fetches one customization's stored XML; only a String result is written to the chosen file.
	 */
	class CustomizationGetXMLTask implements Runnable, ActionListener{
		Object result;
		JLbsCustomReportListEntry  entry;
		File m_File = null;
		public CustomizationGetXMLTask(JLbsCustomReportListEntry e, File file){entry=e;m_File=file;}
		public void run() {						
			try{
				if(entry == null) return;
				result = ClientReportingServices.getCustomLayout(m_ClientCtx, m_ReportName, m_ReportLang, entry.LRef);
			}catch(Exception e){ 
				result = e;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationLoadRequestTask: " + e);
			}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			if(result instanceof String)	{  			
				save2File(m_File, (String)result, entry);
			} else ILbsOptionPane.warnError(null, ms_Messages[3]);//Loading failed
		}
	}
	
	/**
	 * Loads one customization's layout and report info. The lock is then taken on the UI thread,
	 * and the designer opens only when a lock token was returned.
	 */
	class CustomizationLoadRequestTask implements Runnable, ActionListener{
		Object result;
		JLbsCustomReportListEntry  entry;
		public CustomizationLoadRequestTask(JLbsCustomReportListEntry e){entry=e;}
		public void run() {						
			try{
				if(entry == null) return;
				result =  ClientReportingServices.getCustomReportInfo(m_ClientCtx, m_ReportName, m_ReportLang, entry.LRef);
			}catch(Exception e){ 
				result = e;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationGetXMLTask: " + e);
			}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			if(result instanceof JLbsCustomReportInfo)	{  
				JLbsCustomReportInfo repInfo = (JLbsCustomReportInfo) result;
				m_LRef = entry.LRef;
				// The token is kept in m_LockId until DesignWindowListener releases it after the
				// designer closes.
				m_LockId = lockReportDefinition();
				if (!JLbsStringUtil.isEmpty(m_LockId)) {
					designReport(entry, repInfo.LayoutXML, true,repInfo);
				} else {
					ILbsOptionPane.warnError(null, ms_DesignInUseMsg);
				}
			} else ILbsOptionPane.warnError(null, ms_Messages[3]);//Loading failed
		}
	}
	
	/**
	 * Releases the lock on the customization ref in m_LRef. Refs of zero or less, such as a new
	 * layout or the initial -1, are skipped because no lock was taken for them.
	 */
	private void releaseReportDefinition() {
		if (m_LRef <= 0) return;
		FactoryParams params = new FactoryParams();
		params.getVariables().put("key", m_LRef);
		try {
			m_ClientCtx.getObjectFactory().releaseLock(params, "$X(CustReports)-$V(key)", m_LockId);
		} catch (Exception e) {
			LbsConsole.getLogger(getClass()).error(e, e);
		}
	}
	
	/**
	 * Acquires the lock on the customization ref in m_LRef, using the same key template as the
	 * release. It returns the token, or null when acquisition fails.
	 */
	private String lockReportDefinition() {
		FactoryParams params = new FactoryParams();
		params.getVariables().put("key", m_LRef);
		try {
			return m_ClientCtx.getObjectFactory().acquireLock(params, "$X(CustReports)-$V(key)");
		} catch (Exception e) {
			LbsConsole.getLogger(getClass()).error(e, e);
		}
		return null;
	}
	
	class CustomizationDeleteRequestTask implements Runnable, ActionListener{
		Object	result;
		boolean bSelect;
		JLbsCustomReportListEntry entry;
		public CustomizationDeleteRequestTask(JLbsCustomReportListEntry e){entry=e;}
		public void run() {						
			// Deletion requires the lock; it is released in a finally block, so a failed delete
			// does not keep it.
			try {
				if (entry == null) {
					return;
				}
				m_LRef = entry.LRef;
				m_LockId = lockReportDefinition();
				if (!JLbsStringUtil.isEmpty(m_LockId)) {
					try {
						result = new Boolean(ClientReportingServices.deleteCustomLayout(m_ClientCtx, m_ReportName,entry.LRef));
					} finally {
						releaseReportDefinition();
					}
				} else {
					// Autoboxed to an Integer so actionPerformed can tell "already locked" apart
					// from a Boolean outcome or an exception.
					result = LAYOUT_ALREADY_LOCKED;
				}
			} catch (Exception e) {
				result = e;
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationDeleteRequestTask: " + e);
			} finally {
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			// A true Boolean refreshes the list with ref 0; the locked sentinel and any other
			// result each show their own warning.
			if (result instanceof Boolean && ((Boolean) result).booleanValue())
				refreshCustomizationListing(0);
			else if ((result instanceof Integer)
					&& ((Integer) result).intValue() == LAYOUT_ALREADY_LOCKED)
				ILbsOptionPane.warnError(null, ms_DesignInUseMsg);
			else
				ILbsOptionPane.warnError(null, ms_Messages[6]);// Deleting failed
		}
	}
	
	
	class CustomizationRefreshRequestTask implements Runnable, ActionListener{
		Object	result;
		int 	lref;
		public CustomizationRefreshRequestTask(int selectedLRef){lref=selectedLRef;}
		public void run() {						
			try{
				int filterType = m_CtxParams != null ? m_CtxParams.CustFilterType : 0;
				// Reloads the entries with the same filter type used elsewhere, defaulting to 0
				// without run parameters.
				result = ClientReportingServices.getCustomizationListEx(m_ClientCtx, m_ReportName, m_ReportLang, filterType);
			}catch(Exception e){result = e;}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			// A null result clears the list; a result that is not report info, such as a stored
			// exception, shows a warning and keeps the old list.
			if(result != null && !(result instanceof JLbsCustomReportInfo))   { 
				ILbsOptionPane.warn(null, ms_Messages[8]);
				return;
			}
			JLbsCustomReportListEntryArray list = (result != null) ? ((JLbsCustomReportInfo)result).Customizations : null;
			createListItems(list);
			if(list != null) selectEntryWithLRef(lref);
		}
	}
	
	class CustomizationSetDefaultTask implements Runnable, ActionListener{
		Object	result;
		JLbsCustomReportListEntry entry;
		public CustomizationSetDefaultTask(JLbsCustomReportListEntry e){entry=e;}
		public void run() {						
			try{
				if(entry == null) return;
				int filtType = m_CtxParams != null ? m_CtxParams.CustFilterType : 0;
				ClientReportingServices.setDefaultCustomization(m_ClientCtx, JLbsReportSaveParams.getNameHash(m_ReportName), filtType, entry.LRef);
				result = Boolean.TRUE;
			}catch(Exception e){
				result = e;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationLoadRequestTask: " + e);
			}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			// Identity comparison with Boolean.TRUE works because run assigns that exact constant
			// on success.
			if(result == Boolean.TRUE && entry != null){ 
				refreshCustomizationListing(entry.LRef);
			}
			else ILbsOptionPane.warnError(null, ms_Messages[10]); //Set default failed
		}
	}
	
	class CustomizationSetPortalDefaultTask implements Runnable, ActionListener{
		Object	result;
		JLbsCustomReportListEntry entry;
		public CustomizationSetPortalDefaultTask(JLbsCustomReportListEntry e){entry=e;}
		public void run() {						
			try{
				if(entry == null) return;
				int filtType = m_CtxParams != null ? m_CtxParams.CustFilterType : 0;
				ClientReportingServices.setPortalDefaultCustomization(m_ClientCtx, JLbsReportSaveParams.getNameHash(m_ReportName), filtType, entry.LRef);
				result = Boolean.TRUE;
			}catch(Exception e){
				result = e;
				if(JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationSetPortalDefaultTask: " + e);
			}
			finally{
				JLbsCustomReportListing.this.setEnabled(true);
			}
		}

		public void actionPerformed(ActionEvent e) {
			if(result == Boolean.TRUE && entry != null){ 
				refreshCustomizationListing(entry.LRef);
			}
			else ILbsOptionPane.warnError(null, ms_Messages[10]); //Set default failed
		}
	}
	
	/**
	 * Copies a customization under a new name. Like delete, it holds the source entry's lock only
	 * for the server call.
	 */
	class CustomizationDuplicateRequestTask implements Runnable, ActionListener{
		Object	result;
		boolean bSelect;
		JLbsCustomReportListEntry entry;
		String name = "";
		public CustomizationDuplicateRequestTask(JLbsCustomReportListEntry e, String newName){
			entry = e; 
			name = newName;
		}
		public void run() {	
			try {
				if (entry == null) {
					return;
				}
				m_LRef = entry.LRef;
				m_LockId = lockReportDefinition();
				if (!JLbsStringUtil.isEmpty(m_LockId)) {
					try {
						// The name comes from the duplicate-name dialog; only the source ref
						// identifies what is copied.
						result = new Boolean(ClientReportingServices.duplicateCustomLayout(m_ClientCtx, name,entry.LRef));
					} finally {
						releaseReportDefinition();
					}
				} else {
					result = LAYOUT_ALREADY_LOCKED;
				}
			} catch (Exception e) {
				result = e;
				if (JLbsConstants.LOGLEVEL > 4)
					System.out.println("CustomizationDuplicateRequestTask: "
							+ e);
			} finally {
				JLbsCustomReportListing.this.setEnabled(true);
			}
							
			
		}

		public void actionPerformed(ActionEvent e) {
			// Same outcome handling as the delete task: success refreshes the list, a lock
			// conflict shows the in-use message, and anything else shows a failure.
			if (result instanceof Boolean && ((Boolean) result).booleanValue())
				refreshCustomizationListing(0);
			else if ((result instanceof Integer)
					&& ((Integer) result).intValue() == LAYOUT_ALREADY_LOCKED)
				ILbsOptionPane.warnError(null, ms_DesignInUseMsg);
			else
				ILbsOptionPane.warnError(null, ms_Messages[6]);
		}
	}
	/**
	 * Installs a model on the list while keeping its layout orientation. This matters after the
	 * popup has switched the list to the tiled layout.
	 */
	class SetListModelTask implements Runnable{
		ListModel	model;
		public SetListModelTask(ListModel model){this.model =model;}
		
		public void run() {
			int selMode =m_List.getLayoutOrientation();
			m_List.setModel(model);
			m_List.setLayoutOrientation(selMode);			
		}
	}
		
    /* (non-Javadoc)
     * @see com.eltevan.controls.ILbsLocalizable#localize()
     */
    public boolean localize() {
    	// Overwrites the static captions and messages, so the localized texts apply to every
    	// instance; for each tag, the defaults stay in place when the value is not found.
    	JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
    	
    	if (list != null)
    	{
    		String capStr = list.getValueAtTag(1);
			if(!JLbsStringUtil.isEmpty(capStr))
			{
				JLbsStringList captionList = new JLbsStringList(capStr);
				// Caption entries 1 to 6, 8 and 9 are read from tag 1; entry 7 is not used here.
				ms_NewCaption = JLbsLocalizer.getStringDef(captionList, 1, ms_NewCaption);
				ms_OpenCaption = JLbsLocalizer.getStringDef(captionList, 2, ms_OpenCaption);
				ms_DelCaption = JLbsLocalizer.getStringDef(captionList, 3, ms_DelCaption);
				ms_CloseCaption = JLbsLocalizer.getStringDef(captionList, 4, ms_CloseCaption);
				ms_SelectCaption = JLbsLocalizer.getStringDef(captionList, 5, ms_SelectCaption);
				ms_SetDefaultCap = JLbsLocalizer.getStringDef(captionList, 6, ms_SetDefaultCap);
				ms_CopyCaption = JLbsLocalizer.getStringDef(captionList, 8, ms_CopyCaption);
				ms_SetPortalDefaultCap = JLbsLocalizer.getStringDef(captionList, 9, ms_SetPortalDefaultCap);
			}
			
			ms_ListTypes = JLbsLocalizer.getStringDef(list, 2, ms_ListTypes);
    		JLbsLocalizer.localizeStringArray(list.getValueAtTag(3), ms_NewRepOpts);
    		ms_CustomizeCaption = JLbsLocalizer.getStringDef(list, 4, ms_CustomizeCaption);
    		JLbsLocalizer.localizeStringArray(list.getValueAtTag(5), ms_Messages);
    		ms_DesignInUseMsg = JLbsLocalizer.getStringDef(list, 6, ms_DesignInUseMsg);
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(7), ms_CopyRepOpts);
			JLbsLocalizer.localizeStringArray(list.getValueAtTag(8), ms_ExtraMessages);
    	}    	
    	// Returns whether the resource list was found at all, not whether every string was
    	// localized.
    	if(list != null) return true;
    	else return false;
    	
    }
	
	/**
	 * Asks for the template of a new customization and optional dot-matrix settings; getReportType
	 * shows it modally and returns the chosen type.
	 */
	public class JLbsNewReportDlg
					extends JLbsDialog
	                implements ActionListener
	{
		private static final long serialVersionUID = 1L;
		
		private JLbsRadioButtonGroup m_SelGroup;
		private int					m_ReportType;
		private JLbsCheckBox m_DotMatrixCheck;
		private JLbsNumericEdit m_RowCount;
		private JLbsNumericEdit m_ColCount;
		private JLbsComboBox m_CharsPerInch;
		private JLbsNumericEdit m_LinesPerInch;
		
		public JLbsNewReportDlg(){
			setTitle(ms_NewRepOpts[1]);
			
			JPanel contPanel = new JPanel();
		    contPanel.setLayout(new BorderLayout ());

		    JPanel pnlHeader = new JPanel();
		    pnlHeader.setSize(new Dimension(20, 20));
		    contPanel.add(pnlHeader, BorderLayout.NORTH);
	
		    JPanel pnlCenter = new JPanel ();
		    pnlCenter.setLayout(new BorderLayout());
		    
		    JPanel pnlTop = new JPanel();
		    pnlTop.setLayout(new BorderLayout());
		    //Create the radio button group
		    m_SelGroup = new JLbsRadioButtonGroup();
		    m_SelGroup.setText(null);
		    m_SelGroup.setBorder(new JLbsGroupBorder(null));
		    m_SelGroup.setColumnCount(1);
		    // Mask 1 is the standard layout, selected by default, and mask 3 is the empty layout.
		    // These are the design modes ReportLayoutLoadRequestTask handles.
		    m_SelGroup.addItem(ms_NewRepOpts[2], 1, true);
		    m_SelGroup.addItem(ms_NewRepOpts[3], 3);
		    
		    Dimension d = m_SelGroup.getPreferredSize();
		    if(d.width < 250) m_SelGroup.setPreferredSize(new Dimension(250, d.height));
		    pnlTop.add(m_SelGroup, BorderLayout.CENTER);
		    
		    JPanel pnlBottom = new JPanel();
		    pnlBottom.setLayout(new BorderLayout());
		    
		    JLbsVerticalSeparator sep = new JLbsVerticalSeparator();
		    pnlBottom.setPreferredSize(new Dimension(10,10));
		    pnlBottom.add(sep, BorderLayout.SOUTH);
		    pnlTop.add(pnlBottom, BorderLayout.SOUTH);
		    
		    pnlCenter.add(pnlTop, BorderLayout.NORTH);
		    
		    final JPanel pnlDotComps = new JLbsPanel();
		    JPanel pnlDotMatrix = new JPanel();
		    pnlDotMatrix.setLayout(new BorderLayout());
		    m_DotMatrixCheck = new JLbsCheckBox(ms_NewRepOpts[5], false);
		    final Color textEnabledColor = new JLbsLabel().getForeground();
		    final Color textDisabledColor = textEnabledColor.brighter().brighter();
		    // Toggles the enabled state of every control in the dot-matrix grid and recolors its
		    // labels.
		    m_DotMatrixCheck.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					changeControlStates(pnlDotComps, e.getStateChange() == ItemEvent.SELECTED);
				}
				private void changeControlStates(JPanel pnlDotComps, boolean b) {
					Component[] components = pnlDotComps.getComponents();
					for (Component component : components) {
						component.setEnabled(b);
						if(component instanceof JLabel){
							JLabel label = (JLabel)component;
							label.setForeground(b ? textEnabledColor : textDisabledColor);
						}
					}
				}
			});
		    // Used only to seed the editors with default values; the settings returned on OK are a
		    // new object.
		    final DotMatrixDesignerSettings settings = new DotMatrixDesignerSettings();
		    pnlDotMatrix.add(m_DotMatrixCheck, BorderLayout.NORTH);
		    pnlDotComps.setLayout(new GridLayout(4,2,3,3));
		    pnlDotComps.setBorder(new EmptyBorder(5,5,5,5));
		    pnlDotComps.add(newLabel(textDisabledColor, ms_NewRepOpts[7]));
		    m_ColCount = new JLbsNumericEdit(false);
		    m_ColCount.setEnabled(false);
		    m_ColCount.setNumber(settings.getColCount());
		    pnlDotComps.add(m_ColCount);
		    pnlDotComps.add(newLabel(textDisabledColor, ms_NewRepOpts[6]));
		    m_RowCount = new JLbsNumericEdit(false);
		    m_RowCount.setEnabled(false);
		    m_RowCount.setNumber(settings.getRowCount());
		    pnlDotComps.add(m_RowCount);
		    pnlDotComps.add(newLabel(textDisabledColor, ms_NewRepOpts[8]));
		    m_CharsPerInch = new JLbsComboBox(DotMatrixDesignerSettings.PITCH_LIST);
		    m_CharsPerInch.setEnabled(false);
		    m_CharsPerInch.setSelectedItemTag(settings.getCharsPerInch());
		    pnlDotComps.add(m_CharsPerInch);
		    pnlDotComps.add(newLabel(textDisabledColor, ms_NewRepOpts[10]));
		    m_LinesPerInch = new JLbsNumericEdit(false, Integer.valueOf(settings.getLinesPerInch()));
		    m_LinesPerInch.setEnabled(false);
		    pnlDotComps.add(m_LinesPerInch);
			pnlDotMatrix.add(pnlDotComps, BorderLayout.CENTER);
		    pnlCenter.add(pnlDotMatrix, BorderLayout.CENTER);
		    
		    contPanel.add(pnlCenter, BorderLayout.CENTER);
			
		    JPanel btnPanel = new JPanel();
	        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));			
			JPanel btnGridPanel =new JPanel();
			btnGridPanel.setLayout(new GridLayout(1, 2, 4, 4));
			
			JButton btnOk =new JButton(ms_NewRepOpts[0]);
			btnOk.setActionCommand("ok");
			btnOk.addActionListener(this);
			btnGridPanel.add(btnOk);
			
			JButton btnCancel =new JButton(ms_NewRepOpts[4]);
			btnCancel.setActionCommand("cancel");
			btnCancel.addActionListener(this);
			btnGridPanel.add(btnCancel);
			
			btnPanel.add(btnGridPanel);
			contPanel.add(btnPanel, BorderLayout.SOUTH);
			
			setContentPane(contPanel);
			// Zero means cancelled; only a valid OK replaces it with the selected mask.
			m_ReportType =0;
		}
		
		private JLabel newLabel(Color textDisabledColor, String text) {
			JLabel label = new JLabel(text);
			label.setForeground(textDisabledColor);
			label.setEnabled(false);
			return label;
		}

		public DotMatrixDesignerSettings getDotMatrixSettings() {
			return m_DotMatrixSettings;
		}
		private DotMatrixDesignerSettings m_DotMatrixSettings = null;
		
		/**
		 * Packs, centers and shows the dialog modally, so the result is read after the user has
		 * closed it.
		 */
		public int getReportType(){
			pack();
			centerScreen();
			setModal(true);
			show();
			return m_ReportType;			
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if(cmd == null) return;
			
			if(cmd.compareTo("ok") == 0)
			{
				// With dot matrix checked, all four values must parse and be above zero. Otherwise
				// a message is shown and the dialog stays open.
				if(m_DotMatrixCheck.isSelected()) {
					m_DotMatrixSettings = new DotMatrixDesignerSettings();
					try{
						m_DotMatrixSettings.setRowCount(m_RowCount.getNumber().intValue());
						m_DotMatrixSettings.setColCount(m_ColCount.getNumber().intValue());
						m_DotMatrixSettings.setCharsPerInch(m_CharsPerInch.getSelectedItemTag());
						m_DotMatrixSettings.setLinesPerInch(m_LinesPerInch.getNumber().intValue());
					}catch (ParseException e1) {
						LbsConsole.getLogger(getClass()).error(e1, e1);
						JOptionPane.showMessageDialog(this, ms_NewRepOpts[9] + " : " + e1.getMessage());
						return;
					}
					if (m_DotMatrixSettings.getRowCount() <= 0) {
						JOptionPane.showMessageDialog(this, ms_NewRepOpts[9] + " : " + m_DotMatrixSettings.getRowCount());
						return;
					}
					if (m_DotMatrixSettings.getColCount() <= 0) {
						JOptionPane.showMessageDialog(this, ms_NewRepOpts[9] + " : " + m_DotMatrixSettings.getColCount());
						return;
					}
					if (m_DotMatrixSettings.getCharsPerInch() <= 0) {
						JOptionPane.showMessageDialog(this, ms_NewRepOpts[9] + " : " + m_DotMatrixSettings.getCharsPerInch());
						return;						
					}
					if (m_DotMatrixSettings.getLinesPerInch() <= 0) {
						JOptionPane.showMessageDialog(this, ms_NewRepOpts[9] + " : " + m_DotMatrixSettings.getLinesPerInch());
						return;						
					}
				}
				// Reached after validation or with dot matrix off. The dialog closes on OK and
				// also on any other command.
				m_ReportType =m_SelGroup.getSelectedItemMask();
			}
			dispose();			
		}	
		
	}
	
	/**
	 * Asks for the name of a copied customization; isSaving tells the caller whether OK closed it
	 * with a non-blank name.
	 */
	class JLbsDuplicateReportNameDlg extends JLbsDialog implements ActionListener{
		private static final long serialVersionUID = 1L;
		private JLbsTextEdit m_ReportName;
		private boolean m_Saving = false;
		
		public String getReportName(){
			// Returns the text untrimmed; only the validation trims it.
			if(m_ReportName != null) return m_ReportName.getText();
			return "";
		}
		public boolean isSaving(){
			return m_Saving;
		}
		private JLbsLabel createLabel(String caption){
			JLbsLabel result =new JLbsLabel();
			result.setText(caption);
			return result;
		}
		
		private JLbsTextEdit createEditor(){
			JLbsTextEdit result =new JLbsTextEdit();
			result.setPreferredSize(new Dimension(200, 20));
			return result;
		}

		private JButton createButton(String caption, String cmd){
	    	JButton result = new JButton();
	    	result.addActionListener(this);
	    	UIHelperUtil.setCaption(result, caption);    	
	    	result.setActionCommand(cmd);
	    	return result;
	    }
		
		/**
		 * A name that is empty after trimming is rejected, and focus goes back to the editor.
		 */
		private boolean validateName() {
			String name = getReportName().trim();
			if (JLbsStringUtil.isEmpty(name)) {
				ILbsOptionPane.warn(null, ms_Messages[16]);
				m_ReportName.requestFocus();
				return false;
			}
			return true;
		}
		public JLbsDuplicateReportNameDlg(String name, String title){
			setTitle(ms_CopyCaption);
			
			JPanel contPanel =new JPanel();
			contPanel.setLayout(new BorderLayout());
			
			JPanel editCont =new JPanel();
			editCont.setLayout(new BorderLayout());
			//Label + Report name
			JLbsVerticalSeparator	sep =new JLbsVerticalSeparator();
			
			//Label + Editor
			JPanel	editPanel =new JPanel();
			editPanel.setBorder(new EmptyBorder(4, 2, 4, 2));
			editPanel.setLayout(new JLbsGridLayout(1,2));			
			//Caption
			editPanel.add(createLabel(ms_CopyRepOpts[0]));
			//Editor
			m_ReportName =createEditor();
			// Proposes the source name plus the localized copy suffix, for example "TelList"
			// becomes "TelList-Copy".
			m_ReportName.setText(name + ms_CopyDefCap);
			editPanel.add(m_ReportName);
			
			editCont.add(editPanel, BorderLayout.CENTER);
			
			editCont.add(sep, BorderLayout.SOUTH);
			
			contPanel.add(editCont, BorderLayout.CENTER);
			//	Ok - Cancel
			JPanel btnPanel = new JPanel();
	        btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));			
			JButton btnOK =createButton(ms_CopyRepOpts[1], "OK");
			btnPanel.add(btnOK);
			JButton btnCancel =createButton(ms_CopyRepOpts[2], "Cancel");
			btnPanel.add(btnCancel);			
			contPanel.add(btnPanel, BorderLayout.SOUTH);
			
			setContentPane(contPanel);
			// Enter triggers OK, and the escape shortcut closes without saving.
			getRootPane().setDefaultButton(btnOK);
			
			setResizable(false);
			pack();
			centerScreen();
			addEscapeCloseShortcut();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if(cmd == null) return;
			
			if(cmd.compareTo("OK") == 0)
			{
				if (validateName()) {
					m_Saving = true;
					dispose();
				}
			}
			else {
				dispose();
			}
		}	
		
	}
	
	/**
	 * Test method
	 */
	public static void main(String[] args) {
		// Builds a selection listing with three sample entries and no report name, run parameters
		// or client context.
		JLbsCustomReportListing test =new JLbsCustomReportListing(true, true);
		
		//Create dummy customization list
		JLbsCustomReportListEntryArray array =new JLbsCustomReportListEntryArray();
		array.add(new JLbsCustomReportListEntry(1, "TelList", "Telephone Listing"));
		array.add(new JLbsCustomReportListEntry(2,"AccList", "Account Listing"));
		array.add(new JLbsCustomReportListEntry(3, "UnitList", "Unit Listing"));
		
		//Create dummy report info
		JLbsCustomReportInfo info =new JLbsCustomReportInfo();
		info.Customizations =array;
		
		//Show dialog
		test.showListing("Report customization Listing", null, JLbsCultureInfoBase.getLanguagePrefix(2), info, null, null);		
	}
	
	/**
	 * ListCellRenderer for Customization Report Listing Items 
	 */
	class CustRepListCellRenderer implements ListCellRenderer{

		/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// A default customization gets the default icon. A portal default is drawn in blue,
			// and that color is kept even when the row is selected.
			boolean isDefault =value instanceof JLbsCustomReportListEntry && ((JLbsCustomReportListEntry)value).DefaulCust;
			boolean isPDefault =value instanceof JLbsCustomReportListEntry && ((JLbsCustomReportListEntry)value).PDefaultCust;
			JLabel renderer =getCustomizationRenderer(isDefault, isPDefault);
			
			// Shows the entry's string form and its details separated by a dash; a null value
			// renders as "(Empty)".
			renderer.setText(value != null ? value.toString() + "  -  " + (((JLbsCustomReportListEntry)value).getDetails()) : "(Empty)");
			
			if(isSelected){
				renderer.setBackground(list.getSelectionBackground());
				if(!isPDefault)renderer.setForeground(list.getSelectionForeground());
			}
			else{
				renderer.setBackground(list.getBackground());
				if(!isPDefault)renderer.setForeground(list.getForeground());				
			}
			return renderer;
		}
		
		public javax.swing.JLabel  getCustomizationRenderer(boolean bDefault){
			return getCustomizationRenderer(bDefault, false);
		}
		
		/**
		 * All rows share one static label, so icon and foreground are reset on every call before
		 * the caller sets text and background.
		 */
		public javax.swing.JLabel  getCustomizationRenderer(boolean bDefault, boolean pDefault){
			if(ms_Renderer == null){
				ms_Renderer =new javax.swing.JLabel();
				ms_Renderer.setOpaque(true);	
				ms_Renderer.setHorizontalAlignment(JLabel.LEFT);				
				ms_Renderer.setVerticalAlignment(JLabel.CENTER);
				ms_Renderer.setBorder(new EmptyBorder(0,2,0,2));
			}
			ms_Renderer.setIcon(getReportIcon(bDefault));
			if(pDefault) ms_Renderer.setForeground(Color.BLUE);
			else ms_Renderer.setForeground(Color.BLACK);
			return ms_Renderer;
		}
	}

	public boolean isPreview() {
		return m_Preview;
	}

	public void setPreview(boolean preview) {
		this.m_Preview = preview;
	}

	/**
	 * @param clientCtx the clientCtx to set
	 */
	public void setClientCtx(IClientContext clientCtx) {
		this.m_ClientCtx = clientCtx;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(JList list) {
		this.m_List = list;
	}

	/**
	 * @param reportName the reportName to set
	 */
	public void setReportName(String reportName) {
		this.m_ReportName = reportName;
	}
	
	public JLbsNewReportDlg createNewReportDlg() {
		return new JLbsNewReportDlg();
	}

	/**
	 * Turns a standard layout into a dot-matrix one: the first direct "object" child of the root
	 * whose type is JLbsReportLayout is retyped and given a DotMatrixSettings property. The
	 * document is then re-serialized.
	 */
	public static String addDotMatrixSettingsToDocument(String xml, DotMatrixDesignerSettings dotMatrixSettings) {
		// Null settings leave the XML untouched.
		if (dotMatrixSettings != null) {
			try {
			    Document doc = JLbsXMLDeserializer.loadDocumentFromString(xml);
			    if (doc != null) {
			    	Element root = doc.getDocumentElement();
			    	if(root.hasChildNodes()) {
			    		NodeList nodes = root.getChildNodes();
			    		for (int i = 0; i < nodes.getLength(); i++) {
			    			Node node = nodes.item(i);
							switch (node.getNodeType()) {
							case Node.ELEMENT_NODE:
								if(JLbsStringUtil.areEqual("object", node.getNodeName())){
									String attrType = JLbsXMLDeserializer.getAttributeValue(node, "type");
			    					if(StringUtil.equals(attrType, JLbsReportLayout.class.getName())){
			    						((Element)node).setAttribute("type", JLbsDotMatrixReportLayout.class.getName());
			    						JLbsXMLSerializer serializer = new JLbsXMLSerializer();
			    						serializer.addPropertyNode(doc, (Element)node, "DotMatrixSettings", dotMatrixSettings);
										xml = JLbsXMLSerializer.document2String(doc);
			    						return xml;
			    					}
			    				}
								break;
							default:
								break;
							}
						}
			    	}
				}
			} catch (Exception e) {
				LbsConsole.getLogger(JLbsCustomReportListing.class).error(e, e);
			}
		}
		// Returned unchanged when no matching node exists or parsing or serializing fails.
		return xml;
	}
	
	
}
