package com.eltevan.grids;

import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellDoneEvent;
import com.eltevan.grids.event.CellEvent;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A grid over a list of objects, one row per object. The rows can be sorted by a column with a
 * comparator and filtered by the search row; then m_DisplayList holds the shown objects in their
 * order. Insert adds a row (a new object of the object class, or through the row listener),
 * Ctrl+Delete deletes the current one, and Down on the last row appends one; without a row
 * listener only a grid with columns taking typed values adds and deletes rows.
 */
public class JLbsObjectListGrid extends JLbsEditGridBase
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only a List is read and changed here: any other kind of row list counts as empty and takes
	 * no added or deleted rows.
	 */
	protected Object m_RowList;
	/**
	 * The row objects as shown while the rows are sorted or filtered; null when the rows are shown
	 * as the list holds them.
	 */
	protected List m_DisplayList;

	private int m_SortColumn = -1;
	private boolean m_SortAscending = true;
	private String m_SearchText = "";

	public JLbsObjectListGrid()
	{
		super();
		m_RowList = createRowList();
	}

	protected Object createRowList()
	{
		return new ArrayList();
	}

	/**
	 * Returns null when the row is out of range or the list is not a List.
	 */
	protected Object getRowListItem(Object list, int row)
	{
		return list instanceof List && row >= 0 && row < ((List) list).size() ? ((List) list).get(row) : null;
	}

	protected int getRowListSize(Object list)
	{
		return list instanceof List ? ((List) list).size() : 0;
	}

	public Object getRowList()
	{
		return m_RowList;
	}

	public void setRowList(Object list)
	{
		stopEditing(false);
		// A null list is replaced by a new one, so m_RowList is never null.
		m_RowList = list != null ? list : createRowList();
		m_TopRow = 0;
		clearSelection();
		rowListChanged();
	}

	/**
	 * Shows the objects of the list, one per row.
	 */
	public void setObjects(Object list)
	{
		setRowList(list);
	}

	public List getObjects()
	{
		return m_RowList instanceof List ? (List) m_RowList : null;
	}

	public List getRows()
	{
		return getObjects();
	}

	/**
	 * Tells the grid its list changed to count objects.
	 */
	public void setRowCount(int count)
	{
		// The count is not used; the row count is always read from the list.
		rowListChanged();
	}

	public int getRowCount()
	{
		if (m_DisplayList != null)
			return m_DisplayList.size();
		return getRowListSize(m_RowList);
	}

	public Object getRowObject(int row)
	{
		if (m_DisplayList != null)
			return row >= 0 && row < m_DisplayList.size() ? m_DisplayList.get(row) : null;
		return getRowListItem(m_RowList, row);
	}

	public int convertRowIndexToModel(int row)
	{
		if (m_DisplayList == null)
			return row;
		Object rowObject = getRowObject(row);
		// Objects are matched by identity, not equals, so equal objects keep their own rows; -1
		// when the shown object is no longer in the list.
		for (int i = 0; i < getRowListSize(m_RowList); i++)
			if (getRowListItem(m_RowList, i) == rowObject)
				return i;
		return -1;
	}

	/**
	 * @return the shown row of the object at a row of the list
	 */
	protected int convertRowIndexToView(int modelRow)
	{
		if (m_DisplayList == null)
			return modelRow;
		// -1 when the object is filtered out of the shown rows.
		return m_DisplayList.indexOf(getRowListItem(m_RowList, modelRow));
	}

	/**
	 * Shows the list again; the selection stays on the same objects while they are shown.
	 */
	public void rowListChanged()
	{
		// Taken before the rebuild: when rows were or will be reordered, the old row numbers no
		// longer point at the same objects.
		boolean reordered = m_DisplayList != null || m_SortColumn >= 0 || m_SearchText.length() > 0;
		// The selected objects are read before the rebuild, while getRowObject still uses the old
		// shown order.
		Object[] selected = new Object[m_SelectedCells.size()];
		for (int i = 0; i < selected.length; i++)
			selected[i] = getRowObject(m_SelectedCells.get(i).Row);
		CellLocation cursor = m_SelectedCells.getCursorCell();
		Object current = cursor != null ? getRowObject(cursor.Row) : null;
		rebuildDisplayList();
		if (reordered)
		{
			// Walked backwards so removing an entry does not shift the entries still to be
			// visited.
			for (int i = selected.length - 1; i >= 0; i--)
			{
				int row = indexOfRowObject(selected[i]);
				if (row < 0)
					m_SelectedCells.remove(i);
				else
					m_SelectedCells.get(i).Row = row;
			}
			int row = indexOfRowObject(current);
			// With no cursor, current is null and row is -1, so cursor.Column is never read.
			m_SelectedCells.setCursorCell(row >= 0 ? new CellLocation(row, cursor.Column) : null);
		}
		super.rowListChanged();
	}

	private int indexOfRowObject(Object rowObject)
	{
		if (rowObject == null)
			return -1;
		for (int i = 0; i < getRowCount(); i++)
			if (getRowObject(i) == rowObject)
				return i;
		return -1;
	}

	private void rebuildDisplayList()
	{
		// Null means the rows are shown in list order; it stays null with no sort column and no
		// search text.
		m_DisplayList = null;
		if (m_SortColumn < 0 && m_SearchText.length() == 0)
			return;
		int size = getRowListSize(m_RowList);
		List<Integer> rows = new ArrayList<Integer>();
		String key = m_SearchText.toLowerCase();
		for (int i = 0; i < size; i++)
		{
			// An empty key keeps every row; otherwise a row is kept when any cell text contains
			// it, ignoring case.
			boolean match = key.length() == 0;
			for (int col = 0; !match && col < m_Columns.size(); col++)
				match = getGridCellText(i, col).toLowerCase().contains(key);
			if (match)
				rows.add(Integer.valueOf(i));
		}
		// Without a comparator on the sort column the kept rows stay in list order.
		GridColumn column = m_Columns.item(m_SortColumn);
		if (column != null && column.getComparator() != null)
		{
			// Indexed by list row and sized to the whole list; values are read once, not on every
			// comparison.
			final Object[] values = new Object[size];
			for (Integer row : rows)
				values[row.intValue()] = getCellValue(row.intValue(), m_SortColumn);
			final Comparator comparator = column.getComparator();
			// Collections.sort is stable, so rows with equal values keep their list order in
			// either direction.
			final int sign = m_SortAscending ? 1 : -1;
			Collections.sort(rows, new Comparator<Integer>()
			{
				public int compare(Integer r1, Integer r2)
				{
					return sign * comparator.compare(values[r1.intValue()], values[r2.intValue()]);
				}
			});
		}
		List display = new ArrayList(rows.size());
		for (Integer row : rows)
			display.add(getRowListItem(m_RowList, row.intValue()));
		m_DisplayList = display;
	}

	public void sortItems(int column, boolean ascending, boolean clear)
	{
		stopEditing(true);
		// clear drops the sort; column -1 means unsorted.
		m_SortColumn = clear ? -1 : column;
		m_SortAscending = ascending;
		rowListChanged();
	}

	/**
	 * Shows only the rows with a cell containing the text.
	 */
	protected void searchTextChanged(String text)
	{
		stopEditing(true);
		m_SearchText = text != null ? text : "";
		m_TopRow = 0;
		rowListChanged();
		// With a search text the first matching row becomes current.
		if (getRowCount() > 0 && m_SearchText.length() > 0)
			setSelectedRow(0);
	}

	/**
	 * Adds a row: through the row listener when there is one, else a new object of the object
	 * class put into the list.
	 * @param modelRow the row of the list to insert at, -1 to append
	 * @return whether a row was added
	 */
	public boolean addNewRow(int modelRow)
	{
		stopEditing(true);
		// Column 0 is used when no column is selected.
		int column = Math.max(0, getSelectedColumn());
		int size = getRowListSize(m_RowList);
		if (m_RowListener != null)
		{
			CellCanDoEvent can = new CellCanDoEvent(this, modelRow, column);
			can.CanDo = !m_ReadOnly;
			m_RowListener.canAddRow(can);
			if (!can.CanDo)
				return false;
			CellEvent e = new CellEvent(this, modelRow, column);
			// A false result or a consumed event stops the add before the rows are shown again.
			if (!m_RowListener.addRow(e) || e.isConsumed())
				return false;
		}
		else
		{
			if (m_ReadOnly || !m_AllowInplaceEditing || m_ObjectClass == null || !(m_RowList instanceof List) || !hasValueColumns())
				return false;
			Object rowObject;
			try
			{
				rowObject = m_ObjectClass.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				return false;
			}
			// A row outside 0..size appends; size is the list size before the add.
			if (modelRow < 0 || modelRow > size)
				((List) m_RowList).add(rowObject);
			else
				((List) m_RowList).add(modelRow, rowObject);
		}
		rowListChanged();
		// On append the new object is the last list item, e.g. index 3 in a list that had 3; the
		// view row is -1 when the search hides it.
		int row = convertRowIndexToView(modelRow < 0 || modelRow > size ? getRowListSize(m_RowList) - 1 : modelRow);
		setSelectedRow(row);
		if (m_RowListener != null)
			m_RowListener.doneAddingRow(new CellDoneEvent(this, row, column));
		return true;
	}

	/**
	 * @return whether a column takes typed values, so that a new row can be filled in
	 */
	private boolean hasValueColumns()
	{
		for (GridColumn column : m_Columns)
			if (column instanceof EditGridColumn && !((EditGridColumn) column).isReadOnly() && ((EditGridColumn) column).getEditorType() != 5)
				return true;
		return false;
	}

	/**
	 * Deletes the current row: through the row listener when there is one, else from the list.
	 * @return whether the row was deleted
	 */
	public boolean deleteCurrentRow()
	{
		stopEditing(false);
		int row = getSelectedRow();
		if (row < 0)
			return false;
		// -1 when the shown object is no longer in the list.
		int modelRow = convertRowIndexToModel(row);
		int column = Math.max(0, getSelectedColumn());
		if (m_RowListener != null)
		{
			CellCanDoEvent can = new CellCanDoEvent(this, modelRow, column);
			can.CanDo = !m_ReadOnly;
			m_RowListener.canDeleteRow(can);
			if (!can.CanDo)
				return false;
			CellEvent e = new CellEvent(this, modelRow, column);
			if (!m_RowListener.deleteRow(e) || e.isConsumed())
				return false;
		}
		else
		{
			if (m_ReadOnly || !m_AllowInplaceEditing || !(m_RowList instanceof List) || modelRow < 0 || !hasValueColumns())
				return false;
			((List) m_RowList).remove(modelRow);
		}
		rowListChanged();
		// The same position stays current, or the new last row: deleting row 4 of 5 leaves row 3;
		// -1 when no rows are left.
		setSelectedRow(Math.min(row, getRowCount() - 1));
		if (m_RowListener != null)
			m_RowListener.doneDeletingRow(new CellDoneEvent(this, row, column));
		return true;
	}

	protected void OnKeyDown(KeyEvent e)
	{
		int row = getSelectedRow();
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_INSERT:
				// Inserts at the current object's list position, or appends when there is no
				// current row.
				addNewRow(row >= 0 ? convertRowIndexToModel(row) : -1);
				e.consume();
				return;
			case KeyEvent.VK_DELETE:
				// Plain Delete goes to the base handler.
				if (!e.isControlDown())
					break;
				deleteCurrentRow();
				e.consume();
				return;
			case KeyEvent.VK_DOWN:
				// Appends only with no row listener and rows shown in list order, so the new
				// object is the next shown row; when the add fails Down goes to the base handler.
				if (row == getRowCount() - 1 && !e.isShiftDown() && m_RowListener == null && m_DisplayList == null && addNewRow(-1))
				{
					e.consume();
					return;
				}
				break;
		}
		super.OnKeyDown(e);
	}
}
