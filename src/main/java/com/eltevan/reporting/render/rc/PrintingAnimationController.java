/*
 * Declares how printing animation jobs are added, removed, refreshed as a batch and updated with a
 * client context.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.remoteclient.IClientContext;

public interface PrintingAnimationController {
	public void addJob(PrintingAnimationJob job);
	public void removeJob(PrintingAnimationJob job);
	public PrintingAnimationJob[] updateJobStatus(PrintingAnimationJob[] jobs) throws Exception;
	public void updateJobs(IClientContext context);
}
