/*
 * Shows a modal dialog for picking a folder on the reporting server: a combo box lists the server
 * drivers and a tree grid shows the folders of the chosen driver, fetched through
 * ClientReportingServices.getFolderContentsForServer. The constructor localizes captions and
 * builds the widgets, while showContainer loads the row icons and fills the tree, so it must run
 * before rows are added. The tree is loaded a few levels deep at once and reloaded below a node
 * each time that node is expanded. Select, double-click or close dispose the dialog, and a select
 * reports the chosen node's path to the registered container listener.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.grids.event.ITreeGridCellExpandListener;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class JLbsReportServerFolderDialog extends JLbsDialog implements IGridCellListener, ActionListener {
	
	private static final long 	 serialVersionUID = 1L;	

	private ImageIcon[]							 m_ImageIcons = null;	

	private IClientContext 		 				 m_ClientContext;
	private String								 m_SelectedPath;
	private JPanel  							 m_ContPanel;	
	private JLbsTreeGrid						 m_Grid;
	private JLbsComboBox						 m_cbServerDrivers;
	private JLbsLabel 							 m_lblDriverList;
	private byte[]								 m_ImgData;
	private JPanel 								 m_ButtonPanelLeft;
	private ILbsReportContainerEditListener		 m_ContainerPathListener;
	private JLbsStringList 						 m_DriverList; 
	private String								 m_SelectedDriver;
	/**
	 * Default captions, looked up by index through getResStr and overwritten by localize when the
	 * resource list exists.
	 */
	private String[] 							 m_Captions = {"Document List", //0
														   "Name", //1
														   "Select", //2	
														   "Close", //3
														   "Driver List"}; //4
														   

	/**
	 * String-list id passed to the localizer.
	 */
	private static final int ms_ResID 			= -20002;
	/**
	 * Depth bound for eager loading in handleSubFolders: a call with depth 1 fetches the contents
	 * of each entry it adds, while calls with depth 2 or more only add rows.
	 */
	private static final int ms_FolderDepth 	= 2;

	/**
	 * localize must run before createContents because the title, label, column and button texts
	 * are read from m_Captions.
	 */
	public JLbsReportServerFolderDialog(IClientContext clientCtx, String selectedPath) {
		this.m_ClientContext = clientCtx;
		this.m_SelectedPath = selectedPath; 
		this.localize();
		this.createContents();
	}

	public String getResStr(int index) {		
		// An index at or past the end of the array yields an empty string instead of throwing.
		return m_Captions != null && index < m_Captions.length ? m_Captions[index] : ""; 
	}

	public boolean localize() {		
		JLbsStringList list = JLbsLocalizer.getStringList(ms_ResID, true);
		if (list != null) {
			// Replaces the default captions with localized ones; the driver-list label is read
			// separately from its own tag.
			JLbsLocalizer.localizeStringArray(list, 60, m_Captions);
			m_Captions[4] = list.getValueAtTag(76);
		}
		return true;
	}
	private void createContents() {
		setTitle(getResStr(0));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		m_ContPanel = new JPanel();
		m_ContPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
		m_ContPanel.setLayout(new BorderLayout());
		setContentPane(m_ContPanel);
		
		m_cbServerDrivers = new JLbsComboBox();
		// Besides filling the list, this sets m_SelectedDriver to the first driver, which the next
		// lines may overwrite.
		m_DriverList = getServerDriverList(m_ClientContext);
		m_cbServerDrivers.addItems(m_DriverList);	
		// With no starting path the first driver is used; otherwise the driver is the first three
		// characters of the path, so "C:\Reports" selects "C:\".
		if (JLbsStringUtil.isEmpty(m_SelectedPath)) {
			m_SelectedDriver = m_DriverList.getValueAt(0);
		} else {
			m_SelectedDriver = m_SelectedPath.substring(0, 3);
			m_cbServerDrivers.setSelectedItemValue(m_SelectedDriver);
		}
		// Picking another driver drops the old path, since it belonged to the previous driver, and
		// rebuilds the tree from that driver's root.
		m_cbServerDrivers.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {			
					m_SelectedDriver = (String) m_cbServerDrivers.getSelectedItemValue();
					m_SelectedPath = null;
					prepareFolderTreeGrid();
				}
			}
		});
		m_lblDriverList = new JLbsLabel(getResStr(4));

		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		boxPanel.add(m_lblDriverList);
		boxPanel.add(m_cbServerDrivers);
		boxPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		m_ContPanel.add(boxPanel, BorderLayout.NORTH);
 
		m_Grid = new JLbsTreeGrid();
		m_Grid.setHasRowSplitter(false);
		m_Grid.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_Grid.setRowSelect(true);		
		m_Grid.setShowRootLine(true);
		m_Grid.setReadOnly(true);
		m_Grid.setAllowInplaceEditing(false);
		m_Grid.setCellListener(this);
		m_Grid.setGridLinePolicy(0); 		
		// Each expansion clears the node's children and queries the server again, then loads two
		// levels below it; returning false when nothing comes back or the query fails.
		m_Grid.setCellExpandListener(new ITreeGridCellExpandListener() {
			public boolean cellCanExpand(int row) {
				ArrayList<File> files = new ArrayList<File>();
				JLbsTreeNode node2 = m_Grid.getNodeAt(row);				
				if (node2 != null) {
					node2.clearChildren(true);
					
					// AssocObject is the ContainerDocument passed to addRow when the row was
					// created.
					String path = ((ContainerDocument) ((JLbsTreeGridData) node2.getData()).AssocObject).getPath();
					try {						
						files = ClientReportingServices.getFolderContentsForServer(m_ClientContext, m_SelectedDriver, path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (files != null && files.size() != 0) {
						int depth = 1;
						handleSubFolders(node2, convertArray(files), depth);
						return true;
					} else {
						return false;
					}					
				}
				return false;
			}
		});		 		 
		EditGridColumn col = null;
		col = new EditGridColumn(getResStr(1), "Name", 250, 2); //$NON-NLS-1 
		col.setReadOnly(true);
		m_Grid.getColumns().add(col);	
		m_Grid.setOption(67117446);
		m_Grid.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
		m_Grid.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);	

		m_ContPanel.add(m_Grid, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		 
		JPanel buttonPanelRight = new JPanel();
		buttonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 4));
		/* buttonPanelRight is left empty */ 

		m_ButtonPanelLeft = new JPanel();
		m_ButtonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));				
		m_ButtonPanelLeft.add(createButton(getResStr(2), "select"));
		m_ButtonPanelLeft.add(createButton(getResStr(3), "close")); 				

		// The empty panel takes the west side, so the select and close buttons end up at the east
		// edge.
		buttonPanel.add(buttonPanelRight, BorderLayout.WEST);
		buttonPanel.add(m_ButtonPanelLeft, BorderLayout.EAST);

		m_ContPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Sizes the dialog to its contents; the tree is still empty here and is filled later by
		// showContainer.
		this.pack();
		addEscapeCloseShortcut();
	}

	/**
	 * Returns null for an empty list, but every caller checks for a non-empty list first, so
	 * handleSubFolders never receives null.
	 */
	private File[] convertArray(ArrayList<File> files) {
		if (files.size() > 0) {
			File[] arr = new File[files.size()];
			
			for (int i = 0; i< files.size() ; i++) {
				arr[i] = files.get(i);
			}		
			
			return arr;
		}
		return null; 
	}

	/**
	 * Appends the server's drivers to m_DriverList, creating it if needed; on failure the list
	 * returned may be empty or partly filled.
	 */
	private JLbsStringList getServerDriverList(IClientContext clientContext) {		
		try {							
			if (m_DriverList == null) {
				m_DriverList = new JLbsStringList();
			}
			ArrayList<String> list = ClientReportingServices.getServerDriverList(clientContext);
			for (int i = 0; i < list.size(); i++) {
				String driver = list.get(i);
				if (i == 0) {
					m_SelectedDriver = driver;
				}
				m_DriverList.add(driver);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m_DriverList;
	}

	/**
	 * The action command is what actionPerformed compares to tell the two buttons apart.
	 */
	private JButton createButton(String caption, String cmd) {
		JButton result = new JButton();
		result.setActionCommand(cmd);
		UIHelperUtil.setCaption(result, caption);
		result.addActionListener(this);
		return result;
	}
	
	/**
	 * Icons are loaded before the tree is built because every added row takes its images from
	 * m_ImageIcons; show blocks until the dialog is disposed since it is modal.
	 */
	public void showContainer(){		
		initializeImages();
		prepareFolderTreeGrid();
		setModal(true);
		centerScreen();
		show();		
	}

	/**
	 * Rebuilds from scratch and collapses every node so the user starts from the driver root.
	 */
	private void prepareFolderTreeGrid() {		
		m_Grid.clearNodes(); 
		generateTreeGrid();
		m_Grid.collapseAll();
	}

	/**
	 * Slot 0 holds the root icon, slot 1 the closed folder and slot 2 the open folder; a missing
	 * resource leaves its slot null and any exception is swallowed.
	 */
	private void initializeImages() {
		try {				
			m_ImageIcons = new ImageIcon[3];
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ? "Containerdesktop.png" : "Container.gif", false);//$NON-NLS-1$
			if (m_ImgData != null) {
				m_ImageIcons[0] = new ImageIcon(m_ImgData);
			}
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ? "FolderYellowClosedDesktop.png" : "FolderYellowClosed.png", false);//$NON-NLS-1$
			if (m_ImgData != null) {
				m_ImageIcons[1] = new ImageIcon(m_ImgData);
			}
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ? "FolderYellowOpenDesktop.png" : "FolderYellowOpen.png", false);//$NON-NLS-1$
			if (m_ImgData != null) {
				m_ImageIcons[2] = new ImageIcon(m_ImgData);
			}
		} catch (Exception e) {
		}			
	}
	
	/**
	 * Adds one root row named after the driver, its top-level entries as children, and through
	 * handleSubFolders two further levels under each entry; when the server returns nothing no
	 * root row is added.
	 */
	private void generateTreeGrid() {    		
		JLbsTreeNode node = null;
		ArrayList<File> files = new ArrayList<File>();
		
		try {						
			files = ClientReportingServices.getFolderContentsForServer(m_ClientContext, m_SelectedDriver, ""); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (files != null) {			
			int size = files.size();
			if (size > 0){
				// The root's name, path and URI are all the driver string, so selecting the root
				// reports the driver itself.
				node = m_Grid.addRow(null, m_ImageIcons[0], new ContainerDocument(m_SelectedDriver, m_SelectedDriver, m_SelectedDriver));
				
				for (int i = 0; i < size; i++) {
					File f = files.get(i); 
					// The File path becomes the path sent to the server on later queries and the
					// one reported on selection.
					JLbsTreeNode newNode = m_Grid.addRow(node, i, m_ImageIcons[1], m_ImageIcons[2], new ContainerDocument(f.getName(), f.getPath(), f.getAbsolutePath()));

					String path = ((ContainerDocument) ((JLbsTreeGridData) newNode.getData()).AssocObject).getPath();
					
					ArrayList<File> fileList = new ArrayList<File>();
					try {						
						fileList = ClientReportingServices.getFolderContentsForServer(m_ClientContext, m_SelectedDriver, path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					int depth = 1;					
					if (fileList != null) {
						if (fileList.size() > 0) {							
							handleSubFolders(newNode, convertArray(fileList), depth);
						}
					}				
				}
			}
			// Called even when no rows were added, so a cleared grid is redrawn empty.
			m_Grid.rowListChanged();
		}		
	}

	/**
	 * A single try surrounds the loop, so an exception while adding one entry stops the remaining
	 * siblings at this level.
	 */
	private void handleSubFolders(JLbsTreeNode newNode, File[] subList, int depth) {	
		try{
			int check = depth;
			for (int i = 0; i < subList.length; i++) {
				File f = subList[i];
				JLbsTreeNode newNode2 = m_Grid.addRow(newNode, i, m_ImageIcons[1], m_ImageIcons[2], new ContainerDocument(f.getName(), f.getPath(), f.getAbsolutePath()));

				if (check < ms_FolderDepth) {
					String path = ((ContainerDocument) ((JLbsTreeGridData) newNode2.getData()).AssocObject).getPath();
					ArrayList<File> files = new ArrayList<File>();
					try {						
						files = ClientReportingServices.getFolderContentsForServer(m_ClientContext, m_SelectedDriver, path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					depth++;
					if(files != null){
						if (files.size() > 0) {
							handleSubFolders(newNode2, convertArray(files), depth);
						}
					}					
				}
			}        
		}catch(Exception e){
			e.printStackTrace();
		}    
	}
	
	/**
	 * Data attached to each tree row; its path drives server queries and is the value returned
	 * when the row is selected.
	 */
	public class  ContainerDocument {
		private String m_Name;
		private String m_Path;
		private String m_DocURI;

		public ContainerDocument(String name, String path, String docURI){
			this.m_Name = name;
			this.m_Path = path;
			this.m_DocURI = docURI;
		}
		public String getName() {
			return m_Name;
		}
		public void setName(String name) {
			this.m_Name = name;
		}
		public String getPath() {
			return m_Path;
		}
		public String getDocURI() {
			return m_DocURI;
		}
		public void setDocURI(String docURI) {
			this.m_DocURI = docURI;
		}
		public void setPath(String path) {
			this.m_Path = path;
		}
	}
	/**
	 * The grid callbacks below do nothing except a double click, which acts like the select
	 * button.
	 */
	public void cellCanSelect(CellCanDoEvent e) {
	}
	public void cellClick(CellEvent e) {
	}
	public void cellDeselect(CellSelectionEvent e) {
	}
	public void cellDoubleClick(CellEvent e) {
		dispose(true); 
	}
	public void cellSelected(CellSelectionEvent e) {
	}
	public void currentCellChanged(CellSelectionEvent e) {
	}
	public void selectionChanged() {
	}
	/**
	 * The window is disposed before the selection is read. When isSelected is true and no node is
	 * selected, nothing is reported. An empty path on a node with a non-empty URI is reported as "/".
	 */
	public void dispose(boolean isSelected) {
		super.dispose();
		if (isSelected) {
			JLbsTreeNode node = m_Grid.getSelectedNode();
			if (node == null)
				return;
			// For the root row this is the driver string set in generateTreeGrid.
			m_SelectedPath = ((ContainerDocument) ((JLbsTreeGridData) node.getData()).AssocObject).getPath();

			if (!StringUtil.isEmpty(((ContainerDocument) ((JLbsTreeGridData) node.getData()).AssocObject).m_DocURI)){
				if (m_SelectedPath != null) {
					if (m_SelectedPath.equals("")) //$NON-NLS-1$
						m_SelectedPath = "/"; //$NON-NLS-1$
				}
			}
			fireContainerListener(m_SelectedPath);
		}		
	}
	/**
	 * Holds the path picked with select, or the starting path when closed without selecting, or
	 * null once the driver has been changed.
	 */
	public String getSelectedPath() {
		return m_SelectedPath; 
	}
	private void fireContainerListener(String path) {
		if (m_ContainerPathListener != null) {
			m_ContainerPathListener.pathSelected(path);
		}
	}
	public void actionPerformed(ActionEvent e) {
		// A null event yields no command and so matches neither button.
		String actionCmd = e != null ? e.getActionCommand() : null;
		if (JLbsStringUtil.areEqual(actionCmd, "close")) {
			dispose(false);
		} else if (JLbsStringUtil.areEqual(actionCmd, "select")) {
			dispose(true);
		}		
	}
	/**
	 * Only one listener is kept; setting another replaces it and null turns notification off.
	 */
	public void setContainerPathListener(ILbsReportContainerEditListener listener) {
		this.m_ContainerPathListener = listener;
	}
	public ILbsReportContainerEditListener getContainerPathListener() {
		return m_ContainerPathListener;
	}

}
