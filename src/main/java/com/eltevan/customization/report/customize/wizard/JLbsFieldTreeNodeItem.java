/*
 * Wraps a report field info as an item of a field tree, where the node type picks which text is
 * shown. Query nodes give the query name, table nodes give the source name, and field nodes give
 * the field's description or name. Any other type, or a null info, yields an empty string.
 */
package com.eltevan.customization.report.customize.wizard;

import com.eltevan.customization.report.customize.JLbsReportFieldInfo;

public class JLbsFieldTreeNodeItem {
	public static final int QUERY_NODE = 0;
	public static final int FIELD_NODE = 1;
	public static final int TABLE_NODE = 2;
	
	private JLbsReportFieldInfo m_Info = null;
	/**
	 * This default applies only until the constructor stores the given type.
	 */
	private int m_NodeType = QUERY_NODE;
	
	public JLbsFieldTreeNodeItem(JLbsReportFieldInfo info, int nodeType) {
		m_Info = info;
		m_NodeType = nodeType;
	}


  public int getNodeType() {
    return m_NodeType;
  }
  
  
  public void setNodeType(int nodeType) {
    m_NodeType = nodeType;
  }
  
  
  /**
   * Differs from getFieldName only for field nodes, which return Description instead of Name.
   */
  public String getDescription() {
    if (m_NodeType == QUERY_NODE) 
      return (m_Info != null ? m_Info.QueryName : "");
    else if (m_NodeType == TABLE_NODE)
      return (m_Info != null ? m_Info.SourceName : "");
    else if (m_NodeType == FIELD_NODE)
      return (m_Info != null ? m_Info.Description : "");
    else return "";
  }
  
  
  public String getFieldName() {
    if (m_NodeType == QUERY_NODE) 
      return (m_Info != null ? m_Info.QueryName : "");
    else if (m_NodeType == TABLE_NODE)
      return (m_Info != null ? m_Info.SourceName : "");
    else if (m_NodeType == FIELD_NODE)
      return (m_Info != null ? m_Info.Name : "");
    else return "";
  }
  
  
  /**
   * Only field nodes report a source. Query and table nodes give an empty string.
   */
  public String getSourceName() {
    if (m_NodeType == FIELD_NODE)
      return (m_Info != null ? m_Info.SourceName : "");
    else 
      return "";
  }
  
	
  public JLbsReportFieldInfo getInfo() {
		return m_Info;
	}

	
  public void setInfo(JLbsReportFieldInfo info) {
		m_Info = info;
	}

}
