/*
 * Registers the property-grid editors used for filter objects, together with the caption strings
 * they display. registerEditors first reassigns the public static caption fields from the
 * localization resource, when that resource is found. Only then does it build each editor from the
 * current field values, so the editors show whichever captions were set at that moment. Captions
 * are pipe-separated lists, and attribute lists add a ~value to each item. The method ends by
 * registering FILTERED_PROP_NAMES as a property filter for JLbsFilterBase.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.propertyeditors.JLbsIntArrayPropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsStringListEditor;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsObjectSchema;
import com.eltevan.customization.propertygrid.JLbsPropertyEditorRegistry;
import com.eltevan.customization.propertygrid.JLbsSetPropertyEditor;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

public class JLbsFilterEditors
{
    /**
     * Resource id of the string list that supplies localized captions; registerEditors reads its
     * entries 2001 to 2013.
     */
    private static final int RESID = -20007;
    
    /**
     * Pipe-separated property names handed to JLbsObjectSchema.registerPropertyFilter for
     * JLbsFilterBase at the end of registerEditors; every concatenated piece after the first must
     * begin with a pipe.
     */
    public static final String FILTERED_PROP_NAMES = 
        "DisplayDescription|PopupListener" +
        "|Value|ValueEnd|Modified" +
        "|DisplayFormat|DisplayZero|DecimalsAllowed|ForceDecimals" +
        "|FixedDate|PopCalendar|SetToday" +
        "|HideSeconds"
        ;
    
    
    /**
     * Attribute captions carry each item's value after a tilde, and within each list the values
     * are distinct powers of two, from 1 up to 32 for the numeric attributes; they are registered
     * on int properties through JLbsSetPropertyEditor.
     */
    public static String ms_FilterAttributeCaptions = "Group Member~1|Invertable~2";
    /**
     * Seven pipe-separated conditions, replaced from resource entry 2002 when the resource list is
     * found.
     */
    public static String ms_FilterMaskCondCaptions = "None|Equal|Not Equal|Greater than|Greater than or equal|Less than|Less than or equal";    
    
    public static String ms_StringEditAttributeCaptions = "Strip Left Spaces~1|Strip Right Spaces~2";
    public static String ms_StringEditStyleCaptions = "Normal|Uppercase|Lowercase";   
    
    public static String ms_NumericEditAttributeCaptions = "Display Zero~1|Fixed Fractions~2|Decimals Allowed~4|Group Thausands~8|Signed~16|Force Decimals~32";
    /**
     * Twenty-four styles, which registerEditors assembles as 16 from entry 2006, 7 from entry 2012
     * and 1 from entry 2013.
     */
    public static String ms_NumericEditStyleCaptions = "None|Default|1234.5678|1,234.5678|1234.56|1,234.56|% 12.34|12.34 %|$ 12,345.00" +
            "|12,345.00 $|12,345.00 CR|$12,345.00 CR|12,345.00 CR $|12,345.00 $ CR|$(12,345.00)|(12,345.00)$" +  "|12,345.00000|123,456.00(Excellent)|-12,345.00 $|-12,345.00 CR|-$12,345.00 CR|-12,345.00 CR $|-12,345.00 $ CR |(12,345.00)";
    
    /**
     * Replaced from entry 2011, with its own fallback text, only when the resource list is found.
     */
    public static String ms_DecimalFormatters = "Dafault|.|,";
    public static String ms_DateEditAttributeCaptions = "Pop Calendar~1|Set Today~2";
    public static String ms_DateEditStyleCaptions =
            "Default|10/30/91|30/10/91|91/10/30|10/30/1991" +
            "|30/10/1991|1991/10/30|30 Sep 91|30 September 1991" +
            "|Sep 30, 1991|September 30, 1991|Thu Sep 30, 1991|Thursday September 30 1991" +
            "|Thursday 30 September 1991|30 September 1991 Thursday|30 Sep 1991|10 1991" +
            "|10 91|September 1991|September 91|1991";
    
    public static String ms_TimeEditAttributeCaptions = "Hide Seconds~1";
    public static String ms_TimeEditStyleCaptions = "24 Hours|12 Hours|Duration";
    
    public static String ms_DateTypeCaptions = "Gregorian|Persian|Firm's Calendar";
    
    public static void registerEditors()
    {
        // With a null list every caption keeps its current value, so the static initial texts are
        // what get registered.
        JLbsStringList sl = JLbsLocalizer.getStringList(RESID, true);
        
        if(sl != null)
        {
            // Each field is reassigned from its numbered entry in the list, with the literal
            // passed alongside as the fallback text.
            ms_FilterAttributeCaptions = 
                JLbsLocalizer.getStringDef(sl, 2001, "Group Member~1|Invertable~2");         
            ms_FilterMaskCondCaptions = 
                JLbsLocalizer.getStringDef(sl, 2002, "None|Equal|Not Equal|Greater than|Greater than or equal|Less than|Less than or equal");                 
            
            ms_StringEditAttributeCaptions = 
                JLbsLocalizer.getStringDef(sl, 2003, "Strip Left Spaces~1|Strip Right Spaces~2");
            ms_StringEditStyleCaptions = 
                JLbsLocalizer.getStringDef(sl, 2004, "Normal|Uppercase|Lowercase");                 
            
            ms_NumericEditAttributeCaptions = 
                JLbsLocalizer.getStringDef(sl, 2005, 
                        "Display Zero~1|Fixed Fractions~2" +
                        "|Decimals Allowed~4|Group Thausands~8|Signed~16|Force Decimals~32");
                 
            // The default holds the base styles, and 2012 and 2013 append the extended styles
            // after it.
            JLbsFilterEditors.ms_NumericEditStyleCaptions = 
                JLbsLocalizer.getStringDef(sl, 2006, 
                        "None|Default|1234.5678|1,234.5678|1234.56|1,234.56" +
                        "|% 12.34|12.34 %|$ 12,345.00|12,345.00 $|12,345.00 CR" +
                        "|$12,345.00 CR|12,345.00 CR $|12,345.00 $ CR" +
                        "|$(12,345.00)|(12,345.00)$");
                
                        // further numeric styles are appended from their own resource entries
                        String current = JLbsFilterEditors.ms_NumericEditStyleCaptions;
                        // A localized suffix must itself start with a pipe, as the fallback does,
                        // or its first style merges into the last base style; e.g. a base ending
                        // in (12,345.00)$ plus |12,345.00000 keeps the two items separate.
                        String suffix = JLbsLocalizer.getStringDef(sl, 2012,
                                "|12,345.00000|123,456.00(Excellent)|-12,345.00 $|-12,345.00 CR|-$12,345.00 CR|-12,345.00 CR $|-12,345.00 $ CR" );                        
                        
                        
                        JLbsFilterEditors.ms_NumericEditStyleCaptions = current + suffix;
                        current = JLbsFilterEditors.ms_NumericEditStyleCaptions;
                        // Entry 2013 adds the final style, bringing the fallback list to 24 items.
                        suffix = JLbsLocalizer.getStringDef(sl, 2013, "|(12,345.00)" );                        
                        JLbsFilterEditors.ms_NumericEditStyleCaptions = current + suffix;
                        
                        ms_DecimalFormatters = 
                            JLbsLocalizer.getStringDef(sl, 2011, "Default|.|,");
                
            ms_DateEditAttributeCaptions = 
                JLbsLocalizer.getStringDef(sl, 2007, "Pop Calendar~1|Set Today~2"); 
            
            ms_DateEditStyleCaptions = 
                JLbsLocalizer.getStringDef(sl, 2008, 
                        "Default|10/30/91|30/10/91|91/10/30|10/30/1991" +
                        "|30/10/1991|1991/10/30|30 Sep 91|30 September 1991" +
                        "|Sep 30, 1991|September 30, 1991|Thu Sep 30, 1991|Thursday September 30 1991" +
                        "|Thursday 30 September 1991|30 September 1991 Thursday|30 Sep 1991|10 1991" +
                        "|10 91|September 1991|September 91|1991");        
            ms_TimeEditAttributeCaptions = 
                JLbsLocalizer.getStringDef(sl, 2009, "Hide Seconds~1");   
            
            ms_TimeEditStyleCaptions = 
                JLbsLocalizer.getStringDef(sl, 2010, "24 Hours|12 Hours|Duration");   
        }
        
        
        // Editors are built only now, after localization, because each receives the caption string
        // its field holds at this point; reassigning a field afterwards does not change an editor
        // that is already registered. FilterAttribute is registered with a null class, while the
        // others name the filter class that owns the property.
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
            new JLbsSetPropertyEditor(new JLbsStringList(ms_FilterAttributeCaptions)), null, "FilterAttribute");
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
            new JLbsComboMappedPropertyEditor(ms_FilterMaskCondCaptions,0,6), 
            JLbsFilterBase.class, "MaskCondition");
        
        // The same property name EditStyle gets its own caption list for string, numeric, date and
        // time filters, and EditAttributes likewise.
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsComboMappedPropertyEditor(ms_StringEditStyleCaptions,0,2), 
                JLbsFilterString.class, "EditStyle");	
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsSetPropertyEditor(new JLbsStringList(ms_StringEditAttributeCaptions)), 
                JLbsFilterString.class, "EditAttributes");
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsComboMappedPropertyEditor(
                        JLbsFilterEditors.ms_NumericEditStyleCaptions,0,24), 
                        JLbsFilterNumeric.class, "EditStyle");        
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsSetPropertyEditor(new JLbsStringList(ms_NumericEditAttributeCaptions)), 
                JLbsFilterNumeric.class, "EditAttributes");        
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsComboMappedPropertyEditor(ms_DateEditStyleCaptions,0,19), JLbsFilterDate.class, "EditStyle");
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsSetPropertyEditor(new JLbsStringList(ms_DateEditAttributeCaptions)), JLbsFilterDate.class, "EditAttributes");          
         
        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsComboMappedPropertyEditor(ms_TimeEditStyleCaptions,0,2), JLbsFilterTime.class, "EditStyle");

        JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,
                new JLbsSetPropertyEditor(new JLbsStringList(ms_TimeEditAttributeCaptions)), JLbsFilterTime.class, "EditAttributes");
        
        // Non-int properties get dedicated editors: the group selection's Items and FilterValue,
        // and the VariableName shared through JLbsFilterBase.
        JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsStringList.class, new JLbsStringListEditor(), JLbsFilterGroupSelection.class, "Items");
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(String.class, new JLbsFilterVariableBindEditor(), JLbsFilterBase.class, "VariableName");
        
        JLbsPropertyEditorRegistry.registerPropertyEditor(Object.class, new JLbsIntArrayPropertyEditor(), JLbsFilterGroupSelection.class, "FilterValue");
        
        JLbsObjectSchema.registerPropertyFilter(JLbsFilterBase.class, FILTERED_PROP_NAMES);
               
    }
    
    
}
