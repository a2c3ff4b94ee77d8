/*
 * Lets the user add and edit report variables in an object browser grid. Adding opens a popup of
 * variable kinds. MenuActionListener then creates the chosen kind and passes it through editItem;
 * if it comes back confirmed, it goes into the grid's list at the row addItem saved. Calculated
 * variables are edited in a JLbsReportVariableWizard, fed from the list's owning customizer or
 * designer; other items use the inherited editor.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.customize.JLbsReportCustomizer;
import com.eltevan.customization.report.customize.wizard.JLbsReportVariableWizard;
import com.eltevan.customization.report.customize.wizard.JLbsReportWizardParams;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JLbsReportVariableBrowser extends JLbsReportObjectBrowser
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Menu entries as caption~id pairs split by |. The ids 1 and 2 are the cases
	 * MenuActionListener switches on, and this text is the default passed to the localizer in
	 * addItem.
	 */
	public static String ms_VariableTypes = "Data-Bound Report Variable~1|Calculated Report Variable~2";

	private int m_InsertRowPos;
	private int m_DataType;
	
	public JLbsReportVariableBrowser(Frame owner, JLbsNamedItemList objectList, ReportObjectBrowserParams initParams)
	{
		super(owner, objectList, initParams);
		
		initParams.put("!_fieldHeader_!", JLbsLocalizer.getStringDef(-20020, 2, "Variable Name", true)); //$NON-NLS-1$
		initParams.put("!_fieldName_!", "VariableName");//$NON-NLS-1$ //$NON-NLS-2$
		initParams.put("!_gridMode_!", 0); //$NON-NLS-1$
		m_Grid.setDragEnabled(false);
	}
	
	protected boolean addItem(int row)
	{
		// The row is kept in a field because the item is created later, in MenuActionListener, not
		// here.
		m_InsertRowPos = row;
		
		JLbsPopupMenu menu = new JLbsPopupMenu();
		menu.setActionListener(new MenuActionListener());
				
		JLbsStringList mlist = new JLbsStringList(JLbsLocalizer.getStringDef(-20020, 1, ms_VariableTypes, true));
		menu.addItems(mlist);
		// A row below -1 anchors the menu under the Append button and any other row under Insert.
		// The menu opens one pixel below the button's bottom edge.
		JButton refButton = (row < -1 ? m_AppendButton : m_InsertButton);
		menu.show(refButton, 0, refButton.getHeight() + 1);

		// Nothing is added here; the list only changes in MenuActionListener once a menu entry is
		// chosen.
		return false;
	}
	
	protected JLbsNamedItem editItem(int refRow, JLbsNamedItem item, boolean isNew)
	{
		if (item instanceof JLbsReportCalcVariable)
		{
			JLbsReportWizardParams params = new JLbsReportWizardParams();
			JLbsReportVariableList list = (JLbsReportVariableList)m_Grid.getObjectList();
			params.Variables = (list == null ? (JLbsReportVariableList)item._getOwner() : list);
			params.IsNew = false;
			
			// Predefined designer variables are merged only when no variable named Env_UserNr is
			// present. They go into a new list that keeps the original owner, so the owner check
			// below still sees the customizer or designer.
			if (params.Variables.getItemByName("Env_UserNr") == null && list != null && list.getOwner() instanceof JLbsReportDesigner)
			{
				JLbsReportVariableList preVarList = ((JLbsReportDesigner)list.getOwner()).getPredefinedVariables();
				if (preVarList != null)
				{
					JLbsReportVariableList preNewList = new JLbsReportVariableList();
					preNewList.addAll(params.Variables);
					preNewList.addAll(preVarList);
					
					preNewList.setOwner(params.Variables.getOwner());
					params.Variables = preNewList;
				}
			}
			
			if (list != null && list.getOwner() instanceof JLbsReportCustomizer)
			{
				params.Sections = ((JLbsReportCustomizer)list.getOwner()).acquireSectionList();
			}
			else if (list != null && list.getOwner() instanceof JLbsReportDesigner)
			{
				params.Sections = ((JLbsReportDesigner)list.getOwner()).acquireSectionList();
			}
			
			// Fields and filters are filled only for a customizer owner; a designer owner supplies
			// sections alone.
			if (params.Variables != null)
			{
				Object owner = params.Variables.getOwner();
				if (owner instanceof JLbsReportCustomizer)
				{
					params.Fields = ((JLbsReportCustomizer)owner).getFieldInfoArray();
					params.Filters = ((JLbsReportCustomizer)owner).getUserFilters();
				}
			}
			
			JLbsReportVariableWizard dlg = new JLbsReportVariableWizard(params);
			dlg.setVariable((JLbsReportVariable)item);
			
			JLbsStringList slist = JLbsLocalizer.getStringList(-20020, true);
			String title = (isNew ? JLbsLocalizer.getStringDef(slist, 4000, "Create Report Variable") : JLbsLocalizer.getStringDef(slist, 4001, "Edit Report Variable")); //$NON-NLS-1$ //$NON-NLS-2$
			dlg.setTitle(title);
			dlg.setModal(true);
			// The wizard opens 20 pixels right of and 2 pixels below the reference row, in screen
			// coordinates. For example, a row at client (0, 40) with height 18, in a grid at
			// screen (100, 200), gives (120, 260).
			Rectangle rowRect = m_Grid.getRowRectangle(refRow);
			Point p = JLbsControlHelper.clientToScreen(m_Grid, rowRect.getLocation());
			dlg.show(p.x + 20, p.y + rowRect.height + 2);
			return (dlg.isFinished() ? dlg.getReturnVariable() : null);
		}
		
		return super.editItem(refRow, item, isNew);
	}
	
	////////////////////////////////////////
	//AUXILIARY INNER CLASSES
	////////////////////////////////////////
	class MenuActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			JLbsNamedItemList list = m_Grid.getObjectList();
			if (src instanceof JLbsPopupMenuItem && list != null)
			{
				// An item is created for every id, but id 2 replaces it with a calculated
				// variable. Any id other than 1 or 2 keeps this item without setting its owner.
				JLbsNamedItem item = list.createItem();
				m_DataType = ((JLbsPopupMenuItem)src).getId();
				switch (m_DataType)
				{
				case 1: // data-bound variable
					item._setOwnerSafe(list);
					break;
				case 2: // calculated variable
					item = new JLbsReportCalcVariable();
					try
					{
						item.setId(list.getUniqueId(10000));
	                    item.setName(list.getUniqueName("calcVar")); //$NON-NLS-1$
					}
					catch (Exception _x) {}
					break;
				}
				
				if (item != null)
				{
					// The dialog is placed at the grid's selected row, which may differ from
					// m_InsertRowPos.
					if ((item = editItem(m_Grid.getSelectedRow(), item, true)) != null)
					{
						// Example: Insert at row 3 puts the item at index 3 and selects row 3. A
						// negative position appends and selects the last row, size - 1.
						if (m_InsertRowPos < 0)
							list.add(item);
						else
							list.add(m_InsertRowPos, item);
						
						m_Grid.updateRowCount();
						m_Grid.setSelectedRow(m_InsertRowPos < 0 ? m_Grid.getObjectList().size() - 1 : m_InsertRowPos);
					}
				}
			}
		}
	}
}
