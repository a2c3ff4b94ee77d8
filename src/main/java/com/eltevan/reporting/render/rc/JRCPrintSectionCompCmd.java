/*
 * Extends the section print command with a variable-value list and a section control list. WTS
 * writes the section ID through the parent and then both lists as objects, and RFS reads them back
 * in that order. equalsCommand first requires the parent's section-ID match, then compares each
 * list in turn. Two null lists count as equal; a null list and a non-null list do not.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.reporting.JLbsReportVariableValueList;
import com.eltevan.reporting.JLbsSectionControlDataList;
import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCPrintSectionCompCmd extends JRCPrintSectionCmd {
    private JLbsReportVariableValueList m_VarList;
    private JLbsSectionControlDataList m_Controls;
    /**
     * The parent constructor runs first and sets PRINT_SECTION; this line replaces that code with
     * PRINT_SECTION_COMP.
     */
    public JRCPrintSectionCompCmd() {
        m_Code = PRINT_SECTION_COMP;
    }
    
    /**
     * Goes through this() so the code is PRINT_SECTION_COMP, then stores the ID through the
     * parent's setter.
     */
    public JRCPrintSectionCompCmd(int secID, JLbsReportVariableValueList varList, JLbsSectionControlDataList controls) {
        this();
        setSectionID(secID);
        m_VarList = varList;
        m_Controls = controls;
    }
    
    public void RFS(DataInputStream is) throws IOException {
        super.RFS(is);
        // Any exception from reading or casting either list is caught and discarded, so each field
        // keeps whatever was assigned before the exception.
        try {
            m_VarList = (JLbsReportVariableValueList) JLbsStreamUtil.readObject(is);
            m_Controls = (JLbsSectionControlDataList) JLbsStreamUtil.readObject(is);
            
        } catch(Exception ex) {
            
        }
    }
    
    public void WTS(DataOutputStream os) throws IOException {
        super.WTS(os);
        JLbsStreamUtil.writeObject(os, m_VarList);
        JLbsStreamUtil.writeObject(os, m_Controls);
    }
    
    public JLbsReportVariableValueList getVarList() {
        return m_VarList;
    }
    
    public void setVarList(JLbsReportVariableValueList args) {
        m_VarList = args;
    }
    
    public JLbsSectionControlDataList getControls() {
        return m_Controls;
    }
    
    public void setControls(JLbsSectionControlDataList controls) {
        m_Controls = controls;
    }

    public boolean equalsCommand(Object o, int compFlag) {
    	boolean isSuper = super.equalsCommand(o, compFlag);
    	if(!isSuper) {
    		return false;
    	}
		if (o instanceof JRCPrintSectionCompCmd) {
			JRCPrintSectionCompCmd pCmd = (JRCPrintSectionCompCmd) o;
			if(this.m_VarList != null) {
				// The variable list comparison is passed compFlag; the controls comparison below
				// is not.
				if(!this.m_VarList.areEquals(pCmd.m_VarList, compFlag)) {
					return false;
				}
			}
			else if (pCmd.m_VarList != null) {
				return false;
			}
			if(this.m_Controls != null) {
				if(!this.m_Controls.areEquals(pCmd.m_Controls)) {
					return false;
				}
			}
			else if (pCmd.m_Controls != null) {
				return false;
			}			
		}
		else {
			return false;
		}
		return true;
	}

    public String toString() {
        return "Print whole data and sections. " + "Section Id:" + getSectionID() + " Variable List: " + m_VarList + " Controls:" + m_Controls;
    }
}
