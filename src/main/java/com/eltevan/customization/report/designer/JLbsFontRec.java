/*
 * Mutable font description made of name, size, style and color that reports changes to a single
 * ActionListener. Each setter fires only when the value actually changes, and sends an ActionEvent
 * with the source set to this record and the command "change". Replacing the listener fires
 * nothing.
 */
package com.eltevan.customization.report.designer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

public class JLbsFontRec {
	
	public Color getColor() {
		return m_Color;
	}
	public ActionListener getFontChangeListener() {
		return m_FontChangeListener;
	}
	public String getName() {
		return m_Name;
	}
	public float getSize() {
		return m_Size;
	}
	public int getStyle() {
		return m_Style;
	}
	public void setColor(Color color) {
		// Compares with the current color; either may be null.
		if ( !Objects.equals(m_Color, color) ) {
			m_Color = color;
			fireChanged();
		}
	}
	public void setFontChangeListener(ActionListener fontChangeListener) {
		m_FontChangeListener = fontChangeListener;
	}
	public void setName(String name) {
		// Likewise, the current name may be null here.
		if ( !Objects.equals(m_Name, name) ) {
			m_Name = name;
			fireChanged();
		}
	}
	public void setSize(float size) {
		// Because this compares floats with !=, setting NaN counts as a change every time, since
		// NaN never equals itself.
		if ( m_Size != size ) {
			m_Size = size;
			fireChanged();
		}
	}
	public void setStyle(int style) {
		if ( m_Style != style ) {
			m_Style = style;
			fireChanged();
		}
	}
	/**
	 * With no listener set, changes are stored without notice.
	 */
	protected void fireChanged() {
		if ( m_FontChangeListener != null ) {
			m_FontChangeListener.actionPerformed(new ActionEvent(this, 0, "change"));
		}
	}
	/**
	 * These fields are protected, so subclasses can write them directly without triggering
	 * fireChanged.
	 */
	protected String m_Name;
	protected float m_Size;
	protected int m_Style;
	protected Color m_Color;
	protected ActionListener m_FontChangeListener; 
}
