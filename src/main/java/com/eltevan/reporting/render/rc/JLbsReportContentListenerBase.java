/*
 * Collects report commands as they arrive and, on request, packs a document's name, margins, page
 * size, orientation and options together with those commands into a JLbsReportData, then
 * serializes and compresses it. addCommand guards the shared list with a lock so several callers
 * can add. Commands are never removed, so each getContent call includes every command added so
 * far. The lifecycle callbacks do nothing here.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.transport.StdCompressor;
import com.eltevan.util.JLbsConstants;

import java.util.ArrayList;

public class JLbsReportContentListenerBase implements ILbsReportPrinterContentListener{


	/**
	 * Written by addCommand under a lock on itself and read by getContent.
	 */
	private ArrayList m_CommandList = new ArrayList();
	
	
    public byte[] getContent(JLbsReportDocument document)
    {
    	// A null document yields null.
    	if (document != null)
    	{
	        JLbsReportData repData = new JLbsReportData();
	        repData.ReportName = document.getDescription();
	        repData.Margins = document.getPageMargins();
	        repData.PageWidth = document.getPageWidth();
	        repData.PageHeight = document.getPageHeight();
	        repData.PageOrientation = document.getPageOrientation();
	        repData.OutputOptions = document.getOutputOptions();
	        repData.DebugOptions = document.getDebugOptions();
	        // Commands stays unset when no command has been added.
	        if (m_CommandList != null && m_CommandList.size() > 0)
	        	repData.Commands = (JRCCommand[])m_CommandList.toArray(new JRCCommand[m_CommandList.size()]);

	        byte[] data = null;
			try 
			{
				// A serialization failure is swallowed and data stays null, so the method returns
				// null; the message is printed only when DEBUG is on.
				data = repData.serialize();
			} 
			catch (Exception e) 
			{
				if (JLbsConstants.DEBUG) 
					System.out.println(e.getMessage());
			}

			if (data != null)
			{
				// Only bytes that serialized successfully are compressed, and the compressed bytes
				// are what the method returns.
				StdCompressor comp = new StdCompressor(-1162151169);
				data = comp.compress(data, 0, data.length);
			}

			return data;
    	}
    	return null;
    }
    
    public void addCommand(ILbsReportDocPageRenderer renderer, JRCCommand command) 
	{
		// With no renderer, every command is kept; otherwise only commands that canProcessCommand
		// accepts are kept, and the rest are silently dropped.
		if (renderer == null) 
		{
			synchronized(m_CommandList) {
				m_CommandList.add(command);
			}
		} 
		else 
		{
			if (renderer.canProcessCommand(command)) 
			{
				synchronized(m_CommandList) {
					m_CommandList.add(command);
				}
			}
		}

	}

	public void endReport(byte[] reportContent, JLbsReportRunParams runParams) {
	};

	public void abortReport(JLbsReportRunParams runParams) {
		
		
	}
	
	public void reportStarted(JLbsReportRunParams runParams) {
		
		
	}
	
	public void cancelReport(JLbsReportRunParams runParams) {

	}

}
