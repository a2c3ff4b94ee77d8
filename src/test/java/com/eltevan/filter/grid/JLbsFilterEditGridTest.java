/*
 * Drives the filter grid through its inner JTable the way a user would. tableOf finds the table,
 * and type opens a cell editor, fills its text field and commits. The test then reads the filter
 * objects, the values the edit listener saw and the grid's error flag. Each commit parses the text
 * into the filter's own type, a BigDecimal for the numeric range and a JLbsTimeDuration for the
 * time, and text that cannot be read is refused.
 */
package com.eltevan.filter.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterNumericRange;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class JLbsFilterEditGridTest
{
	/**
	 * Relies on the grid's first child being a scroll pane whose view is the table.
	 */
	private static JTable tableOf(JLbsFilterEditGrid grid)
	{
		return (JTable) ((JScrollPane) grid.getComponent(0)).getViewport().getView();
	}

	/**
	 * Returns what stopCellEditing returns: true when the text was accepted and stored, false when
	 * the editor stays open on a value that cannot be read.
	 */
	private static boolean type(JTable table, int row, int column, String text)
	{
		table.editCellAt(row, column);
		JPanel editor = (JPanel) table.getEditorComponent();
		((JTextField) editor.getComponent(0)).setText(text);
		return table.getCellEditor().stopCellEditing();
	}

	@Test
	public void typedTextIsStoredAsTheFilterKind()
	{
		JLbsFilterList list = new JLbsFilterList();
		JLbsFilterNumericRange amount = (JLbsFilterNumericRange) list.createItem(4);
		JLbsFilterTime time = (JLbsFilterTime) list.createItem(7);
		list.add(amount);
		list.add(time);
		JLbsFilterEditGrid grid = new JLbsFilterEditGrid(list);
		final List<Object> seen = new ArrayList<Object>();
		// Records each value passed on commit, so seen.get(1) is the second commit, the end of the
		// range.
		grid.setCellEditValueListener(new IGridCellEditValueListener()
		{
			public void setCellValue(CellValueEvent e)
			{
				seen.add(e.Value);
			}

			public void cellValueChanged(CellValueEvent e)
			{
			}
		});
		JTable table = tableOf(grid);

		// a start alone is grouped; with an end it is a range
		assertTrue(type(table, 0, 1, "1,234.5"));
		// The comma is read as a group separator, so 1,234.5 becomes 1234.5.
		assertEquals(new BigDecimal("1234.5"), amount.getValue());
		assertTrue(amount.getGrouped());
		assertTrue(amount.getModified());
		assertTrue(type(table, 0, 2, "1000"));
		assertFalse(amount.getGrouped());
		assertEquals(new BigDecimal("1000"), seen.get(1));
		// With a start of 1234.5 above an end of 1000 the grid reports an error; once both cells
		// are emptied it reports none.
		assertTrue(grid.hasError(false));

		assertFalse(type(table, 1, 1, "25:00"));
		// A refused edit leaves the editor open, so it is cancelled before the next cell is
		// edited.
		table.getCellEditor().cancelCellEditing();
		assertTrue(type(table, 1, 1, "08:15"));
		assertEquals(new JLbsTimeDuration(8, 15, 0), time.getValue());

		// emptied cells clear the filter
		assertTrue(type(table, 0, 1, ""));
		assertTrue(type(table, 0, 2, ""));
		assertNull(amount.getValue());
		assertFalse(amount.getModified());
		assertFalse(grid.hasError(false));
		// a value that cannot be read is not stored: the cell stays open and the grid has an error
		assertFalse(type(table, 1, 1, "25:00"));
		assertTrue(grid.hasError(false));
		table.getCellEditor().cancelCellEditing();

		grid.setReadOnly(true);
		// Read-only turns off cell editing, and the grid still hands back the same list object it
		// was given.
		assertFalse(table.isCellEditable(1, 1));
		assertSame(list, grid.getFilterList());
	}
}
