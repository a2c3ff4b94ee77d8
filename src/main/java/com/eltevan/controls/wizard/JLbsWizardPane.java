package com.eltevan.controls.wizard;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page of a JLbsWizardDialog. The dialog shows its title and description above it, asks it for
 * the next page on Next, and lets it finish or cancel.
 */
public class JLbsWizardPane extends JPanel
{
	private static final long serialVersionUID = 1L;

	public JLbsWizardPane()
	{
		super();
	}

	public String getTitle()
	{
		return "";
	}

	public String getDescription()
	{
		return "";
	}

	/**
	 * @return the page Next goes to, null to stay on this one
	 */
	public JComponent getNextPage()
	{
		// This default leaves Next enabled but without effect.
		return null;
	}

	/**
	 * @return true when the wizard can finish on this page (Finish instead of Next)
	 */
	public boolean isFinalPage()
	{
		// This default enables Next and disables Finish.
		return false;
	}

	/**
	 * @return false when Back may not leave this page
	 */
	public boolean canGoPrevious()
	{
		return true;
	}

	/**
	 * Called each time the page is shown, e.g. to focus its first field.
	 */
	public void initialize()
	{
		// By default the focus goes to the page itself.
		requestFocusInWindow();
	}

	/**
	 * Called on Finish (cancelled false) and on Cancel (true).
	 * @return false to keep the wizard open on this page
	 */
	public boolean finalize(boolean cancelled)
	{
		return true;
	}
}
