package com.eltevan.customization.propertygrid;

import com.eltevan.invoke.MethodInvoker;

import java.lang.reflect.InvocationTargetException;

/**
 * This class defines an object which contains information of grid entry. For
 * now, it can be header or entity. This information is used in grid to display
 * property and get editor information and so on..
 */
public class JLbsPropertyGridEntry  {

	/** entry type constant for header */
	public static final int HEADER = 0;

	/** entry type constant for property */
	public static final int PROPERTY = 1;

	/** entry type constant for object property */
	public static final int OBJECTPROPERTY = 2;

	/** entry type constant for nested property */
	public static final int NESTEDPROPERTY = 3;

	/** Type of this entry */
	protected int m_EntryType;

	/** Name of this attribute */
	protected String m_Name;

	/** Description to be put instead of name of attribute */
	protected String m_Description;

	/** Class name of property if defined */
	protected String m_PropertyClassName = "";

	/** Parent property entry if exist */
	protected JLbsPropertyGridEntry m_ParentProp;

	/** Property descriptor of this attribute */
	protected JLbsPropertyDescriptor m_Property;

	/** Editor which will be used in grid for editing property value */
	protected IPropertyEditor m_Editor;

	/**
	 * Constructor for header
	 * 
	 * @param header
	 *            Header string which will be displayed in grid
	 */
	public JLbsPropertyGridEntry(String header) {
		m_EntryType = HEADER;
		m_Name = header;
	}

	/**
	 * Constructor for property and sub property
	 * 
	 * @param parent
	 *            JLbsPropertyGridEntry if exist
	 * @param prop
	 *            JLbsPropertyDescriptor if exist
	 */
	public JLbsPropertyGridEntry(JLbsPropertyGridEntry parent, JLbsPropertyDescriptor prop) {
		m_EntryType = PROPERTY;
		m_ParentProp = parent;
		if (prop != null) {
			m_Name = prop.getName();
			m_Description = prop.getDescription();
			// The property type must be non-null when a descriptor is given, otherwise this throws
			// NullPointerException.
			m_PropertyClassName = prop.getType().getSimpleName();
			m_Property = prop;
		}
	}

	/**
	 * Constructor for property
	 * 
	 * @param prop
	 *            Edited property
	 */
	public JLbsPropertyGridEntry(JLbsPropertyDescriptor prop) {
		this(null, prop);
	}

	/**
	 * Returns whether this entry is readonly or not
	 * 
	 * @return This entry is readonly or not
	 */
	public boolean isReadOnly() {
		// Headers and entries without a descriptor are always read-only.
		return m_Property != null ? m_Property.isReadOnly() : true;
	}

	/**
	 * Returns display name of this property
	 * 
	 * @return Display name of this property
	 */
	public String getDisplayCaption() {
		if (m_Description != null)
			return m_Description;
		return m_Name;
	}

	/**
	 * Returns attribute name of property
	 * @return Attribute name of property
	 */
	public String getPropertyName() {
		return m_Name;
	}

	/**
	 * Returns short class name of handling property
	 * 
	 * @return Short class name of handling property
	 */
	public String getPropertyClassName() {
		return m_PropertyClassName;
	}

	/**
	 * Returns entry type
	 * 
	 * @return Entry type
	 */
	public int getEntryType() {
		// A nested-property editor overrides the stored type, even for headers; object properties
		// are reported only for PROPERTY entries.
		if (m_Editor instanceof INestedProperty)
			return NESTEDPROPERTY;
		else if (m_EntryType == PROPERTY && m_Property != null && m_Property.isObjectProp())
			return OBJECTPROPERTY;
		else
			return m_EntryType;
	}

	/**
	 * Gets value of property
	 * 
	 * @return Value of property
	 */
	public Object getValue() {
		if (m_Property != null)
			return m_Property.getValue();
		return null;
	}

	/**
	 * Returns editor of handling property
	 * 
	 * @return Editor of handling property
	 */
	public IPropertyEditor getEditor() {
		return m_Editor;
	}

	/**
	 * Sets property editor for this grid entry
	 * 
	 * @param editor
	 */
	public void setEditor(IPropertyEditor editor) {
		m_Editor = editor;
	}

	/**
	 * Returns parent property editor of this one
	 * 
	 * @return Parent property editor of this one. Null if root entry
	 * 
	 */
	public IPropertyEditor getParentEditor() {
		return m_ParentProp != null ? m_ParentProp.getEditor() : null;
	}

	/**
	 * Returns whether this property has custom editor
	 * 
	 * @return Whether this property has custom editor
	 */
	public boolean hasEditor() {
		// Nested-property editors do not count as custom editors, because they only supply a
		// display string.
		return m_Editor != null && !(m_Editor instanceof INestedProperty);
	}

	/**
	 * Returns whether this property has custom hint provider
	 * @return Whether this property has custom hint provider
	 */
	public boolean hasHintProvider() {
		return (m_Property!=null)?(m_Property.getHintProvider() != null):false;
	}
	
	/**
	 * Returns hint provider for this entry
	 * @return Hint provider for this entry (null in not exists)
	 */
	public IPropertyHintProvider getHintProvider() {
		return (m_Property!=null)?m_Property.getHintProvider():null;
	}

	/**
	 * Whether this property has custom value to display in cell
	 * 
	 * @return
	 */
	public boolean hasCustomDisplayString() {
		return (m_Editor instanceof IPropertyValueMapper) || (m_Editor instanceof INestedProperty);
	}

	/**
	 * Returns whether this property is sub property
	 * 
	 * @return Whether this property is sub property
	 */
	public boolean isSubProperty() {
		return m_ParentProp != null;
	}

	/**
	 * Returns type of this property entry
	 * 
	 * @return Type of this property entry
	 */
	public Class getPropertyType() {
		return m_Property != null ? m_Property.getType() : null;
	}

	/**
	 * Returns parent property entry
	 * 
	 * @return Parent property entry
	 */
	public JLbsPropertyGridEntry getParent() {
		return m_ParentProp;
	}

	/**
	 * Returns property descriptor of this entry
	 * 
	 * @return Property descriptor of this entry
	 */
	public JLbsPropertyDescriptor getPropertyDescriptor() {
		return m_Property;
	}

	/**
	 * Returns parent property descriptor
	 * 
	 * @return Parent property descriptor
	 */
	public JLbsPropertyDescriptor getParentPropertyDescriptor() {
		return m_ParentProp != null ? m_ParentProp.getPropertyDescriptor() : null;
	}
	
	/**
	 * Returns value of this property for given object
	 * @param object The object to be used to get property value
	 * @return value of this property for given object
	 */
	public Object getPropertyValue(Object object) {
		// Walks the parent chain recursively: the parent's value becomes the target object. A null
		// anywhere in the chain gives null.
		if (m_Property != null) {
			if (m_ParentProp == null) {
				return m_Property.getPropertyValue(object);
			} else {
				Object parentPropValue = m_ParentProp.getPropertyValue(object);
				if (parentPropValue != null) {
					return m_Property.getPropertyValue(parentPropValue);
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets value of this proprety for given object
	 * @param object The object to be used to set property value
	 * @param value New property value
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws IllegalAccessException 
	 */
	public void setPropertyValue(Object object, Object value) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		// Unlike reads, writes use invokeMethod, so a missing setter raises an exception; a null
		// parent value skips the write silently.
		if (m_Property != null) {
			String setMethodName = m_Property.getSetMethodName();
			Object[] parameters = { value };
			if (m_ParentProp != null) {
				Object parentPropValue = m_ParentProp.getPropertyValue(object);
				if (parentPropValue != null) {
					MethodInvoker.invokeMethod(setMethodName, parentPropValue, parameters);
				}
			} else {
				MethodInvoker.invokeMethod(setMethodName, object, parameters);
			}
		}
	}

}
