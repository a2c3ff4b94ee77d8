/*
 * Captures a report variable's id, current value and linked-section flag as a serializable
 * snapshot, and compares two snapshots. The constructor copies all three from a
 * JLbsReportVariable. areEqual checks the id and the flag first, and only then compares values,
 * using separate rules for arrays, Calendar, empty strings and BigDecimal. toString prints
 * Calendar values through JLbsDateUtil and every other value as is.
 */
package com.eltevan.reporting;

import com.eltevan.util.CompareUtil;
import com.eltevan.util.JLbsDateUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class JLbsReportVariableValue implements Serializable{
	private int m_VarId;
	private Object m_Value;
	
	// IMPORTANT NOTE!!! Do not forget to change serialVersionUID any change to class (add/remove/modify atributes and/or methods)
	private static final long serialVersionUID = 8953168604241525265L;

	// Whether the variable belongs to a linked section
	private boolean m_ForLinkedSection = false;
	
	/**
	 * A null variable leaves the snapshot at id 0, value null and flag false.
	 */
	public JLbsReportVariableValue (JLbsReportVariable lbsReportVariable){
		if (lbsReportVariable != null) {
			m_VarId = lbsReportVariable.getId();
			m_Value = lbsReportVariable.readValue();
			m_ForLinkedSection = lbsReportVariable.readForLinkedSection();
		}
	}

	public int getVarId() {
		return m_VarId;
	}

	public void setVarId(int varId) {
		m_VarId = varId;
	}

	public Object getValue() {
		return m_Value;
	}

	public void setValue(Object value) {
		this.m_Value = value;
	}
	
	public void setForLinkedSection(boolean b) {
		m_ForLinkedSection = b;
	}
	
	public boolean getForLinkedSection() {
		return m_ForLinkedSection;
	}
	
	/**
	 * The first id or flag difference returns false; after that, value-type rules decide the
	 * result.
	 */
	public boolean areEqual(JLbsReportVariableValue var) {
		boolean retVal = true;
		if (var == null) {
			return false;
		}
		if (var.m_VarId != m_VarId) {
			return false;
		}
		if (m_ForLinkedSection != var.m_ForLinkedSection) {
			return false;
		}
		if (m_Value != null) {
			// The array rule is chosen when both values are non-null and either one is an array,
			// and CompareUtil.isArrayEquals decides.
			if (var.m_Value != null && (m_Value.getClass().isArray() || var.m_Value.getClass().isArray())) {
				retVal = CompareUtil.isArrayEquals(m_Value, var.m_Value);
			} else if (m_Value instanceof Calendar && var.m_Value instanceof Calendar) {
				// Two Calendars are equal when getTime gives the same instant, so time zone and
				// other Calendar settings play no part.
				retVal = ((Calendar) m_Value).getTime().equals(((Calendar) var.m_Value).getTime());
			} else if(m_Value instanceof String && JLbsStringUtil.isEmpty((String)m_Value) && JLbsStringUtil.isEmpty((String)var.m_Value))
			{
				// When JLbsStringUtil.isEmpty reports both this String value and the other value
				// as empty, they count as equal and the method returns at once.
				return true;
			}
			else if(m_Value instanceof BigDecimal && var.m_Value instanceof BigDecimal)
			{
				BigDecimal curVal = (BigDecimal) m_Value;
				BigDecimal reqVal = (BigDecimal) var.m_Value;
				
				// BigDecimal.equals also compares scale, so the value with the smaller scale is
				// first raised to the larger one; for example 1.5 (scale 1) against 1.50 (scale 2)
				// becomes 1.50 against 1.50 and matches. Raising a scale never needs rounding, so
				// setScale without a rounding mode does not throw here.
				if(curVal.scale() > reqVal.scale())
				{
					return curVal.equals(reqVal.setScale(curVal.scale()));
				}
				else
				{
					return reqVal.equals(curVal.setScale(reqVal.scale()));
				}
			} 
			else if (!m_Value.equals(var.m_Value)) {
				// Every other type falls back to this value's own equals.
				retVal = false;
			}
		} else {
			// A null value equals only another null value.
			if (var.m_Value != null) {
				retVal = false;
			}
		}
		return retVal;
	}
	@Override
	public String toString(){
		// Produces text such as "ID:5 IsLinked: false Value: null".
		StringBuilder sb = new StringBuilder();
		sb.append("ID:");
		sb.append(m_VarId);
		sb.append(" IsLinked: ");
		sb.append(m_ForLinkedSection);
		sb.append(" Value: ");
		if (m_Value == null) {
			sb.append("null");
		}else{
			if(m_Value instanceof Calendar) {
				sb.append(JLbsDateUtil.dateToString((Calendar)m_Value));
			}else{
				sb.append(m_Value);
			}
		}
		return sb.toString();
		
	}
}
