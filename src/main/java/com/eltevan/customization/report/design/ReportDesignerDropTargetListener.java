/*
 * Handles drops onto the report designer: each report variable selected in a dragged object grid
 * becomes a new field in the report section under the drop point. dragOver gates the drag by
 * flavor, target component and a section hit-test, and accepts it as a move. drop repeats the
 * target and section checks, activates that section, builds the fields and makes them the
 * designer's selection. Any exception during drop ends it silently.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.misc.JLbsObjectGrid;
import com.eltevan.grids.JLbsGridBase;
import com.eltevan.grids.SelectedCellLocations;
import com.eltevan.grids.dnd.GridTransferHandler;
import com.eltevan.reporting.JLbsReportVariable;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

public class ReportDesignerDropTargetListener extends DropTargetAdapter {
	public void drop(DropTargetDropEvent dtde) {
		Object targetComp = dtde.getDropTargetContext().getComponent();
		if (!(targetComp instanceof JLbsReportDesigner))
			return;
        JLbsReportDesigner designer = (JLbsReportDesigner)targetComp;
        Point p = dtde.getLocation();
        // findSectionFromPoint gives a negative index when the point lies outside every section,
        // and that ends the drop.
        int index = designer.findSectionFromPoint(p);
        if (index < 0)
        	return;
        designer.activateSection(index);
        JLbsReportSection section = designer.getActiveSection();
        if (section == null)
        	return;
        // The drop point is in designer client coordinates, but new fields are placed relative to
        // the section, so the point is converted here.
        Point sectPoint = designer.clientToSectionPoint(index, p);
        try {
        	DataFlavor[] flavors = dtde.getTransferable().getTransferDataFlavors();
        	if (flavors == null || flavors.length == 0)
        		return;
        	// Only the first advertised flavor is read. When that entry is null, the grid comes
        	// from JLbsGridBase.getDragInstance instead.
        	DataFlavor flavor = flavors[0];
        	JLbsGridBase grid = null;
        	if (flavor != null)
        		grid = (JLbsGridBase)dtde.getTransferable().getTransferData(flavor);
        	else
        		grid = JLbsGridBase.getDragInstance();
        	if (grid instanceof JLbsObjectGrid) {
        		JLbsObjectGrid objGrid = (JLbsObjectGrid)grid;
        		List displayList = objGrid.getDisplayList();
        		ArrayList selectionList = new ArrayList();
        		SelectedCellLocations selectedCells = objGrid.getSelectedCells();
        		if (selectedCells == null)
        			return;
        		JLbsRCField field = null;
        		JLbsReportVariable var = null;
        		// idx counts every selected cell, including skipped ones, so fields sit at x,
        		// x+110, x+220 and so on. A drop at section point (40, 20) with three variable
        		// rows gives lefts 40, 150 and 260, each 100 wide, with 10-pixel gaps.
        		for (int idx = 0; idx < selectedCells.size(); idx++) {
        			field = new JLbsRCField(section.acquireControlsList());
        			field.set_ControlID(designer.getUniqueControlID(0));
        			Object rowData = displayList.get(selectedCells.get(idx).Row);
        			// Rows whose display object is not a report variable add no field, but they
        			// still take their slot in the horizontal spacing.
        			if (!(rowData instanceof JLbsReportVariable))
        				continue;
        			var = (JLbsReportVariable)rowData;
        			field.setVariableName(var.getName());
        			field.setLeft(sectPoint.x + idx * 110);
        			field.setTop(sectPoint.y);
        			field.setWidth(100);
        			selectionList.add(field);
        		}
        		// Reached even when no field was added, in which case the new selection list is
        		// empty.
        		designer.setModified(true);
        		designer.setSelectionList(selectionList);
        		section.invalidateParent();
        		return;
        	}
        }
        catch (Exception x) {
        	return;
        }
	}
	
	public void dragOver(DropTargetDragEvent dtde) {
        // A drag is accepted only if it offers the grid selection flavor, is over the designer and
        // the pointer lies inside some section; otherwise it is rejected.
        if (!dtde.isDataFlavorSupported(GridTransferHandler.gridSelectionFlavor)) {
            dtde.rejectDrag();
            return;
        }
		Object targetComp = dtde.getDropTargetContext().getComponent();
		if (!(targetComp instanceof JLbsReportDesigner)) {
            dtde.rejectDrag();
            return;
        }
        JLbsReportDesigner designer = (JLbsReportDesigner)targetComp;
        Point p = dtde.getLocation();
        int index = designer.findSectionFromPoint(p);
        if (index < 0) {
            dtde.rejectDrag();
            return;
        }
        dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        super.dragOver(dtde);
	}
}
