/*
 * Keeps the list of printing-animation jobs shared across threads. Every change and read of the
 * list happens under this object's monitor, and the update methods copy the list first so job
 * calls run outside the lock.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.ClientReportingServices;

import java.util.ArrayList;

public class JLbsReportJobController implements PrintingAnimationController{
	private ArrayList m_Jobs;
	 
	public JLbsReportJobController(){
		m_Jobs = new ArrayList();
	}
	/**
	 * The passed array is not used; the result is built from a snapshot of the registered jobs,
	 * and only that snapshot is refreshed.
	 */
	public PrintingAnimationJob[] updateJobStatus(PrintingAnimationJob[] client) throws Exception {
		ArrayList all_clients = new ArrayList();
		synchronized (this) {
			all_clients.addAll(m_Jobs);	
		}
		
		PrintingAnimationJob[] result = new PrintingAnimationJob[all_clients.size()];
		result = (PrintingAnimationJob[])all_clients.toArray(result);
				
		for (int i=0;i<result.length;++i) {
			PrintingAnimationJob j = result[i];
			// only jobs that have not finished yet need a refresh
			if (j.getStatus() < 2) {
				j.refreshStatus();
			}
		}
		return result;
	}
	
	public void addJob(PrintingAnimationJob client) {
		synchronized (this) {
			m_Jobs.add(client);
		}
	}
	
	public void removeJob(PrintingAnimationJob client) {
		synchronized (this) {
			m_Jobs.remove(client);
		}
	}
	
	public void updateJobs(IClientContext context){
		ArrayList jobs = null;
		synchronized (this) {
			if (m_Jobs != null)
				jobs = new ArrayList(m_Jobs);
		}
		// With no jobs registered, the printed PDFs are cleared on the client context, and any
		// failure there is ignored.
		if((jobs == null || jobs.size() == 0)){
			try {
				ClientReportingServices.clearPrintedPDFs(context);
			} catch (Exception e) {
			}
		}
		
		if(jobs != null){
			// This loop reads a copy of the job list taken under the lock used by addJob and removeJob.
			for(int i = 0; i < jobs.size(); i++){
				PrintingAnimationJob job = (PrintingAnimationJob)jobs.get(i);
				job.setContext(context);
			}
		}
	}
}
