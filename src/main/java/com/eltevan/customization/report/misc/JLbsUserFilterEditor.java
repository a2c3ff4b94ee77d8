/*
 * Builds a two-tab dialog for editing an item: a first tab whose panel is handed out by
 * getGridPanel, and an applied-to tab. For filter items, the applied-to tab lists the filter's
 * selected sections in an editable grid. ensureTabPage creates the tab pane and its panels lazily,
 * localizing the shared captions first. The applied-to grid is built only if those panels already
 * exist when the constructor runs.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.InplaceComboBoxOptions;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;

public class JLbsUserFilterEditor extends JLbsObjectEditDlg implements IReportGlobalStrings
{
	protected JPanel m_GridPanel;
	protected JPanel m_PropsPanel;
	protected JTabbedPane m_TabbedPane;
	
	/**
	 * Static and localized in place, so every dialog shares one copy. Indices 0 and 1 are tab
	 * titles; 2 and 3 are grid column captions.
	 */
	protected static String[] ms_Captions = { "Properties", "Applied To", "Section ID", "Section Name" };
	
	protected JLbsObjectListGrid m_ObjGrid;
	
	public JLbsUserFilterEditor(String dlgTitle, JLbsNamedItem item)
	{
		super(dlgTitle, item);
		if (item != null && item instanceof JLbsFilterBase)
		{
			JLbsFilterBase fltItem = (JLbsFilterBase)item;
			createPropsPanel(fltItem.getCustomProperties().getSelectedSections(), item);
		}
	}
	
	private void createPropsPanel(JLbsNamedItemList list, JLbsNamedItem item)
	{
		// Builds the grid at most once, and only after ensureTabPage has created m_PropsPanel;
		// otherwise nothing happens.
		if (m_PropsPanel != null && m_ObjGrid == null)
		{
			m_PropsPanel.setLayout(new BorderLayout());
			m_ObjGrid = new JLbsObjectListGrid();
			m_ObjGrid.setBorder(new LineBorder(Color.GRAY));
			EditGridColumn col = new EditGridColumn( ms_Captions[2], "Id", 80, 2 ); //$NON-NLS-1$
			col.setEditorType(1);
			col.setReadOnly(true);
			m_ObjGrid.getColumns().add(col);
			// Both columns read the Id property. The first shows it read-only; the second maps it
			// to a section caption through the combo items from getSectionList.
			col = new EditGridColumn( ms_Captions[3], "Id", 180, 2 ); //$NON-NLS-1$
			col.setEditorType(4);
			InplaceComboBoxOptions cmbo = (InplaceComboBoxOptions)(Object)col.getEditorOptions();
			cmbo.setItems(getSectionList(item));
			m_ObjGrid.getColumns().add(col);
			
			m_ObjGrid.setObjectClass(JLbsNamedItem.class); 
			m_ObjGrid.setObjects(list);
			m_ObjGrid.setAllowInplaceEditing(true);
			m_ObjGrid.setReadOnly(false);
			m_ObjGrid.setGoEditing(false);
			
			m_PropsPanel.add(m_ObjGrid, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Returns null unless the item's owner list belongs to a designer that has a section list.
	 * Each entry pairs a section caption with its section id, in section order.
	 */
	private JLbsStringList getSectionList(JLbsNamedItem item)
	{
		if (item != null)
		{ 
			if (item.getOwner() instanceof JLbsNamedItemList)
			{
				JLbsNamedItemList list = item.getOwner();
				if (list.getOwner() instanceof JLbsReportDesigner)
				{
					JLbsReportDesigner designer = (JLbsReportDesigner)list.getOwner();
					JLbsReportSectionList sectionLst = designer.acquireSectionList();
					JLbsReportSection section = null;
					
					if (sectionLst == null)
						return null;
					
					JLbsStringList result = new JLbsStringList();
					for (int idx = 0; idx < sectionLst.size(); idx++)
					{
						section = sectionLst.getSection(idx);
						result.add(section.getCaption(), section.getSectionID());
					}
					return result;
				}
			}
		}
		return null;
	}

	private void ensureTabPage()
	{
		if (m_TabbedPane == null)
		{
			// Localizing before the tabs are added makes the tab titles use the translated
			// captions.
			localize();
			m_TabbedPane = new JTabbedPane();
			m_GridPanel = new JPanel();
			m_PropsPanel = new JPanel();
			
			m_TabbedPane.add(ms_Captions[0], m_GridPanel);
			m_TabbedPane.add(ms_Captions[1], m_PropsPanel);
		}
	}
	
	private void localize()
	{
		JLbsStringList list = JLbsLocalizer.getStringList(-20004, true);
		// Without a string list the English defaults in ms_Captions stay as they are.
		if (list == null)
			return;

		JLbsLocalizer.localizeStringArray(list.getValueAtTag(5002), ms_Captions);
	}
	
	protected JPanel getDialogContentPanel()
	{
		ensureTabPage();
		
		// The content panel is built once and wraps the shared tab pane.
		if (m_ContentPanel == null)
		{
			m_ContentPanel = new JPanel();
			m_ContentPanel.setLayout(new BorderLayout());
			m_ContentPanel.add(m_TabbedPane);
		}
		
		return m_ContentPanel;
	}
	
	protected JPanel getGridPanel()
	{
		ensureTabPage();
		return m_GridPanel;
	}
}
