/*
 * Edits Calendar property values in a grid through a date field with a calendar popup.
 * createEditor builds the control and registers this object as a focus listener on its edit field.
 * When focus leaves, the value is pushed to the owning property grid, which works only after
 * setInplaceEditor has been called. getEditorValue and setEditorValue move values between Calendar
 * objects and the date field. Both display-string methods format through that same field, so they
 * return null before createEditor has run.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.datedit.JLbsDateEdit;
import com.eltevan.controls.datedit.JLbsDateEditWithCalendar;
import com.eltevan.grids.JLbsEditGridBase;
import com.eltevan.grids.JLbsInplaceEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;

public class JLbsDatePropertyEditor implements IPropertyEditor,IPropertyRequireOwner,IPropertyWrapper,FocusListener {
	
	protected JLbsDateEditWithCalendar m_dateEditWithCalendar;
	protected JLbsInplaceEditor m_Parent;
	
	public JLbsDatePropertyEditor(){
		super();
	}

	public ILbsComponent createEditor(Object editorParams,Object ctx) {

		m_dateEditWithCalendar = new JLbsDateEditWithCalendar();
		m_dateEditWithCalendar.setBorder(null);
		m_dateEditWithCalendar.getEditComponent().addFocusListener(this);
		return m_dateEditWithCalendar;
	}

	public boolean doEdit(Object object) {		
			return false;
	}

	public String getDisplayString(Object value) {	
		if (value instanceof Calendar && m_dateEditWithCalendar != null && m_dateEditWithCalendar.getEditComponent() instanceof JLbsDateEdit){
			JLbsDateEdit dateEdit = (JLbsDateEdit)m_dateEditWithCalendar.getEditComponent();
		 	
			return dateEdit.getDateString(((Calendar)value).getTime());				
		}
		return null;			
	}

	public ILbsComponent getEditControl(ILbsComponent editorComponent) {
		return editorComponent;
	}

	public int getEditorType() {
			return 4;
	}

	public Object getEditorValue(ILbsComponent editorComponent,JLbsPropertyDescriptor propDescriptor) {
		if (m_dateEditWithCalendar != null && m_dateEditWithCalendar.getEditComponent() instanceof JLbsDateEdit){
			JLbsDateEdit dateEdit = (JLbsDateEdit)m_dateEditWithCalendar.getEditComponent();
			// An empty field reads back as null rather than as a Calendar.
			if (dateEdit.getDate() == null) return null;
			return dateEdit.getCalendar();
		}
		return null;
	}

	public void setEditorValue(ILbsComponent editorComponent, Object value,JLbsPropertyDescriptor propDescriptor) {
		if (m_dateEditWithCalendar != null && m_dateEditWithCalendar.getEditComponent() instanceof JLbsDateEdit){
			JLbsDateEdit dateEdit = (JLbsDateEdit)m_dateEditWithCalendar.getEditComponent();
			// Non-Calendar values, including null, leave the field as it was.
			if (value instanceof Calendar) {
				dateEdit.setDate((Calendar)value);
				String text = dateEdit.getDateString(((Calendar)value).getTime());
				// The formatted text is set explicitly and reused as the tooltip, so the field
				// shows the same string getDisplayString produces.
				dateEdit.setText(text);
				dateEdit.setToolTipText(text);
			}
		}
	}

	public void setInplaceEditor(JLbsInplaceEditor inplEdit) {
		m_Parent = inplEdit;
	}

	public String getPropertyDisplayString(Object value) {
		if (value instanceof Calendar && m_dateEditWithCalendar != null && m_dateEditWithCalendar.getEditComponent() instanceof JLbsDateEdit){
			JLbsDateEdit dateEdit = (JLbsDateEdit)m_dateEditWithCalendar.getEditComponent();
		 	
			return dateEdit.getDateString(((Calendar)value).getTime());				
		}
		return null;	
	}
	
	public void focusGained(FocusEvent e) {}

	public void focusLost(FocusEvent e) {

		forcePropertyChange();
	}
	
	protected void forcePropertyChange(){
		// Does nothing until the control exists and setInplaceEditor has supplied the parent; only
		// an owner that is a JLbsPropertyGrid gets applyEditorValue.
		if (m_dateEditWithCalendar != null && m_dateEditWithCalendar.getEditComponent() instanceof JLbsDateEdit && m_Parent != null){
			JLbsEditGridBase grid = m_Parent.getOwnerComponent();
			if (grid instanceof JLbsPropertyGrid){
				JLbsPropertyGrid prpGrid = (JLbsPropertyGrid)grid;
				prpGrid.applyEditorValue();
			}
		}
	}

	public Object getPropertyValue(Object object, JLbsPropertyDescriptor propDescr) {
		
		if (propDescr != null){
			return propDescr.getPropertyValue(object);
		}else{
			return null;
		}
	}

	/**
	 * Reports success even when no descriptor is given and nothing is written.
	 */
	public boolean setPropertyValue(Object object,Object value, JLbsPropertyDescriptor propDescr) {
		
		if (propDescr != null){
			propDescr.setPropertyValue(object,value);
		}
		
		return true;
	}	
}
