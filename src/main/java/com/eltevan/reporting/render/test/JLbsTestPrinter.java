/*
 * Renders a report while a test is playing and compares each command it produces against the
 * commands stored in a snapshot report file, collecting every difference as an error item. The
 * constructor loads the snapshot, prompting for a password when the file asks for one, and takes
 * an instance ID from a static counter. processReportCommand lets the superclass render first,
 * then records messages and exceptions as errors and checks other commands in order through a
 * cursor over the snapshot. Errors wait in a static list shared by all instances, tagged with the
 * instance ID; saveReport writes the output file and hands this instance's errors to the test
 * player. In overwrite mode nothing is compared, and the output replaces the snapshot file.
 */
package com.eltevan.reporting.render.test;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.recording.interfaces.ILbsTestPlayerWrapper;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportTestParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.rc.JLbsReportJRDPrinter;
import com.eltevan.reporting.render.rc.JLbsReportPasswordDlg;
import com.eltevan.reporting.render.rc.JLbsReportTextPrinter;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCExceptionCmd;
import com.eltevan.reporting.render.rc.JRCPrintMessageCmd;
import com.eltevan.transport.StdCompressor;
import com.eltevan.util.JLbsDateUtil;
import com.eltevan.util.JLbsFileUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class JLbsTestPrinter extends JLbsReportJRDPrinter {
	/**
	 * Guarded by synchronizing on the list itself. Each item carries the ID of the printer that
	 * raised it, and saveReport drains the items for its own ID or for -1.
	 */
	static private ArrayList ms_ErrorList = new ArrayList();
	/**
	 * Incremented once per construction, and the new value becomes that printer's ID, so the first
	 * printer gets 1.
	 */
	static private int ms_Counter = 0;
	
	private int m_InstanceID = 0;
	/**
	 * Commands deserialized from the snapshot; m_Index is the position of the next one to compare,
	 * advanced only by getNextCommand.
	 */
	private ArrayList m_OrgRepCommands = null;	
	private int m_Index = 0;
	
	private IApplicationContext m_Context;

	/**
	 * The TYPE values are stored on error items through setType; the LEVEL values go through
	 * setLevel.
	 */
	final public static int TYPE_REP_EXEC_FAIL = 201;
	final static public int TYPE_REP_DIFFERENT_COMMAND = 203;	
	final static public int TYPE_REP_ORG_FILE_MISSING = 204;	
	final static public int TYPE_REP_WARNING = 205;
	final static public int TYPE_REP_EXEC_FAIL_NO_PAGE = 206;
    
	final static public int LEVEL_HIGHEST =5;
	final static public int LEVEL_HIGH = 4;
    final static public int LEVEL_AVERAGE = 3;
	final static public int LEVEL_LOW = 2;
	final static public int LEVEL_LOWEST = 1;
	final static public int TEST_STATUS_FAILURE = 3;

	private String m_OrgFileName = null;
	/**
	 * When true, readOriginalReport loads nothing, internalProcessCommand stops before any
	 * comparison, and saveReport writes over m_OrgFileName.
	 */
	private boolean m_OverwriteSnapshot = false;
	
	/**
	 * Both fields are static, so the map is loaded once for all printers, and the report name of
	 * the most recently constructed printer decides what getIgnoredVariables returns.
	 */
	private static Map m_IgnoredVariables = null;
	private static String m_ReportName = null;
	
	/**
	 * Throws RuntimeException when testParams is null or the snapshot cannot be read; in overwrite
	 * mode the read is skipped, so only the null check can fail.
	 */
	public JLbsTestPrinter(IApplicationContext context ,JLbsReportTestParams testParams,boolean overWriteSnapshot){
		m_Context = context;
		m_OverwriteSnapshot = overWriteSnapshot;		
		if(testParams == null)
			throw new RuntimeException("Invalid test parameters (null)!");
				
		m_OrgFileName = testParams.SourceReportFile;
		
		m_ReportName = testParams.ReportName;
		
		if (!readOriginalReport(m_OrgFileName)) 
			throw new RuntimeException("Original file invalid !");
		synchronized(JLbsReportTextPrinter.class) {
			ms_Counter++;	
		}

		m_InstanceID = ms_Counter;
		
		try {		
			// A failed load is only printed, which leaves the map null, so the next construction
			// tries again.
			synchronized (this) {				
				if(m_IgnoredVariables == null)
					m_IgnoredVariables = ClientReportingServices.getIgnoredVariables(context);					
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getOrgFileName()
	{
		return m_OrgFileName;
	}
	
	public void setOrgFileName(String orgFileName)
	{
		m_OrgFileName = orgFileName;
	}
		
	/**
	 * The result comes from the comparison, not from the superclass call.
	 */
	public boolean processReportCommand(JRCCommand cmd) {
		super.processReportCommand(cmd);
		return internalProcessCommand(cmd);
	}
	
	private boolean internalProcessCommand(JRCCommand cmd) {
		// A null command counts as success and consumes no snapshot command.
		if (cmd == null) return true;
		if (cmd instanceof JRCEndReportCmd)	{
			// The end command returns false in both modes, after dispatching the report end.
			dispathReportEnd();
			return false;
		}
		else if (JLbsComponentHelper.isPlayingTest() && JLbsComponentHelper.getTestPlayerWrapper() != null)
			JLbsComponentHelper.getTestPlayerWrapper().resetTimer();

		// Overwrite mode still resets the player timer above but records nothing.
		if(m_OverwriteSnapshot) return true;
		switch (cmd.getCode()){
			case JRCCommand.PRINT_MESSAGE:
				// A print message does not consume a snapshot command; getNextCommand skips the
				// same kinds in the snapshot, so the two sequences stay aligned.
				JRCPrintMessageCmd msg = (JRCPrintMessageCmd) cmd;
				//Must report as warning.
				addReportError(TYPE_REP_WARNING,msg.getMessage(),m_RunParams.getReportName(),LEVEL_HIGHEST,m_InstanceID);					
				return true;
			// Exceptions are recorded as execution failures and return false.
			case JRCCommand.EXCEPTION:
				JRCExceptionCmd ex = (JRCExceptionCmd) cmd;				
				addReportError(TYPE_REP_EXEC_FAIL, ex.getMessage(), m_RunParams.getReportName(), LEVEL_HIGHEST, m_InstanceID);				
				return false;
			case JRCCommand.PROCESSING :
				return true;
			case JRCCommand.EXCEPTION_NO_PAGE:
				JRCExceptionCmd exception = (JRCExceptionCmd) cmd;				
				addReportError(TYPE_REP_EXEC_FAIL_NO_PAGE, exception.getMessage(), m_RunParams.getReportName(), LEVEL_HIGHEST, m_InstanceID);				
				return false;
			default:
				// All remaining codes are matched one for one against the snapshot.
				return compareCommand(cmd);
		}
	}
		
	/**
	 * Returns false only when there is no command, no snapshot, or no snapshot command left; a
	 * mismatch is recorded at average level but still returns true, so rendering goes on.
	 */
	private boolean compareCommand(JRCCommand cmd) {
		if (cmd == null) return false;		
		if (m_OrgRepCommands == null && !readOriginalReport(m_OrgFileName)) 
			return false;
		// readOriginalReport can return true without filling the list, as it does in overwrite
		// mode.
		if (m_OrgRepCommands == null) return false;
		JRCCommand orgCmd = getNextCommand();		
		
		if (orgCmd == null) {
			// The live report has more comparable commands than the snapshot.
			addReportError(TYPE_REP_DIFFERENT_COMMAND, "New command " +cmd.toString(), m_RunParams.getReportName(), LEVEL_HIGHEST, m_InstanceID);
			return false;
		}			
		if (cmd.equalsCommand(orgCmd, m_InstanceID) == false) {			
				//If commands are not equal to each other, then there is a difference between two reports.
				addReportError(TYPE_REP_DIFFERENT_COMMAND, "Different Command and Variables Error. Expected Command is " + orgCmd.toString() + ". But received command is  " + cmd.toString() + "  ", m_RunParams.getReportName(), LEVEL_AVERAGE, m_InstanceID);
				return true;
			}					
		return true;
	}
		
	// Skips commands with codes 67 and 8 in the original report
	private JRCCommand getNextCommand(){
		JRCCommand cmd = null;
		if(m_Index < m_OrgRepCommands.size()){
			cmd = (JRCCommand)m_OrgRepCommands.get(m_Index);
			m_Index++;
			while( cmd != null && (cmd.getCode()== JRCCommand.PROCESSING ||cmd.getCode() == JRCCommand.PRINT_MESSAGE))
			{
				cmd = getNextCommand();
			}
		}		
		return cmd;
	}
	
	/**
	 * Reads, decompresses and deserializes the file. An InvalidParameterException from deserialize
	 * loops back to a password dialog, and the loop ends when deserialize succeeds or the dialog
	 * returns null.
	 */
	public boolean readOriginalReport(String fileName){		
		if(m_OverwriteSnapshot) return true;
		byte buffer[] = null;
		boolean res = false;
		try
		{
			buffer =	JLbsFileUtil.readFile(fileName);
			// A missing or empty file is recorded with the file name as its message.
			if(buffer == null || buffer.length == 0) {
				addReportError(TYPE_REP_ORG_FILE_MISSING, fileName, m_RunParams.getReportName(), LEVEL_HIGHEST, m_InstanceID);
				return false;
			}
			StdCompressor comp = new StdCompressor(-1162151169);							
			buffer = comp.uncompress(buffer,0,buffer.length);	
			JLbsReportData repData = new JLbsReportData();
			boolean done = false;
			while (!done) {
				try {
					repData.deserialize(buffer);
					m_OrgRepCommands = repData.getCommandList();
					res = true;
					done = true;
				}
				catch (InvalidParameterException e) {
				  // The warning appears only after a password has already been tried.
				  if(repData.Password != null)
					ILbsOptionPane.warn(null,"The password is not valid for this report file.");
				  JLbsReportPasswordDlg dlg  = new JLbsReportPasswordDlg();
				  String pass = dlg.getPassword();
				  if(pass == null) {
					  res = false;
					  return res;
				  }
				  repData.Password = pass;
				}
			}	
		}
		catch (Exception e) {
			// Any other failure is shown to the user and recorded with the exception message.
			m_Context.showMessage("EXCEPTION_OCCURED_REP", "", new Object[] {"",e.getMessage()}, null);			
			res = false;
			addReportError(TYPE_REP_ORG_FILE_MISSING,e.getMessage(), m_RunParams.getReportName(), LEVEL_HIGHEST, m_InstanceID);
		}                        		
		return res;
	}	
			
	 /**
	  * Adds to the shared list, where the error waits until a printer with the matching ID, or any
	  * printer for ID -1, saves its report.
	  */
	 public static void addReportError(int type,String message,String repName,int level,int instanceID){
	 	synchronized (ms_ErrorList) {
	 	    JLbsRepTestErrorItem error = createReportError(type,message,repName,level,instanceID);
	 	    ms_ErrorList.add(error);
	 	}	 
	 }
	 
	 public static JLbsRepTestErrorItem createReportError(int type,String message,String repName,int level,int instanceID){
    	JLbsRepTestErrorItem error = new JLbsRepTestErrorItem();
    	error.setErrorMessage(message);
    	error.setLevel(level);
    	error.setType(type);
    	error.setFormName(repName);
    	error.setInstanceID(instanceID);   	
    	return error;	 	
	 }
	 
	 /**
	  * Bypasses the shared list and goes straight to the player under both action names. ActionID
	  * is -1 if any link in the parameter chain is null, and a testStatus of 0 leaves the status
	  * unchanged.
	  */
	 public static void addErrorItem(int type, String message, String repName, int level, int instanceID, JLbsReportExecParams execParams, int testStatus) {
		 if(JLbsComponentHelper.getTestPlayerWrapper() != null) {
			 JLbsRepTestErrorItem errorItem = createReportError(type, message, repName, level, instanceID);
			 JLbsComponentHelper.getTestPlayerWrapper().addTestErrorItem(errorItem, 1, 
					 execParams != null && execParams.getCtxParams() != null && execParams.getCtxParams().TestParams != null ?
							 execParams.getCtxParams().TestParams.ActionID : -1, "EXECUTE_REPORT", true, true);

			 JLbsComponentHelper.getTestPlayerWrapper().addTestErrorItem(errorItem, 1, 
					 execParams != null && execParams.getCtxParams() != null && execParams.getCtxParams().TestParams != null ?
							 execParams.getCtxParams().TestParams.ActionID : -1, "EXECUTE_PDF_REPORT", true, true);			 
			 if(testStatus != 0)
				 JLbsComponentHelper.getTestPlayerWrapper().setTestStatus(testStatus);
		 }		 
	 }
	
	@Override
	protected boolean saveReport() {
		ILbsTestPlayerWrapper testPlayer = JLbsComponentHelper.getTestPlayerWrapper();
		// The target file is chosen before super.saveReport, which writes to m_FileName.
		if(m_OverwriteSnapshot)			
			m_FileName = m_OrgFileName;
		else
			adjustFileName(testPlayer);
		super.saveReport();
		if(!m_OverwriteSnapshot && testPlayer != null) {
			synchronized (ms_ErrorList) {
				for (int i = 0; i < ms_ErrorList.size(); i++) {
					JLbsRepTestErrorItem item = (JLbsRepTestErrorItem)ms_ErrorList.get(i);
					if(item.getInstanceID() == m_InstanceID || item.getInstanceID() == -1) {
						// Stepping i back after the removal keeps the loop from skipping an item.
						// Example: with [A(1), B(2), C(1)] and ID 1, A is removed and i returns to
						// 0, B at index 0 stays, and C, now at index 1, is removed.
						ms_ErrorList.remove(i);
						i--;
						// Attaches the snapshot path and the new file path to each error.
						item.setData(new String[]{m_OrgFileName, m_FileName});
						testPlayer.addTestErrorItem(item, 1, 
								m_ExecParams.getCtxParams()
								!= null && m_ExecParams.getCtxParams()
								.TestParams != null ? m_ExecParams.getCtxParams().TestParams.ActionID : -1, "EXECUTE_REPORT", true, true);
						testPlayer.addTestErrorItem(item, 1, 
								m_ExecParams.getCtxParams()
								!= null && m_ExecParams.getCtxParams()
								.TestParams != null ? m_ExecParams.getCtxParams().TestParams.ActionID : -1, "EXECUTE_PDF_REPORT", true, true);
					}
				}
			}			
		}
		
		// Runs in both modes whenever test parameters are present; saveReport always returns true.
		JLbsRunContextParameters ctxParams = m_ExecParams.getCtxParams();
		if(ctxParams != null && ctxParams.TestParams != null)
			JLbsComponentHelper.statusChanged(4, ctxParams.TestParams.ActionID, null);
		return true;
	}
	
	/**
	 * Builds the path as the player's reporting directory, the result of getFileName on the
	 * snapshot name, "_", a timestamp from dateToStringForFile, and then ".jrd". If there is no
	 * player, directory or snapshot name, m_FileName is left unchanged.
	 */
	private void adjustFileName(ILbsTestPlayerWrapper testPlayer) {
		String filePath = null;
		if(testPlayer != null)
			filePath = testPlayer.getCurrentReportingDir();
		if(filePath != null && m_OrgFileName != null){
			String fileName = JLbsFileUtil.getFileName(m_OrgFileName, true);
			fileName += "_" + JLbsDateUtil.dateToStringForFile(Calendar.getInstance());
			m_FileName = JLbsFileUtil.appendPath(filePath, fileName);			
			m_FileName = m_FileName + ".jrd";
		}
	}	
	
	/**
	 * Returns null until the map is loaded and a report name is set; the cast expects the map's
	 * values to be ArrayLists.
	 */
	public static ArrayList getIgnoredVariables() {
		if(m_IgnoredVariables != null && m_ReportName != null)
			return (ArrayList) m_IgnoredVariables.get(m_ReportName);
		return null;
	}		
}
