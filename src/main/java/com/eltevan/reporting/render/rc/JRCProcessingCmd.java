/*
 * A render command with no payload; its only state is the PROCESSING code.
 */
package com.eltevan.reporting.render.rc;

public class JRCProcessingCmd extends JRCCommand {
    public JRCProcessingCmd() {
        m_Code = PROCESSING;
    }
    
    public String toString() {
        return "Set Process Command";
    }
    
}
