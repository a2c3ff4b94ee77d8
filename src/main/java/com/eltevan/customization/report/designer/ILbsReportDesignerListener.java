/*
 * Callback contract through which a JLbsReportDesigner reports selection, move, resize, section
 * and property changes to its listeners. Each call passes the designer as sender. canDeleteElement
 * is the only method that returns a value, and so lets the implementer answer a question rather
 * than just receive a notice.
 */
package com.eltevan.customization.report.designer;

import java.util.ArrayList;

public interface ILbsReportDesignerListener {
	
	/**
	 * Interface fields are implicitly public, static and final; CONTROL and CONTROLLIST both hold
	 * 0, so an int alone cannot tell them apart.
	 */
	public static int CONTROL = 0;
	public static int SECTION = 1;
	public static int CONTROLLIST = 0;

	public void selectionChanged(JLbsReportDesigner sender, ArrayList selection);

	public void selectedControlsMoved(JLbsReportDesigner sender);

	public void selectedControlsResized(JLbsReportDesigner sender);

	public void activeSectionChanged(JLbsReportDesigner sender);

	public void sectionHeightChanged(JLbsReportDesigner sender, JLbsReportSection section);

	public void majorPropertyChanged(JLbsReportDesigner sender, String propertyname);

	/**
	 * Returning false answers that the given element may not be deleted; elementType says what
	 * kind of object element is.
	 */
	public boolean canDeleteElement(JLbsReportDesigner sender, int elementType, Object element);

	public void controlCreated(JLbsReportDesigner sender, JLbsReportSection section, JLbsReportControl control);

	public void controlSectionMoved(JLbsReportDesigner sender, JLbsReportSection oldSection, JLbsReportSection newSection, JLbsReportControl control);

	public void controlRemoved(JLbsReportDesigner sender, JLbsReportSection section, JLbsReportControl control);

	public void sectionCreated(JLbsReportDesigner sender, JLbsReportSection section);

	/**
	 * Both the position before the move and the position after it are passed.
	 */
	public void sectionMoved(JLbsReportDesigner sender, JLbsReportSection section, int oldIndex, int newIndex);

	public void sectionRemoved(JLbsReportDesigner sender, JLbsReportSection section);

	public void sectionControlsRemoved(JLbsReportDesigner sender, JLbsReportSection[] sections);

}
