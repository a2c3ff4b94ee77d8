/*
 * Orders tree-grid nodes by the display caption of their JLbsPropertyGridEntry, using one
 * Turkish-locale collator shared by every instance. The constructor flag picks ascending or
 * descending order. A node lacking data or an associated object sorts before the other node, and
 * null captions are handled before the collator is reached.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ComparePropertyEntryNodes implements Comparator {
	/**
	 * Multiplier for the collator result: 1 keeps ascending order and -1 reverses it.
	 */
	private int m_Mask;
	private static Collator ms_Collator = Collator.getInstance(Locale.forLanguageTag("tr-TR"));

	static {
		// PRIMARY strength ignores case and accent differences, so captions that differ only in
		// these compare equal.
		ms_Collator.setStrength(Collator.PRIMARY); 
	}
	
	public ComparePropertyEntryNodes(boolean bAscending) {
		super();
		m_Mask = bAscending ? 1 : -1;
	}

	public int compare(Object o1, Object o2) {
		JLbsTreeNode node1 = (JLbsTreeNode) o1;
		JLbsTreeNode node2 = (JLbsTreeNode) o2;
		JLbsTreeGridData data1 = (JLbsTreeGridData) node1.getData();
		JLbsTreeGridData data2 = (JLbsTreeGridData) node2.getData();

		if (data1 != null && data1.AssocObject != null) {
			if (data2 != null && data2.AssocObject != null) {
				JLbsPropertyGridEntry entry1 = (JLbsPropertyGridEntry) data1.AssocObject;
				JLbsPropertyGridEntry entry2 = (JLbsPropertyGridEntry) data2.AssocObject;
				String name1 = entry1.getDisplayCaption();
				String name2 = entry2.getDisplayCaption();
				// The null checks come before m_Mask is applied, so a null first caption sorts
				// first in both ascending and descending order.
				if (name1 == null)
					return -1;
				if (name2 == null)
					return 1;

				// With a descending comparator, a collator result of 3 becomes -3.
				return ms_Collator.compare(name1, name2) * m_Mask;
			} else
				return 1;
		} else
			return -1;
	}
}
