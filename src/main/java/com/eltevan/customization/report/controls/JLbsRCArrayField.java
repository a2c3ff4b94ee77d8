/*
 * Holds a map from tag to array value along with enable and disable rules, and works out which
 * entries are active. The setters keep the rules mutually exclusive: turning on enable-all clears
 * disable-all and the reverse, and a non-empty enabled list resets the disabled list and the
 * reverse. traverseEnabledFieldArrays applies the rules in a fixed order: disable-all, then
 * enable-all, then the enabled list, then the disabled list. The getters never return null and
 * hand out a fresh empty collection when a field is unset.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JLbsRCArrayField extends JLbsReportControl {
	private static final long serialVersionUID = 3435065510733519165L;
	
	/**
	 * Keyed by tag. addArray creates it on first use, and setArrays ignores a null argument.
	 */
	protected HashMap<Integer, Integer> m_Arrays;
	protected ArrayList<Integer> m_EnabledArrays;
	protected ArrayList<Integer> m_DisabledArrays;
	protected boolean m_DisableAll;
	protected boolean m_EnableAll;

	protected int m_Gap;
	/**
	 * Starts empty. The setter stores the caller's list itself, so later changes to that list show
	 * up here.
	 */
	private List<JLbsReportControl> rcArrayList = new ArrayList<JLbsReportControl>();

	public JLbsRCArrayField(JLbsReportControlList owner) {
		super(owner);
	}
	
	public JLbsRCArrayField(JLbsReportControlList owner, HashMap<Integer, Integer> m_Arrays, ArrayList<Integer> m_EnabledArrays, ArrayList<Integer> m_DisabledArrays, boolean m_DisableAll, boolean m_EnableAll) {
		super(owner);
		this.m_Arrays = m_Arrays;
		this.m_EnabledArrays = m_EnabledArrays;
		this.m_DisabledArrays = m_DisabledArrays;
		this.m_DisableAll = m_DisableAll;
		this.m_EnableAll = m_EnableAll;
	}
	
	public void setRCArrayList(List<JLbsReportControl> list) {
        rcArrayList = list;
    }
    
    public List<JLbsReportControl> getRCArrayList() {
        return rcArrayList;
    }
    
	//getter & setter
	
	public HashMap<Integer, Integer> getArrays() {
		// The empty map returned for a null field is not stored, so entries put into it are lost;
		// addArray is the way to add entries.
		return m_Arrays == null ? new HashMap<Integer, Integer>() : m_Arrays;
	}
	
	public void setArrays(HashMap<Integer, Integer> m_Arrays) {
		if(m_Arrays != null)
			this.m_Arrays = m_Arrays;
	}
	
	public ArrayList<Integer> getEnabledArrays() {
		return m_EnabledArrays == null ? new ArrayList<Integer>() : m_EnabledArrays;
	}
	
	public void setEnabledArrays(ArrayList<Integer> m_EnabledArrays) {
		// An empty list replaces the enabled list but leaves the disabled list as it is; null
		// changes nothing.
		if(m_EnabledArrays != null && m_EnabledArrays.size() > 0)
			this.m_DisabledArrays = new ArrayList<Integer>();
		if(m_EnabledArrays != null)
			this.m_EnabledArrays = m_EnabledArrays;
	}
	
	public ArrayList<Integer> getDisabledArrays() {
		return m_DisabledArrays == null ? new ArrayList<Integer>() : m_DisabledArrays;
	}
	
	public void setDisabledArrays(ArrayList<Integer> m_DisabledArrays) {
		if(m_DisabledArrays != null && m_DisabledArrays.size() > 0)
			this.m_EnabledArrays = new ArrayList<Integer>();	
		if(m_DisabledArrays != null)
			this.m_DisabledArrays = m_DisabledArrays;
	}	
	
	public boolean isDisableAll() {
		return m_DisableAll;
	}
	
	public void setDisableAll(boolean m_DisableAll) {
		this.m_EnableAll = false;
		this.m_DisableAll = m_DisableAll;
	}
	
	public boolean isEnableAll() {
		return m_EnableAll;
	}
	
	public void setEnableAll(boolean m_EnableAll) {
		this.m_DisableAll = false;
		this.m_EnableAll = m_EnableAll;
	}
	
	public int getGap() {
		return m_Gap;
	}
	
	public void setGap(int m_Gap) {
		this.m_Gap = m_Gap;
	}
	
	public void addArray(Integer tag, Integer array) {
		if(m_Arrays == null)
			m_Arrays = new HashMap<Integer, Integer>();
		m_Arrays.put(tag, array);	
	}
	
	public void deleteArray(Integer tag) {
		if(m_Arrays == null) 
			m_Arrays = new HashMap<Integer, Integer>();
		else if(m_Arrays.containsKey(tag))
			m_Arrays.remove(tag);		
	}
	
	/**
	 * Take arrays {1=10, 2=20, 3=30}. Enabled [3, 5] gives {3=30}, because key 5 is absent. With
	 * no enabled list, disabled [2] gives {1=10, 3=30}. Enable-all returns m_Arrays itself, so a
	 * caller that changes the result changes this control.
	 */
	public HashMap<Integer, Integer> traverseEnabledFieldArrays(){
		if(m_Arrays == null || m_Arrays.size() == 0 || isDisableAll())
			return new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> fixedMap = new HashMap<Integer, Integer>();
		if(isEnableAll())
			return m_Arrays;
		if(getEnabledArrays().size() > 0){			
			for(Integer key: getEnabledArrays())
				if(m_Arrays.containsKey(key))
					fixedMap.put(key, m_Arrays.get(key));
			return fixedMap;
		}
		// work on a copy so that disabled entries are not removed from m_Arrays
		fixedMap = new HashMap<Integer, Integer>(m_Arrays);
		if(getDisabledArrays().size() > 0) {
			for(Integer key: getDisabledArrays())
				if(fixedMap.containsKey(key))
					fixedMap.remove(key);
			return fixedMap;
		}
		return fixedMap;
	}
}
