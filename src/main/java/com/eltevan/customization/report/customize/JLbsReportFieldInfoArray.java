/*
 * Stores report field infos in a raw ArrayList and adds lookups by name and by the combined name,
 * query and source key. Elements of other types are tolerated: the lookups skip them, and getField
 * returns null for them.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.util.StringUtil;

import java.util.ArrayList;

public class JLbsReportFieldInfoArray extends ArrayList {

	public JLbsReportFieldInfoArray() {
		super();
	}

	public JLbsReportFieldInfo getField(int index) {
		Object item = get(index);
		if (item instanceof JLbsReportFieldInfo)
			return (JLbsReportFieldInfo) item;
		return null;
	}

	/**
	 * Replaces the entry whose name, query name and source name all match, and otherwise appends
	 * the info. A null info is ignored.
	 */
	public void addOrUpdate(JLbsReportFieldInfo info) {
		if (info == null) {
			return;
		}
		int idx = indexOfInfo(info);
		if (idx >= 0) {
			set(idx, info);
		} else {
			add(info);
		}
	}

	/**
	 * Returns the first index whose Name matches exactly and case-sensitively. An entry with a
	 * null Name makes compareTo throw, and the empty catch skips that entry.
	 */
	public int indexOfName(String name) {
		if (name == null) {
			return -1;
		}
		for (int i = 0; i < size(); i++) {
			Object item = get(i);
			if (item instanceof JLbsReportFieldInfo) {
				try {
					JLbsReportFieldInfo f = (JLbsReportFieldInfo) item;
					if (name.compareTo(f.Name) == 0) {
						return i;
					}
				} catch (Exception ex) {
				}
			}
		}
		return -1;
	}

	/**
	 * Matches on Name, QueryName and SourceName, treating a null QueryName on the argument as
	 * empty. For example, an argument with Name "AMOUNT", QueryName null and SourceName "S"
	 * matches an entry with "AMOUNT", "" and "S". An entry whose QueryName is null makes compareTo
	 * throw, so it is skipped.
	 */
	public int indexOfInfo(JLbsReportFieldInfo info) {
		if (info == null || info.Name == null) {
			return -1;
		}
		String qryName = (info.QueryName == null ? "" : info.QueryName);
		String name = info.Name;
		String source = info.SourceName;
		for (int i = 0; i < size(); i++) {
			Object item = get(i);
			if (item instanceof JLbsReportFieldInfo) {
				try {
					JLbsReportFieldInfo f = (JLbsReportFieldInfo) item;
					if (name.compareTo(f.Name) == 0
									&& qryName.compareTo(f.QueryName) == 0
									&& StringUtil.equals(f.SourceName, source)) {
						return i;
					}
				} catch (Exception ex) {
				}
			}
		}
		return -1;
	}

}
