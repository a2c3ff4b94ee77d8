/*
 * Wraps report controls in weak references so they can be listed without keeping them in memory.
 * Both list constructors copy the non-null controls in their original order through add, and
 * getControl dereferences an entry by index. Any entry can therefore come back as null once its
 * control has been collected.
 */
package com.eltevan.customization.report.designer.undo;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class holds a list of WeakReference objects
 * of JLbsReportControl, so the listed controls can
 * still be garbage-collected.
 */
public class JLbsWeakRefControlList {
	private ArrayList m_List;
	
	//***********************************************
	public JLbsWeakRefControlList() {
		super();
		this.m_List = new ArrayList();
	}

	public JLbsWeakRefControlList( JLbsReportControlList list ) {
		this();
		if ( list != null ) {
			for ( int i = 0; i < list.size(); i++ ) {
				JLbsReportControl ctrl = list.getControl( i );
				if ( ctrl != null )
					add( ctrl );
			}
		}
	}

	public JLbsWeakRefControlList( ArrayList list ) {
		this();
		if ( list != null ) {
			for ( int i = 0; i < list.size(); i++ ) {
				// Each element is cast to JLbsReportControl, so an element of any other type
				// throws ClassCastException.
				JLbsReportControl ctrl = (JLbsReportControl)list.get( i );
				if ( ctrl != null )
					add( ctrl );
			}			
		}
	}

	public void add( JLbsReportControl ctrl ) {
		// Unlike the constructors, this does not skip null, and a null control is stored as a
		// reference whose get returns null.
		m_List.add( new WeakReference( ctrl ) );
	}

	public WeakReference getReference( int index ) {
		// An index outside 0..size()-1 throws IndexOutOfBoundsException from the ArrayList instead
		// of returning null.
		Object o = m_List.get( index );
		if ( o instanceof WeakReference )
			return (WeakReference)o;
		return null;
	}

	public JLbsReportControl getControl( int index ) {
		WeakReference ref = getReference( index );
		// Returns null both when no reference is stored at the index and when the referenced
		// control has been collected.
		return ( ref != null ) ? 
			(JLbsReportControl)ref.get() : null;
	}

	public int size() {
		return m_List.size();
	}

}
