package com.eltevan.customization.propertygrid;

/**
 * Metadata that ties a property to a resource list and string tag; plain holder, every field is
 * settable and nothing is validated.
 */
public class JLbsPropertyHint {
    private int m_ListId = 0;
    private int m_StringTag = 0;
    private String m_ResourceGroup = null;
    private String m_PropertyName = null;

    /**
     * Default ctor
     */
    public JLbsPropertyHint() {
        super();
    }

    /**
     * The property name is not taken here, so it stays null until setPropertyName is called.
     */
    public JLbsPropertyHint(int listId, int stringTag, String resourceGroup) {
        super();
        this.m_ListId = listId;
        this.m_StringTag = stringTag;
        this.m_ResourceGroup = resourceGroup;
    }

    public void setPropertyName(String propertyName) {
        this.m_PropertyName = propertyName;
    }

    public String getPropertyName() {
        return m_PropertyName;
    }

    /**
     * Resource List Id. Containing resource item text may be used as string list
     * source for the property which is bind to thİS property hint 
     * @return a int which is resource list Id
     */
    public int getListId() {
        return m_ListId;
    }

    /**
     * Resource List Id. Containing resource item text may be used as string list
     * source for the property which is bind to thİS property hint 
     * @param listId
     */
    public void setListId(int listId) {
        this.m_ListId = listId;
    }

    /**
     * Tag of the string inside the resource list; zero when built with the default ctor.
     */
    public int getStringTag() {
        return m_StringTag;
    }

    public void setStringTag(int stringTag) {
        this.m_StringTag = stringTag;
    }

    /**
     * Resource group name which resource list resides.
     * @return the resource group name
     */
    public String getResourceGroup() {
        return m_ResourceGroup;
    }

    public void setResourceGroup(String resourceGroup) {
        this.m_ResourceGroup = resourceGroup;
    }
}
