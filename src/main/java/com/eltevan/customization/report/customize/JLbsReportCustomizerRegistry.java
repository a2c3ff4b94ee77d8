/*
 * Keeps a static, ordered list of report customizer providers and picks the first one that can
 * produce a customizer host for a given report XML, falling back to a default host otherwise. The
 * static initializer tries to load two providers by class name when the class loads, and a failure
 * of either is logged without stopping the other. Both lookup overloads walk the list in insertion
 * order, so earlier providers win. Providers added later through addCustomizerProvider are
 * appended, so they are asked after the ones loaded here.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.remoteclient.IClientContext;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class JLbsReportCustomizerRegistry {
    /**
     * Holds providers in registration order, which is the order the lookups ask them in.
     */
    private static List<ILbsReportCustomizerProvider> ms_CustomizerProviders = new Vector<>();

    static {
        try {
            // The provider is loaded reflectively by name, and any Throwable, including linkage
            // errors, is caught and logged, so class initialization still completes if loading
            // fails.
            Object instance = JLbsComponentHelper.getClassInstance("com.eltevan.customization.report.customize.db.JLbsDBReportCustomizerProvider");
            // A null result or an object of another type is skipped without any log entry.
            if (instance instanceof ILbsReportCustomizerProvider) {
                addCustomizerProvider((ILbsReportCustomizerProvider)instance);
            }
        } catch (final Throwable throwable) {
            LbsConsole.getLogger(JLbsReportCustomizerRegistry.class).error("Unable to register db report provider!", throwable);
        }
        
        try {
            Object instance = JLbsComponentHelper.getClassInstance("com.eltevan.customization.report.customize.dotmatrix.DotMatrixCustomizerProvider");
            if (instance instanceof ILbsReportCustomizerProvider) {
                addCustomizerProvider((ILbsReportCustomizerProvider)instance);
            }
        } catch (final Throwable throwable) {
            LbsConsole.getLogger(JLbsReportCustomizerRegistry.class).error("Unable to register dot matrix report provider!", throwable);
        }
    }

    /**
     * Each provider is asked in order with a null client context, and the first non-null host is
     * returned. If the list is empty or no provider answers, a default JLbsReportCustomizerHost
     * without context is created, so the result is never null.
     */
    public static ILbsReportCustomizerHost getCustomizerHost(final String reportXML) {
        ILbsReportCustomizerHost host = null;
        if (ms_CustomizerProviders.size() > 0) {
            Iterator iterator = ms_CustomizerProviders.iterator();
            while (iterator.hasNext()) {
                ILbsReportCustomizerProvider provider = (ILbsReportCustomizerProvider) iterator.next();
                host = provider.getReportCustomizer(reportXML, (IClientContext)null);
                if (host != null) {
                    break;
                }
            }
        }

        if (host == null) {
            host = new JLbsReportCustomizerHost();
        }

        return host;
    }

    /**
     * Works like the overload above but passes clientCtx both to the providers and to the fallback
     * host.
     */
    public static ILbsReportCustomizerHost getCustomizerHost(final String reportXML, final IClientContext clientCtx) {
        ILbsReportCustomizerHost host = null;
        if (ms_CustomizerProviders.size() > 0) {
            Iterator iterator = ms_CustomizerProviders.iterator();
            while (iterator.hasNext()) {
                ILbsReportCustomizerProvider provider = (ILbsReportCustomizerProvider) iterator.next();
                host = provider.getReportCustomizer(reportXML, clientCtx);
                if (host != null) {
                    break;
                }
            }
        }

        if (host == null) {
            host = new JLbsReportCustomizerHost(clientCtx);
        }

        return host;
    }

    /**
     * Duplicates are not checked, so a provider added twice is asked twice.
     */
    public static void addCustomizerProvider(final ILbsReportCustomizerProvider customizerProvider) {
        ms_CustomizerProviders.add(customizerProvider);
    }
}
