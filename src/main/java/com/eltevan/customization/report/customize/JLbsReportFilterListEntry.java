/*
 * Holds one saved report filter as a serializable value and renders it as HTML, as plain text or
 * through toString. The Default flag and the user numbers decide the markers. A "*" follows the
 * name when the entry is the default and the login user is 0 or equals the owner. " (+)" is
 * appended whenever the login user differs from the owner.
 */
package com.eltevan.customization.report.customize;

import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;

public class JLbsReportFilterListEntry implements Serializable{
	public int LRef;
	public String Name, Description;	
	public int Default;
	public int UserNr;
	public int LoginUserNr;
	
	public JLbsReportFilterListEntry(){
		
	}

	public JLbsReportFilterListEntry(int lref, String name, String description){
		LRef = lref;
		Name = name;
		Description = description;
	}
	/**
	 * A null or empty Description is left out. For example, Description "Monthly", Name "M1",
	 * Default 1, UserNr 5 and LoginUserNr 0 give "<html><body>Monthly [M1*]
	 * (+)<br></body></html>".
	 */
	public String toDisplayStringHTML(){
		StringBuilder buffer = new StringBuilder();
		buffer.append("<html><body>");
		if(!JLbsStringUtil.isEmpty(Description)){
			buffer.append(Description);
		}
		buffer.append(" [");
		buffer.append(Name);
		if((LoginUserNr==0 || LoginUserNr==UserNr) &&Default==1){
			buffer.append("*]");	
		}else{
			buffer.append("]");	
		}
		
		if(LoginUserNr!=UserNr){
			buffer.append(" (+)");
		}
		buffer.append("<br>");
		buffer.append("</body></html>");
		return buffer.toString();
	}
	
	public String toDisplayString(){
		if(!JLbsStringUtil.isEmpty(Description)){
			return Description;
		}else{
			return Name;
		}
	}
	
	/**
	 * Unlike the HTML form, this concatenates Description even when it is null or empty, giving
	 * text such as "null [M1]".
	 */
	public String toString(){
		String sysFilter="";
		if(LoginUserNr!=UserNr){
			sysFilter = " (+)";
		}
		if((LoginUserNr==0 || LoginUserNr==UserNr) &&Default==1){	
			return Description+" ["+Name+"*]"+sysFilter;
		}else{
			return Description+" ["+Name+"]"+sysFilter;
		}
		
	}
	
}
