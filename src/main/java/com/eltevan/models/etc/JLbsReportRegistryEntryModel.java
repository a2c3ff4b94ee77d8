package com.eltevan.models.etc;

import com.eltevan.reporting.JLbsReportRegistryEntry;

/**
 * A report registry entry as the reporting service stores and returns it.
 */
public class JLbsReportRegistryEntryModel extends JLbsReportRegistryEntry
{
	/**
	 * Adds no fields; the fixed id keeps the serialized form readable.
	 */
	private static final long serialVersionUID = 1L;
}
