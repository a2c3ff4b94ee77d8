package com.eltevan.reporting;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;

import java.util.ArrayList;

/**
 * Sections' data cache.
 */
public class JLbsSectionDataCache {
	private ArrayList m_List;
	private JLbsSectionData m_LastSection;
	
	public JLbsSectionDataCache() {
		m_List = new ArrayList();
	}
	
	/**
	 * Searches from the end, so if an id appeared twice the latest entry would win.
	 */
	public int indexOf(int sectionId) {
		for(int i = m_List.size()-1 ; i >= 0 ; i-- ) {
			JLbsSectionData section = (JLbsSectionData)m_List.get(i);
			if (section.getSectionID() == sectionId)
				return i;
		}
		return -1;
	}
	
	/**
	 * Goes through getSection, and also drops the removed entry from m_LastSection so it is
	 * not returned again for the same id.
	 */
	public void clearSectionCache(int secId) {
		JLbsSectionData secVarsCache = getSection(secId);
		if (secVarsCache != null) {
			m_List.remove(secVarsCache);
			m_LastSection = null;
		}
	}
	
	public void clearAll() {
		m_List.clear();
		m_LastSection = null;
	}
	
	/**
	 * Get section cache.
	 */
	public JLbsSectionData getSection(int sectionId) {
		if (m_LastSection != null && 
				m_LastSection.getSectionID() == sectionId)
			return m_LastSection;
		
		for(int i = m_List.size()-1 ; i >= 0 ; i-- ) {
			JLbsSectionData section = (JLbsSectionData)m_List.get(i);
			if (section.getSectionID() == sectionId) {
				m_LastSection = section;
				return section;
			}
		}
		return null;
	}
	
	public JLbsReportVariableList getUpdateSectionVariables(int sectionId) {
		JLbsSectionData secCache = getSection(sectionId);
		if (secCache != null) {
			// Reading through the cache clears the change marks, so each change is reported once.
			return secCache.getUpdateSectionVariables(true);
		}
		return null;
	}
	
	/**
	 * Update request variables into specific section cache & returns modified or new variables.
	 * 
	 * @param section Section that variables belongs.
	 * @param varList List of variables.
	 * @return Modified or new variables.
	 */
	public JLbsReportVariableList updateSectionVariables(JLbsReportSection section, JLbsReportVariableList varList) {
		if (section == null || varList == null)
			return null;
		
		int secId = section.getSectionID();
		JLbsSectionData secVarsCache = ensureSectionCache(secId);
		for (int i = 0; i < varList.size(); i++) {
			JLbsReportVariable var = varList.getVariable(i);
			secVarsCache.updateVariable(var);
		}
		// Also reports changes still marked from earlier calls that were not yet collected.
		return getUpdateSectionVariables(secId);
	}
	
	/**
	 * Update request controls into specific section cache & returns modified or new controls.
	 * 
	 * @param section Section that controls belongs.
	 * @param controls List of controls.
	 * @return Modified or new controls.
	 */
	public JLbsSectionControlData[] updateSectionControls(JLbsReportSection section, JLbsReportControlList controls, boolean clearFlags) {
		if (section == null || controls == null)
			return null;
		
		int secId = section.getSectionID();
		JLbsSectionData secVarsCache = ensureSectionCache(secId);
		for (int i = 0; i < controls.size(); i++) {
			JLbsReportControl ctrl = controls.getControl(i);
			secVarsCache.updateControl(ctrl,clearFlags);
		}
		// Update flags are left set here
		return secVarsCache.getUpdateSectionControls(false);
	}
	
	/**
	 * Check cache for section if it does not exist create & return it.
	 */
	private JLbsSectionData ensureSectionCache(int secId) {
		JLbsSectionData secVarsCache = getSection(secId);
		if (secVarsCache == null) {
			secVarsCache = new JLbsSectionData(secId);
			m_List.add(secVarsCache);
		}
		return secVarsCache;
	}
}
