/*
 * Provides a combo-edit property editor. createEditor wraps a read-only text edit in a
 * JLbsComboEdit and registers this object as its action listener. When an action fires,
 * actionPerformed calls doEdit. Only if that returns true does it set the text from
 * getUpdatedEditorText and ask the owning JLbsPropertyGrid to apply the editor value. Here doEdit
 * returns false and getUpdatedEditorText returns null, so that path needs subclass overrides;
 * property reads and writes go through the descriptor.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.control.interfaces.ILbsMaskedEdit;
import com.eltevan.controls.JLbsComboEdit;
import com.eltevan.controls.maskededit.JLbsMaskedEdit;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.grids.JLbsEditGridBase;
import com.eltevan.grids.JLbsInplaceEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JLbsComboEditPropertyEditor implements IPropertyEditor,
		IPropertyWrapper, ActionListener, IPropertyRequireOwner {

	/**
	 * Set by createEditor. setEditorValue and forceEditVerify do nothing while it is null, but
	 * doUpdateComboEditText requires createEditor to have run first.
	 */
	protected JLbsComboEdit m_ComboEdit;
	/**
	 * Hosting in-place editor, set through IPropertyRequireOwner; while it is null,
	 * forcePropertyChange does nothing.
	 */
	protected JLbsInplaceEditor m_Parent;

	public JLbsComboEditPropertyEditor() {
		super();
	}

	public int getEditorType() {
		return IPropertyEditor.COMBOEDIT;
	}

	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor) {
		if (m_ComboEdit != null) {
			// Text and tooltip get the same string; a null value shows the literal text "null".
			String text=getPropertyDisplayString(value);
			m_ComboEdit.getEditControl().setText(text);
			m_ComboEdit.getEditControl().setToolTipText(text);
		}
	}

	public ILbsComponent createEditor(Object editorParams, Object ctx) {
		// Each call replaces any earlier combo edit; the inner control comes from
		// createComboEditor, which subclasses can override.
		m_ComboEdit = new JLbsComboEdit(createComboEditor(editorParams), 1);
		m_ComboEdit.setBorder(null);
		m_ComboEdit.setFocusable(true);
		m_ComboEdit.setActionListener(this);

		return m_ComboEdit;
	}

	public ILbsComponent getEditControl(ILbsComponent editorComponent) {
		// A combo edit is unwrapped to its inner edit component; any other component is returned
		// as the edit control itself.
		if (editorComponent instanceof JLbsComboEdit) {
			return ((JLbsComboEdit) editorComponent).getEditComponent();
		} else {
			return editorComponent;
		}
	}

	public boolean doEdit(Object objParams) {
		// Returning false stops actionPerformed from changing the text or pushing a value to the
		// grid.
		return false;
	}

	public Object getPropertyValue(Object propAssocObj, JLbsPropertyDescriptor propDescr) {
		if (propDescr != null) {
			return propDescr.getPropertyValue(propAssocObj);
		}
		return null;
	}

	public boolean setPropertyValue(Object propAssocObj, Object value, JLbsPropertyDescriptor propDescr) {
		if (propDescr != null) {
			// Reports success even when no descriptor is given and nothing is written.
			propDescr.setPropertyValue(propAssocObj, value);
		}
		return true;
	}

	public String getPropertyDisplayString(Object object) {
		// Unlike getDisplayString, this returns the text "null" for a null value rather than null
		// itself.
		return object != null ? object.toString() : "null";
	}

	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
		// The component's value is not read back here.
		return null;
	}

	public void actionPerformed(ActionEvent arg0) {
		// The refresh and the grid update run only on a true doEdit result, and the text is set
		// before the grid applies the value.
		if (doEdit(null)) {
			doUpdateComboEditText();
			forcePropertyChange();
		}
	}

	public void setInplaceEditor(JLbsInplaceEditor inplEdit) {
		m_Parent = inplEdit;
	}

	public JLbsInplaceEditor getInplaceEditor() {
		return m_Parent;
	}

	protected void forcePropertyChange() {
		if (m_Parent != null) {
			JLbsEditGridBase grid = m_Parent.getOwnerComponent();
			// Only a JLbsPropertyGrid owner is asked to apply the value; other grids are left
			// alone.
			if (grid instanceof JLbsPropertyGrid) {
				JLbsPropertyGrid prpGrid = (JLbsPropertyGrid) grid;
				prpGrid.applyEditorValue();
			}
		}
	}

	protected void doUpdateComboEditText(){
		String text=getUpdatedEditorText();
		m_ComboEdit.getEditControl().setText(text);
		m_ComboEdit.getEditControl().setToolTipText(text);
	}

	protected JLbsMaskedEdit createComboEditor(Object editorParams) {
		JLbsTextEdit innerEdit = new JLbsTextEdit();
		// The inner edit is read-only, so the user cannot type a value into it.
		innerEdit.setEditable(false);
		return innerEdit;
	}

	public String getDisplayString(Object value) {
		return value != null ? value.toString() : null;
	}

	protected String getUpdatedEditorText() {
		// Subclasses that return true from doEdit supply the new editor text here.
		return null;
	}

	protected void forceEditVerify() {
		if (m_ComboEdit != null) {
			ILbsMaskedEdit edit = m_ComboEdit.getEditControl();
			// Only a JLbsMaskedEdit control is verified; other controls are skipped.
			if (edit instanceof JLbsMaskedEdit) {
				((JLbsMaskedEdit)edit).verifyContent();
			}
		}
	}
	
	/**
	 * Walks up the parent chain recursively. The component itself is never tested, only its
	 * ancestors, and null comes back when no ancestor is a Frame.
	 */
	protected Frame getFrame(Component c) {
		if (c == null)
			return null;

		Container p = c.getParent();
		if (p instanceof Frame) {
			return (Frame) p;
		} else {
			return getFrame(p);
		}
	}
	
}
