/*
 * Tests the tree grid directly. It covers building nodes with addRow, expanding and collapsing by
 * row index, an expand listener that fills or refuses a node, keeping the selection on its node as
 * rows shift, and editing the single Caption column bound to each Item. Row indexes and
 * getRowCount cover only the rows currently shown, so every index in an assert points into the
 * visible rows.
 */
package com.eltevan.controls.treegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.ITreeGridCellExpandListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JLbsTreeGridTest
{
	/**
	 * The row object; the grid's single column reads and writes its Caption property.
	 */
	public static class Item
	{
		private String m_Caption;

		Item(String caption)
		{
			m_Caption = caption;
		}

		public String getCaption()
		{
			return m_Caption;
		}

		public void setCaption(String caption)
		{
			m_Caption = caption;
		}
	}

	private static JLbsTreeGrid grid()
	{
		JLbsTreeGrid grid = new JLbsTreeGrid();
		grid.setSize(300, 200);
		grid.getColumns().add(new EditGridColumn("Caption", "Caption", 200, 2));
		return grid;
	}

	/**
	 * Joins the captions of the visible rows with commas, so a whole layout can be compared in one
	 * assert.
	 */
	private static String rows(JLbsTreeGrid grid)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < grid.getRowCount(); i++)
			result.append(i > 0 ? "," : "").append(grid.getGridCellText(i, 0));
		return result.toString();
	}

	@Test
	public void nodesStartCollapsedAndExpandingShowsTheirChildren()
	{
		JLbsTreeGrid grid = grid();
		JLbsTreeNode query = grid.addRow(null, null, new Item("Query"));
		JLbsTreeNode table = grid.addRow(query, null, new Item("Table"));
		grid.addRow(table, null, new Item("Field2"));
		// The index form puts Field1 at child position 0, ahead of Field2, which was added first.
		grid.addRow(table, 0, null, null, new Item("Field1"));
		grid.addRow(null, null, new Item("Other"));
		// New nodes start collapsed, so only the two roots show.
		assertEquals("Query,Other", rows(grid));
		assertEquals(1, query.getLevel());
		// Levels count from 1 at the roots: Query 1, Table 2, the fields 3.
		assertEquals(3, table.getChild(0).getLevel());

		// Expanding row 0 shows only Query's direct child. Table's fields stay hidden until
		// expandAll.
		grid.doExpandNode(0, -1);
		assertEquals("Query,Table,Other", rows(grid));
		grid.expandAll();
		assertEquals("Query,Table,Field1,Field2,Other", rows(grid));
		assertSame(table, grid.getNodeAt(1));
		assertTrue(grid.getRowObject(2) instanceof Item);
		// getRowObject returns the Item kept as the node data's AssocObject.
		assertSame(grid.getRowObject(2), ((JLbsTreeGridData) grid.getNodeAt(2).getData()).AssocObject);

		// Mode 0 collapses Table at row 1, hiding both fields.
		grid.doExpandNode(1, 0);
		assertEquals("Query,Table,Other", rows(grid));
		grid.collapseAll();
		assertEquals("Query,Other", rows(grid));
		grid.clearNodes();
		assertEquals(0, grid.getRowCount());
	}

	@Test
	public void expandListenerMayFillOrRefuseANode()
	{
		final JLbsTreeGrid grid = grid();
		final List<Integer> asked = new ArrayList<Integer>();
		JLbsTreeNode folder = grid.addRow(null, null, new Item("Folder"));
		// A placeholder child that the listener clears; the expected rows show it is gone after
		// the expand.
		grid.addRow(folder, null, new Item("stale"));
		grid.addRow(null, null, new Item("Locked"));
		grid.setCellExpandListener(new ITreeGridCellExpandListener()
		{
			public boolean cellCanExpand(int row)
			{
				asked.add(Integer.valueOf(row));
				JLbsTreeNode node = grid.getNodeAt(row);
				if (((Item) grid.getNodeData(node)).getCaption().equals("Locked"))
					return false;
				// Clearing first leaves exactly a and b under the node. Without it, the stale
				// child would show as well.
				node.clearChildren(true);
				grid.addRow(node, 0, null, null, new Item("a"));
				grid.addRow(node, 1, null, null, new Item("b"));
				return true;
			}
		});
		grid.doExpandNode(0, 1);
		assertEquals("Folder,a,b,Locked", rows(grid));
		// Once Folder shows its two children, Locked sits at row 3. The listener refuses it, so
		// the rows stay the same.
		grid.doExpandNode(3, 1);
		assertEquals("Folder,a,b,Locked", rows(grid));
		// The listener was asked once per expand request, with the row index at that time.
		assertEquals("[0, 3]", asked.toString());
		grid.doExpandNode(0, 0);
		// Collapsing Folder at row 0 does not call the listener, so the count stays 2.
		assertEquals("collapsing does not ask", 2, asked.size());
	}

	@Test
	public void selectionFollowsItsNodeAndSelectNodeShowsIt()
	{
		JLbsTreeGrid grid = grid();
		JLbsTreeNode root1 = grid.addRow(null, null, new Item("R1"));
		JLbsTreeNode child = grid.addRow(root1, null, new Item("C1"));
		JLbsTreeNode leaf = grid.addRow(child, null, new Item("L1"));
		JLbsTreeNode root2 = grid.addRow(null, null, new Item("R2"));

		// Selecting a hidden leaf expands its ancestors, so L1 shows at row 2.
		grid.selectNode(leaf);
		assertEquals("R1,C1,L1,R2", rows(grid));
		assertEquals(2, grid.getSelectedRow());
		assertSame(leaf, grid.getSelectedNode());

		// Inserting R0 at root position 0 shifts every row down one, and the selection follows the
		// leaf to row 3.
		grid.addRow(null, 0, null, null, new Item("R0"));
		assertEquals("a row added above keeps the node selected", 3, grid.getSelectedRow());
		// Collapsing C1 hides the selected leaf, so the selection moves up to C1.
		grid.doExpandNode(grid.getRows().indexOf(child), 0);
		assertSame("collapsing selects the nearest shown parent", child, grid.getSelectedNode());
		grid.selectNode(root2);
		assertSame(root2, grid.getSelectedNode());
		// Clearing the nodes also clears the selection: no node, and row -1.
		grid.clearNodes();
		assertNull(grid.getSelectedNode());
		assertEquals(-1, grid.getSelectedRow());
	}

	@Test
	public void nodeCellIsEditedInPlace()
	{
		JLbsTreeGrid grid = grid();
		Item item = new Item("old");
		grid.addRow(null, null, item);
		// Committing "new" on row 0, column 0 writes it through setCaption to the Item.
		assertTrue(grid.startEditing(0, 0, "new"));
		grid.stopEditing(true);
		assertEquals("new", item.getCaption());
		grid.setReadOnly(true);
		// A read-only grid refuses to start editing and returns false.
		assertFalse(grid.startEditing(0, 0, null));
	}
}
