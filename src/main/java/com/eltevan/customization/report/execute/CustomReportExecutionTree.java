package com.eltevan.customization.report.execute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a class used to keep the detail queries of a query.
 */
public class CustomReportExecutionTree implements Serializable {
	private static final long serialVersionUID = 1L;

	private String m_QueryName;

	private ArrayList m_DetailQueries;
	
	//***********************************************
	public CustomReportExecutionTree() {
		super();
		m_DetailQueries = new ArrayList();
	}

	public CustomReportExecutionTree(String queryName) {
		super();
		m_QueryName = queryName;
		m_DetailQueries = new ArrayList();
	}

	/**
	 * Allows the same detail tree to be added more than once; no duplicate check is made.
	 */
	public void addDetailQuery(CustomReportExecutionTree detailQuery, 
		String column, String detailColumn, String remainingCondition) {
		m_DetailQueries.add(new CustomReportExecutionChild(column, detailColumn, detailQuery, remainingCondition));
	}

	public boolean hasAnyDetailQueries() {
		// Null check is needed because setDetailQueries can set the list to null.
		if ( m_DetailQueries != null && 
			m_DetailQueries.size() > 0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the detailed queries list
	 */	
	public ArrayList getDetailQueries() {
		return m_DetailQueries;
	}

	/**
	 * Sets the detail queries list
	 */	
	public void setDetailQueries(ArrayList detailQueries) {
		m_DetailQueries = detailQueries;
	}

	/**
	 * Returns the query name which is base information for this tree
	 */	
	public String getQueryName() {
		return m_QueryName;
	}

	/**
	 * Sets the query name which is base information for this tree
	 */	
	public void setQueryName(String queryName) {
		m_QueryName = queryName;
	}

	/**
	 * Depth-first walk collecting each distinct query name once, parent before details; a null
	 * name is also collected once.
	 */
	protected void addQueryNames( ArrayList queryNamesSoFar ) {
		if ( !queryNamesSoFar.contains(m_QueryName) ) {
			queryNamesSoFar.add(m_QueryName);
		}
		if ( hasAnyDetailQueries() ) {
			for ( int i = 0; i < m_DetailQueries.size(); i++ ) {
				CustomReportExecutionChild child = (CustomReportExecutionChild)m_DetailQueries.get(i);
				if ( child != null ) {
					CustomReportExecutionTree childTree = child.getDetailQuery();
					if ( childTree != null ) {
						// A tree that contains itself as a detail recurses without end.
						childTree.addQueryNames( queryNamesSoFar );
					}
				}
			}
		}
	}

	/**
	 * Returns distinct names in first-visit order, e.g. A with details B and A gives A, B.
	 */
	public String[] getAllUsedQueryNames() {
		ArrayList queries = new ArrayList();
		this.addQueryNames( queries );
		String[] queryNames = new String[ queries.size() ];
		queryNames = (String[])queries.toArray( queryNames );
		return queryNames;
	}
}
