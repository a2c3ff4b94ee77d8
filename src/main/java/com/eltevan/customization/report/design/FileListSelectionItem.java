/*
 * Wraps any object for list display, showing its toString (or null) while getObject hands back the
 * original.
 */
package com.eltevan.customization.report.design;

class FileListSelectionItem 
{
	public FileListSelectionItem(Object obj){
		this.obj = obj;
	}

	protected Object getObject() {
		return obj;
	}

	public String toString() {
		return obj != null ? obj.toString() : null;
	}
	
	private Object obj;
		
}
