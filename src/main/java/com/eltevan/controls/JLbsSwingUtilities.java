package com.eltevan.controls;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class JLbsSwingUtilities
{
	/**
	 * Runs the task on the event thread, after the events waiting now.
	 */
	public static void invokeLater(Runnable task)
	{
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Runs the task on the event thread unless the component has been taken off the screen by
	 * then.
	 */
	public static void invokeLater(final Component c, final Runnable task)
	{
		// Displayability is sampled now; a component not displayable yet, or null, does not block
		// the task.
		final boolean shown = c != null && c.isDisplayable();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Skipped only when the component was displayable at the call and is not any more.
				if (!shown || c.isDisplayable())
					task.run();
			}
		});
	}
}
