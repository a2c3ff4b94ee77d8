/*
 * Callback reporting either a selected path or a cleared container.
 */
package com.eltevan.controls.misc;

public interface ILbsReportContainerEditListener {
	void pathSelected(String path);
	void containerCleared();
}
