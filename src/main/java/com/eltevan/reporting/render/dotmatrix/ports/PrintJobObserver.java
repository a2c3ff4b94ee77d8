/*
 * Blocks a caller until a javax.print job ends. The constructor adds a listener whose cancel,
 * complete, fail and no-more-events callbacks all set m_Finished and notify under the observer's
 * lock, and waitForDone waits on that lock until the flag is set. Because of the flag, a wait that
 * starts after the event returns at once; an interrupt ends the wait quietly.
 */
package com.eltevan.reporting.render.dotmatrix.ports;

import javax.print.DocPrintJob;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

class PrintJobObserver {
    private boolean m_Finished = false;

    PrintJobObserver (DocPrintJob job) 
    {
    	job.addPrintJobListener (new PrintJobAdapter() 
    	{
    		public void printJobCanceled (PrintJobEvent pje) 
    		{
    	    	synchronized (PrintJobObserver.this) 
    	    	{
    				m_Finished = true;
    				PrintJobObserver.this.notify ();
    	    	}
    		}
    		
    		public void printJobCompleted (PrintJobEvent pje) 
    		{
    	    	synchronized (PrintJobObserver.this) 
    	    	{
    				m_Finished = true;
    				PrintJobObserver.this.notify ();
    	    	}
    		}
    		
    		public void printJobFailed (PrintJobEvent pje) 
    		{
    	    	synchronized (PrintJobObserver.this) 
    	    	{
    				m_Finished = true;
    				PrintJobObserver.this.notify ();
    	    	}
    		}
    		
    		public void printJobNoMoreEvents (PrintJobEvent pje) 
    		{
    	    	synchronized (PrintJobObserver.this) 
    	    	{
    				m_Finished = true;
    				PrintJobObserver.this.notify ();
    	    	}
    		}
    	});
    }


    public synchronized void waitForDone () 
    {
    	try
    	{
    		while (! m_Finished) 
    		{
    			wait();
    		}
    	} 
    	catch (InterruptedException e) 
    	{    		
    	}
    }
}
