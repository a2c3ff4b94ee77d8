package com.eltevan.reporting.render.rc;

public class JRCProcessingCmd extends JRCCommand {
    public JRCProcessingCmd() {
        m_Code = 67;
    }
    
    public String toString() {
        return "Set Process Command";
    }
    
}
