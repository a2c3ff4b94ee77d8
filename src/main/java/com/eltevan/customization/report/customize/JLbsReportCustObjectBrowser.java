/*
 * Browser for report variables that can filter the grid to all, default or user-defined variables
 * through a combo box. m_VariableListByType holds the three lists keyed by combo index: the full
 * list under key 0, and the other two rebuilt from it by ID. m_SelVarType records the selected
 * view and decides which list the grid shows. Add, delete and reorder keep the full list and the
 * split lists in step. Editing runs a modal variable wizard fed with the full variable list plus
 * the owning customizer's fields, sections, functions and filters.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.customize.wizard.JLbsReportVariableWizard;
import com.eltevan.customization.report.customize.wizard.JLbsReportWizardParams;
import com.eltevan.customization.report.design.JLbsPredefinedReportVariableList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.misc.JLbsObjectGrid;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class JLbsReportCustObjectBrowser extends JLbsReportObjectBrowser
		implements IReportGlobalStrings {

	/**
	 * Key 0 holds the caller's list itself, while keys 1 and 2 hold new lists built by
	 * refreshVariableLists, so any change made to a split list must also be made in key 0.
	 */
	protected Map<Integer, JLbsNamedItemList> m_VariableListByType;
	private final int cb_Item_ALL = 0;
	private final int cb_Item_DEFAULT = 1;
	private final int cb_Item_DEFINED = 2;
	/**
	 * Index of the selected view; it matches both the combo index and the map key.
	 */
	private int m_SelVarType = 0;

	public JLbsReportCustObjectBrowser(Frame frame, JLbsNamedItemList list,
			ReportObjectBrowserParams initParams) {
		super(frame, list, initParams);
	}

	protected JLbsObjectGrid createObjectGrid(JLbsNamedItemList list) {
		return new JLbsReportCustObjectGrid(list);
	}

	protected boolean addItem(int row) {
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list != null) {
			JLbsNamedItem item = list.createItemWithOwner();
			try {
				item.setId(list.getUniqueId(100001));
			} catch (Exception ex) {
			}

			if (item != null) {
				item = editItem(m_Grid.getSelectedRow(), item, true);
				if (item != null) {
					if (row < 0)
						list.add(item);
					else
						list.add(row, item);
					// In a filtered view the grid list is a split list, so the new item is also
					// added to the full list. In the All view the grid list is the full list, so
					// the split lists are rebuilt instead.
					if (m_SelVarType > 0) {
						JLbsNamedItemList listt = m_VariableListByType
								.get(cb_Item_ALL);
						listt.add(item);
					} else {
						refreshVariableLists(list);
					}
					// Points the grid back at the list for the current view, because
					// refreshVariableLists may have replaced that list.
					setObjectListByType();
					return true;
				}
			}
		}
		return false;
	}

	protected void checkButtons() {
		super.checkButtons();
		enableActionButton();
	}

	private void enableActionButton() {
		if (m_ButtonPanel != null) {
			// Insert is enabled only in the All view, and append is disabled in the default view,
			// so new variables can be added only in the All or defined views.
			m_InsertButton.setEnabled(m_SelVarType <= 0);
			m_AppendButton.setEnabled(m_SelVarType != cb_Item_DEFAULT);
			m_SearchButton.setEnabled(m_Grid.getRowCount() > 0);
		}
	}

	protected void init(JLbsNamedItemList list, ReportObjectBrowserParams initParams) {
		super.init(list, initParams);
		m_VariableListByType = new HashMap<>();
		prepareVariableList(list);
	}

	protected boolean deleteItem(int[] row) {
		boolean result = false;
		JLbsNamedItemList list = m_Grid.getObjectList();
		if (list != null) {
			JLbsNamedItemList itemlist = new JLbsNamedItemList();
			JLbsNamedItem item = null;
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < row.length; i++) {
				Object obj =m_Grid.getRowObject(row[i]);
				item = null;
				// A row resolves to the grid's row object when that is a named item; otherwise it
				// resolves by index into the shown list.
				if(obj instanceof JLbsNamedItem)
					item = (JLbsNamedItem) m_Grid.getRowObject(row[i]);
				else
					item = list.getItemAt(row[i]);
				if (item != null) {
					itemlist.add(item);
					buffer.append(item.getName() + ",");
				}
			}

			String message = buffer.toString();
			// The trailing comma is stripped, so deleting A and B asks about "A,B".
			if (ILbsOptionPane.confirm(this, formatDeleteMessage(message
					.substring(0, message.length() - 1)))) {
				list.removeAll(itemlist);
				if (m_SelVarType > 0) {
					JLbsNamedItemList allList = m_VariableListByType.get(cb_Item_ALL);
					allList.removeAll(itemlist);
				} else {
					refreshVariableLists(list);
				}
				result = true;
			}
		}
		if (result) {
			setObjectListByType();
		}
		return result;
	}

	private void prepareVariableList(JLbsNamedItemList list) {
		refreshVariableLists(list);
		setObjectListByType();
	}

	private void refreshVariableLists(JLbsNamedItemList list) {
		JLbsReportVariableList defaultVarList = new JLbsReportVariableList();
		JLbsReportVariableList definedVarList = new JLbsReportVariableList();

		JLbsReportVariable item;
		for (int i = 0; i < list.size(); i++) {
			item = (JLbsReportVariable) list.getItemAt(i);
			// IDs above 100000 go to the defined list and the rest to the default list, so ID
			// 100001 counts as defined and 100000 as default. Every item must be a report variable
			// or the cast fails.
			if (item.getId() > 100000)
				definedVarList.add(item);
			else
				defaultVarList.add(item);
		}
		defaultVarList.setOwner(list.getOwner());
		if (m_VariableListByType.containsKey(cb_Item_DEFAULT))
			m_VariableListByType.remove(cb_Item_DEFAULT);
		m_VariableListByType.put(cb_Item_DEFAULT, defaultVarList);
		definedVarList.setOwner(list.getOwner());
		if (m_VariableListByType.containsKey(cb_Item_DEFINED))
			m_VariableListByType.remove(cb_Item_DEFINED);
		m_VariableListByType.put(cb_Item_DEFINED, definedVarList);
		if (m_VariableListByType.containsKey(cb_Item_ALL))
			m_VariableListByType.remove(cb_Item_ALL);
		m_VariableListByType.put(cb_Item_ALL, list);

	}

	protected void setAllValuesToGrid() {
        // Does not call the base implementation. In a filtered view it only puts the full list
        // back into the grid; in the All view it does nothing.
        if (m_SelVarType > 0) 
		   m_Grid.setObjectList(m_VariableListByType.get(cb_Item_ALL));
	}

	private void setObjectListByType() {
		m_Grid.setObjectList(m_VariableListByType.get(m_SelVarType));
	}

	protected void moveSelection(int row, int offset) {
		super.moveSelection(row, offset);
		// Reordering changes the order of the full list, so the split lists are rebuilt only when
		// the full list is the one shown.
		if (m_SelVarType == 0)
			refreshVariableLists(m_Grid.getObjectList());
	}

	protected void createVariableTypeCombo(JLbsNamedItemList list, String fieldHeader, int gridMode, JPanel panelGrid) {
		// Predefined variable lists get no filter combo, which leaves m_SelVarType at 0 and keeps
		// the grid on the full list.
		if (!(list instanceof JLbsPredefinedReportVariableList)) {

			JPanel pane = new JPanel();
			pane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
			JLbsLabel label = new JLbsLabel(ms_ReportVariableCaptions[0] + ":");
			JLbsStringList l = new JLbsStringList();
			l.add(cb_Item_ALL, ms_ReportVariableCaptions[1]);
			l.add(cb_Item_DEFAULT, ms_ReportVariableCaptions[2]);
			l.add(cb_Item_DEFINED, ms_ReportVariableCaptions[3]);
			m_Cb_VariableType = new JLbsComboBox();
			m_Cb_VariableType.setItems(l);
			m_Cb_VariableType.setPreferredSize(new Dimension(120, 20));
			m_Cb_VariableType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Switches the grid to the chosen list directly, without rebuilding the
						// split lists.
						m_SelVarType = m_Cb_VariableType.getSelectedIndex();
						m_Grid.setObjectList(m_VariableListByType
								.get(m_SelVarType));
						m_Grid.invalidate();
						enableActionButton();
					}
				}
			});

			pane.add(label);
			pane.add(m_Cb_VariableType);
			panelGrid.add(pane, BorderLayout.NORTH);
		}
	}

	protected JLbsNamedItem editItem(int refRow, JLbsNamedItem item, boolean isNew) {
		JLbsReportWizardParams params = new JLbsReportWizardParams();
		JLbsReportVariableList list = (JLbsReportVariableList) m_Grid.getObjectList();
		// In a filtered view the wizard gets the full list rather than the split one; when there
		// is no list, it falls back to the item's owner.
		if (m_SelVarType > 0)
			list = (JLbsReportVariableList) m_VariableListByType.get(cb_Item_ALL);
		params.Variables = list == null ? (JLbsReportVariableList) item
				._getOwner() : list;
		params.IsNew = isNew;
		// If the list has no "Env_UserNr" variable and belongs to a designer, the designer's
		// predefined variables are appended into a new list with the same owner. The wizard can
		// then offer them without the edited list changing.
		if (params.Variables.getItemByName("Env_UserNr") == null
				&& list != null
				&& list.getOwner() instanceof JLbsReportDesigner) {
			JLbsReportVariableList preVarList = ((JLbsReportDesigner) list
					.getOwner()).getPredefinedVariables();
			if (preVarList != null) {
				JLbsReportVariableList preNewList = new JLbsReportVariableList();
				preNewList.addAll(params.Variables);
				preNewList.addAll(preVarList);
				preNewList.setOwner(params.Variables.getOwner());
				params.Variables = preNewList;
			}
		}
		if (list != null && list.getOwner() instanceof JLbsReportCustomizer) {
			params.Sections = ((JLbsReportCustomizer) list.getOwner())
					.acquireSectionList();
		}
		// Fields, the function filter and user filters are set only when the variables' owner is a
		// customizer.
		if (params.Variables != null) {
			Object owner = params.Variables.getOwner();
			if (owner instanceof JLbsReportCustomizer) {
				params.Fields = ((JLbsReportCustomizer) owner)
						.getFieldInfoArray();
				params.FunctionFilter = ((JLbsReportCustomizer) owner)
						.getFunctionSetFilter();
				params.Filters = ((JLbsReportCustomizer) owner).getUserFilters();
			}
		}

		JLbsReportVariableWizard dlg = new JLbsReportVariableWizard(params);
		dlg.setVariable((JLbsReportVariable) item);
		JLbsStringList slist = JLbsLocalizer
				.getStringList(-20004, true);
		String title = params.IsNew ? JLbsLocalizer
				.getStringDef(slist, 4000, "Create Report Variable")
				: JLbsLocalizer
						.getStringDef(slist, 4001, "Edit Report Variable");

		dlg.setTitle(title);
		dlg.setModal(true);

		Rectangle rowRect = m_Grid.getRowRectangle(refRow);
		Point p = JLbsControlHelper.clientToScreen(m_Grid, rowRect
				.getLocation());

		dlg.show(p.x + 20, p.y + rowRect.height + 2);
		// Only a finished wizard yields a variable; otherwise this returns null, which addItem
		// treats as nothing to add.
		return dlg.isFinished() ? dlg.getReturnVariable() : null;
	}
}
