package com.eltevan.controls.treegrid;

import com.eltevan.grids.CellLocation;
import com.eltevan.grids.GridCellAttributes;
import com.eltevan.grids.GridColumn;
import com.eltevan.grids.JLbsEditGridBase;
import com.eltevan.grids.SelectedCellLocations;
import com.eltevan.grids.event.ITreeGridCellExpandListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * A grid whose rows are the shown nodes of a tree: the children of the root, and below each
 * expanded node its children. A node's data is a JLbsTreeGridData; its AssocObject is the row
 * object the columns read. The first column draws the tree: indentation, expand box, tree lines
 * and the node's image. A click on the expand box, a double click, Left and Right (or + and -)
 * expand and collapse a node; the cell expand listener may refuse or fill a node before it
 * expands.
 */
public class JLbsTreeGrid extends JLbsEditGridBase
{
	private static final long serialVersionUID = 1L;

	private static final int EXPANDER_WIDTH = 12;

	/**
	 * The root is never a row. Its children have level 1 and form the first level of rows.
	 */
	protected JLbsTreeNode m_Root = new JLbsTreeGridNode(null);
	protected boolean m_ShowTreeLines = true;
	protected boolean m_ShowTreeImage = true;
	/**
	 * Draws the tree lines between the nodes of the first level too.
	 */
	protected boolean m_ShowRootLine;
	/**
	 * Added to the indentation of each level and put between the image and the text.
	 */
	protected int m_SpaceWidth = 4;
	/**
	 * Added to the left edge of the text.
	 */
	protected int m_TextOffset = 2;
	/**
	 * Width kept for the node images.
	 */
	protected int m_ImageWidth = 16;
	protected ITreeGridCellExpandListener m_CellExpandListener;

	/**
	 * Shown nodes in row order; read them only after ensureRows, since they go stale once
	 * m_RowsChanged is set.
	 */
	private final ArrayList<JLbsTreeNode> m_Rows = new ArrayList<JLbsTreeNode>();
	private boolean m_RowsChanged;
	private boolean m_ExpanderPressed;
	/**
	 * The node under the cursor cell, so the cursor follows its node when rows shift on expand,
	 * collapse or sort.
	 */
	private JLbsTreeNode m_CursorNode;

	public JLbsTreeGrid()
	{
		super();
	}

	public void setShowRootLine(boolean showRootLine)
	{
		m_ShowRootLine = showRootLine;
		repaint();
	}

	public void setCellExpandListener(ITreeGridCellExpandListener listener)
	{
		m_CellExpandListener = listener;
	}

	/**
	 * Adds a node with the row object at the end of the parent's children (of the root when parent
	 * is null).
	 */
	public JLbsTreeNode addRow(JLbsTreeNode parent, ImageIcon image, Object rowObject)
	{
		// The same image is used for both the collapsed and the expanded state.
		return addRow(parent, -1, image, image, rowObject);
	}

	/**
	 * Adds a node with the row object among the parent's children (the root's when parent is
	 * null) at index, at the end when index is out of range.
	 */
	public JLbsTreeNode addRow(JLbsTreeNode parent, int index, ImageIcon image, ImageIcon expandedImage, Object rowObject)
	{
		JLbsTreeNode node = new JLbsTreeGridNode(new JLbsTreeGridData(rowObject, image, expandedImage));
		(parent != null ? parent : m_Root).addChild(index, node);
		return node;
	}

	public void clearNodes()
	{
		stopEditing(false);
		m_Root.clearChildren(false);
		clearSelection();
		// Back to the top, since the old top row may lie past the new end.
		m_TopRow = 0;
	}

	public void expandAll()
	{
		m_Root.expandAll();
	}

	public void collapseAll()
	{
		m_Root.collapseAll();
	}

	/**
	 * Orders the nodes with the comparator of nodes.
	 * @param allLevels order the nodes of every level, else those of the first
	 */
	public void sortNodes(boolean allLevels, Comparator comparator)
	{
		m_Root.sortChildren(comparator, allLevels);
	}

	/**
	 * Orders the nodes of every level by the column's values, or back in the order they were added
	 * when the sort is cleared.
	 */
	public void sortItems(int column, boolean ascending, boolean clear)
	{
		final GridColumn col = m_Columns.item(column);
		final int sign = ascending ? 1 : -1;
		if (clear || col == null || col.getComparator() == null)
			sortNodes(true, new Comparator<JLbsTreeNode>()
			{
				public int compare(JLbsTreeNode n1, JLbsTreeNode n2)
				{
					return Integer.compare(n1.getID(), n2.getID());
				}
			});
		else
			sortNodes(true, new Comparator<JLbsTreeNode>()
			{
				public int compare(JLbsTreeNode n1, JLbsTreeNode n2)
				{
					// sign reverses the column comparator for descending order; each node is
					// compared by the column's value of its row object.
					return sign * col.getComparator().compare(getColumnPropertyValue(col, getNodeData(n1)), getColumnPropertyValue(col, getNodeData(n2)));
				}
			});
	}

	public int getRowCount()
	{
		ensureRows();
		return m_Rows.size();
	}

	/**
	 * @return the shown nodes, one per row, as they are now
	 */
	public List getRows()
	{
		ensureRows();
		return new ArrayList<JLbsTreeNode>(m_Rows);
	}

	public JLbsTreeNode getNodeAt(int row)
	{
		ensureRows();
		return row >= 0 && row < m_Rows.size() ? m_Rows.get(row) : null;
	}

	public JLbsTreeNode getRowNodeObject(int row)
	{
		return getNodeAt(row);
	}

	/**
	 * @return the row object of the node
	 */
	public Object getNodeData(JLbsTreeNode node)
	{
		Object data = node != null ? node.getData() : null;
		// Data not wrapped in a JLbsTreeGridData is returned as it is.
		return data instanceof JLbsTreeGridData ? ((JLbsTreeGridData) data).AssocObject : data;
	}

	public Object getRowObject(int row)
	{
		return getNodeData(getNodeAt(row));
	}

	public JLbsTreeNode getSelectedNode()
	{
		return getNodeAt(getSelectedRow());
	}

	/**
	 * Expands the node's parents and makes its row current.
	 */
	public void selectNode(JLbsTreeNode node)
	{
		if (node == null)
			return;
		// Expands from the parent up to the first level; each setExpanded marks the rows as
		// changed, so ensureRows then lists the node.
		for (JLbsTreeNode parent = node.getParent(); parent != null && parent != m_Root; parent = parent.getParent())
			if (!parent.isExpanded())
				parent.setExpanded(true);
		ensureRows();
		int row = m_Rows.indexOf(node);
		if (row >= 0)
			setCursorCell(row, Math.max(0, getSelectedColumn()), 0);
	}

	/**
	 * Expands or collapses the node of the row.
	 * @param mode 1 expands, 0 collapses, -1 toggles
	 */
	public void doExpandNode(int row, int mode)
	{
		JLbsTreeNode node = getNodeAt(row);
		if (!(node instanceof JLbsTreeGridNode))
			return;
		boolean expand = mode < 0 ? !node.isExpanded() : mode > 0;
		// The listener is asked before the child count is checked, so it can fill a childless node
		// first; it is asked only when expanding.
		if (expand && m_CellExpandListener != null && !m_CellExpandListener.cellCanExpand(row))
			return;
		// A node that is still childless stays collapsed.
		if (expand && node.getChildCount() == 0)
			return;
		expandNodeInternal((JLbsTreeGridNode) node, expand);
	}

	protected void expandNodeInternal(JLbsTreeGridNode node, boolean expand)
	{
		// Sets the field directly, because setExpanded of a JLbsTreeGridNode calls back into this
		// method.
		node.m_Expanded = expand;
		nodesChanged();
	}

	/**
	 * Called when nodes were added, removed, reordered, expanded or collapsed.
	 */
	protected void nodesChanged()
	{
		// Editing stops because the edited row may now show another node.
		if (isEditing())
			stopEditing(false);
		m_RowsChanged = true;
		repaint();
	}

	public void rowListChanged()
	{
		m_RowsChanged = true;
		super.rowListChanged();
	}

	/**
	 * Lists the shown nodes again and keeps the current node current, or its nearest shown
	 * parent.
	 */
	private void ensureRows()
	{
		// Rebuilds at most once per change, on the first row access after it.
		if (!m_RowsChanged)
			return;
		m_RowsChanged = false;
		m_Rows.clear();
		addShownNodes(m_Root);
		if (m_CursorNode == null && m_SelectedCells.isEmpty())
			return;
		JLbsTreeNode node = m_CursorNode;
		// Walks up to the nearest shown ancestor; for example, collapsing a parent moves the
		// cursor onto that parent.
		while (node != null && node != m_Root && m_Rows.indexOf(node) < 0)
			node = node.getParent();
		int row = node != null && node != m_Root ? m_Rows.indexOf(node) : -1;
		int column = getSelectedColumn();
		// The selection shrinks to the single cursor cell, since the old row numbers may now name
		// other nodes.
		m_SelectedCells.clear();
		if (row >= 0)
		{
			m_SelectedCells.add(new CellLocation(row, column));
			m_SelectedCells.setCursorCell(new CellLocation(row, column));
			m_CursorNode = node;
		}
		else
		{
			m_SelectedCells.setCursorCell(null);
			m_CursorNode = null;
		}
	}

	private void addShownNodes(JLbsTreeNode node)
	{
		// Depth first, so each node is followed by its shown descendants before its next sibling.
		for (int i = 0; i < node.getChildCount(); i++)
		{
			JLbsTreeNode child = node.getChild(i);
			m_Rows.add(child);
			if (child.isExpanded())
				addShownNodes(child);
		}
	}

	/**
	 * These accessors relist the rows first, so row numbers refer to the current rows.
	 */
	public int getSelectedRow()
	{
		ensureRows();
		return super.getSelectedRow();
	}

	public SelectedCellLocations getSelectedCells()
	{
		ensureRows();
		return super.getSelectedCells();
	}

	public boolean isCellSelected(int row, int column)
	{
		ensureRows();
		return super.isCellSelected(row, column);
	}

	protected boolean setCursorCell(int row, int column, int mode)
	{
		JLbsTreeNode node = getNodeAt(row);
		// The node at the requested row becomes the cursor node only when the cursor actually
		// moved.
		boolean moved = super.setCursorCell(row, column, mode);
		if (moved)
			m_CursorNode = node;
		return moved;
	}

	public void clearSelection()
	{
		super.clearSelection();
		m_CursorNode = null;
	}

	// ----------------------------------------------------------------------------- drawing

	protected int getIndentWidth()
	{
		// With the defaults, each level moves in by 16 pixels (12 + 4).
		return EXPANDER_WIDTH + m_SpaceWidth;
	}

	/**
	 * @return the left edge of the expand box of the node in a first column cell starting at x
	 */
	protected int getExpanderLeft(int x, JLbsTreeNode node)
	{
		// Level 1 starts at x; with the defaults, level 3 starts at x + 32.
		return x + (node.getLevel() - 1) * getIndentWidth();
	}

	protected void drawGridCell(Graphics2D g, Rectangle cellRect, int row, int column, boolean selected)
	{
		JLbsTreeNode node = getNodeAt(row);
		if (column != 0 || node == null)
		{
			super.drawGridCell(g, cellRect, row, column, selected);
			return;
		}
		GridCellAttributes attribs = getGridCellAttributes(row, column, selected);
		g.setColor(attribs.getCellColor());
		g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		int left = getExpanderLeft(cellRect.x, node);
		int midY = cellRect.y + cellRect.height / 2;
		if (m_ShowTreeLines)
			drawTreeLines(g, node, left, cellRect, midY);
		if (node.getChildCount() > 0)
		{
			// A 9-pixel box inside the 12-pixel expander: bx = left + 1, drawn 8 by 8. The minus
			// bar is always drawn; the plus bar only when collapsed.
			int size = 9;
			int bx = left + (EXPANDER_WIDTH - size) / 2;
			int by = midY - size / 2;
			// Filling with the background hides the tree line under the box.
			g.setColor(getBackground());
			g.fillRect(bx, by, size - 1, size - 1);
			g.setColor(Color.GRAY);
			g.drawRect(bx, by, size - 1, size - 1);
			g.setColor(attribs.getTextColor());
			g.drawLine(bx + 2, by + size / 2, bx + size - 3, by + size / 2);
			if (!node.isExpanded())
				g.drawLine(bx + size / 2, by + 2, bx + size / 2, by + size - 3);
		}
		int x = left + EXPANDER_WIDTH;
		Object data = node.getData();
		if (m_ShowTreeImage && data instanceof JLbsTreeGridData)
		{
			JLbsTreeGridData gridData = (JLbsTreeGridData) data;
			ImageIcon image = node.isExpanded() && gridData.ExpandedImage != null ? gridData.ExpandedImage : gridData.Image;
			if (image != null)
			{
				image.paintIcon(this, g, x, midY - image.getIconHeight() / 2);
				// The text starts at least m_ImageWidth past the image's edge, so texts stay
				// aligned when images are narrower.
				x += Math.max(m_ImageWidth, image.getIconWidth()) + m_SpaceWidth;
			}
		}
		x += m_TextOffset;
		Rectangle textRect = new Rectangle(x, cellRect.y, cellRect.x + cellRect.width - x, cellRect.height);
		// A first column narrower than the tree part gets no text.
		if (textRect.width > 0)
			super.drawGridCell(g, textRect, row, column, selected);
	}

	private void drawTreeLines(Graphics2D g, JLbsTreeNode node, int left, Rectangle cellRect, int midY)
	{
		Stroke old = g.getStroke();
		// Dotted line: one pixel on, one off.
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 1, 1 }, 0));
		g.setColor(Color.GRAY);
		int center = left + EXPANDER_WIDTH / 2;
		int bottom = cellRect.y + cellRect.height;
		// Lines of first-level nodes are drawn only when m_ShowRootLine is set.
		if (node.getLevel() > 1 || m_ShowRootLine)
		{
			JLbsTreeNode parent = node.getParent();
			boolean last = parent.getChild(parent.getChildCount() - 1) == node;
			// Only the very first row's line starts at its middle; the first children of deeper
			// levels join the line coming down from their parent.
			boolean first = parent == m_Root && parent.getChild(0) == node;
			// A last child's line stops at its middle, which forms an L.
			g.drawLine(center, first ? midY : cellRect.y, center, last ? midY : bottom);
			g.drawLine(center, midY, left + EXPANDER_WIDTH, midY);
		}
		int x = center;
		// For each ancestor with siblings below it, a vertical line passes through this row, one
		// indent further left per level.
		for (JLbsTreeNode parent = node.getParent(); parent != null && parent != m_Root; parent = parent.getParent())
		{
			x -= getIndentWidth();
			JLbsTreeNode grand = parent.getParent();
			boolean parentIsLast = grand.getChild(grand.getChildCount() - 1) == parent;
			if (!parentIsLast && (parent.getLevel() > 1 || m_ShowRootLine))
				g.drawLine(x, cellRect.y, x, bottom);
		}
		g.setStroke(old);
	}

	// ----------------------------------------------------------------------------- mouse, keys

	private boolean isOnExpander(MouseEvent e, CellLocation hit)
	{
		JLbsTreeNode node = getNodeAt(hit.Row);
		if (hit.Column != 0 || node == null || node.getChildCount() == 0)
			return false;
		int left = getExpanderLeft(getColumnLeft(0), node);
		// The hit area is the full 12-pixel expander width, not only the 9-pixel box.
		return e.getX() >= left && e.getX() < left + EXPANDER_WIDTH;
	}

	protected void OnMouseDown(MouseEvent e)
	{
		CellLocation hit = getCellAt(e.getPoint());
		// Only a left press on the box of a node with children counts; the flag is kept for the
		// click that follows.
		m_ExpanderPressed = SwingUtilities.isLeftMouseButton(e) && hit.Row >= 0 && isOnExpander(e, hit);
		if (m_ExpanderPressed)
		{
			stopEditing(true);
			m_MouseDownHitInfo = hit;
			if (!hasFocus())
				requestFocusInWindow();
			JLbsTreeNode node = getNodeAt(hit.Row);
			setCursorCell(hit.Row, hit.Column, 0);
			ensureRows();
			// The node's row is looked up again after the cursor moved, because ensureRows may
			// have renumbered the rows.
			int row = m_Rows.indexOf(node);
			if (row >= 0)
				doExpandNode(row, -1);
			// The base press handling is skipped for a press on the box.
			return;
		}
		super.OnMouseDown(e);
	}

	/**
	 * The press on an expand box expanded or collapsed its node; the click that follows is no
	 * cell click (OnClick), so a subclass acting on clicked rows does not toggle the node again.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_CLICKED && m_ExpanderPressed)
			return;
		super.processMouseEvent(e);
	}

	/**
	 * A double click on a node with children expands or collapses it, unless its cell is edited.
	 */
	protected void OnDoubleClick(MouseEvent e)
	{
		super.OnDoubleClick(e);
		CellLocation hit = getCellAt(e.getPoint());
		// A double click on the box is left out, because its two presses have already toggled the
		// node twice.
		if (hit.Row >= 0 && !isEditing() && !isOnExpander(e, hit))
		{
			JLbsTreeNode node = getNodeAt(hit.Row);
			if (node != null && node.getChildCount() > 0)
				doExpandNode(hit.Row, -1);
		}
	}

	protected void OnKeyDown(KeyEvent e)
	{
		int row = getSelectedRow();
		JLbsTreeNode node = getNodeAt(row);
		// Left and Right act on the tree only in row-select mode or in the first column; elsewhere
		// they go to the base handling.
		boolean treeKeys = node != null && (m_RowSelect || getSelectedColumn() <= 0);
		if (treeKeys && e.getKeyCode() == KeyEvent.VK_LEFT)
		{
			// Collapses an expanded node, otherwise moves to its parent. On a collapsed
			// first-level node the key does nothing but is still consumed.
			if (node.isExpanded() && node.getChildCount() > 0)
				doExpandNode(row, 0);
			else if (node.getParent() != m_Root)
				selectNode(node.getParent());
			e.consume();
			return;
		}
		if (treeKeys && e.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			// Expands a collapsed node (the listener may refuse, and a childless node stays
			// collapsed), otherwise moves to the first child.
			if (!node.isExpanded())
				doExpandNode(row, 1);
			else if (node.getChildCount() > 0)
				selectNode(node.getChild(0));
			e.consume();
			return;
		}
		super.OnKeyDown(e);
	}

	protected void OnKeyPress(KeyEvent e)
	{
		int row = getSelectedRow();
		// + and - act in any column, but not while editing, so they can still be typed into a
		// cell.
		if (row >= 0 && !isEditing() && (e.getKeyChar() == '+' || e.getKeyChar() == '-'))
		{
			doExpandNode(row, e.getKeyChar() == '+' ? 1 : 0);
			e.consume();
			return;
		}
		super.OnKeyPress(e);
	}

	/**
	 * A node of this grid; expanding it goes through expandNodeInternal and any change of the
	 * tree updates the rows.
	 */
	public class JLbsTreeGridNode extends JLbsTreeNode
	{
		private static final long serialVersionUID = 1L;

		public JLbsTreeGridNode(Object data)
		{
			super(data);
		}

		public void setExpanded(boolean expanded)
		{
			// Expanding from code also marks the rows as changed and ends editing, but it skips
			// the expand listener and doExpandNode's child check.
			expandNodeInternal(this, expanded);
		}

		protected void structureChanged()
		{
			// Any structural change of the tree marks the rows for relisting.
			nodesChanged();
		}
	}
}
