/*
 * Tabbed pane control whose tabs listeners can count, pick the selected one and remove by index.
 */
package com.eltevan.control.interfaces;

public interface ILbsTabbedPane extends ILbsComponent
{
	public int getTabCount();

	public int getSelectedIndex();

	public void removeTabAt(int index);
}
