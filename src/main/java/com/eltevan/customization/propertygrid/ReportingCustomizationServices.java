/*
 * Holds one IReportCustomizationServices in a static field: null until setCustomizationService
 * stores one, after which getCustomizationService returns the last value set.
 */
package com.eltevan.customization.propertygrid;

public class ReportingCustomizationServices {
    private static IReportCustomizationServices m_CustomizationService = null;

    public static IReportCustomizationServices getCustomizationService() {
        return m_CustomizationService;
    }

    public static void setCustomizationService(IReportCustomizationServices customizationService) {
        ReportingCustomizationServices.m_CustomizationService = customizationService;
    }
}
