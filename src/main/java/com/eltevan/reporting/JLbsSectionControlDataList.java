/*
 * An ArrayList of JLbsSectionControlData that can be built from an array, read by index with a
 * typed getter, and compared in order with another list.
 */
package com.eltevan.reporting;

import java.util.ArrayList;

public class JLbsSectionControlDataList extends ArrayList {
	
	// IMPORTANT NOTE!!! Do not forget to change serialVersionUID any change to class (add/remove/modify atributes and/or methods)
	private static final long serialVersionUID = 7472806751134451346L;

	public JLbsSectionControlDataList() {
	}
	
	/**
	 * A null array gives an empty list. Null elements are added as they are.
	 */
	public JLbsSectionControlDataList(JLbsSectionControlData[] ctrlDataArray) {
		if (ctrlDataArray != null) {
			for (int i=0;i<ctrlDataArray.length; i++) {
				add(ctrlDataArray[i]);
			}
		}
	}

	/**
	 * ArrayList.get throws for an index out of range, and an element of another type gives null.
	 */
	public JLbsSectionControlData getControlData(int index) {
		JLbsSectionControlData retVal = null;
		Object obj = get(index);
		if (obj instanceof JLbsSectionControlData) {
			retVal = (JLbsSectionControlData)obj;
		}
		return retVal;
	}
	
	/**
	 * Lists must have the same size and match pairwise through JLbsSectionControlData.equals in
	 * the same order. The check stops at the first mismatch and reports nothing. Elements are
	 * cast, so both lists must hold only JLbsSectionControlData.
	 */
	public boolean areEquals(Object o) {
		if (o instanceof JLbsSectionControlDataList){
			boolean result = true;
			JLbsSectionControlDataList cList = (JLbsSectionControlDataList)o;
			if(cList.size() != size()) {
				return false;
			}
			JLbsSectionControlData ctrl1 = null;
			JLbsSectionControlData ctrl2 = null;
			for (int i=0; i<size(); i++) {
				ctrl1 = (JLbsSectionControlData) get(i);	
				ctrl2 = (JLbsSectionControlData) cList.get(i);
				if(!ctrl1.equals(ctrl2)){
					return false;
				}				
			}
			return result;
		}
		return false;		
	}
}
