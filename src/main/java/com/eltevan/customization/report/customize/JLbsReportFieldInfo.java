/*
 * Holds one report field as a serializable value: its name, description, source and query names,
 * table alias, resource links, main-column flag and resource type. Each constructor fills a subset
 * of the public fields. SourceName, QueryName and TableAlias start as empty strings, while the
 * other references start as null. toString returns Name, so lists display the field by name.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.reporting.JLbsResourceLink;

import java.io.Serializable;

public class JLbsReportFieldInfo implements Serializable {

	public static final int FLD_TYPE_UNBOUND_FIELD = 0;
	public static final int FLD_TYPE_DB_FIELD = 1;

	public String Name;
	public String Description;
	public String SourceName = "";
	public JLbsResourceLink ResLink;
	public JLbsResourceLink SourceResLink;
	public String QueryName = "";
	public String TableAlias = "";
	public boolean IsMainColumn = false;
	/**
	 * Starts as a database field, so an unbound field must set FLD_TYPE_UNBOUND_FIELD explicitly.
	 */
	public int ResourceType = FLD_TYPE_DB_FIELD;
	
	
	public JLbsReportFieldInfo() {
		
	}

	public JLbsReportFieldInfo(String name) {
		Name = name;
	}

	public JLbsReportFieldInfo(String name, String descr) {
		Name = name;
		Description = descr;
	}

	/**
	 * tableAlias is stored only when isTableAlias is true, and TableAlias stays empty otherwise.
	 */
	public JLbsReportFieldInfo(String name, String descr, String tableAlias, boolean isTableAlias) {
		Name = name;
		Description = descr;
		if(isTableAlias) {
			TableAlias = tableAlias;
		}
	}

	public JLbsReportFieldInfo(String name, String descr, String sourceName) {
		Name = name;
		Description = descr;
		SourceName = sourceName;
	}

	public JLbsReportFieldInfo(String name, String descr, JLbsResourceLink link) {
		Name = name;
		Description = descr;
		ResLink = link;
	}

	/**
	 * Delegates to the link constructor and then overwrites the empty SourceName.
	 */
	public JLbsReportFieldInfo(String name, String descr, String sourceName, JLbsResourceLink link) {
		this(name, descr, link);
		SourceName = sourceName;
	}
	
	@Override
	public String toString() {
		return Name;
	}

}
