/*
 * Pairs a variable list with a second list of calculated variables. Both fields are transient, so
 * serializing this object keeps neither list and a deserialized copy holds nulls.
 */
package com.eltevan.reporting.render;

import com.eltevan.reporting.JLbsReportVariableList;

import java.io.Serializable;

class JLbsReportVariableListCache implements Serializable {

	private static final long   serialVersionUID = -4884711979472149780L ;
	public transient JLbsReportVariableList VarList;
	public transient JLbsReportVariableList CalcVarList; // used to keep "calculated" variables

	public JLbsReportVariableListCache (JLbsReportVariableList vars, JLbsReportVariableList calcVars) {
		VarList = vars;
		CalcVarList = calcVars;
	}
}
