package com.eltevan.reporting.queryTemplate;

//This class is used for getting a listing of all available fields in the Query Schemas.
public class QueryFieldDefinition {
	private String m_Alias;
	private String m_FieldName;
	private String m_Description;
	/**
	 * Checkbox value: 1 means selected; the wizard treats any other value as unselected.
	 */
	private int m_Checked;
	
	public QueryFieldDefinition() {
	}
	
	public String getAlias() {
		return m_Alias;
	}
	
	public void setAlias(String alias) {
		m_Alias = alias;
	}
	
	public String getFieldName() {
		return m_FieldName;
	}
	
	public void setFieldName(String fieldName) {
		m_FieldName = fieldName;
	}
	
	public String getDescription() {
		return m_Description;
	}
	
	public void setDescription(String description) {
		m_Description = description;
	}

	public int getChecked() {
		return m_Checked;
	}
	
	public void setChecked(int checked) {
		m_Checked = checked;
	}
}
