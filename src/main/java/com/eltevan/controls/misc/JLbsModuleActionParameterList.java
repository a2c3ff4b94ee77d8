package com.eltevan.controls.misc;

import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.reporting.JLbsRStringListItem;
import com.eltevan.util.JLbsStringListItemEx;

import java.util.ArrayList;

/**
 * This class holds the query parameters and query terms of a module action.
 */
public class JLbsModuleActionParameterList {
	/**
	 * {@link ArrayList}. Contains query parameters for this action
	 */
	protected ArrayList m_QueryParameters;
	/**
	 * {@link ArrayList}. Contains query terms for this action
	 */
	protected ArrayList m_QueryTerms;
	/**
	 * {@link ArrayList}. Contains query join-conditions for this action
	 */
	protected ArrayList m_QueryLinks;
	
	/**
	 * {@link JLbsFilterModuleAction}. Action data held by this list
	 */
	protected JLbsFilterModuleAction m_ActionData; 
		
	/**
	 * A call via a {@link JLbsFilterModuleAction} 
	 * 
	 * @param data	{@link JLbsFilterModuleAction}
	 */
	public JLbsModuleActionParameterList(JLbsFilterModuleAction data) {
		m_ActionData = data;
		
		// Lists are created before loadData(), because loadData() fills them and subclasses may
		// override it.
		m_QueryParameters = new ArrayList();
		m_QueryTerms = new ArrayList();
		// An overridable method called from the constructor, so subclass fields are not yet
		// initialised when it runs.
		loadData();
	}

	public JLbsFilterModuleAction getReturnedActionData()
	{
		// The same list instances are handed to the action data, so later edits through the
		// getters also change the action.
		m_ActionData.setQueryParamValues(m_QueryParameters);
		m_ActionData.setQueryTerms(m_QueryTerms);
		
		return m_ActionData;
	}
	
	public void setActionData(JLbsFilterModuleAction actionData)
	{
		m_ActionData = actionData;
	}
	
	/**
	 * @return		{@link ArrayList} Contains all parameters which have been mapped to declared parameters
	 */
	public ArrayList getQueryParameters() {
		return m_QueryParameters;
	}
	
	/**
	 * @param queryParameters  {@link ArrayList} To be mapped parameters
	 */
	public void setQueryParameters(ArrayList queryParameters) {
		this.m_QueryParameters = queryParameters;
	}
	
	/**
	 * @return  {@link ArrayList} Contains all query terms for this action
	 */
	public ArrayList getQueryTerms() {
		return m_QueryTerms;
	}
	
	/**
	 * @param queryTerms  {@link ArrayList} To be set to declared query terms
	 */
	public void setQueryTerms(ArrayList queryTerms) {
		this.m_QueryTerms = queryTerms;
	}
	
	/**
	 * @return  {@link ArrayList} Contains all query joins for this action
	 */
	public ArrayList getQueryLinks() {
		return m_QueryLinks;
	}
	
	/**
	 * @param queryLinks  {@link ArrayList} To be set to declared query links
	 */
	public void setQueryLinks(ArrayList queryLinks) {
		this.m_QueryLinks = queryLinks;
	}
	
	/**
	 * This method loads the action data into the lists
	 */
	protected void loadData()
	{
		if (m_ActionData != null)
		{
			ArrayList queryParamValues = m_ActionData.getQueryParamValues();
			JLbsRStringListItem item = null;
			if (queryParamValues != null && queryParamValues.size() > 0)
			{
				for (int idx = 0; idx < queryParamValues.size(); idx++)
				{
					// Every parameter value must be a JLbsStringListItemEx, otherwise the cast
					// throws ClassCastException.
					item = new JLbsRStringListItem(
											(JLbsStringListItemEx)queryParamValues.get(idx));
					m_QueryParameters.add(item);
				}
			}

			ArrayList queryTerms = m_ActionData.getQueryTerms();
			if (queryTerms != null && queryTerms.size() > 0)
			{
				for (int idx = 0; idx < queryTerms.size(); idx++)
				{
					m_QueryTerms.add(
								new JLbsRStringListItem(
										(JLbsStringListItemEx)queryTerms.get(idx)));
				}
			}
		}
		else
			m_ActionData = new JLbsFilterModuleAction();
	}
}
