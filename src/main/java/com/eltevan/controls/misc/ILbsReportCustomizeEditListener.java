/*
 * Callback with one event, signalled when a customization is cleared.
 */
package com.eltevan.controls.misc;

public interface ILbsReportCustomizeEditListener {
	void customizationCleared();
}
