/*
 * Hosts a Swing report designer: builds the menu bar, a main tabbed pane with one designer per
 * report tab, a property grid beside it in a split pane, and a status bar. Menu clicks arrive in
 * menuActionPerformed as integer tags, which dispatch to creating, opening, saving and closing
 * reports, clipboard edits, and editing the schema, dictionary, resource and language settings. A
 * report is saved by serializing the designer's wrapper object to XML, appending each section with
 * its controls, and writing UTF-16 text. The shared open-file history, the list of files open at
 * close (DesktopFiles.xml) and DesignProps.ini all live under ms_HistoryPath. Tab 0 holds a fixed
 * start or navigator page that askToCloseTab refuses to close.
 */
package com.eltevan.customization.report.design;

import com.eltevan.console.LbsConsole;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.control.interfaces.ILbsTabbedPane;
import com.eltevan.controls.ILbsTabbedPaneListener;
import com.eltevan.controls.JLbsTabbedPane;
import com.eltevan.controls.menu.ILbsMainMenuActionListener;
import com.eltevan.controls.menu.JLbsMainMenu;
import com.eltevan.controls.misc.JLbsStartPage;
import com.eltevan.controls.misc.JLbsStatusBar;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportDesignerAdapter;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.customization.report.misc.JLbsPathHistory;
import com.eltevan.customization.serialization.JLbsXMLSerializer;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.queryTemplate.JLbsQueryTemplate;
import com.eltevan.reporting.queryTemplate.QueryXMLSchemaLoader;
import com.eltevan.resource.JLbsSListCache;
import com.eltevan.util.JLbsClientFS;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsIniProperties;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JLbsReportDesignerHost extends JLbsReportDesignerBase implements ILbsMainMenuActionListener, ILbsTabbedPaneListener, ActionListener {
	static {
		// Runs once when the class loads, before any instance exists, so every later client
		// file-system path resolves against the client root directory.
		JLbsClientFS.setRootPath(JLbsFileUtil.getClientRootDirectory());
	}

	/**
	 * Relative folder prefix shared by the desktop-file list and DesignProps.ini; it ends in a
	 * separator so file names can be appended directly.
	 */
	public static String ms_HistoryPath = "LBSJava" + File.separator + "History" + File.separator;
	
	/**
	 * Tab 0 holds the start page or JRF navigator; report designers are appended after it, and
	 * loaded reports are added as the last tab by loadReportContents.
	 */
	protected JLbsTabbedPane m_MainTabControl;
	/**
	 * Set by createMainMenu; updateRecenOpenedFilesMenu does nothing while this is null, so the
	 * recent-files submenu can only be filled once the menu exists.
	 */
	JLbsMainMenu m_FileMenu;
	/**
	 * Root folder for the string-list cache and query loading; an empty value makes
	 * setResourcePath clear the cache.
	 */
	String m_ResourcePath = "";
	/**
	 * Parent directory of the last report loaded successfully; loadReport starts its open dialog
	 * there.
	 */
	String m_LastReportPath = "";
	/**
	 * External listener that tag 199 notifies, and only after closeAllReports succeeds.
	 */
	private ActionListener m_MenuActionListener;

    /**
     * Builds the seven top-level menus from caption arrays in JLbsReportDesignerConsts and routes
     * each one's item clicks to menuActionPerformed. The numbers passed to setItemIcon,
     * setItemKeyStroke and setItemEnabled are positions in those caption arrays, so reordering the
     * captions moves the icons, accelerators and enabled states with them.
     */
    public JMenuBar createMainMenu()
    {
        JMenuBar result;
        JLbsMainMenu item;
        
        result = new JMenuBar();

        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_FileMenuCaptions);
        item.setMenuActionListener(this);
        item.setItemIcon(0, getImageIcon("menunew.png"));
        
        // Create the File | Open menu item with Ctrl+O accelerator and an image
        item.setItemIcon(1, getImageIcon("menuopen.png"));
        item.setItemKeyStroke(1, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));

        // Ctrl+F4 is bound to File item 2, which has no icon.
        item.setItemKeyStroke(2, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));

        item.setItemIcon(5, getImageIcon("menuopenproj.png"));
        item.setItemIcon(6, getImageIcon("menucloseproj.png"));

        // Set the Save menu item with the Ctrl+S accelerator and an image
        item.setItemIcon(8, getImageIcon("menusave.png"));
        item.setItemKeyStroke(8, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));

        // Ctrl and Alt are combined so Save All uses Ctrl+Alt+S and does not clash with the Ctrl+S
        // bound to item 8.
        int LbsSaveSaveAllMenu = InputEvent.CTRL_MASK | InputEvent.ALT_MASK;
        item.setItemIcon(10, getImageIcon("menusaveall.png"));
        item.setItemKeyStroke(10, KeyStroke.getKeyStroke(KeyEvent.VK_S, LbsSaveSaveAllMenu));

        item.setItemIcon(13, getImageIcon("menupgsetup.png"));
        item.setItemIcon(14, getImageIcon("menuprint.png"));
        item.setItemKeyStroke(14, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));

        // Alt+X is bound to File item 21.
        item.setItemKeyStroke(21, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));

        // Disable menu items by default
        int[] disableItems = { 4, 5, 6, 13, 14, 17 };
        // Items 5 and 6 received icons above but start disabled with the others listed here.
        for (int i : disableItems)
        {
            item.setItemEnabled(i, false);
        }

        // Must be assigned before the call below, which returns early while m_FileMenu is still
        // null.
        m_FileMenu = item;
        
        // Fills submenu tag 112 with the paths from the global open-file history.
        updateRecenOpenedFilesMenu();
        
        result.add(item);

        /////////////////////////////////////////////////////////////////
        // Edit Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_EditMenuCaptions);
        item.setMenuActionListener(this);
        item.setItemIcon(0, getImageIcon("menucut.png"));
        item.setItemKeyStroke(0, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));

        // Create the Edit | Copy menu item with Ctrl+C accelerator and an image
        item.setItemIcon(1, getImageIcon("menucopy.png"));
        item.setItemKeyStroke(1, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));

        // Create the Edit | Paste menu item with Ctrl+V accelerator and an image
        item.setItemIcon(2, getImageIcon("menupaste.png"));
        item.setItemKeyStroke(2, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));

        // Create the Edit | Delete menu item with a Del accelerator and an image
        item.setItemIcon(3, getImageIcon("menudelete.png"));
        item.setItemKeyStroke(3, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        // Create Edit | Select All menu item with Ctrl+A
        item.setItemKeyStroke(5, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));

        // Create Edit | Unselect All menu item with Ctrl+Q
        item.setItemKeyStroke(6, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        result.add(item);

        /////////////////////////////////////////////////////////////////
        // View Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_ViewMenuCaptions);
        item.setMenuActionListener(this); //event delegation
        item.setItemIcon(0, getImageIcon("wndproperties.png"));
        item.setItemIcon(1, getImageIcon("wndtoolbox.png"));
        item.setItemIcon(2, getImageIcon("wndsolution.png"));
        item.setItemIcon(7, getImageIcon("wndoutput.png"));
        result.add(item);

        // Disable view menu items by default
        item.setItemsEnabled(false);

        /////////////////////////////////////////////////////////////////
        // Project Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_ProjectMenuCaptions);
        item.setMenuActionListener(this); //event delegation
        result.add(item);
        // Disable project menu items by default
        item.setItemsEnabled(false);

        /////////////////////////////////////////////////////////////////
        // Build Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_BuildMenuCaptions);
        item.setMenuActionListener(this);
        // F9, Ctrl+F9 and F7 are bound to Build items 0, 2 and 3, though the whole menu is
        // disabled right after.
        item.setItemKeyStroke(0, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
        item.setItemKeyStroke(2, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_MASK));
        item.setItemKeyStroke(3, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        result.add(item);

        // Disable build menu items by default
        item.setItemsEnabled(false);

        /////////////////////////////////////////////////////////////////
        // Run Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_RunMenuCaptions);
        item.setMenuActionListener(this);

        item.setItemKeyStroke(0, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        item.setItemIcon(0, getImageIcon("runstart.png"));

        // Set the debug menu item with the Ctrl+F5 accelerator and an image
        item.setItemKeyStroke(1, KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK));
        item.setItemIcon(1, getImageIcon("rundebug.png"));

        // Config item with image
        item.setItemIcon(3, getImageIcon("runselect.png"));

        // Ctrl+F10 on Run item 5 is the one Run entry that setItemEnabled re-enables below.
        item.setItemKeyStroke(5, KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.CTRL_MASK));
        result.add(item);

        // Disable Run menu items by default
        item.setItemsEnabled(false);
        // But keep the Ctrl+F10 item enabled
        item.setItemEnabled(5, true);

        /////////////////////////////////////////////////////////////////
        // Help Menu
        /////////////////////////////////////////////////////////////////
        item = new JLbsMainMenu(JLbsReportDesignerConsts.getFieldHolder().ms_HelpMenuCaptions);
        item.setMenuActionListener(this); //event delegation
        result.add(item);

        return result;
    }
	
    /**
     * Builds the tab control, the property grid and the split pane joining them, then restores
     * desktop files and design properties. The JSplitPane is what is returned.
     */
    protected JComponent createMainPanel()
    {
        JPanel mainPanel;
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        // Main Tab Control Panel
        m_MainTabControl = new JLbsTabbedPane();
        // Makes the pane call closeTab on this host, so closing a tab goes through askToCloseTab.
        m_MainTabControl.setTabbedPaneListener(this);
        JTabbedPane mainTabControl = m_MainTabControl;

        // On every tab switch, the align toolbar, component palette and property grid are
        // refreshed for the newly active designer, which is null on a non-designer tab.
        mainTabControl.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				JLbsReportDesignerHost.this.updateAlignButtonStates();
                JLbsReportDesignerHost.this.updateComponentPaletteButtonStates();
                JLbsReportDesignerHost.this.refreshPropertyGrid();
			}
		});
	    mainTabControl.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	    // With no context, the user is asked for a folder; a chosen folder opens the JRF navigator
	    // as tab 0, while cancelling (chooseRecordingFilePath returns "") falls back to the start
	    // page.
	    if(m_Context == null){
		    String m_AppPath = chooseRecordingFilePath("Choose WebContent Folder Path");
		    if(!JLbsStringUtil.isEmpty(m_AppPath)){
			    mainTabControl.add("JRF Navigator",new ReportDesignerJRFNavigatorPage(this, m_AppPath));
		    } else {
			    mainTabControl.add("Start Page", new JLbsStartPage());
		    }
	    } else {
		    mainTabControl.add("Start Page", new JLbsStartPage());
	    }
        mainPanel.add(mainTabControl, BorderLayout.CENTER);

        // Property grid group
        JTabbedPane propertyGridGroup;
        propertyGridGroup = new JTabbedPane();
        // The grid reports property edits to this host; actionPerformed marks the active designer
        // modified when an event's source is this grid.
        m_PropertyGrid = new JLbsReportPropGrid();
        m_PropertyGrid.setBorder(null);
        m_PropertyGrid.setPropertyChanged(this);
        propertyGridGroup.add(JLbsReportDesignerConsts.getFieldHolder().ms_PropertyGridCaptions[0], m_PropertyGrid);
        // Preferred width 220 pixels; with the 0.8 resize weight below, 80% of any extra width
        // goes to the tab control and 20% to the grid.
        propertyGridGroup.setPreferredSize(new Dimension(220, 1));
        propertyGridGroup.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        mainPanel.add(propertyGridGroup, BorderLayout.EAST);

        // Create a split pane to divide the main tab control and the property grid
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainTabControl, propertyGridGroup);
        splitPane.setResizeWeight(0.8);
        splitPane.setOneTouchExpandable(true);

        // The host also acts as the grid's property filter.
        m_PropertyGrid.setActivePropertyFilter(this);
        
        // Reopens the reports listed in DesktopFiles.xml when the window was last closed; any
        // error is swallowed so a missing or broken list does not stop startup.
        try {
            JLbsPathHistory openFileHistory = new JLbsPathHistory(ms_HistoryPath+"DesktopFiles.xml");
            if(openFileHistory != null) loadDesktopFiles(openFileHistory.getStringArray());
		} catch (Exception e) {
		}
        
        // Restores resource, schema, dictionary and language settings from DesignProps.ini; runs
        // after the grid exists because setResourcePath installs the grid's string-list cache.
        loadDesignProperties();

        return splitPane;
    }
    
    protected Component createBottomPanel() {
    	// Status bar with a single panel added.
    	m_StatusBar = new JLbsStatusBar();
	    m_StatusBar.addPanel();
	    m_StatusBar.setSize(100, 25);
	    return m_StatusBar;
    }
	
    @Override
	protected JLbsReportDesigner createReportDesigner() {
		JLbsReportDesigner result;
		
		result = createReportDesignerObject();
		
		// prepare default popup menu
		prepareDefaultPopupMenu(result);
		
		result.setReportCreateControl(this);
		// Designer events (selection, move, resize, section and Modified changes, delete
		// confirmation) come back through this adapter.
		result.setDesignerListener(new ReportDesignerAdapter());
		
		try {
			DropTarget dt = new DropTarget(result, new ReportDesignerDropTargetListener());
			result.setDropTarget(dt);
		
			result.setDataObject(createReportDesignerWrapperObject(result));
		}catch(Exception e){}
		
		return result;
	}

	//---------------------------------------------------------------------------
    private void updateAlignButtonStates()
    {
        // Uses the selection of the active designer, so it depends on the tab already being
        // switched.
        m_AlignToolbar.updateButtonStates(getActiveReportSelectedComponents());
    }
    private void updateComponentPaletteButtonStates()
    {
        m_ComponentPalette.updateButtonStates(getActiveReportDesigner());
    }
	//===========================================================================
    // Returns the component of the selected tab page
    //---------------------------------------------------------------------------
    private Component getActiveTabChild()
    {
    	Component result;
        if ((m_MainTabControl != null) && (m_MainTabControl.getSelectedIndex() >= 0)){
        	// Reads the child component at the selected index, which assumes the pane's child
        	// order matches its tab order, as it does for pages added with add.
        	result = m_MainTabControl.getComponent(m_MainTabControl.getSelectedIndex());
        	return result;
        }
        return null;
    }
	//===========================================================================
    @Override
    protected JLbsReportDesigner getActiveReportDesigner()
    {
    	Component c;
        
        // Null when nothing is selected or the selected tab is the start page, the navigator or
        // another non-designer page.
        c = getActiveTabChild();
        if (c instanceof JLbsReportDesigner)
            return (JLbsReportDesigner)c;
        else
            return null;
    }
    /**
     * Refreshes only the values shown for the current properties, unlike refreshPropertyGrid; used
     * after moves, resizes and height changes.
     */
    private void refreshPropertyGridValues()
    {
        if (m_PropertyGrid != null)
            m_PropertyGrid.refreshProperties();
    }

    //---------------------------------------------------------------------------
    private int findDesigner(JLbsReportDesigner designer)
    {
        // Scans from the last tab down to index 1, so a designer at tab 0 is never found. Returns
        // -1 when not found, which activatePage then rejects.
        if(m_MainTabControl != null){
        	Component c;
	        for (int i = (m_MainTabControl.getTabCount() - 1); i > 0; i--)
	        {
	            c = m_MainTabControl.getComponent(i);
	            if (c == designer) return i;
	        }
	        return -1;
        }
        return -1;
    }
	//===========================================================================
    public boolean activatePage(int Index)
    {
        // Rejects negative and out-of-range indexes: with 3 tabs, indexes 0 to 2 are selected and
        // 3 returns false. The refreshes are repeated here because they must follow the new
        // selection.
        if ((Index >= 0) && (m_MainTabControl != null) && (Index < m_MainTabControl.getTabCount()))
        {
            m_MainTabControl.setSelectedIndex(Index);
            updateAlignButtonStates();
            updateComponentPaletteButtonStates();
            refreshPropertyGrid();
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------
    protected boolean activateDesigner(JLbsReportDesigner designer)
    {
        return activatePage(findDesigner(designer));
    }

    //---------------------------------------------------------------------------
    private void updateTabCaption(JLbsReportDesigner designer)
    {
        int tidx;
        String tabText;

        // The caption is the file name, plus " *" while modified; for example a modified file
        // report.jrf shows "report.jrf *", and a report with no file shows the new-report caption.
        tidx = findDesigner(designer);
        if ((tidx >= 0) && (designer != null))
        	{
            tabText = getDesignerFileName(designer);
            if(designer.isModified()) tabText = new StringBuilder(tabText).append(" *").toString();
            m_MainTabControl.setTitleAt(tidx, tabText);
            m_MainTabControl.repaint();
        }
    }

    //---------------------------------------------------------------------------
    public String chooseRecordingFilePath(String title){
    	// Asks for a directory, starting from the current working directory (the canonical form of
    	// an empty path) or the temp directory if that fails. It returns "" on cancel, when no
    	// file is selected, or when canonicalization fails.
    	String path = "";
    	try {
			path = new File("").getCanonicalPath();
		} catch (IOException e1) {
			path = System.getProperty("java.io.tmpdir");
		}
        JFileChooser fc = new JFileChooser(path);
        fc.setDialogTitle(title);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setApproveButtonText("Select");
        File targetFile = null;
        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
        	targetFile = fc.getSelectedFile();
        	if(targetFile != null) {
        		try {
					// The separator is appended, so callers get a directory path that ends in one.
					return targetFile.getCanonicalPath() + File.separator;
				} catch (IOException e) {
					return "";
				}
        	} else return "";
        }
        return "";
    }
	//===========================================================================
    private void createNewReport()
    {
    	JLbsReportDesigner designer;
        
        // The designer is added as the last tab and activated before its first section is created,
        // and the section's ID is refreshed after creation.
        designer = createReportDesigner();
        m_MainTabControl.add(JLbsReportDesignerConsts.getFieldHolder().ms_NewReportCaption, designer);
        activatePage(m_MainTabControl.getTabCount() - 1);
        JLbsReportSection section = designer.createSection();
    	section.refreshSectionID();
    }

    //---------------------------------------------------------------------------
    private void loadReport()
    {
    	// Opens a file chosen in the dialog, starting in the last report folder. An already open
    	// file only activates its existing tab with a warning. On success, loadReportContents has
    	// already appended the designer tab, so activating the last tab selects it.
    	JLbsJRFFileDialog dialog = new JLbsJRFFileDialog();
        File file = dialog.openFile(m_LastReportPath, m_AlignToolbar);
        if((file != null) && (!checkForAlreadyLoaded(file, true)))
		{
		    if (loadReportContents(file, createReportDesigner()))
		        activatePage(m_MainTabControl.getTabCount() - 1);
		}
    }
    
    protected void loadReport(String filePath){
    	
    	// Same flow for a given path without a dialog; a nonexistent file is left to
    	// loadReportContents, which returns false on failure.
    	JLbsJRFFileDialog dialog = new JLbsJRFFileDialog();
        File file = new File(filePath);
        if((file != null) && (!checkForAlreadyLoaded(file, true))){
		    if (loadReportContents(file, createReportDesigner()))
		        activatePage(m_MainTabControl.getTabCount() - 1);
		}
    }

    //---------------------------------------------------------------------------
    private boolean saveReport(JLbsReportDesigner designer, boolean force)
    {
        // Writes only when force is set or the designer is modified. It returns false for a null
        // designer, for an unmodified report without force, or when the user cancels the file-name
        // dialog.
        if (designer != null)
        {
            if(force || designer.isModified())
			{
            	if(!ensureHasFileName(designer)) return false;
			    File file;
			    file = (File)designer.getFileObject();
			    if (file != null)
			    {
			        // Checked before writing: only a file that did not exist before this save is
			        // added to the open-file history. Overwriting an existing file leaves the
			        // history unchanged.
			        boolean addToHistory = !file.exists();
			        boolean result = saveReportContents(file, designer);
			        if (result)
			        {
			            designer.setModified(false);
			            if(addToHistory) addToOpenFileHistory(file.getAbsolutePath());
			        }
			        return result;
			    }
			}
        }
        return false;
    }

    /**
     * Keeps the old file so it can be restored if the forced save fails, leaving the designer
     * pointing at its previous file; on success the tab caption is updated. Cancelling the dialog
     * changes nothing.
     */
    private void saveReportAs(JLbsReportDesigner designer)
    {
        if (designer == null) return;
        
        File file = null;
        file = (File)designer.getFileObject();
        
        JLbsJRFFileDialog dlg = new JLbsJRFFileDialog();
        File newFile = dlg.saveFile(m_AlignToolbar, file);
        if (newFile != null)
        {
            designer.setFileObject(newFile);
            // force is true so an unmodified report is still written to the new file.
            if (!saveReport(designer, true))
                designer.setFileObject(file); // restore old value
            else
                updateTabCaption(designer);
        }
    }

    //---------------------------------------------------------------------------
    private void saveAllReports()
    {
        // Tries every tab but acts only on modified designers, using saveReport without force.
        if (m_MainTabControl == null) return;
        
        Component c;
        JLbsReportDesigner designer;
        int tabCount = m_MainTabControl.getTabCount();
        for (int i = 0; i < tabCount; i++)
        {
            c = m_MainTabControl.getComponent(i);
            if (c instanceof JLbsReportDesigner)
			{
                designer = (JLbsReportDesigner)c;
                // Stops at the first designer whose save is cancelled or fails; later tabs are
                // left unsaved.
                if (designer.isModified() && !saveReport(designer, false)) return; // save cancelled or failed
			}
        }
    }

    //---------------------------------------------------------------------------
    public boolean closeWindow()
    {
    	// File paths are collected before closeAllReports removes the tabs. Reports without a file
    	// at this point, including ones first named during the close, are not recorded.
    	// DesktopFiles.xml is rewritten only when the close succeeds.
    	ArrayList<File> list = new ArrayList<File>();
    	Component c;
        JLbsReportDesigner designer;
        int tabCount = m_MainTabControl.getTabCount();
        for (int i = 0; i < tabCount; i++)
        {
            c = m_MainTabControl.getComponent(i);
            if (c instanceof JLbsReportDesigner)
			{
                designer = (JLbsReportDesigner)c;
                if (designer.getFileObject() != null)
                	list.add((File)designer.getFileObject());
			}
        }
        
        boolean result = closeAllReports();
        if(result){
        	try {
                JLbsPathHistory openFileHistory = new JLbsPathHistory(ms_HistoryPath+"DesktopFiles.xml", false);
                for(int i = 0; i < list.size(); i++)openFileHistory.add(list.get(i).getAbsolutePath());
                openFileHistory.save();
    		} catch (Exception e) {
    		}
        }
        return result;
    }
    
    //---------------------------------------------------------------------------
    public boolean closeAllReports(){
    	
    	// Returns true when there is no tab control or no designer is modified. Otherwise the user
    	// confirms the modified files in one dialog: negative cancels, positive saves them, and
    	// zero discards the changes.
    	if (m_MainTabControl == null) return true;
        
        Component c;
        JLbsReportDesigner designer;
        int tabCount = m_MainTabControl.getTabCount();
        ArrayList<FileDesignerTuple> list = new ArrayList<FileDesignerTuple>();
        for (int i = 0; i < tabCount; i++)
        {
            c = m_MainTabControl.getComponent(i);
            if (c instanceof JLbsReportDesigner)
			{
                designer = (JLbsReportDesigner)c;
                if (designer.isModified()) {
                	list.add(new FileDesignerTuple(getDesignerFileName(designer), designer));
                }
			}
        }
        if (list.size() == 0) return true;
        else{
            JLbsConfirmSaveFilesDialog saveDlg = new JLbsConfirmSaveFilesDialog();
            int result = saveDlg.confirmSaveFiles(list);
            if (result < 0) return false; // cancelled; do not do anything
            else if (result > 0) 
        	{
                FileDesignerTuple tuple;
                // Each tuple needs a file name and a successful write, after which its tab is
                // removed at once. A failure returns false and keeps the remaining tabs, but tabs
                // already saved stay closed.
                for (int i = 0; i < list.size(); i++)
                {
                    tuple = list.get(i);
                    if (tuple.Designer != null)
                    {
                        if(!ensureHasFileName(tuple.Designer)) return false;// save not successful; cancel all pending operations!
                        if (!saveDesignerContents(tuple.Designer)) return false;// failed -> cancel all pending operations!
                        int index = getDesignerIndex(tuple.Designer);
                        if(index >= 0) m_MainTabControl.removeTabAt(index);
                    }
                }
            }
            // The count is read again because saved tabs were removed. Removing from the end keeps
            // the lower indexes still to visit valid, and only designer tabs are removed, so the
            // start page stays.
            tabCount = m_MainTabControl.getTabCount();
            for (int i = tabCount - 1; i >= 0 ; i--)
            {
                c = m_MainTabControl.getComponent(i);
                if (c instanceof JLbsReportDesigner)
                	m_MainTabControl.removeTabAt(i);
            }
        }
        return true;
    }
	//===========================================================================
    private boolean askToCloseTab(int index)
    {
        // Refuses index 0 (the fixed first page), -1 (no selection) and non-designer tabs. An
        // unmodified designer may close without asking. For a modified one the dialog returns
        // negative to cancel, positive to save (needing a file name and a successful write), or
        // zero to discard.
        if (index > 0)
        {
        	Component c;
            JLbsReportDesigner designer;
            c = m_MainTabControl.getComponent(index);
            if (c instanceof JLbsReportDesigner)
			{
                designer = (JLbsReportDesigner)c;
                if (designer.isModified())
                {
                    JLbsConfirmSaveFilesDialog saveDlg = new JLbsConfirmSaveFilesDialog();
                    String fileName = getDesignerFileName(designer);
                    int result = saveDlg.confirmSaveFiles(fileName);
        
                    if (result < 0) return false; // cancel
                    else if (result > 0) 
                	{
                    	if(!ensureHasFileName(designer)) return false;
                        if (!saveDesignerContents(designer)) return false; // not saved
                    }           
                }
			}
            else 
                return false; // index of a tab that contains another control
            
        }
        else 
            return false; // index of the first tab page
            
        return true; // allowed to close
    }

    /**
     * getSelectedIndex returns -1 when no tab is selected, which askToCloseTab refuses.
     */
    private void closeActiveTab()
    {
        if (m_MainTabControl != null)
        {
            int index = m_MainTabControl.getSelectedIndex();
            if(askToCloseTab (index)) m_MainTabControl.removeTabAt(index);           
        }
    }

    //---------------------------------------------------------------------------
    protected boolean checkForAlreadyLoaded(File file, boolean activate)
    {
        // Absolute paths, not canonical ones, are compared as exact strings, so two spellings of
        // one file, such as one containing "..", count as different. On a match with activate set,
        // that tab is selected and a warning is shown.
        if ((m_MainTabControl != null) && (file != null))
        {
            Component c;
            JLbsReportDesigner designer;
            int tabCount = m_MainTabControl.getTabCount();
            for (int i = 0; i < tabCount; i++)
			{
                c = m_MainTabControl.getComponent(i);
                if (c instanceof JLbsReportDesigner) 
				{
                    designer = (JLbsReportDesigner)c;
                    File desFile = (File) designer.getFileObject();
                    if(desFile != null){
	                    if(file.getAbsolutePath().compareTo(desFile.getAbsolutePath()) == 0){
	                        if (activate) 
	                        {
	                            m_MainTabControl.setSelectedIndex(i);
	                            showWarning(JLbsReportDesignerConsts.getFieldHolder().ms_MsgFileAlreadyLoaded);
	                        }
	                        return true;
	                    }
                    }
				}
			}
            return false;
        }
        else return false;
    }

    /**
     * Unlike findDesigner, this scans upward from index 0 and can return 0.
     */
    protected int getDesignerIndex(JLbsReportDesigner designer)
    {
        if ((m_MainTabControl != null) && (designer != null))
        {
            Component c;
            int tabCount = m_MainTabControl.getTabCount();
            for (int i = 0; i < tabCount; i++)
			{
                c = m_MainTabControl.getComponent(i);

                if (c == designer)
                    return i;
			}
            return -1;
        }
        else return -1;
    }

    //---------------------------------------------------------------------------
    private String getDesignerFileName(JLbsReportDesigner designer)
    {
    	File file;
        
        file = (File) designer.getFileObject();
        // Only the file name without its directory is used, so two open reports in different
        // folders can share a caption.
        return file != null ? file.getName() : JLbsReportDesignerConsts.getFieldHolder().ms_NewReportCaption;
    }

    //---------------------------------------------------------------------------
    private boolean ensureHasFileName(JLbsReportDesigner designer)
    {
        // Prompts for a file only when the designer has none and stores the chosen file in the
        // designer before any write. It returns false for a null designer or when the dialog is
        // cancelled.
        if (designer != null)
        {
            File file;
            file = (File) designer.getFileObject();
            if (file == null)
            {
                JLbsJRFFileDialog dlg = new JLbsJRFFileDialog();
                file = dlg.saveFile(m_AlignToolbar);
                if (file != null)
                    designer.setFileObject(file);
            }
            if (file != null)
                return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------
    private boolean saveDesignerContents(JLbsReportDesigner designer)
    {
    	File file;
        if (designer != null)
        {
            // Writes whenever a File is attached, whether or not the designer is modified; any
            // other file object yields false.
            Object o = designer.getFileObject();
            if(o instanceof File){
            	 file = (File) o; 
                 return saveReportContents(file, designer);
            }
        }
        return false;
    }

    //---------------------------------------------------------------------------
    private boolean saveReportContents(File file, JLbsReportDesigner designer)
    {
    	// Builds the XML: the wrapper is serialized under a "report" root, then each non-null
    	// section becomes an element with one child per control, appended in section-list order.
    	// It returns false without a JLbsReportDesignerWrapper data object or a document.
    	if(file == null) return false;
    	if(designer == null) return false;
    	Object dataObj = designer.getDataObject();
    	if(dataObj instanceof JLbsReportDesignerWrapper){
    		Document doc;
    		JLbsReportDesignerWrapper wrapper = (JLbsReportDesignerWrapper) dataObj;
    		
    		JLbsXMLSerializer serializer = new JLbsXMLSerializer();
    		doc = serializer.serialize("report", wrapper);
    		
    		
    		if (doc != null){
                Element root = doc.getDocumentElement();

                JLbsReportSectionList sections = designer.acquireSectionList();

                for(int i = 0; i < sections.size(); i++){
                	JLbsReportSection section = sections.getSection(i);
                	if(section != null){
                		Element secNode = serializer.createElement(doc, section);
                		
                		JLbsReportControlList ctrlList = section.acquireControlsList();
                		if(ctrlList != null){
                			for(int ci = 0; ci < ctrlList.size(); ci++){
                				Element ctrlNode = serializer.createElement(doc, ctrlList.get(ci));
                				secNode.appendChild(ctrlNode);
                			}
    	                }
                		
                		root.appendChild(secNode);
                	}
                }
                
                String xmlDoc = JLbsXMLSerializer.document2String(doc, true);

                // try to write...
	            
	    		FileOutputStream fos = null;
	            try
	            {
	                fos = new FileOutputStream(file);
	                // "unicode" is a Java alias for UTF-16, which writes a byte-order mark, so the
	                // prepended declaration names UTF-16 to match.
	                OutputStreamWriter writer = new OutputStreamWriter(fos, "unicode");
	
	                // A declaration is added only when the serialized string lacks one, followed
	                // by CRLF.
	                if (!xmlDoc.startsWith("<?xml"))
	                {
	                    writer.write("<?xml version=\"1.0\" encoding=\"UTF-16\" standalone=\"yes\"?>");
	                    writer.write("\r\n");
	                }
	                writer.write(xmlDoc);
	                writer.close();
	                designer.setModified(false);
	                return true;
	            }
	            catch (Exception e)
	            {
	                // Any write error is shown to the user and reported as false, so callers such
	                // as closeAllReports stop.
	                ILbsOptionPane.warnError(null, "Unable to save the report file!\nReason: " + e.getMessage());
	                return false;
	            }
	            finally{
	            	// writer.close has normally closed the stream already; this second close
	            	// covers the exception path.
	            	try {
	            		if(fos != null) fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	            }
    		}
    	}
    	return false;
    }

    //---------------------------------------------------------------------------
    @Override
	public boolean loadReportContents(File file, JLbsReportDesigner designer)
    {
    	// Adds a designer tab only after the base class loads successfully: it records the parent
    	// folder for the next open dialog, adds the path to the history, then appends the tab
    	// named after the file. That is why callers activate the last tab afterwards. Exceptions
    	// are swallowed and leave result as last assigned.
    	boolean result = false;
    	try{
    		result = super.loadReportContents(file, designer);
    		if(result){
	    		m_LastReportPath  = file.getParentFile().getAbsolutePath();
	    		addToOpenFileHistory(file.getAbsolutePath());
	    		m_MainTabControl.add(file.getName(), designer);
    		}
    	}catch(Exception e){}
        
        return result;
    }
    
    private void addToOpenFileHistory(String path){
    	// The history object is shared through GlobalAtom; it is saved at once and the
    	// recent-files submenu is rebuilt.
    	JLbsPathHistory history = GlobalAtom.getOpenFileHistory();
	    history.add(path);
	    history.save();
	    updateRecenOpenedFilesMenu();
    }
    
    private void updateRecenOpenedFilesMenu(){
    	if(m_FileMenu == null) return;
    	// Each submenu entry's text is a full path from the history, and a click treats that text
    	// as the file to open. A path that no longer exists triggers a warning, is removed from
    	// the history, the history is saved, and the submenu is rebuilt without it.
    	m_FileMenu.setSubMenu(112, GlobalAtom.getOpenFileHistory().getStringArray(), new ILbsMainMenuActionListener() {
			
			@Override
			public void menuActionPerformed(JLbsMainMenu menu, JMenuItem item, int tag) {
				if(item == null) return;
				String fileName = item.getText();
				File file = new File(fileName);
				if(file.exists()){
					if(!checkForAlreadyLoaded(file, true)){
			            if (loadReportContents(file, createReportDesigner()))
			                activatePage(m_MainTabControl.getTabCount() - 1);
			        }
				} else {
					showWarning(new StringBuilder(JLbsReportDesignerConsts.getFieldHolder().ms_MsgCanNotLoadFile).append("\n").append(fileName).toString());
					JLbsPathHistory history = GlobalAtom.getOpenFileHistory();
						history.remove(fileName);
						history.save();
					updateRecenOpenedFilesMenu();
				}
			}
		});
    }
    
	//===========================================================================
    public void menuActionPerformed(JLbsMainMenu source, JMenuItem menuItem, int tag)	
	{
        // Dispatches by item tag; tags not listed are ignored. The tags are the menu's own
        // identifiers, not the array positions used in createMainMenu.
        switch (tag)
        {
            case 101:
                createNewReport();
                break;

            case 102:                                
                loadReport();
                break;

            case 103:
            	closeActiveTab();
                break;

            case 106:
                saveReport(getActiveReportDesigner(), false);
                break;

            case 107: 
                saveReportAs(getActiveReportDesigner());
                break;

            case 108: 
                saveAllReports();
                break;

            case 109: 
                closeAllReports();
                break;

            case 199: 
                // With no listener set, the short-circuit skips closeAllReports entirely.
                // Otherwise the listener gets an event whose id is the tag and whose command is
                // null, and only after every report closes.
                if((m_MenuActionListener != null) && closeAllReports()){
                    m_MenuActionListener.actionPerformed(new ActionEvent(this, tag, null));
                }
                break;

            case 201: 
                // Cut is copy followed by a delete with true, while the plain delete under tag 204
                // passes false.
                copyReportComponents();
                deleteReportComponents(true);
                break;

            case 202: 
                copyReportComponents();
                break;

            case 203: 
                pasteReportComponents();
                break;

            case 204:
                deleteReportComponents(false);
                break;

            case 205: 
                selectAllReportControls();
                break; 

            case 206: 
                clearDesignerSelectedComponents();
                break;

            case 296:
                editLanguage();
                break; 

            case 297:
                editDictionaryPath();
                break; 

            case 298:
                editSchemaPath();
                break; 

            case 299:
                editResourcePath();
                break; 

            case 300:
                showQueryImportTemplate();
                break; 

            case 301:
                reloadQueryCache();
                break; 

            case 604:
                testReportFilters();
                break; 

            case 701:
            	JLbsAboutDlg dlg = new JLbsAboutDlg();
            	dlg.showAbout();
            	break; 
        }
    }
	//===========================================================================
    private void reloadQueryCache()
    {
    	// Reloads queries from the current schema path, resource path and language, passing true
    	// as the last argument.
    	QueryXMLSchemaLoader.loadQueries(m_SchemaPath, m_ResourcePath, m_Language, true);
    }

    //---------------------------------------------------------------------------
    private void editLanguage()
    {
        // A null result means the dialog was cancelled; any other value is applied and all four
        // design properties are written back to the ini file.
        JLbsReportLanguageDlg dlg = new JLbsReportLanguageDlg();
        
        dlg.setTitle("DB Dictionary Language");
        String newLang = dlg.editLanguage(m_Language);
        if (newLang != null)
		{
            setLanguage(newLang);
            saveDesignProperties();
		}
    }

    //---------------------------------------------------------------------------
    private void editSchemaPath()
    {
        // Same pattern as editDictionaryPath: cancel returns null, and a new path is applied and
        // persisted.
        JLbsResourcePathDlg dlg = new JLbsResourcePathDlg(JFileChooser.DIRECTORIES_ONLY, "Select DB Schema Path");
        
        dlg.setTitle("DB Schema Path");
        String newPath = dlg.editPath(m_SchemaPath);
        if (newPath != null)
		{
            setSchemaPath(newPath);
            saveDesignProperties();
		}
    }

    //---------------------------------------------------------------------------
    private void editDictionaryPath()
    {
        JLbsResourcePathDlg dlg = new JLbsResourcePathDlg(JFileChooser.DIRECTORIES_ONLY, "Select DB Dictionary Path");
        
        dlg.setTitle("DB Dictionary Path");
        String newPath = dlg.editPath(m_DictionaryPath);
        if (newPath != null)
		{
            setDictionaryPath(newPath);
            saveDesignProperties();
		}
    }

    //---------------------------------------------------------------------------
    private void setResourcePath(String path)
    {
        // The path is stored even when invalid. A non-directory triggers a warning and returns
        // early, leaving the previous static cache in place, while an empty path or an exception
        // clears the cache. For example "" clears it, and an existing folder installs a new cache
        // rooted there for JLbsReportPropGrid.
        m_ResourcePath = path;
        if (!JLbsStringUtil.isEmpty(path))
        {
            try
            {
                File dir = new File(path);
                if (!dir.isDirectory())
                {
                    ILbsOptionPane.warnError(null, "The path you entered is not a directory!");
                    return;
                }

            	JLbsSListCache cache = new JLbsSListCache(null); 
                cache.setSListRoot(path);
                JLbsReportPropGrid.setSListCache(cache); 
                return;
            }
            catch (Exception e) {}
        }

        JLbsReportPropGrid.setSListCache(null);
    }

    //---------------------------------------------------------------------------
    @Override
    public void setDictionaryPath(String dictionaryPath)
    {
    	// Unlike setResourcePath, the value is always kept; a non-directory only triggers a
    	// warning.
    	m_DictionaryPath = dictionaryPath;
        if (!JLbsStringUtil.isEmpty(dictionaryPath))
        {
            try
            {
                File dir = new File(dictionaryPath);
                if (!dir.isDirectory())
                {
                    ILbsOptionPane.warnError(null, "The dictionary path you entered is not a directory!");
                }
            }
            catch (Exception e) {}
        }
    }

    //---------------------------------------------------------------------------
    @Override
	public void setSchemaPath(String schemaPath)
    {
    	// Same rule as setDictionaryPath: the value is kept and a non-directory only warns.
    	m_SchemaPath = schemaPath;
        if (!JLbsStringUtil.isEmpty(schemaPath))
        {
            try
            {
                File dir = new File(schemaPath);
                if (!dir.isDirectory())
                {
                    ILbsOptionPane.warnError(null, "The schema path you entered is not a directory!");
                }
            }
            catch (Exception e) {}
        }
    }

    //---------------------------------------------------------------------------
    private void saveDesignProperties()
    {
        // Writes all four settings to DesignProps.ini under the client root's history folder.
        // Store errors are logged, while any other failure, such as a missing folder, is
        // swallowed, so a failed save is silent.
        try
        {
            JLbsIniProperties iniFile;
            
            iniFile = new JLbsIniProperties();
            
            // Save custom properties
            iniFile.setProperty("Global.ResourcePath", m_ResourcePath);
            iniFile.setProperty("Global.SchemaPath", m_SchemaPath);
            iniFile.setProperty("Global.DictionaryPath", m_DictionaryPath);
            iniFile.setProperty("Global.Language", m_Language);

            // Save file  
            String path = JLbsFileUtil.getClientRootDirectory(ms_HistoryPath + "DesignProps.ini");
            
            FileOutputStream stream = new FileOutputStream(path);
            try
            {
                iniFile.store(stream, null);
            }
            catch (Exception e)
            {
            	LbsConsole.getLogger(getClass()).error(e,e);
            }
            finally
            {
            	if(stream != null)
            		stream.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    //---------------------------------------------------------------------------
    private void loadDesignProperties()
    {
        // If the ini file is missing, the FileInputStream constructor throws and is caught, so no
        // setter runs and the fields keep their current values. Otherwise each key defaults to the
        // current field, and the setters may warn at startup about paths that are no longer
        // directories.
        try
        {
            JLbsIniProperties iniFile;
            
            iniFile = new JLbsIniProperties();
            

            // Load file  
            String path = JLbsFileUtil.getClientRootDirectory(ms_HistoryPath + "DesignProps.ini");
            
            FileInputStream stream = new FileInputStream(path);
            try
            {
                iniFile.load(stream);
            }
            catch (Exception e)
            {
            	LbsConsole.getLogger(getClass()).error(e,e);
            }
            finally
            {
            	if(stream != null) stream.close();
            }
            
            // Load custom properties
            setResourcePath(iniFile.getProperty("Global.ResourcePath", m_ResourcePath));
            setSchemaPath(iniFile.getProperty("Global.SchemaPath", m_SchemaPath));
            setDictionaryPath(iniFile.getProperty("Global.DictionaryPath", m_DictionaryPath));
            setLanguage(iniFile.getProperty("Global.Language", m_Language));
        }
        catch (Exception e)
        {
        }
    }
	
    //---------------------------------------------------------------------------
    private void showQueryImportTemplate()
    {
        // Needs an active designer. The modal dialog uses the current schema, resource and
        // language settings and blocks until it is closed.
        JLbsReportDesigner designer = getActiveReportDesigner();
        if (designer == null) return;

        JLbsQueryTemplate qryTemplate = new JLbsQueryTemplate(designer, m_SchemaPath, m_ResourcePath, m_Language);

        qryTemplate.setModal(true);
        qryTemplate.show(); 
    }
    
    //---------------------------------------------------------------------------
    private void editResourcePath()
    {
        JLbsResourcePathDlg dlg = new JLbsResourcePathDlg();
        
        String newPath = dlg.editPath(m_ResourcePath);
        if (newPath != null)
		{
            setResourcePath(newPath);
            saveDesignProperties();
		}
    }
	
    /**
     * Opens a modal test dialog for the active designer's user filters, warning instead when there
     * are none.
     */
    private void testReportFilters()
    {
    	JLbsReportDesigner designer = getActiveReportDesigner();
        if (designer == null) return;
    	
    	JLbsFilterList filters = designer.getUserFilters();
        if((filters == null) || (filters.size() == 0)) {
        	ILbsOptionPane.warn(null, "The report definition does not contain any filter definitions.");
            return;
        }
        
        // Load the items of group selection filters from the string list cache
        
        JLbsFilterList newList  = (JLbsFilterList) filters.createClone();
        JLbsFilterBase filter;
        
        try {
            JLbsSListCache cache = new JLbsSListCache(null); 
            cache.setSListRoot(m_ResourcePath);

            for (int i = 0; i < newList.size(); i++) {
                filter = newList.getFilter(i);
                if(filter instanceof JLbsFilterGroupSelection) {
                    JLbsFilterGroupSelection filterGrp = (JLbsFilterGroupSelection)filter;
                    
                    // Only group-selection filters with a nonzero items resource ID are filled
                    // from the cache rooted at m_ResourcePath. A null string list leaves the
                    // filter's items as they were.
                    if(filterGrp.getItemsResourceID() != 0) {
                        JLbsStringList slist = cache.getStringList(filterGrp.getItemsResourceID());
                        
                        if(slist != null) 
                        	filterGrp.setItems(slist);
                    }
                }
			}
        } catch (Exception e) {}
        
        JLbsReportFilterTestDlg dlg = new JLbsReportFilterTestDlg(newList);
        
        String caption = "Filter Edit Test";
        Object fileObj = designer.getFileObject();
        // A saved report's file name is appended in brackets, for example "Filter Edit Test [
        // report.jrf ]".
        if(fileObj instanceof File){	        
	        StringBuilder buffer = new StringBuilder(caption);
				buffer.append(" [ ");
				buffer.append(((File)fileObj).getName());
				buffer.append(" ]");
			caption = buffer.toString();
        }
        
		dlg.setTitle(caption);
        dlg.setModal(true);
        dlg.show();
    }
    
	/**
	 * Called by the tabbed pane when a tab is closed; only the main tab control is answered
	 * through askToCloseTab, and any other pane gets false.
	 */
	public boolean closeTab(ILbsTabbedPane tabPane, int selectedIndex) {
		if(tabPane == m_MainTabControl) return askToCloseTab(selectedIndex);
		else return false;
	}
	
	/**
	 * Turns designer events into UI refreshes: selection changes refresh the align toolbar and
	 * rebuild the grid, moves, resizes and height changes refresh only grid values, and a Modified
	 * change updates the tab caption's " *".
	 */
	class ReportDesignerAdapter extends JLbsReportDesignerAdapter
    {
		@SuppressWarnings("rawtypes")
		public void selectionChanged(JLbsReportDesigner sender, ArrayList newSelection)
        {
            updateAlignButtonStates();
            refreshPropertyGrid();
        }

        public void selectedControlsMoved(JLbsReportDesigner sender)
        {
            refreshPropertyGridValues();
        }

        public void selectedControlsResized(JLbsReportDesigner sender)
        {
            refreshPropertyGridValues();
        }

        public void activeSectionChanged(JLbsReportDesigner sender)
        {
            refreshPropertyGrid();
        }

        public void sectionHeightChanged(JLbsReportDesigner sender, JLbsReportSection section)
        {
            refreshPropertyGridValues();
        }
		
        public void majorPropertyChanged(JLbsReportDesigner sender, String propName)
        {
            if (JLbsStringUtil.areEqual(propName, "Modified"))
                updateTabCaption(sender);
            else
                refreshPropertyGridValues();
        }

        /**
         * Asks the user before a section or a control is deleted; the answer from the confirmation
         * dialog, parented to the main tab control, decides whether the deletion goes ahead.
         */
        public boolean canDeleteElement(JLbsReportDesigner sender, int elemType, Object ctx)
        {
        	String elemTypeString;
            
            // element type 1 is a section
            elemTypeString = elemType == 1 ? JLbsReportDesignerConsts.getFieldHolder().ms_SectionDeleteMessage : JLbsReportDesignerConsts.getFieldHolder().ms_ControlDeleteMessage;
            return ILbsOptionPane.confirm(m_MainTabControl, elemTypeString);
        }
	}	

	/**
	 * Events whose source is the property grid mark the active designer modified; all other events
	 * are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if((e != null) && (e.getSource() == m_PropertyGrid)){
			JLbsReportDesigner designer = getActiveReportDesigner();
			if(designer != null) designer.setModified(true);
		}
		
	}
	
	
	public ActionListener getMenuActionListener() {
		return m_MenuActionListener;
	}
	
	public void setMenuActionListener(ActionListener listener) {
		m_MenuActionListener = listener;
	}
	
	/**
	 * Reopens files in reverse array order, so files[0] is loaded last and ends up as the selected
	 * tab. Missing files are skipped with a log line when LOGLEVEL is above 4, and an error
	 * loading one file does not stop the others.
	 */
	private void loadDesktopFiles(String[] files){
		if((files == null) || (files.length == 0)){
			if (JLbsConstants.LOGLEVEL > 4) System.out.println("No desktop files...");						
			return;
		} 
        for(int i = files.length - 1; i >= 0; i--){
        	String fileName = files[i];
        	if (JLbsConstants.LOGLEVEL > 4) System.out.println("Loading desktop file '" + fileName + "'...");						
        	try {
				File file  = new File(fileName);
				if(!file.exists()){
					if (JLbsConstants.LOGLEVEL > 4) System.out.println("Loading desktop file: File does not exist - " + file.getAbsolutePath());						
				} else {
					if(!checkForAlreadyLoaded(file, true)){
			            if (loadReportContents(file, createReportDesigner()))
			                activatePage(m_MainTabControl.getTabCount() - 1);
			        }
				}
			} catch (Exception e) {
				if (JLbsConstants.DEBUG) System.out.println("Loading desktop file exception " + e);						
			}
		}
	}
}
