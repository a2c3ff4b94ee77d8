package com.eltevan.customization.propertygrid;

import com.eltevan.control.interfaces.ILbsCheckBox;
import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;

/**
 * A property editor for set type properties. A set is represented by an Integer based bit field where each bit set shows
 * whether the corresponding element exists of the set 
 */
public class JLbsSetPropertyEditor implements INestedProperty, IPropertyEditor {
    /**
     * Each item's Value is the element caption and its Tag is the bit mask, e.g. "Display Zero"
     * with tag 1, "Strip Spaces" with tag 4.
     */
    protected JLbsStringList    m_Items;

    /**
     * Ctor
     * @param items Items for the set
     */
    public JLbsSetPropertyEditor (JLbsStringList items) {
        this.m_Items = items;
    }

    @Override
    public ILbsComponent createEditor(Object editorParams, Object ctx) {
        return null;
    }

    /**
     * Returns the given editor component unchanged
     * @param editorComponent A reference to components structure
     * @return The given editor component
     */
    public ILbsComponent getEditControl(ILbsComponent editorComponent) {
        return editorComponent;
    }

    /**
     * 
     * @param handle Not used
     * @return false
     */
    public boolean doEdit(Object handle) {
        return false;
    }

    /**
     * No editor for the subitems
     * @return Zero
     */
    public int getEditorType() {
        return 0;
    }

    /**
     * Enumerate subitems which is a set of boolean type property everyone corresponding to a flag in the set.
     */
    public JLbsNestedPropertyEntry[] enumProperties() {
        // Returns null rather than an empty array when there are no items.
        if (m_Items != null) {
            JLbsNestedPropertyEntry[] props = new JLbsNestedPropertyEntry[m_Items.size()];
            for (int i = 0; i < props.length; ++i) {
                JLbsStringListItem item = m_Items.getItemAt(i);

                // One boolean sub-property per item, named by the item caption; the nested getters
                // look items up again by that name.
                props[i] = new JLbsNestedPropertyEntry(item.Value, Boolean.class);
            }

            return props;
        }

        return null;
    }

    public String getDisplayString(Object value) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("[");

        // Anything other than a non-empty item list and an Integer yields "[]".
        if (value instanceof Integer && m_Items != null && m_Items.size() > 0) {
            int setValue = ((Integer)value).intValue();
            int count = 0;

            for (int i = 0; i < m_Items.size(); ++i) {
                JLbsStringListItem item = m_Items.getItemAt(i);

                // An item counts as present only if all of its tag bits are set, so a zero tag
                // always matches. With value 5 and tags 1,2,4 the result is "[Display Zero,Strip
                // Spaces]".
                if ((setValue & item.Tag) == item.Tag) {
                    if (count > 0) {
                        buffer.append(",");
                    }
                    buffer.append(item.Value);

                    ++count;
                }
            }
        }

        buffer.append("]");

        return  buffer.toString();
    }


    public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor) {
        // Returns false for any component that is not a check box.
        return new Boolean(editorComponent instanceof ILbsCheckBox &&
            ((ILbsCheckBox)editorComponent).isSelected());
    }

    public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor) {
        if (editorComponent instanceof ILbsCheckBox) {
            ((ILbsCheckBox)editorComponent).setSelected(value instanceof Boolean && ((Boolean)value).booleanValue());
        }
    }

    /**
     * Get nested property value from integer value
     */
    public Object getNestedPropertyValue(Object object, Object parentValue, JLbsPropertyDescriptor propDescr,
        JLbsPropertyDescriptor parentPropDescr) {
        if (parentValue instanceof Integer && object != null && propDescr != null && parentPropDescr != null &&
            m_Items != null) {
            // Looks the item up by the sub-property name, so captions must be unique for this to
            // reach the right bit.
            int index = m_Items.indexOf(propDescr.getName());

            if (index >= 0) {
                int setValue = ((Integer)parentValue).intValue();
                int itemTag = m_Items.getTagAt(index);

                return new Boolean((setValue & itemTag) == itemTag);
            }
        }

        return null;
    }

    /**
     * Set boolean value to corresponding bit of the set
     */
    public boolean setNestedPropertyValue(Object object, Object parentValue, Object value,
        JLbsPropertyDescriptor propDescr, JLbsPropertyDescriptor parentPropDescr) {
        // Returns true even when the name is not found or the tag is zero and nothing is written;
        // false only when an argument is missing or has the wrong type.
        if (value instanceof Boolean && parentValue instanceof Integer && object != null && propDescr != null &&
            parentPropDescr != null && m_Items != null) {
            int index = m_Items.indexOf(propDescr.getName());

            if (index >= 0) {
                int setValue = ((Integer)parentValue).intValue();
                int itemTag = m_Items.getTagAt(index);

                // A zero tag would make clearing a no-op and setting pointless, so such items are
                // left untouched.
                if (itemTag != 0) {
                    if (((Boolean)value).booleanValue()) {
                        setValue |= itemTag;
                    }
                    else {
                        setValue &= ~itemTag;
                    }

                    // The updated mask is written back through the parent descriptor, since the
                    // Integer passed in cannot be changed in place.
                    parentPropDescr.setPropertyValue(object, Integer.valueOf(setValue));
                }
            }

            return true;
        }

        return false;
    }
}
