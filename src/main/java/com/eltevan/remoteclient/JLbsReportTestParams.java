package com.eltevan.remoteclient;

import java.io.Serializable;

/**
 * What a recorded report run needs to be played back and compared: the report, its customization,
 * the saved filter values and the report file produced when it was recorded.
 */
public class JLbsReportTestParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields filled directly; all but ActionID start null, 0 or false.
	 */
	public String ReportName;
	public String CustomReportName;
	/**
	 * Reference of the customized layout; 0 or less runs the standard layout.
	 */
	public int CustomReportRef;
	/**
	 * The recorded report file (.jrd or .pdf) the new run is compared with.
	 */
	public String SourceReportFile;
	/**
	 * Serialized filter list (.flt) of the recorded run.
	 */
	public String FilterListFile;
	public boolean printFilter;
	/**
	 * Id of the recorded action that errors of the playback are reported under.
	 */
	public int ActionID = -1;
}
