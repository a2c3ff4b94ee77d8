/*
 * Holds page rendering choices for a report: three print flags that start true and two captions,
 * which it formats for display. The constructor tries to replace the built-in captions with
 * localized ones. toString then joins the captions selected by the footer flags.
 */
package com.eltevan.reporting;

import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.io.Serializable;

public class JLbsReportRenderProps implements Serializable {
	private static final long serialVersionUID = 5883903453541239480L;
	
	public static final int RESID = -20006; 
	
	private boolean m_PrintFooterOnLastPage = true;
	private boolean m_PrintFooterAtEndOfPage = true; 
	private boolean m_PrintHeaderOnLastPage = true;   
	private String m_EOFCaption = "End of Page";
	private String m_LPCaption = "Last Page";
	
	public JLbsReportRenderProps() {
		// Dil paketinden okumayı dene
		
		JLbsStringList strList = JLbsLocalizer.getStringList(RESID, true);
		// When no string list is found the English defaults stay, and each lookup passes the
		// current caption as its fallback.
		if (strList != null) {
			m_EOFCaption = JLbsLocalizer.getStringDef(strList, 5032, m_EOFCaption);
			m_LPCaption  = JLbsLocalizer.getStringDef(strList, 5033, m_LPCaption);
		}
	}
	
	public boolean getPrintFooterOnLastPage() {
		return m_PrintFooterOnLastPage;
	}
	
	public void setPrintFooterOnLastPage(boolean printFooterOnLastPage) {
		this.m_PrintFooterOnLastPage = printFooterOnLastPage;
	}
	
	public boolean getPrintFooterAtEndOfPage() {
		return m_PrintFooterAtEndOfPage;
	}
	
	public void setPrintFooterAtEndOfPage(boolean printFooterAtEndOfPage) {
		this.m_PrintFooterAtEndOfPage = printFooterAtEndOfPage;
	}
	
    /**
     * With the default captions, both footer flags true gives "[End of Page-Last Page]", only the
     * end-of-page flag gives "[End of Page]" and neither gives "[]". The header flag plays no
     * part.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        if (m_PrintFooterAtEndOfPage)
        	buffer.append(m_EOFCaption);
        
        if (m_PrintFooterOnLastPage) {
        	if (m_PrintFooterAtEndOfPage)
        		buffer.append("-");
        	buffer.append(m_LPCaption);
        }

        buffer.append("]");
        return buffer.toString();
    }

	public boolean getPrintHeaderOnLastPage() {
		return m_PrintHeaderOnLastPage;
	}

	public void setPrintHeaderOnLastPage(boolean printHeaderOnLastPage) {
		this.m_PrintHeaderOnLastPage = printHeaderOnLastPage;
	}
}
