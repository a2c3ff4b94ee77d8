/*
 * Browser dialog for the columns of a report section, with an added check box to print the Excel
 * output with modifications. On construction, refreshListContent fills in each column's variable
 * and control names from the section's controls and sets the check box from the section;
 * setAllValuesToGrid writes the check box back. New or edited columns go through a column
 * definition dialog placed under the grid row. importAll refills the list from the section after
 * asking how to treat the existing columns.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.customize.wizard.JLbsReportColumnDefinitionEditor;
import com.eltevan.customization.report.design.JLbsReportDesignerBase;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.util.JLbsReportHelper;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

public class JLbsReportCustColumnBrowser extends JLbsReportObjectBrowser
		implements IReportGlobalStrings {
	private static final long serialVersionUID = 1L;

	/**
	 * Resolves the display names of columns bound to a control. A field uses its variable name, or
	 * its caption when that is null; any other captioned control uses its caption, or its control
	 * ID as text when the caption is null. A column whose control ID is not above zero, or whose
	 * control is neither kind, keeps its names.
	 */
	private void refreshListContent(JLbsNamedItemList list) {
		if (list == null)
			return;

		JLbsReportSectionColumnList colList = (JLbsReportSectionColumnList) list;
		JLbsReportSection section = (JLbsReportSection) colList.getOwner();
		if (section == null)
			return;

		m_PrintExcelAsDefault.setSelected(section.getPrintExcelWithModified() != 0);
		m_PrintExcelAsDefault.setVisible(true);
		
		JLbsReportControlList ctrlList = section.acquireControlsList();
		if (ctrlList == null)
			return;

		int ctrlID = -1;
		JLbsReportSectionColumn col = null;
		JLbsRCCaptionedControl repCapCtrl = null;
		JLbsRCField rcField = null;
		JLbsReportControl repCtrl = null;
		String ctrlStr = null;
		String varName = null;

		for (int idx = 0; idx < colList.size(); idx++) {
			col = (JLbsReportSectionColumn) colList.getItemAt(idx);
			ctrlID = col.getCtrlID();
			ctrlStr = null;
			varName = null;
			if (ctrlID > 0) {
				repCtrl = ctrlList.getControlByID(ctrlID);
				if (repCtrl instanceof JLbsRCField) {
					rcField = (JLbsRCField) repCtrl;
					ctrlStr = rcField.getVariableName() == null ? rcField
							.getCaption() : rcField.getVariableName();
					varName = rcField.getVariableName();
				} else if (repCtrl instanceof JLbsRCCaptionedControl) {
					repCapCtrl = (JLbsRCCaptionedControl) repCtrl;
					ctrlStr = repCapCtrl.getCaption() == null ? ""
							+ repCtrl.get_ControlID() : repCapCtrl
							.getCaption();
				}

				if (ctrlStr != null) {
					// A captioned control has no variable, so its name doubles as the variable
					// name; a field captioned "Total" with no variable gets "Total" for both.
					if (varName == null)
						varName = ctrlStr;
					col.setVariableName(varName);
					col.setCtrlName(ctrlStr);
				}
			}
		}
	}
	
	protected void setAllValuesToGrid() {
		super.setAllValuesToGrid();
		if (m_Grid.getObjectList() instanceof JLbsReportSectionColumnList) {
			JLbsReportSectionColumnList colList = (JLbsReportSectionColumnList)m_Grid.getObjectList();
			JLbsReportSection section = (JLbsReportSection)colList.getOwner();
			// The section stores the flag as an int: 1 when checked, 0 otherwise.
			section.setPrintExcelWithModified(m_PrintExcelAsDefault.isSelected() ? 1 : 0);
		}
	}

	public JLbsReportCustColumnBrowser(Frame frame, JLbsNamedItemList list,
			ReportObjectBrowserParams initParams) {
		super(frame, list, initParams);
		refreshListContent(list);
	}

	protected boolean addItem(int row) {
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list != null) {
			JLbsNamedItem item = list.createItemWithOwner();
			try {
				// If assigning a unique ID fails, the failure is ignored and the item still goes
				// on to editing.
				item.setId(list.getUniqueId(10000));
			} catch (Exception ex) {
			}
			if (item != null) {
				// The column returned by the dialog is what gets inserted; a null return adds
				// nothing and reports false.
				item = editItem(m_Grid.getSelectedRow(), item, true);
				if (item != null) {
					// A negative row appends the column at the end; otherwise it is inserted at
					// that row.
					if (row < 0)
						list.add(item);
					else
						list.add(row, item);
					return true;
				}
			}
		}
		return false;
	}

	protected boolean importAll(int row) {
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list == null)
			return false;
		// When columns already exist, the user chooses: result 0 clears them first, 2 aborts the
		// import, and any other value keeps them before the list is filled from the section.
		if (list.size() > 0) {
			Object result = JLbsReportDesignerBase
					.selectTableColumnOperations(m_Grid);
			if (result instanceof Integer) {
				int res = ((Integer) result).intValue();
				if (res == 0)
					list.clear();
				else if (res == 2)
					return false;
			}
		}
		JLbsReportSectionColumnList colList = (JLbsReportSectionColumnList) list;
		JLbsReportSection section = (JLbsReportSection) colList.getOwner();
		if (section == null)
			return false;
		return (JLbsReportHelper.fillSectionColumnList(section, colList));
	}

	protected JLbsNamedItem editItem(int refRow, JLbsNamedItem item,
			boolean isNew) {
		JLbsReportSectionColumnList colList = (JLbsReportSectionColumnList) m_Grid
				.getObjectList();
		if (colList != null) {
			JLbsReportSectionColumn col = null;
			if (isNew)
				col = (JLbsReportSectionColumn) colList.createItem();
			else
				col = (JLbsReportSectionColumn) item;
			if (col != null) {
				JLbsReportSection section = (JLbsReportSection) colList
						.getOwner();
				JLbsReportColumnDefinitionEditor dlg = new JLbsReportColumnDefinitionEditor(
						section);
				// The dialog opens 20 pixels right of the reference row's left edge and 2 pixels
				// below its bottom, in screen coordinates.
				Rectangle rowRect = m_Grid.getRowRectangle(refRow);
				Point p = JLbsControlHelper.clientToScreen(m_Grid, rowRect
						.getLocation());
				dlg.showColumnDefinition(p.x + 20, p.y + rowRect.height + 2,
						col);
				return dlg.getReturnedColumn();
			}
		}
		return null;
	}
}
