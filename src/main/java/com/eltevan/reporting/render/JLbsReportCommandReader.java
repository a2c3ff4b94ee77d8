/*
 * Replays report commands already held in memory to a listener. Nothing is consumed, so readReport
 * can run again.
 */
package com.eltevan.reporting.render;

import com.eltevan.buffer.JLbsIndexedObjectBuffer;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;

import java.util.List;

public class JLbsReportCommandReader implements IReportReader
{
	/**
	 * Set only by the list constructor; when it is null, readReport sends nothing, not even an end
	 * command.
	 */
	private List m_CmdList;
	private JLbsIndexedObjectBuffer m_PageBuffer;
	private boolean m_EndReportSent;
	
	public JLbsReportCommandReader(List cmdList)
	{
		m_CmdList= cmdList;
	}
	
	public JLbsReportCommandReader(JLbsIndexedObjectBuffer pageBuffer)
	{
		m_PageBuffer= pageBuffer;
	}
	
	public boolean isReReadEnabled()
	{
		return true;
	}

	public boolean readReport(IReportReaderListener listener)
	{
		m_EndReportSent= false;
		if (m_CmdList != null && listener != null) {
			Object o;
			JRCCommand cmd;
			// Elements that aren't JRCCommand are ignored, and the list is left unchanged.
			for(int i= 0; i < m_CmdList.size(); i++) {
				o= m_CmdList.get(i);
				if (o instanceof JRCCommand) {
					cmd= (JRCCommand)o;
					if(cmd instanceof JRCEndReportCmd)
						m_EndReportSent= true;
					if(!listener.processReportCommand(cmd))   // Processor signals a stop
						break;
				}
			}
			// A synthetic end command is added only when the list held none, or when the loop
			// stopped before reaching it.
			if(!m_EndReportSent)  // Ensure that this command is processed in any case
				listener.processReportCommand(new JRCEndReportCmd());
			return true;
		}
		return true;
	}

   public boolean isContentReady()
   {
      return true;
   }

   public IClientContext getContext()
   {
      return null;
   }
   
	public void stop() {
	}
}
