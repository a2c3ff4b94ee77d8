package com.eltevan.customization.report.execute;

import java.io.Serializable;

/**
 * Description of a detail query of a query, with the columns
 * used to match the detail query to its parent query.
 */
public class CustomReportExecutionChild implements Serializable {
	private static final long serialVersionUID = 1L;

	// the name of the parent query field which should be passed to 
	// the detail query as match parameter.
	private String m_ParentQueryColumn;

	// name of the detail query column which is matched against
	// the parent query column
	private String m_DetailQueryColumn;

	// the defined conditions which should be joined to the detail query.
	private String m_RemainingCondition;

	// the object itself, tree of details
	private CustomReportExecutionTree m_DetailQuery;
	
	/**
	 * No-argument constructor leaves all fields null.
	 */
	public CustomReportExecutionChild() {
		super();
	}

	/**
	 * CustomReportExecutionChild constructor
	 */
	public CustomReportExecutionChild(String parentQueryColumn, String detailQueryColumn, CustomReportExecutionTree detailQuery, String remainingCondition) {
		super();
		m_ParentQueryColumn = parentQueryColumn;
		m_DetailQueryColumn = detailQueryColumn;
		m_DetailQuery = detailQuery;
		m_RemainingCondition = remainingCondition;
	}

	/**
	 * Returns a value of <code>m_DetailQuery</code>.
	 * @return The value of <code>m_DetailQuery</code>
	 */
	public CustomReportExecutionTree getDetailQuery() {
		return m_DetailQuery;
	}

	/**
	 * Sets a value to <code>m_DetailQuery</code>.
	 * @param detailQuery The value to set.
	 */
	public void setDetailQuery(CustomReportExecutionTree detailQuery) {
		m_DetailQuery = detailQuery;
	}

	/**
	 * Returns the detail query's column name used for matching parent query
	 */	
	public String getDetailQueryColumn() {
		return m_DetailQueryColumn;
	}

	/**
	 * Sets the detail query's column name used for matching parent query
	 */	
	public void setDetailQueryColumn(String childQueryColumn) {
		m_DetailQueryColumn = childQueryColumn;
	}

	/**
	 * Returns the parent query's column used for matching Detail query
	 */	
	public String getParentQueryColumn() {
		return m_ParentQueryColumn;
	}

	/**
	 * Sets the parent query's column used for matching Detail query
	 */	
	public void setParentQueryColumn(String parentQueryColumn) {
		m_ParentQueryColumn = parentQueryColumn;
	}

	/**
	 * Returns the remaining condition
	 */	
	public String getRemainingCondition() {
		return m_RemainingCondition;
	}

	/**
	 * Sets the remaining condition
	 */	
	public void setRemainingCondition(String remainingCondition) {
		m_RemainingCondition = remainingCondition;
	}

}
