package com.eltevan.customization.propertygrid;

import com.eltevan.invoke.MethodInvoker;
import com.eltevan.util.JLbsStringUtil;

/**
 * This class describes property which will be shown in grid 
 */
public class JLbsPropertyDescriptor implements Comparable<JLbsPropertyDescriptor> {

	/** Name of this property */
	protected String m_Name;

	/** The method name prefix that should be used for getting value for this property */
	protected String m_GetPrefix;

	/** Is this property read only */
	protected boolean m_ReadOnly;
	
	/** Should this property be shown even if holding values are same */
	protected boolean m_Unique;

	/** Hold value of this property */
	protected Object m_Value;

	/** Is this property is another object and need deeper handling */
	protected boolean m_ObjectProp;

	/** Type of this property */
	protected Class m_Type;

	/** Editor which will be used in grid */
	protected IPropertyEditor m_PropertyEditor;

	/** Provider for the value hint */
	protected IPropertyHintProvider m_HintProvider;
	
	protected String m_Description;

	/**
	 * The main constructor of propert descriptor
	 */
	public JLbsPropertyDescriptor() {
		super();
	}

	/**
	 * Constructor for determined type of decriptor with property name , get
	 * method prefix and readonly property
	 * 
	 * @param propName
	 *            property name
	 * @param type
	 *            property type
	 * @param getPrefix
	 *            get prefix method prefix
	 * @param bReadOnly
	 *            read only property
	 */
	public JLbsPropertyDescriptor(String propName, Class type, String getPrefix, boolean bReadOnly) {
		this(propName, type, getPrefix, bReadOnly, null);
	}

	/**
	 * Constructor for determined type of decriptor with property name , get
	 * method prefix, readonly property and value
	 * 
	 * @param propName
	 *            property name
	 * @param type
	 *            property type
	 * @param getPrefix
	 *            get prefix method prefix
	 * @param bReadOnly
	 *            read only property
	 * @param value
	 *            property value
	 */
	public JLbsPropertyDescriptor(String propName, Class type, String getPrefix, boolean bReadOnly, Object value) {
		this();
		m_Name = propName;
		m_GetPrefix = getPrefix;
		m_ReadOnly = bReadOnly;
		m_Value = value;
		m_Type = type;
		// Only a non-null initial value marks the descriptor as an object property; the
		// four-argument constructor passes null and so never sets this flag.
		if (m_Value != null)
			m_ObjectProp = true;
	}

	/**
	 * Returns method prefix for property
	 * @return method prefix
	 */
	public String getGetPrefix() {
		return m_GetPrefix;
	}

	/**
	 * Returns method name for property. It consists of prefix and property name for get method.
	 * @return method name for property
	 */
	public String getGetMethodName() {
		// Plain concatenation with no case change: name "Width" and prefix "get" give "getWidth",
		// and a null prefix would give "nullWidth".
		return m_GetPrefix + m_Name;
	}

	/**
	 * Returns method name for set method.  
	 * @return method name for set method
	 */
	public String getSetMethodName() {
		// The setter name always uses "set" regardless of the get prefix, so a property read
		// through "is" is still written through "set" plus the name.
		return "set" + m_Name;
	}

	/**
	 * Returns property name
	 * 
	 * @return Name of property
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * Returns readOnly property of this property descriptor
	 * 
	 * @return Whether property is read only or not
	 */
	public boolean isReadOnly() {
		return m_ReadOnly;
	}

	/**
	 * Returns whether this property is another object
	 * 
	 * @return Whether this property is another object
	 */
	public boolean isObjectProp() {
		return m_ObjectProp;
	}

	/**
	 * Returns whether this property holds custom control holder
	 * @return  Whether this property holds custom control holder
	 */
	public boolean hasPropertyWrapper() {
		return m_PropertyEditor instanceof IPropertyWrapper;
	}

	/**
	 * Returns value of this property descriptor
	 * 
	 * @return value of this property descriptor
	 */
	public Object getValue() {
		return m_Value;
	}

	/**
	 * Returns type of this property descriptor
	 * 
	 * @return type of this property descriptor
	 */
	public Class getType() {
		return m_Type;
	}

	/**
	 * Returns property editor of this property descriptor
	 * 
	 * @return property editor of this property descriptor
	 */
	public IPropertyEditor getPropertyEditor() {
		return m_PropertyEditor;
	}

	/**
	 * Sets property editor of this property descriptor
	 * 
	 * @param editor
	 */
	public void setPropertyEditor(IPropertyEditor editor) {
		m_PropertyEditor = editor;
	}

	/**
	 * Returns the hint provider
	 * @return the hint provider
	 */
	public IPropertyHintProvider getHintProvider() {
		return m_HintProvider;
	}

	/**
	 * Sets the hint provider
	 * @param hintProvider The hint provider to be set
	 */
	public void setHintProvider(IPropertyHintProvider hintProvider) {
		m_HintProvider = hintProvider;
	}

	/**
	 * Sets readonly property of this descriptor
	 * 
	 * @param b
	 *            whether this descriptor should be readonly
	 */
	public void setReadOnly(boolean b) {
		m_ReadOnly = b;
	}
		
	/**
	 * Returns whether we need to skip grouping this property 
	 * @return 
	 */
	public boolean isUnique() {
		return m_Unique;
	}

	/**
	 * Sets whether this property grouping should be not be skipped
	 * @param b
	 */
	public void setUnique(boolean b) {
		m_Unique = b;
	}

	/**
	 * Returns value of this property for given object by invoking <code>get</code> prefixed method on that object.
	 * @param object The object which get prefixed method should be invoked to get current property value
	 * @return value of this property for given object
	 */
	public Object getPropertyValue(Object object) {
		// No arguments are passed, so the target must expose a no-argument method named by
		// getGetMethodName().
		return MethodInvoker.invokeMethodSafe(getGetMethodName(), object, null);
	}

	/**
	 * Sets value of this property to given object by invoking <code>set</code> prefixed method on that object.
	 * @param object The object which set prefixed method should be invoked to set current property 
	 * @param value New value to be set
	 */
	public void setPropertyValue(Object object, Object value) {
		MethodInvoker.invokeMethodSafe(getSetMethodName(), object, new Object[] { value });
	}

	/**
	 * Whether given object describes same property
	 * @param obj The object to be compared to this property descriptor
	 * @return Whether given object describes same property
	 */
	public boolean equals(Object obj) {
		if (obj instanceof JLbsPropertyDescriptor) {
			JLbsPropertyDescriptor prop = (JLbsPropertyDescriptor) obj;
			// Editors are compared by class only, not by instance, and the value, description and
			// hint provider are not compared at all.
			if (JLbsStringUtil.areEqual(prop.m_Name, m_Name) && prop.m_ObjectProp == m_ObjectProp && prop.m_ReadOnly == m_ReadOnly && prop.m_Type == m_Type && JLbsStringUtil.areEqual(prop.m_GetPrefix, m_GetPrefix) && isObjectTypesEqual(prop.m_PropertyEditor, m_PropertyEditor) && prop.m_Unique == m_Unique) {
				return true;
			} else
				return false;
		} else
			return super.equals(obj);
	}

	/**
	 * Returns hash code of this descriptor
	 * @return hash code of this descriptor
	 */
	public int hashCode() {
		// Based on the name only, so descriptors that are equal under equals hash the same.
		return m_Name != null ? m_Name.hashCode() : 0;
	}

	/**
	 * True when both arguments are null, or when both are non-null and of exactly the same runtime
	 * class; subclasses do not match.
	 */
	private boolean isObjectTypesEqual(Object o1, Object o2) {
		if (o1 != null && o2 != null) {
			if (o1.getClass() == o2.getClass()) {
				return true;
			} else
				return false;
		} else if (o1 == o2)
			return true;
		else
			return false;

	}
	
	public String getDescription() {
		return m_Description;
	}
	
	public void setDescription(String string) {
		m_Description = string;
	}

	/**
	 * Orders by name only and puts null last; a descriptor with a null name throws
	 * NullPointerException here.
	 */
	public int compareTo(JLbsPropertyDescriptor o) {
		if(o == null) return 1;
		return m_Name.compareTo(o.m_Name);
	}
}
