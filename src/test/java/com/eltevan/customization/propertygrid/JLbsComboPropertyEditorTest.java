package com.eltevan.customization.propertygrid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JLbsComboPropertyEditorTest
{
	private static long timerThreads()
	{
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void editorsClosedUntypedLeaveNoTimerThread()
	{
		long before = timerThreads();
		// the property grid makes an editor each time a combo property is clicked
		for (int i = 0; i < 3; i++)
			new JLbsComboPropertyEditor(new String[] { "Left", "Right" }).createEditor(null, null);
		assertEquals(before, timerThreads());
	}
}
