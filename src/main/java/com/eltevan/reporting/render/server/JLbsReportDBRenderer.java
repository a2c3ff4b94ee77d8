package com.eltevan.reporting.render.server;

import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Writes chunks uncompressed and unflushed, never buffers, and treats a dead stream as an abort.
 */
public class JLbsReportDBRenderer extends JLbsReportClientRenderer {

	@Override
	public void setReportID(long reportID) {
		super.setReportID(reportID);
		if (m_Stream != null) {
			HashMap params = new HashMap();
			// Name, description and URL are passed to the stream under fixed keys.
			params.put("!_REPORT_NAME_!", m_RunParams.getProperty("!_REPORT_NAME_!"));
			params.put("!_REPORT_DESC_!", m_RunParams.getProperty("!_REPORT_DESC_!"));
			params.put("!_REPORT_URL_!", getFileURL());
			m_Stream.setReportID(reportID, params);
		}
	}


	/**
	 * Returns "" rather than null when the URL is withheld.
	 */
	private Object getFileURL() {
		// The file URL is only reported for server side printing
		// or for an alert definition process
		if (!JLbsStringUtil.isEmpty(m_FileURL) && (m_RunParams.isServerSidePrint() || m_RunParams.getAlertDef() != null))
			return m_FileURL;
		else
			return "";
	}



	private JLbsReportRunParams m_RunParams;
	private String m_FileURL;
	public JLbsReportDBRenderer(int pixelPerInch)
	{
		super(pixelPerInch);
	}
	public JLbsReportDBRenderer(IReportClientStream stream, int pixelPerInch, JLbsReportRunParams runParams)
	{
		this(stream, pixelPerInch, runParams, null);
	}
	public JLbsReportDBRenderer(IReportClientStream stream, int pixelPerInch, JLbsReportRunParams runParams, String fileURL)
	{
		super(stream, pixelPerInch);
		m_RunParams = runParams;
		m_FileURL = fileURL;
	}
	@Override
	public boolean endDocument(JLbsReportDefinition layout, int status)
	{
		// Flush and reportEnded run only when the end command was written successfully. IO errors
		// there don't change the result.
		boolean ok = super.endDocument(layout, status);

		// Flush the stream and let it know that the report is ended
		if (ok && m_Stream != null)
		{
			try
			{
				m_Stream.flush();

				m_Stream.reportEnded(m_ReportID, status);
			}

			catch (IOException exp)
			{
				if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 4) {
					System.out.println("endDocument Chunk Flush Exception : " + exp.getMessage());
				}
			}
		}
		return ok;
}
	@Override
    protected boolean writeChunk(byte[] data)
    {
    	if (m_Stream != null)
    	{
    		try
    		{
    			// Chunks are written uncompressed and without flushing
    			if(isAborted())
    				return false;
    			m_Stream.write(data, 0, data.length);
	            return true;
    		}
    		catch (Exception nie)
    		{
    			setAborted(true);
	            return false;
    		}
    	}
    	return false;
    }
	/**
	 * Aborted state also becomes true once the stream stops being alive, and it never resets here.
	 */
	public  boolean isAborted(){
		synchronized (this) {
			if (!m_Aborted && m_Stream != null) {
				m_Aborted = !m_Stream.isAlive();
			}

			return m_Aborted;
		}
	}

	@Override
	public boolean printMessage(int msgLevel, String message) {
		// The message goes through printMessageContent, so the base printMessage logic is
		// bypassed. If m_Stream is null, no flush is done.
		boolean ok = super.printMessageContent(msgLevel, message);
		try {
			// Flush so that the message is sent right away
			if (m_Stream != null)
				m_Stream.flush();
		}
		catch (IOException ex) {
			ok = false;
		}
		return ok;
	}
}
