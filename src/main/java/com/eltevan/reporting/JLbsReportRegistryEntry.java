/*
 * Describes one registered report: its unique name, the report class kept only as its fully
 * qualified name, a layout file, an optional module and a description. It also holds numeric
 * report and module IDs that callers set afterwards. Storing the class name rather than the Class
 * object keeps the entry down to strings and ints for serialization.
 */
package com.eltevan.reporting;

import java.io.Serializable;

public class JLbsReportRegistryEntry implements Serializable{
    private static final long serialVersionUID = 1L;
    private String m_RepName;
    private String m_RepClassName;
    private String m_LayoutFile;
    private String m_Module;
    private String m_Description;
    private int m_RepID;
    private int m_ModuleID; 
    
    public JLbsReportRegistryEntry(){
	super();
    }

    public JLbsReportRegistryEntry( String uniqueRepName, 
	    			    Class repClass, 
	    			    String layoutFile, 
	    			    String description ){
	// Delegates with a null module, so entries built this way return null from getModule.
	this(uniqueRepName, repClass, layoutFile, null, description);
    }

    public JLbsReportRegistryEntry( String uniqueRepName, 
	    			    Class repClass, 
	    			    String layoutFile, 
	    			    String module,
	    			    String description ){
	this();

	m_RepName = uniqueRepName;
	// A null class gives a null class name instead of a NullPointerException.
	m_RepClassName = repClass!=null ? repClass.getName() : null;
	m_LayoutFile = layoutFile;
	m_Description = description;
	// No constructor sets m_RepID or m_ModuleID, so both stay 0 until setRepID and setModuleID are
	// called.
	m_Module = module;
    }

    public String getDescription(){
	return m_Description;
    }

    public String getLayoutFile(){
	return m_LayoutFile;
    }

    public String getRepClassName(){
	return m_RepClassName;
    }

    public void setDescription(String description){
	m_Description = description;
    }

    public void setLayoutFile(String layoutFile){
	m_LayoutFile = layoutFile;
    }

    public void setRepClassName(String RepClassName){
	m_RepClassName = RepClassName;
    }

    public String getRepName() {
        return m_RepName;
    }
    
    public void setRepName(String RepName) {
        this.m_RepName = RepName;
    }

    public String getModule() {
        return m_Module;
    }

    public void setModule(String Module) {
        this.m_Module = Module;
    }

    public int getRepID() {
        return m_RepID;
    }

    public void setRepID(int repId) {
        this.m_RepID = repId;
    }

    public int getModuleID() {
        return m_ModuleID;
    }

    public void setModuleID(int moduleID) {
        this.m_ModuleID = moduleID;
    }
    
}
