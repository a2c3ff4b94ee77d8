/*
 * Inplace editor that hands control creation and value transfer to an IPropertyEditor when the
 * editor info is type 7 with custom options, and otherwise defers to the base editor. The editor
 * chosen while creating the control is kept in m_PropEditor. getValue and setValue then use that
 * editor, or the nested-property editor of the edited row's parent entry, and fall back to the
 * base behaviour when neither exists.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.control.interfaces.ILbsNumericEdit;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.grids.InplaceDateOptions;
import com.eltevan.grids.InplaceEditorInfo;
import com.eltevan.grids.InplaceEditorOptions;
import com.eltevan.grids.JLbsEditGridBase;
import com.eltevan.grids.JLbsInplaceEditor;
import com.eltevan.reporting.JLbsReportingParams;

import javax.swing.JComponent;

/**
 * Inplace editor of property grid which is able to handle property grid
 * properties.
 */
public class JLbsPropertyGridInplaceEditor extends JLbsInplaceEditor {
	private static final long serialVersionUID = 1L;

	protected IPropertyEditor m_PropEditor;

	public JLbsPropertyGridInplaceEditor() {
		super();
	}

	public JLbsPropertyGridInplaceEditor(JLbsEditGridBase grid) {
		super(grid);
	}

	/**
	 * Returns null when editorInfo is null; a type 7 info whose options carry no editor falls
	 * through to the base control.
	 */
	protected ILbsComponent createInplaceEditControl(InplaceEditorInfo editorInfo) {
		// editor type 7 is the custom editor type
		if (editorInfo != null && editorInfo.Type == 7 && (editorInfo.Options instanceof JLbsPropertyGridCustomEditorOptions)) {
			JLbsPropertyGridCustomEditorOptions propEditorInfo = (JLbsPropertyGridCustomEditorOptions) editorInfo.Options;
			IPropertyEditor propEditor = propEditorInfo.getPropertyEditor();

			if (propEditor != null) {
				m_PropEditor = propEditor;
				ILbsComponent editComponent = propEditor.createEditor(propEditorInfo.getEditorParams(), propEditorInfo.getContext());
				// For read-only options the control is still created, but disabled.
				if (propEditorInfo.isReadOnly()) {
					editComponent.setEnabled(false);
				}
				// Editors that need their owner get a back-reference to this inplace editor.
				if (propEditor instanceof IPropertyRequireOwner)
					((IPropertyRequireOwner) propEditor).setInplaceEditor(this);
				return editComponent;

			}
		}
		// Cleared so that a custom editor kept from an earlier cell is not used by getValue or
		// setValue for this one.
		m_PropEditor = null;
		if (editorInfo != null)
			return super.createInplaceEditControl(editorInfo);
		else
			return null;
	}

	protected void setInplaceEditOptions(InplaceEditorOptions Options) {
		super.setInplaceEditOptions(Options);
		if (Options instanceof JLbsPropertyGridCustomEditorOptions) {
			JLbsPropertyGridCustomEditorOptions propEditorInfo = (JLbsPropertyGridCustomEditorOptions) Options;
			IPropertyEditor propEditor = propEditorInfo.getPropertyEditor();

			if (propEditor != null && m_InplaceEditor instanceof JComponent) {
				// The inner editor comes from the property editor and is used later to decide
				// whether a numeric value must be read.
				m_InnerEditor = propEditor.getEditControl(m_InplaceEditor);
			}
			// Expects the options' context to be a JLbsFilterDate, since it is cast without a
			// check.
			if (propEditor instanceof JLbsDatePropertyEditor) {
				JLbsPropertyGridCustomEditorOptions gridOptions = (JLbsPropertyGridCustomEditorOptions) Options;
				InplaceEditorOptions dateOptions = setDateFilterOptions((JLbsFilterDate) gridOptions.getContext(), new InplaceEditorOptions());
				setDateEditOptions(dateOptions);
			}
		}
	}
	
	private InplaceEditorOptions setDateFilterOptions(JLbsFilterDate filter, InplaceEditorOptions options)
	{
		InplaceDateOptions result = new InplaceDateOptions();

		// The later call enables the extended menu box whether or not the pop-up calendar is on.
		if (filter.getPopCalendar())
		{
			result.setExtendedMenuBox(true);
			result.setCalendarBox(true);
		}
		else result.setCalendarBox(false);

		result.setEditFormat(filter.getEditStyle());
		result.setDateFormat(filter.getDisplayFormat());
		result.setCultureInfo(JLbsReportingParams.getCulture());
		result.setExtendedMenuBox(true);
		return result;
	}

	public Object getValue() {
		switch (m_InplaceEditorType) {
		// For type 7 with a numeric inner editor, the integer read from the control is first
		// pushed back through setValue, so the editor and base state agree before the value is
		// read.
		case 7:
			if (m_InnerEditor instanceof ILbsNumericEdit) {
				setValue(getInplaceEditorValue());
			}
			break;
		default:
			break;
		}
		JLbsPropertyGridEntry entry = getEditingPropertyEntry();
		IPropertyEditor editor = getActivePropertyEditor(entry);
		if (editor != null && entry != null && m_InplaceEditor instanceof JComponent) {
			// The property editor extracts the value from the control, using the entry's
			// descriptor.
			return editor.getEditorValue(m_InplaceEditor, entry.getPropertyDescriptor());
		} else
			return super.getValue();
	}

	protected Object getInplaceEditorValue() {
		switch (m_InplaceEditorType) {
		case 7: {
			ILbsNumericEdit numericEditor = getEditorAsNumericEdit();
			if (numericEditor == null)
				return null;
			try {
				// intValue drops any fraction, so 3.7 becomes 3; any exception, such as getNumber
				// returning null, yields null.
				return numericEditor.getNumber().intValue();
			} catch (Exception e) {
			}
			return null;
		}
		default:
			return super.getInplaceEditorValue();
		}
	}

	public void setValue(Object value) {
		JLbsPropertyGridEntry entry = getEditingPropertyEntry();
		IPropertyEditor editor = getActivePropertyEditor(entry);
		if (editor != null && entry != null && m_InplaceEditor instanceof JComponent) {
			// The editor is updated first, then the base class stores the same value.
			editor.setEditorValue(m_InplaceEditor, value, entry.getPropertyDescriptor());
		}
		super.setValue(value);
	}

	protected JLbsPropertyGridEntry getEditingPropertyEntry() {
		JLbsEditGridBase owner = getOwnerComponent();
		if (owner instanceof JLbsPropertyGrid) {
			JLbsPropertyGrid propGrid = (JLbsPropertyGrid) owner;
			// The row comes from the grid's currently edited cell; null is returned if the owner
			// is not a property grid or the row object is not an entry.
			int row = propGrid.getEditedCell().Row;
			Object editObject = propGrid.getRowObject(row);
			if (editObject instanceof JLbsPropertyGridEntry)
				return (JLbsPropertyGridEntry) editObject;
		}
		return null;
	}

	protected IPropertyEditor getActivePropertyEditor(JLbsPropertyGridEntry entry) {
		// The editor picked when the control was created wins; otherwise only a parent editor that
		// implements INestedProperty is used.
		if (m_PropEditor != null)
			return m_PropEditor;
		else if (entry != null) {
			IPropertyEditor parentEditor = entry.getParentEditor();
			if (parentEditor instanceof INestedProperty)
				return parentEditor;
		}
		return null;
	}

}
