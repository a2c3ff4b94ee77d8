package com.eltevan.recording.interfaces;

import com.eltevan.recording.JLbsRecordItem;

import java.awt.Component;

/**
 * Recorder of user actions for test playback, provided by the host.
 */
public interface ILbsEventRecorder
{
	/**
	 * Records the item; source is the component it happened on, null when none.
	 */
	public void addRecordItem(JLbsRecordItem item, Component source);
}
