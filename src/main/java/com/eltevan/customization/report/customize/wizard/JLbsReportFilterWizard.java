/*
 * Runs a multi-page dialog that creates or edits one report filter and leaves the result in a
 * working filter exposed by getReturnFilter. show() derives a numeric type code from the filter
 * passed to setFilter, seeds the working filter from it, and opens a welcome page for a new filter
 * or the general-properties page for an existing one. That page stores the common properties and
 * picks a type-specific options page by combo index. Each options page stores its settings and
 * leads to a final page that binds a data field chosen from a query, table and field tree.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.control.interfaces.ILbsMenuButton;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsMenuButtonListener;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsGridLayout;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.JLbsMenuButton;
import com.eltevan.controls.JLbsPanel;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.JLbsMultilineStringEditDialog;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.controls.wizard.JLbsWizardDialog;
import com.eltevan.controls.wizard.JLbsWizardPane;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.design.JLbsFilterEditors;
import com.eltevan.customization.report.design.JLbsModuleActionEditDlg;
import com.eltevan.customization.report.misc.JLbsReportFilterBrowser;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterCustProperties;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterDateRange;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterLookup;
import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterNumericRange;
import com.eltevan.filter.JLbsFilterSelection;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterStringRange;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.filter.JLbsFilterTimeRange;
import com.eltevan.filter.JLbsFilterWithPopupBase;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.mi.defs.FilterLookupEntry;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.StringUtil;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class JLbsReportFilterWizard extends JLbsWizardDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier of the localized string list loaded in the constructor; getResString looks tags
	 * up in that list, with the inline English text passed as the default.
	 */
	static final int RESID = -20012;
	/**
	 * Never null after the constructor. Fields feeds the field tree, Filters creates filters and
	 * their ids, and IsNew chooses between the create path and the edit path and whether pages
	 * preload their controls.
	 */
	protected JLbsReportWizardParams m_Params;
	/**
	 * Input filter set through setFilter; createFilterStartPage reads it to derive m_FilterType
	 * and to seed m_RetFilter.
	 */
	protected JLbsFilterBase m_Filter;
	/**
	 * Working filter that every page writes into. setReturnFilter creates it once and reloads it
	 * from the input filter. Page2.getNextPage replaces it with a fresh instance when a new filter
	 * is being created.
	 */
	protected JLbsFilterBase m_RetFilter;
    /**
     * Type code 1 to 11 from setFilterType, or 0 for an unrecognised or null filter. Combo index i
     * on Page2 stands for code i + 1, so a JLbsFilterDate gives 5, which selects index 4 and leads
     * to the date options page.
     */
    protected int m_FilterType;
    protected JLbsStringList m_List;
    /**
     * Reset to false by each show(). Set to true only by the field page's finalize when it is not
     * cancelled and a field has been chosen. Read back through isFinished.
     */
    protected boolean m_Finished;
    
    /**
     * Final page that shows the report fields as a tree: query nodes hold table nodes, and table
     * nodes hold field rows. A double click on a field row picks the field, and finishing writes
     * it into the working filter as the data field. A search bar above the grid finds rows by
     * description, field name, query name or table name, and a table filter rebuilds the tree with
     * only the fields of one table.
     */
    class ReportFilterWizardPage4 extends JLbsWizardPane implements IGridCellListener, ILbsMenuButtonListener, ActionListener
    {
		private static final long serialVersionUID = 1L;
		private final JLbsReportFilterWizard m_Wizard;
		/**
		 * Read-only display of the chosen field name; only cellDoubleClick and FillFilterProps
		 * change its text.
		 */
		private final JLbsTextEdit m_FieldEdit;
		private final JLbsTreeGrid m_FieldGrid;
		private JLbsTextEdit m_TextEditSearch;
		private JLbsTextEdit m_TextEditFilter;
		
		/**
		 * Orders fields by query name, then source name, then description, ignoring case, so the
		 * rows of one query and table are added next to each other. A null description sorts
		 * first. QueryName and SourceName must not be null, because compareToIgnoreCase is called
		 * on them directly. Example: Q1/CLCARD/x sorts before Q1/ITEMS/a, which sorts before
		 * Q1/ITEMS/b.
		 */
		private class ReportFieldComparator implements Comparator<JLbsReportFieldInfo> 
		{
			public int compare(JLbsReportFieldInfo o1, JLbsReportFieldInfo o2) 
			{
				int compQuery = o1.QueryName.compareToIgnoreCase(o2.QueryName);
				if(compQuery == 0) 
				{
					int compSource = o1.SourceName.compareToIgnoreCase(o2.SourceName);
					if(compSource == 0) 
					{
						return (o1.Description == null) ? -1 : (o2.Description == null) ? 1 : o1.Description.compareToIgnoreCase(o2.Description);
					}
					return compSource;
				}
				return compQuery;
			}
		}
		
		/**
		 * Grid row of the field picked last, or -1 when none is picked. The filter button resets
		 * it after rebuilding the tree, so a row at the same index can be picked again.
		 */
		private int m_SelectedRow = -1;
		/**
		 * Field that finalize binds. It stays null until a double click or a successful
		 * FillFilterProps, and while it is null finalize refuses to finish.
		 */
		private JLbsReportFieldInfo m_SelectedInfo = null;
		
		/**
		 * Lets actionPerformed tell the search menu button apart from other menu buttons that
		 * report to this listener.
		 */
		private int MENU_BUTTON_SEARCH_ACTION_ID = 100;
		
		/**
		 * Nodes matched during the current search, in the order they were found. isFoundNode skips
		 * them so each further search step reaches a new node, and the previous and next buttons
		 * walk this list.
		 */
		private final ArrayList m_FoundNodeList = new ArrayList();
		
		private int m_SearchActionIndex = 0;
		/**
		 * Position one past the selected entry of m_FoundNodeList; after each new match it equals
		 * the list size. Next selects the entry at this index and then increments it, and Previous
		 * selects index - 2 and then decrements it. Example: with 3 found and index 3, Previous
		 * selects entry 1 and leaves index 2.
		 */
		private int m_SearchCurrentNodeIndex = 0;
		/**
		 * Key word read from the search box when a search criterion is chosen; the next button
		 * reuses it when it runs out of found nodes.
		 */
		private String m_SearchKeyWord = "";
		
		private ImageIcon m_QueryImageIcon = null;
		private ImageIcon m_FieldIcon = null;
		
		/**
		 * Criterion codes. They tag the popup entries of the search button and are the keys that
		 * searchNode and isCorrectNode switch on.
		 */
		private static final int SEARCH_DESC = 1; 
		private static final int SEARCH_FIELD_NAME = 2;
		private static final int SEARCH_QUERY_NAME = 3;
		private static final int SEARCH_TABLE_NAME = 4;
		
		/**
		 * Builds the grid with the search bar above it and the field-name display below it. The
		 * wizard's field list is sorted in place and each field is added to the tree. When an
		 * existing filter is edited, the current data field is shown as preselected.
		 */
		public ReportFilterWizardPage4(JLbsReportFilterWizard wizard)
		{
			m_Wizard = wizard;
			// params stays null when no wizard is given, and every later use of params checks for
			// that.
			JLbsReportWizardParams params = m_Wizard != null ? m_Wizard.m_Params : null;
			setBorder(new EmptyBorder(8, 16, 8, 8));
			setLayout(new BorderLayout());
			
			JPanel pnlGrid = new JPanel();
			pnlGrid.setLayout(new BorderLayout());
			
			// Both icons are loaded relative to JLbsReportVariableWizard; the query icon is used
			// for both query nodes and table nodes, and the field icon for field rows.
			m_QueryImageIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "Query.png");
			m_FieldIcon = JLbsControlHelper.getImageIcon(JLbsReportVariableWizard.class, "Field.png");
			
			m_FieldGrid = createFieldTreeGrid();
			// The grid reports its cell events to this page, but only cellDoubleClick acts on
			// them.
			m_FieldGrid.setCellListener(this);

			JPanel pnlGridWithSearch = new JPanel();
			pnlGridWithSearch.setLayout(new BorderLayout());
			pnlGridWithSearch.add(m_FieldGrid, BorderLayout.CENTER);
			
			JLbsPanel panelSearch = createSearchPanel(params);
			pnlGridWithSearch.add(panelSearch, BorderLayout.NORTH);
			
			pnlGrid.add(pnlGridWithSearch, BorderLayout.CENTER);
			
			JPanel pnlEdit = new JPanel();
			pnlEdit.setLayout(new BorderLayout());
			pnlEdit.setBorder(new EmptyBorder(16, 16, 8, 8));

			JPanel pnlLeft = new JPanel();
			pnlLeft.setLayout(new JLbsGridLayout(4, 1, 4, 4));
			JPanel pnlRight = new JPanel();
			pnlRight.setLayout(new JLbsGridLayout(4, 1, 4, 4));
			
			pnlGrid.add(pnlEdit, BorderLayout.SOUTH);
			
			m_FieldEdit = new JLbsTextEdit();
			m_FieldEdit.setEditable(false);

			ReportFieldComparator comp = new ReportFieldComparator();

			if(params != null && params.Fields != null)
			{
				// Collections.sort reorders params.Fields itself, so the caller's list keeps the
				// sorted order and the filter button works on the same order.
				Collections.sort(params.Fields, comp);
				for (int i = 0; i < params.Fields.size(); i++)
				{
					JLbsReportFieldInfo field = params.Fields.getField(i);
					if(field != null)
					{
						addFieldInfo2Tree(field);
					}
				}
			}

			JLbsLabel lblField = new JLbsLabel(getResString(40, "Field Name"));
			lblField.autosize();
			JLbsLabel lblInfo = new JLbsLabel(getResString(41, "Field name represents the actual database field to be bound to."));
			JPanel pnlGroup = new JPanel();
			pnlGroup.setLayout(new BorderLayout());
			
			pnlLeft.add(lblField);
			pnlRight.add(m_FieldEdit);
			pnlLeft.add(new JLabel(" "));
			pnlRight.add(lblInfo);
			pnlRight.add(pnlGroup);
			pnlEdit.add(pnlLeft, BorderLayout.WEST);
			pnlEdit.add(pnlRight, BorderLayout.CENTER);
			add(pnlGrid);
			
			// Reads IsNew from the enclosing wizard's parameters, and FillFilterProps reads the
			// enclosing wizard's working filter.
			if( !m_Params.IsNew)
				FillFilterProps();
		}
		
		/**
		 * Splits the working filter's data field at its first dot into alias and field name. For
		 * example, "L.CODE" gives SourceName "L" and Name "CODE", and a value without a dot sets
		 * only Name. Any exception, such as a null data field, clears m_SelectedInfo so the user
		 * has to pick a field before finishing.
		 */
		private void FillFilterProps()
		{
			try
			{
				if(m_SelectedInfo == null)
				{
					m_SelectedInfo = new JLbsReportFieldInfo();
				}
				
				String dataFieldStr = m_RetFilter.getDataField();
				int dotPosition = dataFieldStr.indexOf(".");
				if(dotPosition > -1)
				{
					String aliasStr = dataFieldStr.substring(0, dotPosition);
					dataFieldStr = dataFieldStr.substring(dotPosition + 1);
					m_SelectedInfo.SourceName = aliasStr;
				}
				m_SelectedInfo.Name = dataFieldStr;
				m_FieldEdit.setText(dataFieldStr);
			}
			catch(Exception ex)
			{
				m_SelectedInfo = null;
			}
		}

		/**
		 * Lays out two rows on a five-column TableLayout. Row 0 holds the search label, the search
		 * box, the criterion menu button, the Previous button and the Next button. Row 1 holds the
		 * table-filter label, the table-filter box and the Filter button spanning columns 2 to 4.
		 */
		private JLbsPanel createSearchPanel(JLbsReportWizardParams params)
		{
			TableLayout layout = new TableLayout(new double[] {90.0, 200.0, 30.0, 30.0, 30.0}, new double[] {20.0, 20.0});
			layout.setHGap(5);
			layout.setVGap(5);

			JLbsPanel panelSearch = new JLbsPanel();
			panelSearch.setLayout(layout);
			panelSearch.setBorder(new EmptyBorder(0, 0, 5, 5));
			m_TextEditSearch = addTextField(panelSearch, getResString(87, "Field Searching"), 0, 0, 1, 1);
			
			JLbsMenuButton menuButtonSearch = addMenuButton(panelSearch, 0, 2);
			menuButtonSearch.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "Search.png"));
			// Searches by description until another criterion is chosen; the popup below offers
			// the four criteria, each tagged with its SEARCH_* code.
			menuButtonSearch.setActionIndex(SEARCH_DESC);
			menuButtonSearch.setActionId(MENU_BUTTON_SEARCH_ACTION_ID);
			menuButtonSearch.setToolTipText(getResString(88, "Search"));

			JLbsStringList popList = new JLbsStringList();
			popList.add(getResString(89,"Description"), SEARCH_DESC);
			popList.add(getResString(90,"Field Name"), SEARCH_FIELD_NAME);
			popList.add(getResString(91,"Query Name"), SEARCH_QUERY_NAME);
			popList.add(getResString(93,"Table Name"), SEARCH_TABLE_NAME);
			menuButtonSearch.setActions(popList);
			menuButtonSearch.setMenuButtonListener(this);

			JLbsButton previousButton = addButton(panelSearch, "", 0, 3, 3);
			previousButton.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "previous.png"));
			previousButton.setToolTipText(getResString(95, "Previous"));
			previousButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Runs only when at least two nodes were found, the current position is past
					// the second one, and the position lies within the list. Entry index - 1 is
					// the one on screen, so index - 2 is the match before it.
					if(m_FoundNodeList.size() > 1 && m_SearchCurrentNodeIndex > 1 && m_FoundNodeList.size() >= m_SearchCurrentNodeIndex )
					{
						m_FieldGrid.selectNode((JLbsTreeNode)m_FoundNodeList.get(m_SearchCurrentNodeIndex - 2));
						m_SearchCurrentNodeIndex--;
					}
				}
			});
			
			JLbsButton nextButton = addButton(panelSearch, "", 0, 4, 4);
			nextButton.setIcon(JLbsControlHelper.getImageIcon(JLbsReportObjectBrowser.class, "next.png"));
			nextButton.setToolTipText(getResString(94, "Next"));
			nextButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Walks forward through matches already found. Once they are used up, it runs
					// the stored search again in continuation mode, which keeps the found list and
					// skips found nodes, so the next match is appended and selected.
					if(m_FoundNodeList.size() > m_SearchCurrentNodeIndex)
					{
						m_FieldGrid.selectNode((JLbsTreeNode)m_FoundNodeList.get(m_SearchCurrentNodeIndex));
						m_SearchCurrentNodeIndex++;
					}
					else
					{
						searchByActionIndex(m_SearchKeyWord, m_SearchActionIndex, true);					
					}
				}
			});
			
			m_TextEditFilter = addTextField(panelSearch, getResString(48, "Filter by table"),0, 1, 1, 1);
			JLbsButton filterButton = addButton(panelSearch, getResString(26, "Filter"), 1, 2, 4);
			filterButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Rebuilds the tree from scratch on each press. The list is re-sorted, the
					// grid is cleared and m_SelectedRow is reset, while m_SelectedInfo keeps an
					// earlier pick. An empty text shows every field; otherwise only fields whose
					// SourceName equals the text, ignoring case, are added.
					String filterText = m_TextEditFilter.getText();
					ReportFieldComparator comp = new ReportFieldComparator();

					if(params != null && params.Fields != null)
					{
						Collections.sort(params.Fields,comp);
					}

					m_FieldGrid.clearNodes();
					m_SelectedRow = -1;
					if(StringUtil.isEmpty(filterText))
					{
						if(params != null && params.Fields != null)
						{
							for (int i = 0; i < params.Fields.size(); i++)
							{
								JLbsReportFieldInfo field = params.Fields.getField(i);
								if(field != null)
								{
									addFieldInfo2Tree(field);				
								}
							}
						}
					}
					else
					{
						if(params != null && params.Fields != null)
						{
							for (int i = 0; i < params.Fields.size(); i++)
							{
								JLbsReportFieldInfo field = params.Fields.getField(i);
								if(field != null)
								{
									if( StringUtil.equalsIgnoreCase(filterText, field.SourceName) )
									{
										addFieldInfo2Tree(field);				
									}
								}
							}
						}
					}
				}
			});
			
			return panelSearch;
		}
		
		/**
		 * Adds a field row under its table node. getParentNode(info, false) finds that node or
		 * creates it, together with its query node, so the grid forms the three tiers that
		 * isCorrectNode checks as levels 1, 2 and 3.
		 */
		private void addFieldInfo2Tree(JLbsReportFieldInfo info)
		{
			if (m_FieldGrid != null && info != null)
			{
				// node type 1: field
				JLbsFieldTreeNodeItem nodeItem = new JLbsFieldTreeNodeItem(info, 1);
				m_FieldGrid.addRow(getParentNode(info, false), m_FieldIcon, nodeItem);
			}
		}

		// node types: 0 = query, 2 = source table
		private JLbsTreeNode getParentNode(JLbsReportFieldInfo info, boolean searchQuery)
		{
			// Scans the top-level rows and their subtrees. With searchQuery true it looks for a
			// query node with the same QueryName; otherwise it looks for a table node with the
			// same QueryName and SourceName. Both comparisons ignore case. If no node matches, it
			// creates one: a query node at the root, or a table node under the query node returned
			// by a recursive call with searchQuery true.
			if(m_FieldGrid != null && info != null)
			{
				Object nodeData = null;
				JLbsFieldTreeNodeItem nodeItem = null;
				for(int idx = 0; idx < m_FieldGrid.getRowCount(); idx++)
				{
					JLbsTreeNode node = m_FieldGrid.getNodeAt(idx);
					nodeData = m_FieldGrid.getRowObject(idx);
					if(nodeData instanceof JLbsFieldTreeNodeItem)
					{
						nodeItem = (JLbsFieldTreeNodeItem) nodeData;
						if(searchQuery)
						{
							if(nodeItem.getNodeType() == 0 && nodeItem.getInfo() != null && nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName) )
							{
								return m_FieldGrid.getNodeAt(idx);
							}
						}
						else 
						{
							if(nodeItem.getNodeType() == 2 && nodeItem.getInfo() != null && nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName) && nodeItem.getInfo().SourceName.equalsIgnoreCase(info.SourceName))
							{
								return m_FieldGrid.getNodeAt(idx);
							}
						}
					}
					// Descends into the row's subtree through searchChildren, so a parent that
					// sits below this row is still found.
					if(node.getChildCount() > 0)
					{
						node = searchChildren(info, searchQuery, node);
						if(node != null)
							return node;
					}
				}
				// Example: the first field Q/T finds nothing. This builds table info {Q, T}, whose
				// parent lookup creates query node Q at the root, and table node T is added under
				// Q. A later Q/T field then finds T. The new parent info carries only the query
				// name and source name, not a field name or description.
				JLbsReportFieldInfo parentNodeInfo = new JLbsReportFieldInfo();
				parentNodeInfo.QueryName = info.QueryName;
				if(searchQuery)
				{
					nodeItem = new JLbsFieldTreeNodeItem(parentNodeInfo, 0);
					return m_FieldGrid.addRow(null, m_QueryImageIcon, nodeItem);
				}
				else 
				{
					parentNodeInfo.SourceName = info.SourceName;
					nodeItem = new JLbsFieldTreeNodeItem(parentNodeInfo, 2);
					return m_FieldGrid.addRow(getParentNode(parentNodeInfo, true), m_QueryImageIcon, nodeItem);
				}
			}
			return null;
		}

		
		public void setVisible(boolean aFlag)
		{
			super.setVisible(aFlag);
		}
		
		/**
		 * Depth-first search below one node that applies the same matching rules as getParentNode.
		 * It reads each child's item from the AssocObject of its grid data and returns the first
		 * match, or null.
		 */
		private JLbsTreeNode searchChildren(JLbsReportFieldInfo info, boolean searchQuery, JLbsTreeNode node)
		{
			Object nodeData = null;
			JLbsFieldTreeNodeItem nodeItem = null;
			for(int idx = 0; idx < node.getChildCount(); idx++)
			{
				JLbsTreeNode child = node.getChild(idx);
				nodeData = ((JLbsTreeGridData)child.getData()).AssocObject;
				if(nodeData instanceof JLbsFieldTreeNodeItem)
				{
					nodeItem = (JLbsFieldTreeNodeItem) nodeData;
					if(searchQuery)
					{
						if(nodeItem.getNodeType() == 0 && nodeItem.getInfo() != null && nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName) )
						{
							return child;
						}
					}
					else
					{
						if(nodeItem.getNodeType() == 2 && nodeItem.getInfo() != null && nodeItem.getInfo().QueryName.equalsIgnoreCase(info.QueryName) && nodeItem.getInfo().SourceName.equalsIgnoreCase(info.SourceName))
						{
							return child;
						}
					}
				}
				if(child.getChildCount() > 0)
				{
					child = searchChildren(info, searchQuery, child);
					if(child != null)
						return child;
				}
			}
			return null;
		}
		
		/**
		 * Creates a read-only, row-selecting tree grid with three columns, Description, FieldName
		 * and SourceName, shown in the application font on a white background.
		 */
		private JLbsTreeGrid createFieldTreeGrid()
		{
			JLbsTreeGrid result = new JLbsTreeGrid();
			result.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			result.setPreferredSize(new Dimension(600, 120));
			result.setShowRootLine(true);
			result.setReadOnly(true);
			result.setGridLinePolicy(0);
			result.setRowSelect(true);
			result.setOption(67117446);
			result.setFont(new Font(JLbsConstants.APP_FONT, Font.PLAIN, JLbsConstants.APP_FONT_SIZE));
			result.setBackground(Color.WHITE);
			result.setForeground(Color.BLACK);
			result.setHorizontalScrollBarPolicy(30);
			result.setVerticalScrollBarPolicy(22);
			EditGridColumn AColumn = new EditGridColumn(getResString(42, "Description"),
				"Description", 300, 2);
			AColumn.setTag(0);
			result.getColumns().add(AColumn);
			AColumn = new EditGridColumn(getResString(40, "Field Name"),
				"FieldName", 150, 2);
			AColumn.setTag(0);
			result.getColumns().add(AColumn);
			AColumn = new EditGridColumn(getResString(48, "Table Name"),
				"SourceName", 100, 2);
			AColumn.setTag(0);
			result.getColumns().add(AColumn);			
			return result;
		}
		
		public String getDescription()
		{
			return getResString(44, "Please select the data field to be bound to.");
		}

		public String getTitle()
		{
			return getResString(45, "Field Selection");
		}

		public JComponent getNextPage()
		{
			return null;
		}

		/**
		 * The field page ends the wizard, so no next page follows it.
		 */
		public boolean isFinalPage()
		{
			return true;
		}

		public boolean finalize(boolean cancelled)
		{
			// Treats a plain finalize as the end of the wizard, so m_Finished is set when a field
			// is bound.
			return finalize(cancelled, true);
		}
		
		/**
		 * A cancel returns true and leaves the working filter untouched. With a picked field, the
		 * data field becomes the alias, a dot and the name: SourceName "L" and Name "CODE" give
		 * "L.CODE", while an empty SourceName gives just "CODE". Without a pick it warns, choosing
		 * the message by whether the grid has any rows, and returns false.
		 */
		public boolean finalize(boolean cancelled, boolean wizardFinished)
		{
			if(cancelled)
				return true;

			Object value = m_SelectedInfo;
			if( value != null )
			{
				JLbsReportFieldInfo repField = (JLbsReportFieldInfo)value;
				String field = repField.Name;
				String aliasStr = repField.SourceName;
				if(!StringUtil.isEmpty(aliasStr))
				{
					aliasStr += ".";
				}
				m_RetFilter.setDataField(aliasStr + field);
				JLbsReportFilterWizard.this.setFinished(wizardFinished);
				
				return true;
			}
			else
			{
				if(m_FieldGrid.getRowCount() == 0)
					ILbsOptionPane.warn(null, getResString(46, "There is no available data field!"));
				else
					ILbsOptionPane.warn(null, getResString(47, "The field name must be selected from the list!"));
			}
			return false;
		}

		public void cellClick(CellEvent e)
		{
		}

		/**
		 * Only a row after the first that differs from the current pick can become the selection,
		 * and only when it holds a field item (node type 1). Double clicks on query or table rows
		 * are ignored.
		 */
		public void cellDoubleClick(CellEvent e)
		{
        	if(e.Row > 0 && e.Row != m_SelectedRow )
        	{
	        	Object data = m_FieldGrid.getRowObject(e.Row);
	        	if(data instanceof JLbsFieldTreeNodeItem)
	        	{
	        		JLbsFieldTreeNodeItem nodeItem = (JLbsFieldTreeNodeItem) data;
	        		if(nodeItem.getNodeType() == 1)
	        		{
			    		m_SelectedRow = e.Row;
	        			m_SelectedInfo = nodeItem.getInfo();
	        			m_FieldEdit.setText(nodeItem.getFieldName());
	        		}
	        	}
        	}	
		}

		public void cellCanSelect(CellCanDoEvent e)
		{
		}

		public void cellSelected(CellSelectionEvent e)
		{
		}

		public void selectionChanged()
		{
		}

		public void cellDeselect(CellSelectionEvent e)
		{				
		}

		public void currentCellChanged(CellSelectionEvent e)
		{
		}

		/**
		 * For the search button, stores the key word and criterion so the next button can continue
		 * with them, then starts a new search.
		 */
		public void actionPerformed(ILbsMenuButton button, int actionIndex)
		{
			if (button != null)
			{
				if(button.getActionId() == MENU_BUTTON_SEARCH_ACTION_ID)
				{
					if(m_TextEditSearch != null)
					{
						m_SearchKeyWord = m_TextEditSearch.getText();
					}
					m_SearchActionIndex = actionIndex;

					searchByActionIndex(m_SearchKeyWord, actionIndex, false);
				}
			}
		}
		
		
		/**
		 * Does nothing for an empty key word. A new search collapses the grid and empties the
		 * found list; a continuation keeps both so earlier matches are skipped. First every
		 * top-level row tree is searched for an exact match, ignoring case, and the search stops
		 * at the first hit.
		 */
		private void searchByActionIndex(String keyWord, int actionIndex, boolean next)
		{
			if(StringUtil.isEmpty(keyWord))
				return;
			
			boolean found = false;
			if(!next)
			{
				m_FieldGrid.collapseAll();
				m_FoundNodeList.clear();
				m_SearchCurrentNodeIndex = 0;
			}
			
			List nodeList = m_FieldGrid.getRows();
			if(nodeList != null && nodeList.size() > 0)
			{
				for(int i = 0; i < nodeList.size(); i++)
				{
					JLbsTreeNode node = (JLbsTreeNode) nodeList.get(i);
					found = searchNode(true, node, keyWord, 0, actionIndex, found);
					if(found)
						return;
				}
			}
			
			// no exact match: retry with ever shorter prefixes of the key word
			if(nodeList != null && nodeList.size() > 0)
			{
				// Example for the key word "CUST": prefixes of length 4, then 3, 2 and 1 are
				// compared, so a node "CUSTOMER" matches at length 4. A node "CUP" is reached only
				// at length 2, because the compared text must be longer than the prefix.
				for(int j = keyWord.length(); j > 0; j--)
				{
					for(int i = 0; i < nodeList.size(); i++)
					{
						JLbsTreeNode node = (JLbsTreeNode) nodeList.get(i);
						found = searchNode(false, node, keyWord, j, actionIndex, found);
						if(found)
							return;
					}
				}
			}
		}
		
		/**
		 * Checks this node and then its subtree depth-first, and returns true as soon as any match
		 * has been recorded. A node is compared only when its level fits the criterion and it was
		 * not found before. The compared text is the field's description, name, query name or
		 * source name, chosen by the criterion.
		 */
		private boolean searchNode(boolean exactly, JLbsTreeNode node, String keyWord, int idx, int actionIndex, boolean found)
		{
			if(found)
				return true;
			
			if(node.getData() instanceof JLbsTreeGridData)
			{
				if ( isCorrectNode(node, actionIndex) && !isFoundNode(node))
				{
					JLbsTreeGridData data = (JLbsTreeGridData)node.getData();
					if(data.getData() instanceof JLbsFieldTreeNodeItem)
					{
						JLbsFieldTreeNodeItem nodeItem = (JLbsFieldTreeNodeItem)data.getData();
						JLbsReportFieldInfo reportFieldInfo = nodeItem.getInfo();
						String searchItem = null;
						switch (actionIndex)
						{
							case SEARCH_DESC:
								// Descriptions are compared without their leading parenthesised
								// prefix.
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
						// Prefix mode passes the prefix length as idx, so the text must be longer
						// than it. Exact mode passes 0, which only excludes empty text. Query and
						// table nodes have no description or name, so they are never matched by
						// those criteria.
						if (searchItem != null && searchItem.length() > idx )
						{
							found = compareItems(exactly, searchItem, keyWord, idx, node);
						}
					}
				}
			}
			if (node.getChildCount() > 0)
			{
				for (int i = 0; i < node.getChildCount(); i++)
				{
					found = searchNode(exactly, node.getChild(i), keyWord, idx, actionIndex, found);
					if(found)
						return true;
				}
			}
			return found;
		}
		
		/**
		 * Matches nodes by their ID rather than by object identity.
		 */
		private boolean isFoundNode(JLbsTreeNode node)
		{
			if (m_FoundNodeList == null || m_FoundNodeList.size() == 0)
				return false;
			for (int i = 0; i < m_FoundNodeList.size(); i++)
			{
				if(m_FoundNodeList.get(i) instanceof JLbsTreeNode && (node.getID() == ((JLbsTreeNode)m_FoundNodeList.get(i)).getID()))
					return true;
			}
			return false;
		}
		
		/**
		 * Description and field-name searches accept only level 3 (field rows), query-name
		 * searches accept only level 1 and table-name searches accept only level 2. An unknown
		 * criterion accepts no node.
		 */
		public boolean isCorrectNode(JLbsTreeNode node, int actionIndex)
		{
			switch (actionIndex)
			{
				case SEARCH_DESC:
					if(node.getLevel() == 3 )
						return true;
					else
						return false;
				case SEARCH_FIELD_NAME:
					if(node.getLevel() == 3 )
						return true;
					else
						return false;
				case SEARCH_QUERY_NAME:
					if(node.getLevel() == 1 )
						return true;
					else
						return false;
				case SEARCH_TABLE_NAME:
					if(node.getLevel() == 2 )
						return true;
					else
						return false;
				default:
					return false;
			}
		}//isCorrectNode
		
		/**
		 * Removes a leading "(...) " part when ") " occurs after the first character. For example,
		 * "(12) Customer code" becomes "Customer code". Other texts, including null, are returned
		 * unchanged.
		 */
		private String parseDescriptionField(String description)
		{
			if(description != null && description.indexOf(") ") > 0 )
			{
				return description.substring(description.indexOf(")") + 2);
			}
			return description;			
		}
		
		/**
		 * Empty texts never match. Exact mode compares the whole strings in upper case; prefix
		 * mode compares only the first idx characters, which stay in range because the caller
		 * checks the text length and the loop keeps idx within the key word. A hit is appended to
		 * the found list, advances the position and selects the node in the grid.
		 */
		private boolean compareItems(boolean exactly, String searchItem, String keyWord, int idx, JLbsTreeNode node)
		{
			if (StringUtil.isEmpty(searchItem) || StringUtil.isEmpty(keyWord))
				return false;

			if( exactly )
			{
				if (searchItem.toUpperCase().equals(keyWord.toUpperCase()))
				{
					m_FoundNodeList.add(node);
					m_SearchCurrentNodeIndex++;
					m_FieldGrid.selectNode(node);
					return true;
				}
			}
			else
			{
				if(searchItem.substring(0, idx).toUpperCase().equals(keyWord.substring(0, idx).toUpperCase()))
				{
					m_FoundNodeList.add(node);
					m_SearchCurrentNodeIndex++;
					m_FieldGrid.selectNode(node);
					return true;
				}
			}
			return false;
		}

		public boolean menuButtonActionFiltered(ILbsMenuButton button, int actionIndex)
		{
			return true;
		}

		public boolean menuButtonActionValid(ILbsMenuButton button, int actionIndex)
		{
			return true;
		}

		public void popupButtonPressed(ILbsMenuButton button)
		{
		}

		/**
		 * Makes this page the wizard's current pane when an action event reaches it.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JLbsReportFilterWizard.this.setPaneControl(this);
		}
    }
    
	/*Lookup Action Resolution*/
	protected Map m_LookupEntriesHash = null;
	/**
	 * Values of m_LookupEntriesHash, filled together with it on the first openAppIdDlg;
	 * createNamedItemList converts them into list items.
	 */
	protected ArrayList m_LookupEntriesArray;
	protected JLbsFilterModuleAction m_ModuleActionData;
	
	/**
	 * Replaces null parameters with a fresh instance, so m_Params is never null afterwards. When
	 * the string list loads, the dialog captions are localized from tag 92 and the button texts
	 * are applied; without it, every caption keeps its inline default. The size is fixed at 650 by
	 * 400.
	 */
	public JLbsReportFilterWizard(JLbsReportWizardParams params)
	{
		if( params == null )
			m_Params = new JLbsReportWizardParams();
		else
			m_Params = params;
		
        addMaximizeMinimizeShortcut(); 
        m_List = JLbsLocalizer.getStringList(RESID, true);
        if (m_List != null)
        {
        	JLbsLocalizer.localizeObjectArray(m_List.getValueAtTag(92), ms_Captions);
        	setButtonTexts();
        }
        
        setSize(650, 400);
	}
	
	protected JLbsModuleActionEditDlg createDialog(JLbsFilterModuleAction data)
	{
		// Opens the module-action editor without an owner window, modal, over the given action
		// data.
		JLbsModuleActionEditDlg dlg = new JLbsModuleActionEditDlg(null, data);
		dlg.setModal(true);
		return dlg; 
	}
	
	protected JComponent ShowDataFieldPage(JLbsReportFilterWizard wizard)
	{
		// Shared route from every options page to the field page.
		return new ReportFilterWizardPage4(wizard);
	}
	
	public void setFilter(JLbsFilterBase filter)
	{
		// show() reads this filter through createFilterStartPage, so it has to be set before
		// show() is called.
		m_Filter = filter;
	}
 
	void setReturnFilter(JLbsFilterBase filter)
	{
		// The working filter is created only on the first call, with the current type code; later
		// calls reuse it and assign the given filter into it.
		if(m_RetFilter == null)
		{
			m_RetFilter = createFilter(m_FilterType);
		}
		m_RetFilter.assign(filter);
	}
	
	public JLbsFilterBase createFilter()
	{
		return createFilter(m_FilterType);
	}
	
	public JLbsFilterBase createFilter(int type)
	{
		try
		{
			// The filter list creates the filter for the type code and supplies a unique id,
			// passing 10000 to getUniqueId. Any exception yields null instead.
			JLbsFilterBase result = m_Params.Filters.createFilter(type);
			result.setId(m_Params.Filters.getUniqueId(10000));
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public JLbsFilterBase getFilter()
	{
		return m_Filter;
	}
	
	public JLbsFilterBase getReturnFilter()
	{
		return m_RetFilter;
	}
	
	public boolean isFinished()
	{
		return m_Finished;
	}
	
	public void setFinished(boolean b)
	{
		m_Finished = b;
	}
	
	public void show()
	{
		// The start page is rebuilt and installed on every show, before super.show(), so each run
		// starts from the filter most recently set.
		m_Finished = false;
		setPaneControl(createFilterStartPage());
		super.show();
	}
	
	protected void setFilterType(JLbsFilterBase filter)
	{
		// Each range type is tested before its single-value type, and group selection before
		// selection, so a subclass still gets its own code if it extends the other. Codes 1 to 11
		// follow the order of the type combo on Page2, offset by one.
		if (filter instanceof JLbsFilterStringRange)
			m_FilterType = 2;
		else if(filter instanceof JLbsFilterString)
			m_FilterType = 1;
		else if(filter instanceof JLbsFilterNumericRange)
			m_FilterType = 4;
		else if(filter instanceof JLbsFilterNumeric)
			m_FilterType = 3;
		else if(filter instanceof JLbsFilterDateRange)
			m_FilterType = 6;
		else if(filter instanceof JLbsFilterDate)
			m_FilterType = 5;
		else if(filter instanceof JLbsFilterTimeRange)
			m_FilterType = 8;
		else if(filter instanceof JLbsFilterTime)
			m_FilterType = 7;
		else if(filter instanceof JLbsFilterGroupSelection)
			m_FilterType = 9;
		else if(filter instanceof JLbsFilterSelection)
			m_FilterType = 10;
		else if(filter instanceof JLbsFilterLookup)
			m_FilterType = 11;
		else
			m_FilterType = 0;
	}
	
	
	private JLbsWizardPane createFilterStartPage()
	{
		setFilterType( m_Filter );
		//clone the input filter
		setReturnFilter( m_Filter );
	
		// Editing skips the welcome page and opens directly on the properties page.
		if(!m_Params.IsNew)
			return new ReportFilterWizardPage2(this);
		else
			return new ReportFilterWizardPage1(this);
	}
	
	protected JLbsNamedItemList createNamedItemList()
	{
		// Converts the cached lookup entries into named items whose id is the entry's action id
		// and whose name is the entry's toString(), which is also written back into the entry. An
		// entry whose setter throws InvalidPropertyValueException is left out. Without loaded
		// entries the list is empty.
		JLbsNamedItemList list = new JLbsNamedItemList();
		if(m_LookupEntriesArray != null)
		{
			for(int i=0; i<m_LookupEntriesArray.size(); i++)
			{
				try
				{
					FilterLookupEntry entry = (FilterLookupEntry)m_LookupEntriesArray.get(i);
					entry.setName(entry.toString());
					JLbsNamedItem item = new JLbsNamedItem();
					item.setId(entry.getActionId());
					item.setNameDirect(entry.getName());
					list.add(item);
				}
				catch (InvalidPropertyValueException e){}
			}
			return list;
		}
		else
			return list;
	}
	
	/*Custom Editors*/
	protected void openModuleActionDlg(final JLbsComboEdit comboEdit)
	{
		// Places the dialog right-aligned with the combo, directly below it, then keeps it on
		// screen: x is at least 0 and y at most screen height minus dialog height minus 32.
		// Example: a combo at x 500 and width 120 with a 400-wide dialog gives x 220. Only an
		// applied, non-null result replaces the combo value.
		JLbsModuleActionEditDlg dlg = createDialog((JLbsFilterModuleAction)comboEdit.getEditControl().getValue());
		dlg.setModal(true);
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(comboEdit);
		dlg.setLocation(Math.max(0, bounds.x + bounds.width - dlg.getWidth()), Math.min(bounds.y + bounds.height, Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight() - 32));	
		dlg.show();
		if (dlg.Applied)
		{
			JLbsFilterModuleAction moduleData = dlg.getData();
			if(moduleData != null)
			{
				comboEdit.getEditControl().setValue(moduleData);
			}
		}
	}
	
	protected void openAppIdDlg(JLbsComboEdit comboEdit)
	{	
		// Loads the application id map on first use only. If the load throws, the stack trace is
		// printed and the map stays null, so the next call tries again.
		if (m_LookupEntriesHash == null)
		{
			try
			{
				m_LookupEntriesHash = JLbsComponentHelper.getAppIdList();
		    	m_LookupEntriesArray = new ArrayList();

		    	if ( m_LookupEntriesHash != null )
		    		m_LookupEntriesArray.addAll(m_LookupEntriesHash.values());    	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
		params.put("!_title_!", "Filter Lookup Definitions");
		params.put("!_modal_!", new Boolean(true));
		params.put("!_fieldName_!", "Resource");
		 
		JLbsNamedItemList namedList = createNamedItemList();
		// Sorts the entries with NamedItemComparator before they are shown.
		Collections.sort(namedList,new NamedItemComparator());
		 
		JLbsFilterApplicationIdPropertyDlg dlg = new JLbsFilterApplicationIdPropertyDlg(null, namedList, params);
		dlg.setModal(true);
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(comboEdit);
		dlg.setLocation(Math.max(0, bounds.x + bounds.width - dlg.getWidth()), Math.min(bounds.y + bounds.height, Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight() - 32));
		dlg.show();
		if(dlg.Applied)
		{			
			// The chosen id becomes the combo value, which Page2.setFilterProps casts to Integer.
			comboEdit.getEditControl().setValue(dlg.getSelectedID());
		}
	}
	
	protected void openStringListDlg(JLbsComboEdit comboEdit)
	{
		// Converts the current string list with toEditString, edits it in a multiline dialog and
		// splits the result on newlines into a new list. A null text leaves the value unchanged,
		// and without a current list the editor starts empty.
		String editString = ""; //$NON-NLS-1$
		JLbsStringList editStringList = (JLbsStringList)comboEdit.getEditControl().getValue();
		if(editStringList != null)
			editString = editStringList.toEditString();
		JLbsMultilineStringEditDialog dialog = new JLbsMultilineStringEditDialog(null, "String List Editor", editString );//$NON-NLS-1$
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(comboEdit);
		dialog.setLocation(Math.max(0, bounds.x + bounds.width - dialog.getWidth()), Math.min(bounds.y + bounds.height, Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
		dialog.editString(null);
		String editText = dialog.getText();
		if (editText != null)
		{
			JLbsStringList editList = new JLbsStringList( editText.split("\n") );//$NON-NLS-1$
			comboEdit.getEditControl().setValue(editList);
		}
	}
	
	/*Helper Functions*/
	protected String getResString(int resIndex, String defVal)
	{
		// Looks up tag resIndex in the wizard's string list, with defVal as the default text;
		// every page caption goes through this method.
		return JLbsLocalizer.getStringDef(m_List, resIndex, defVal);
	}
	
	protected TableLayoutConstraints getLayoutConstraints(int col, int row)
	{
		// Builds a TableLayout constraint string that fills the single cell in both directions;
		// column 1, row 2 gives "1, 2,1, 2,F ,F".
		String constraints = col + ", " + row+ "," + col + ", " + row+ ",F ,F";    		 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    	return new TableLayoutConstraints(constraints);
	}
	
	protected TableLayoutConstraints getLayoutConstraints(int col, int row, int endCol, int endRow)
	{
    	 // Same as above, but spanning from (col, row) to (endCol, endRow). For example, 2, 0, 4,
    	 // 0 covers columns 2 to 4 of row 0, as the Filter button does.
    	 String constraints = col + ", " + row+ "," + endCol + ", " + endRow+ ",F ,F";    		 //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$  //$NON-NLS-6$
    	 return new TableLayoutConstraints(constraints);
	}
	
    protected JLbsComboBox addComboBox(JLbsPanel panel, String labelName, JLbsStringList items, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	JLbsLabel label = new JLbsLabel(labelName);
    	// The label takes a single cell and the control spans compColumn to endCompColumn in the
    	// same row; the text, numeric and combo-edit helpers below use the same scheme.
    	panel.add(label, getLayoutConstraints(lblcolumn, row));
    	JLbsComboBox combo = new JLbsComboBox();
    	combo.addItems(items);
    	combo.setPreferredSize(new Dimension(100,20));
    	panel.add(combo, getLayoutConstraints(compColumn, row, endCompColumn, row));
    	// Preselects the first item when there is one, so getSelectedIndex reports a valid index
    	// even if the user never touches the combo.
    	if( items != null && items.size() > 0 )
    		combo.setSelectedIndex(0);
    	return combo;
    }
    
    protected JLbsTextEdit addTextField(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	JLbsLabel lbl = new JLbsLabel(labelName);
    	panel.add(lbl, getLayoutConstraints(lblcolumn, row));
    	JLbsTextEdit textEdit = new JLbsTextEdit();
    	panel.add(textEdit, getLayoutConstraints(compColumn, row, endCompColumn, row));    	
    	return textEdit;
    }
    
    protected JLbsNumericEdit addNumericField(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	JLbsLabel lbl = new JLbsLabel(labelName);
    	panel.add(lbl, getLayoutConstraints(lblcolumn, row));
    	JLbsNumericEdit numEdit = new JLbsNumericEdit(false);
    	// Starts at "0", so getLongValue has a number to read when the field is left untouched.
    	numEdit.setText("0"); //$NON-NLS-1$
    	panel.add(numEdit, getLayoutConstraints(compColumn, row, endCompColumn, row));    	
    	return numEdit;
    }
    
    protected JLbsComboEdit addComboEdit(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	JLbsLabel lbl = new JLbsLabel(labelName);
    	panel.add(lbl, getLayoutConstraints(lblcolumn, row));
    	JLbsComboEdit comboEdit = new JLbsComboEdit();
    	panel.add(comboEdit, getLayoutConstraints(compColumn, row, endCompColumn, row));    	
    	return comboEdit;
    }
    
    protected JLbsComboEdit addLookupComboEdit(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	final JLbsComboEdit comboEdit= addComboEdit(panel, labelName, lblcolumn, row, compColumn, endCompColumn);
    	// Disables the edit control, so the value comes only from the module-action dialog opened
    	// by the combo's action.
    	comboEdit.getEditControl().setEnabled(false);
    	comboEdit.setActionListener( new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
				JLbsReportFilterWizard.this.openModuleActionDlg(comboEdit); 
			}
    	});
    	return comboEdit;
    }
    
    protected JLbsComboEdit addAppIdComboEdit(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	final JLbsComboEdit comboEdit= addComboEdit(panel, labelName, lblcolumn, row, compColumn, endCompColumn);
    	// Unlike the lookup variant, the edit control stays enabled; the combo's action opens the
    	// application id browser.
    	comboEdit.setActionListener( new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
				JLbsReportFilterWizard.this.openAppIdDlg(comboEdit); 
			}
    	});
    	return comboEdit;
    }
    
    protected JLbsComboEdit addStringListComboEdit(JLbsPanel panel, String labelName, int lblcolumn, int row, int compColumn, int endCompColumn)
    {
    	final JLbsComboEdit comboEdit = addComboEdit(panel, labelName, lblcolumn, row, compColumn, endCompColumn);
    	// The combo's action opens the multiline string-list editor on the current value.
    	comboEdit.setActionListener( new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
				JLbsReportFilterWizard.this.openStringListDlg(comboEdit); 
			}
    	});
    	return comboEdit;
    }
    
    protected JLbsCheckBox addCheckBox(JLbsPanel panel, String labelName, int row, int compColumn, int endCompColumn)
    {
    	// Has no separate label; the box carries its own text, spans the given columns and starts
    	// unchecked.
    	JLbsCheckBox chkBox = new JLbsCheckBox(labelName, false);
    	panel.add(chkBox, getLayoutConstraints(compColumn, row, endCompColumn, row));
    	return chkBox;
    }
    
    protected JLbsMenuButton addMenuButton(JLbsPanel panel, int row, int compColumn)
    {
    	JLbsMenuButton menuButton = new JLbsMenuButton();
    	panel.add(menuButton, getLayoutConstraints(compColumn, row));
    	return menuButton;
    }
    
    protected JLbsButton addButton(JLbsPanel panel, String text, int row, int compColumn, int endCompColumn)
    {
    	JLbsButton button = new JLbsButton();
    	button.setText(text);
    	panel.add(button, getLayoutConstraints(compColumn, row, endCompColumn, row));
    	return button;
    }
    
    
	/**
	 * Welcome page shown only when a new filter is created: a logo on the left and three
	 * fixed-position texts on the right.
	 */
	class ReportFilterWizardPage1 extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private ReportFilterWizardPage2 m_NextPage;
		private JLbsReportFilterWizard m_Wizard;
    	
    	public ReportFilterWizardPage1(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		// Two fixed 10-pixel gaps, a 150-pixel image column and a filling content column; the
    		// rows are a 10-pixel gap, a 300-pixel body and filler.
    		TableLayout layout = new TableLayout(new double[] {10.0, 150.0, 10.0, -1}, new double[] {10.0, 300, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            JLabel lblLeft = new JLabel();
            lblLeft.setIcon(JLbsControlHelper.getImageIcon(JLbsReportFilterWizard.class, "leftlogo.png"));
            JPanel pnlImage = new JPanel();
            pnlImage.setLayout(new BorderLayout());
            pnlImage.add(lblLeft, BorderLayout.NORTH);        
            
            JPanel centerPnl = new JPanel();
            centerPnl.setLayout(null);
            
            JLbsLabel lblTitle = new JLbsLabel();
            lblTitle.setFont(new Font("Tahoma",Font.BOLD,16));
            lblTitle.setText(getResString(107, "Welcome to the Create New Filter Wizard"));
            lblTitle.setLocation(10,8);
            lblTitle.autosize();
            centerPnl.add(lblTitle);

            JLbsLabel lblDescr = new JLbsLabel();
            lblDescr.setText(getResString(108, "This wizard will guide you define a new simple report filter."));
            lblDescr.setLocation(10,60);
            lblDescr.autosize();
            centerPnl.add(lblDescr);
            
            JLbsLabel lblBottom = new JLbsLabel();
            lblBottom.setText(getResString(109, "A report filter is used to print data on the report according to given criterias."));
            // lblDescr is autosized before its height is read, so the bottom text lands 6 pixels
            // below the description text whatever its height.
            lblBottom.setLocation(10, lblDescr.getLocation().y+lblDescr.getHeight()+6);
            lblBottom.autosize();
            centerPnl.add(lblBottom);
            
            add(pnlImage, getLayoutConstraints(1, 1));
    		add(centerPnl, getLayoutConstraints(3, 1));
    	}
    	
    	public String getDescription()
    	{
    		return getResString(110,"Welcome to the report filter definition wizard.");
    	}

    	public String getTitle()
    	{
    		return getResString(5,"Welcome");
    	}

    	public JComponent getNextPage()
    	{
    		// Creates the properties page once and reuses it, so going back and forward keeps what
    		// was entered.
    		if(m_NextPage == null)
    		{
    			m_NextPage = new ReportFilterWizardPage2(m_Wizard);
    		}
    		return m_NextPage;
    	}
    }
    
    /**
     * Collects the properties common to all types and chooses the options page. Going back is
     * disabled, and the type combo is locked when an existing filter is edited.
     */
    class ReportFilterWizardPage2 extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private final JLbsComboBox m_FilterTypeCombo;
    	private JLbsTextEdit m_NameEdit;
    	private JLbsTextEdit m_DescriptionEdit;

    	private JLbsComboEdit m_AppId; 
    	private JLbsComboBox m_ConditionCombo;
    	private JLbsCheckBox m_HiddenFilter;	
    	
    	private JLbsTextEdit m_ResGuIdEdit;
    	private JLbsNumericEdit m_ResListIdEdit;
    	private JLbsNumericEdit m_ResStringTagEdit;
    	private JLbsReportFilterWizard m_Wizard;
    	
    	public ReportFilterWizardPage2(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280, 20, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterDeflayout = new TableLayout(new double[] {10.0, 90, 10.0, 120, -1}, new double[] {10.0, -2, -2, -2, -2, -2, -2, -1});
            filterDeflayout.setHGap(5);
            filterDeflayout.setVGap(5);
            JLbsPanel filterDefPnl = new JLbsPanel();
            filterDefPnl.setLayout(filterDeflayout);
            filterDefPnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),"Filter Properties"));
            
            // Combo index i stands for type code i + 1, matching setFilterType and getNextPage.
            m_FilterTypeCombo = addComboBox(filterDefPnl, getResString(106, "Filter type"),  new JLbsStringList(JLbsReportFilterBrowser.ms_FilterTypes), 1, 1, 3, 3);
            m_NameEdit = addTextField(filterDefPnl, getResString(105, "Name"), 1, 2, 3, 3);
            m_DescriptionEdit = addTextField(filterDefPnl, getResString(111, "Description"), 1, 3, 3, 3);
            m_AppId = addAppIdComboEdit(filterDefPnl,  getResString(112, "Application ID"), 1, 4, 3, 3);
            m_ConditionCombo = addComboBox(filterDefPnl, getResString(134, "Condition"), new JLbsStringList(JLbsFilterEditors.ms_FilterMaskCondCaptions), 1, 5, 3, 3);
            m_HiddenFilter = addCheckBox(filterDefPnl, getResString(113, "Hidden Filter"), 6, 1, 3);
            
            TableLayout filterLoclayout = new TableLayout(new double[] {10.0, 90, 10.0, 120, -1}, new double[] {10.0, -2, -2, -2, 30, -2, -1});
            filterLoclayout.setHGap(5);
            filterLoclayout.setVGap(5);
            JLbsPanel filterLocPnl = new JLbsPanel();
            filterLocPnl.setLayout(filterLoclayout);
            filterLocPnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(114, "Localization")));
            
            m_ResListIdEdit = addNumericField(filterLocPnl, "List Id", 1, 2, 3, 3);
            m_ResStringTagEdit = addNumericField(filterLocPnl, "String Tag", 1, 3, 3, 3);
            // The GUID field is added after the id fields but sits in row 1 above them, because
            // the placement comes from the constraints and not from the order of the calls.
            m_ResGuIdEdit = addTextField(filterLocPnl, "GUID", 1, 1, 3, 3);
            
      	  	JLbsLabel lblDescr = new JLbsLabel();
      	  	lblDescr.setText(getResString(115, "Specify filter content according to language"));
      	  	lblDescr.setLocation(10,60);
      	  	lblDescr.autosize();
      	  	filterLocPnl.add(lblDescr, getLayoutConstraints(1, 5, 4, 4));
            
    		add(filterDefPnl, getLayoutConstraints(1, 1));
    		add(filterLocPnl, getLayoutConstraints(3, 1));
    		
            // Runs for new filters too, where it shows whatever the seeded working filter holds.
            FillFilterProps();
            if ( !m_Params.IsNew )
            {
            	m_FilterTypeCombo.setEnabled(false);        
            }
    	}
    	
    	private void FillFilterProps()
		{
		    try
		    {
		        // Type 0 leaves the combo at the first entry that addComboBox preselected. An
		        // exception at any step stops the filling and leaves the remaining controls as
		        // they are.
		        if(m_FilterType > 0)
		            m_FilterTypeCombo.setSelectedIndex(m_FilterType-1);
	        	m_NameEdit.setText(m_RetFilter.getName());
	        	m_DescriptionEdit.setText(m_RetFilter.getDescription());
	        	m_AppId.getEditControl().setValue(m_RetFilter.getApplicationId());
	        	m_ConditionCombo.setSelectedIndex(m_RetFilter.getMaskCondition());
	        	m_HiddenFilter.setSelected(m_RetFilter.isHiddenFilter());
	        	JLbsResourceLink resLink = m_RetFilter.getResourceLink();
	        	// The resource fields are filled only when the filter has a resource link;
	        	// otherwise they keep their defaults ("0" for the numeric fields).
	        	if(resLink != null)
				{
		        	m_ResListIdEdit.setText(String.valueOf(resLink.getListId()));
		        	m_ResStringTagEdit.setText(String.valueOf(resLink.getStringTag()));
		        	m_ResGuIdEdit.setText(resLink.getGuid());
				}
		    }
		    catch ( Exception ex )
		    {
		    	
		    }
		}
    	
    	private boolean setFilterProps()
    	{
    		try
    		{
    			// An empty name is the only case that returns false, and getNextPage then returns
    			// null. Any exception, such as a non-Integer application id failing the cast,
    			// skips the remaining setters, but true is still returned.
    			if(StringUtil.isEmpty(m_NameEdit.getText()))
    				return false;
    			
    			m_RetFilter.setName(m_NameEdit.getText());
    			m_RetFilter.setDescription(m_DescriptionEdit.getText());
    			m_RetFilter.setApplicationId((Integer)(m_AppId.getEditControl().getValue()));
    			m_RetFilter.setMaskCondition(m_ConditionCombo.getSelectedIndex());
    			m_RetFilter.setHiddenFilter(m_HiddenFilter.isSelected());
    			
    			// The numeric fields are read as long and cut to int for the resource link.
    			JLbsResourceLink resLink = new JLbsResourceLink((int)m_ResListIdEdit.getLongValue(), (int)m_ResStringTagEdit.getLongValue(), m_ResGuIdEdit.getText());
    			m_RetFilter.setResourceLink(resLink);
    		}
    		catch(Exception ex)
    		{
    			
    		}
    		return true;
    	}
    	

    	public String getDescription()
    	{
    		return getResString(116,"Please fill main properties of the filter");
    	}

    	public String getTitle()
    	{
    		return getResString(117,"Define Filter");
    	}

    	public boolean canGoPrevious() 
    	{
    		return false;
    	}
    	
    	public JComponent getNextPage()
    	{
			// For a new filter, the code and the working filter are replaced before setFilterProps
			// runs, so the properties go into the fresh instance, which also gets empty custom
			// properties.
			if(m_Params.IsNew)
			{
				m_FilterType = m_FilterTypeCombo.getSelectedIndex() + 1;
	        	m_RetFilter = createFilter();
	        	m_RetFilter.setCustomProperties(new JLbsFilterCustProperties());
			}
			if(!setFilterProps())
				return null;
			// Each range/single pair shares one options page: index 5 (code 6) opens the date
			// page. Index 9 (selection) opens the group page and index 10 the lookup page; any
			// other index gives no next page.
			switch(m_FilterTypeCombo.getSelectedIndex())
    		{
				case  0: 
				case  1: 
					return new ReportFilterWizardPage3_String(m_Wizard);
				case  2: 
				case  3: 
					return new ReportFilterWizardPage3_Numeric(m_Wizard);
				case  4: 
				case  5: 
					return new ReportFilterWizardPage3_Date(m_Wizard);
				case  6: 
				case  7: 
					return new ReportFilterWizardPage3_Time(m_Wizard);
				case  8: 
				case  9: 
					return new ReportFilterWizardPage3_Group(m_Wizard);
				case  10: 
					return new ReportFilterWizardPage3_Lookup(m_Wizard);

				default : 
					return null;
    		}
        }
    }

    /**
     * Options page for string filters: strip flags, edit style and a lookup action. The controls
     * are preloaded only when an existing filter is edited.
     */
    class ReportFilterWizardPage3_String extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;
    	/*String Type Properties*/
    	private JLbsCheckBox m_DontShowLeftSpaces;
    	private JLbsCheckBox m_DontShowRightSpaces;
    	private final JLbsComboBox m_EditStyle;
    	private JLbsComboEdit m_LookupActionEdit;

    	public ReportFilterWizardPage3_String(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
            
            m_DontShowLeftSpaces = addCheckBox(filterOpt1Pnl, getResString(118, "Dont Show Left Zero"), 1, 1, 3);
            m_DontShowRightSpaces = addCheckBox(filterOpt1Pnl, getResString(119, "Dont Show Right Zero"), 2, 1, 3);
            m_EditStyle = addComboBox(filterOpt1Pnl, getResString(120, "Edit Style"), new JLbsStringList(JLbsFilterEditors.ms_StringEditStyleCaptions),1,3,3,3);
            m_LookupActionEdit = addLookupComboEdit(filterOpt1Pnl, getResString(129, "LookupAction"),1,4,3,3);
            
            
    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
            
    		if (!m_Params.IsNew) 
    			FillFilterProps();
    	}
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	// The strip-left and strip-right settings are read back into the two checkboxes.
            	// The lookup action is set only for filters that support a popup.
            	if ( m_RetFilter instanceof JLbsFilterString )
            	{
            		m_DontShowLeftSpaces.setSelected(((JLbsFilterString)m_RetFilter).isStripLeftSpaceActive());
            		m_DontShowRightSpaces.setSelected(((JLbsFilterString)m_RetFilter).isStripRightSpaceActive());
            		m_EditStyle.setSelectedIndex(((JLbsFilterString)m_RetFilter).getEditStyle());
            	}
            	if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
            	{
            		m_LookupActionEdit.getEditControl().setValue(((JLbsFilterWithPopupBase)m_RetFilter).getLookupAction());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		if ( m_RetFilter instanceof JLbsFilterString )
	        	{
	        		// Packs the checkboxes into a bit mask, with 1 for left and 2 for right; both
	        		// checked gives 3.
	        		int editAtr = 0;
	        		if(m_DontShowLeftSpaces.isSelected())
	        			editAtr = 1;
	        		if(m_DontShowRightSpaces.isSelected())
	        			editAtr += 2;
	
	        		((JLbsFilterString)m_RetFilter).setEditAttributes(editAtr);
	        		((JLbsFilterString)m_RetFilter).setEditStyle(m_EditStyle.getSelectedIndex());
	        	}
	    		if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
	        	{
	    			((JLbsFilterWithPopupBase)m_RetFilter).setLookupAction((JLbsFilterModuleAction)m_LookupActionEdit.getEditControl().getValue());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		// setFilterProps returns true on every path, so this page always moves on to the field
    		// page.
    		if(!setFilterProps())
				return null;

    		return ShowDataFieldPage(m_Wizard);
    	}
    }

    /**
     * Options page for numeric filters. Six format checkboxes sit in the left panel; the edit
     * style and lookup action sit in the right panel.
     */
    class ReportFilterWizardPage3_Numeric extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;

    	private JLbsCheckBox m_DisplayZero;
    	private JLbsCheckBox m_FixedFractions;
    	private JLbsCheckBox m_AllowDecimals;
    	private JLbsCheckBox m_GroupThousands;
    	private JLbsCheckBox m_AllowNegative;
    	private JLbsCheckBox m_ForceDecimals;
    	private final JLbsComboBox m_EditStyle;

    	private JLbsComboEdit m_LookupActionEdit;
    	
    	
    	public ReportFilterWizardPage3_Numeric(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280, 20, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -2, -2, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
            
            m_DisplayZero = addCheckBox(filterOpt1Pnl, getResString(123, "Display Zeros"), 1, 1, 3);
            m_FixedFractions = addCheckBox(filterOpt1Pnl, getResString(124, "Fixed Fractions"), 2, 1, 3);
            m_AllowDecimals = addCheckBox(filterOpt1Pnl, getResString(125, "Allow Decimals"), 3, 1, 3);
            m_GroupThousands = addCheckBox(filterOpt1Pnl, getResString(126, "Group Thousands"), 4, 1, 3);
            m_AllowNegative = addCheckBox(filterOpt1Pnl, getResString(127, "Allow Negative"), 5, 1, 3);
            m_ForceDecimals = addCheckBox(filterOpt1Pnl, getResString(128, "Force Decimals"), 6, 1, 3);
           
            
            TableLayout filterOptions2layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -2, -1});
            filterOptions2layout.setHGap(5);
            filterOptions2layout.setVGap(5);
            JLbsPanel filterOpt2Pnl = new JLbsPanel();
            filterOpt2Pnl.setLayout(filterOptions2layout);
            filterOpt2Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),m_Wizard.getResString(121, "Filter Options")));
           
            m_EditStyle = addComboBox(filterOpt2Pnl, m_Wizard.getResString(120, "EditStyle"), new JLbsStringList(JLbsFilterEditors.ms_NumericEditStyleCaptions),1,1,3,3);
        	m_LookupActionEdit = addLookupComboEdit(filterOpt2Pnl, m_Wizard.getResString(129, "LookupAction"),1,2,3,3);

    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
    		add(filterOpt2Pnl, getLayoutConstraints(3, 1));
    		if (!m_Params.IsNew) 
    			FillFilterProps();
        }
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	if ( m_RetFilter instanceof JLbsFilterNumeric )
            	{
            		m_DisplayZero.setSelected(((JLbsFilterNumeric)m_RetFilter).getDisplayZero());
            		m_FixedFractions.setSelected(((JLbsFilterNumeric)m_RetFilter).getFixedFractions());
            		m_AllowDecimals.setSelected(((JLbsFilterNumeric)m_RetFilter).getDecimalsAllowed());
            		m_GroupThousands.setSelected(((JLbsFilterNumeric)m_RetFilter).getGroupThousands());
            		m_AllowNegative.setSelected(((JLbsFilterNumeric)m_RetFilter).getSigned());
            		m_ForceDecimals.setSelected(((JLbsFilterNumeric)m_RetFilter).getForceDecimals());
               		m_EditStyle.setSelectedIndex(((JLbsFilterNumeric)m_RetFilter).getEditStyle());
            	}
            	if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
            	{
            		m_LookupActionEdit.getEditControl().setValue(((JLbsFilterWithPopupBase)m_RetFilter).getLookupAction());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		if ( m_RetFilter instanceof JLbsFilterNumeric )
	        	{
	        		// Bit values: display zero 1, fixed fractions 2, allow decimals 4, group
	        		// thousands 8, allow negative 16, force decimals 32. Example: decimals,
	        		// thousands and negative give 4 + 8 + 16 = 28.
	        		int editAtr = 0;
	        		if(m_DisplayZero.isSelected())
	        			editAtr++;
	        		if(m_FixedFractions.isSelected())
	        			editAtr += 2;
	        		if(m_AllowDecimals.isSelected())
	        			editAtr += 4;
	        		if(m_GroupThousands.isSelected())
	        			editAtr += 8;
	        		if(m_AllowNegative.isSelected())
	        			editAtr += 16;
	        		if(m_ForceDecimals.isSelected())
	        			editAtr += 32;
	        			        		
	        		((JLbsFilterNumeric)m_RetFilter).setEditAttributes(editAtr);
	        		((JLbsFilterNumeric)m_RetFilter).setEditStyle(m_EditStyle.getSelectedIndex());
	        	}
	    		if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
	        	{
	    			((JLbsFilterWithPopupBase)m_RetFilter).setLookupAction((JLbsFilterModuleAction)m_LookupActionEdit.getEditControl().getValue());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		if(!setFilterProps())
				return null;
    		
    		return ShowDataFieldPage(m_Wizard);
    	}
     }

    /**
     * Options page for date filters: two behaviour checkboxes and an edit style, with no lookup
     * action.
     */
    class ReportFilterWizardPage3_Date extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;
    	
    	private JLbsCheckBox m_Calendar;
    	private JLbsCheckBox m_Today;
    	private final JLbsComboBox m_EditStyle;
    	
    	
    	public ReportFilterWizardPage3_Date(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
            
            m_Calendar = addCheckBox(filterOpt1Pnl, getResString(130, "Takvim"), 1, 1, 3);
            m_Today = addCheckBox(filterOpt1Pnl, getResString(131, "Bug\u00fcn"), 2, 1, 3);
            m_EditStyle = addComboBox(filterOpt1Pnl, getResString(120, "EditStyle"), new JLbsStringList(JLbsFilterEditors.ms_DateEditStyleCaptions),1,3,3,3);
            
    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
            
    		if (!m_Params.IsNew) 
    			FillFilterProps();
        }
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	if ( m_RetFilter instanceof JLbsFilterDate )
            	{
            		m_Calendar.setSelected(((JLbsFilterDate)m_RetFilter).getPopCalendar());
            		m_Today.setSelected(((JLbsFilterDate)m_RetFilter).getSetToday());
            		m_EditStyle.setSelectedIndex(((JLbsFilterDate)m_RetFilter).getEditStyle());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		if ( m_RetFilter instanceof JLbsFilterDate )
	        	{
	        		// Calendar is bit 1 and today is bit 2, so both checked gives 3.
	        		int editAtr = 0;
	        		if(m_Calendar.isSelected())
	        			editAtr = 1;
	        		if(m_Today.isSelected())
	        			editAtr += 2;
	
	        		((JLbsFilterDate)m_RetFilter).setEditAttributes(editAtr);
	        		((JLbsFilterDate)m_RetFilter).setEditStyle(m_EditStyle.getSelectedIndex());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		if(!setFilterProps())
				return null;
    		
    		return ShowDataFieldPage(m_Wizard);
    	}
     }

    /**
     * Options page for time filters: a hide-seconds flag, an edit style and a lookup action.
     */
    class ReportFilterWizardPage3_Time extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;
    	
    	private JLbsCheckBox m_HideSeconds;
    	private final JLbsComboBox m_EditStyle;
    	private JLbsComboEdit m_LookupActionEdit;
    	
    	
    	public ReportFilterWizardPage3_Time(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
            
            m_HideSeconds = addCheckBox(filterOpt1Pnl, getResString(132, "Hide Seconds"), 1, 1, 3);
            m_EditStyle = addComboBox(filterOpt1Pnl, getResString(120, "EditStyle"), new JLbsStringList(JLbsFilterEditors.ms_TimeEditStyleCaptions),1,2,3,3);
            m_LookupActionEdit = addLookupComboEdit(filterOpt1Pnl, getResString(129, "LookupAction"), 1,3,3,3);
            
            
    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
            
    		if (!m_Params.IsNew) 
    			FillFilterProps();
        }
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	if ( m_RetFilter instanceof JLbsFilterTime )
            	{
            		m_HideSeconds.setSelected(((JLbsFilterTime)m_RetFilter).getHideSeconds());
            		m_EditStyle.setSelectedIndex(((JLbsFilterTime)m_RetFilter).getEditStyle());
            	}
            	if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
            	{
            		m_LookupActionEdit.getEditControl().setValue(((JLbsFilterWithPopupBase)m_RetFilter).getLookupAction());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		if ( m_RetFilter instanceof JLbsFilterTime )
	        	{
	        		// Hide seconds is the only bit, so the mask is 0 or 1.
	        		int editAtr = 0;
	        		if(m_HideSeconds.isSelected())
	        			editAtr = 1;
	
	        		((JLbsFilterTime)m_RetFilter).setEditAttributes(editAtr);
	        		((JLbsFilterTime)m_RetFilter).setEditStyle(m_EditStyle.getSelectedIndex());
	        	}
	    		if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
	        	{
	    			((JLbsFilterWithPopupBase)m_RetFilter).setLookupAction((JLbsFilterModuleAction)m_LookupActionEdit.getEditControl().getValue());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		if(!setFilterProps())
				return null;
    		
    		return ShowDataFieldPage(m_Wizard);
    	}
     }
    
    /**
     * Options page for group and plain selection filters: a query-parameter flag, the item list
     * and the resource group and id for the items. Each is applied only when the working filter is
     * a JLbsFilterGroupSelection.
     */
    class ReportFilterWizardPage3_Group extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;
    	
		private JLbsCheckBox m_AlwaysModifyQueryParam;
		private JLbsComboEdit m_ItemsEdit;
    	private JLbsTextEdit m_ItemsResGroup;
    	private JLbsNumericEdit m_ItemResId;
    	
    	public ReportFilterWizardPage3_Group(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -2, -2, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
            
            m_AlwaysModifyQueryParam = addCheckBox(filterOpt1Pnl, getResString(133, "Always Modify Query Param"), 1, 1, 3);
            m_ItemsEdit = addStringListComboEdit(filterOpt1Pnl, "Items", 1, 2, 3, 3);
            m_ItemsResGroup = addTextField(filterOpt1Pnl, "Items Resource Group", 1, 3, 3, 3);
            m_ItemResId = addNumericField(filterOpt1Pnl, "Items ResourceId", 1, 4, 3, 3);

            
    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
            
    		if (!m_Wizard.m_Params.IsNew) 
    			FillFilterProps();
        }
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	if ( m_RetFilter instanceof JLbsFilterGroupSelection )
            	{
            		m_AlwaysModifyQueryParam.setSelected(((JLbsFilterGroupSelection)m_RetFilter).getAlwaysModifyQueryParams());
            		m_ItemsResGroup.setText(((JLbsFilterGroupSelection)m_RetFilter).getItemsResourceGroup());
            		int itemResID = ((JLbsFilterGroupSelection)m_RetFilter).getItemsResourceID();
            		// The numeric field is filled from the int resource id as text; setFilterProps
            		// later reads it back as a long cut to int.
            		m_ItemResId.setText(String.valueOf(itemResID));
            		m_ItemsEdit.getEditControl().setValue(((JLbsFilterGroupSelection)m_RetFilter).getItems());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		if ( m_RetFilter instanceof JLbsFilterGroupSelection )
	        	{
	        		((JLbsFilterGroupSelection)m_RetFilter).setAlwaysModifyQueryParams(m_AlwaysModifyQueryParam.isSelected());
	        		((JLbsFilterGroupSelection)m_RetFilter).setItemsResourceGroup(m_ItemsResGroup.getText());
	        		((JLbsFilterGroupSelection)m_RetFilter).setItemsResourceID((int)m_ItemResId.getLongValue());
	        		((JLbsFilterGroupSelection)m_RetFilter).setItems((JLbsStringList)m_ItemsEdit.getEditControl().getValue());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		if(!setFilterProps())
				return null;

    		return ShowDataFieldPage(m_Wizard);
    	}
     }

    /**
     * Options page for lookup filters: it carries only the lookup action, edited through the
     * module-action dialog.
     */
    class ReportFilterWizardPage3_Lookup extends JLbsWizardPane
    {
		private static final long serialVersionUID = 1L;
		private JLbsReportFilterWizard m_Wizard;
    	
		private JLbsComboEdit m_LookupActionEdit;

    	public ReportFilterWizardPage3_Lookup(JLbsReportFilterWizard wizard)
    	{
    		m_Wizard = wizard;
    		TableLayout layout = new TableLayout(new double[] {10.0, 280}, new double[] {10.0, -1});
    		layout.setHGap(5);
    		layout.setVGap(5);
            setLayout(layout);
            
            TableLayout filterOptions1layout = new TableLayout(new double[] {10.0, 90, 10, 120, -1}, new double[] {10.0, -2, -1});
            filterOptions1layout.setHGap(5);
            filterOptions1layout.setVGap(5);
            JLbsPanel filterOpt1Pnl = new JLbsPanel();
            filterOpt1Pnl.setLayout(filterOptions1layout);
            filterOpt1Pnl.setBorder(BorderFactory.createTitledBorder(LineBorder.createGrayLineBorder(),getResString(121, "Filter Options")));
        
    		m_LookupActionEdit = addLookupComboEdit(filterOpt1Pnl, m_Wizard.getResString(129, "LookupAction"), 1, 1, 3, 3);
            
    		add(filterOpt1Pnl, getLayoutConstraints(1, 1));
            
    		if (!m_Wizard.m_Params.IsNew) 
    			FillFilterProps();
        }
    	
    	private void FillFilterProps()
		{
    		try
    		{
            	if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
            	{
            		m_LookupActionEdit.getEditControl().setValue(((JLbsFilterWithPopupBase)m_RetFilter).getLookupAction());
            	}
    		}
    		catch ( Exception ex )
    		{
    		}
		}
    	
    	
    	private boolean setFilterProps()
		{
			try
			{
	    		// The action is stored only when the working filter supports a popup; the value is
	    		// cast to JLbsFilterModuleAction.
	    		if ( m_RetFilter instanceof JLbsFilterWithPopupBase )
	        	{
	    			((JLbsFilterWithPopupBase)m_RetFilter).setLookupAction((JLbsFilterModuleAction)m_LookupActionEdit.getEditControl().getValue());
	        	}
			}
			catch ( Exception ex )
			{      
			}
			return true;
		}
    	
    	public String getDescription()
    	{
    		return getResString(122,"Please provide required filter information.");
    	}

    	public String getTitle()
    	{
    		return getResString(121,"Filter Options");
    	}

    	public JComponent getNextPage()
    	{
    		if(!setFilterProps())
				return null;
    		
    		return ShowDataFieldPage(m_Wizard);
    	}
     }
}
