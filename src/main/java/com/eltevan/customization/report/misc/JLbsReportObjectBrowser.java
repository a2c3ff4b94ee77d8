/*
 * Shows a list of named items in a grid inside a dialog and, for the editable button sets, lets
 * the user append, insert, update, delete, reorder, import and search the items in place. init
 * reads its settings from a parameter object by fixed keys and builds the grid through overridable
 * factory methods. It adds a side button panel only in editable mode, and always a bottom row with
 * Apply and Cancel or Close. Button clicks reach actionPerformed by action command, while the grid
 * calls back into the same object as row, row-action and cell listener, and both paths share
 * addItem, deleteItem and editItem. The variable-type combo, importAll and setAllValuesToGrid are
 * empty hooks here for subclasses, and callers read Applied after the dialog closes.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.control.interfaces.ILbsMenuButton;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsMenuButtonListener;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsVerticalLayout;
import com.eltevan.controls.JLbsVerticalSeparator;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellDoneEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.grids.event.IGridRowAction;
import com.eltevan.grids.event.IGridRowListener;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.StringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class JLbsReportObjectBrowser extends JLbsDialog implements ActionListener, IGridRowListener, IGridRowAction, IGridCellListener, IReportGlobalStrings, ILbsMenuButtonListener {
	/**
	 * Public and static, so every browser shares it; localize may overwrite it, and
	 * formatDeleteMessage puts the comma-joined item names in place of its first '%s'.
	 */
	public static String ms_DeleteMsg = "The item '%s' will be deleted, continue?";
	/**
	 * Shared by all instances and rewritten in place by localize; init picks captions by position,
	 * so entries must not be reordered or removed without changing those indexes.
	 */
	public static String[] ms_Captions = {
			"&Apply", // 0 
			"&Cancel", //1
			"&Close", //2 
			"A&ppend", //3
			"&Insert", //4
			"&Update", //5
			"&Delete", //6 
			"Move U&p", //7 
			"Move &Down", //8 
			"&Import All", //9
			"Search",//10
			"ID", //11
			"Name", //12
			"Field Name", //13
			"Variable Search", //14
			"Use Wizard", //15
			"Print Excel/Pivot" //16
	};
	/**
	 * Localized in place together with ms_Captions by localize.
	 */
	protected static String[] ms_ReportVariableCaptions = {
		"Variable Type", //0 
		"All", //1
		"Default Fields", //2
		"Defined Fields" //3
	};

	private static int MENU_BUTTON_SEARCH_ACTION_ID = 100;
	
	/**
	 * Created in createGrid during init; stays null when init returns early on null parameters,
	 * which is why the public setters check it.
	 */
	protected JLbsObjectGrid m_Grid;

	protected JButton m_InsertButton;
	protected JButton m_AppendButton;
	protected JButton m_EditButton;
	protected JButton m_DeleteButton;
	protected JButton m_MoveUpButton;
	protected JButton m_MoveDownButton;
	protected JButton m_ImportDefaultsButton;
	protected JLbsCheckBox m_UseWizardCheck;
	protected JLbsCheckBox m_PrintExcelAsDefault;
	protected JButton m_SearchButton;

	/**
	 * Gates the side button panel, checkButtons, rowAction and the grid's canAddRow and
	 * canDeleteRow answers; set once in init.
	 */
	protected boolean m_Editable;
	/**
	 * Title handed to each JLbsObjectEditDlg; empty when the parameter is absent.
	 */
	protected String m_EditTitle;

	protected JPanel m_ButtonPanel;
	protected JPanel m_BottomPanel;

	protected JLbsComboBox m_Cb_VariableType;

	/**
	 * Property name used both for the optional extra grid column and for the third choice in
	 * getSearchItem; may be null.
	 */
	private String m_FieldName;
	
	/**
	 * False after init and set true only by the apply command, right before dispose, so a caller
	 * of a modal browser can tell Apply from any other way of closing.
	 */
	public boolean Applied;

	/**
	 * Both constructors delegate to init; a null parameter object leaves the dialog without
	 * content and with no grid.
	 */
	public JLbsReportObjectBrowser(Frame owner, JLbsNamedItemList list, ReportObjectBrowserParams initParams) {
		super(owner);
		init(list, initParams);
	}

	public JLbsReportObjectBrowser(Window owner, JLbsNamedItemList list,  ReportObjectBrowserParams initParams) {
		super(owner);
		init(list, initParams);
	}
	
	/**
	 * Overridden hooks called from here run during this class's constructor, before any subclass
	 * field initializers, so they must not rely on subclass fields. Absent keys fall back to empty
	 * titles, grid mode 0, button set 0 and modal; present values must have the cast types or init
	 * throws ClassCastException.
	 */
	protected void init(JLbsNamedItemList list, ReportObjectBrowserParams initParams) {
		if (initParams == null)
			return;

		// Runs first so the captions read below are already localized.
		localize();

		Object o = null;

		o = initParams.getParamValue("!_editTitle_!");
		m_EditTitle = o != null ? (String)o : "";

		o = initParams.getParamValue("!_title_!");
		String title = o != null ? (String)o : "";

		String fieldHeader = (String) initParams.getParamValue("!_fieldHeader_!");

		m_FieldName = (String) initParams.getParamValue("!_fieldName_!");

		o = initParams.getParamValue("!_gridMode_!");
		int gridMode = o != null ? ((Integer)o).intValue() : 0;

		o = initParams.getParamValue("!_buttonSet_!");
		int buttonSet = o != null ? ((Integer)o).intValue() : 0;

		// button sets 1 and 2 are the editable ones
		m_Editable = buttonSet == 1 || buttonSet == 2;
		
		o = initParams.getParamValue("!_modal_!");
		boolean modal = o != null ? ((Boolean)o).booleanValue() : true;

		setTitle(title);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel panelGrid = new JPanel();	
		panelGrid.setLayout(new BorderLayout());

		// Called before createGrid, so m_Grid is still null inside this hook.
		createVariableTypeCombo(list, fieldHeader, gridMode, panelGrid);
		createGrid(list, fieldHeader, gridMode, panelGrid);

		if (m_Editable) {
			m_ButtonPanel = new JPanel();
			m_ButtonPanel.setLayout(new JLbsVerticalLayout());

			m_AppendButton = createButton(ms_Captions[3],"append"); //$NON-NLS-1$
			m_ButtonPanel.add(m_AppendButton);
			m_InsertButton = createButton(ms_Captions[4],"insert"); //$NON-NLS-1$
			m_ButtonPanel.add(m_InsertButton);
			m_ButtonPanel.add(
					m_EditButton = createButton(ms_Captions[5],"update")); //$NON-NLS-1$
			m_ButtonPanel.add(
					m_DeleteButton = createButton(ms_Captions[6],"delete")); //$NON-NLS-1$

			m_ButtonPanel.add(new JLbsVerticalSeparator());

			m_ButtonPanel.add(
					m_MoveUpButton = createButton(ms_Captions[7],"moveup")); //$NON-NLS-1$
			m_ButtonPanel.add(
					m_MoveDownButton = createButton(ms_Captions[8],"movedown")); //$NON-NLS-1$

			// Only button set 2 gets Import All, so the "import" command can only arrive in that
			// set.
			if (buttonSet == 2) {
				m_ButtonPanel.add(
						m_ImportDefaultsButton = createButton(ms_Captions[9],"import")); //$NON-NLS-1$
			}

			m_ButtonPanel.add(
					m_SearchButton = createButton(ms_Captions[10],"search")); //$NON-NLS-1$
			
			m_ButtonPanel.setPreferredSize(new Dimension(115, 299));

			panel.add(m_ButtonPanel, BorderLayout.EAST);
			
			// Both checkboxes are added hidden and have no listener; the wizard box starts
			// checked.
			m_ButtonPanel.add(m_UseWizardCheck = createCheckBox(ms_Captions[15]));
			m_UseWizardCheck.setSelected(true);
			m_UseWizardCheck.setVisible(false);
			
			m_ButtonPanel.add(m_PrintExcelAsDefault = createCheckBox(ms_Captions[16]));
			m_PrintExcelAsDefault.setVisible(false);
		}

		m_BottomPanel = new JPanel();
		m_BottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Apply appears only for a modal dialog that is editable or in grid mode 1; the other
		// button reads Cancel in those cases and Close otherwise, e.g. button set 0 with grid mode
		// 0 shows a single Close.
		if (modal && (m_Editable || gridMode == 1)) {
			m_BottomPanel.add(createButton(ms_Captions[0],"apply")); //$NON-NLS-1$
		}
		m_BottomPanel.add(createButton(m_Editable || gridMode == 1  ? ms_Captions[1] : ms_Captions[2],"cancel")); //$NON-NLS-1$
		panel.add(m_BottomPanel, BorderLayout.SOUTH);

		panel.add(panelGrid, BorderLayout.CENTER);

		setContentPane(panel);
		setModal(modal);
		Applied = false;
		pack();
		addEscapeCloseShortcut(); 
		// Runs after the grid exists so the first button states match the initial selection.
		checkButtons();
		m_Grid.requestFocus();
		m_Grid.setDragEnabled(false);
	}

	protected void createVariableTypeCombo(JLbsNamedItemList list, String fieldHeader, int gridMode, JPanel panelGrid) {
		/* Pattern: Template Method */
	}

	/**
	 * The dialog registers itself as the grid's row, row-action and cell listener, so grid adds,
	 * deletes, row actions and selection changes come back to addRow, deleteRow, rowAction and
	 * selectionChanged. The extra column is added only when both header and field name were given.
	 */
	protected void createGrid(JLbsNamedItemList list, String fieldHeader, int gridMode, JPanel panelGrid) {
		m_Grid = createObjectGrid(list, gridMode);
		if (fieldHeader != null && m_FieldName != null) {
			m_Grid.addColumn(fieldHeader, m_FieldName);
		}
		m_Grid.setBorder(new LineBorder(Color.GRAY));
		m_Grid.setRowListener(this);
		m_Grid.setRowActionListener(this);
		m_Grid.setCellListener(this);
		m_Grid.addKeyListener(new JLbsGridEscapeHandler());
		// Multi-select lets the delete command remove several rows at once through
		// getGridSelectedRows.
		m_Grid.setMultiSelect(true);
		panelGrid.add(m_Grid, BorderLayout.CENTER);
	}

	/**
	 * Overload without a mode; init uses the two-argument form.
	 */
	protected JLbsObjectGrid createObjectGrid(JLbsNamedItemList list) {
		return new JLbsObjectGrid(list);
	}	

	protected JLbsObjectGrid createObjectGrid(JLbsNamedItemList list, int mode) {
		return new JLbsObjectGrid(list, mode);
	}

	public void setDragEnabled(boolean dragable) {
		if (m_Grid != null)
			m_Grid.setDragEnabled(dragable);
	}

	/**
	 * Sticky multi-select follows the same flag.
	 */
	public void setMultiSelect(boolean multiSelect) {
		if (m_Grid != null) {
			m_Grid.setMultiSelect(multiSelect);
			m_Grid.setStickyMultiSelect(multiSelect);
		}	
	}

	public void setStickyMultiSelect(boolean stickyMultiSelect) {
		if (m_Grid != null) {
			m_Grid.setStickyMultiSelect(stickyMultiSelect);
		}	
	}

	public JLbsNamedItemList getList() {
		return m_Grid != null ? m_Grid.getObjectList() : null;
	}

	/**
	 * Every button reports to actionPerformed through its command string, so the string must match
	 * a branch there.
	 */
	private JButton createButton(String caption, String cmd) {
		JButton button = new JButton();
		button.addActionListener(this);
		button.setActionCommand(cmd);
		UIHelperUtil.setCaption(button, caption);
		
		return button;
	}
	
	private JLbsCheckBox createCheckBox(String caption) {
		JLbsCheckBox chkBox = new JLbsCheckBox();
		UIHelperUtil.setCaption(chkBox, caption);
	
		return chkBox;
	}

	/**
	 * Works on the grid's selected row. With 3 rows and row 0 selected, Move Up is off and Move
	 * Down on; with row 2 selected it is the reverse. With a negative index, update, delete and
	 * both moves are off. Search needs at least one row, and the import button is not touched
	 * here.
	 */
	protected void checkButtons() {
		if (!m_Editable || m_ButtonPanel == null)
			return;
		int index = m_Grid.getSelectedRow();
		int rowCount = m_Grid.getRowCount();
		boolean enable = index >= 0;
		m_EditButton.setEnabled(enable);
		m_DeleteButton.setEnabled(enable);
		m_MoveUpButton.setEnabled(index > 0 && rowCount > 1);
		m_MoveDownButton.setEnabled(enable && index < rowCount - 1 && rowCount > 1);
		m_SearchButton.setEnabled(rowCount > 0);
	}

	/**
	 * Loads localized texts from string list -20004; when that list is missing the English
	 * defaults stay. Tag 5000 replaces the delete message, and tags 5001 and 5100 rewrite the two
	 * caption arrays in place.
	 */
	private void localize() {
		JLbsStringList list = JLbsLocalizer.getStringList(-20004, true); 
		if (list == null) return;
		ms_DeleteMsg = JLbsLocalizer.getStringDef(list, 5000, "The item '%s' will be deleted, continue?"); 
		JLbsLocalizer.localizeStringArray(list.getValueAtTag(5001), ms_Captions);
		JLbsLocalizer.localizeStringArray(list.getValueAtTag(5100), ms_ReportVariableCaptions);
	}

	/**
	 * Opens the edit dialog just below the reference row, 20 pixels right of its left edge and 2
	 * below its bottom, in screen coordinates, and reads isAccepted right after show returns.
	 * Returns the same item it was given when accepted and null otherwise; the caller places it in
	 * the list.
	 */
	protected JLbsNamedItem editItem(int refRow, JLbsNamedItem item, boolean isNew) {
		JLbsObjectEditDlg dlg = new JLbsObjectEditDlg(m_EditTitle, item);
		Rectangle rowRect = m_Grid.getRowRectangle(refRow);
		Point p = JLbsControlHelper.clientToScreen(m_Grid, rowRect.getLocation());
		dlg.show(p.x + 20, p.y + rowRect.height + 2);
		return dlg.isAccepted() ? item : null;
	}

	/**
	 * Creates an owned item, lets the user edit it, then inserts it at row, or appends it when row
	 * is negative (append passes -2). Returns false, leaving the list unchanged, when there is no
	 * list, no item can be created or the edit is cancelled. The edit dialog is placed under the
	 * selected row, not the target row.
	 */
	protected boolean addItem(int row) {
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list == null)
			return false;
		JLbsNamedItem item = list.createItemWithOwner();
		if (item == null)
			return false;
		item = editItem(m_Grid.getSelectedRow(), item, true);
		if (item == null)
			return false;
		if (row < 0)
			list.add(item);
		else
			list.add(row, item);
		return true;
	}

	/**
	 * Takes view rows and converts each to a list index before reading. Names are joined with
	 * commas and the trailing comma is dropped, e.g. items A and B give "A,B" in the confirmation
	 * text. Items are removed only after the user confirms, and the return value says whether
	 * removal happened.
	 */
	protected boolean deleteItem(int[] row) {
		JLbsNamedItemList itemlist;
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list != null) {
			itemlist = new JLbsNamedItemList();
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < row.length; i++) {
				JLbsNamedItem item = list.getItemAt(m_Grid.convertRowIndexToModel(row[i]));
				if (item != null){
					itemlist.add(item);
					buffer.append(item.getName() + ",");					
				}
					
			}
			String message = buffer.toString();
			if (ILbsOptionPane.confirm(this, formatDeleteMessage(message.substring(0, message.length() - 1))))	
			{
				list.removeAll(itemlist);
				return true;
			}
			else 
				return false;
		}
		return false;
	}

	/**
	 * After a successful import the row count is refreshed and the selection goes to row, or to
	 * the last item when row is negative.
	 */
	protected void internalImportAll(int row) {
		if (importAll(row)){
			m_Grid.updateRowCount();
			m_Grid.setSelectedRow( row >= 0 ? row : m_Grid.getObjectList().size() - 1);
		}
	}

	/**
	 * Returns false here, so Import All changes nothing unless overridden.
	 */
	protected boolean importAll(int row) {
		/* Pattern: Template Method */
		return false;
	}

	/**
	 * Runs on Apply before Applied is set and the dialog closes.
	 */
	protected void setAllValuesToGrid() {
		/* Pattern: Template Method */
	}

	/**
	 * Commands match case-insensitively. row is the selection at click time; insert uses it as the
	 * target, so a negative selection appends, while append always passes -2. Delete refreshes the
	 * row count and buttons only when the user confirmed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int row = m_Grid.getSelectedRow();
		String cmd = e.getActionCommand();
		if (cmd == null)
			return;
		if (cmd.compareToIgnoreCase("apply") == 0) { //$NON-NLS-1$
			setAllValuesToGrid();
			Applied = true;
			dispose();
		}
		else if (cmd.compareToIgnoreCase("cancel") == 0) { //$NON-NLS-1$
			dispose();
		}
		else if (cmd.compareToIgnoreCase("insert") == 0) { //$NON-NLS-1$
			addNewItem(row);
		}
		else if (cmd.compareToIgnoreCase("append") == 0) { //$NON-NLS-1$
			addNewItem(-2);
		}
		else if (cmd.compareToIgnoreCase("update") == 0) { //$NON-NLS-1$
			rowAction(m_Grid.getSelectedRow());
		}
		else if (cmd.compareToIgnoreCase("moveup") == 0) { //$NON-NLS-1$
			moveSelection(row, -1);
		}
		else if (cmd.compareToIgnoreCase("movedown") == 0) { //$NON-NLS-1$
			moveSelection(row, 1);
		}
		else if (cmd.compareToIgnoreCase("import") == 0) { //$NON-NLS-1$
			internalImportAll(row);
		}
		else if (cmd.compareToIgnoreCase("search") == 0) { //$NON-NLS-1$
			setSearchRowVisible();
		}
		else if (cmd.compareToIgnoreCase("delete") == 0) { //$NON-NLS-1$
			if (deleteItem(getGridSelectedRows())) {
				m_Grid.updateRowCount();
				checkButtons();
			}

		}
	}
	
	private void setSearchRowVisible() {
		if (m_Grid != null) {			
			m_Grid.setSearchRowVisible(!m_Grid.isSearchRowVisible());
		}
	}

	/**
	 * Collects the distinct row numbers of all selected cells in first-seen order, e.g. cells in
	 * rows 2, 2 and 5 give [2, 5].
	 */
	private int[] getGridSelectedRows() {
		ArrayList<Integer> list = new ArrayList<Integer> ();
		
		for (int i = 0; i < m_Grid.getSelectedCells().size(); i++) {
			if (!list.contains(m_Grid.getSelectedCells().get(i).Row))
				list.add(m_Grid.getSelectedCells().get(i).Row); 			
		}
		
		int rows[] = new int[list.size()];
		for (int k = 0; k < list.size(); k++) {
			rows[k] = list.get(k).intValue();
		}
		
		return rows;
	}

	/**
	 * Clamps the target to between 0 and the list size and does nothing when it equals row, so row
	 * 0 with offset -1 stays put. For row 1 with offset 1 in a 3-item list, the item is removed
	 * and re-added at index 2, the end, and the selection follows it.
	 */
	protected void moveSelection(int row, int offset) {
		if (row < 0)
			return;
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list == null || row >= list.size()) {
			return;
		}
		int newRow = Math.min(Math.max(0, row + offset), list.size());
		if (row == newRow)
			return;
		JLbsNamedItem item = list.getItemAt(row);
		list.remove(row);
		list.add(newRow, item);
		m_Grid.setSelectedRow(newRow);
		m_Grid.invalidate();
	}

	/**
	 * Selects the new row, or the last item when appending.
	 */
	protected void addNewItem(int newRow) {
		if (addItem(newRow)) {
			m_Grid.updateRowCount();
			m_Grid.setSelectedRow(newRow >= 0 ? newRow : m_Grid.getObjectList().size() - 1);
		}
	}

	/**
	 * Grid-side add; the event is consumed when nothing was added.
	 */
	public boolean addRow(CellEvent e) {
		boolean added = addItem(e.Row);
		if (!added)
			e.consume();
		return added;
	}

	/**
	 * The grid may add rows only in editable mode.
	 */
	public void canAddRow(CellCanDoEvent e) {
		e.CanDo = m_Editable;
	}

	/**
	 * Same rule for deleting rows.
	 */
	public void canDeleteRow(CellCanDoEvent e) {
		e.CanDo = m_Editable;
	}

	/**
	 * A single row is passed, so only the current row goes through the confirmation, and the event
	 * is consumed when the user declines.
	 */
	public boolean deleteRow(CellEvent e) {
		// e.Row is a row of the list; deleteItem takes shown rows, so it gets the selected row the
		// grid deletes.
		boolean deleted = deleteItem(new int[] {m_Grid.getSelectedRow()});
		if (!deleted)
			e.consume();
		return deleted;
	}

	public void doneAddingRow(CellDoneEvent e) {
	}

	public void doneDeletingRow(CellDoneEvent e) {
	}

	/**
	 * Edits a copy made by createItem and owned by the list, so cancelling leaves the original
	 * untouched. On accept, assign copies the values back and only that row is repainted. The view
	 * row is converted to a list index first, and the call is ignored when not editable or for a
	 * negative row.
	 */
	public void rowAction(int row) {
		if (!m_Editable || row < 0)
			return;
		JLbsNamedItemList list = m_Grid.getObjectList();
		int modelRow = m_Grid.convertRowIndexToModel(row);
		if (list != null) {
			JLbsNamedItem item = list.getItemAt(modelRow);
			JLbsNamedItem tmpItem = list.createItem(item);
			if (tmpItem != null) {
				tmpItem._setOwnerSafe(list);
				tmpItem = editItem(modelRow, tmpItem, false);
				if (tmpItem != null) {
					item.assign(tmpItem);
					m_Grid.invalidateGridRow(modelRow);			
				}
			}
		}
	}

	/**
	 * Replaces only the first '%s' with name, e.g. "x" turns the default text into "The item 'x'
	 * will be deleted, continue?"; a localized text without '%s' is returned unchanged.
	 */
	public String formatDeleteMessage(String name) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(ms_DeleteMsg);
		int index = buffer.indexOf("%s"); //$NON-NLS-1$
		if (index >= 0)
			buffer.replace(index, index + 2, name);
		return buffer.toString();
	}

	/**
	 * Every cell may be selected.
	 */
	public void cellCanSelect(CellCanDoEvent e) {
		e.CanDo = true;
	}

	@Override
	public void cellClick(CellEvent e) {
	}

	@Override
	public void cellDoubleClick(CellEvent e) {
	}

	/**
	 * Keeps button states in step with the selection.
	 */
	public void selectionChanged() {
		if (m_Editable)
			checkButtons();
	}

	public void cellDeselect(CellSelectionEvent e) {
	}

	public void cellSelected(CellSelectionEvent e) {
	}

	public void currentCellChanged(CellSelectionEvent e) {
	}

	/**
	 * Maps a search action index to a property: 1 is Id, 2 is Name and 3 is the configured field
	 * name. Any other index, or a null variable, gives null.
	 */
	private String getSearchItem(JLbsReportVariable aVariable, int actionIndex) {
		if(aVariable == null)
			return null;
		
		switch (actionIndex) {
			case 1:
				return getItemValue(aVariable, "Id");
			case 2:
				return getItemValue(aVariable, "Name");
			case 3:
				return getItemValue(aVariable, m_FieldName);
		}
		return null;
	}	

	/**
	 * Reads the named member through ObjectValueManager and returns its text. A null item, an
	 * empty property name, a null value or any exception yields an empty string rather than null.
	 */
	private String getItemValue(Object item, String prop) {
		Object value = null;
		
		if (item == null || StringUtil.isEmpty(prop))
			return "";
		
		try {
			value = ObjectValueManager.getMemberValue(item, prop);
			if (value == null)
				return "";
			else 
				return value.toString();
		} catch (Exception e) {		
			return "";
		}
	}
	
	/**
	 * Every menu action is accepted as filtered here and, below, as valid.
	 */
	public boolean menuButtonActionFiltered(ILbsMenuButton button, int actionIndex) {
		return true;
	}

	public boolean menuButtonActionValid(ILbsMenuButton button, int actionIndex) {
		return true;
	}

	public void popupButtonPressed(ILbsMenuButton button) {

	}

	public void actionPerformed(ILbsMenuButton button, int actionIndex) {

	}
}
