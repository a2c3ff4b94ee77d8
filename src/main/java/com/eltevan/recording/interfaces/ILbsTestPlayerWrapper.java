package com.eltevan.recording.interfaces;

/**
 * The test player of the host, as the reporting code reports to it.
 */
public interface ILbsTestPlayerWrapper
{
	/**
	 * Adds an error of the played action actionID (-1 when unknown) recorded under actionName.
	 */
	public void addTestErrorItem(ILbsTestErrorItem item, int category, int actionID, String actionName, boolean show,
			boolean log);

	public void setTestStatus(int status);

	/**
	 * Folder the reports of the current playback are written to; null when none.
	 */
	public String getCurrentReportingDir();
}
