/*
 * Lets the user edit an integer property by picking a filter lookup entry from a dialog. The
 * constructor fetches all lookup entries once through a remote call into m_FilterLookupHash and
 * localizes the shared dialog title. Each doEdit copies the map's values into m_FilterLookupArray,
 * turns them into a sorted named-item list for the dialog, and on apply stores the chosen ID in
 * m_Value. The value lives in m_Value rather than being read back from the editor component, so
 * getEditorValue and the displayed text both come from it.
 */
package com.eltevan.customization.report.design;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.maskededit.JLbsMaskedEdit;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.invoke.InvalidPropertyValueException;
import com.eltevan.mi.defs.FilterLookupEntry;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.RemoteMethodResponse;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class JLbsFilterApplicationIdPropertyEditor extends JLbsComboEditPropertyEditor implements

IReportDesignerStrings, ILbsLocalizable {

    /**
     * The array is handed to JLbsLocalizer.localizeStringArray in localize; element 0 is the title
     * passed to the dialog.
     */
    public static String[] ms_DialogTitle = { "Filter Lookup Definitions" };

	protected Map m_FilterLookupHash;

	protected ArrayList m_FilterLookupArray;
	
	/**
	 * Starts at 0 and becomes null when a non-Integer value is set; getEditorValue returns it as
	 * is.
	 */
	private Integer m_Value = 0;
	
	private static int FL_RESID = -20033;
	public JLbsFilterApplicationIdPropertyEditor(IClientContext context) {
		
		if (context != null) {
			try {

				// On any failure the exception is printed and m_FilterLookupHash stays null, which
				// doEdit treats as an empty entry list.
				RemoteMethodResponse resp = context
        .callRemoteMethod("FLS", "getAllLookupEntries", null);

				m_FilterLookupHash = (Map) resp.Result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		localize();
	}


	public boolean localize()
	{
		JLbsStringList strings = JLbsLocalizer.getStringList(FL_RESID, true);
		if (strings != null)
		{
			JLbsLocalizer.localizeStringArray(strings, 1, ms_DialogTitle);
		}
		return true;
	}
	
	
    public void setEditorValue(ILbsComponent editorComponent, Object value, 
            JLbsPropertyDescriptor propDescriptor)
    {
    	
    	super.setEditorValue(editorComponent, value, propDescriptor);     
    	// Anything other than an Integer, including null, clears the held value to null.
    	m_Value = value instanceof Integer ? (Integer)value : null;
    }


    public Object getEditorValue(ILbsComponent editorComponent, 
    								JLbsPropertyDescriptor propDescriptor)
    {
    	// Both arguments are ignored; the result is whatever the last setEditorValue call stored.
    	return m_Value;
    }
    
    protected String getUpdatedEditorText()
    {
    	return getPropertyDisplayString(m_Value);
    }
    
    protected JLbsFilterApplicationIdPropertyDlg createReportObjectBrowser()
    {
        ReportObjectBrowserParams params = new ReportObjectBrowserParams();
        params.put("!_title_!", ms_DialogTitle[0]);
        params.put("!_modal_!", new Boolean(true));
        JLbsNamedItemList objectList = this.createNamedItemList();
        // The list is sorted with NamedItemComparator before it reaches the dialog, while
        // m_FilterLookupArray keeps the map's iteration order.
        Collections.sort(objectList, new NamedItemComparator());
        params.put("!_fieldName_!", "Resource");
        return new JLbsFilterApplicationIdPropertyDlg(this.getFrame(m_ComboEdit), objectList, params);

    }
    
    protected JLbsNamedItemList createNamedItemList()
    {
        JLbsNamedItemList result = new JLbsNamedItemList();
        // Empty until doEdit fills m_FilterLookupArray, so calling this earlier yields an empty
        // list.
        if(m_FilterLookupArray != null)
        {
        	for (int i = 0; i < m_FilterLookupArray.size(); i++) {
				
        		try
        		{
	    			FilterLookupEntry entry = (FilterLookupEntry)m_FilterLookupArray.get(i);
	    			// Each entry's name is reset to its toString text, and its action ID becomes
	    			// the item id; an entry whose calls throw InvalidPropertyValueException is
	    			// left out, but an element that is not a FilterLookupEntry raises
	    			// ClassCastException.
	    			entry.setName(entry.toString());
	    			JLbsNamedItem lookupEntry = new JLbsNamedItem();
	    			lookupEntry.setId(entry.getActionId());
	    			lookupEntry.setNameDirect(entry.getName());             
	                result.add(lookupEntry);
        		}
        		catch(InvalidPropertyValueException ivpe)
        		{        			
        		}
			}

        }
        
        return result;
    }
    
    
    public boolean doEdit(Object ctx)
    {
    	if(m_FilterLookupHash != null)
    	{
    		// Rebuilt on every edit from the map's current values.
    		m_FilterLookupArray = new ArrayList();
    		m_FilterLookupArray.addAll(m_FilterLookupHash.values());
    	}
    	else
    		m_FilterLookupArray = new ArrayList();  
    		
    	JLbsFilterApplicationIdPropertyDlg dlg = createReportObjectBrowser();
        Rectangle coords = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
        // Right-aligns the dialog with the combo's right edge, clamped at x 0, and puts its top at
        // the combo's bottom but no lower than screen height minus dialog height minus 32; e.g.
        // combo x 500, width 200, dialog width 400 gives x 300, and combo bottom 720 on a 768-high
        // screen with a 300-high dialog gives y min(720, 436) = 436.
        dlg.setLocation(Math.max(0, coords.x + coords.width - dlg.getWidth()), 
                Math.min(coords.y + coords.height, 
                 Toolkit.getDefaultToolkit().getScreenSize().height - dlg.getHeight() - 32));
        
        dlg.show();
        // Only an applied dialog changes the value: the selected ID is stored through
        // setEditorValue with no descriptor, and true reports the change.
        if(dlg.Applied)
        {
            setEditorValue(m_ComboEdit, dlg.getSelectedID(), null);
            return true;
        }
        else
        {
            return false;
        }

    }

    public ILbsComponent createEditor(Object ownerVC, Object ctx)
    {
        ILbsComponent result = super.createEditor(ownerVC, ctx); 
        
        return result;
    }
				

    /**
     * The combo's text part is an editable numeric edit, so an ID can also be typed rather than
     * picked.
     */
    protected JLbsMaskedEdit createComboEditor(Object ctx)
    {
        JLbsNumericEdit result;
        result = new JLbsNumericEdit();
        result.setEditable(true);
        return result;
    }
    
	
	
}
