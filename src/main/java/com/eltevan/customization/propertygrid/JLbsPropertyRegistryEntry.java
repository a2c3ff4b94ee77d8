/*
 * Describes one registration that pairs a property type, optionally narrowed by an owner class and
 * an exact property name, with either an editor class or a ready editor instance. The three
 * resolve methods each treat a null stored criterion as matching anything, so a caller can test an
 * entry against a property by calling all three. toKeyString joins whichever criteria are set into
 * a key separated by '|'.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.invoke.RttiUtil;

/**
 * An entry for property registry table 
 */
class JLbsPropertyRegistryEntry {
    private Class                   m_ClassFilter;
    private String                  m_PropertyFilter;
    private Class                   m_PropertyType;
    private Class                   m_EditorType;
    private IPropertyEditor         m_Editor;

    public JLbsPropertyRegistryEntry(Class propertyType, Class editorType, Class classFilter, String propertyFilter) {
        m_ClassFilter = classFilter;
        m_PropertyFilter = propertyFilter;
        m_PropertyType = propertyType;
        m_EditorType = editorType;
    }

    /**
     * Leaves m_EditorType null, so getEditorType returns null for entries built this way.
     */
    public JLbsPropertyRegistryEntry(Class propertyType, IPropertyEditor editor, Class classFilter,
            String propertyFilter) {
        m_ClassFilter = classFilter;
        m_PropertyFilter = propertyFilter;
        m_PropertyType = propertyType;
        m_Editor = editor;
    }

    public boolean checkFilters(Class classFilter, String propertyFilter) {
        return true;
    }

    /**
     * Example: type String, no class filter and property filter "Name" give
     * "java.lang.String|Name"; the class filter is appended through Class.toString, which prefixes
     * "class ".
     */
    public String toKeyString() {
        StringBuilder buffer = new StringBuilder();

        if (m_PropertyType != null) {
            buffer.append(m_PropertyType.getName() + "|");
        }

        if (m_ClassFilter != null) {
            buffer.append(m_ClassFilter+"|");
        }

        if (m_PropertyFilter != null) {
            buffer.append(m_PropertyFilter);
        }

        return buffer.toString();
    }

    public Class getEditorType() {
        return m_EditorType;
    }

    protected void setEditor(IPropertyEditor editor) {
        this.m_Editor = editor;
    }

    /**
     * Get an instance of edit control which will be used to edit the value of the property based on effective property type 
     * @return An instance of edit control
     */
    public IPropertyEditor getEditor() {
        return m_Editor;
    }

    /**
     * A null stored type matches any property type; otherwise the given type must be non-null and
     * pass RttiUtil.isSubClassOf against the stored type.
     */
    public boolean resolvePropertyType(Class propType) {
        if (m_PropertyType != null &&
            (propType == null || !RttiUtil.isSubClassOf(propType, m_PropertyType))) {
            return false;
        }

        return true;
    }

    public boolean resolveClassFilter(Class classFilter) {
        if (m_ClassFilter == null) {
            return true;
        }

        if (classFilter != null) {
            return RttiUtil.isSubClassOf(classFilter, m_ClassFilter);
        }

        return false;
    }

    public boolean resolvePropertyFilter(String propFilter) {
        if (m_PropertyFilter != null &&
        (propFilter == null || propFilter.compareTo(m_PropertyFilter) != 0)) {
            return false;
        }

        return true;
    }
}
