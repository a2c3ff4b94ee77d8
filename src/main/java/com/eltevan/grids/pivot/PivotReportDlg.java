/*
 * Dialog that groups the rows of a PivotTableInfo into a read-only pivot table and shows it in a
 * JTable, where the user picks the row, column and value fields and the function. computePivot
 * turns the chosen field indexes into a DefaultTableModel. keyText makes each row's grouping keys,
 * Aggregate gathers values per cell, per row, per column and overall, and KeyComparator orders the
 * row and column keys. PivotPanel refills its combo boxes when the field names change and
 * recomputes the model on every choice. m_Filling blocks the recomputes that editing the combo
 * boxes would otherwise fire during a refill.
 */
package com.eltevan.grids.pivot;

import com.eltevan.controls.ILbsPivotGridPanel;
import com.eltevan.controls.pivottable.PivotCellValues;
import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.reporting.render.pivot.JLbsPivotReportPrinter;
import com.eltevan.util.JLbsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the rows a pivot report collected as a pivot table: the values of one column become the
 * rows, those of another the columns, and each cell sums (or counts, averages, takes the least or
 * greatest of) a third column over the rows that share both values, with totals.
 */
public class PivotReportDlg extends JLbsDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The function codes equal the item positions in ms_Functions and in the function combo box,
	 * so recompute passes the selected index as the code.
	 */
	public static final int SUM = 0;
	public static final int COUNT = 1;
	public static final int AVERAGE = 2;
	public static final int MINIMUM = 3;
	public static final int MAXIMUM = 4;

	/**
	 * Captions are read by position: 0 to 3 label the combo boxes, 4 is the no-column choice, 5 is
	 * both the total label and the single column key when there is no column field, and 6 is the
	 * close button.
	 */
	public static String[] ms_Captions = { "Rows", "Columns", "Values", "Function", "(none)", "Total", "Close" };
	public static String[] ms_Functions = { "Sum", "Count", "Average", "Minimum", "Maximum" };

	protected PivotPanel m_PivotPanel = new PivotPanel();
	protected PivotTableInfo m_PivotTableInfo;
	protected JLbsPivotReportPrinter m_ReportPrinter;

	public PivotReportDlg()
	{
		super();
		// Closing only hides the dialog, so it can be shown again with its panel state kept.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout());
		content.add(m_PivotPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton(ms_Captions[6]);
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(820, 520);
		addEscapeCloseShortcut();
	}

	public JPanel getPivotPanel()
	{
		return m_PivotPanel;
	}

	public PivotTableInfo getPivotTableInfo()
	{
		return m_PivotTableInfo;
	}

	public void setPivotTableInfo(PivotTableInfo info)
	{
		m_PivotTableInfo = info;
		if (info != null)
			setTitle(info.getQueryName());
		// A null info is passed on as well. The table then holds no data rows, only the Total row.
		m_PivotPanel.refreshData(info);
	}

	public JLbsPivotReportPrinter getReportPrinter()
	{
		return m_ReportPrinter;
	}

	public void setReportPrinter(JLbsPivotReportPrinter printer)
	{
		m_ReportPrinter = printer;
	}

	/**
	 * Builds the pivot table of the collected rows: a first column with the row values, one
	 * column per column value (one "Total" column when columnField is -1) and a last "Total"
	 * column, one row per row value and a last "Total" row.
	 * @param function SUM, COUNT, AVERAGE, MINIMUM or MAXIMUM of the values of valueField
	 */
	public static DefaultTableModel computePivot(PivotTableInfo info, int rowField, int columnField, int valueField, int function)
	{
		// Row keys and column keys are kept in KeyComparator order. Row totals need no order
		// because they are only looked up by key.
		Comparator<String> order = new KeyComparator();
		Map<String, Map<String, Aggregate>> cells = new TreeMap<String, Map<String, Aggregate>>(order);
		Map<String, Aggregate> rowTotals = new HashMap<String, Aggregate>();
		Map<String, Aggregate> columnTotals = new TreeMap<String, Aggregate>(order);
		Aggregate total = new Aggregate();
		for (int i = 0; info != null && i < info.getRowCount(); i++)
		{
			PivotCellValues row = info.getRow(i);
			if (row == null)
				continue;
			String rowKey = keyText(row.getValue(rowField));
			// With no column field, every row falls under the single Total key. The table then has
			// one value column and no extra total column.
			String columnKey = columnField >= 0 ? keyText(row.getValue(columnField)) : ms_Captions[5];
			Object value = row.getValue(valueField);
			Map<String, Aggregate> rowCells = cells.get(rowKey);
			if (rowCells == null)
				cells.put(rowKey, rowCells = new HashMap<String, Aggregate>());
			// Each value feeds four aggregates: its cell, its row total, its column total and the
			// grand total. With SUM, the rows (A,X,5), (A,Y,3) and (B,X,2) give cells A/X 5, A/Y 3
			// and B/X 2, row totals A 8 and B 2, column totals X 7 and Y 3, and a grand total of
			// 10.
			aggregate(rowCells, columnKey).add(value);
			aggregate(rowTotals, rowKey).add(value);
			aggregate(columnTotals, columnKey).add(value);
			total.add(value);
		}
		List<String> columnKeys = new ArrayList<String>(columnTotals.keySet());
		String[] names = info != null ? info.getColumnNames() : new String[0];
		List<Object> header = new ArrayList<Object>();
		// The first header is the row field's name, or empty when the index is out of range, such
		// as -1 when there are no names.
		header.add(rowField >= 0 && rowField < names.length ? names[rowField] : "");
		header.addAll(columnKeys);
		if (columnField >= 0)
			header.add(ms_Captions[5]);
		DefaultTableModel model = new DefaultTableModel(header.toArray(), 0)
		{
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		for (Map.Entry<String, Map<String, Aggregate>> entry : cells.entrySet())
		{
			List<Object> line = new ArrayList<Object>();
			line.add(entry.getKey());
			for (String columnKey : columnKeys)
			{
				Aggregate cell = entry.getValue().get(columnKey);
				// A row with no values for a column key gets null, which the renderer shows as
				// blank.
				line.add(cell != null ? cell.result(function) : null);
			}
			if (columnField >= 0)
				line.add(rowTotals.get(entry.getKey()).result(function));
			model.addRow(line.toArray());
		}
		// The Total row is always appended, even when there are no data rows.
		List<Object> line = new ArrayList<Object>();
		line.add(ms_Captions[5]);
		for (String columnKey : columnKeys)
			line.add(columnTotals.get(columnKey).result(function));
		if (columnField >= 0)
			line.add(total.result(function));
		model.addRow(line.toArray());
		return model;
	}

	private static Aggregate aggregate(Map<String, Aggregate> map, String key)
	{
		Aggregate result = map.get(key);
		if (result == null)
			map.put(key, result = new Aggregate());
		return result;
	}

	private static String keyText(Object value)
	{
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime();
		if (value instanceof Date)
			return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
		return value != null ? value.toString().trim() : "";
	}

	private static BigDecimal toNumber(Object value)
	{
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Number || value instanceof String)
			try
			{
				// Numbers are parsed through their text, so a value whose text BigDecimal cannot
				// read, such as a NaN double, yields null and counts as not a number.
				return new BigDecimal(value.toString().trim());
			}
			catch (NumberFormatException e)
			{
			}
		return null;
	}

	/**
	 * Count, sum, least and greatest of the values of one cell; only numbers add to the sum.
	 */
	static class Aggregate
	{
		/**
		 * m_Count counts every non-blank value and is what COUNT reports. m_NumberCount counts
		 * only values that parse as numbers and is what the average divides by.
		 */
		int m_Count;
		int m_NumberCount;
		BigDecimal m_Sum = BigDecimal.ZERO;
		BigDecimal m_Min;
		BigDecimal m_Max;

		void add(Object value)
		{
			// Null values and blank strings are skipped entirely and are counted nowhere.
			if (value == null || (value instanceof String && ((String) value).trim().length() == 0))
				return;
			m_Count++;
			BigDecimal number = toNumber(value);
			if (number == null)
				return;
			m_NumberCount++;
			m_Sum = m_Sum.add(number);
			m_Min = m_Min == null || number.compareTo(m_Min) < 0 ? number : m_Min;
			m_Max = m_Max == null || number.compareTo(m_Max) > 0 ? number : m_Max;
		}

		Object result(int function)
		{
			switch (function)
			{
				case COUNT:
					return Integer.valueOf(m_Count);
				case AVERAGE:
					// Averages keep 4 decimal places rounded half up, with trailing zeros dropped:
					// 10 over 3 numbers gives 3.3333, and 9 over 2 gives 4.5. 20 over 2 becomes
					// 1E+1, which the renderer shows as 10.
					return m_NumberCount > 0 ? m_Sum.divide(BigDecimal.valueOf(m_NumberCount), 4, RoundingMode.HALF_UP).stripTrailingZeros() : null;
				case MINIMUM:
					return m_Min;
				case MAXIMUM:
					return m_Max;
				default:
					// SUM, and any code not listed above, gives null rather than zero when the
					// cell holds no numbers, so the cell shows blank.
					return m_NumberCount > 0 ? m_Sum : null;
			}
		}
	}

	/**
	 * Orders keys that are numbers by value, then others as text; the empty key comes first.
	 */
	static class KeyComparator implements Comparator<String>
	{
		private final Collator m_Collator = Collator.getInstance();

		public int compare(String s1, String s2)
		{
			BigDecimal n1 = toNumber(s1);
			BigDecimal n2 = toNumber(s2);
			// If either key is empty, plain string order applies, which puts the empty key before
			// every other key.
			if (s1.length() == 0 || s2.length() == 0)
				return s1.compareTo(s2);
			if (n1 != null && n2 != null)
				return n1.compareTo(n2) != 0 ? n1.compareTo(n2) : s1.compareTo(s2);
			if (n1 != null || n2 != null)
				return n1 != null ? -1 : 1;
			int result = m_Collator.compare(s1, s2);
			// Text is ordered by the locale's collator. Strings the collator calls equal are split
			// by exact string order so they stay separate keys.
			return result != 0 ? result : s1.compareTo(s2);
		}
	}

	/**
	 * The pivot table with the choice of the row, column and value fields and of the function.
	 */
	public static class PivotPanel extends JPanel implements ILbsPivotGridPanel
	{
		private static final long serialVersionUID = 1L;

		protected PivotTableInfo m_Info;
		protected JComboBox<String> m_RowField = new JComboBox<String>();
		protected JComboBox<String> m_ColumnField = new JComboBox<String>();
		protected JComboBox<String> m_ValueField = new JComboBox<String>();
		protected JComboBox<String> m_Function = new JComboBox<String>(ms_Functions);
		protected JTable m_Table = new JTable();
		private String[] m_FieldNames = new String[0];
		/**
		 * True while the combo boxes are being refilled.
		 */
		private boolean m_Filling;

		public PivotPanel()
		{
			super(new BorderLayout());
			JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
			fields.add(new JLabel(ms_Captions[0]));
			fields.add(m_RowField);
			fields.add(new JLabel(ms_Captions[1]));
			fields.add(m_ColumnField);
			fields.add(new JLabel(ms_Captions[2]));
			fields.add(m_ValueField);
			fields.add(new JLabel(ms_Captions[3]));
			fields.add(m_Function);
			ActionListener changed = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!m_Filling)
						recompute();
				}
			};
			m_RowField.addActionListener(changed);
			m_ColumnField.addActionListener(changed);
			m_ValueField.addActionListener(changed);
			m_Function.addActionListener(changed);
			add(fields, BorderLayout.NORTH);
			m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			m_Table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				protected void setValue(Object value)
				{
					// Numbers are right-aligned. BigDecimal values are shown in plain notation, so
					// 1E+1 reads as 10.
					setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
					setText(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value != null ? value.toString() : "");
				}
			});
			JScrollPane scroll = new JScrollPane(m_Table);
			scroll.setPreferredSize(new Dimension(780, 400));
			add(scroll, BorderLayout.CENTER);
		}

		public JTable getTable()
		{
			return m_Table;
		}

		/**
		 * Shows the rows of the info; the field choices stay while the column names are the same.
		 */
		public void refreshData(PivotTableInfo info)
		{
			m_Info = info;
			String[] names = info != null ? info.getColumnNames() : new String[0];
			// The combo boxes are rebuilt only when the field names differ, so the user's choices
			// survive a refresh with the same columns.
			if (!Arrays.equals(names, m_FieldNames))
			{
				m_FieldNames = names.clone();
				m_Filling = true;
				m_RowField.removeAllItems();
				m_ColumnField.removeAllItems();
				m_ValueField.removeAllItems();
				// The column combo box has the no-column choice at index 0, which shifts its names
				// one place. recompute subtracts 1, so that choice becomes -1.
				m_ColumnField.addItem(ms_Captions[4]);
				for (String name : names)
				{
					m_RowField.addItem(name);
					m_ColumnField.addItem(name);
					m_ValueField.addItem(name);
				}
				m_RowField.setSelectedIndex(names.length > 0 ? 0 : -1);
				m_ColumnField.setSelectedIndex(0);
				// The value field defaults to the last column, or to -1 when there are no names.
				// The function defaults to SUM if that column holds any number, else to COUNT.
				m_ValueField.setSelectedIndex(names.length - 1);
				m_Function.setSelectedIndex(hasNumbers(info, names.length - 1) ? SUM : COUNT);
				m_Filling = false;
			}
			recompute();
		}

		private static boolean hasNumbers(PivotTableInfo info, int column)
		{
			for (int i = 0; info != null && i < info.getRowCount(); i++)
			{
				PivotCellValues row = info.getRow(i);
				if (row != null && toNumber(row.getValue(column)) != null)
					return true;
			}
			return false;
		}

		protected void recompute()
		{
			// The row and value selections are used directly as field indexes, because those combo
			// boxes list the names in order with no extra entry.
			m_Table.setModel(computePivot(m_Info, m_RowField.getSelectedIndex(), m_ColumnField.getSelectedIndex() - 1, m_ValueField.getSelectedIndex(),
				m_Function.getSelectedIndex()));
		}
	}
}
