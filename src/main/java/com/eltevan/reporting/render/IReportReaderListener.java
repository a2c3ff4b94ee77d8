package com.eltevan.reporting.render;

import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;

/**
 * Report reader listener 
 */
public interface IReportReaderListener {
	//Errors set by listener
	
	public static final int NO_ERROR = 0;
	/**
	 * Readers check these codes after processing end or exception commands.
	 */
	public static final int ABORT_AND_CONTINUE = 1;
	/**
	 * DB readers write stored status 2 for this code.
	 */
	public static final int ABORT_AND_TERMINATE = 2;
	public static final int PROCESS_CMD_FAILED = 3;			
	/**
	 * DB readers write stored status 3 for this code.
	 */
	public static final int ARCHIEVE_REPORT = 4;


	/**
	 * Process a report command
	 * 
	 * @param command
	 */
	public abstract boolean processReportCommand(JRCCommand command);
	
	public abstract void setContentListener(ILbsReportPrinterContentListener contentListener);

	/**
	 * Returns one of the codes above; NO_ERROR allows polling to continue.
	 */
	public abstract int getLastError(); 
	
	public abstract void setExecutionType(int executionType);
	
	/**
	 * Readers pass false when the report is already complete.
	 */
	public abstract void setCanConfirm(boolean canConfirm);
	
	//is reading report in the demand pooling mode
	public abstract boolean isDemandPooling();

}
