/*
 * A list of field value entries that can produce a name list for one language and a copy whose
 * entries are cloned.
 */
package com.eltevan.customization.report.design;

import com.eltevan.util.JLbsStringList;
import com.eltevan.util.StringUtil;

import java.util.ArrayList;

public class JLbsFieldValueMap extends ArrayList
{
   public JLbsStringList getListOfLanguage(String deliveryLang)
   {
      JLbsStringList list = new JLbsStringList();
      
      for (int i = 0; i < this.size(); i++){
         Object aItem = this.get(i);
         if (aItem instanceof JLbsFieldValueMapEntry){
            JLbsFieldValueMapEntry item = (JLbsFieldValueMapEntry)aItem;
            // Each entry's text for the given language becomes a name paired with the entry's tag;
            // elements that are not entries, and empty names, are skipped.
            String name  = item.getItem(deliveryLang);            
            if (!StringUtil.isEmpty(name)){
               list.add(name, item.getTag());
            }
         }
      }
      
      return list;
   }
   

	public Object clone() {
		JLbsFieldValueMap map = (JLbsFieldValueMap)super.clone();
		// ArrayList.clone gives the copy its own backing array, so clearing it leaves this list
		// intact before elements are re-added: entries as clones, others shared.
		map.clear();
		
		for (int i = 0; i < this.size(); i++){
			Object aItem = this.get(i);
			if (aItem instanceof JLbsFieldValueMapEntry){
				try {
					map.add(((JLbsFieldValueMapEntry)aItem).clone());
				} catch (CloneNotSupportedException e) {
				}				
			} else {
				map.add(aItem);	
			}
		}
		return map;
	}

	private static final long serialVersionUID = 1L;

	
}
