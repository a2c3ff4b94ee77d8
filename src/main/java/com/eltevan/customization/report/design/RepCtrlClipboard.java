package com.eltevan.customization.report.design;

import java.util.ArrayList;

/**
 * Package internal class
 * Used in clipboard transporting to represent data to copy
 */
class RepCtrlClipboard {
	
	public static final int UNKNOWN = 0;
	public static final int CONTROLS = 1;
	public static final int SECTIONS = 2;
	
	/**
	 * Holds one of UNKNOWN, CONTROLS or SECTIONS.
	 */
	protected int m_DataType = UNKNOWN;
	protected ArrayList m_Comps = null;

	public RepCtrlClipboard(int dataType, ArrayList components) {
		m_DataType = dataType;
		m_Comps = components;
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored component list; a null list throws here.
	 */
	public ArrayList getComponents() {
		return new ArrayList(m_Comps);
	}
	
	public int getDataType() {
		return m_DataType;
	}

}
