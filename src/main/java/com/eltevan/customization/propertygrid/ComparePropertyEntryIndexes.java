/*
 * Orders tree-grid nodes by where each node's associated object sits in a fixed entry array,
 * matched by reference identity. A node whose data or associated object is null sorts before the
 * other node; when both have one, the difference of their array positions is the result.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.controls.treegrid.JLbsTreeGridData;
import com.eltevan.controls.treegrid.JLbsTreeNode;

import java.util.Comparator;

class ComparePropertyEntryIndexes implements Comparator {
	private JLbsPropertyGridEntry[] m_List;

	public ComparePropertyEntryIndexes(JLbsPropertyGridEntry[] list) {
		super();
		m_List = list;
	}

	private int getIndex(Object o) {
		if (m_List != null) {
			for (int i = 0; i < m_List.length; i++) {
				if (m_List[i] == o) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	public int compare(Object o1, Object o2) {
		JLbsTreeNode node1 = (JLbsTreeNode) o1;
		JLbsTreeNode node2 = (JLbsTreeNode) o2;
		JLbsTreeGridData data1 = (JLbsTreeGridData) node1.getData();
		JLbsTreeGridData data2 = (JLbsTreeGridData) node2.getData();

		if (data1 != null && data1.AssocObject != null) {
			if (data2 != null && data2.AssocObject != null) {
				// An object not found in the array gets -1, so it sorts before position 0;
				// positions 2 and 5 give -3.
				return getIndex(data1.AssocObject) - getIndex(data2.AssocObject);
			} else
				return 1;
		} else
			return -1;
	}
}
