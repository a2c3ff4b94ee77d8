package com.eltevan.remoteclient;

import com.eltevan.interfaces.IParameter;
import com.eltevan.transport.TransportClient;

/**
 * What the host hands to JLbsReportExecutor to run one report: the report, the reporting server
 * and the link to it, and the run context.
 */
public class JLbsReportExecParams
{
	/**
	 * Every field is null or 0 until its setter runs; no setter checks its value.
	 */
	private String m_RepName;
	private String m_Language;
	private String m_ReportingURI;
	private TransportClient m_Client;
	private JLbsRunContextParameters m_CtxParams;
	private Object m_ReportParams;
	private Object m_RunCtx;
	private Object m_InitCtx;
	private IParameter m_ReportParameter;
	/**
	 * 0 until set; 0 and 1 both stay at or below the count where copies are made.
	 */
	private int m_AccessReportCount;

	public String getRepName()
	{
		return m_RepName;
	}

	public void setRepName(String repName)
	{
		m_RepName = repName;
	}

	public String getLanguage()
	{
		return m_Language;
	}

	public void setLanguage(String language)
	{
		m_Language = language;
	}

	/**
	 * URI of the reporting server the report is read from.
	 */
	public String getReportingURI()
	{
		return m_ReportingURI;
	}

	public void setReportingURI(String reportingURI)
	{
		m_ReportingURI = reportingURI;
	}

	/**
	 * The link to the reporting server; a MultiBufferTransportClient reads the report as it is
	 * produced.
	 */
	public TransportClient getClient()
	{
		return m_Client;
	}

	public void setClient(TransportClient client)
	{
		m_Client = client;
	}

	public JLbsRunContextParameters getCtxParams()
	{
		return m_CtxParams;
	}

	public void setCtxParams(JLbsRunContextParameters ctxParams)
	{
		m_CtxParams = ctxParams;
	}

	/**
	 * The report's pre-run parameters (JLbsReportPreRunParameters).
	 */
	public Object getReportParams()
	{
		return m_ReportParams;
	}

	public void setReportParams(Object reportParams)
	{
		m_ReportParams = reportParams;
	}

	/**
	 * Run context handed to the report; a JLbsReportRunParams here is used as the run's
	 * parameters.
	 */
	public Object getRunCtx()
	{
		return m_RunCtx;
	}

	public void setRunCtx(Object runCtx)
	{
		m_RunCtx = runCtx;
	}

	/**
	 * An ILbsFilterInitialize here fills in the filters before the run.
	 */
	public Object getInitCtx()
	{
		return m_InitCtx;
	}

	public void setInitCtx(Object initCtx)
	{
		m_InitCtx = initCtx;
	}

	public IParameter getReportParameter()
	{
		return m_ReportParameter;
	}

	public void setReportParameter(IParameter reportParameter)
	{
		m_ReportParameter = reportParameter;
	}

	/**
	 * How many reports are read with these parameters at once; above 1 each reader gets its own
	 * copy of the transport client.
	 */
	public int getAccessReportCount()
	{
		return m_AccessReportCount;
	}

	public void setAccessReportCount(int accessReportCount)
	{
		// Stored as given; zero or negative counts are not rejected.
		m_AccessReportCount = accessReportCount;
	}
}
