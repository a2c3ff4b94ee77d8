/*
 * Builds report controls by reflection: the type needs a public constructor taking a
 * JLbsReportControlList. That constructor gets the section's controls list when the context is a
 * JLbsReportSection, and null when the context is an ArrayList.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.serialization.ILbsCustomConstructor;
import com.eltevan.util.JLbsConstants;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class JLbsReportControlConstructor implements ILbsCustomConstructor{

	public Object createObject(Class type, Object context) {
		if(type!=null){
			try {
				JLbsReportSection section = context instanceof JLbsReportSection ? (JLbsReportSection)context : null;
				// Any other context, including null, returns null without trying to construct
				// anything.
				if(section==null && !(context instanceof ArrayList))
					return null;
				Constructor cons = type.getConstructor(JLbsReportControlList.class);
				JLbsReportControlList list = section!=null ? section.acquireControlsList() : null;
				return cons.newInstance(list);
			} catch (Exception e) {
				if(JLbsConstants.DEBUG)
					System.out.println("ReportControlDeserialize constructor: " + e);
				return null;
			}
			
		}
		return null;
	}

}
