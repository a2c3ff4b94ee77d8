/*
 * Keeps the controls of one report section in z-order: paintControls draws them from index 0
 * upward, so later controls paint over earlier ones. Beside the list, a map from control ID to
 * control speeds up lookup. insertControl and removeControl keep the list, the map and the
 * control's owner and section in step. Plain ArrayList calls leave the map alone, so
 * getControlByID falls back to a linear scan.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.reporting.ILbsReportLayout;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

public class JLbsReportControlList extends ArrayList<JLbsReportControl> { 

	private static final long serialVersionUID = 1L;
	protected ILbsReportLayout m_Designer;
	protected JLbsReportSection m_Section;
	/** Hold a copy of all control IDs for faster access later */
	protected HashMap<Integer, JLbsReportControl> controls = new HashMap<Integer, JLbsReportControl>();

	public JLbsReportControlList() {
		// The cast picks the section constructor, since a bare null would match both
		// single-argument constructors.
		this((JLbsReportSection) null);
	}

	public JLbsReportControlList(JLbsReportSection owner) {
		setSection(owner);
	}

	/**
	 * Shares the same control objects as the source list and copies its fields directly; a null
	 * source gives an empty list with no section or designer.
	 */
	public JLbsReportControlList(JLbsReportControlList owner) {
		if (owner == null) {
			return;
		}
		m_Designer = owner.m_Designer;
		m_Section = owner.m_Section;
		addAll(owner);
		for (int i = 0, n = owner.size(); i < n; i++) {
			JLbsReportControl c = owner.get(i);
			controls.put(new Integer(c.get_ControlID()), c);
		}
	}

	public ILbsReportLayout getDesigner() {
		return m_Designer;
	}

	public JLbsReportSection getSection() {
		return m_Section;
	}

	public void setSection(JLbsReportSection section) {
		m_Section = section;
		m_Designer = m_Section != null ? m_Section.getDesigner() : null;
	}

	/**
	 * An index out of range returns null instead of throwing.
	 */
	public JLbsReportControl getControl(int i) {
		if (i < 0 || i >= size()) {
			return null;
		}
		Object c = get(i);
		if (c instanceof JLbsReportControl) {
			return (JLbsReportControl) c;
		}
		return null;
	}

	/**
	 * An ID of 0 never matches. A map miss falls through to a scan, which also finds controls
	 * added with plain add.
	 */
	public JLbsReportControl getControlByID(int id) {
		if (id == 0) {
			return null;
		}
		JLbsReportControl c = controls.get(new Integer(id));
		if (c != null) {
			return c;
		}
		for (int i = 0; i < size(); i++) {
			Object o = get(i);
			if (o instanceof JLbsReportControl) {
				c = (JLbsReportControl) o;
				if (c.get_ControlID() == id) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Inserts a control in the list.
	 */
	public void insertControl(JLbsReportControl control, int anIndex) {
		if (control == null) {
			return;
		}
		// Any index outside 0..size()-1 appends: with size 3, indexes 3 and -1 both add at the
		// end.
		if (anIndex < 0 || anIndex >= size()) {
			add(control);
		} else {
			add(anIndex, control);
		}
		controls.put(new Integer(control.get_ControlID()), control);
		control.m_Section = m_Section;
		control.m_Owner = this;
		control.invalidateParent();

	}

	public void removeControl(JLbsReportControl control) {
		if (control == null) {
			return;
		}
		int index = indexOf(control);
		if (index < 0) {
			return;
		}
		controls.remove(new Integer(control.get_ControlID()));
		// Runs while m_Owner still refers to this list.
		control.invalidateParent();
		control.m_Owner = null;

		remove(index);
	}

	public void paintControls(Graphics g) {
		for (int k = 0; k < size(); k++) {
			JLbsReportControl control = getControl(k);
			if (control != null) {
				control.paint(g);
			}
		}
	}

	public void bringToFront(JLbsReportControl c) {
		if (c == null) {
			return;
		}
		int i = indexOf(c);
		// The last element is painted on top, so a control already last needs nothing; remove and
		// add leave the ID map unchanged.
		if (i < 0 || i == size() - 1) {
			return;
		}
		remove(i);
		add(c);
		c.invalidateParent(null);
	}

	public void sendToBack(JLbsReportControl c) {
		if (c == null) {
			return;
		}
		int i = indexOf(c);
		if (i <= 0) {
			return;
		}
		remove(i);
		add(0, c);
		c.invalidateParent(null);
	}

	public void dispose() {
		clear();
	}
}
