package com.eltevan.recording.interfaces;

/**
 * One error found while a recorded test is played back.
 */
public interface ILbsTestErrorItem
{
	public int getType();

	public int getLevel();

	public String getErrorMessage();

	public String getFormName();

	public int getControlTag();

	/**
	 * The control tag is the one value that can change after the error is made.
	 */
	public void setControlTag(int tag);

	public int getSnapshotIndex();

	/**
	 * Extra data of the error, e.g. the paths of the expected and the actual report file.
	 */
	public Object getData();
}
