package com.eltevan.controls;

import com.eltevan.recording.JLbsRecordItem;
import com.eltevan.recording.interfaces.ILbsEventRecorder;

public class JLbsEventRecorderHelper
{
	/**
	 * Hands the item to the host's event recorder, if recording is on.
	 */
	public static void addRecordItem(JLbsRecordItem item)
	{
		// Null when there is no host or recording is disabled; the item is then dropped.
		ILbsEventRecorder recorder = JLbsComponentHelper.getEventRecorder();
		if (recorder != null)
			recorder.addRecordItem(item, null);
	}
}
