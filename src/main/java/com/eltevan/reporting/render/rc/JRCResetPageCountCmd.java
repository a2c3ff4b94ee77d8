/*
 * A render command whose int bit mask selects what to reset: 0x01 for the page count and 0x02 for
 * report headers. Each flag is turned on or off separately through its setter, and the whole mask
 * is written and read as one int.
 */
package com.eltevan.reporting.render.rc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCResetPageCountCmd extends JRCCommand { 

	public static final int FLAG_PAGE_COUNT = 0x01; // Default
    public static final int FLAG_REPORT_HEADERS = 0x02;
	private int m_ResetMasks;
	
	public JRCResetPageCountCmd() {
		super();
		m_Code = RESET_PAGE_COUNT;
		// A new command resets only the page count, so the mask starts at 1.
		m_ResetMasks = FLAG_PAGE_COUNT;
	}
	
	public boolean isResetPageCount() {
	    if ((m_ResetMasks & FLAG_PAGE_COUNT) != 0)
		  return true;
	    return false;
	}
	
	public void setResetPageCount(boolean v) {
	    if(v) {
	        m_ResetMasks |= FLAG_PAGE_COUNT;
	    }
	    else {
	        // ANDing with the inverted flag clears just that bit and leaves the others as they
	        // are; for example, a mask of 3 becomes 2.
	        m_ResetMasks &= ~FLAG_PAGE_COUNT;
	    }
	}
	
	public boolean isResetReportHeader() {
	    if ((m_ResetMasks & FLAG_REPORT_HEADERS) != 0)
	        return true;
	      return false;
	}
	
	public void setResetReportHeader(boolean v) {
	    if(v) {
	        m_ResetMasks |= FLAG_REPORT_HEADERS;
	    }
	    else {
	        m_ResetMasks &= ~FLAG_REPORT_HEADERS;
	    }
	}
	
	public void RFS(DataInputStream is) throws IOException {
		super.RFS(is);
		m_ResetMasks = is.readInt();
	}

	public void WTS(DataOutputStream os) throws IOException {
		super.WTS(os);
		os.writeInt(m_ResetMasks);
	}

	public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCResetPageCountCmd) {
			JRCResetPageCountCmd pCmd = (JRCResetPageCountCmd) o;
			// The raw masks must be identical, including any bits read from the stream beyond the
			// two named flags.
			if (!(this.m_ResetMasks == pCmd.m_ResetMasks)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	public String toString() {
		return "Reset Total Page Count Command. Page Count Flag: "
				+ m_ResetMasks;
	}
}
