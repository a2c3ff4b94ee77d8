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
	 * Restarts the player's wait for the step, while report commands keep arriving.
	 */
	public void resetTimer();

	/**
	 * Whether a played report replaces its recorded snapshot instead of being compared with it.
	 */
	public boolean isReportSnapshotOverwriteEnabled();

	/**
	 * Whether the recorded filter values of a played report are replaced by the current ones.
	 */
	public boolean isReportFiltersSnapshotOverwriteEnabled();

	/**
	 * Folder the reports of the current playback are written to; null when none.
	 */
	public String getCurrentReportingDir();
}
