/*
 * A raw list of registry entries searched by report name. getEntry scans in order, skips any
 * element that is not a JLbsReportRegistryEntry and returns the first name match. It returns null
 * for a null name or when nothing matches.
 */
package com.eltevan.reporting;

import com.eltevan.util.JLbsStringUtil;

import java.util.ArrayList;

public class JLbsReportRegistryEntryList extends ArrayList{
	private static final long serialVersionUID = 1L;

	public JLbsReportRegistryEntry getEntry(String name){
		if(name != null){
			for (int i = 0; i < size(); i++) {
				Object objectEntry = get(i);
				if(objectEntry instanceof JLbsReportRegistryEntry){
					JLbsReportRegistryEntry entry = (JLbsReportRegistryEntry) objectEntry;
					if(JLbsStringUtil.areEqual(name, entry.getRepName())){
						return entry;
					}
				}
			}
			return null;
		}
		return null;
	}
}
