/*
 * Caches one report section's variables and controls by id so that only entries that changed since
 * the last collection are handed out. updateVariable and updateControl merge incoming items into
 * the cache. A changed variable gets group number 1, and a control counts as changed while its
 * update flags are non-zero. getUpdateSectionVariables and getUpdateSectionControls then gather
 * the marked entries and, with clearFlag set, reset the marks, so updates must come before the
 * collecting call.
 */
package com.eltevan.reporting;

import com.eltevan.customization.report.designer.JLbsReportControl;

import java.util.ArrayList;

public class JLbsSectionData {
	private int m_SectionId;

	private JLbsReportVariableList m_Variables;

	private ArrayList m_Controls;

	public JLbsSectionData(int secId) {
		m_SectionId = secId;
		m_Variables = new JLbsReportVariableList(null);
		m_Controls = new ArrayList();
	}

	public int getSectionID() {
		return m_SectionId;
	}

	public void updateVariable(JLbsReportVariable var) {
		if (var == null)
			return;

		// A cached variable whose value compares equal under varEquals is left untouched, so its
		// group number keeps whatever it already had.
		JLbsReportVariable cachedVar = (JLbsReportVariable) m_Variables
				.getItemById(var.getId());
		// If value is identical do not take new values & ignore also
		if (cachedVar == null || !varEquals(cachedVar.readValue(), var.readValue())) {
			if (cachedVar == null) {
				try {
					cachedVar = new JLbsReportVariable(m_Variables);
					cachedVar.setId(var.getId());
					// The linked-section value is copied only when the entry is first created;
					// later updates copy just the value.
					cachedVar.writeForLinkedSection(var.readForLinkedSection());
					m_Variables.add(cachedVar);
				} catch (Exception e) {
				}
			}
			if (cachedVar != null) {
				cachedVar.writeValue(var.readValue());
				// Any non-zero group number marks the variable as changed for
				// getUpdateSectionVariables.
				cachedVar.setGroupNumber(1);
			}
		}
	}

	/**
	 * Returns null rather than an empty list when nothing is marked; the cached variable objects
	 * themselves go into the new list, without cloning.
	 */
	public JLbsReportVariableList getUpdateSectionVariables(boolean clearFlag) {
		if (m_Variables != null && m_Variables.size() > 0) {
			JLbsReportVariableList list = new JLbsReportVariableList(null);
			for (int i = 0; i < m_Variables.size(); i++) {
				JLbsReportVariable var = m_Variables.getVariable(i);
				if (var.getGroupNumber() != 0) {
					list.add(var);
					if (clearFlag)
						var.setGroupNumber(0);
				}
			}
			if (list.size() > 0)
				return list;
		}
		return null;
	}

	public void updateControl(JLbsReportControl ctrl, boolean clearFlag) {
		if (ctrl == null)
			return;

		JLbsSectionControlData cachedCtrl = getControlByID(ctrl.get_ControlID());
		// An entry that equals the incoming control is skipped; otherwise readControl refreshes it
		// and passes clearFlag through.
		if (cachedCtrl == null || !cachedCtrl.equals(ctrl)) {
			if (cachedCtrl == null) {
				try {
					cachedCtrl = new JLbsSectionControlData(ctrl);
					m_Controls.add(cachedCtrl);
				} catch (Exception e) {
				}
			} else {
				cachedCtrl.readControl(ctrl, clearFlag);
			}
		}
	}

	public JLbsSectionControlData[] getUpdateSectionControls(boolean clearFlag) {
		if (m_Controls == null || m_Controls.size() <= 0)
			return null;

		// Flags are reset in this first pass, before cloning, so the clones are taken after the
		// reset.
		ArrayList list = new ArrayList();
		for (int i = 0; i < m_Controls.size(); i++) {
			JLbsSectionControlData ctrl = (JLbsSectionControlData) m_Controls.get(i);
			if (ctrl.getUpdtFlags() != 0) {
				list.add(ctrl);
				if (clearFlag)
					ctrl.setUpdtFlags(0);
			}
		}

		if (list.size() > 0) {
			ArrayList list2 = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				JLbsSectionControlData data = (JLbsSectionControlData) list.get(i);
				try {
					// Callers get clones rather than the cached entries; an entry whose clone
					// fails is omitted after its stack trace is printed.
					list2.add(data.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			return (JLbsSectionControlData[]) list2.toArray(new JLbsSectionControlData[list.size()]);
		}

		return null;
	}

	/**
	 * Linear scan that returns the first entry with a matching id.
	 */
	private JLbsSectionControlData getControlByID(int id) {
		for (int i = 0; i < m_Controls.size(); i++) {
			JLbsSectionControlData ctrl = (JLbsSectionControlData) m_Controls.get(i);
			if (ctrl.getCtrlID() == id)
				return ctrl;
		}
		return null;
	}

	/**
	 * Check if 2 variables have identical values.
	 */
	private boolean varEquals(Object o1, Object o2) {
		// Null equals only null.
		if (o1 == null) {
			if (o2 == null)
				return true;
			else
				return false;
		}
		if (o2 == null)
			return false;
		try {
			// Values of different runtime classes always count as changed, e.g. Integer 5 against
			// Long 5 returns false and the variable is rewritten.
			if (o1.getClass() != o2.getClass())
				return false;
			if (o1 instanceof Comparable)
				if (((Comparable) o1).compareTo(o2) == 0)
					return true;
				else
					return false;
			else if (o2 instanceof Comparable)
				if (((Comparable) o2).compareTo(o1) == 0)
					return true;
				else
					return false;
			else
				return false;
		} catch (Exception e) {
			// A failing compareTo, or values that are not Comparable, also count as changed.
			return false;
		}
	}
}
