/*
 * Pairs an object shown in a combo with the value it stands for; toString gives the display text,
 * or an empty string when the display object is null.
 */
package com.eltevan.customization.propertygrid;

/**
 * Combo item holding a display object and its underlying value.
 */
class JLbsComboPropertyEditorItem {
	protected Object m_DisplayObj;
	protected Object m_Value;
	
	public JLbsComboPropertyEditorItem(Object displayObj,Object value){
		super();
		m_DisplayObj = displayObj;
		m_Value = value;
	}
	
	public Object getDisplayObj(){
		return m_DisplayObj;
	}	
	
	public Object getValue(){
		return m_Value;
	}
	
	public String toString(){
		return (m_DisplayObj != null) ? m_DisplayObj.toString() : "";
	}	
}
