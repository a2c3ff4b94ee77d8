package com.eltevan.controls.misc;

import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.reporting.JLbsRStringListItem;
import com.eltevan.util.JLbsStringListItemEx;

import java.util.ArrayList;

/**
 * This class extends {@link JLbsModuleActionParameterList} for Cust Queries.
 * Additional objects are defined for Cust queries.
 */
public class JLbsCustModuleActionParameterList extends
		JLbsModuleActionParameterList {

	/**
	 * A call via a {@link JLbsFilterModuleAction} 
	 * 
	 * @param data	{@link JLbsFilterModuleAction}
	 */
	public JLbsCustModuleActionParameterList(JLbsFilterModuleAction data) {
		super(data);
	}

	@Override
	public JLbsFilterModuleAction getReturnedActionData() {
		// The custom list keeps links in m_QueryLinks and stores them as the query links before
		// the base class stores m_QueryTerms as the terms.
		m_ActionData.setQueryLinks(m_QueryLinks);
		return super.getReturnedActionData();
	}

	@Override
	protected void loadData() {
		
		// Created here rather than in the base constructor, because loadData() is called from that
		// constructor before this class's own initialisation.
		m_QueryLinks = new ArrayList();
		
		if (m_ActionData != null) {
			ArrayList queryParamValues = m_ActionData.getQueryParamValues();
			JLbsRStringListItem item = null;
			if (queryParamValues != null && queryParamValues.size() > 0) {
				for (int idx = 0; idx < queryParamValues.size(); idx++) {
					item = new JLbsRStringListItem(
										(JLbsStringListItemEx)queryParamValues.get(idx));
					m_QueryParameters.add(item);
				}
			}

			ArrayList queryTerms = m_ActionData.getQueryTerms();
			if (queryTerms != null && queryTerms.size() > 0) {
				for (int idx = 0; idx < queryTerms.size(); idx++) {
					// Terms are copied as they are, unlike the base class, which wraps each in a
					// JLbsRStringListItem.
					m_QueryTerms.add(queryTerms.get(idx));
				}
			}

			ArrayList queryLinks = m_ActionData.getQueryLinks();
			if (queryLinks != null && queryLinks.size() > 0) {
				for (int idx = 0; idx < queryLinks.size(); idx++) {
					m_QueryLinks.add(queryLinks.get(idx));
				}
			}
		}
		else {
			// Without data an empty action is created, so getReturnedActionData() never
			// dereferences null.
			m_ActionData = new JLbsFilterModuleAction();
		}
	}
}
