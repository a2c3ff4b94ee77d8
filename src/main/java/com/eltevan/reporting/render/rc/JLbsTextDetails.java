/*
 * Holds a text's horizontal alignment; fillLeft is true only for RIGHT alignment.
 */
package com.eltevan.reporting.render.rc;

import javax.swing.SwingConstants;

public class JLbsTextDetails {
public int horizantalAlignment  = SwingConstants.LEFT;

public boolean fillLeft(){
	
	if(horizantalAlignment == SwingConstants.RIGHT)
		return true;
	return false;
}	
}
