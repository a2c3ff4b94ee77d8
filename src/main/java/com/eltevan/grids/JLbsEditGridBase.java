package com.eltevan.grids;

import com.eltevan.grid.interfaces.ILbsEditGrid;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.grids.event.IGridInplaceEditorInfoListener;
import com.eltevan.util.ValueConverter;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A grid whose cells are edited in place. The editor of a cell is chosen by
 * getGridCellEditorInfo (the column's editor type and options), which the in-place editor info
 * listener may change; the in-place editor (createInplaceEditContainer) shows it in the cell. An
 * edited value goes to the edit value listener, and unless that consumes it, to the column's
 * property of the row object. Check box cells (editor type 5) are toggled without an editor.
 */
public abstract class JLbsEditGridBase extends JLbsGridBase implements ILbsEditGrid
{
	private static final long serialVersionUID = 1L;

	protected JLbsInplaceEditor m_InplaceEdit;
	protected CellLocation m_EditedCell;
	protected boolean m_AllowInplaceEditing = true;
	/**
	 * Editing starts on its own: on a click on an editable cell or on typing into it.
	 */
	protected boolean m_GoInplaceEdit = true;
	/**
	 * The grid opens the editor of every cell that becomes current.
	 */
	protected boolean m_EditorMode;
	/**
	 * Class of the row objects; new rows are made from it.
	 */
	protected Class m_ObjectClass;
	protected IGridCellEditValueListener m_CellEditValueListener;
	protected IGridInplaceEditorInfoListener m_InplaceInfoListener;

	public JLbsEditGridBase()
	{
		super();
	}

	public void setAllowInplaceEditing(boolean allow)
	{
		m_AllowInplaceEditing = allow;
		// Closes an open editor without storing its value.
		if (!allow)
			stopEditing(false);
	}

	public void setGoEditing(boolean goEditing)
	{
		m_GoInplaceEdit = goEditing;
	}

	/**
	 * Turned on, the current cell and every cell that becomes current is edited; turned off, an
	 * open editor is closed without storing its value.
	 */
	public void setEditorMode(boolean editorMode)
	{
		m_EditorMode = editorMode;
		// Turned on, the selected cell's editor opens unless it is a check box, which startEditing
		// would toggle instead.
		if (!editorMode)
			stopEditing(false);
		else if (getSelectedRow() >= 0 && !isEditing() && getCellEditorInfo(getSelectedRow(), getSelectedColumn()).Type != 5)
			startEditing(getSelectedRow(), getSelectedColumn(), null);
	}

	public Class getObjectClass()
	{
		return m_ObjectClass;
	}

	public void setObjectClass(Class objectClass)
	{
		m_ObjectClass = objectClass;
	}

	public void setCellEditValueListener(IGridCellEditValueListener listener)
	{
		m_CellEditValueListener = listener;
	}

	public void setInplaceInfoListener(IGridInplaceEditorInfoListener listener)
	{
		m_InplaceInfoListener = listener;
	}

	public boolean isEditing()
	{
		return m_EditedCell != null;
	}

	/**
	 * @return the cell whose editor is open, null when none is
	 */
	public CellLocation getEditedCell()
	{
		return m_EditedCell;
	}

	/**
	 * @return the open in-place editor, null when no cell is edited
	 */
	public JLbsInplaceEditor getInplaceEdit()
	{
		// The editor object is kept between edits and reused; it is hidden here when no cell is
		// edited.
		return m_EditedCell != null ? m_InplaceEdit : null;
	}

	/**
	 * @return whether the cell holding value may be edited: the grid is not read-only, allows
	 *         editing and the cell's column is an editable EditGridColumn
	 */
	public boolean OnCellCanEdit(int row, int column, Object value)
	{
		GridColumn col = m_Columns.item(column);
		// Columns that are not EditGridColumn, and rows outside the grid, are never editable.
		return !m_ReadOnly && m_AllowInplaceEditing && row >= 0 && row < getRowCount() && col instanceof EditGridColumn
			&& !((EditGridColumn) col).isReadOnly();
	}

	public boolean isCellEditable(int row, int column)
	{
		return OnCellCanEdit(row, column, getCellValue(row, column));
	}

	protected InplaceEditorInfo getGridCellEditorInfo(int row, int column)
	{
		GridColumn col = m_Columns.item(column);
		if (col instanceof EditGridColumn)
			return new InplaceEditorInfo(((EditGridColumn) col).getEditorType(), ((EditGridColumn) col).getEditorOptions());
		// Any other column gets text editor info, though OnCellCanEdit refuses such columns.
		return new InplaceEditorInfo(0, new InplaceTextOptions());
	}

	/**
	 * @return the editor info of the cell after the in-place editor info listener saw it
	 */
	protected InplaceEditorInfo getCellEditorInfo(int row, int column)
	{
		InplaceEditorInfo info = getGridCellEditorInfo(row, column);
		if (m_InplaceInfoListener != null)
			m_InplaceInfoListener.getGridInplaceEditorInfo(this, row, column, info);
		return info;
	}

	protected JLbsInplaceEditor createInplaceEditContainer()
	{
		return new JLbsInplaceEditor(this);
	}

	/**
	 * Opens the editor of the cell, after storing the value of an editor open elsewhere; a check
	 * box cell is toggled instead.
	 * @param text typed text the editor starts with, null to start with the cell's value
	 * @return whether the cell is edited (or toggled)
	 */
	public boolean startEditing(int row, int column, String text)
	{
		// Stores the value of an editor open on another cell before the selection moves.
		stopEditing(true);
		if (!isCellEditable(row, column))
			return false;
		if (getSelectedRow() != row || getSelectedColumn() != column)
		{
			// Editor mode is off during the move, or setCursorCell would itself start editing the
			// new cell inside this call.
			boolean editorMode = m_EditorMode;
			m_EditorMode = false;
			boolean moved = setCursorCell(row, column, 0);
			m_EditorMode = editorMode;
			// The cursor could not move to the cell.
			if (!moved)
				return false;
		}
		InplaceEditorInfo info = getCellEditorInfo(row, column);
		if (info.Type == 5)
		{
			// A check box is toggled without an editor; m_EditedCell stays null.
			setCellEditValue(row, column, Boolean.valueOf(!isTrue(getCellValue(row, column))));
			return true;
		}
		ensureCellVisible(row, column);
		if (m_InplaceEdit == null)
			m_InplaceEdit = createInplaceEditContainer();
		// Set before startEdit, so isEditing and getInplaceEdit already report the cell while the
		// editor starts. Cleared again if it fails.
		m_EditedCell = new CellLocation(row, column);
		if (!m_InplaceEdit.startEdit(info, getCellValue(row, column), getEditorBounds(row, column), text))
		{
			m_EditedCell = null;
			return false;
		}
		repaint();
		return true;
	}

	/**
	 * Closes the open editor.
	 * @param apply store the editor's value first
	 */
	public void stopEditing(boolean apply)
	{
		if (m_EditedCell == null)
			return;
		if (apply)
			applyEditorValue();
		// Listeners and setters run by applyEditorValue may have closed the editor already; ending
		// it again would reach a null m_EditedCell.
		if (m_EditedCell == null)
			return;
		// Read before the editor closes. Focus returns to the grid only if the editor held it, so
		// focus elsewhere is left alone.
		boolean hadFocus = m_InplaceEdit.isFocusInside();
		// Cleared before endEdit, so code run while the editor ends sees no edited cell.
		m_EditedCell = null;
		m_InplaceEdit.endEdit();
		if (hadFocus)
			requestFocusInWindow();
		repaint();
	}

	/**
	 * Stores the value of the open editor in its cell and leaves the editor open. A value equal to
	 * the cell's is not stored again, except from an editor of type 7 that may change the value
	 * object itself.
	 */
	public void applyEditorValue()
	{
		if (m_EditedCell == null)
			return;
		int row = m_EditedCell.Row;
		int column = m_EditedCell.Column;
		Object value = m_InplaceEdit.getValue();
		// Type 7 is always stored. Other values equal to the cell's, such as 1.50 against 1.5, are
		// not stored again, so no listener events fire.
		if (m_InplaceEdit.getEditorType() != 7 && isSameValue(value, getCellValue(row, column)))
			return;
		setCellEditValue(row, column, value);
	}

	private static boolean isSameValue(Object v1, Object v2)
	{
		if (v1 instanceof Number && v2 instanceof Number)
			try
			{
				// compareTo ignores scale, unlike BigDecimal.equals, so Integer 2 and Long 2 match
				// too. "NaN" and "Infinity" fail to parse and fall to equals.
				return new BigDecimal(v1.toString()).compareTo(new BigDecimal(v2.toString())) == 0;
			}
			catch (NumberFormatException e)
			{
			}
		return v1 == null ? v2 == null : v1.equals(v2);
	}

	/**
	 * Hands the value to the edit value listener, stores it unless the listener consumed the
	 * event, and tells the listener it changed.
	 */
	protected void setCellEditValue(int row, int column, Object value)
	{
		CellValueEvent e = new CellValueEvent(this, row, column, value);
		// The listener may replace e.Value or consume the event.
		if (m_CellEditValueListener != null)
			m_CellEditValueListener.setCellValue(e);
		if (!e.isConsumed())
		{
			GridColumn col = m_Columns.item(column);
			if (col instanceof EditGridColumn)
				setColumnPropertyValue((EditGridColumn) col, getRowObject(row), e.Value);
		}
		// Fires even when the event was consumed, with the final value; the row is repainted
		// either way.
		if (m_CellEditValueListener != null)
			m_CellEditValueListener.cellValueChanged(new CellValueEvent(this, row, column, e.Value));
		invalidateGridRow(row);
	}

	protected void setColumnPropertyValue(EditGridColumn column, Object rowObject, Object value)
	{
		setObjectProperty(rowObject, column.getPropertyName(), value);
	}

	/**
	 * Sets a property of an object through its setter setName or its public field Name (or the
	 * entry of a map), converting the value to the property's type.
	 * @return whether the value was set
	 */
	protected static boolean setObjectProperty(Object object, String name, Object value)
	{
		if (object == null || name == null || name.length() == 0)
			return false;
		if (object instanceof Map)
		{
			((Map) object).put(name, value);
			return true;
		}
		Member member = findProperty(object.getClass(), name, true);
		try
		{
			if (member instanceof Method)
			{
				Method setter = (Method) member;
				Class type = setter.getParameterTypes()[0];
				Object converted = ValueConverter.convert(type, value);
				// Null cannot go into a primitive. The property keeps its value and false is
				// returned instead of an exception from invoke.
				if (converted == null && type.isPrimitive())
					return false;
				setter.invoke(object, converted);
				return true;
			}
			// Final fields are left unchanged.
			if (member instanceof Field && !Modifier.isFinal(member.getModifiers()))
			{
				Field field = (Field) member;
				Object converted = ValueConverter.convert(field.getType(), value);
				if (converted == null && field.getType().isPrimitive())
					return false;
				field.set(object, converted);
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	protected Rectangle getEditorBounds(int row, int column)
	{
		Rectangle cell = getCellRect(row, column);
		// The cell rectangle is cut to the column's clip, so a partly visible cell gets a partly
		// sized editor.
		return cell.intersection(getColumnClip(column));
	}

	protected void layoutGrid()
	{
		super.layoutGrid();
		// After layout the open editor follows its cell.
		if (m_EditedCell != null)
			m_InplaceEdit.setBounds(getEditorBounds(m_EditedCell.Row, m_EditedCell.Column));
	}

	protected void gridScrolled()
	{
		// Scrolling stores and closes the editor before the cells move, so it is not left at the
		// old position.
		stopEditing(true);
		super.gridScrolled();
	}

	public void rowListChanged()
	{
		// The edited row no longer exists, so its value is discarded rather than stored.
		if (m_EditedCell != null && m_EditedCell.Row >= getRowCount())
			stopEditing(false);
		super.rowListChanged();
	}

	public void doRequestFocus(int row, int column, int flags)
	{
		super.doRequestFocus(row, column, flags);
		// Flag bit 1 opens the editor of the selected cell once focus is set.
		if ((flags & 1) != 0 && getSelectedRow() >= 0)
			startEditing(getSelectedRow(), getSelectedColumn(), null);
	}

	protected boolean setCursorCell(int row, int column, int mode)
	{
		// Moving to another cell stores the open editor first; the same cell keeps it open.
		if (m_EditedCell != null && (m_EditedCell.Row != row || m_EditedCell.Column != column))
			stopEditing(true);
		boolean moved = super.setCursorCell(row, column, mode);
		// Uses the column actually selected after the move, which may differ from the one asked
		// for.
		if (moved && m_EditorMode && !isEditing() && getCellEditorInfo(row, getSelectedColumn()).Type != 5)
			startEditing(row, getSelectedColumn(), null);
		return moved;
	}

	protected void OnMouseDown(MouseEvent e)
	{
		// Every mouse down stores and closes the editor first, even one inside the edited cell.
		stopEditing(true);
		super.OnMouseDown(e);
		CellLocation hit = m_MouseDownHitInfo;
		// Only a plain left single click on a cell of the row just selected opens the editor;
		// m_MouseDownHitInfo is read after super.OnMouseDown.
		if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1 || e.isShiftDown() || e.isControlDown() || hit == null
			|| hit.Row < 0 || hit.Column < 0 || hit.Row != getSelectedRow() || isEditing())
			return;
		if (m_GoInplaceEdit)
			startEditing(hit.Row, hit.Column, null);
	}

	/**
	 * Without a row action the double click opens the cell's editor, unless a single click does
	 * that already.
	 */
	protected void OnDoubleClick(MouseEvent e)
	{
		super.OnDoubleClick(e);
		// When m_GoInplaceEdit is set, the single click already opened the editor.
		if (m_RowActionListener != null || m_GoInplaceEdit || isEditing())
			return;
		CellLocation hit = getCellAt(e.getPoint());
		if (hit.Row >= 0 && hit.Column >= 0 && hit.Row == getSelectedRow())
			startEditing(hit.Row, hit.Column, null);
	}

	protected void OnKeyDown(KeyEvent e)
	{
		int row = getSelectedRow();
		int column = getSelectedColumn();
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_F2:
				if (row >= 0)
					startEditing(row, column, null);
				// F2 is consumed even when no editor opens, so the base grid never sees it.
				e.consume();
				return;
			case KeyEvent.VK_ENTER:
				// Enter opens the editor only without a row action listener and on an editable
				// cell; otherwise the base grid handles it.
				if (row >= 0 && m_RowActionListener == null && isCellEditable(row, column))
				{
					startEditing(row, column, null);
					e.consume();
					return;
				}
				break;
			case KeyEvent.VK_SPACE:
				// Space only toggles check boxes. On other cells it goes to the base grid, and
				// OnKeyPress never opens an editor for it.
				if (row >= 0 && isCellEditable(row, column) && getCellEditorInfo(row, column).Type == 5)
				{
					startEditing(row, column, null);
					e.consume();
					return;
				}
				break;
		}
		super.OnKeyDown(e);
	}

	/**
	 * A typed character opens the editor of the current cell with that character.
	 */
	protected void OnKeyPress(KeyEvent e)
	{
		char c = e.getKeyChar();
		int row = getSelectedRow();
		int column = getSelectedColumn();
		// c > ' ' excludes space and control characters, and 127 is DEL. Ctrl and Alt combinations
		// stay shortcuts. Check boxes are left out, so typing never toggles them.
		if (m_GoInplaceEdit && row >= 0 && c != KeyEvent.CHAR_UNDEFINED && c > ' ' && c != 127 && !e.isControlDown() && !e.isAltDown()
			&& isCellEditable(row, column) && getCellEditorInfo(row, column).Type != 5)
		{
			// Consumed only when the editor opened; otherwise the base grid gets the key.
			if (startEditing(row, column, String.valueOf(c)))
			{
				e.consume();
				return;
			}
		}
		super.OnKeyPress(e);
	}
}
