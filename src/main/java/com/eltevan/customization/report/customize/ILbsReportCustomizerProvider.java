/*
 * Supplies a customizer host for a resource id and client context.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.remoteclient.IClientContext;

public interface ILbsReportCustomizerProvider {
	ILbsReportCustomizerHost getReportCustomizer(String resid, IClientContext clientContext);
}
