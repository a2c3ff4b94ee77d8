/*
 * Tests the integer mask of button groups. A check-box group's mask is the bitwise OR of the tags
 * of its checked items, so the tags are powers of two and each item owns one bit. A radio group's
 * mask is the tag of its one selected item, and the listener sees a single change event per
 * selection.
 */
package com.eltevan.controls.groupbox;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JLbsButtonGroupMaskTest
{
	@Test
	public void checkBoxGroupMaskIsTheOrOfCheckedTags()
	{
		JLbsCheckBoxGroup group = new JLbsCheckBoxGroup();
		group.addItem("A", 1, true);
		group.addItem("B", 2);
		group.addItem("C", 4, true);
		group.addItem("D", 8);
		// A (1) and C (4) are checked: 1 | 4 = 5.
		assertEquals(5, group.getSelectedItemMask());
		// 10 is 2 | 8, so B and D become checked and A and C unchecked.
		group.setSelectedItemMask(10);
		assertEquals(10, group.getSelectedItemMask());
		group.setItemDeselectedByTag(2);
		// Unchecking tag 2 leaves only D: 10 minus 2 gives 8.
		assertEquals(8, group.getSelectedItemMask());
	}

	@Test
	public void radioGroupMaskIsTheSelectedTag()
	{
		JLbsRadioButtonGroup group = new JLbsRadioButtonGroup();
		final List<int[]> changes = new ArrayList<int[]>();
		group.addItem("First", 1, true);
		group.addItem("Third", 3);
		group.setButtonGroupListener(new ILbsButtonGroupListener()
		{
			public void buttonStateChanged(JLbsButtonStateChangeEvent e)
			{
				changes.add(new int[] { e.getOldMask(), e.getNewMask() });
			}
		});
		assertEquals(1, group.getSelectedItemMask());
		group.setSelectedItemMask(3);
		assertEquals(3, group.getSelectedItemMask());
		// one change, straight from 1 to 3
		assertEquals(1, changes.size());
		assertEquals(1, changes.get(0)[0]);
		assertEquals(3, changes.get(0)[1]);
		// No item has tag 2, so the group ends with nothing selected and the mask reads 0.
		group.setSelectedItemMask(2);
		assertEquals(0, group.getSelectedItemMask());
	}
}
