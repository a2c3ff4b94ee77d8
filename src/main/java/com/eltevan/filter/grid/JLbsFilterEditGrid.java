/*
 * Shows a filter list in a three-column JTable and edits its values in place. setFilterList copies
 * the filters into m_Rows, which the table model, the renderer, the editor and storeValue all
 * index by row; code that changes that list must call rowListChanged. A typed edit runs through
 * FilterCellEditor.stopCellEditing, which parses the text into m_Value, then through JTable's
 * setValueAt into storeValue, which writes the filter and recomputes its grouped and modified
 * flags. A lookup skips the table and calls storeValue directly. hasError closes the open editor
 * before it validates the modified ranges.
 */
package com.eltevan.filter.grid;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.filter.ILbsFilterRange;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterNull;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterSelection;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.filter.JLbsFilterWithPopupBase;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsDefaultCultureInfo;
import com.eltevan.grid.interfaces.ILbsInplaceEditor;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Edits the values of a filter list: one row per filter with its description, its value and, for
 * ranges, its end value. Typed text is converted to the filter's kind (number, date, time ...);
 * a selection is picked from its items; a filter with a lookup gets a "..." button. A range with
 * a start and no end acts on its start alone (grouped); a filter whose cells are emptied is no
 * longer modified.
 * <p>
 * Before a value is stored the edit value listener gets setCellValue and may store it itself by
 * consuming the event; afterwards it gets cellValueChanged.
 */
public class JLbsFilterEditGrid extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static String[] ms_Captions = { "Filter", "Value", "Value End" };
	/**
	 * Index 0 heads the hasError message, and indexes 1 and 2 are the per-filter errors that
	 * getError returns.
	 */
	public static String[] ms_Messages = { "Invalid filter values:", "a range needs both values", "the start is after the end" };

	/**
	 * Read by getEditDatePattern: entry 0 is the fallback for a style outside 1..6, and entries 1
	 * to 3 give the month-first, day-first and year-first orders, each with a four-digit year.
	 */
	private static final String[] ms_EditDatePatterns = { "dd/MM/yyyy", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd" };

	private JLbsFilterList m_FilterList;
	/**
	 * Every row index used by the model, renderer, editor and storeValue points into this list, so
	 * its size must match the table's row count.
	 */
	private ArrayList<JLbsFilterBase> m_Rows = new ArrayList<JLbsFilterBase>();
	private FilterTableModel m_Model = new FilterTableModel();
	private JTable m_Table = new JTable(m_Model);
	private FilterCellEditor m_Editor = new FilterCellEditor();
	private IGridCellEditValueListener m_EditValueListener;
	/**
	 * Null until set; getCulture then creates a default culture on first use.
	 */
	private ILbsCultureInfo m_CultureInfo;
	/**
	 * Checked by the model's isCellEditable, so read-only mode blocks new edits but leaves stored
	 * values as they are.
	 */
	private boolean m_ReadOnly;

	public JLbsFilterEditGrid()
	{
		this(null);
	}

	public JLbsFilterEditGrid(JLbsFilterList list)
	{
		super(new BorderLayout());
		m_Table.setRowHeight(20);
		// Typing in a selected cell starts an edit and hands focus to the editor component, whose
		// panel passes it on to the text field.
		m_Table.setSurrendersFocusOnKeystroke(true);
		// Leaving the table ends the edit as Enter would, so a value typed before the user clicks
		// elsewhere is still stored.
		m_Table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// Column dragging stays off because getFilterProps and applyFilterProps treat view column
		// indexes as model columns.
		m_Table.getTableHeader().setReorderingAllowed(false);
		// The model reports every column as Object, so this renderer and this editor serve all
		// three columns.
		m_Table.setDefaultRenderer(Object.class, new FilterCellRenderer());
		m_Table.setDefaultEditor(Object.class, m_Editor);
		add(new JScrollPane(m_Table), BorderLayout.CENTER);
		setFilterList(list);
	}

	public JLbsFilterList getFilterList()
	{
		return m_FilterList;
	}

	/**
	 * Shows the filters of list, one row each in list order; null empties the grid.
	 */
	public void setFilterList(JLbsFilterList list)
	{
		// An open editor holds a row index into the old rows; cancelling it drops its text instead
		// of writing that text to a different filter.
		if (m_Table.isEditing())
			m_Table.getCellEditor().cancelCellEditing();
		m_FilterList = list;
		// This is a fresh copy, so filters added to or removed from list later appear only after
		// another setFilterList.
		m_Rows = new ArrayList<JLbsFilterBase>();
		if (list != null)
			for (int i = 0; i < list.size(); i++)
				m_Rows.add(list.getFilter(i));
		m_Model.fireTableDataChanged();
	}

	/**
	 * The filters shown, row by row. A caller that removes rows calls rowListChanged.
	 */
	public List<JLbsFilterBase> getRows()
	{
		return m_Rows;
	}

	public void rowListChanged()
	{
		m_Model.fireTableDataChanged();
	}

	public void setCellEditValueListener(IGridCellEditValueListener listener)
	{
		m_EditValueListener = listener;
	}

	/**
	 * The editor open in a cell, or null.
	 */
	public ILbsInplaceEditor getInplaceEdit()
	{
		return m_Table.isEditing() ? m_Editor : null;
	}

	/**
	 * false ends the editing in progress, storing its value; true starts editing the value of the
	 * selected filter.
	 */
	public void setEditorMode(boolean editing)
	{
		if (!editing)
		{
			// stopCellEditing returns false and leaves the editor open when the text does not
			// parse; hasError relies on this.
			if (m_Table.isEditing())
				m_Table.getCellEditor().stopCellEditing();
		}
		else if (m_Table.getSelectedRow() >= 0)
			m_Table.editCellAt(m_Table.getSelectedRow(), 1);
	}

	public void setReadOnly(boolean readOnly)
	{
		m_ReadOnly = readOnly;
		// Text typed in an open editor is discarded, not stored.
		if (readOnly && m_Table.isEditing())
			m_Table.getCellEditor().cancelCellEditing();
	}

	/**
	 * The culture dates are shown in.
	 */
	public void setCultureInfo(ILbsCultureInfo cultureInfo)
	{
		m_CultureInfo = cultureInfo;
		// The renderer formats dates through the culture, so cells are repainted.
		m_Table.repaint();
	}

	/**
	 * Names the grid's table, so that it can be told apart from the grids of other panes.
	 */
	public void setPaneUID(String paneUID)
	{
		m_Table.setName(paneUID);
	}

	/**
	 * Key listeners hear the keys typed in the grid's table too.
	 */
	public synchronized void addKeyListener(KeyListener listener)
	{
		super.addKeyListener(listener);
		// Keys go to the focused component, which is usually the table rather than this panel.
		m_Table.addKeyListener(listener);
	}

	/**
	 * The column widths, to be kept with the user's preferences.
	 */
	public List<GridFilterProperty> getFilterProps()
	{
		// Each entry's column is the view index; it equals the model index because reordering is
		// off.
		ArrayList<GridFilterProperty> result = new ArrayList<GridFilterProperty>();
		for (int i = 0; i < m_Table.getColumnCount(); i++)
			result.add(new GridFilterProperty(i, m_Table.getColumnModel().getColumn(i).getWidth()));
		return result;
	}

	public void applyFilterProps(List<GridFilterProperty> props)
	{
		if (props == null)
			return;
		// Entries with a column out of range or a width of zero or less are ignored.
		for (GridFilterProperty prop : props)
			if (prop != null && prop.getColumn() >= 0 && prop.getColumn() < m_Table.getColumnCount() && prop.getWidth() > 0)
			{
				TableColumn column = m_Table.getColumnModel().getColumn(prop.getColumn());
				// Setting both widths makes the width show at once and keeps it through later
				// layouts.
				column.setPreferredWidth(prop.getWidth());
				column.setWidth(prop.getWidth());
			}
		m_Table.doLayout();
	}

	/**
	 * Stores the value being edited, then checks the modified filters: a range that is not
	 * grouped needs both values, and its start must not be after its end. With show, the first
	 * invalid filter is selected and a message lists them all.
	 */
	public boolean hasError(boolean show)
	{
		setEditorMode(false);
		// If the table is still editing, the typed text failed to parse and the editor shows a red
		// border, so true is returned with no message, even when show is set.
		if (m_Table.isEditing())
			return true;
		StringBuilder message = new StringBuilder();
		int firstRow = -1;
		for (int row = 0; row < m_Rows.size(); row++)
		{
			String error = getError(m_Rows.get(row));
			if (error != null)
			{
				if (firstRow < 0)
					firstRow = row;
				// For example, a 'Date' row with only an end value and an 'Amount' row from 10 to
				// 5 give "Invalid filter values:", then "Date: a range needs both values" and
				// "Amount: the start is after the end" on lines of their own.
				message.append('\n').append(m_Rows.get(row).getDisplayDescription()).append(": ").append(error);
			}
		}
		if (firstRow >= 0 && show)
		{
			// The first invalid row is selected and its value cell is scrolled into view before
			// the dialog opens.
			m_Table.getSelectionModel().setSelectionInterval(firstRow, firstRow);
			m_Table.scrollRectToVisible(m_Table.getCellRect(firstRow, 1, true));
			JOptionPane.showMessageDialog(this, ms_Messages[0] + message, null, JOptionPane.WARNING_MESSAGE);
		}
		return firstRow >= 0;
	}

	private String getError(JLbsFilterBase filter)
	{
		// A filter that is not modified, or is not a range, always passes.
		if (!filter.getModified() || !(filter instanceof ILbsFilterRange))
			return null;
		ILbsFilterRange range = (ILbsFilterRange) filter;
		Object start = range.getFilterValue();
		Object end = range.getFilterEndValue();
		// A grouped range is judged by its start alone, so a missing end is allowed.
		if (range.getGrouped())
			return null;
		// storeValue turns grouping on whenever the start is set without an end, so for values
		// edited in the grid this error means an end with no start.
		if (start == null || end == null)
			return ms_Messages[1];
		// Values that are not Comparable are not ordered; a start of 10 and an end of 5 give
		// compareTo > 0 and ms_Messages[2].
		if (start instanceof Comparable && ((Comparable) start).compareTo(end) > 0)
			return ms_Messages[2];
		return null;
	}

	private ILbsCultureInfo getCulture()
	{
		if (m_CultureInfo == null)
			m_CultureInfo = new JLbsDefaultCultureInfo();
		return m_CultureInfo;
	}

	/**
	 * The numeric pattern dates are typed in, in the culture's day, month and year order.
	 */
	private String getEditDatePattern()
	{
		int index = getCulture().getDefaultDateFormatIndex();
		// Styles 1-3 and 4-6 share the same three field orders, with two-digit and four-digit
		// years, so both groups map to entries 1-3: index 5 gives (4 % 3) + 1 = 2, which is
		// dd/MM/yyyy.
		if (index >= 1 && index <= 6)
			return ms_EditDatePatterns[(index - 1) % 3 + 1];
		return ms_EditDatePatterns[0];
	}

	private static String formatTime(JLbsTimeDuration time, boolean seconds, boolean twelveHours)
	{
		int hour = time.getHour();
		String suffix = "";
		if (twelveHours)
		{
			suffix = (hour < 12) ? " AM" : " PM";
			// Midnight and noon show as 12: hour 0 gives 12 AM, hour 12 gives 12 PM and hour 13
			// gives 1 PM.
			hour = (hour % 12 == 0) ? 12 : hour % 12;
		}
		// Example: 13:05:09 with seconds in twelve-hour style gives 01:05:09 PM.
		String result = String.format("%02d:%02d", hour, time.getMinute());
		if (seconds)
			result += String.format(":%02d", time.getSecond());
		return result + suffix;
	}

	/**
	 * The text a value is shown with in its cell.
	 */
	private String formatValue(JLbsFilterBase filter, Object value)
	{
		if (value == null)
			return "";
		// A selection shows the filter's own text, whatever the cell value is (an int[] that holds
		// the item tag).
		if (filter instanceof JLbsFilterSelection)
			return ((JLbsFilterSelection) filter).getValue();
		if (value instanceof BigDecimal && filter instanceof JLbsFilterNumeric)
		{
			JLbsFilterNumeric numeric = (JLbsFilterNumeric) filter;
			BigDecimal number = (BigDecimal) value;
			// Zero shows as an empty cell unless the filter is set to display zero.
			if (number.signum() == 0 && !numeric.getDisplayZero())
				return "";
			if (numeric.getGroupThousands())
			{
				// Grouping uses the default locale's symbols and keeps the number's own decimals:
				// in an English locale 1234567.50 (scale 2) shows as 1,234,567.50, and a negative
				// scale shows no decimals.
				DecimalFormat format = new DecimalFormat("#,##0");
				format.setMinimumFractionDigits(Math.max(number.scale(), 0));
				return format.format(number);
			}
			return number.toPlainString();
		}
		if (value instanceof Calendar && filter instanceof JLbsFilterDate)
		{
			JLbsFilterDate date = (JLbsFilterDate) filter;
			// A display format of 0 falls back to the edit style, and both are date style indexes
			// for formatDateTime; time format 0 with no attributes gives the date alone.
			int format = (date.getDisplayFormat() != 0) ? date.getDisplayFormat() : date.getEditStyle();
			return getCulture().formatDateTime((Calendar) value, format, 0, 0, getCulture().getCalendarType());
		}
		if (value instanceof JLbsTimeDuration && filter instanceof JLbsFilterTime)
		{
			JLbsFilterTime time = (JLbsFilterTime) filter;
			JLbsTimeDuration duration = (JLbsTimeDuration) value;
			// An empty time shows as blank, and edit style 1 selects the twelve-hour clock.
			return duration._isNullTime() ? "" : formatTime(duration, !time.getHideSeconds(), time.getEditStyle() == 1);
		}
		return value.toString();
	}

	/**
	 * The text a value is edited as.
	 */
	private String toEditText(JLbsFilterBase filter, Object value)
	{
		if (value == null)
			return "";
		// Plain digits with '.' as the decimal point, which parseText reads back.
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		if (value instanceof Calendar)
		{
			// The numeric edit pattern is used instead of the display style so that parseText can
			// read the text back; using the calendar's own zone keeps the day from shifting.
			SimpleDateFormat format = new SimpleDateFormat(getEditDatePattern());
			format.setTimeZone(((Calendar) value).getTimeZone());
			return format.format(((Calendar) value).getTime());
		}
		if (value instanceof JLbsTimeDuration)
		{
			JLbsTimeDuration duration = (JLbsTimeDuration) value;
			// This is always 24-hour, because a text ending in AM or PM would fail the integer
			// parsing in parseText.
			return duration._isNullTime() ? "" : formatTime(duration, !((JLbsFilterTime) filter).getHideSeconds(), false);
		}
		return value.toString();
	}

	/**
	 * The value of the filter's kind a typed text stands for; null for an empty text.
	 */
	private Object parseText(JLbsFilterBase filter, String text) throws ParseException
	{
		if (text == null || text.trim().length() == 0)
			return null;
		text = text.trim();
		if (filter instanceof JLbsFilterNumeric)
		{
			// If a dot is present, commas are thousands separators ("1,234.5" gives 1234.5); if
			// not, a comma is the decimal point ("12,5" gives 12.5, "1,234" gives 1.234, and a
			// text with several commas fails).
			if (text.indexOf('.') >= 0)
				text = text.replace(",", "");
			else
				text = text.replace(',', '.');
			// A malformed number throws NumberFormatException, which stopCellEditing catches
			// together with ParseException.
			return new BigDecimal(text);
		}
		if (filter instanceof JLbsFilterDate)
		{
			Date date;
			try
			{
				// Parsing is non-lenient, so day 31 in February fails instead of rolling into the
				// next month.
				date = parseDate(getEditDatePattern(), text);
			}
			catch (ParseException e)
			{
				// Year-month-day text with dashes is accepted as well; if that parse also fails,
				// its ParseException reaches the caller.
				date = parseDate("yyyy-MM-dd", text);
			}
			// The result is in the default time zone.
			Calendar result = new GregorianCalendar();
			result.setTime(date);
			return result;
		}
		if (filter instanceof JLbsFilterTime)
		{
			String[] parts = text.split(":");
			// Two or three colon-separated fields are accepted: "9:5" gives 09:05:00.
			if (parts.length < 2 || parts.length > 3)
				throw new ParseException(text, 0);
			try
			{
				int hour = Integer.parseInt(parts[0].trim());
				int minute = Integer.parseInt(parts[1].trim());
				int second = (parts.length > 2) ? Integer.parseInt(parts[2].trim()) : 0;
				if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59)
					throw new ParseException(text, 0);
				return new JLbsTimeDuration(hour, minute, second);
			}
			catch (NumberFormatException e)
			{
				throw new ParseException(text, 0);
			}
		}
		// Other filters keep the trimmed text.
		return text;
	}

	private static Date parseDate(String pattern, String text) throws ParseException
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format.parse(text);
	}

	/**
	 * Stores an edited value: the start (column 1) or the end (column 2) of the filter in row.
	 */
	private void storeValue(int row, int column, Object value)
	{
		JLbsFilterBase filter = m_Rows.get(row);
		// The listener may replace event.Value or consume the event, and only the event's value is
		// ever stored.
		CellValueEvent event = new CellValueEvent(this, row, column, value);
		if (m_EditValueListener != null)
			m_EditValueListener.setCellValue(event);
		// A consumed event means the listener stored the value itself, so the grid's own store and
		// flag updates are skipped.
		if (!event.isConsumed())
		{
			// Column 2 is written only for ranges; for other filters it is ignored.
			if (column == 1)
				filter.setFilterValue(event.Value);
			else if (column == 2 && filter instanceof ILbsFilterRange)
				((ILbsFilterRange) filter).setFilterEndValue(event.Value);
			Object start = filter.getFilterValue();
			Object end = null;
			if (filter instanceof ILbsFilterRange)
			{
				ILbsFilterRange range = (ILbsFilterRange) filter;
				end = range.getFilterEndValue();
				// Grouped only when the start is set without an end: start 5 with the end cleared
				// is grouped, while both values set, or only an end, is not.
				range.setGrouped(start != null && end == null);
			}
			// Clearing both cells makes the filter unmodified, so getError then skips it.
			filter.setModified(start != null || end != null);
		}
		// The row repaints and the listener hears cellValueChanged even when the event was
		// consumed.
		m_Model.fireTableRowsUpdated(row, row);
		if (m_EditValueListener != null)
			m_EditValueListener.cellValueChanged(event);
	}

	class FilterTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		public int getRowCount()
		{
			return m_Rows.size();
		}

		public int getColumnCount()
		{
			return ms_Captions.length;
		}

		public String getColumnName(int column)
		{
			return ms_Captions[column];
		}

		public Object getValueAt(int row, int column)
		{
			JLbsFilterBase filter = m_Rows.get(row);
			switch (column)
			{
				case 0:
					return filter.getDisplayDescription();
				case 1:
					return filter.getFilterValue();
				default:
					return (filter instanceof ILbsFilterRange) ? ((ILbsFilterRange) filter).getFilterEndValue() : null;
			}
		}

		public boolean isCellEditable(int row, int column)
		{
			JLbsFilterBase filter = m_Rows.get(row);
			// Descriptions, read-only mode and JLbsFilterNull rows are never editable; the end
			// column is editable only for ranges.
			if (m_ReadOnly || column == 0 || filter instanceof JLbsFilterNull)
				return false;
			return column == 1 || filter instanceof ILbsFilterRange;
		}

		public void setValueAt(Object value, int row, int column)
		{
			// JTable calls this with getCellEditorValue once the editor stops.
			storeValue(row, column, value);
		}
	}

	class FilterCellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JLbsFilterBase filter = m_Rows.get(row);
			// The description is shown as it is; values are formatted according to the filter's
			// kind.
			Object text = (column == 0) ? value : formatValue(filter, value);
			return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * A text field that handles the keys the table passes on to the editor panel.
	 */
	static class EditText extends JTextField
	{
		private static final long serialVersionUID = 1L;

		boolean handleKey(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
		{
			// Exposes the protected key handling so the editor panel can pass a keystroke on to
			// the field.
			return processKeyBinding(ks, e, condition, pressed);
		}
	}

	/**
	 * Edits a value as text, with a "..." button for a lookup, or picks a selection's item from a
	 * combo box.
	 */
	class FilterCellEditor extends AbstractCellEditor implements TableCellEditor, ILbsInplaceEditor
	{
		private static final long serialVersionUID = 1L;

		private EditText m_Text = new EditText();
		private JButton m_PopupButton = new JButton("...");
		private JPanel m_TextPanel;
		private JComboBox<Object> m_Combo = new JComboBox<Object>();
		/**
		 * Kept so the normal look can be restored after a parse failure sets a red border.
		 */
		private Border m_TextBorder = m_Text.getBorder();
		private JLbsFilterBase m_Filter;
		private int m_Row;
		private int m_Column;
		/**
		 * True while the combo is being filled, when its action events must not end the edit.
		 */
		private boolean m_Loading;
		/**
		 * Parsed value from the last successful stopCellEditing, which JTable hands to setValueAt.
		 */
		private Object m_Value;

		FilterCellEditor()
		{
			m_TextPanel = new JPanel(new BorderLayout())
			{
				private static final long serialVersionUID = 1L;

				protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
				{
					// JTable passes the keystroke that starts an edit to the editor component,
					// which is this panel; passing it on to the text field as WHEN_FOCUSED makes
					// the first typed character land in the field.
					return m_Text.handleKey(ks, e, JPanel.WHEN_FOCUSED, pressed);
				}

				public void requestFocus()
				{
					// Focus that the table gives to the editor goes to the text field.
					m_Text.requestFocus();
				}
			};
			m_TextPanel.add(m_Text, BorderLayout.CENTER);
			m_PopupButton.setMargin(new Insets(0, 2, 0, 2));
			// Not focusable, so clicking it leaves the focus in the text field.
			m_PopupButton.setFocusable(false);
			m_TextPanel.add(m_PopupButton, BorderLayout.EAST);
			// Enter ends the edit through the same parse as any other stop.
			m_Text.addActionListener(e -> stopCellEditing());
			m_PopupButton.addActionListener(e -> runLookup());
			m_Combo.addActionListener(e -> {
				// Picking an item ends the edit at once.
				if (!m_Loading)
					stopCellEditing();
			});
		}

		public boolean isCellEditable(EventObject e)
		{
			// A mouse needs a double click; keys, and editCellAt with no event, start editing at
			// once.
			return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			m_Filter = m_Rows.get(row);
			m_Row = row;
			m_Column = column;
			// Clears any red border left by an earlier failed edit.
			m_Text.setBorder(m_TextBorder);
			if (m_Filter instanceof JLbsFilterSelection)
			{
				m_Loading = true;
				m_Combo.removeAllItems();
				// Item 0 is a blank that stands for no selection; stopCellEditing turns it into
				// null.
				m_Combo.addItem("");
				JLbsStringList items = ((JLbsFilterSelection) m_Filter).getItems();
				for (int i = 0; items != null && i < items.size(); i++)
					m_Combo.addItem(items.getAt(i));
				updateContents(value);
				m_Loading = false;
				return m_Combo;
			}
			// With set-today, an empty date opens filled with the current date, and it is stored
			// only if the edit is then stopped.
			if (value == null && m_Filter instanceof JLbsFilterDate && ((JLbsFilterDate) m_Filter).getSetToday())
				value = new GregorianCalendar();
			updateContents(value);
			m_PopupButton.setVisible(m_Filter instanceof JLbsFilterWithPopupBase && ((JLbsFilterWithPopupBase) m_Filter).canPopup());
			// Focus is requested later because the panel has not yet been added to the table when
			// this method returns.
			SwingUtilities.invokeLater(() -> m_Text.requestFocusInWindow());
			return m_TextPanel;
		}

		/**
		 * Shows value in the open editor.
		 */
		public void updateContents(Object value)
		{
			if (m_Filter instanceof JLbsFilterSelection)
			{
				// A selection value is an int[] whose first element is the item tag; any other
				// value selects the blank item, and if tags repeat, the last match wins.
				int tag = (value instanceof int[] && ((int[]) value).length > 0) ? ((int[]) value)[0] : Integer.MIN_VALUE;
				m_Combo.setSelectedIndex(0);
				for (int i = 1; i < m_Combo.getItemCount(); i++)
					if (((JLbsStringListItem) m_Combo.getItemAt(i)).Tag == tag)
						m_Combo.setSelectedIndex(i);
			}
			else
				m_Text.setText(toEditText(m_Filter, value));
		}

		private void runLookup()
		{
			// The cast holds because the button is visible only for JLbsFilterWithPopupBase
			// filters that can pop up.
			Object value = ((JLbsFilterWithPopupBase) m_Filter).lookupValue();
			if (value != null)
			{
				// The picked value is stored at once rather than through stopCellEditing, and the
				// editor is refilled from the model so it shows what was actually stored.
				storeValue(m_Row, m_Column, value);
				updateContents(m_Model.getValueAt(m_Row, m_Column));
			}
		}

		public Object getCellEditorValue()
		{
			return m_Value;
		}

		public boolean stopCellEditing()
		{
			if (m_Filter instanceof JLbsFilterSelection)
			{
				Object item = m_Combo.getSelectedItem();
				// The blank item is a String, so choosing it stores null.
				m_Value = (item instanceof JLbsStringListItem) ? new int[] { ((JLbsStringListItem) item).Tag } : null;
			}
			else
			{
				try
				{
					m_Value = parseText(m_Filter, m_Text.getText());
				}
				catch (ParseException | RuntimeException e)
				{
					// Parse errors and runtime errors such as NumberFormatException keep the
					// editor open with a red border, and returning false leaves the table in
					// editing mode.
					m_Text.setBorder(BorderFactory.createLineBorder(Color.RED));
					return false;
				}
			}
			// Fires editingStopped, after which JTable passes m_Value to setValueAt.
			return super.stopCellEditing();
		}
	}
}
