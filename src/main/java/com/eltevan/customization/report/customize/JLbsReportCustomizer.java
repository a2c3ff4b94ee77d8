/*
 * Report designer that also carries the report's field descriptions, kept in the inherited
 * m_Fields, and a function set filter. The variable browser reads both through the getters, and
 * the field name property editor reads the fields.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.expression.FunctionSetFilter;

public class JLbsReportCustomizer extends JLbsReportDesigner implements ILbsReportCustomizer {
	
	private static final long serialVersionUID = 1L;

	protected FunctionSetFilter m_FunctionSetFilter;
	
	public  JLbsReportCustomizer() {
		super();
	}
	
	public FunctionSetFilter getFunctionSetFilter() {
		return m_FunctionSetFilter;
	}

	public void setFieldInfoArray(JLbsReportFieldInfoArray fields){
		m_Fields = fields;
	}
	
	public JLbsReportFieldInfoArray getFieldInfoArray(){
		return m_Fields;
	}

	public void setFunctionSetFilter(FunctionSetFilter functionSetFilter) {
		 m_FunctionSetFilter = functionSetFilter;
	}
}
