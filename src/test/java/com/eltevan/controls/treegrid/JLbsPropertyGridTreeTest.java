/*
 * Tests the property grid on plain beans. Rows are a bean's properties sorted by caption, with
 * current values in column 1. Editing column 1 writes back through the setters and fires the
 * property-changed listener. An object-valued property expands into its own properties one level
 * deeper. Every test builds its grid through show, so the frame is displayable and the event queue
 * is drained before any assert.
 */
package com.eltevan.controls.treegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevan.customization.propertygrid.JLbsPropertyGrid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The property grid of the designer is a tree grid over the properties of the edited objects.
 */
public class JLbsPropertyGridTreeTest
{
	/**
	 * A nested bean that gives Person an object-valued property to expand.
	 */
	public static class Address
	{
		private String m_City = "Izmir";

		public String getCity()
		{
			return m_City;
		}

		public void setCity(String city)
		{
			m_City = city;
		}
	}

	/**
	 * The edited bean: two text properties, an int, a boolean read through an is-getter, and an
	 * Address. The first test expects exactly Address, Age, Married and Name as rows.
	 */
	public static class Person
	{
		private String m_Name = "Ayse";
		private int m_Age = 30;
		private boolean m_Married;
		private Address m_Address = new Address();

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

		public Address getAddress()
		{
			return m_Address;
		}

		public void setAddress(Address address)
		{
			m_Address = address;
		}
	}

	/**
	 * The grid fills its rows on the event thread once it is displayable.
	 */
	private static JLbsPropertyGrid show(Object object) throws Exception
	{
		JLbsPropertyGrid grid = new JLbsPropertyGrid();
		JFrame frame = new JFrame();
		frame.add(grid);
		frame.setSize(400, 400);
		// addNotify creates the frame's native peers without making it visible, so the grid
		// becomes displayable while no window appears.
		frame.addNotify();
		frame.validate();
		grid.setEditObject(object);
		flush();
		return grid;
	}

	private static void flush() throws Exception
	{
		// Three empty invokeAndWait calls let events queued by setEditObject run, along with what
		// those events queue in turn. The depth is fixed at three and is not a wait on a
		// condition.
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
	}

	/**
	 * Returns the first row whose caption column equals caption. When none matches it throws an
	 * AssertionError, so a missing row fails the test at once instead of handing back an index.
	 */
	private static int row(JLbsPropertyGrid grid, String caption)
	{
		for (int i = 0; i < grid.getRowCount(); i++)
			if (caption.equals(grid.getGridCellText(i, 0)))
				return i;
		throw new AssertionError(caption + " is not a row");
	}

	private static List<String> captions(JLbsPropertyGrid grid)
	{
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < grid.getRowCount(); i++)
			result.add(grid.getGridCellText(i, 0));
		return result;
	}

	@Test
	public void propertiesAreSortedRowsShowingTheObjectsValues() throws Exception
	{
		JLbsPropertyGrid grid = show(new Person());
		// Captions are sorted alphabetically, so Address comes first although Person declares it
		// last.
		assertEquals("[Address, Age, Married, Name]", captions(grid).toString());
		assertEquals("Ayse", grid.getGridCellText(row(grid, "Name"), 1));
		assertEquals("30", grid.getGridCellText(row(grid, "Age"), 1));
	}

	@Test
	public void editedValuesAreSetOnTheObjectAndReported() throws Exception
	{
		Person person = new Person();
		JLbsPropertyGrid grid = show(person);
		final List<Object> changes = new ArrayList<Object>();
		grid.setPropertyChanged(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changes.add(e.getSource());
			}
		});
		assertTrue(grid.startEditing(row(grid, "Name"), 1, "Fatma"));
		grid.stopEditing(true);
		assertEquals("Fatma", person.getName());
		// The text "41" is stored in the int property as 41.
		grid.startEditing(row(grid, "Age"), 1, "41");
		grid.stopEditing(true);
		assertEquals(41, person.getAge());
		// The boolean row toggles on startEditing alone, without stopEditing, so Married goes from
		// false to true.
		grid.startEditing(row(grid, "Married"), 1, null);
		assertTrue(person.isMarried());
		// Each of the three edits fires the listener once.
		assertEquals(3, changes.size());
		// Column 0 holds the captions and refuses editing.
		assertEquals("the name column is not edited", false, grid.startEditing(row(grid, "Name"), 0, "x"));
	}

	@Test
	public void objectPropertyExpandsIntoItsOwnProperties() throws Exception
	{
		Person person = new Person();
		JLbsPropertyGrid grid = show(person);
		int address = row(grid, "Address");
		// Mode 1 expands the Address row. City appears directly below it at level 2, one level
		// under the top rows.
		grid.doExpandNode(address, 1);
		assertEquals("[Address, City, Age, Married, Name]", captions(grid).toString());
		assertEquals(2, grid.getNodeAt(address + 1).getLevel());
		assertEquals("Izmir", grid.getGridCellText(address + 1, 1));
		// Editing the child row writes through to the Address object held by the Person.
		grid.startEditing(address + 1, 1, "Bursa");
		grid.stopEditing(true);
		assertEquals("Bursa", person.getAddress().getCity());
		// Mode 0 collapses the row and hides City again.
		grid.doExpandNode(address, 0);
		assertEquals("[Address, Age, Married, Name]", captions(grid).toString());
	}
}
