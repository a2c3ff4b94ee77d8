/*
 * Manages a grid of report filters, adding a computed "Filter Type" column and creating or editing
 * filters either through a wizard or through a type popup menu followed by a property dialog.
 * addItem stores the requested row in m_InsertRowPos, then either creates and edits an item at
 * once (wizard path) or shows a popup menu whose MenuActionListener later creates a filter of the
 * chosen type, edits it and inserts it at that stored row. editItem picks the dialog by
 * m_DataType: 0 uses the wizard or a property grid, 1 uses a custom filter editor with many
 * properties hidden. Each dialog opens just below the selected grid row.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.customize.JLbsReportCustomizer;
import com.eltevan.customization.report.customize.wizard.JLbsReportFilterWizard;
import com.eltevan.customization.report.customize.wizard.JLbsReportWizardParams;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.filter.ILbsFilterRange;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterCustProperties;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.GridColumn;
import com.eltevan.grids.event.CellValueEvent;
import com.eltevan.grids.event.IGridCellValueListener;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JLbsReportFilterBrowser extends JLbsReportObjectBrowser{
	private static final long serialVersionUID = 1L;
	/**
	 * Entries are label~number pairs; the same list fills the popup menu and lets the cell
	 * listener map a filter's type number back to its label.
	 */
	public static String ms_FilterTypes = "String Filter~1|String Range Filter~2|Numeric Filter~3|Numeric Range Filter~4|Date Filter~5|Date Range Filter~6|Time Filter~7|Time Range Filter~8|Group Selection~9|List Selection~10|Lookup Filter~11";
	/**
	 * Kept because the popup menu answers after addItem has returned; a negative value means
	 * append at the end.
	 */
	private int m_InsertRowPos;
	/**
	 * Read from the "!_dataType_!" parameter and decides which editor editItem opens and which ID
	 * base new filters get.
	 */
	private int m_DataType;

	public JLbsReportFilterBrowser(Frame parentFrame, JLbsFilterList list, ReportObjectBrowserParams initParams) {
		super(parentFrame, list, initParams);

		Object input = initParams.getParamValue("!_dataType_!");
		
		// A missing parameter gives 0; any value present must be an Integer or the cast fails.
		m_DataType = (input != null) ? ((Integer) input).intValue() : 0;		
		
		initParams.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20006, 2012, "Variable Name", true));
		initParams.put("!_fieldName_!", "VariableName");
		initParams.put("!_gridMode_!", new Integer(0));
		
		m_Grid.setDragEnabled(false);
		
		// addItem and editItem both test isVisible, so the wizard path can only run when the data
		// type is 0.
		if (m_DataType == 0)			
			m_UseWizardCheck.setVisible(true);
		
		EditGridColumn filterTypeCol = new EditGridColumn("Filter Type", "", 80, 2);
		filterTypeCol.setEditorType(0);
		// Tag 999 lets the cell listener find this column by tag instead of by index.
		filterTypeCol.setTag(999);
		m_Grid.getColumns().add(filterTypeCol);
		final JLbsStringList filterTypes = new JLbsStringList(ms_FilterTypes);
		m_Grid.setCellValueListener(new IGridCellValueListener() {
			public void getCellValue(CellValueEvent e) {
				GridColumn col = m_Grid.getColumns().item(e.Column);
				if (col != null) {
					Object tag = col.getTag();
					// The type text is computed on each read, not stored; rows that are not
					// filters leave the event unconsumed.
					if (tag instanceof Integer && ((Integer) tag).intValue() == 999) {
						Object rowObj = m_Grid.getRowObject(e.Row);
						if (rowObj instanceof JLbsFilterBase) {
							e.Value = filterTypes.getValueAtTag(((JLbsFilterBase) rowObj).readFilterType());
							e.consume();
						}
					}
				}
			}
		});
	}

	protected boolean addItem(int row) {
		m_InsertRowPos = row;
		if ((m_DataType == 0) && m_UseWizardCheck.isVisible() && m_UseWizardCheck.isSelected()) {
			JLbsNamedItemList list = this.m_Grid.getObjectList();
			if (list!=null) {
				JLbsNamedItem item = list.createItemWithOwner();
				try{
					// If getUniqueId throws, the exception is ignored and the item keeps its
					// previous id.
					item.setId(list.getUniqueId(10000));
				}catch(Exception e){
					
				}
				// editItem returns null on cancel, so nothing is added and addItem returns false.
				if (item != null && (item =editItem(this.m_Grid.getSelectedRow(), item, true))!=null) { 
					if(row<0)
						list.add(item);
					else
						list.add(row, item);
					return true;
				}
			}
		} else {
			// This path always returns false, because the insertion happens later in
			// MenuActionListener.
			JLbsPopupMenu menu = new JLbsPopupMenu();
			menu.setActionListener(new MenuActionListener());
			menu.addItems(new JLbsStringList(ms_FilterTypes));
			// For example, row -2 anchors the menu under the append button, while -1 or any row
			// index uses the insert button.
			JButton refButton = (row<-1)? this.m_AppendButton: this.m_InsertButton;
			menu.show(refButton, 0, refButton.getHeight() + 1);
		}
		return false;
	}

	protected JLbsNamedItem editItem(int refRow, JLbsNamedItem item, boolean isNew) {
		Rectangle rowRect = null;
		JLbsObjectEditDlg dlg = null;
		Point p = null;

		// Any data type other than 0 or 1, or a null item with type 1, returns null.
		switch (m_DataType) {
		case 0:
			JLbsFilterBase fltItem = (JLbsFilterBase) item;
			if (fltItem.getCustomProperties() == null) {
				fltItem.setCustomProperties(new JLbsFilterCustProperties());
			}
			if (m_UseWizardCheck.isVisible() && m_UseWizardCheck.isSelected()) {
				return showWizard(refRow, item, fltItem, isNew);
			} else {
				return showPropGrid(refRow, item, fltItem);
			}
		case 1:
			if (item != null) {
				fltItem = (JLbsFilterBase) item;
				if (fltItem.getCustomProperties() == null) {
					fltItem.setCustomProperties(new JLbsFilterCustProperties());
				}
				dlg = new JLbsCustFilterEditor(m_EditTitle, item);
				String restrictedProps = "QueryParams|ResourceLink|Id|CustomProperties|InitClassName|ValueFilter|EditAttributes|ExtraListener|GUID|ResourceIdentifier|UniqueIdentifier|DefaultValue|" +
										 "DefaultValueEnd|ExcludedValue|HasError|Inverted|HiddenFilter|DisablePopup|Enabled|Description|DataField";
				dlg.setRestrictedProps(restrictedProps);
				// The dialog opens at screen coordinates 20 pixels right of the row's left edge
				// and 2 pixels below its bottom edge.
				rowRect = m_Grid.getRowRectangle(refRow);
				p = JLbsControlHelper.clientToScreen(this.m_Grid, rowRect.getLocation());
				dlg.show(p.x + 20, p.y + rowRect.height + 2);
				return dlg.isAccepted()?item: null;
			}
		}
		return null;
	}
	
	protected JLbsNamedItem showWizard(int refRow, JLbsNamedItem item, JLbsFilterBase fltItem, boolean isNew) {
		JLbsReportWizardParams params = new JLbsReportWizardParams();
		JLbsFilterList list = (JLbsFilterList) this.m_Grid.getObjectList();
		// With no list on the grid, the item's owner list is used instead, which is why
		// MenuActionListener sets that owner first.
		params.Filters = (list == null) ? (JLbsFilterList) item._getOwner() : list;
		params.IsNew = isNew;
		if (params.Filters != null) {
			Object owner = params.Filters.getOwner();
			// Fields are supplied only by a designer owner; the function filter and user variables
			// only by a customizer owner.
			if (owner instanceof JLbsReportDesigner) {
				params.Fields = ((JLbsReportDesigner) owner).getFieldInfoArray();
				if (owner instanceof JLbsReportCustomizer) {
					params.FunctionFilter = ((JLbsReportCustomizer) owner).getFunctionSetFilter();
					params.Variables = ((JLbsReportCustomizer) owner).getUserVariables();
				}
			}
		}
		JLbsReportFilterWizard dlg = new JLbsReportFilterWizard(params);

		dlg.setFilter((JLbsFilterBase) item);
		JLbsStringList slist = JLbsLocalizer.getStringList(-20004, true);
		String title = isNew ? JLbsLocalizer.getStringDef(slist, 4005, "Create New Filter") : JLbsLocalizer.getStringDef(slist, 4006, "Edit Report Filter");
		dlg.setTitle(title);
		dlg.setModal(true);
		Rectangle rowRect = m_Grid.getRowRectangle(refRow);
		Point p = JLbsControlHelper.clientToScreen(this.m_Grid, rowRect.getLocation());
		dlg.show(p.x + 20, p.y + rowRect.height + 2);
		// The wizard may return a filter object other than item, and the caller adds whatever is
		// returned.
		return dlg.isFinished() ? dlg.getReturnFilter() : null;
	}

	protected JLbsNamedItem showPropGrid(int refRow, JLbsNamedItem item, JLbsFilterBase fltItem) {
		JLbsObjectEditDlg dlg = null;
		Rectangle rowRect = null;
		Point p = null;
		dlg = new JLbsObjectEditDlg(m_EditTitle, item);
		String restrictedProps = "Id|CustomProperties|LookupAction";
		// Range filters hide ValueFilter, and single-value filters hide DefaultValueEnd.
		if (fltItem instanceof ILbsFilterRange)
			restrictedProps += "|ValueFilter";
		else
			restrictedProps += "|DefaultValueEnd";
		// Keeps both default-value properties editable in the dialog.
		dlg.setNonReadOnlyProps("DefaultValue|DefaultValueEnd");
		dlg.setRestrictedProps(restrictedProps);
		rowRect = m_Grid.getRowRectangle(refRow);
		p = JLbsControlHelper.clientToScreen(this.m_Grid, rowRect.getLocation());
		dlg.show(p.x + 20, p.y + rowRect.height + 2);
		return dlg.isAccepted() ? item : null;
	}

	class MenuActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			JLbsFilterList list = (JLbsFilterList) m_Grid.getObjectList();
			if (src instanceof JLbsPopupMenuItem && list != null) {
				int filterType = ((JLbsPopupMenuItem) src).getId();
				// The ID base is set before createItem, 0 for data type 0 and 200000 for any other
				// type.
				if (m_DataType == 0) {
					list.setIDBase(0);
				} else {
					list.setIDBase(200000);
				}
				JLbsFilterBase item = list.createItem(filterType);
				item._setOwnerSafe(list);
				if (item != null && (item = (JLbsFilterBase) editItem(m_Grid.getSelectedRow(), item, false))!=null){
					if(m_InsertRowPos<0)
						list.add(item);
					else
						list.add(m_InsertRowPos,item);
					m_Grid.updateRowCount();
					// After an append the last row is selected; otherwise the row at the stored
					// insert position.
					m_Grid.setSelectedRow(m_InsertRowPos < 0? m_Grid.getObjectList().size()-1: m_InsertRowPos);
				}
			}
		}
	}
}
