package com.eltevan.interfaces;

import com.eltevan.remoteclient.JLbsReportExecParams;

/**
 * Told of every report run, so a workflow waiting for the report to be viewed can go on.
 */
public interface IWFReportViewHandler
{
	/**
	 * Called for every report run with that run's execution parameters.
	 */
	public void reportViewed(JLbsReportExecParams execParams);
}
