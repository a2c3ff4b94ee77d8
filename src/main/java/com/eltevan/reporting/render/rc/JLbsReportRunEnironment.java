/*
 * Holds process-wide report customization settings in static fields, reading and writing each one
 * under the class lock. Filters can be given as an array or as one semicolon-separated string.
 */
package com.eltevan.reporting.render.rc;

public class JLbsReportRunEnironment {
	private static boolean ms_CanCustomize = true;
	private static String[] ms_CustomizationFilters;

	public static String[] getCustomizationFilters() {
		synchronized (JLbsReportRunEnironment.class) {
			// Returns the stored array itself; no copy is made.
			return ms_CustomizationFilters;
		}
	}

	public static void setCustomizationFilters(String[] customizationFilters) {
		synchronized (JLbsReportRunEnironment.class) {
			ms_CustomizationFilters = customizationFilters;
		}
	}

	/**
	 * Splits on ';', so "a;b" gives two filters; null clears them.
	 */
	public static void setCustomizationFilters(String customizationFilters) {
		if (customizationFilters != null) {
			setCustomizationFilters(customizationFilters.split(";"));
		} else {
			setCustomizationFilters((String[]) null);
		}
	}

	public static boolean isCanCustomize() {
		synchronized (JLbsReportRunEnironment.class) {
			return ms_CanCustomize;
		}
	}

	public static void setCanCustomize(boolean canCustomize) {
		synchronized (JLbsReportRunEnironment.class) {
			JLbsReportRunEnironment.ms_CanCustomize = canCustomize;
		}
	}
}
