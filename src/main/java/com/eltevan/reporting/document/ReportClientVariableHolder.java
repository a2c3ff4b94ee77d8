/*
 * Answers variable requests for a report by reading global values from a report layout and writing
 * section-scoped values back into it. Reads pick one element out of list or array values by index
 * and return scalar values as they are. Writes either replace a whole value or set one element in
 * place. The currency manager and filter lookup return null, the language is fixed, and the
 * context and query factory come from the current component context.
 */
package com.eltevan.reporting.document;

import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.reporting.ILbsCurrencyRateManager;
import com.eltevan.reporting.ILbsReportVariableHolder;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.NotFoundException;

import java.lang.reflect.Array;
import java.util.ArrayList;

class ReportClientVariableHolder implements ILbsReportVariableHolder {
	private JLbsReportLayout m_ReportLayout;
	/**
	 * Scopes only the writes. Reads go through the layout's global values and ignore it.
	 */
	private int m_SectionID = 0;
	
	public ReportClientVariableHolder(JLbsReportLayout reportLayout, int sectionID) {
		super();
		m_ReportLayout = reportLayout;
		m_SectionID = sectionID;
	}
	
	public ILbsCurrencyRateManager getCurrencyManager() {
		return null;
	}

	public String getLanguage() {
		return "ENUS";
	}

	public ILocalizationServices getLocalizationService() {
		return JLbsLocalizer.getLocalizationService();
	}

	public Object getVariableValueByIndex(String name, int index) throws NotFoundException {
		// Without a layout every read gives null.
		if (m_ReportLayout == null) {
			return null;
		}
		
		Object object = m_ReportLayout.getGlobalVarValue(name);
		if (object instanceof String) {
			String str = (String)object;
			// An empty string counts as no value, so the result is null.
			if (JLbsStringUtil.isEmpty(str)) {
				object = null;
			}
		}
		Object result = null;
		if (object instanceof ArrayList) {
			ArrayList list = (ArrayList)object;
			// An out-of-range or negative index gives an empty string for a list but null for an
			// array. For example, index 3 on a three-element list returns "".
			if (index >= 0 && index < list.size()) {
				result = list.get(index);
			}
			else {
				result = "";
			}
		}
		else {
			if (object != null && object.getClass().isArray()) {
				if (index >= 0 && index < Array.getLength(object)) {
					result = Array.get(object, index);
				}
                else {
                    result = null;
                }
			}
            else {
                // A scalar value is returned whatever the index, including a negative one.
                result = object;
            }
		}
		
		return result;

	}
	
	public boolean setVariableValueByIndex(String name, Object value, int index) {
		return setVariableValueByIndex(name, value, index, false);
	}
	
	public JLbsFilterBase getFilterByID(int filterID) {
		return null;
	}

	/**
	 * A negative index replaces the whole value. Other indexes set one element in place, and
	 * fail on a missing variable, a scalar value or an index out of range.
	 */
	public boolean setVariableValueByIndex(String name, Object value, int index, boolean fromStart) {
		if (m_ReportLayout == null) {
			return false;
		}
		
		if (index < 0) {
			// The whole value is replaced in this holder's section, and the layout's own result is
			// returned.
			return m_ReportLayout.setVarValue(name, value, m_SectionID);
		}
		
		Object object = null;
		try {
			// Reads in the section scope, unlike getVariableValueByIndex, which reads global
			// values. A NotFoundException makes the call return false.
			object = m_ReportLayout.getVarValue(name, m_SectionID);
			if (object instanceof ArrayList) {
				ArrayList list = (ArrayList)object;
				if (index >= 0 && index < list.size()) {
					list.set(index, value);
					return true;
				} else {
					return false;
				}
			} else if (object != null && object.getClass().isArray()) {
				if (index >= 0 && index < Array.getLength(object)) {
					// Array.set throws IllegalArgumentException when the value does not fit the
					// array's component type, for example a String into an int[], and nothing here
					// catches it.
					Array.set(object, index, value);
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (NotFoundException e) {
			return false;
		}
	}

	public IApplicationContext getContext() {
		// Any current context that is not an IApplicationContext gives null, and getQueryFactory
		// then also returns null.
		Object context = JLbsComponentHelper.getCurrentContext();
		if (context instanceof IApplicationContext) {
			return (IApplicationContext)context;
		}
		return null;
	}
	
	public IQueryFactory getQueryFactory() {
		IApplicationContext context = getContext();
		return (context != null) ? context.getQueryFactory() : null;
	}
}
