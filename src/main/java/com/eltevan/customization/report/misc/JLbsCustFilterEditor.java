/*
 * Dialog for editing a filter that adds a second tab listing the report sections the filter
 * applies to. Panels are created lazily: ensureTabPage localizes the shared captions and builds
 * the two tab panels, and getDialogContentPanel and getGridPanel call it before using them. The
 * constructor fills the second tab only for filter items, building a grid over the filter's
 * selected sections, with a combo box of the designer's sections.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.propertygrid.IActivePropertyFilter;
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

public class JLbsCustFilterEditor 
	extends JLbsObjectEditDlg 
        implements IActivePropertyFilter, IReportGlobalStrings {
	
	protected JPanel m_GridPanel;
	protected JPanel m_PropsPanel;
	protected JTabbedPane m_TabbedPane;
	/**
	 * Shared by every instance because it is static, and localized in place, so a translated
	 * caption stays in effect for later dialogs.
	 */
	protected static String[] ms_Captions = { 
		"Properties", "Applied To", "Section ID", "Section Name"
	};
	
	protected JLbsObjectListGrid m_ObjGrid;

	
	//***********************************************
	
	private JLbsStringList getSectionList(JLbsNamedItem item) {
		if ( item == null )
			return null;
		// Walks from the item to its owning list and then to the list's owner, returning null if
		// any link is missing or is not a report designer.
		if ( item.getOwner() instanceof JLbsNamedItemList ) {
			JLbsNamedItemList list = item.getOwner();
			if ( list.getOwner() instanceof JLbsReportDesigner ) {
				JLbsReportDesigner designer = (JLbsReportDesigner)list.getOwner();
				JLbsReportSectionList sectionList = designer.acquireSectionList();
				JLbsReportSection section = null;
				if ( sectionList == null )
					return null;
				JLbsStringList result = new JLbsStringList();
				for ( int idx = 0; idx < sectionList.size(); idx++ ) {
					section = sectionList.getSection( idx );
					// Pairs each section caption with its section ID, so the combo box can show
					// captions while the grid stores IDs.
					result.add(section.getCaption(), section.getSectionID());
				}
				return result;
			}
		}
		return null;
	}

	private void createPropsPanel( JLbsNamedItemList list, JLbsNamedItem item ) {
		// Does nothing until ensureTabPage has created m_PropsPanel, and building the grid only
		// once keeps repeated calls from adding duplicate columns.
		if ( m_PropsPanel != null ) {
			if ( m_ObjGrid == null ) {
				m_PropsPanel.setLayout(new BorderLayout());
				m_ObjGrid = new JLbsObjectListGrid();
				m_ObjGrid.setBorder(new LineBorder(Color.GRAY));
				EditGridColumn col = new EditGridColumn( ms_Captions[2] , "Id", 80, 2 );
				col.setEditorType(1);
				col.setReadOnly( true );
				m_ObjGrid.getColumns().add(col);
				// Both columns are bound to the same Id property: the first shows it read-only,
				// and the second edits it through the caption combo box.
				col = new EditGridColumn( ms_Captions[3] , "Id", 180, 2 );
				col.setEditorType(4);
				// The cast relies on editor type 4 providing combo box options; with any other
				// type it throws ClassCastException.
				InplaceComboBoxOptions comboBoxOptions = (InplaceComboBoxOptions)col.getEditorOptions();
				comboBoxOptions.setItems( getSectionList( item ) );
				m_ObjGrid.getColumns().add(col);
				m_ObjGrid.setObjectClass(JLbsNamedItem.class);
				m_ObjGrid.setObjects(list);
				m_ObjGrid.setAllowInplaceEditing(true);
				m_ObjGrid.setReadOnly(false);
				m_ObjGrid.setGoEditing(false);
				m_PropsPanel.add( m_ObjGrid, BorderLayout.CENTER );
			}
		}
	}
	
	private void ensureTabPage() {
		if ( m_TabbedPane == null ) {
			// Runs before the tabs are created because captions 0 and 1 become the tab titles and
			// are not updated afterwards.
			localize();
			m_TabbedPane = new JTabbedPane();
			m_GridPanel = new JPanel();
			m_PropsPanel = new JPanel();
			m_TabbedPane.add( ms_Captions[0], m_GridPanel );
			m_TabbedPane.add( ms_Captions[1], m_PropsPanel );
		}
	}	
	
	private void localize() {
		JLbsStringList list = JLbsLocalizer.getStringList( -20004, true);
		// When the string list is unavailable, the built-in captions stay unchanged.
		if ( list == null )
			return;
		JLbsLocalizer.localizeStringArray( list.getValueAtTag( 5002 ), ms_Captions );
	}
	
	//***********************************************
	protected JPanel getDialogContentPanel() {
		ensureTabPage();
		// m_ContentPanel is built only on first use and then reused, so the tabbed pane is added
		// to it exactly once.
		if ( m_ContentPanel == null ) {
			m_ContentPanel = new JPanel();
			m_ContentPanel.setLayout( new BorderLayout());
			m_ContentPanel.add( m_TabbedPane );
		}
		return m_ContentPanel;
	}	
	
	protected JPanel getGridPanel() {
		ensureTabPage();
		// Returns the panel behind the first tab, creating the tab pages first if needed.
		return m_GridPanel;
	}

	
	//***********************************************
	public JLbsCustFilterEditor( String title, JLbsNamedItem item ) {
		super( title, item );
		if ( item instanceof JLbsFilterBase ) {
			JLbsFilterBase fltItem = (JLbsFilterBase)item; 
			// Only filter items get the section grid; for any other item the second tab stays
			// empty.
			createPropsPanel(fltItem.getCustomProperties().getSelectedSections(), item);
		}
	}
   
}
