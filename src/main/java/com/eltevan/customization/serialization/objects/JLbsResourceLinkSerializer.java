/*
 * Writes a JLbsResourceLink as "listId|stringTag", adding "|guid" only when a guid is present, and
 * parses that text back through the two- or three-argument constructor.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsConvertUtil;
import com.eltevan.util.JLbsStringUtil;

public class JLbsResourceLinkSerializer implements ILbsStringSerializer{

	
	
	public Object toObject(String value) {
		if(value!=null){
			String[] tokens = value.split("\\|");
			
			// Missing first or second tokens become 0, so "12|3" gives res 12 and idx 3 with no
			// guid and uses the two-argument constructor, while "12|3|g" passes g as the guid.
			int res = tokens.length>0 ? JLbsConvertUtil.str2IntDef(tokens[0],0) : 0;
			int idx = tokens.length>1 ? JLbsConvertUtil.str2IntDef(tokens[1],0) : 0;
			String guid = tokens.length>2 ? tokens[2] : "";
			if(guid.equals(""))
				return new JLbsResourceLink(res,idx);
			else
				return new JLbsResourceLink(res,idx,guid);
		}
		return null;
	}

	public String toString(Object value) {
		if(value instanceof JLbsResourceLink){
			JLbsResourceLink resLink = (JLbsResourceLink)value;
			if(!JLbsStringUtil.isEmpty(resLink.getGuid()))
				return new StringBuilder(String.valueOf(resLink.getListId())).append("|").append(resLink.getStringTag()).append("|").append(resLink.getGuid()).toString();
			else
				return new StringBuilder(String.valueOf(resLink.getListId())).append("|").append(resLink.getStringTag()).toString();
		}
		return null;
	}

}
