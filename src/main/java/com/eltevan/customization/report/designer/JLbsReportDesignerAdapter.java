package com.eltevan.customization.report.designer;

import java.util.ArrayList;

/**
 * An adapter that receives events from a report designer
 */
public class JLbsReportDesignerAdapter implements ILbsReportDesignerListener {

	/** Called when the selection changes */
	@Override
	public void selectionChanged(JLbsReportDesigner sender, ArrayList newSelection) {

	}

	/** Called when the selected controls are moved */
	@Override
	public void selectedControlsMoved(JLbsReportDesigner sender) {

	}

	/** Called when the selected controls are sized */
	@Override
	public void selectedControlsResized(JLbsReportDesigner sender) {

	}

	/** Called when the active section changes */
	@Override
	public void activeSectionChanged(JLbsReportDesigner sender) {

	}

	/** Called when the height of the section changes */
	@Override
	public void sectionHeightChanged(JLbsReportDesigner sender, JLbsReportSection section) {

	}

	/** Called when a major property of the designer changes */
	@Override
	public void majorPropertyChanged(JLbsReportDesigner sender, String propertyName) {

	}

	/**
	 * Asked before a section or control is deleted. Returning false keeps the element.
	 */
	@Override
	public boolean canDeleteElement(JLbsReportDesigner sender, int elementType, Object element) {
		// Default allows every deletion. Override this and return false to veto one.
		return true;
	}

	/** Called when a control is created on a section */
	@Override
	public void controlCreated(JLbsReportDesigner sender, JLbsReportSection section, JLbsReportControl control) {

	}

	/**
	 * Called when a control is moved from one section to another.
	 */
	@Override
	public void controlSectionMoved(JLbsReportDesigner sender, JLbsReportSection oldSection, JLbsReportSection newSection, JLbsReportControl control) {

	}

	/** Called when a control is removed */
	@Override
	public void controlRemoved(JLbsReportDesigner sender, JLbsReportSection section, JLbsReportControl control) {

	}

	/** Called when a section is created */
	@Override
	public void sectionCreated(JLbsReportDesigner sender, JLbsReportSection section) {

	}

	/** Called when a section is moved */
	@Override
	public void sectionMoved(JLbsReportDesigner sender, JLbsReportSection section, int oldindex, int newIndex) {

	}

	/** Called when a section is removed */
	@Override
	public void sectionRemoved(JLbsReportDesigner sender, JLbsReportSection section) {

	}

	/** Called when the controls of a section are removed */
	@Override
	public void sectionControlsRemoved(JLbsReportDesigner sender, JLbsReportSection sections[]) {

	}

}
