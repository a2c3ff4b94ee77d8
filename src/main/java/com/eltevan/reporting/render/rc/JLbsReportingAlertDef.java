/*
 * Extends the alert definition with an int log reference and a long report ID, both zero until set
 * through the accessors.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.als.JLbsAlertDef;

import java.io.Serializable;

public class JLbsReportingAlertDef extends JLbsAlertDef implements Serializable {
	private int logRef = 0;
	private long repID = 0;

	public int getLogRef() {
		return logRef;
	}

	public void setLogRef(int logRef) {
		this.logRef = logRef;
	}

	public long getRepID() {
		return repID;
	}

	public void setRepID(long repId) {
		this.repID = repId;
	}
}
