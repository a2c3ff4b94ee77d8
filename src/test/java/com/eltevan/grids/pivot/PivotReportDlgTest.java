/*
 * Checks PivotReportDlg.computePivot. It groups collected rows by a row-key column and, unless -1
 * is passed, by a column-key column. It aggregates a value column per group and appends a Total
 * row, plus a Total column when there are column keys. info wraps the rows in a PivotTableInfo
 * whose data map is keyed by row index, and row prints one model row joined by |.
 */
package com.eltevan.grids.pivot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevan.controls.pivottable.PivotCellValue;
import com.eltevan.controls.pivottable.PivotCellValues;
import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.platform.interfaces.ICachedHashTable;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.table.TableModel;

import org.junit.Test;

public class PivotReportDlgTest
{
	private static PivotTableInfo info(Object[][] rows)
	{
		final HashMap<Integer, PivotCellValues> map = new HashMap<Integer, PivotCellValues>();
		for (int i = 0; i < rows.length; i++)
		{
			PivotCellValue[] cells = new PivotCellValue[rows[i].length];
			for (int j = 0; j < cells.length; j++)
			{
				cells[j] = PivotCellValue.EMPTY();
				cells[j].setValue(rows[i][j]);
			}
			map.put(Integer.valueOf(i), new PivotCellValues(cells));
		}
		PivotTableInfo info = new PivotTableInfo();
		info.setColumnNames(new String[] { "Region", "Year", "Amount" });
		info.setQueryName("Sales");
		// The map is given through ICachedHashTable, with each call delegated to the HashMap
		// filled above.
		info.setDataMap(new ICachedHashTable<Integer, PivotCellValues>()
		{
			public PivotCellValues put(Integer key, PivotCellValues value)
			{
				return map.put(key, value);
			}

			public PivotCellValues get(Object key)
			{
				return map.get(key);
			}

			public int size()
			{
				return map.size();
			}
		});
		return info;
	}

	private static String row(TableModel model, int row)
	{
		StringBuilder result = new StringBuilder();
		for (int col = 0; col < model.getColumnCount(); col++)
		{
			Object value = model.getValueAt(row, col);
			// toPlainString keeps BigDecimal results free of exponents so they compare as text.
			result.append(col > 0 ? "|" : "").append(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value);
		}
		return result.toString();
	}

	@Test
	public void collectedRowsAreSummedByRowAndColumnValuesWithTotals()
	{
		PivotTableInfo info = info(new Object[][] { { "West", 2024, 10.5 }, { "East", 2023, 4 }, { "West", 2023, 2 }, { "West", 2024, "1.5" },
			{ "East", 2024, null } });
		// Trace for West: 2023 gives 2, and 2024 gives 10.5 + 1.5 = 12.0, with the text value read
		// as a number, for a total of 14.0. East's 2024 has only a null, so that cell stays null
		// and East's total is 4. The Total row adds down the columns: 6, 12.0, 18.0.
		TableModel sums = PivotReportDlg.computePivot(info, 0, 1, 2, PivotReportDlg.SUM);
		assertEquals("Region", sums.getColumnName(0));
		assertEquals("[2023, 2024, Total]", "[" + sums.getColumnName(1) + ", " + sums.getColumnName(2) + ", " + sums.getColumnName(3) + "]");
		assertEquals(3, sums.getRowCount());
		assertEquals("East|4|null|4", row(sums, 0));
		assertEquals("West|2|12.0|14.0", row(sums, 1));
		assertEquals("Total|6|12.0|18.0", row(sums, 2));

		// With -1 there are no column keys, only Region and one value column. Nulls are not
		// counted: East has two rows but counts 1, and the total is 4 of five rows.
		TableModel counts = PivotReportDlg.computePivot(info, 0, -1, 2, PivotReportDlg.COUNT);
		assertEquals(2, counts.getColumnCount());
		assertEquals("East|1", row(counts, 0));
		assertEquals("West|3", row(counts, 1));
		assertEquals("Total|4", row(counts, 2));
		// With the keys swapped, row 1 is 2024. There East has only a null, and West's maximum of
		// 10.5 and 1.5 is 10.5.
		assertNull(PivotReportDlg.computePivot(info, 1, 0, 2, PivotReportDlg.MAXIMUM).getValueAt(1, 1));
		assertEquals("2024|null|10.5|10.5", row(PivotReportDlg.computePivot(info, 1, 0, 2, PivotReportDlg.MAXIMUM), 1));
	}

	@Test
	public void numberAndTextKeysKeepOneRowEach()
	{
		// Eight distinct keys plus Total make nine rows. The two entries of 9 share one row
		// counted 2 and do not merge with 9a, 10 or a.
		String[] regions = { "9a", "9", "a", "20", "10", "11", "1a", "2a", "9" };
		Object[][] rows = new Object[regions.length][];
		for (int i = 0; i < regions.length; i++)
			rows[i] = new Object[] { regions[i], 2024, 1 };
		TableModel counts = PivotReportDlg.computePivot(info(rows), 0, -1, 2, PivotReportDlg.COUNT);
		assertEquals(9, counts.getRowCount());
		assertEquals("9|2", row(counts, 0));
		assertEquals("Total|9", row(counts, 8));
	}
}
