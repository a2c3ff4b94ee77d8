package com.eltevan.interfaces;

/**
 * The choices made for a report before it runs, as the host passes them around.
 */
public interface IReportPreRunParams
{
}
