/*
 * An ArrayList of JLbsReportVariableValue snapshots that can be built from a
 * JLbsReportVariableList, looked up by id or index, and compared with another list position by
 * position. areEquals reports each mismatch to JLbsTestPrinter as an error with an Original/Test
 * message. It skips a mismatch when both entries share an id that appears in the printer's
 * ignored-variables list.
 */
package com.eltevan.reporting;

import com.eltevan.reporting.render.test.JLbsTestPrinter;
import com.eltevan.util.ConvertUtil;

import java.util.ArrayList;

public class JLbsReportVariableValueList extends ArrayList {
	
	// IMPORTANT NOTE!!! Do not forget to change serialVersionUID any change to class (add/remove/modify atributes and/or methods)
	private static final long serialVersionUID = -3779357548923838957L;

	public JLbsReportVariableValueList() {
		
	}
	
	/**
	 * Null variables are skipped, so an index here can differ from the same variable's index in
	 * varList.
	 */
	public JLbsReportVariableValueList (JLbsReportVariableList varList) {
		if (varList != null) {
			for (int i=0; i<varList.size(); i++) {
				JLbsReportVariable var = varList.getVariable(i);
				if(var != null) {
					add(new JLbsReportVariableValue(var));
				}
			}
		}
	}

	/**
	 * A linear search returns the first entry with the given id, or null. Elements of any other
	 * type are passed over.
	 */
	public JLbsReportVariableValue getVarValueById(int varId) {
		for(int i=0; i<size(); i++) {
			Object var = get(i);
			if(var instanceof JLbsReportVariableValue) {
				JLbsReportVariableValue variableValue = (JLbsReportVariableValue) var;
				if(variableValue.getVarId() == varId) {
					return variableValue;
				}
			}
		}
		return null;
	}
	
	/**
	 * An out-of-range index or an element of another type gives null rather than an exception.
	 */
	public JLbsReportVariableValue getVarValue(int index) {
		if(index >= 0 && index < size()) {
			Object var = get(index);
			if (var instanceof JLbsReportVariableValue) {
				return (JLbsReportVariableValue) var;
			}
		}
		return null;
	}
	
	/**
	 * Lists of different size fail at once and nothing is reported. Otherwise every index is
	 * checked, so every mismatch is reported and not just the first. Each element is cast, so both
	 * lists must hold only JLbsReportVariableValue entries. instanceID is passed through to each
	 * error report.
	 */
	public boolean areEquals(Object o, int instanceID){
		if (o instanceof JLbsReportVariableValueList){
			JLbsReportVariableValueList varValList = (JLbsReportVariableValueList)o;
			if(varValList.size() != size()) {
				return false;
			}
			JLbsReportVariableValue varVal = null;
			JLbsReportVariableValue curVarVal = null;
			boolean result = true;
			for (int i=0; i<size(); i++) {
				varVal = (JLbsReportVariableValue) get(i);	
				curVarVal = (JLbsReportVariableValue) varValList.get(i);
				if(!varVal.areEqual(curVarVal)){
					// The ignored list is read again for each mismatch. It holds ids as strings,
					// which is why the id is converted with ConvertUtil.intToStr before indexOf.
					ArrayList varList = JLbsTestPrinter.getIgnoredVariables();
					// If a mismatched variable's id is on the ignored list, that mismatch is
					// skipped and later entries are still checked.
					if (varList != null && varVal.getVarId() == curVarVal.getVarId() && varList.indexOf(ConvertUtil.intToStr(varVal.getVarId())) != -1) {
						continue;
					}
					// The error goes out with code 205 and level 3. The entry from the other list
					// is printed as "Original" and this list's entry as "Test".
					JLbsTestPrinter.addReportError(205, 
													getMessage(curVarVal, varVal), "", 
													3, instanceID);
					result = false;
				}				
			}
			return result;
		}
		return false;
	}

	private String getMessage(JLbsReportVariableValue originalVar, JLbsReportVariableValue currentVar) {
		StringBuilder sb = new StringBuilder();
		sb.append("Original :[");
		sb.append(originalVar);
		sb.append("], Test :[");
		sb.append(currentVar);
		sb.append("]");
		return sb.toString();
	}
}
