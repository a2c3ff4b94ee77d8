/*
 * Mapped combo editor for choosing another section of the same report. createMappings lists every
 * other section in the owning section list as display text paired with its section ID. Both
 * createEditor and mapPropertyValue rebuild the mappings from the context before use, so the
 * choices follow sections added or removed since the last call.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;
import com.eltevan.util.JLbsStringUtil;

public class JLbsSectionSectionBindEditor extends JLbsComboMappedPropertyEditor {

	public JLbsSectionSectionBindEditor() {
		super((Object[]) null, (Object[]) null);
	}
	
	public void createMappings(Object ctx) {
		if (ctx instanceof JLbsReportSection) {
			JLbsReportSection section = (JLbsReportSection) ctx;
			JLbsReportSectionList list = section.readOwner();
			if (list != null) {
				JLbsStringList nameList = new JLbsStringList();
				// The leading empty entry, tagged -1, stands for no binding.
				nameList.add("", -1);
				for (int i=0; i<list.size(); i++) {
					JLbsReportSection sec = list.getSection(i);
					// A section is never offered as a binding to itself.
					if (sec!=null && sec != section) {
						StringBuilder buffer = new StringBuilder();
						// A section with caption Header and ID 5 becomes "Header - ID:5"; one with
						// no caption shows just "ID:5".
						if (!JLbsStringUtil.isEmpty(sec.getCaption())) {
							buffer.append(sec.getCaption());
							buffer.append(" - ");
						}
						buffer.append("ID:");
						buffer.append(sec.getSectionID());
						nameList.add(buffer.toString(), sec.getSectionID());
					}
				}
				
				// Display strings become the selection list and IDs the value list, index for
				// index.
				int count = nameList.size();
				Object[] selList = new Object[count];
				Object[] valList = new Object[count];
				for (int i=0; i<count; i++) {
					JLbsStringListItem item = nameList.getItemAt(i);
					selList[i] = item.Value;
					valList[i] = item.Tag;
				}
				setSelectionLists(selList, valList);
			}
		}
	}
	
	public ILbsComponent createEditor(Object editorParams, Object ctx) {
		m_SelectionList = null;
		createMappings(ctx);			
		super.createEditor(editorParams, ctx);
		m_ComboBox.setEditable(true);
		return m_ComboBox;
	}
	
	public Object mapPropertyValue(Object context, Object value) {
		// Returns the display object for the first item in m_SelectionList that areEqual matches
		// with value. It returns null when nothing matches or when no selection list exists.
		createMappings(context);			
		if (m_SelectionList != null) {
			for (int i=0; i<m_SelectionList.length; i++) {
				Object item  = m_SelectionList[i];
				if (areEqual(item, value))
					return getDisplayObject(item);
			}
			return null;
		}
		return null;
	}

	public ILbsComponent getEditControl(ILbsComponent editorComponent) {
		return editorComponent;
	}

}
