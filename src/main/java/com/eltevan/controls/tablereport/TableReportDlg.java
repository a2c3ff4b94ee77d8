/*
 * Shows the rows of a TableReportInfo in a sortable JTable inside a dialog, with a row count at
 * the bottom left and a Close button at the bottom right. The constructor builds everything
 * through createContents. RowTableModel reads rows and headers from the info on each call,
 * ValueComparator orders each column for the row sorter, and ValueRenderer formats each cell,
 * aligned from the info's alignment list.
 */
package com.eltevan.controls.tablereport;

import com.eltevan.platform.interfaces.ICachedList;
import com.eltevan.util.JLbsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.Collator;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Shows the rows a table report collected in a table with the report's column headers and
 * alignments; a click on a header sorts by that column.
 */
public class TableReportDlg extends JLbsDialog
{
	private static final long serialVersionUID = 1L;

	protected TableReportInfo m_Info;
	protected JTable m_Table;

	public TableReportDlg(TableReportInfo info)
	{
		super();
		// A null info is replaced by an empty one so later getters never meet a null info; its
		// header list is empty, so the table then has no columns.
		m_Info = info != null ? info : new TableReportInfo();
		// The form name is the title when the info has none.
		setTitle(m_Info.getTitle() != null ? m_Info.getTitle() : m_Info.getFormName());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		createContents();
		addEscapeCloseShortcut();
	}

	public TableReportInfo getTableReportInfo()
	{
		return m_Info;
	}

	public JTable getTable()
	{
		return m_Table;
	}

	private void createContents()
	{
		RowTableModel model = new RowTableModel(m_Info);
		m_Table = new JTable(model);
		// With more than 8 columns auto resize is off, so columns keep their widths and the scroll
		// pane scrolls sideways; with 8 or fewer, widening a column takes space from the columns
		// after it.
		m_Table.setAutoResizeMode(model.getColumnCount() > 8 ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		TableRowSorter<RowTableModel> sorter = new TableRowSorter<RowTableModel>(model);
		Comparator<Object> comparator = new ValueComparator();
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			sorter.setComparator(i, comparator);
			DefaultTableCellRenderer renderer = new ValueRenderer();
			// The alignment list may be shorter than the headers or hold nulls; such columns keep
			// the renderer's default alignment.
			if (i < m_Info.getHorizontalAlignments().size() && m_Info.getHorizontalAlignments().get(i) != null)
				renderer.setHorizontalAlignment(m_Info.getHorizontalAlignments().get(i).intValue());
			m_Table.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
		m_Table.setRowSorter(sorter);

		JPanel bottom = new JPanel(new BorderLayout());
		// The count is read once while the dialog is built, so it does not follow later changes to
		// the data list.
		bottom.add(new JLabel(" " + model.getRowCount()), BorderLayout.WEST);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttons.add(close);
		bottom.add(buttons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout());
		JScrollPane scroll = new JScrollPane(m_Table);
		scroll.setPreferredSize(new Dimension(760, 420));
		content.add(scroll, BorderLayout.CENTER);
		content.add(bottom, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
	}

	/**
	 * The collected rows over the headers; a row shorter than the headers has empty cells.
	 */
	static class RowTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		private final TableReportInfo m_Info;

		RowTableModel(TableReportInfo info)
		{
			m_Info = info;
		}

		public int getRowCount()
		{
			ICachedList<RowObject> rows = m_Info.getDataList();
			return rows != null ? rows.size() : 0;
		}

		public int getColumnCount()
		{
			return m_Info.getHeaderNames().size();
		}

		public String getColumnName(int column)
		{
			return m_Info.getHeaderNames().get(column);
		}

		public Object getValueAt(int row, int column)
		{
			// The data list is not checked for null here, but when it is null getRowCount is 0 and
			// the table asks for no rows. A row of 3 values under 5 headers gives null for columns
			// 3 and 4, which the renderer shows as empty text.
			RowObject rowObject = m_Info.getDataList().get(row);
			Object[] data = rowObject != null ? rowObject.getRowData() : null;
			return data != null && column < data.length ? data[column] : null;
		}
	}

	/**
	 * Orders numbers by value, dates by time and anything else as text.
	 */
	static class ValueComparator implements Comparator<Object>
	{
		private final Collator m_Collator = Collator.getInstance();

		public int compare(Object o1, Object o2)
		{
			// Nulls sort before any non-null value, and two nulls are equal.
			if (o1 == null || o2 == null)
				return o1 == null ? (o2 == null ? 0 : -1) : 1;
			if (o1 instanceof Number && o2 instanceof Number)
				try
				{
					// Comparing the values' text as BigDecimal keeps exact order for longs beyond
					// double precision: 9007199254740993 and 9007199254740992 are equal as doubles
					// but not here. Text BigDecimal cannot parse, such as a Double NaN or
					// Infinity, falls back to double order.
					return new BigDecimal(o1.toString()).compareTo(new BigDecimal(o2.toString()));
				}
				catch (NumberFormatException e)
				{
					return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
				}
			// Comparable values of the same class, such as two Dates or two Strings, use their
			// natural order; mixed classes are compared as locale-collated text.
			if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
				return ((Comparable) o1).compareTo(o2);
			return m_Collator.compare(o1.toString(), o2.toString());
		}
	}

	static class ValueRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		protected void setValue(Object value)
		{
			// A Calendar is turned into a Date so both show as short date and time in the default
			// locale; null shows as empty text.
			if (value instanceof Calendar)
				value = ((Calendar) value).getTime();
			setText(value instanceof Date ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value)
				: value != null ? value.toString() : "");
		}
	}
}
