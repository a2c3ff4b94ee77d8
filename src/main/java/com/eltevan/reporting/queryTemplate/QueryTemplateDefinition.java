package com.eltevan.reporting.queryTemplate;

import java.util.LinkedList;
import java.util.List;

//This is a container class for query template definitions.
public class QueryTemplateDefinition {

	private String m_Name; //The name of the query.
	private String m_MainTable; //The name of the main table.
	private String m_Description; //The description of the query if any.
	private List m_Fields = new LinkedList();
	
	public QueryTemplateDefinition() {
	}
	
	public String getName() {
		return m_Name;
	}
	
	public void setName(String name) {
		m_Name = name;
	}
	
	public String getMainTable() {
		return m_MainTable;
	}
	
	public void setMainTable(String mainTable) {
		m_MainTable = mainTable;
	}
	
	public String getDescription() {
		return m_Description;
	}
	
	public void setDescription(String description) {
		m_Description = description;
	}
	
	public List getFields() {
		return m_Fields;
	}
	
	public void clearFields() {
		m_Fields.clear();
	}
	
	/**
	 * Null clears the current list in place. Otherwise the caller's list is kept by reference, so
	 * later edits through either affect both.
	 */
	public void setFields(List fields) {
		if(fields==null) {
			m_Fields.clear();
		}
		else {
			m_Fields = fields;
		}
	}

	/**
	 * Adding a field that is already present has no effect, so the list holds no duplicates under
	 * equals(), which this class leaves as identity.
	 */
	public void addField(QueryFieldDefinition field) {
		if(m_Fields.contains(field)) return;
		m_Fields.add(field);
	}
	
	public void removeField(QueryFieldDefinition field) {
		if(!m_Fields.contains(field)) return;
		m_Fields.remove(field);
	}

	public int getFieldsSize() {
		if(m_Fields==null) return 0;
		return m_Fields.size();
	}
}
