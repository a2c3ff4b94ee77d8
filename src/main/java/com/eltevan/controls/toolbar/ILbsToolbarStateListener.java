package com.eltevan.controls.toolbar;

/**
 * Asked once for each registered tool, in the order the tools were added.
 */
public interface ILbsToolbarStateListener
{
	/**
	 * @param ctx what the toolbar's state is updated for (JLbsToolbar.updateButtonStates)
	 * @return whether the tool with the tag is enabled
	 */
	public boolean getButtonState(JLbsToolbar toolbar, int tag, Object ctx);
}
