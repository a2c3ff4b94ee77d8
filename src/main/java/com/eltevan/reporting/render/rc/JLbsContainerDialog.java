/*
 * Modal dialog that shows the folder tree of one document container and reports the folder the
 * user picks. The constructor localizes captions and builds the grid and buttons. showContainer
 * then loads icons, fills the tree through a root query and a recursive folder query, selects the
 * row matching the initial path, and shows the dialog. The Select button and a double-click both
 * call dispose(true), which reads the selected row's path and passes it to the registered
 * ILbsReportContainerEditListener. Close calls dispose(false), which notifies no one.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.misc.ILbsReportContainerEditListener;
import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObject;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryParams;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.remoteclient.IClientContext;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class JLbsContainerDialog extends JLbsDialog implements IGridCellListener, ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Icons used by the rows: index 0 is the root row, 1 a closed folder, 2 an open folder; any of
	 * them stays null when its resource is not found.
	 */
	private ImageIcon[] m_ImageIcons = null;
	private IClientContext	m_ClientContext;
	private String m_SelectedPath;
	private String m_ContainerType;
	private JPanel m_ContPanel;
	private JLbsTreeGrid m_Grid;
	/**
	 * Scratch buffer reused for each icon resource as it is loaded.
	 */
	private byte[] m_ImgData;
	private JPanel m_ButtonPanelLeft;
	private ILbsReportContainerEditListener m_ContainerPathListener;
	/**
	 * Index 0 is the title, 1 the column header, 2 the Select button, 3 the Close button; these
	 * English texts stay in place when no localized list is found.
	 */
	private String [] m_Captions ={"Document List","Name","Select","Close"};
	private static final int ms_ResID=-20002;
	
	
	public JLbsContainerDialog(IClientContext clientCtx, String selectedPath, String selectedContainer)
	{
		super();
		m_ClientContext = clientCtx;
		m_SelectedPath = selectedPath;
		m_ContainerType = selectedContainer;
		localize();
		
		createContents();
	}
	
	/**
	 * Returns "" for an index past the end of the caption array, so a short array yields blank
	 * captions.
	 */
	public String getResStr(int index)
	{
		return (null==m_Captions || index>= m_Captions.length) ?	"" : m_Captions[index];
	}
	
	/**
	 * Overwrites m_Captions from resource list ms_ResID when it exists and always reports true;
	 * the constructor calls it before createContents so the controls get the localized texts.
	 */
	public boolean localize()
	{
		JLbsStringList list = JLbsLocalizer.getStringList(ms_ResID, true);
		if(null!=list ) 
			JLbsLocalizer.localizeStringArray(list, 60, m_Captions);
			
		return true;
	}
	
	private void createContents()
	{
		//Screen Layout
		setTitle(getResStr(0));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		m_ContPanel = new JPanel();
		m_ContPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
		m_ContPanel.setLayout(new BorderLayout());
		setContentPane(m_ContPanel);
		
		m_Grid = new JLbsTreeGrid();
		m_Grid.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_Grid.setRowSelect(true);
		m_Grid.setShowRootLine(true);
		m_Grid.setReadOnly(true);
		m_Grid.setAllowInplaceEditing(false);
		m_Grid.setCellListener(this);
		
		EditGridColumn col = null;
		col=new EditGridColumn(getResStr(1),"Name",250,2);
		col.setReadOnly(true);
		m_Grid.getColumns().add(col);
		
		// The grid is read-only with row selection, so the dialog only reads selections and never
		// edits rows.
		m_Grid.setOption(67117446);
		m_Grid.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_Grid.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		m_ContPanel.add(m_Grid);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		
		JPanel buttonPanelRight = new JPanel();
		buttonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT,2,4));
		
		m_ButtonPanelLeft = new JPanel();
		m_ButtonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
		m_ButtonPanelLeft.add(createButton(getResStr(2),"select"));
		m_ButtonPanelLeft.add(createButton(getResStr(3),"close"));
		
		// The panel holding both buttons goes on the east side of the button strip.
		buttonPanel.add(buttonPanelRight, BorderLayout.WEST);
		buttonPanel.add(m_ButtonPanelLeft, BorderLayout.EAST);
		m_ContPanel.add(buttonPanel, BorderLayout.SOUTH);
		pack();
		
		addEscapeCloseShortcut();
	}
	private JButton createButton(String caption, String cmd)
	{
		JButton result = new JButton();
		result.setActionCommand(cmd);
		UIHelperUtil.setCaption(result, caption);
		result.addActionListener(this);
		return result;
	}
	
	/**
	 * Tree building must come before findNode, because findNode scans rows that only exist once
	 * generateTreeGrid has run. The node is selected while every row is expanded, then selected
	 * again after collapseAll. When no row matches, null is passed to selectNode.
	 */
	public void showContainer()
	{	
		initializeImages();
		generateTreeGrid();
		JLbsTreeNode selectNode = findNode(m_SelectedPath);
		m_Grid.selectNode(selectNode);
		m_Grid.collapseAll();
		m_Grid.selectNode(selectNode);
		
		setModal(true);
		centerScreen();
		show();
			
	}
	
	/**
	 * Expands every node first so nested folders become rows for the index scan, then returns the
	 * first row whose path equals the argument. The root row's path is "", so an initial path of
	 * "" selects the root. Returns null when nothing matches.
	 */
	private JLbsTreeNode findNode(String path)
	{
		m_Grid.expandAll();
		JLbsTreeNode node=null;
		
		for(int i = 0; i < m_Grid.getRowCount(); i++)
		{
			if(m_Grid.getRowObject(i) instanceof ContainerDocument)
			{
				ContainerDocument obj = (ContainerDocument)m_Grid.getRowObject(i);
				if(obj.getPath().equals(path))
				{	 return m_Grid.getNodeAt(i); }
				
			}
		}
		return node;
	}
	
	/**
	 * Row payload kept as each tree node's associated object. The root row uses the container type
	 * as both name and DocURI, with an empty path.
	 */
	public class ContainerDocument{
		
		private String m_Name, m_Path, m_DocURI;

		public ContainerDocument(String name, String path, String docURI) {
			m_Name = name;
			m_Path= path;
			m_DocURI=docURI;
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
		
		public String getDocURI()
		{
			return m_DocURI;
		}

		public void setDocURI(String docURI)
		{
			m_DocURI = docURI;
		}
		
		public void setPath(String path)
		{
			this.m_Path=path;
		}
	}

	
	/**
	 * Icon file names depend on DESKTOP_MODE. An exception is swallowed and leaves the remaining
	 * slots null, so rows are then added without those icons.
	 */
	private void initializeImages()
	{
		try
		{
			m_ImageIcons = new ImageIcon[3];
			//First Image Icon (Container.gif)
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ? "Containerdesktop.png" :"Container.gif",false);
			if(null != m_ImgData)
				m_ImageIcons[0] = new ImageIcon(m_ImgData);
			//Second Image Icon (FolderYellowClosed.png)
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ? "FolderYellowClosedDesktop.png" : "FolderYellowClosed.png", false);
			if(null != m_ImgData)
				m_ImageIcons[1] = new ImageIcon(m_ImgData);
			//Third Image Icon (FolderYellowOpen.png)
			m_ImgData = m_ClientContext.getResource(JLbsConstants.DESKTOP_MODE ?"FolderYellowOpenDesktop.png" :"FolderYellowOpen.png", false);
			if(null != m_ImgData)
				m_ImageIcons[2] = new ImageIcon(m_ImgData);
		}
		catch(Exception ex){}
	}
	
	/**
	 * The container type goes into the dc-name variable, and element type 2 is requested with the
	 * T_ELEMTYPE term enabled. The same QueryParams object is handed to every recursive folder
	 * query.
	 */
	private void generateTreeGrid()
	{
		IQueryFactory factory = m_ClientContext.getQueryFactory();
		QueryParams qParam = new QueryParams();
		qParam.getVariables().put("dc-name", m_ContainerType);
		qParam.getParameters().put("P_ELEMTYPE",2);
		qParam.getEnabledTerms().enable("T_ELEMTYPE");
		
		QueryBusinessObjects items = new QueryBusinessObjects(); 
		boolean ok = false; 
		try
		{
			ok = factory.select("DCQOContainerRootElements", qParam, items, -1);
		}
		catch(Exception e) {}
		
		// If the root query fails or throws, the grid gets no rows at all, not even the root;
		// rowListChanged still refreshes it.
		if(ok)
		{
			JLbsTreeNode node = m_Grid.addRow(null, m_ImageIcons[0], new ContainerDocument(m_ContainerType,"",m_ContainerType));
			for(int i = 0; i < items.size(); i++)
			{
				QueryBusinessObject item = items.get(i);
				// An exception while adding one root item skips that item and continues with the
				// next one.
				try
				{
					JLbsTreeNode newNode = m_Grid.addRow(node, i, m_ImageIcons[1], m_ImageIcons[2], new ContainerDocument((String)item.getProperties().get("ElemName"),  (String)item.getProperties().get("ElemPath"), (String)item.getProperties().get("DocUDI")));
					// LogicalRef of the new row becomes the parent key for its children.
					handleSubFolders(newNode, (Integer)item.getProperties().get("LogicalRef"), factory, qParam);
				}
				catch(Exception e){}
			}
		}
		m_Grid.rowListChanged();
	}
	
	/**
	 * Sets P_PARENT on the shared params and then queries that folder's elements. Only elements of
	 * type 2 become rows, each followed by a recursive call for its own children. Overwriting
	 * P_PARENT in a child call is harmless, because this level's results are already in items
	 * before the loop starts. For example, folder ref 5 queries with P_PARENT 5, adds child folder
	 * B, recurses with B's ref, and skips non-folder elements. An exception ends this folder's
	 * loop and leaves rows already added in place.
	 */
	private void handleSubFolders(JLbsTreeNode newNode, Integer folderRef, IQueryFactory factory, QueryParams param)
	{
		param.getParameters().put("P_PARENT", folderRef);
		
		QueryBusinessObjects items = new QueryBusinessObjects();
		boolean ok = false;
		try
		{
			ok = factory.select("DCQOFolderElements", param, items, -1);
			if(ok)
			{
				for(int i = 0;i < items.size(); i++)
				{
					QueryBusinessObject item = items.get(i);
					Integer elemType = (Integer)item.getProperties().get("ElemType");
					if(elemType==2)
					{
						JLbsTreeNode newNode2 = m_Grid.addRow(newNode, i,m_ImageIcons[1], m_ImageIcons[2], new ContainerDocument((String)item.getProperties().get("ElemName"),  (String)item.getProperties().get("ElemPath"), (String)item.getProperties().get("DocUDI")));
						handleSubFolders(newNode2, (Integer)item.getProperties().get("LogicalRef"), factory, param);
					}
				}
			}
		}
		catch(Exception e){}
	}

	// common methods
	public void cellCanSelect(CellCanDoEvent e) 
	{
		
	}
	
	public void cellClick(CellEvent e) 
	{
		
	}
	
	public void cellDeselect(CellSelectionEvent e) 
	{
		
	}
	
	/**
	 * Only double-click does anything among the grid callbacks; it confirms the current selection
	 * just as the Select button does.
	 */
	public void cellDoubleClick(CellEvent e) 
	{
		dispose(true);
	}
	
	public void cellSelected(CellSelectionEvent e) 
	{
		
	}
	
	public void currentCellChanged(CellSelectionEvent e) 
	{
		
	}
	
	public void selectionChanged() 
	{
		
	}
	
	/**
	 * With isSelected true, reads the selected node's path and notifies the listener. An empty
	 * path with a non-empty DocURI (the root row) becomes "/". With no selected node nothing is
	 * reported.
	 */
	public void dispose(boolean isSelected)
	{
		super.dispose();
		if(isSelected)
		{
			JLbsTreeNode node =  m_Grid.getSelectedNode();
			if (node == null)
				return;
			// Every row added here carries a ContainerDocument, so the cast holds. Storing the
			// path also makes it visible through getSelectedPath.
			m_SelectedPath =  ((ContainerDocument)((JLbsTreeGridData)node.getData()).AssocObject).getPath();
			if( !StringUtil.isEmpty( ((ContainerDocument)((JLbsTreeGridData)node.getData()).AssocObject).m_DocURI) 
			   &&  null != m_SelectedPath && m_SelectedPath.equals(""))
				m_SelectedPath = "/";
			fireContainerListener(m_SelectedPath);
		}
	}

	/**
	 * Returns the initial path until a selection is confirmed, then the path reported to the
	 * listener.
	 */
	public String getSelectedPath() {
		return m_SelectedPath;
	}
	
	private void fireContainerListener(String path)
	{
		if(null != m_ContainerPathListener)
			m_ContainerPathListener.pathSelected(path);
	}

	/**
	 * A null event gives a null command, which matches neither branch and is ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = (null != e ? e.getActionCommand() : null);
		if(JLbsStringUtil.areEqual(actionCmd, "close"))
			dispose(false);
		else if(JLbsStringUtil.areEqual(actionCmd, "select"))
			dispose(true);
	}
	
	public void setContainerPathListener(ILbsReportContainerEditListener listener){
		m_ContainerPathListener = listener;
	}
	
	public  ILbsReportContainerEditListener getContainerPathListener(){
		return m_ContainerPathListener;
	}
}
