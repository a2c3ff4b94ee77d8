package com.eltevan.interfaces;

/**
 * Handler the host registers for the URLs of report controls (JLbsReportingParams).
 */
public interface ILbsURLActionHandler
{
}
