/*
 * Exercises the grid that shows a list of objects as rows, one column per property. A column named
 * Age reads and writes through getAge and setAge, so the grid works on the caller's list itself.
 * Helper grid builds three columns and gives Person as the object class, the class of the blank
 * rows addNewRow inserts. The tests cover value listeners that may take over reading or storing,
 * selection and its events, in-place editors that store only on commit, sorting and searching over
 * a separate display list, drag export of the selection, and adding and deleting rows.
 */
package com.eltevan.grids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltevan.grids.dnd.GridTransferHandler;
import com.eltevan.grids.event.CellCanDoEvent;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.CellSelectionEvent;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellEditValueListener;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.grids.event.IGridCellValueListener;
import com.eltevan.util.JLbsStringList;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

import org.junit.Test;

public class JLbsObjectListGridTest
{
	/**
	 * Public, with a public no-argument constructor; the blank row addNewRow inserts is a Person
	 * whose fields keep their defaults, such as a null name.
	 */
	public static class Person
	{
		private String m_Name;
		private int m_Age;
		private boolean m_Married;
		private int m_Kind;

		public Person()
		{
		}

		Person(String name, int age)
		{
			m_Name = name;
			m_Age = age;
		}

		public String getName()
		{
			return m_Name;
		}

		public void setName(String name)
		{
			m_Name = name;
		}

		public int getAge()
		{
			return m_Age;
		}

		public void setAge(int age)
		{
			m_Age = age;
		}

		public boolean isMarried()
		{
			return m_Married;
		}

		public void setMarried(boolean married)
		{
			m_Married = married;
		}

		public int getKind()
		{
			return m_Kind;
		}

		public void setKind(int kind)
		{
			m_Kind = kind;
		}
	}

	/**
	 * Three rows in a fixed order; the ages 31, 45 and 7 give an age sort an order different from
	 * the list's.
	 */
	private static List<Person> people()
	{
		List<Person> list = new ArrayList<Person>();
		list.add(new Person("Zeynep", 31));
		list.add(new Person("Ali", 45));
		list.add(new Person("Mert", 7));
		return list;
	}

	/**
	 * Each column names the Person property it shows, so cells read through getName, getAge and
	 * isMarried. The columns are in place before the objects are set.
	 */
	private static JLbsObjectListGrid grid(List<Person> list)
	{
		JLbsObjectListGrid grid = new JLbsObjectListGrid();
		grid.setSize(400, 200);
		EditGridColumn name = new EditGridColumn("Name", "Name", 100, 2);
		name.createDefaultComparator(2);
		grid.getColumns().add(name);
		EditGridColumn age = new EditGridColumn("Age", "Age", 50, 4);
		age.setEditorType(1);
		age.createDefaultComparator();
		grid.getColumns().add(age);
		EditGridColumn married = new EditGridColumn("Married", "Married", 30, 0);
		married.setEditorType(5);
		grid.getColumns().add(married);
		grid.setObjectClass(Person.class);
		grid.setObjects(list);
		return grid;
	}

	private static JTextField openTextEditor(JLbsObjectListGrid grid)
	{
		// The in-place editor is a text field added to the grid itself. The search field is a text
		// field too and is skipped, and null means no editor is open.
		for (Component c : grid.getComponents())
			if (c instanceof JTextField && c.isVisible() && c != grid.m_SearchField)
				return (JTextField) c;
		return null;
	}

	@Test
	public void cellsShowTheColumnPropertyUnlessTheValueListenerConsumes()
	{
		List<Person> list = people();
		final JLbsObjectListGrid grid = grid(list);
		assertEquals(3, grid.getRowCount());
		assertSame(list.get(1), grid.getRowObject(1));
		assertEquals("Ali", grid.getCellValue(1, 0));
		// The value keeps the property's type, an Integer, while the cell text is its string form.
		assertEquals(Integer.valueOf(45), grid.getCellValue(1, 1));
		assertEquals("45", grid.getGridCellText(1, 1));
		assertEquals(Boolean.FALSE, grid.getCellValue(1, 2));

		// Values the listener sets count only when it consumes the event. Row 2's name is
		// replaced, and other cells keep their property values.
		grid.setCellValueListener(new IGridCellValueListener()
		{
			public void getCellValue(CellValueEvent e)
			{
				if (e.Column == 0 && e.Row == 2)
				{
					e.Value = "Mert (child)";
					e.consume();
				}
				else
					e.Value = "ignored, not consumed";
			}
		});
		assertEquals("Mert (child)", grid.getGridCellText(2, 0));
		assertEquals("Zeynep", grid.getCellValue(0, 0));
	}

	@Test
	public void selectionMovesTheCurrentCellAndAsksTheCellListener()
	{
		final JLbsObjectListGrid grid = grid(people());
		final List<String> events = new ArrayList<String>();
		// Refuses row 2, which the test later tries to select.
		grid.setCellListener(new IGridCellListener()
		{
			public void cellCanSelect(CellCanDoEvent e)
			{
				e.CanDo = e.Row != 2;
			}

			public void cellClick(CellEvent e)
			{
			}

			public void cellDoubleClick(CellEvent e)
			{
			}

			public void cellSelected(CellSelectionEvent e)
			{
				events.add("selected " + e.Row);
			}

			public void cellDeselect(CellSelectionEvent e)
			{
				events.add("deselected " + e.Row);
			}

			public void currentCellChanged(CellSelectionEvent e)
			{
				events.add("current " + e.Row);
			}

			public void selectionChanged()
			{
				events.add("changed");
			}
		});
		grid.setSelectedRow(0);
		grid.setSelectedRow(1);
		assertEquals(1, grid.getSelectedRow());
		assertEquals(1, grid.getSelectedCells().size());
		assertEquals(1, grid.getSelectedCells().get(0).Row);
		// Selecting row 0 fires selected, current and changed. Moving to row 1 first deselects row
		// 0, then fires the same three events for row 1.
		assertEquals("[selected 0, current 0, changed, deselected 0, selected 1, current 1, changed]", events.toString());

		grid.setSelectedRow(2);
		assertEquals("a refused row keeps the selection", 1, grid.getSelectedRow());

		grid.setMultiSelect(true);
		grid.setRowSelect(true);
		// With the third argument 1, a row not yet selected is added. Rows 1 and 0 are now
		// selected, each as one cell covering the whole row.
		grid.setCursorCell(0, 0, 1);
		assertEquals(2, grid.getSelectedCells().size());
		assertTrue(grid.isCellSelected(0, 2));
		assertTrue(grid.isCellSelected(1, 1));
		// The same call on the already selected row 1 drops it, leaving only row 0.
		grid.setCursorCell(1, 0, 1);
		assertEquals(1, grid.getSelectedCells().size());
		assertEquals(0, grid.getSelectedCells().get(0).Row);
	}

	@Test
	public void inPlaceEditStoresTheConvertedValueOnCommitOnly()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		grid.setSelectedRow(2);
		// A null text opens the editor on the cell's current value, the age 7 as text.
		assertTrue(grid.startEditing(2, 1, null));
		JTextField editor = openTextEditor(grid);
		assertEquals("7", editor.getText());
		editor.setText("8");
		// Passing false discards the typed text and removes the editor.
		grid.stopEditing(false);
		assertEquals("Escape keeps the value", 7, list.get(2).getAge());
		assertNull(openTextEditor(grid));

		grid.startEditing(2, 1, "9");
		assertEquals("typing starts the editor with the typed text", "9", openTextEditor(grid).getText());
		// Passing true converts the text 9 to the int the setter takes and closes the editor.
		grid.stopEditing(true);
		assertEquals(9, list.get(2).getAge());
		assertFalse(grid.isEditing());

		grid.startEditing(0, 0, null);
		openTextEditor(grid).setText("Zehra");
		// Moving the selection commits the open editor first, so the list already holds the new
		// name.
		grid.setSelectedRow(1);
		assertEquals("moving to another row stores the value", "Zehra", list.get(0).getName());
	}

	@Test
	public void editValueListenerSeesTheValueAndMayStoreItItself()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		final List<Object> changed = new ArrayList<Object>();
		// setCellValue runs before the grid stores the value. Consuming the event keeps the grid
		// from storing it, so the upper-case name the listener set stays. cellValueChanged is
		// still called afterwards, with the text as typed.
		grid.setCellEditValueListener(new IGridCellEditValueListener()
		{
			public void setCellValue(CellValueEvent e)
			{
				if (e.Column == 0)
				{
					((Person) ((JLbsObjectListGrid) e.getSource()).getRowObject(e.Row)).setName(e.Value.toString().toUpperCase());
					e.consume();
				}
			}

			public void cellValueChanged(CellValueEvent e)
			{
				changed.add(e.Row + ":" + e.Value);
			}
		});
		grid.startEditing(1, 0, "veli");
		grid.stopEditing(true);
		assertEquals("VELI", list.get(1).getName());
		assertEquals("[1:veli]", changed.toString());
	}

	@Test
	public void checkBoxCellsToggleWithoutEditorAndReadOnlyColumnsStay()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		// The check box column toggles the boolean at once and returns true without leaving an
		// editor open; the second call turns it back.
		assertTrue(grid.startEditing(0, 2, null));
		assertTrue(list.get(0).isMarried());
		assertFalse(grid.isEditing());
		grid.startEditing(0, 2, null);
		assertFalse(list.get(0).isMarried());

		((EditGridColumn) grid.getColumn(0)).setReadOnly(true);
		// A read-only column refuses editing, and a read-only grid refuses even the check box
		// toggle.
		assertFalse(grid.startEditing(0, 0, null));
		grid.setReadOnly(true);
		assertFalse(grid.startEditing(0, 2, null));
	}

	@Test
	public void comboColumnShowsCaptionsAndStoresTags()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		EditGridColumn kind = new EditGridColumn("Kind", "Kind", 80, 2);
		kind.setEditorType(4);
		((InplaceComboBoxOptions) kind.getEditorOptions()).setItems(new JLbsStringList("Text~0|Numeric~1|Date~2"));
		grid.getColumns().add(kind);
		// Each item is a caption and a tag joined by ~. The cell shows Date for the stored tag 2,
		// and choosing index 1 stores tag 1.
		list.get(0).setKind(2);
		assertEquals("Date", grid.getGridCellText(0, 3));
		grid.startEditing(0, 3, null);
		JComboBox combo = null;
		// The combo editor is a child of the grid, like the text editor.
		for (Component c : grid.getComponents())
			if (c instanceof JComboBox)
				combo = (JComboBox) c;
		assertEquals("Date", combo.getSelectedItem());
		combo.setSelectedIndex(1);
		grid.stopEditing(true);
		assertEquals(1, list.get(0).getKind());
	}

	@Test
	public void sortingAndSearchingReorderTheShownRowsOnly()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		// Column 1 sorts by age: 7, 31, 45 on the first click and the reverse on the second. The
		// sorted order lives in m_DisplayList, so view row 0 maps to list index 2.
		grid.headerClicked(1);
		assertEquals("Mert", grid.getCellValue(0, 0));
		assertEquals("Ali", grid.getCellValue(2, 0));
		assertEquals(2, grid.convertRowIndexToModel(0));
		assertSame(list.get(2), grid.m_DisplayList.get(0));
		grid.headerClicked(1);
		assertEquals("Ali", grid.getCellValue(0, 0));
		grid.headerClicked(1);
		assertNull("the third click clears the sort", grid.m_DisplayList);
		// Without a display list, rows come straight from the caller's list again.
		assertEquals("Zeynep", grid.getCellValue(0, 0));

		grid.setSearchRowVisible(true);
		// Setting the search text filters at once: of the three names only the third contains er.
		grid.m_SearchField.setText("er");
		assertEquals(1, grid.getRowCount());
		assertEquals("Mert", grid.getCellValue(0, 0));
		grid.clearSearchBar();
		grid.doHideSearchRow(0);
		assertFalse(grid.isSearchRowVisible());
		assertEquals(3, grid.getRowCount());
		// Neither sorting nor searching moved anything in the caller's list.
		assertEquals("Zeynep, Ali, Mert", list.get(0).getName() + ", " + list.get(1).getName() + ", " + list.get(2).getName());
	}

	@Test
	public void dragHandsTheGridWithItsSelectedRowsToTheDropTarget() throws Exception
	{
		JLbsObjectListGrid grid = grid(people());
		grid.setMultiSelect(true);
		grid.setRowSelect(true);
		grid.setDragEnabled(true);
		grid.setSelectedRow(0);
		// Row 0 is selected, then row 2 is added, giving two selected rows.
		grid.setCursorCell(2, 0, 1);
		Clipboard clipboard = new Clipboard("drop");
		// exportToClipboard runs the same transfer handler as a drag, here with a private
		// clipboard instead of the system one.
		grid.getTransferHandler().exportToClipboard(grid, clipboard, TransferHandler.COPY);
		Transferable data = clipboard.getContents(null);
		assertEquals(GridTransferHandler.gridSelectionFlavor, data.getTransferDataFlavors()[0]);
		JLbsGridBase dropped = (JLbsGridBase) data.getTransferData(data.getTransferDataFlavors()[0]);
		// The transferable carries the grid itself, so a drop target reads the selection and row
		// objects from it; selected cell 1 is row 2.
		assertSame(grid, dropped);
		assertEquals(2, dropped.getSelectedCells().size());
		assertEquals("Mert", ((Person) dropped.getRowObject(dropped.getSelectedCells().get(1).Row)).getName());
	}

	@Test
	public void rowsAreAddedFromTheObjectClassAndDeleted()
	{
		List<Person> list = people();
		JLbsObjectListGrid grid = grid(list);
		grid.setSelectedRow(1);
		// Inserts a blank Person at list index 1 and shifts the others down, and row 1 stays
		// selected. Deleting it brings the old second person back to index 1.
		assertTrue(grid.addNewRow(1));
		assertEquals(4, list.size());
		assertNull(list.get(1).getName());
		assertEquals(1, grid.getSelectedRow());
		assertTrue(grid.deleteCurrentRow());
		assertEquals(3, list.size());
		assertEquals("Ali", list.get(1).getName());

		grid.setReadOnly(true);
		// A read-only grid refuses the insert, and the list keeps its three rows.
		assertFalse(grid.addNewRow(-1));
		assertEquals(3, list.size());
	}
}
