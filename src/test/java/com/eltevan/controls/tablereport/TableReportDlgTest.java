/*
 * Builds a table report from a cached list of row objects, header names, column alignments and a
 * title. It then checks the dialog's table: title, row count, column name, cell values, the
 * renderer's alignment and the order after sorting on a column. Row lengths differ on purpose, so
 * a row shorter than the headers is covered.
 */
package com.eltevan.controls.tablereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevan.platform.interfaces.ICachedList;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.Test;

public class TableReportDlgTest
{
	@Test
	public void collectedRowsShowUnderTheHeadersAndSortByValue()
	{
		final ArrayList<RowObject> rows = new ArrayList<RowObject>();
		rows.add(new RowObject(0, new Object[] { "B", 10 }));
		rows.add(new RowObject(1, new Object[] { "A", 9, "extra" }));
		rows.add(new RowObject(2, new Object[] { "C" }));
		TableReportInfo info = new TableReportInfo();
		// An anonymous ICachedList backed by the local ArrayList, with only add, get and size.
		info.setDataList(new ICachedList<RowObject>()
		{
			public boolean add(RowObject item)
			{
				return rows.add(item);
			}

			public RowObject get(int index)
			{
				return rows.get(index);
			}

			public int size()
			{
				return rows.size();
			}
		});
		Vector<String> headers = new Vector<String>();
		headers.add("Name");
		headers.add("Count");
		headers.add("2");
		info.setHeaderNames(headers);
		Vector<Integer> alignments = new Vector<Integer>();
		alignments.add(SwingConstants.LEFT);
		alignments.add(SwingConstants.RIGHT);
		info.setHorizontalAlignments(alignments);
		info.setTitle("Stock");

		TableReportDlg dlg = new TableReportDlg(info);
		JTable table = dlg.getTable();
		assertEquals("Stock", dlg.getTitle());
		assertEquals(3, table.getRowCount());
		assertEquals("Count", table.getColumnName(1));
		assertEquals(10, table.getValueAt(0, 1));
		// Row "C" holds only a name, so its Count cell reads as null instead of raising an error.
		assertNull("a short row has empty cells", table.getValueAt(2, 1));
		assertEquals(SwingConstants.RIGHT, ((DefaultTableCellRenderer) table.getColumnModel().getColumn(1).getCellRenderer()).getHorizontalAlignment());

		// One toggle sorts Count ascending. C, whose count is null, comes first, then A (9) and B
		// (10).
		table.getRowSorter().toggleSortOrder(1);
		assertEquals("C", table.getValueAt(0, 0));
		assertEquals("A", table.getValueAt(1, 0));
		assertEquals("B", table.getValueAt(2, 0));
		dlg.dispose();
	}
}
