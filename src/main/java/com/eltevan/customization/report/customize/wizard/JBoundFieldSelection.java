/*
 * Shows the report's fields in a query, table and field tree so the user can pick the field that a
 * report variable is bound to. The constructor sorts params.Fields and adds each field through
 * addFieldInfo2Tree, which finds or creates the query and table parent rows via getParentNode and
 * searchChildren. setVarValues then preselects the row that matches the wizard's current variable.
 * A double click on a field row sets m_SelectedRow and m_SelectedInfo; finalize writes that field
 * into the variable, and getNextPage passes it to the filter page. The search row steps through
 * matches kept in m_FoundNodeList with m_SearchCurrentNodeIndex as a cursor, and the filter row
 * rebuilds the tree from fields whose SourceName equals the typed text.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.control.interfaces.ILbsMenuButton;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsMenuButtonListener;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsMenuButton;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The page is its own listener for grid cells, for the search menu button and for the
 * create-filter checkbox, so each event type lands in one of the methods below.
 */
class JBoundFieldSelection extends JLbsWizardPane implements IGridCellListener, ILbsMenuButtonListener , ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning wizard; it supplies the params with the field list, resource strings, the variable
	 * being edited and the create-filter flag.
	 */
	private final JLbsReportVariableWizard m_Wizard;
	
	/**
	 * Read-only display of the selected field's name; it is set by a double click or by
	 * setVarValues.
	 */
	private final JLbsTextEdit m_FieldEdit;
	private final JLbsTextEdit m_DescrEdit;
	private final JLbsTextEdit m_TextEditSearch;
	private final JLbsNumericEdit m_GroupEdit;
	private final JLbsTreeGrid m_FieldGrid;
	
	private final JLbsTextEdit m_TextEditFilter;
	
	/**
	 * Added to the layout only when the wizard edits a new variable; its state is mirrored into
	 * the wizard by actionPerformed(ActionEvent).
	 */
	private final JLbsCheckBox m_ChkCreateFilter;
	
	/**
	 * Orders fields by QueryName, then SourceName, both ignoring case, then by Description with
	 * null first; for example Q/T/null sorts before Q/T/"a". QueryName and SourceName must be
	 * non-null here, because compareToIgnoreCase is called on them directly.
	 */
	private class ReportFieldComparator implements Comparator<JLbsReportFieldInfo> {
		@Override
		public int compare(JLbsReportFieldInfo reportField1,
				JLbsReportFieldInfo reportField2) {
			final int compareQuery = reportField1.QueryName.compareToIgnoreCase(reportField2.QueryName);
			if(compareQuery == 0){
				final int compareSource = reportField1.SourceName.compareToIgnoreCase(reportField2.SourceName);
				if(compareSource == 0){
					if(reportField1.Description == null && reportField2.Description == null){
						return 0;
					}
					if(reportField1.Description == null){
						return -1;
					}
					if(reportField2.Description == null){
						return 1;
					}
					return reportField1.Description.compareToIgnoreCase(reportField2.Description);
				} else {
					return compareSource;
				}
			}
			else {
				return compareQuery;				
			}			
		}
		
	}

	/**
	 * Grid row of the chosen field, or -1 for none; the filter button resets it to -1 after
	 * rebuilding the tree, because the old row index no longer points at the same node.
	 */
	private int                    m_SelectedRow = -1;
	/**
	 * Field bound on finish; finalize shows a warning instead of finishing while this is null.
	 */
	private JLbsReportFieldInfo    m_SelectedInfo = null;

	/**
	 * Lets the menu button handler tell the search button apart from other menu buttons.
	 */
	private static int MENU_BUTTON_SEARCH_ACTION_ID = 100;
	/**
	 * Nodes already matched by the current search, in match order; isFoundNode skips them, so each
	 * further search call moves on to a new match.
	 */
	private final ArrayList m_FoundNodeList = new ArrayList();
	private int m_SearchActionIndex = 0;
	/**
	 * One-based cursor into m_FoundNodeList: a value of n means element n-1 is the selected match,
	 * and 0 means nothing is selected yet.
	 */
	private int m_SearchCurrentNodeIndex = 0;
	/**
	 * Keyword and mode of the last search, kept so the Next button can continue that search once
	 * the collected matches run out.
	 */
	private String m_SearchKeyWord = "";
	private ImageIcon m_QueryImageIcon = null;
	private ImageIcon m_FieldIcon = null;
	
	/**
	 * Cached filter page, reused by getNextPage while the selected field object stays the same.
	 */
	private JReportFilterDefinition m_NextPage;
	
	/**
	 * Search modes; they also serve as the action indexes of the search button's popup entries.
	 */
	private static final int SEARCH_DESC = 1;
	private static final int SEARCH_FIELD_NAME =2;
	private static final int SEARCH_QUERY_NAME =3;
	private static final int SEARCH_TABLE_NAME = 4;
	
	public JBoundFieldSelection(JLbsReportVariableWizard wizard) {
		m_Wizard = wizard;
		final JLbsReportWizardParams params = wizard !=null ? wizard.m_Params : null;
		

		setBorder(new EmptyBorder(8,16,8,8));
		setLayout(new BorderLayout());   
		// Keeps the wizard's position but fixes its size at 650 by 450; setVisible applies the
		// same size again each time the page is shown.
		final Rectangle rect = wizard.getBounds();
		m_Wizard.setBounds(rect.x, rect.y, 650, 450);
		
		// has the grid itself
		JPanel pnlGrid = new JPanel();
		pnlGrid.setLayout(new BorderLayout());

		m_QueryImageIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "Query.png");
		m_FieldIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "Field.png");
		m_FieldGrid = createFieldTreeGrid();
		m_FieldGrid.setCellListener(this);
		final JPanel pnlGridWithSearch = new JPanel();
		pnlGridWithSearch.setLayout(new BorderLayout());
		pnlGridWithSearch.add(m_FieldGrid, BorderLayout.CENTER);
		
		final JPanel panelSearch = new JPanel();
		
		// One column with any number of rows, so the search row and the filter row stack
		// vertically with a 5 pixel gap.
		panelSearch.setLayout(new GridLayout(0, 1, 0, 5));
		panelSearch.setBorder(new EmptyBorder(0, 0, 5,5));
		
		final Box boxSearch = Box.createHorizontalBox();
		final JLbsLabel labelSearch = new JLbsLabel();
		labelSearch.setText(m_Wizard.getResString(87, "Field Searching"));
		labelSearch.setPreferredSize(new Dimension(70, 20));
		
		boxSearch.add(labelSearch);
		boxSearch.add(Box.createHorizontalStrut(5));
		
		m_TextEditSearch =new JLbsTextEdit();
		m_TextEditSearch.setPreferredSize(new Dimension(206, 20));
		m_TextEditSearch.setSize(new Dimension(206, 20));
		m_TextEditSearch.setMaximumSize(new Dimension(206, 20));
		
		boxSearch.add(m_TextEditSearch);
		boxSearch.add(Box.createHorizontalStrut(5));
		
		final JLbsMenuButton menuButtonSearch = new JLbsMenuButton();
		menuButtonSearch.setPreferredSize(new Dimension(30, 20));
		menuButtonSearch.setMaximumSize(new Dimension(30, 20));
		menuButtonSearch.setSize(new Dimension(30, 20));
		menuButtonSearch.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "Search.png"));
		// Starts the menu button in description-search mode.
		menuButtonSearch.setActionIndex(SEARCH_DESC);
		menuButtonSearch.setActionId(MENU_BUTTON_SEARCH_ACTION_ID);
		menuButtonSearch.setToolTipText(m_Wizard.getResString(88, "Search"));
		final JLbsStringList popList = new JLbsStringList();
		popList.add(m_Wizard.getResString(89, "Description"), SEARCH_DESC);
		popList.add(m_Wizard.getResString(90, "Field Name"), SEARCH_FIELD_NAME);
		popList.add(m_Wizard.getResString(91, "Query Name"), SEARCH_QUERY_NAME);
		popList.add(m_Wizard.getResString(93, "Table Name"), SEARCH_TABLE_NAME);
		menuButtonSearch.setActions(popList);
		menuButtonSearch.setMenuButtonListener(this);
		boxSearch.add(menuButtonSearch); 
		boxSearch.add(Box.createHorizontalStrut(5));
		final JLbsButton previousButton = new JLbsButton();
		previousButton.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "previous.png"));
		previousButton.setPreferredSize(new Dimension(30, 20));
		previousButton.setSize(new Dimension(30, 20));
		
		previousButton.setMaximumSize(new Dimension(30, 20));
		previousButton.setToolTipText(m_Wizard.getResString(95, "Previous"));
		// Steps back one match. The current match is element cursor-1, so the previous one is
		// cursor-2. For example, with 3 matches and the cursor at 3, element 1 is selected and the
		// cursor becomes 2. The guard keeps the cursor from moving before the first match.
		previousButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_FoundNodeList.size() > 1 && m_SearchCurrentNodeIndex > 1 && m_FoundNodeList.size() >= m_SearchCurrentNodeIndex) {
					m_FieldGrid.selectNode((JLbsTreeNode) m_FoundNodeList.get(m_SearchCurrentNodeIndex - 2));
					m_SearchCurrentNodeIndex = m_SearchCurrentNodeIndex - 1;
				}
			}

		});
		boxSearch.add(previousButton);
		final JLbsButton nextButton = new JLbsButton();
		nextButton.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "next.png"));
		nextButton.setPreferredSize(new Dimension(30, 20));
		nextButton.setSize(new Dimension(30, 20));
		nextButton.setMaximumSize(new Dimension(30, 20));
		nextButton.setToolTipText(m_Wizard.getResString(94, "Next"));
		// Selects the match at the cursor and advances it while collected matches remain. For
		// example, with 3 matches and the cursor at 1, element 1 is selected and the cursor
		// becomes 2. When the list is used up, it runs the last search again with next=true, which
		// keeps the list and appends the next unmatched node.
		nextButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_FoundNodeList.size() > m_SearchCurrentNodeIndex) {
					m_FieldGrid.selectNode((JLbsTreeNode) m_FoundNodeList.get(m_SearchCurrentNodeIndex));
					m_SearchCurrentNodeIndex = m_SearchCurrentNodeIndex + 1;
				} else {
					searchByActionIndex(m_SearchKeyWord, m_SearchActionIndex, true);
				}
			}

		});
		boxSearch.add(nextButton);
		boxSearch.add(Box.createHorizontalStrut(5));
		final Box boxFilter = Box.createHorizontalBox();
		final JLbsLabel labelFilter = new JLbsLabel();
		labelFilter.setText(m_Wizard.getResString(48, "Filter by table"));
		labelFilter.setPreferredSize(new Dimension(70, 20));
		boxFilter.add(labelFilter);
		boxFilter.add(Box.createHorizontalStrut(5));
		
		m_TextEditFilter =new JLbsTextEdit();
		m_TextEditFilter.setPreferredSize(new Dimension(206, 20));
		m_TextEditFilter.setSize(new Dimension(206, 20));
		m_TextEditFilter.setMaximumSize(new Dimension(206, 20));
		
		boxFilter.add(m_TextEditFilter);
		boxFilter.add(Box.createHorizontalStrut(5));
		final JButton filterButton = new JButton(m_Wizard.getResString(26, "Filter"));
		filterButton.setPreferredSize(new Dimension(60, 20));
		// Rebuilds the tree. Non-empty filter text keeps only fields whose SourceName equals it
		// ignoring case, for example "orders" keeps a field whose source is "ORDERS". Empty text
		// restores every field.
		filterButton.addActionListener(new ActionListener() {
			

			@Override
			public void actionPerformed(ActionEvent e) {
				String filterText = m_TextEditFilter.getText();
				
				ReportFieldComparator comp = new ReportFieldComparator();
				if(params.Fields !=null)
					Collections.sort(params.Fields, comp);
				// The tree is cleared before refilling; otherwise addFieldInfo2Tree would place
				// the fields under the existing parents again and add duplicate rows.
				m_FieldGrid.clearNodes();
				m_SelectedRow = -1;
				if(!StringUtil.isEmpty(filterText)){
					if (params !=null && params.Fields != null) {
						for (int i = 0; i < params.Fields.size(); i++) {
							JLbsReportFieldInfo field = params.Fields.getField(i);
							if (field == null) {
								continue;							
							}
							if(StringUtil.equalsIgnoreCase(filterText, field.SourceName))
								addFieldInfo2Tree(field);
						}
					}
				}
				else{
					if (params !=null && params.Fields != null) {
						for (int i = 0; i < params.Fields.size(); i++) {
							JLbsReportFieldInfo field = params.Fields.getField(i);
							if (field == null) {
								continue;							
							}

								addFieldInfo2Tree(field);
							}
						}

				}
			}
		});
		boxFilter.add(filterButton);
		panelSearch.add(boxSearch );
		panelSearch.add(boxFilter);

		pnlGridWithSearch.add(panelSearch, BorderLayout.NORTH);
		pnlGrid.add(pnlGridWithSearch, BorderLayout.CENTER);

		// create the edit panel
		JPanel pnlEdit = new JPanel();
		pnlEdit.setLayout(new BorderLayout());
		pnlEdit.setBorder(new EmptyBorder(16, 16, 8, 8));

		// edit panel will have 2 columns with labels and edit controls
		JPanel pnlLeft = new JPanel();
		pnlLeft.setLayout(new JLbsGridLayout(4, 1, 4, 4));
		JPanel pnlRight = new JPanel();
		pnlRight.setLayout(new JLbsGridLayout(4, 1, 4, 4));

		pnlGrid.add(pnlEdit, BorderLayout.SOUTH);
		m_FieldEdit = new JLbsTextEdit();
		m_FieldEdit.setEditable(false);

		// Sorting first decides the order in which queries, tables and fields appear, because
		// getParentNode creates parent rows in the order fields arrive.
		ReportFieldComparator comp = new ReportFieldComparator();
		if (params !=null && params.Fields != null) {
			Collections.sort(params.Fields, comp);
			for (int i = 0; i < params.Fields.size(); i++) {
				JLbsReportFieldInfo field = params.Fields.getField(i);
				if(field == null)
					continue;
				addFieldInfo2Tree(field);
			}
		}

		JLbsLabel lblField = new JLbsLabel(m_Wizard.getResString(40, "Field Name"));
		lblField.autosize();
		JLbsLabel lblInfo = new JLbsLabel(m_Wizard.getResString(41, "Field name represents the actual database field\nto be bound to."));
		JLbsLabel lblOpType = new JLbsLabel(m_Wizard.getResString(42, "Description"));		
		m_DescrEdit = new JLbsTextEdit();
		JLbsLabel lblGrpNo = new JLbsLabel(m_Wizard.getResString(43, "Group Number"));
		m_GroupEdit = new JLbsNumericEdit(false);
		m_GroupEdit.setPreferredSize(new Dimension(100,18));
		
		m_ChkCreateFilter = new JLbsCheckBox();
		m_ChkCreateFilter.setText(m_Wizard.getResString(99, "Create filter for the report variable"));
		// The checkbox starts from the wizard's stored flag, so returning to this page shows the
		// earlier choice.
		m_ChkCreateFilter.setSelected(m_Wizard.isCreateFilter());
		m_ChkCreateFilter.addActionListener(this);
		JPanel pnlGroup = new JPanel();
		pnlGroup.setLayout(new BorderLayout());
		pnlGroup.add(m_GroupEdit,BorderLayout.WEST);

		// adding labels and edit controls to edit panel
		pnlLeft.add(lblField);
		pnlRight.add(m_FieldEdit);
		pnlLeft.add(new JLabel(" ")); // an empty label to create a space
		pnlRight.add(lblInfo);
		pnlLeft.add(lblOpType);
		pnlRight.add(m_DescrEdit);
		pnlLeft.add(lblGrpNo);
		pnlRight.add(pnlGroup);
		// and add columns to edit panel
		pnlEdit.add(pnlLeft, BorderLayout.WEST);
		pnlEdit.add(pnlRight, BorderLayout.CENTER);
		
		// the filter option is offered only for new variables
		if(m_Wizard.m_Params.IsNew){
			pnlEdit.add(m_ChkCreateFilter, BorderLayout.SOUTH);
		}
		add(pnlGrid);

		// Must run after the tree is filled, because it looks for the variable's field among the
		// grid rows.
		setVarValues(m_Wizard.getVariable());
	}
	
	/**
	 * Wraps the field as a node of type 1 (field row) and adds it under its table row;
	 * getParentNode creates any missing query or table row first. Null input, or a grid that is
	 * not yet built, is ignored.
	 */
	private void addFieldInfo2Tree(JLbsReportFieldInfo info){
		if(m_FieldGrid == null)
			return;
		if(info==null)
			return;
	
		JLbsFieldTreeNodeItem nodeItem = new JLbsFieldTreeNodeItem(info,1);
		m_FieldGrid.addRow(getParentNode(info,false),m_FieldIcon,nodeItem);		
	}

	/**
	 * Finds the parent row for a field, matching QueryName and SourceName ignoring case. With
	 * searchQuery true it looks for a query row (type 0); with false it looks for a table row
	 * (type 2) that matches on both names. It scans grid rows and, depth first, their children. If
	 * nothing matches, it creates the row from a new info holding only those names.
	 */
	private JLbsTreeNode getParentNode(JLbsReportFieldInfo info,boolean searchQuery){
		if(m_FieldGrid == null )
			return null;
		if(info ==null)
			return null;
		Object          nodeData = null;
		JLbsFieldTreeNodeItem nodeItem = null;
		int idx = 0;
		while (idx < m_FieldGrid.getRowCount()) {
			JLbsTreeNode node = m_FieldGrid.getNodeAt(idx);
			nodeData = m_FieldGrid.getRowObject(idx);
			if (nodeData instanceof JLbsFieldTreeNodeItem) {
				nodeItem = (JLbsFieldTreeNodeItem)nodeData;
				if(searchQuery){
					if(nodeItem.getNodeType() == 0 && nodeItem.getInfo()!= null)
						if(nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName))
							return m_FieldGrid.getNodeAt(idx);	
				}
				else{
					if(nodeItem.getNodeType() == 2 && nodeItem.getInfo()!= null)
						if(nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName))
							if(nodeItem.getInfo().SourceName.equalsIgnoreCase(info.SourceName))
								return m_FieldGrid.getNodeAt(idx);	
				}
			}
			if(node.getChildCount() > 0 ){
				node = searchChildren(info, searchQuery, node);
				if(node!= null)
					return node;
			}	
			idx++;
		}
		
		final JLbsReportFieldInfo parentNodeInfo = new JLbsReportFieldInfo();
		parentNodeInfo.QueryName = info.QueryName;
		if(searchQuery){
			nodeItem = new JLbsFieldTreeNodeItem(parentNodeInfo,0);
			return m_FieldGrid.addRow(null,m_QueryImageIcon, nodeItem);

		}
		else{
			parentNodeInfo.SourceName =info.SourceName;
			nodeItem = new JLbsFieldTreeNodeItem(parentNodeInfo,2);
			return m_FieldGrid.addRow(getParentNode(parentNodeInfo,true),m_QueryImageIcon, nodeItem);

		}
	}
	
	/**
	 * Re-applies the fixed wizard size before the page is shown.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		final Rectangle rect = m_Wizard.getBounds();
		m_Wizard.setBounds(rect.x, rect.y, 650, 450);
		super.setVisible(aFlag);
	}
	

	/**
	 * Depth-first search below one node, reading each child's item from
	 * JLbsTreeGridData.AssocObject and applying the same type and name tests as getParentNode;
	 * returns null when no descendant matches.
	 */
	private JLbsTreeNode searchChildren(JLbsReportFieldInfo info,boolean searchQuery, JLbsTreeNode node){

		Object          nodeData = null;
		JLbsFieldTreeNodeItem nodeItem = null;
		int idx = 0;
		while (idx < node.getChildCount()) {
			JLbsTreeNode child = node.getChild(idx);
			nodeData = ((JLbsTreeGridData) child.getData()).AssocObject;
			if (nodeData instanceof JLbsFieldTreeNodeItem) {
				nodeItem = (JLbsFieldTreeNodeItem)nodeData;
				if(searchQuery){
					if(nodeItem.getNodeType() == 0 && nodeItem.getInfo()!= null)
						if(nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName))
							return child;	
				}
				else{
					if(nodeItem.getNodeType() == 2 && nodeItem.getInfo()!= null)
						if(nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName))
							if(nodeItem.getInfo().SourceName.equalsIgnoreCase(info.SourceName))
								return child;	
				}
			}
			if(child.getChildCount() > 0 ){
				child = searchChildren(info, searchQuery, child);
				if(child!= null)
					return child;
			}	
			idx++;
		}
		return null;
	}
	
	/**
	 * Builds a read-only grid with row selection and three columns bound to Description, FieldName
	 * and SourceName; field rows fill these columns, and the parent rows carry only the query and
	 * table names.
	 */
	private JLbsTreeGrid createFieldTreeGrid() {

		JLbsTreeGrid result = new JLbsTreeGrid();
		result.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// set grid properties
		result.setPreferredSize(new Dimension(600, 120));
		result.setShowRootLine(true);
		result.setReadOnly(true);
		result.setGridLinePolicy(0);
		result.setRowSelect(true);
		result.setOption(67117446);
		result.setFont(new java.awt.Font(JLbsConstants.APP_FONT, java.awt.Font.PLAIN,
				JLbsConstants.APP_FONT_SIZE));
		result.setBackground(Color.WHITE);
		result.setForeground(Color.BLACK);
		result.setHorizontalScrollBarPolicy(30);
		result.setVerticalScrollBarPolicy(22);
		result.setAutoscrolls(true);
		// add columns
		EditGridColumn AColumn;
		AColumn = new EditGridColumn(m_Wizard.getResString(42, "Description"), "Description", 300,
				2);
		AColumn.setTag(0);
		result.getColumns().add(AColumn);
		AColumn = new EditGridColumn(m_Wizard.getResString(40, "Field Name"), "FieldName", 150,
				2);
		AColumn.setTag(0);
		result.getColumns().add(AColumn);
		
		AColumn = new EditGridColumn(m_Wizard.getResString(48, "Table Name"), "SourceName", 100,
				2);
		AColumn.setTag(0);
		result.getColumns().add(AColumn);
		return result;
	}

	/**
	 * Preselects the variable's field. The tree is expanded first so that row indexes cover every
	 * field row, and the first matching row wins. A match writes its SourceName and QueryName back
	 * into the variable, selects and records the row, and seeds the search list. With an empty
	 * field name, the group number becomes -1. The description and group edits are then filled
	 * from the variable.
	 */
	private void setVarValues(JLbsReportVariable 	var) {
		if(var == null)
			return;
		String           s = var.getFieldName();
		String          sourceName = var.getSourceName();
		String          qryName    = var.getQueryName();
		if(!JLbsStringUtil.isEmpty(s)){
			Object          data = null;
			JLbsFieldTreeNodeItem   nodeItem = null;
			JLbsReportFieldInfo   field = null;
			m_FieldGrid.expandAll();
			int idx = 0;
			while (idx < m_FieldGrid.getRowCount()) {
				data = m_FieldGrid.getRowObject(idx);
				if (data instanceof JLbsFieldTreeNodeItem) {
					nodeItem = (JLbsFieldTreeNodeItem)data;
					field = nodeItem.getInfo();				
					// Without a query name, a main-column field matches on Name alone, while any
					// other field also has to pass checkSourceName. With a query name, Name,
					// source and query must all match.
					if(JLbsStringUtil.isEmpty(qryName)){
						if ( ! field.IsMainColumn && JLbsStringUtil.areEqual(field.Name, s) && checkSourceName(sourceName, field)) {
							var.setSourceName(field.SourceName);
							var.setQueryName(field.QueryName);
							m_FieldGrid.selectNode(m_FieldGrid.getNodeAt(idx));							
							m_FieldEdit.setText(field.Name);
							m_SelectedRow = idx;
							m_SelectedInfo = field;
							recordFoundNode(idx);
							break;
						}else if(field.IsMainColumn && JLbsStringUtil.areEqual(field.Name, s)){
							var.setSourceName(field.SourceName);
							var.setQueryName(field.QueryName);
							m_FieldGrid.selectNode(m_FieldGrid.getNodeAt(idx));							
							m_FieldEdit.setText(field.Name);
							m_SelectedRow = idx;
							m_SelectedInfo = field;
							recordFoundNode(idx);
							break;
						}
					}else{
						if (JLbsStringUtil.areEqual(field.Name, s)&& checkSourceName(sourceName, field) && checkQueryName(qryName,field)) {
							var.setSourceName(field.SourceName);
							var.setQueryName(field.QueryName);
							m_FieldGrid.selectNode(m_FieldGrid.getNodeAt(idx));							
							m_FieldEdit.setText(field.Name);
							m_SelectedRow = idx;
							m_SelectedInfo = field;
							recordFoundNode(idx);
							break;
						}
					}
				}
				idx++;
			}
		}
		else
		{
			var.setGroupNumber(-1);
		}
		m_DescrEdit.setText(var.getDescription());
		m_GroupEdit.setNumber(var.getGroupNumber());
	}

	/**
	 * Treats the preselected row as match number one, with the cursor at 1, so a search by the
	 * same mode skips it through isFoundNode.
	 */
	private void recordFoundNode(int idx) {
		m_FoundNodeList.clear();
		m_FoundNodeList.add(m_FieldGrid.getNodeAt(idx));
		m_SearchCurrentNodeIndex = 1;
	}

	/**
	 * A field with no QueryName never matches; an empty requested name accepts any field that has
	 * one; otherwise the names are compared with areEqual.
	 */
	private boolean checkQueryName(String qryName, JLbsReportFieldInfo field){
		if(!JLbsStringUtil.isEmpty(field.QueryName))
			if(!JLbsStringUtil.isEmpty(qryName))
				return JLbsStringUtil.areEqual(field.QueryName, qryName);
			else
				return true;
		else
			return false;
	}

	/**
	 * Same rule as checkQueryName, applied to SourceName.
	 */
	private boolean checkSourceName(String sourceName, JLbsReportFieldInfo field){
		if(!JLbsStringUtil.isEmpty(field.SourceName))
			if(!JLbsStringUtil.isEmpty(sourceName))
				return JLbsStringUtil.areEqual(field.SourceName, sourceName);
			else
				return true;
		else
			return false;
	}

	public String getDescription() {
		return m_Wizard.getResString(44, "Please select the data field to be bound to.");
	}

	public String getTitle() {
		return m_Wizard.getResString(45, "Field Selection");
	}	

	/**
	 * The filter page exists only for new variables with "create filter" checked. It is reused
	 * while the selected field stays the same and built again when the selection changes.
	 */
	public JComponent getNextPage() {
		if(m_Wizard.m_Params.IsNew && m_Wizard.isCreateFilter()){
			// Compares object identity, so choosing a different field object, even one with equal
			// content, builds a new filter page for it.
			if(m_NextPage == null || m_NextPage.getFieldInfo() != m_SelectedInfo){
				m_NextPage = new JReportFilterDefinition(m_Wizard,m_SelectedInfo,this);
			}
			return m_NextPage;
		}
		return null;
	}
	
	/**
	 * Returns false exactly when getNextPage would return a filter page.
	 */
	public boolean isFinalPage(){
		if(m_Wizard.m_Params.IsNew && m_Wizard.isCreateFilter()){
			return false;
		}
		return true;
	}

	/**
	 * Finishing from this page also closes the wizard.
	 */
	public boolean finalize(boolean aCanceled) {
		return finalize(aCanceled, true);
	}

	/**
	 * @see com.eltevan.controls.wizard.JLbsWizardPane#finalize(boolean)
	 */
	public boolean finalize(boolean aCanceled, boolean closeWizard) {
		// Cancelling is always accepted and leaves the variable untouched.
		if (aCanceled) {
			return true;
		}

		Object          value = m_SelectedInfo;
		// The instanceof test is also false for null, so having no selection falls through to the
		// warnings below.
		if (value instanceof JLbsReportFieldInfo) {
			JLbsReportVariable var = m_Wizard.getVariable();
			JLbsReportFieldInfo repField = (JLbsReportFieldInfo)value;
			final String field = repField.Name;
			// Creates a variable when the wizard has none yet, so editing and creating share the
			// assignments below.
			if (var == null) {
				var = m_Wizard.createVariable();
			}
			
			// For a new variable it tries the names var+field, then var+field+"1" up to
			// var+field+"99", and keeps the first one that setName accepts without throwing. For
			// example, field Amount gives varAmount, then varAmount1. If all 100 tries throw, the
			// name is left unchanged.
			if(m_Wizard.m_Params.IsNew && !JLbsStringUtil.isEmpty(field)){
				for(int i = 0;i<100;i++){
					try{
						String varName = "var" + field+(i==0?"":Integer.toString(i));
						var.setName(varName);
						break;	
					}catch(Exception e){
						//ignore
					}
				}
			}
			else if(!JLbsStringUtil.isEmpty(field)){
				try{
					var.setName("var" + field);
				}catch(Exception e){
					//ignore
				}
			}
			var.setFieldName(field);
			var.setSourceName(repField.SourceName);
			var.setQueryName(repField.QueryName);
			var.setDescription(m_DescrEdit.getText());
			// A null or unreadable number in the group edit falls back to group 0.
			try{
				var.setGroupNumber(m_GroupEdit.getNumber().intValue());
			}catch(Exception e){
				var.setGroupNumber(0);
			}
			
			m_Wizard.setReturnVariable(var, null);
			
			m_Wizard.setFinished(closeWizard);
			return true;
		} else {
			// An empty grid and a missing selection get different warnings; returning false keeps
			// the wizard on this page.
			if (m_FieldGrid.getRowCount() == 0) {
				ILbsOptionPane.warn(null, m_Wizard.getResString(46, "There is no available data field!"));
			} else {
				ILbsOptionPane.warn(null, m_Wizard.getResString(47, "The field name must be selected from the list!"));
			}
			return false;
		}
	}

	public void cellClick(CellEvent aEvent) {
	}

	/**
	 * Only field rows (type 1) can be chosen; query and table rows are ignored. Row 0 is skipped,
	 * and so is a repeated double click on the row already chosen.
	 */
	public void cellDoubleClick(CellEvent aEvent) {
		if (aEvent.Row > 0 && aEvent.Row != m_SelectedRow) {
			Object nodeData = m_FieldGrid.getRowObject(aEvent.Row);
			if (nodeData instanceof JLbsFieldTreeNodeItem) {
				final JLbsFieldTreeNodeItem nodeItem = (JLbsFieldTreeNodeItem)nodeData;
				if(nodeItem.getNodeType() == 1){
					m_SelectedRow = aEvent.Row;
					m_SelectedInfo = nodeItem.getInfo();
					m_FieldEdit.setText(nodeItem.getFieldName());
				}
			}
		}
	}

	public void cellCanSelect(CellCanDoEvent aEvent) {
	}

	public void cellSelected(CellSelectionEvent aEvent) {
	}

	public void selectionChanged() {
	}

	public void cellDeselect(CellSelectionEvent aEvent) {
	}

	public void currentCellChanged(CellSelectionEvent aEvent) {
	}

	/**
	 * Search button handler: reads the keyword, remembers the chosen mode for the Next button and
	 * starts a fresh search.
	 */
	public void actionPerformed(ILbsMenuButton aMenuButton, int aActionIndex) {
		if (aMenuButton == null) {
			return;
		}

		if (aMenuButton.getActionId() ==MENU_BUTTON_SEARCH_ACTION_ID) {
			if (m_TextEditSearch != null)
				m_SearchKeyWord = m_TextEditSearch.getText();
			m_SearchActionIndex = aActionIndex;
			searchByActionIndex(m_SearchKeyWord, aActionIndex,false);
		}
	}

	/**
	 * Finds one match per call. A fresh call (next false) collapses the tree, clears the match
	 * list and resets the cursor. The first pass wants a whole-value match ignoring case and
	 * focuses the grid on a hit. The second pass tries ever shorter prefixes of the key, from its
	 * full length down to one character, and stops at the first hit. An empty key does nothing.
	 */
	private void searchByActionIndex(String aSearchKey, int aActionIndex , boolean next) {
		if (StringUtil.isEmpty(aSearchKey))
			return;
		boolean found = false;
		if(!next){
			m_FieldGrid.collapseAll();
			m_FoundNodeList.clear();
			m_SearchCurrentNodeIndex = 0;
		}
		final List nodeList = m_FieldGrid.getRows();
		if (m_FieldGrid != null && nodeList.size() > 0) {
			for (int i = 0; i < nodeList.size(); i++) {
				final JLbsTreeNode node = (JLbsTreeNode) nodeList.get(i);
				found = searchNode(true, node, aSearchKey, 0, aActionIndex, found);
				if (found) {
					m_FieldGrid.doRequestFocus(m_FieldGrid.getSelectedRow(), 0, 0);
					return;
				}
			}
		}

		if (m_FieldGrid != null && nodeList.size() > 0) {
			// Example: key Amnt against the field name Amount fails the exact pass, fails at 4
			// (Amnt against Amou) and at 3 (Amn against Amo), and matches at 2 (Am).
			for (int j = aSearchKey.length(); j > 0; j--) {
				for (int i = 0; i < nodeList.size(); i++) {
					final JLbsTreeNode node = (JLbsTreeNode) nodeList.get(i);
					found = searchNode(false, node, aSearchKey, j, aActionIndex, found);
					if (found) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Depth-first search that threads the found flag through the recursion so it stops at the
	 * first hit. A node is compared only if its level fits the mode and it is not already in the
	 * match list. The text compared is chosen by mode, and descriptions are trimmed by
	 * parseDescriptionField first.
	 */
	private boolean searchNode(boolean exactly, JLbsTreeNode node,
			String aSearchKey, int aStartIndex, int aActionIndex, boolean found) {

		if (found) {
			return true;
		}
		if (node.getData() instanceof JLbsTreeGridData
				&& isCorrectNode(node, aActionIndex)
				&& !isFoundNode(node)) {
			final JLbsTreeGridData data = (JLbsTreeGridData) node.getData();

			if (data.getData() instanceof JLbsFieldTreeNodeItem) {
				final JLbsFieldTreeNodeItem nodeItem = (JLbsFieldTreeNodeItem) data
						.getData();
				final JLbsReportFieldInfo reportFieldInfo = nodeItem.getInfo();
				String searchItem = null;
				switch (aActionIndex) {
				case SEARCH_DESC:
					searchItem = parseDescriptionField(reportFieldInfo.Description);
					break;
				case SEARCH_FIELD_NAME:
					searchItem = reportFieldInfo.Name;
					break;
				case SEARCH_QUERY_NAME:
					searchItem = reportFieldInfo.QueryName;
					break;
				case SEARCH_TABLE_NAME:
					searchItem = reportFieldInfo.SourceName;
					break;
				default:
					break;
				}
				
				// Only values longer than the prefix length are compared, which keeps substring(0,
				// aStartIndex) in compareItems within range; the exact pass uses 0, so empty
				// values are skipped.
				if (searchItem != null && searchItem.length() > aStartIndex) {
					found = compareItems(exactly, searchItem, aSearchKey,
							aStartIndex, node);
				}
			}
		}
		if (node.getChildCount() > 0) {
			for (int i = 0; i < node.getChildCount(); i++) {
				found = searchNode(exactly, node.getChild(i), aSearchKey,
						aStartIndex, aActionIndex, found);
				if (found) {
					return true;
				}
			}
		} else {
			return found;
		}
		return found;
	}

	/**
	 * Compares nodes by getID; already matched nodes are skipped, which is what lets the Next
	 * button reach a new node.
	 */
	private boolean isFoundNode(JLbsTreeNode node) {

		if (m_FoundNodeList == null || m_FoundNodeList.size() == 0) {
			return false;
		}
		for (int i = 0; i < m_FoundNodeList.size(); i++) {
			if (m_FoundNodeList.get(i) instanceof JLbsTreeNode) {
				final JLbsTreeNode nodeItem = (JLbsTreeNode) m_FoundNodeList
						.get(i);
				if (node.getID() == nodeItem.getID()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Level 1 holds query rows, level 2 table rows and level 3 field rows. Description and
	 * field-name searches look at field rows, and query and table searches look at their own rows.
	 */
	public boolean isCorrectNode(JLbsTreeNode node, int aActionIndex) {

		switch (aActionIndex) {
		case SEARCH_DESC:
			if (node.getLevel() == 3) {
				return true;
			}
			return false;
		case SEARCH_FIELD_NAME:
			if (node.getLevel() == 3) {
				return true;
			}
			return false;
		case SEARCH_QUERY_NAME:
			if (node.getLevel() == 1) {
				return true;
			}
			return false;
		case SEARCH_TABLE_NAME:
			if (node.getLevel() == 2) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * When ") " occurs after position 0, the text up to and including the first ")" and the
	 * character after it is removed; for example "(12) Amount" becomes "Amount". Otherwise the
	 * value is returned unchanged, null included.
	 */
	private String parseDescriptionField(String aDescription) {

		if (aDescription == null) {
			return aDescription;
		} else if (aDescription.indexOf(") ")>0) {
			return aDescription.substring(aDescription.indexOf(")") + 2);
		} else {
			return aDescription;
		}
	}

	/**
	 * On a hit it appends the node to the match list, advances the cursor and selects the node, so
	 * the cursor still points just past the newest match. The exact mode compares whole strings
	 * ignoring case; the prefix mode compares only the first aSearchLength characters.
	 */
	private boolean compareItems(boolean exactly, String searchItem,
			String aSearchKey, int aSearchLength, JLbsTreeNode node) {
		if(StringUtil.isEmpty(searchItem) || StringUtil.isEmpty(aSearchKey)){
			return false;
		}
		else if(exactly){
			if(searchItem.toUpperCase().equals(aSearchKey.toUpperCase())){
				m_FoundNodeList.add(node);
				m_SearchCurrentNodeIndex++;
				m_FieldGrid.selectNode(node);
				return true;
			}
		}
		else{
			if((searchItem.substring(0, aSearchLength).toUpperCase().equals(aSearchKey.substring(0, aSearchLength).toUpperCase()))){
				m_FoundNodeList.add(node);
				m_SearchCurrentNodeIndex++;
				m_FieldGrid.selectNode(node);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true for every action of every menu button.
	 */
	public boolean menuButtonActionFiltered(ILbsMenuButton aMenuButton,
			int aActionIndex) {
		return true;
	}

	public boolean menuButtonActionValid(ILbsMenuButton aMenuButton,
			int aActionIndex) {
		return true;
	}

	public void popupButtonPressed(ILbsMenuButton aMenuButton) {
	}

	/**
	 * Checkbox handler: stores the flag that getNextPage and isFinalPage read in the wizard, then
	 * passes this page to the wizard's setPaneControl.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		m_Wizard.setCreateFilter(m_ChkCreateFilter.isSelected());
		m_Wizard.setPaneControl(this);
		
	}
}
