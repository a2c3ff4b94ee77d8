/*
 * Runs a server-side report from its run parameters, a renderer and a report definition, and
 * exposes the definition's variables. readReport does nothing and returns false until all three
 * are set. Then it makes sure a report ID exists, attaches the reader listener to the renderer,
 * resets the definition's record-set counter and executes the report. The context, content-ready
 * and stop members are fixed no-ops.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.render.IServerReportReader;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.smtp.ILbsSMTPMessageListener;

import java.util.GregorianCalendar;

public class ServerReportReader implements IServerReportReader, IVariableHolder
{

    private JLbsReportRunParams m_RunParams = null;
    private IReportRendererServer m_Renderer = null;
    private JLbsReportDefinition m_ReportDefinition = null;
    private long m_ReportID = 0;
    private ILbsSMTPMessageListener m_Listener;
    private IApplicationContext m_ServerContext;
    
    public ServerReportReader(JLbsReportRunParams params)
    {
        m_RunParams = params;
    }
    
    /**
     * The ID is ensured before execution, so a renderer that is also an IReportRenderer is
     * registered as in progress while the report runs.
     */
    private boolean runReport(IReportReaderListener readerListener)
    {
        if (isReReadEnabled())
        {
            ensureReportID();
            m_Renderer.setReportReaderListener(readerListener);
            m_ReportDefinition.resetRecordSetCounter();
            m_ReportDefinition.executeReport(m_RunParams);
            
            return true;
        }
        return false;
    }
    
    /**
     * Acts only while the ID is 0, so an ID preset through setReportID skips registration.
     * Renderers that are also IReportRenderer get an ID from the in-progress list. Others get the
     * current time in milliseconds after a pause of about 10 ms, with any interruption swallowed.
     */
    private void ensureReportID()
    {
        if (m_ReportID == 0)
        {
            if (m_Renderer instanceof IReportRenderer)
                m_ReportID = ServerReportInProgressList.generateReportID((IReportRenderer) m_Renderer);
            else          
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception ex)
                {
                    
                }
                m_ReportID = GregorianCalendar.getInstance().getTimeInMillis();
            }
        }
    }
    
    /**
     * True only when the run parameters, renderer and definition are all non-null.
     */
    public boolean isReReadEnabled() 
    {
        if (m_RunParams != null && m_Renderer != null && m_ReportDefinition != null)
            return true;
        return false;
    }
    
    public boolean readReport(IReportReaderListener readerListener) 
    {
        if (isReReadEnabled())
            return runReport(readerListener);
        return false;
    }

    public JLbsReportDefinition getReportDefinition()
    {
        return m_ReportDefinition;
    }

    public void setReportDefinition(JLbsReportDefinition reportDefinition)
    {
        m_ReportDefinition = reportDefinition;
    }

    public IReportRendererServer getRenderer()
    {
        return m_Renderer;
    }

    public void setRenderer(IReportRendererServer renderer)
    {
        m_Renderer = renderer;
    }

    public boolean isContentReady() 
    {
        return true;
    }

    public IClientContext getContext() 
    {
        return null;
    }

    public void stop() 
    {
    }
    
    public long getReportID()
    {
        return m_ReportID;
    }
            
    @Override
    public void setContext(IClientContext clientContext)
    {
    }
    
    @Override
    public void setReportID(long reportID)
    {
        m_ReportID = reportID;
        
    }

    @Override
    public void setSetValue(String set)
    {
    }
    
    public ILbsSMTPMessageListener getMessageListener()
    {
        return m_Listener;
    }

    public void setMessageListener(ILbsSMTPMessageListener listener)
    {
        m_Listener = listener;
    }

    /**
     * Delegates to the definition when it holds variables; otherwise returns null.
     */
    public Object getVariable(Object id)
    {
        if (m_ReportDefinition instanceof IVariableHolder)
            return ((IVariableHolder)m_ReportDefinition).getVariable(id);
        return null;
    }

    /**
     * Ignored when the definition does not hold variables, including when no definition is set.
     */
    public void setVariable(Object id, Object value)
    {
        if (m_ReportDefinition instanceof IVariableHolder)
            ((IVariableHolder)m_ReportDefinition).setVariable(id, value);
    }

    public IApplicationContext getServerContext()
    {
        return m_ServerContext;
    }

    public void setServerContext(IApplicationContext serverContext)
    {
        m_ServerContext = serverContext;
    }
}
