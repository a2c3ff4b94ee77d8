/*
 * Keeps a process-wide registry of running reports, keyed by the decimal text of each report ID.
 * Each entry holds a weak reference to the renderer plus the domain ID current at registration.
 * generateReportID adds an entry and hands the ID to the renderer; isAborted, isRunning and the
 * status listing read entries, and reportEnded and reportAborted remove them. Every map access
 * synchronizes on the map itself, while calls into renderers in isAborted and reportAborted happen
 * after the lock is released.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.data.application.LbsDomainRegistryBase;
import com.eltevan.reporting.JLbsReportStatusEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ServerReportInProgressList
{
    /**
     * Registry value: the renderer is held weakly, so once the renderer is collected the entry's
     * reference yields null.
     */
    static class ReportEntry
    {
        private WeakReference<IReportRenderer> m_Renderer;
        private int m_DomainId;
        
        public ReportEntry(WeakReference<IReportRenderer> renderer, int domainId)
        {
            m_Renderer = renderer;
            m_DomainId = domainId;
        }
        
        public int getDomainId()
        {
            return m_DomainId;
        }
        
        public WeakReference<IReportRenderer> getRenderer()
        {
            return m_Renderer;
        }
    }
    
    private static Map<String, ReportEntry> m_ReportsInProgress = new HashMap<String, ReportEntry>();
    
    /**
     * Starts from the current time in milliseconds. While that key is taken, a random offset below
     * range is added and the new key is tried, up to sixteen keys in all, before giving up with
     * -1. A null renderer also gets -1. On success the renderer's abort flag is cleared and it
     * receives the ID.
     */
    public static long generateReportID(IReportRenderer renderer)
    {
        if (renderer == null)
            return -1;
        synchronized (m_ReportsInProgress)
        {
            long id = System.currentTimeMillis();
            String key = id + "";
            int count = 0;
            int range = 252645134;
            Random rand = new Random();
            rand.nextInt(range);
            // on a key collision shift the id by a random offset and retry a limited number of times
            while (true)
            {
                if (!m_ReportsInProgress.containsKey(key))
                {
                    m_ReportsInProgress.put(key, new ReportEntry(new WeakReference<IReportRenderer> (renderer), LbsDomainRegistryBase.getDomainId()));
                    renderer.setAborted(false);
                    renderer.setReportID(id);
                    return id;
                }
                id = id + rand.nextInt(range);
                count++;
                key = id + "";
                if (count > 15)
                    break;
            }
            return -1;
        }
    }
    
    /**
     * Adds or overwrites the entry for repID under the current domain; a null renderer still gets
     * an entry, whose reference is empty.
     */
    public static void replaceRenderer(long repID, IReportRenderer renderer)
    {
        synchronized (m_ReportsInProgress)
        {
            String key = repID + "";
            m_ReportsInProgress.put(key, new ReportEntry(new WeakReference<IReportRenderer> (renderer), LbsDomainRegistryBase.getDomainId()));
        }
        if (renderer != null)
            renderer.setReportID(repID);
    }
    
    /**
     * Unknown IDs and entries whose renderer was collected count as aborted; only a live renderer
     * is asked for its own flag.
     */
    public static boolean isAborted(long repID)
    {
        String key = repID + "";
        boolean ok = true;
        ReportEntry entry;
        synchronized (m_ReportsInProgress)
        {
            entry = m_ReportsInProgress.get(key);
        }
        if (entry != null)
        {
            WeakReference<IReportRenderer> weakRef = entry.getRenderer();
            IReportRenderer renderer = weakRef.get();
            if (renderer != null)
                ok = renderer.isAborted();
        }
        return ok;
    }
    
    public static void reportEnded(long repID)
    {
        synchronized (m_ReportsInProgress)
        {
            String key = repID + "";
            if (m_ReportsInProgress.containsKey(key))
                m_ReportsInProgress.remove(key);
        }
    }    
    
    /**
     * Removes the entry first, then sets the renderer's abort flag after the lock is released;
     * nothing happens beyond removal when the renderer is gone.
     */
    public static void reportAborted(long repID)
    {
        WeakReference<IReportRenderer> weakRef = null;
        synchronized (m_ReportsInProgress)
        {
            String key = repID + "";
            if (m_ReportsInProgress.containsKey(key))
                weakRef = m_ReportsInProgress.get(key).getRenderer();
            m_ReportsInProgress.remove(key);
        }
        IReportRenderer renderer = (weakRef != null) ? weakRef.get() : null;
        if (renderer != null)
            renderer.setAborted(true);        
    }
    
    public static boolean isRunning(long repID)
    {
        synchronized (m_ReportsInProgress)
        {
            return m_ReportsInProgress.containsKey(repID + "");
        }
    }
    
    /**
     * Domain 0 sees reports from every domain, and any other domain sees only its own. Entries
     * with collected renderers are skipped, and live ones are cast to the base renderer class to
     * build status entries.
     */
    public static JLbsReportStatusEntry[] getRunningReportDefinitions()
    {
        synchronized (m_ReportsInProgress)
        {
            ArrayList<JLbsReportStatusEntry> reportList = new ArrayList<JLbsReportStatusEntry>();
            Collection<ReportEntry> entries = m_ReportsInProgress.values();
            int domainId = LbsDomainRegistryBase.getDomainId();
            for (ReportEntry item : entries)
            {
                if (domainId == 0 || domainId == item.getDomainId()) {
                	WeakReference<IReportRenderer> weakRef = item.getRenderer();
                	if (weakRef.get() != null)
                	{
                		JLbsReportStatusEntry statusEntry = convertRenderer2Entry((JLbsReportRendererBase) weakRef.get());
                		reportList.add(statusEntry);
                	}
                } 
            }
            return reportList.toArray(new JLbsReportStatusEntry[reportList.size()]);
        }
    }

    /**
     * Copies the ID and, when run parameters are present, the type, names, execution type and
     * language. Any exception yields null, which the caller adds to the list as it is.
     */
    private static JLbsReportStatusEntry convertRenderer2Entry(JLbsReportRendererBase renderer)
    {
        try
        {
            JLbsReportStatusEntry statusEntry = new JLbsReportStatusEntry(renderer.getReportID());
            if (renderer.m_ReportParams != null)
            {
                statusEntry.setReportType(renderer.m_ReportParams.getReportType());
                statusEntry.setReportName(renderer.m_ReportParams.getReportName());
                statusEntry.setCustomReportName(renderer.m_ReportParams.getCustomReportName());
                statusEntry.setExecutionType(renderer.m_ReportParams.getExecutionType());
                statusEntry.setLanguage(renderer.m_ReportParams.getLanguage());
            }   
            return statusEntry;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
}
