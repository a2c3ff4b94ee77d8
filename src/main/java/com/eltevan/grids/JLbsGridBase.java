/*
 * Draws rows of objects in columns inside a Swing component that places its own column header,
 * optional search field and two scroll bars, and handles mouse, key, focus and drag input itself.
 * Subclasses supply the rows through getRowCount, getRowObject, getRows and sortItems. Cell text
 * comes from the cell value listener, or else from a getter, field or map entry of the row object,
 * found by reflection and cached in a shared static map. layoutGrid computes the client rectangle,
 * clamps m_TopRow and m_HorzOffset and pushes them into the scroll bars; painting, hit testing and
 * the geometry helpers read that last layout. Selection lives in m_SelectedCells with a cursor
 * cell: setCursorCell changes it by mode for mouse, keys and callers and reports to the cell
 * listener, while clearSelection and rowListChanged only take entries out.
 */
package com.eltevan.grids;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.grids.dnd.GridTransferHandler;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.grids.event.IGridCellValueListener;
import com.eltevan.grids.event.IGridRowAction;
import com.eltevan.grids.event.IGridRowListener;
import com.eltevan.util.JLbsStringList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A grid drawing row objects over columns. A cell shows the value the cell value listener gives,
 * else the column's property of the row object. The grid draws its header (a
 * JLbsTreeColumnHeader), an optional row header m_GridOrigin.x wide, an optional search row under
 * the header, and scrolls its rows with its own scroll bars. Selection is kept as cell locations
 * with a cursor cell; the cell listener hears about clicks and selection changes.
 */
public abstract class JLbsGridBase extends JComponent implements Scrollable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Row height in pixels that new grids copy into m_CellHeight and m_GridOrigin when they are
	 * created, so changing it affects only grids built afterwards.
	 */
	public static int mc_DefaultRowHeight = 18;

	/**
	 * Caps how much of the last column's own width getColumnsWidth counts. getColumnDrawWidth also
	 * uses it as the least drawn width of that column, or the column's own width when that is
	 * smaller.
	 */
	protected static final int MIN_LAST_COLUMN_WIDTH = 40;

	/**
	 * Source grid of a row drag, set by the mouse handler just before the drag is exported;
	 * static, so it is shared by every grid.
	 */
	private static JLbsGridBase ms_DragInstance;

	/**
	 * Reflected getters, setters and fields keyed by class name, direction and property name.
	 * Static and concurrent because every grid shares it. Only members that were found are stored,
	 * so a missing property is searched again on each call.
	 */
	private static final Map<String, Member> ms_Properties = new ConcurrentHashMap<String, Member>();

	protected GridColumns m_Columns = new GridColumns();
	/**
	 * Created by the overridable createColumnsHeader from the base constructor, so an override
	 * runs before the subclass's own field initializers.
	 */
	protected JLbsTreeColumnHeader m_ColumnsHeader;
	/**
	 * Option flags of the grid as its owner sets them.
	 */
	protected int m_GridOptions;
	/**
	 * Width of the row header and height of the column header.
	 */
	protected Point m_GridOrigin = new Point(0, mc_DefaultRowHeight + 2);
	/**
	 * The area the rows are drawn in, below the header and right of the row header.
	 */
	protected Rectangle m_GridClientRect = new Rectangle();
	/**
	 * Every row has this height; getRowRect, getCellAt and getVisibleRowCount multiply or divide
	 * by it.
	 */
	protected int m_CellHeight = mc_DefaultRowHeight;
	protected int m_CellWidth = 100;
	/**
	 * Pixels added after each column in width sums and column positions; the column lines are
	 * drawn in this gap.
	 */
	protected int m_GridLineWidth = 1;
	/**
	 * The first columns that stay in place when the grid scrolls sideways.
	 */
	protected int m_NonScrollColCount;
	/**
	 * 1 draws lines between rows, 2 between columns.
	 */
	protected int m_GridLinePolicy = 3;
	/**
	 * Row lines are drawn only when this and bit 1 of m_GridLinePolicy are both set.
	 */
	protected boolean m_HasRowSplitter = true;
	/**
	 * When set, mouse moves keep m_HotRow up to date and the row under the mouse gets a slightly
	 * darker background.
	 */
	protected boolean m_HotTrack = true;
	/**
	 * A single click does what a double click does.
	 */
	protected boolean m_SingleClick;
	protected boolean m_ReadOnly;
	/**
	 * In row select the selection is looked up with column -1, the focus rectangle spans the row,
	 * Home and End move between rows, and Left and Right do nothing.
	 */
	protected boolean m_RowSelect;
	/**
	 * Without it setCursorCell forces mode 0, which replaces the selection with the target cell.
	 */
	protected boolean m_MultiSelect;
	/**
	 * A click adds a row to or takes it out of the selection, as with the control key.
	 */
	protected boolean m_StickyMultiSelect;
	/**
	 * Enables the drag gesture in the mouse handler, and defers a press on a multi-cell selection
	 * until the button is released.
	 */
	protected boolean m_DragEnabled;
	/**
	 * The cell under the last mouse press.
	 */
	protected CellLocation m_MouseDownHitInfo;
	/**
	 * getSelectedRow and getSelectedColumn read the cursor cell here, not the list of selected
	 * cells.
	 */
	protected SelectedCellLocations m_SelectedCells = new SelectedCellLocations();
	/**
	 * First row shown. layoutGrid keeps it between 0 and the row count minus the visible rows, and
	 * mirrors it in the vertical scroll bar.
	 */
	protected int m_TopRow;
	/**
	 * Pixels the scrolling columns are shifted left; fixed columns ignore it. layoutGrid clamps it
	 * to the scrollable width minus the view width.
	 */
	protected int m_HorzOffset;
	/**
	 * -1 when no row is under the mouse.
	 */
	protected int m_HotRow = -1;
	/**
	 * Start of a shift range, set by mode 0 and mode 1 selection and by Ctrl+A. While it is -1,
	 * mode 2 behaves as mode 0.
	 */
	protected int m_AnchorRow = -1;

	protected IGridCellListener m_CellListener;
	protected IGridCellValueListener m_CellValueListener;
	protected IGridRowListener m_RowListener;
	protected IGridRowAction m_RowActionListener;

	/**
	 * The grid scrolls with its own bars, which layoutGrid places; the vertical bar counts rows
	 * and the horizontal bar counts pixels.
	 */
	protected JScrollBar m_VertScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	protected JScrollBar m_HorzScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	/**
	 * ScrollPaneConstants values; with AS_NEEDED, layoutGrid shows a bar only when the content
	 * does not fit.
	 */
	protected int m_VertScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
	protected int m_HorzScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	/**
	 * Created the first time the search row is shown and kept afterwards.
	 */
	protected JTextField m_SearchField;
	protected boolean m_SearchRowVisible;

	/**
	 * Set while layoutGrid runs. It makes nested layoutGrid calls return at once, and it stops the
	 * scroll bar listener from copying back the values layoutGrid is pushing into the bars.
	 */
	private boolean m_Adjusting;
	/**
	 * Selection mode of a press inside a multi-cell selection, held until release so a drag can
	 * start without changing the selection; -1 when nothing waits.
	 */
	private int m_PendingSelectMode = -1;
	/**
	 * Press point used for the drag threshold; null once a drag has started or the button was
	 * released.
	 */
	private Point m_DragStart;

	public JLbsGridBase()
	{
		// Null layout: layoutGrid places the children itself, from doLayout and from every paint.
		setLayout(null);
		setFocusable(true);
		setOpaque(true);
		// Font and colors follow the look and feel's table defaults.
		setFont(UIManager.getFont("Table.font"));
		setBackground(UIManager.getColor("Table.background"));
		setForeground(UIManager.getColor("Table.foreground"));
		// The header must exist before it is added as a child.
		createColumnsHeader();
		add(m_ColumnsHeader);
		add(m_VertScrollBar);
		add(m_HorzScrollBar);
		// One listener serves both bars: it copies both values and repaints through gridScrolled.
		AdjustmentListener scroll = new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				// Skips the events that layoutGrid's own setValues calls fire.
				if (m_Adjusting)
					return;
				m_TopRow = m_VertScrollBar.getValue();
				m_HorzOffset = m_HorzScrollBar.getValue();
				gridScrolled();
			}
		};
		m_VertScrollBar.addAdjustmentListener(scroll);
		m_HorzScrollBar.addAdjustmentListener(scroll);
		GridMouseHandler mouse = new GridMouseHandler();
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				OnKeyDown(e);
			}

			public void keyTyped(KeyEvent e)
			{
				OnKeyPress(e);
			}
		});
		addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				// On a real focus gain with rows but no current row, the first cell becomes
				// current so the keys have a starting point; temporary focus changes leave the
				// selection alone.
				if (getSelectedRow() < 0 && getRowCount() > 0 && !e.isTemporary())
					setCursorCell(0, 0, 0);
				// Repaint because selection colors and the focus rectangle depend on focus.
				repaint();
			}

			public void focusLost(FocusEvent e)
			{
				repaint();
			}
		});
	}

	/**
	 * @return the grid whose rows are being dragged, null when none is
	 */
	public static JLbsGridBase getDragInstance()
	{
		return ms_DragInstance;
	}

	public static void setDragInstance(JLbsGridBase grid)
	{
		ms_DragInstance = grid;
	}

	public abstract int getRowCount();

	public abstract Object getRowObject(int row);

	/**
	 * @return the list the rows come from
	 */
	public abstract List getRows();

	/**
	 * Called by sort and headerClicked; clear is true on the third header click, when
	 * checkSortOnColumn drops the sort.
	 */
	public abstract void sortItems(int column, boolean ascending, boolean clear);

	/**
	 * Overridable factory, called from the base constructor before any subclass field is
	 * initialized.
	 */
	protected void createColumnsHeader()
	{
		m_ColumnsHeader = new JLbsTreeColumnHeader(this);
	}

	public GridColumns getColumns()
	{
		return m_Columns;
	}

	public GridColumn getColumn(int index)
	{
		return m_Columns.item(index);
	}

	public void setOption(int options)
	{
		m_GridOptions = options;
	}

	public boolean isReadOnly()
	{
		return m_ReadOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		m_ReadOnly = readOnly;
	}

	public void setRowSelect(boolean rowSelect)
	{
		m_RowSelect = rowSelect;
		repaint();
	}

	public void setMultiSelect(boolean multiSelect)
	{
		m_MultiSelect = multiSelect;
	}

	public void setStickyMultiSelect(boolean stickyMultiSelect)
	{
		m_StickyMultiSelect = stickyMultiSelect;
	}

	public boolean isDragEnabled()
	{
		return m_DragEnabled;
	}

	/**
	 * A drag of selected rows hands the grid to the drop target through GridTransferHandler.
	 */
	public void setDragEnabled(boolean enabled)
	{
		m_DragEnabled = enabled;
		// A transfer handler is installed only when there is none, so one set earlier is kept.
		if (enabled && getTransferHandler() == null)
			setTransferHandler(new GridTransferHandler());
	}

	public void setGridLinePolicy(int policy)
	{
		m_GridLinePolicy = policy;
		repaint();
	}

	public void setHasRowSplitter(boolean hasRowSplitter)
	{
		m_HasRowSplitter = hasRowSplitter;
		repaint();
	}

	public void setHorizontalScrollBarPolicy(int policy)
	{
		m_HorzScrollBarPolicy = policy;
		invalidateAll();
	}

	public void setVerticalScrollBarPolicy(int policy)
	{
		m_VertScrollBarPolicy = policy;
		invalidateAll();
	}

	/**
	 * @param adjustRowHeight fit the row and header heights to the font
	 */
	public void setFont(Font font, boolean adjustRowHeight)
	{
		setFont(font);
		if (adjustRowHeight && font != null)
		{
			// Example: a font 15 pixels high gives rows 19 high and a header 21 high. A header of
			// height 0 stays hidden.
			int height = getFontMetrics(font).getHeight();
			m_CellHeight = height + 4;
			if (m_GridOrigin.y > 0)
				m_GridOrigin.y = height + 6;
		}
		// Lay out again, because the row and header heights feed the client area.
		invalidateAll();
	}

	public IGridCellListener getCellListener()
	{
		return m_CellListener;
	}

	public void setCellListener(IGridCellListener listener)
	{
		m_CellListener = listener;
	}

	public IGridCellValueListener getCellValueListener()
	{
		return m_CellValueListener;
	}

	public void setCellValueListener(IGridCellValueListener listener)
	{
		m_CellValueListener = listener;
		repaint();
	}

	public void setRowListener(IGridRowListener listener)
	{
		m_RowListener = listener;
	}

	public void setRowActionListener(IGridRowAction listener)
	{
		m_RowActionListener = listener;
	}

	/**
	 * @return the row of the row list shown at row; the same unless the grid reorders or filters
	 *         its rows
	 */
	public int convertRowIndexToModel(int row)
	{
		return row;
	}

	// ----------------------------------------------------------------------------- values

	/**
	 * @return the value the cell value listener gives, else the column's property of the row
	 *         object
	 */
	public Object getCellValue(int row, int column)
	{
		GridColumn col = m_Columns.item(column);
		// Out-of-range rows and missing columns give null before any listener is asked.
		if (col == null || row < 0 || row >= getRowCount())
			return null;
		if (m_CellValueListener != null)
		{
			// The listener answers by setting Value and consuming the event; an unconsumed event
			// falls back to the row object's property, so a listener can supply only some cells.
			CellValueEvent e = new CellValueEvent(this, row, column, null);
			m_CellValueListener.getCellValue(e);
			if (e.isConsumed())
				return e.Value;
		}
		return getColumnPropertyValue(col, getRowObject(row));
	}

	public Object getColumnPropertyValue(GridColumn column, Object rowObject)
	{
		return column != null ? getObjectProperty(rowObject, column.getPropertyName()) : null;
	}

	public String getGridCellText(int row, int column)
	{
		return formatCellValue(getCellValue(row, column), row, column);
	}

	protected String formatCellValue(Object value, int row, int column)
	{
		if (value == null)
			return "";
		GridColumn col = m_Columns.item(column);
		// Edit columns come first: a combo box column maps a number tag to its item caption, and a
		// date shows as a short time when the editor type is 3, else as a short date.
		if (col instanceof EditGridColumn)
		{
			EditGridColumn editCol = (EditGridColumn) col;
			if (editCol.getEditorOptions() instanceof InplaceComboBoxOptions && value instanceof Number)
			{
				JLbsStringList items = ((InplaceComboBoxOptions) editCol.getEditorOptions()).getItems();
				// A tag with no caption falls through to number formatting below.
				String caption = items != null ? items.getValueAtTag(((Number) value).intValue()) : null;
				if (caption != null)
					return caption;
			}
			// Calendar values become Date, so both format the same way.
			if (value instanceof Calendar)
				value = ((Calendar) value).getTime();
			if (value instanceof Date)
				return (editCol.getEditorType() == 3 ? DateFormat.getTimeInstance(DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT)).format((Date) value);
		}
		// Numbers use the column's display options, or default options when the column is missing.
		if (value instanceof Number)
			return getCellDisplayOptions(row, column).formatNumber((Number) value);
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime();
		if (value instanceof Date)
			return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
		return value.toString();
	}

	protected GridCellDisplayOptions getCellDisplayOptions(int row, int column)
	{
		GridColumn col = m_Columns.item(column);
		return col != null ? col.getDisplayOptions() : new GridCellDisplayOptions();
	}

	/**
	 * Reads a property of an object: its getter getName or isName, else its public field Name, or
	 * the entry of a map.
	 */
	protected static Object getObjectProperty(Object object, String name)
	{
		// Null objects and null or empty names give null without any reflection.
		if (object == null || name == null || name.length() == 0)
			return null;
		// Maps are read by key, so a row can be a plain map from property names to values.
		if (object instanceof Map)
			return ((Map) object).get(name);
		Member member = findProperty(object.getClass(), name, false);
		// Reflection failures, such as an inaccessible member or an exception thrown by a getter,
		// are swallowed and give null, the same as a missing property.
		try
		{
			if (member instanceof Method)
				return ((Method) member).invoke(object);
			if (member instanceof Field)
				return ((Field) member).get(object);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * @param setter find the setter setName or the public field Name, else the getter
	 */
	protected static Member findProperty(Class cls, String name, boolean setter)
	{
		// The key holds the class, the direction and the name, so the getter and the setter of one
		// property never share a cache entry.
		String key = cls.getName() + (setter ? "#set#" : "#get#") + name;
		Member member = ms_Properties.get(key);
		if (member != null)
			return member;
		// Needs a non-empty name; getObjectProperty checks this before calling.
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// getMethods lists public methods, inherited ones included. Static methods are skipped,
		// and when both getX and isX exist, whichever comes first in the array wins.
		for (Method method : cls.getMethods())
		{
			if (Modifier.isStatic(method.getModifiers()))
				continue;
			String methodName = method.getName();
			if (setter ? (method.getParameterCount() == 1 && methodName.equals("set" + suffix))
				: (method.getParameterCount() == 0 && (methodName.equals("get" + suffix) || methodName.equals("is" + suffix))))
			{
				member = method;
				break;
			}
		}
		// The public field is tried only when no accessor matched, and only an instance field
		// counts.
		if (member == null)
			try
			{
				Field field = cls.getField(name);
				if (!Modifier.isStatic(field.getModifiers()))
					member = field;
			}
			catch (NoSuchFieldException e)
			{
			}
		if (member != null)
			ms_Properties.put(key, member);
		return member;
	}

	/**
	 * True for Boolean true, any nonzero number, and the strings true (any case) or 1; false for
	 * null and everything else. Example: 0.5 is true, yes is false.
	 */
	protected static boolean isTrue(Object value)
	{
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0;
		return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
	}

	// ----------------------------------------------------------------------------- geometry

	protected Rectangle getInnerRect()
	{
		// The component's bounds minus its border insets, with width and height never below 0.
		Insets insets = getInsets();
		return new Rectangle(insets.left, insets.top, Math.max(0, getWidth() - insets.left - insets.right),
			Math.max(0, getHeight() - insets.top - insets.bottom));
	}

	/**
	 * @return the width the columns take; the last column takes what is left of the client area, so
	 *         only its first MIN_LAST_COLUMN_WIDTH pixels count
	 */
	protected int getColumnsWidth()
	{
		// Example: columns 100, 80 and 200 wide with 1-pixel lines give 101 + 81 + 41 = 223,
		// because the last column counts as 40. layoutGrid compares this sum with the client width
		// to decide on the horizontal bar.
		int width = 0;
		for (int i = 0; i < m_Columns.size(); i++)
		{
			int columnWidth = m_Columns.get(i).getColumnWidth();
			width += (i == m_Columns.size() - 1 ? Math.min(columnWidth, MIN_LAST_COLUMN_WIDTH) : columnWidth) + m_GridLineWidth;
		}
		return width;
	}

	protected int getFixedColumnsWidth()
	{
		int width = 0;
		// A fixed-column count above the number of columns is capped.
		for (int i = 0; i < Math.min(m_NonScrollColCount, m_Columns.size()); i++)
			width += m_Columns.get(i).getColumnWidth() + m_GridLineWidth;
		return width;
	}

	/**
	 * @return the left edge of the column in the grid's coordinates
	 */
	public int getColumnLeft(int column)
	{
		// Adds the widths and lines of the earlier columns to the client's left edge, then shifts
		// scrolling columns left by m_HorzOffset. Example: widths 100 and 80, client x 20, offset
		// 30 and no fixed columns put column 2 at 20 + 101 + 81 - 30 = 172.
		int x = m_GridClientRect.x;
		for (int i = 0; i < column && i < m_Columns.size(); i++)
			x += m_Columns.get(i).getColumnWidth() + m_GridLineWidth;
		return column >= m_NonScrollColCount ? x - m_HorzOffset : x;
	}

	/**
	 * @return the drawn width of the column: its width; for the last column the width up to the
	 *         right edge of the client area
	 */
	public int getColumnDrawWidth(int column)
	{
		GridColumn col = m_Columns.item(column);
		if (col == null)
			return 0;
		// Only the last column stretches.
		if (column < m_Columns.size() - 1)
			return col.getColumnWidth();
		// Example: a client from x 0 and 500 wide with the last column's left edge at 300 draws
		// that column 199 wide, even if its width is 60. When the columns already overflow, it
		// keeps at least min(width, 40).
		return Math.max(Math.min(col.getColumnWidth(), MIN_LAST_COLUMN_WIDTH),
			m_GridClientRect.x + m_GridClientRect.width - getColumnLeft(column) - m_GridLineWidth);
	}

	/**
	 * @return the part of the client area the column may be drawn in
	 */
	protected Rectangle getColumnClip(int column)
	{
		Rectangle client = m_GridClientRect;
		// Fixed columns may draw anywhere in the client area. Scrolling columns are clipped to the
		// right of the fixed ones, so they slide under them.
		if (column < m_NonScrollColCount)
			return new Rectangle(client);
		int fixed = getFixedColumnsWidth();
		return new Rectangle(client.x + fixed, client.y, Math.max(0, client.width - fixed), client.height);
	}

	public Rectangle getRowRectangle(int row)
	{
		// Lays out first so the geometry is current; getRowRect uses whatever the last layout
		// left.
		layoutGrid();
		return getRowRect(row);
	}

	/**
	 * @return the bounds of the row as the grid was last laid out
	 */
	protected Rectangle getRowRect(int row)
	{
		// Rows above m_TopRow get a negative offset, so the rectangle can lie outside the client
		// area.
		return new Rectangle(m_GridClientRect.x, m_GridClientRect.y + (row - m_TopRow) * m_CellHeight, m_GridClientRect.width, m_CellHeight);
	}

	/**
	 * @return the bounds of the cell as the grid was last laid out
	 */
	protected Rectangle getCellRect(int row, int column)
	{
		return new Rectangle(getColumnLeft(column), getRowRect(row).y, getColumnDrawWidth(column), m_CellHeight - 1);
	}

	protected int getVisibleRowCount()
	{
		// Partly shown rows are not counted, and the result is at least 1 even when the client is
		// shorter than a row. Example: 100 pixels at 18 per row gives 5.
		return Math.max(1, m_GridClientRect.height / Math.max(1, m_CellHeight));
	}

	/**
	 * @return the cell at the point; Column is -1 in the row header, Row -1 below the rows
	 */
	public CellLocation getCellAt(Point p)
	{
		layoutGrid();
		Rectangle client = m_GridClientRect;
		int row = -1;
		int column = -1;
		if (p.y >= client.y && p.y < client.y + client.height)
		{
			// Example: client y 22, top row 10 and rows 18 high: a point at y 60 gives row 10 + 38
			// / 18 = 12.
			int r = m_TopRow + (p.y - client.y) / m_CellHeight;
			if (r < getRowCount())
				row = r;
		}
		// A column is hit only where its own span plus its line overlaps its clip, so a scrolled
		// column hidden under the fixed columns cannot be hit there.
		if (p.x >= client.x && p.x < client.x + client.width)
			for (int i = 0; i < m_Columns.size(); i++)
			{
				int left = getColumnLeft(i);
				Rectangle clip = getColumnClip(i);
				if (p.x >= left && p.x < left + getColumnDrawWidth(i) + m_GridLineWidth && p.x >= clip.x && p.x < clip.x + clip.width)
				{
					column = i;
					break;
				}
			}
		return new CellLocation(row, column);
	}

	public void doLayout()
	{
		layoutGrid();
	}

	/**
	 * Places the header, search row and scroll bars and works out the client area; a changed
	 * client area is passed to OnGridRectChanged.
	 */
	protected void layoutGrid()
	{
		// Reentrancy guard: the setValues, setVisible and setBounds calls below can fire listeners
		// that come back into layout.
		if (m_Adjusting)
			return;
		m_Adjusting = true;
		try
		{
			Rectangle inner = getInnerRect();
			int rowCount = getRowCount();
			// When shown, the search row takes one row height under the header.
			int searchHeight = m_SearchRowVisible ? m_CellHeight : 0;
			int barWidth = m_VertScrollBar.getPreferredSize().width;
			int barHeight = m_HorzScrollBar.getPreferredSize().height;
			// Height left for rows before any horizontal bar is taken off.
			int rowsHeight = inner.height - m_GridOrigin.y - searchHeight;
			// The vertical bar is decided first, ignoring a horizontal bar. The horizontal bar is
			// then decided with the vertical bar's width taken off when that bar shows.
			boolean vert = m_VertScrollBarPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
				|| (m_VertScrollBarPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED && rowCount * m_CellHeight > rowsHeight);
			boolean horz = m_HorzScrollBarPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS
				|| (m_HorzScrollBarPolicy == ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
					&& getColumnsWidth() > inner.width - m_GridOrigin.x - (vert ? barWidth : 0));
			// A horizontal bar takes height, so the vertical bar is checked again against what is
			// left. Example: 10 rows of 18 (180) fit in 190 pixels, but a 17-pixel horizontal bar
			// leaves 173, so the vertical bar is needed.
			if (horz && !vert && m_VertScrollBarPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED)
				vert = rowCount * m_CellHeight > rowsHeight - barHeight;
			Rectangle client = new Rectangle(inner.x + m_GridOrigin.x, inner.y + m_GridOrigin.y + searchHeight,
				Math.max(0, inner.width - m_GridOrigin.x - (vert ? barWidth : 0)), Math.max(0, rowsHeight - (horz ? barHeight : 0)));
			if (!client.equals(m_GridClientRect))
			{
				Rectangle old = m_GridClientRect;
				m_GridClientRect = client;
				// A zero-size component stores the new rectangle without calling
				// OnGridRectChanged.
				if (getWidth() > 0 && getHeight() > 0)
					OnGridRectChanged(client, old);
			}

			int visibleRows = getVisibleRowCount();
			// Clamped so the last page is full: 50 rows with 10 visible allow top rows 0 to 40.
			m_TopRow = Math.max(0, Math.min(m_TopRow, rowCount - visibleRows));
			int fixed = getFixedColumnsWidth();
			int scrollWidth = Math.max(0, getColumnsWidth() - fixed);
			int viewWidth = Math.max(0, client.width - fixed);
			// Keeps the last column's right edge from scrolling past the view; when the columns
			// are narrower than the view, the offset is 0.
			m_HorzOffset = Math.max(0, Math.min(m_HorzOffset, scrollWidth - viewWidth));
			// The extent equals the visible rows and the maximum is at least that, so the bar's
			// value range matches the m_TopRow clamp above.
			m_VertScrollBar.setValues(m_TopRow, visibleRows, 0, Math.max(rowCount, visibleRows));
			m_VertScrollBar.setBlockIncrement(Math.max(1, visibleRows - 1));
			m_HorzScrollBar.setValues(m_HorzOffset, viewWidth, 0, Math.max(scrollWidth, viewWidth));
			m_HorzScrollBar.setUnitIncrement(16);
			m_HorzScrollBar.setBlockIncrement(Math.max(16, viewWidth - 16));
			// The vertical bar stops above the horizontal bar. The header spans only the client
			// width, which leaves the row-header corner to paintComponent.
			setChildBounds(m_VertScrollBar, vert, new Rectangle(inner.x + inner.width - barWidth, inner.y, barWidth, inner.height - (horz ? barHeight : 0)));
			setChildBounds(m_HorzScrollBar, horz, new Rectangle(inner.x, inner.y + inner.height - barHeight, inner.width - (vert ? barWidth : 0), barHeight));
			setChildBounds(m_ColumnsHeader, m_GridOrigin.y > 0, new Rectangle(client.x, inner.y, client.width, m_GridOrigin.y));
			// The search field spans the row header and the client width together.
			if (m_SearchField != null)
				setChildBounds(m_SearchField, m_SearchRowVisible, new Rectangle(inner.x, inner.y + m_GridOrigin.y, client.width + m_GridOrigin.x, searchHeight));
		}
		finally
		{
			m_Adjusting = false;
		}
	}

	/**
	 * Changes visibility or bounds only when they differ, so the repeated layouts on every paint
	 * leave the children untouched.
	 */
	private static void setChildBounds(JComponent child, boolean visible, Rectangle bounds)
	{
		if (child.isVisible() != visible)
			child.setVisible(visible);
		if (visible && !bounds.equals(child.getBounds()))
			child.setBounds(bounds);
	}

	/**
	 * Called when the area of the rows of the sized grid changes size or place, before the scroll
	 * bars are set.
	 */
	protected void OnGridRectChanged(Rectangle newRect, Rectangle oldRect)
	{
		m_ColumnsHeader.repaint();
	}

	protected void gridScrolled()
	{
		repaint();
	}

	public void ensureCellVisible(int row, int column)
	{
		// Lays out first so the visible row count and the client rectangle are current.
		layoutGrid();
		int visibleRows = getVisibleRowCount();
		// Scrolls only as far as needed: a row above the top becomes the top, and a row below the
		// view becomes the last visible row. Example: 10 visible rows, top 0 and row 14 make the
		// top 5.
		if (row >= 0 && row < m_TopRow)
			m_TopRow = row;
		else if (row >= m_TopRow + visibleRows)
			m_TopRow = row - visibleRows + 1;
		GridColumn col = m_Columns.item(column);
		if (col != null && column >= m_NonScrollColCount)
		{
			// The column's position within the scrolling part, independent of the current offset.
			int left = getColumnLeft(column) + m_HorzOffset - m_GridClientRect.x - getFixedColumnsWidth();
			int viewWidth = m_GridClientRect.width - getFixedColumnsWidth();
			if (left < m_HorzOffset)
				m_HorzOffset = left;
			else if (left + col.getColumnWidth() > m_HorzOffset + viewWidth)
				m_HorzOffset = Math.min(left, left + col.getColumnWidth() - viewWidth);
		}
		// The second layout clamps the new values and pushes them into the scroll bars.
		layoutGrid();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Insets insets = getInsets();
		// Asks for 5 to 15 rows whatever the row count, and the full width of all columns plus the
		// vertical bar.
		int rows = Math.min(Math.max(getRowCount(), 5), 15);
		int width = 0;
		for (int i = 0; i < m_Columns.size(); i++)
			width += m_Columns.get(i).getColumnWidth() + m_GridLineWidth;
		return new Dimension(insets.left + insets.right + m_GridOrigin.x + width + m_VertScrollBar.getPreferredSize().width,
			insets.top + insets.bottom + m_GridOrigin.y + rows * m_CellHeight);
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return m_CellHeight;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	/**
	 * Tracking the viewport in both directions means an enclosing scroll pane sizes the grid to
	 * the viewport; the grid scrolls with its own bars.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return true;
	}

	// ----------------------------------------------------------------------------- painting

	public void invalidate()
	{
		// Every invalidate also asks for a repaint.
		super.invalidate();
		repaint();
	}

	public void invalidateAll()
	{
		// Lays out right away, then repaints the grid and its header.
		layoutGrid();
		repaint();
		m_ColumnsHeader.repaint();
	}

	public void invalidateGridRow(int row)
	{
		// Repaints the row's band across the whole component width, row header included; -1 (no
		// hot row) is ignored.
		if (row >= 0)
		{
			Rectangle r = getRowRectangle(row);
			repaint(0, r.y, getWidth(), r.height);
		}
	}

	/**
	 * Called after the row objects changed; keeps the selection within the rows.
	 */
	public void rowListChanged()
	{
		int rowCount = getRowCount();
		// Walks backwards so removing a cell does not shift indices still to visit. No deselect
		// events are fired for the cells dropped here.
		for (int i = m_SelectedCells.size() - 1; i >= 0; i--)
			if (m_SelectedCells.get(i).Row >= rowCount)
				m_SelectedCells.remove(i);
		CellLocation cursor = m_SelectedCells.getCursorCell();
		// A cursor past the end moves to the last row in the same column, or is cleared when no
		// rows are left.
		if (cursor != null && cursor.Row >= rowCount)
			m_SelectedCells.setCursorCell(rowCount > 0 ? new CellLocation(rowCount - 1, cursor.Column) : null);
		invalidateAll();
	}

	protected void paintComponent(Graphics g)
	{
		// Lays out on every paint so the geometry matches the current size and row count.
		layoutGrid();
		// Works on a copy of the Graphics so clip and color changes stay here; it is disposed in
		// finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			Rectangle inner = getInnerRect();
			g2.setColor(getBackground());
			g2.fillRect(inner.x, inner.y, inner.width, inner.height);
			// Corner where the column header and the row header meet.
			if (m_GridOrigin.x > 0 && m_GridOrigin.y > 0)
				drawHeaderRectangle(g2, new Rectangle(inner.x, inner.y, m_GridOrigin.x, m_GridOrigin.y));
			Rectangle client = m_GridClientRect;
			// Original clip, restored before each row header, cell and line so each gets its own
			// clip.
			Shape clip = g2.getClip();
			Color lineColor = UIManager.getColor("Table.gridColor");
			if (lineColor == null)
				lineColor = Color.LIGHT_GRAY;
			int rowCount = getRowCount();
			int bottom = client.y;
			// Draws from the top row until the client bottom; the last row may be cut off.
			for (int row = m_TopRow; row < rowCount; row++)
			{
				int y = client.y + (row - m_TopRow) * m_CellHeight;
				if (y >= client.y + client.height)
					break;
				if (m_GridOrigin.x > 0)
				{
					g2.setClip(clip);
					g2.clipRect(inner.x, client.y, m_GridOrigin.x, client.height);
					drawRowsHeaderRow(g2, new Rectangle(inner.x, y, m_GridOrigin.x, m_CellHeight), row);
				}
				for (int col = 0; col < m_Columns.size(); col++)
				{
					Rectangle cell = new Rectangle(getColumnLeft(col), y, getColumnDrawWidth(col), m_CellHeight - 1);
					g2.setClip(clip);
					// Clips to the column's area and to the cell plus its line gap, so scrolled
					// columns do not paint over fixed ones and long text stays in its cell.
					g2.clip(getColumnClip(col).intersection(new Rectangle(cell.x, cell.y, cell.width + m_GridLineWidth, m_CellHeight)));
					drawGridCell(g2, cell, row, col, isCellSelected(row, col));
				}
				// Tracks the end of the last drawn row, so column lines stop there on a short
				// list.
				bottom = y + m_CellHeight;
				g2.setClip(clip);
				g2.clipRect(client.x, client.y, client.width, client.height);
				// A one-pixel line on the row's last pixel row, which the cell (height minus 1)
				// leaves free.
				if ((m_GridLinePolicy & 1) != 0 && m_HasRowSplitter)
				{
					g2.setColor(lineColor);
					g2.drawLine(client.x, bottom - 1, client.x + client.width - 1, bottom - 1);
				}
			}
			g2.setClip(clip);
			// Bit 2: a line at each column's right edge, drawn only inside that column's clip.
			if ((m_GridLinePolicy & 2) != 0)
			{
				g2.setColor(lineColor);
				for (int col = 0; col < m_Columns.size(); col++)
				{
					Rectangle colClip = getColumnClip(col);
					int x = getColumnLeft(col) + getColumnDrawWidth(col);
					if (x >= colClip.x && x < colClip.x + colClip.width)
						g2.drawLine(x, client.y, x, Math.min(bottom, client.y + client.height) - 1);
				}
			}
			CellLocation cursor = m_SelectedCells.getCursorCell();
			// Drawn only while the grid has focus and the cursor row is at or after the top row;
			// rows below the view fall outside the clip.
			if (hasFocus() && cursor != null && cursor.Row >= m_TopRow && cursor.Row < rowCount)
			{
				g2.clipRect(client.x, client.y, client.width, client.height);
				// Row select mode, or a cursor without a column, outlines the whole row.
				Rectangle focus = m_RowSelect || cursor.Column < 0 ? getRowRect(cursor.Row) : getCellRect(cursor.Row, cursor.Column);
				JLbsControlHelper.drawFocusRect(g2, new Rectangle(focus.x, focus.y, focus.width, m_CellHeight - 1), getForeground());
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	protected void drawHeaderRectangle(Graphics2D g, Rectangle r)
	{
		Color color = UIManager.getColor("TableHeader.background");
		// Fills with the table header color, then draws gray lines along the bottom and right
		// edges.
		JLbsControlHelper.fillHeaderRectangle(g, r.x, r.y, r.x + r.width, r.y + r.height, true, color != null ? color : Color.LIGHT_GRAY);
		g.setColor(Color.GRAY);
		g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
	}

	/**
	 * Draws the row header cell of the row; the current row gets a marker.
	 */
	protected void drawRowsHeaderRow(Graphics2D g, Rectangle r, int row)
	{
		drawHeaderRectangle(g, r);
		if (row == getSelectedRow())
		{
			g.setColor(getForeground());
			// Right-pointing triangle in the center of the cell. Example: a 20 by 18 cell gives
			// size min(18, 9) / 2 = 4.
			int size = Math.min(r.width - 2, r.height / 2) / 2;
			int cx = r.x + r.width / 2 - size / 2;
			int cy = r.y + r.height / 2;
			g.fillPolygon(new int[] { cx, cx + size, cx }, new int[] { cy - size, cy, cy + size }, 3);
		}
	}

	protected GridCellAttributes getGridCellAttributes(int row, int column, boolean selected)
	{
		boolean focused = hasFocus();
		Color back = getBackground();
		Color fore = getForeground();
		if (selected)
		{
			// Selected cells use the look and feel's active or inactive selection background
			// depending on focus, with fixed fallbacks; the text color changes only while focused.
			back = focused ? UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.selectionInactiveBackground");
			if (back == null)
				back = focused ? new Color(51, 153, 255) : new Color(210, 210, 210);
			if (focused)
				fore = UIManager.getColor("Table.selectionForeground");
		}
		else if (m_HotTrack && row == m_HotRow)
			back = new Color(Math.max(0, back.getRed() - 12), Math.max(0, back.getGreen() - 8), back.getBlue());
		GridColumn col = m_Columns.item(column);
		GridCellAttributes attribs = new GridCellAttributes(back, fore != null ? fore : getForeground(),
			col != null && col.getTextFont() != null ? col.getTextFont() : getFont());
		if (col != null)
			attribs.setHorizontalAlignment(col.getAlignment());
		// Editor type 5 columns get a check box decoration with draw option 2 (box only, no text).
		// A centered column (SwingConstants.CENTER is 0) gets a centered box; every other column
		// gets a left one (LEFT is 2).
		if (col instanceof EditGridColumn && ((EditGridColumn) col).getEditorType() == 5)
		{
			attribs.setDecorationType(1);
			attribs.setDrawOptions(2);
			attribs.setDecorationAlignment(col.getAlignment() == 0 ? 0 : 2);
		}
		return attribs;
	}

	protected void drawGridCell(Graphics2D g, Rectangle cellRect, int row, int column, boolean selected)
	{
		GridCellAttributes attribs = getGridCellAttributes(row, column, selected);
		g.setColor(attribs.getCellColor());
		g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		// The text keeps a 2-pixel margin on each side.
		Rectangle textRect = new Rectangle(cellRect.x + 2, cellRect.y, cellRect.width - 4, cellRect.height);
		int align = attribs.getHorizontalAlignment();
		// Alignments collapse to left, center or right; LEADING and unknown values go left.
		align = align == SwingConstants.CENTER ? SwingConstants.CENTER : (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING) ? SwingConstants.RIGHT : SwingConstants.LEFT;
		if (attribs.getDecorationType() == 1)
		{
			// Box size is the cell height less 4, kept between 7 and 13: an 18-pixel row gives 13,
			// a 10-pixel row gives 7.
			int size = Math.max(7, Math.min(13, cellRect.height - 4));
			int decoAlign = attribs.getDecorationAlignment();
			int x = decoAlign == SwingConstants.CENTER ? cellRect.x + (cellRect.width - size) / 2
				: decoAlign == SwingConstants.RIGHT ? cellRect.x + cellRect.width - size - 2 : cellRect.x + 2;
			drawCheckBox(g, x, cellRect.y + (cellRect.height - size) / 2, size, isTrue(getCellValue(row, column)), attribs.getTextColor());
			// Draw option 2 leaves the check box alone in the cell.
			if ((attribs.getDrawOptions() & 2) != 0)
				return;
			// A left box pushes the text right by its size plus 4.
			if (decoAlign == SwingConstants.LEFT)
			{
				textRect.x += size + 4;
				textRect.width -= size + 4;
			}
		}
		g.setFont(attribs.getFont());
		g.setColor(attribs.getTextColor());
		JLbsControlHelper.drawStringVCentered(null, g, textRect, getGridCellText(row, column), align, true, true);
	}

	protected void drawCheckBox(Graphics2D g, int x, int y, int size, boolean checked, Color color)
	{
		g.setColor(Color.WHITE);
		g.fillRect(x, y, size, size);
		g.setColor(Color.GRAY);
		g.drawRect(x, y, size - 1, size - 1);
		if (checked)
		{
			g.setColor(color != null ? color : Color.BLACK);
			// The check mark is two strokes, each drawn twice one pixel apart for a thicker line.
			// Example: size 13 gives s 12 and strokes from (x+3, y+6) to (x+5, y+9) and on to
			// (x+10, y+3).
			int s = size - 1;
			for (int i = 0; i < 2; i++)
			{
				g.drawLine(x + s / 4, y + s / 2 + i, x + s / 2 - 1, y + 3 * s / 4 + i);
				g.drawLine(x + s / 2 - 1, y + 3 * s / 4 + i, x + 3 * s / 4 + 1, y + s / 4 + i);
			}
		}
	}

	// ----------------------------------------------------------------------------- selection

	public int getSelectedRow()
	{
		CellLocation cursor = m_SelectedCells.getCursorCell();
		return cursor != null ? cursor.Row : -1;
	}

	public int getSelectedColumn()
	{
		CellLocation cursor = m_SelectedCells.getCursorCell();
		return cursor != null ? cursor.Column : -1;
	}

	public SelectedCellLocations getSelectedCells()
	{
		return m_SelectedCells;
	}

	public boolean isCellSelected(int row, int column)
	{
		// In row select the lookup uses column -1, as setCursorCell does.
		return m_SelectedCells.indexOf(row, m_RowSelect ? -1 : column) >= 0;
	}

	/**
	 * Makes the row the only selected and the current row; a row outside the rows clears the
	 * selection.
	 */
	public void setSelectedRow(int row)
	{
		// Keeps the current column, or column 0 when there is none.
		if (row < 0 || row >= getRowCount())
			clearSelection();
		else
			setCursorCell(row, Math.max(0, getSelectedColumn()), 0);
	}

	/**
	 * Selects the cell; when the row is not there yet (rows still being filled) it is selected
	 * once the pending events ran.
	 */
	public void selectGridCell(final int row, final int column)
	{
		// The deferred call checks the row count again and does nothing if the row is still
		// missing; a negative row does nothing at all.
		if (row >= 0 && row < getRowCount())
			setCursorCell(row, column, 0);
		else if (row >= 0)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (row < getRowCount())
						setCursorCell(row, column, 0);
				}
			});
	}

	/**
	 * Makes the cell current and gives the grid the focus.
	 */
	public void doRequestFocus(int row, int column, int flags)
	{
		// Out-of-range rows only request focus.
		if (row >= 0 && row < getRowCount())
			setCursorCell(row, column, 0);
		requestFocusInWindow();
	}

	public void clearSelection()
	{
		// Taken before clearing, so selectionChanged is sent only when something was selected or
		// current.
		boolean changed = m_SelectedCells.size() > 0 || m_SelectedCells.getCursorCell() != null;
		// Deselect events for every cell go out before the list is emptied.
		for (CellLocation loc : m_SelectedCells)
			fireSelection(loc, false);
		m_SelectedCells.clear();
		m_SelectedCells.setCursorCell(null);
		if (changed && m_CellListener != null)
			m_CellListener.selectionChanged();
		repaint();
	}

	/**
	 * Moves the current cell. Mode 0 makes it the only selected cell, 1 adds it to or takes it out
	 * of the selection, 2 selects the rows from the anchor row to it.
	 * @return false when the row is not there or the cell listener refused the cell
	 */
	protected boolean setCursorCell(int row, int column, int mode)
	{
		if (row < 0 || row >= getRowCount())
			return false;
		// An out-of-range column becomes 0, or -1 when there are no columns.
		if (column < 0 || column >= m_Columns.size())
			column = m_Columns.size() > 0 ? 0 : -1;
		if (m_CellListener != null)
		{
			// Veto: a listener that sets CanDo false leaves the selection and the cursor as they
			// were.
			CellCanDoEvent e = new CellCanDoEvent(this, row, column);
			m_CellListener.cellCanSelect(e);
			if (!e.CanDo)
				return false;
		}
		if (!m_MultiSelect)
			mode = 0;
		CellLocation old = m_SelectedCells.getCursorCell();
		int selCol = m_RowSelect ? -1 : column;
		// Toggle: an already selected cell (by row alone in row select) is removed with a deselect
		// event, otherwise it is added; either way the row becomes the new anchor.
		if (mode == 1)
		{
			int index = m_SelectedCells.indexOf(row, selCol);
			if (index >= 0)
				fireSelection(m_SelectedCells.remove(index), false);
			else
				addSelection(row, column);
			m_AnchorRow = row;
		}
		else if (mode == 2 && m_AnchorRow >= 0)
		{
			for (CellLocation loc : m_SelectedCells)
				fireSelection(loc, false);
			m_SelectedCells.clear();
			for (int r = Math.min(m_AnchorRow, row); r <= Math.max(m_AnchorRow, row); r++)
				addSelection(r, column);
		}
		else
		{
			// Mode 0, and mode 2 without an anchor: removes every cell outside the target row, or
			// outside the target cell when not in row select, working backwards. The target is
			// added only if nothing is left, so clicking a selected cell again fires no events for
			// it.
			for (int i = m_SelectedCells.size() - 1; i >= 0; i--)
			{
				CellLocation loc = m_SelectedCells.get(i);
				if (loc.Row != row || (selCol >= 0 && loc.Column != selCol))
					fireSelection(m_SelectedCells.remove(i), false);
			}
			if (m_SelectedCells.isEmpty())
				addSelection(row, column);
			m_AnchorRow = row;
		}
		// The cursor is set and scrolled into view before the listener calls below, so listeners
		// see the final state.
		m_SelectedCells.setCursorCell(new CellLocation(row, column));
		ensureCellVisible(row, column);
		if (m_CellListener != null)
		{
			// currentCellChanged only for a real move; selectionChanged on every successful call.
			if (old == null || old.Row != row || old.Column != column)
				m_CellListener.currentCellChanged(new CellSelectionEvent(this, row, column));
			m_CellListener.selectionChanged();
		}
		repaint();
		return true;
	}

	private void addSelection(int row, int column)
	{
		CellLocation loc = new CellLocation(row, column);
		m_SelectedCells.add(loc);
		fireSelection(loc, true);
	}

	private void fireSelection(CellLocation loc, boolean selected)
	{
		if (m_CellListener == null)
			return;
		CellSelectionEvent e = new CellSelectionEvent(this, loc.Row, loc.Column);
		if (selected)
			m_CellListener.cellSelected(e);
		else
			m_CellListener.cellDeselect(e);
	}

	protected void moveCursor(int row, int column, int mode)
	{
		int rowCount = getRowCount();
		if (rowCount == 0)
			return;
		// Clamps to the rows and columns: Up on row 0 stays at 0, and Page Down past the end lands
		// on the last row. With no current row (-1), Down goes to row 0. With no rows, nothing
		// happens.
		setCursorCell(Math.max(0, Math.min(row, rowCount - 1)), Math.max(0, Math.min(column, m_Columns.size() - 1)), mode);
	}

	// ----------------------------------------------------------------------------- sorting

	/**
	 * Re-applies the sort of the current sort column.
	 */
	public void sort()
	{
		int column = getSortColumnIndex();
		GridColumn col = m_Columns.item(column);
		if (col != null)
			sortItems(column, !col.isSortDescending(), false);
	}

	protected int getSortColumnIndex()
	{
		return m_Columns.getSortColumnIndex();
	}

	/**
	 * Decides the sort a click on the header of the column asks for. ascending holds whether the
	 * column sorts ascending now; on return it and clearSort hold the new sort. A column with a
	 * comparator goes from unsorted to ascending, descending and back to unsorted.
	 * @return true to sort
	 */
	protected boolean checkSortOnColumn(int column, boolean[] ascending, boolean[] clearSort)
	{
		GridColumn col = m_Columns.item(column);
		if (col == null || col.getComparator() == null)
			return false;
		// A sort segment index of 0 counts as unsorted: the first click sorts ascending, the
		// second descending, the third clears the sort.
		if (col.getSortSegmentIndex() == 0)
		{
			ascending[0] = true;
			clearSort[0] = false;
			m_Columns.setSortColumns(false, new int[] { column });
		}
		else if (!col.isSortDescending())
		{
			ascending[0] = false;
			clearSort[0] = false;
			m_Columns.setSortColumns(true, new int[] { column });
		}
		else
		{
			ascending[0] = true;
			clearSort[0] = true;
			m_Columns.setSortColumns(false, null);
		}
		return true;
	}

	protected void headerClicked(int column)
	{
		GridColumn col = m_Columns.item(column);
		// Header sorting needs the 2 bit of the columns' options.
		if (col == null || (m_Columns.getOptions() & 2) == 0)
			return;
		// The array cells let checkSortOnColumn hand back two booleans besides its result.
		boolean[] ascending = { col.getSortSegmentIndex() > 0 && !col.isSortDescending() };
		boolean[] clearSort = { false };
		if (checkSortOnColumn(column, ascending, clearSort))
		{
			sortItems(column, ascending[0], clearSort[0]);
			invalidateAll();
		}
	}

	// ----------------------------------------------------------------------------- search row

	public boolean isSearchRowVisible()
	{
		return m_SearchRowVisible;
	}

	/**
	 * Shows or hides the search row under the header; text typed into it finds the rows
	 * (searchTextChanged).
	 */
	public void setSearchRowVisible(boolean visible)
	{
		// Does nothing when the state does not change, so focus is not moved.
		if (visible == m_SearchRowVisible)
			return;
		if (visible && m_SearchField == null)
			createSearchField();
		// Clearing the text first runs one more search with empty text through the document
		// listener, which finds nothing and keeps the current row.
		if (!visible)
			clearSearchBar();
		m_SearchRowVisible = visible;
		// Lays out before focusing, so the field is placed and visible.
		invalidateAll();
		if (visible)
			m_SearchField.requestFocusInWindow();
		else
			requestFocusInWindow();
	}

	public void clearSearchBar()
	{
		if (m_SearchField != null && m_SearchField.getText().length() > 0)
			m_SearchField.setText("");
	}

	/**
	 * Hides the search row and makes the row current.
	 */
	public void doHideSearchRow(int row)
	{
		setSearchRowVisible(false);
		if (row >= 0 && row < getRowCount())
			setSelectedRow(row);
	}

	private void createSearchField()
	{
		m_SearchField = new JTextField();
		// Starts hidden; layoutGrid shows and places it.
		m_SearchField.setVisible(false);
		add(m_SearchField);
		m_SearchField.getDocument().addDocumentListener(new DocumentListener()
		{
			// Insertions and removals both search again from the first row; attribute changes are
			// ignored.
			public void insertUpdate(DocumentEvent e)
			{
				searchTextChanged(m_SearchField.getText());
			}

			public void removeUpdate(DocumentEvent e)
			{
				searchTextChanged(m_SearchField.getText());
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		m_SearchField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Escape hides the row and keeps the row the search found current; Down or Enter
				// move focus to the grid and leave the row visible.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					doHideSearchRow(getSelectedRow());
					e.consume();
				}
				else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					requestFocusInWindow();
					e.consume();
				}
			}
		});
	}

	/**
	 * Makes the first row showing the text in a cell current; case is ignored.
	 */
	protected void searchTextChanged(String text)
	{
		// Searches every column from row 0, so each keystroke can jump back to an earlier row.
		int row = findRow(text, 0, false);
		if (row >= 0)
			setSelectedRow(row);
	}

	/**
	 * @param prefix match cell texts (of the first column only) starting with the text, else any
	 *            cell containing it
	 * @return the first matching row from start on, wrapping around; -1 when none matches
	 */
	protected int findRow(String text, int start, boolean prefix)
	{
		int rowCount = getRowCount();
		if (text == null || text.length() == 0 || rowCount == 0)
			return -1;
		// Case is ignored by lower-casing both sides with the default locale.
		String key = text.toLowerCase();
		for (int i = 0; i < rowCount; i++)
		{
			// Wraps around: start 8 of 10 rows tries 8, 9, 0 through 7. A start equal to the row
			// count wraps to 0.
			int row = (start + i) % rowCount;
			// Prefix search looks only at the first column, and at none when there are no columns.
			for (int col = 0; col < (prefix ? Math.min(1, m_Columns.size()) : m_Columns.size()); col++)
			{
				String cellText = getGridCellText(row, col).toLowerCase();
				if (prefix ? cellText.startsWith(key) : cellText.contains(key))
					return row;
			}
		}
		return -1;
	}

	// ----------------------------------------------------------------------------- mouse, keys

	protected void OnMouseDown(MouseEvent e)
	{
		if (!hasFocus())
			requestFocusInWindow();
		CellLocation hit = getCellAt(e.getPoint());
		// Kept for release and drag handling, even when the press misses the rows.
		m_MouseDownHitInfo = hit;
		m_PendingSelectMode = -1;
		if (hit.Row < 0)
			return;
		// A press on the row header keeps the current column.
		int column = hit.Column >= 0 ? hit.Column : Math.max(0, getSelectedColumn());
		// A press with another button on a selected cell leaves the selection as it is.
		if (!SwingUtilities.isLeftMouseButton(e) && isCellSelected(hit.Row, column))
			return;
		int mode = 0;
		if (m_MultiSelect)
			mode = e.isShiftDown() ? 2 : (e.isControlDown() || m_StickyMultiSelect) ? 1 : 0;
		// With drag enabled, a press inside a multi-cell selection waits for release, so a drag
		// carries the whole selection; mouseDragged cancels the waiting change.
		if (m_DragEnabled && isCellSelected(hit.Row, column) && m_SelectedCells.size() > 1)
		{
			m_PendingSelectMode = mode;
			return;
		}
		setCursorCell(hit.Row, column, mode);
	}

	protected void OnClick(MouseEvent e)
	{
		CellLocation hit = getCellAt(e.getPoint());
		if (hit.Row >= 0 && m_CellListener != null)
			m_CellListener.cellClick(new CellEvent(this, hit.Row, hit.Column));
		// In single click mode, a click on the current row also activates it, including a row the
		// press just made current.
		if (m_SingleClick && hit.Row >= 0 && hit.Row == getSelectedRow())
			InvokeClick();
	}

	/**
	 * Tells the cell listener of the double click, then runs the row action unless the listener
	 * consumed the event.
	 */
	protected void OnDoubleClick(MouseEvent e)
	{
		CellLocation hit = getCellAt(e.getPoint());
		if (hit.Row < 0)
			return;
		CellEvent event = new CellEvent(this, hit.Row, hit.Column);
		if (m_CellListener != null)
			m_CellListener.cellDoubleClick(event);
		if (!event.isConsumed() && m_RowActionListener != null)
			m_RowActionListener.rowAction(hit.Row);
	}

	/**
	 * Activates the current row as a double click would (Enter).
	 */
	protected void InvokeClick()
	{
		int row = getSelectedRow();
		if (row < 0)
			return;
		CellEvent event = new CellEvent(this, row, getSelectedColumn());
		if (m_CellListener != null)
			m_CellListener.cellDoubleClick(event);
		if (!event.isConsumed() && m_RowActionListener != null)
			m_RowActionListener.rowAction(row);
	}

	protected void OnKeyDown(KeyEvent e)
	{
		int row = getSelectedRow();
		// Column defaults to 0 when there is no current cell.
		int column = Math.max(0, getSelectedColumn());
		int mode = m_MultiSelect && e.isShiftDown() ? 2 : 0;
		// A page moves one row less than the visible rows, and at least 1.
		int page = Math.max(1, getVisibleRowCount() - 1);
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_UP:
				moveCursor(row - 1, column, mode);
				break;
			case KeyEvent.VK_DOWN:
				moveCursor(row + 1, column, mode);
				break;
			case KeyEvent.VK_PAGE_UP:
				moveCursor(row - page, column, mode);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				moveCursor(row + page, column, mode);
				break;
			case KeyEvent.VK_HOME:
				// Home and End go to the first or last row with Ctrl or in row select, else to the
				// first or last column of the row.
				if (e.isControlDown() || m_RowSelect)
					moveCursor(0, column, mode);
				else
					moveCursor(row, 0, mode);
				break;
			case KeyEvent.VK_END:
				if (e.isControlDown() || m_RowSelect)
					moveCursor(getRowCount() - 1, column, mode);
				else
					moveCursor(row, m_Columns.size() - 1, mode);
				break;
			case KeyEvent.VK_LEFT:
				if (m_RowSelect)
					return;
				// Left and Right always use mode 0, so they collapse a multi selection to one
				// cell.
				moveCursor(row, column - 1, 0);
				break;
			case KeyEvent.VK_RIGHT:
				if (m_RowSelect)
					return;
				moveCursor(row, column + 1, 0);
				break;
			case KeyEvent.VK_ENTER:
				if (row < 0)
					return;
				InvokeClick();
				break;
			case KeyEvent.VK_A:
				if (!e.isControlDown() || !m_MultiSelect || getRowCount() == 0)
					return;
				// Anchor at row 0 and a range to the last row select every row in the current
				// column.
				m_AnchorRow = 0;
				setCursorCell(getRowCount() - 1, column, 2);
				break;
			default:
				return;
		}
		// Only handled keys are consumed; the others return early and stay unconsumed.
		e.consume();
	}

	/**
	 * A typed character makes the next row whose first cell starts with it current.
	 */
	protected void OnKeyPress(KeyEvent e)
	{
		char c = e.getKeyChar();
		// Ignores undefined and control characters, delete, and Ctrl or Alt combinations.
		if (c == KeyEvent.CHAR_UNDEFINED || c < ' ' || c == 127 || e.isControlDown() || e.isAltDown())
			return;
		// Starts one past the current row, so typing the same letter again cycles through the rows
		// that start with it; with no current row it starts at 0.
		int row = findRow(String.valueOf(c), getSelectedRow() + 1, true);
		if (row >= 0)
		{
			setSelectedRow(row);
			e.consume();
		}
	}

	/**
	 * Passes Swing mouse events to the grid's OnMouse methods and keeps the drag and hot-row
	 * state.
	 */
	private class GridMouseHandler extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			m_DragStart = e.getPoint();
			OnMouseDown(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			// Applies a selection held back at press time when no drag began; a press column of -1
			// (row header) becomes 0.
			if (m_PendingSelectMode >= 0 && m_MouseDownHitInfo != null && m_MouseDownHitInfo.Row >= 0)
				setCursorCell(m_MouseDownHitInfo.Row, Math.max(0, m_MouseDownHitInfo.Column), m_PendingSelectMode);
			m_PendingSelectMode = -1;
			m_DragStart = null;
		}

		public void mouseClicked(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;
			// Click counts other than 1 and 2 do nothing.
			if (e.getClickCount() == 2)
				OnDoubleClick(e);
			else if (e.getClickCount() == 1)
				OnClick(e);
		}

		public void mouseDragged(MouseEvent e)
		{
			if (!m_DragEnabled || m_DragStart == null || m_MouseDownHitInfo == null || m_MouseDownHitInfo.Row < 0)
				return;
			// A drag starts after 6 pixels of movement, counted as horizontal plus vertical
			// distance.
			if (Math.abs(e.getX() - m_DragStart.x) + Math.abs(e.getY() - m_DragStart.y) < 6)
				return;
			// Cleared so only one drag is exported per press; the held-back selection is dropped
			// so the dragged cells stay selected.
			m_DragStart = null;
			m_PendingSelectMode = -1;
			TransferHandler handler = getTransferHandler();
			if (handler != null)
			{
				// The drag instance is set before the export starts.
				setDragInstance(JLbsGridBase.this);
				handler.exportAsDrag(JLbsGridBase.this, e, TransferHandler.COPY);
			}
		}

		public void mouseMoved(MouseEvent e)
		{
			if (m_HotTrack)
				setHotRow(getCellAt(e.getPoint()).Row);
		}

		public void mouseExited(MouseEvent e)
		{
			setHotRow(-1);
		}

		public void mouseWheelMoved(MouseWheelEvent e)
		{
			if (!m_VertScrollBar.isVisible())
				return;
			// Three rows per wheel notch; the scroll bar clamps the value and its listener moves
			// m_TopRow.
			m_VertScrollBar.setValue(m_VertScrollBar.getValue() + e.getWheelRotation() * 3);
		}

		private void setHotRow(int row)
		{
			// Repaints only the old and the new hot rows.
			if (row == m_HotRow)
				return;
			int old = m_HotRow;
			m_HotRow = row;
			invalidateGridRow(old);
			invalidateGridRow(row);
		}
	}
}
