/*
 * Extends the combo property editor so that each shown choice carries a separate stored value,
 * wrapping both in a JLbsComboPropertyEditorItem. The constructors build these pairs from parallel
 * arrays, from an int array, or from tokens matched to a run of consecutive integers.
 * setEditorValue selects the item whose value equals the property value, getEditorValue unwraps
 * the selected item back to its value, and mapPropertyValue turns a stored value into its display
 * object.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsComponent;

public class JLbsComboMappedPropertyEditor extends JLbsComboPropertyEditor
		implements IPropertyValueMapper {

	public JLbsComboMappedPropertyEditor(Object[] selectionList, Object[] values) {
		// The superclass gets null, and the selection list is built here instead.
		super(null);
		setSelectionLists(selectionList, values);
	}

	public JLbsComboMappedPropertyEditor(String selectionList, int start, int end) {
		super(null);
		if (selectionList != null) {
			// The string is split on '|': "A|B|C" with start 0 and end 2 gives A→0, B→1, C→2.
			initialize(selectionList.split("\\|"), start, end);
		}
	}

	public JLbsComboMappedPropertyEditor(String[] tokens, int start, int end) {
		super(null);
		initialize(tokens, start, end);
	}

	public JLbsComboMappedPropertyEditor(String[] tokens, int[] values) {
		super(null);
		if (values != null) {
			Object[] arr = new Object[values.length];
			for (int i = 0; i < values.length; i++) {
				arr[i] = values[i];
			}
			setSelectionLists(tokens, arr);
		} else {
			// With end inclusive, the value array gets tokens.length + 1 entries, and
			// setSelectionLists uses only the first tokens.length of them.
			initialize(tokens, 0, tokens != null ? tokens.length : 0);
		}
	}

	public void initialize(String[] tokens, int start, int end) {
		if (tokens != null) {
			Object[] tags = new Object[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
				tags[i] = tokens[i];
			}
			// end is inclusive, so start 1 and end 3 give values 1, 2, 3; an end below start - 1
			// makes the array size negative, and creating the array throws.
			Object[] values = new Object[end - start + 1];
			for (int i = start; i <= end; i++) {
				values[i - start] = i;
			}
			setSelectionLists(tags, values);
		}
	}

	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
		if (m_ComboBox != null) {
			Object item = m_ComboBox.getSelectedItemValue();
			if (item instanceof JLbsComboPropertyEditorItem) {
				return ((JLbsComboPropertyEditorItem) item).getValue();
			} else {
				return item;
			}
		}
		return null;
	}

	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor) {
		if (m_ComboBox != null) {
			// Selects the wrapping item rather than the raw value; if no item matches, the raw
			// value itself is passed to the combo.
			m_ComboBox.setSelectedItemValue(getMappedItemContainer(value));
		}
	}

	protected Object getMappedItemContainer(Object value) {
		// A null value, or a list that was never set, comes back unchanged.
		if ((m_SelectionList == null) || (value == null)) {
			return value;
		}

		for (int i = 0; i < m_SelectionList.length; i++) {
			Object o = m_SelectionList[i];
			if (o instanceof JLbsComboPropertyEditorItem) {
				Object v = ((JLbsComboPropertyEditorItem) o).getValue();
				// Items are compared with equals on their value and the first match wins, so with
				// duplicate values the earliest item is chosen.
				if (v != null && v.equals(value)) {
					return o;
				}
			}
		}

		return value;
	}

	public Object mapPropertyValue(Object context, Object value) {
		Object obj = getMappedItemContainer(value);
		// A value with no matching item comes back unchanged.
		if (obj instanceof JLbsComboPropertyEditorItem) {
			return ((JLbsComboPropertyEditorItem) obj).getDisplayObj();
		} else {
			return obj;
		}
	}

	protected void setSelectionLists(Object[] selectionList, Object[] values) {
		// If either array is null, the choices are stored as given without wrapping, so no mapping
		// takes place.
		if ((selectionList == null) || (values == null)) {
			m_SelectionList = selectionList;
			return;
		}

		m_SelectionList = new Object[selectionList.length];
		for (int i = 0; i < selectionList.length; i++) {
			// Labels beyond the values array use themselves as value: labels {A,B,C} with values
			// {1,2} give A→1, B→2, C→C.
			Object value = i < values.length ? values[i] : selectionList[i];
			m_SelectionList[i] = new JLbsComboPropertyEditorItem(selectionList[i], value);
		}
	}

	/**
	 * An item is unwrapped to its value, then compared by identity or compareTo, trying the
	 * value's compareTo before the item's; equals is not used.
	 */
	protected boolean areEqual(Object item, Object value) {
		if (item == value) {
			return true;
		} else if (item == null || value == null) {
			return false;
		} else if (item instanceof JLbsComboPropertyEditorItem) {
			return areEqual(((JLbsComboPropertyEditorItem) item).m_Value, value);
		} else if (value instanceof Comparable) {
			if (((Comparable) value).compareTo(item) == 0) {
				return true;
			} else {
				return false;
			}
		} else if (item instanceof Comparable) {
			if (((Comparable) item).compareTo(value) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * An item is unwrapped to its display object; any other object is returned as it is.
	 */
	protected Object getDisplayObject(Object item) {
		if (item instanceof JLbsComboPropertyEditorItem) {
			return ((JLbsComboPropertyEditorItem) item).m_DisplayObj;
		} else {
			return item;
		}
	}
}
