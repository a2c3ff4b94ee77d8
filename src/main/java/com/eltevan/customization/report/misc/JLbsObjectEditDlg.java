/*
 * Shows one named item in a modal property grid with Apply and Cancel buttons below it. Either
 * button stores whether Apply was chosen and disposes the dialog, so callers read isAccepted once
 * the modal dialog returns. The dialog is also its own active-property filter. After
 * setRestrictedProps gets a non-empty string, the grid calls getActiveProperties, which drops
 * every descriptor whose name is in that list. Button captions are localized into the shared
 * static array before the buttons are built.
 */
package com.eltevan.customization.report.misc;

import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.propertygrid.IActivePropertyFilter;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.propertygrid.JLbsPropertyGrid;
import com.eltevan.customization.report.design.JLbsReportPropGrid;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class JLbsObjectEditDlg extends JLbsDialog 
	implements ActionListener, IActivePropertyFilter, IReportGlobalStrings
{
	/**
	 * Shared by all instances and handed to the localizer in localize. Indexes 0 and 1 are the
	 * Apply and Cancel captions.
	 */
	public static String[] ms_Captions = new String[]{"&Apply", "&Cancel"};

	protected JLbsPropertyGrid m_Grid;
	/**
	 * Stays false unless actionPerformed receives the "apply" command.
	 */
	protected boolean m_Accepted;
    protected JPanel m_ContentPanel;
	/**
	 * Holds the list of restricted properties of this edit dialog.
	 * It's active only if not empty.
	 */
	protected String m_RestrictedProps;
	/**
	 * Stored as given. setNonReadOnlyProps parses it into a JLbsStringList for the grid.
	 */
	protected String m_NonReadOnlyProps;
	
    /**
     * This method initializes the content panel of the dialog 
     *
     * @return the content panel of the dialog
     */
	protected JPanel getDialogContentPanel()
	{
		// Created lazily so that getGridPanel and the constructor work on the same panel, which
		// gets one BorderLayout.
		if (m_ContentPanel == null)
		{
			m_ContentPanel = new JPanel();
		}
		return m_ContentPanel;
	}
	
	/**
	 * The constructor sets a BorderLayout on whatever this returns and puts the grid in its
	 * center. By default this is the content panel, so the grid and the button row share one
	 * layout.
	 */
	protected JPanel getGridPanel() 
	{
		return getDialogContentPanel();
	}    

	public JLbsObjectEditDlg(String title, JLbsNamedItem item)
	{
		// Runs before createButton reads ms_Captions, so the buttons get the localized text.
		localize();
		this.setTitle(getEditTitle(title, item));
		JPanel panel = this.getGridPanel();
		panel.setLayout(new BorderLayout());
		this.m_Grid = new JLbsReportPropGrid();
		this.m_Grid.setBorder(new LineBorder(Color.GRAY));
		this.m_Grid.setEditObject(item);
		this.m_Grid.addKeyListener(new JLbsGridEscapeHandler());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(createButton(ms_Captions[0], "apply"));
		buttonPanel.add(createButton(ms_Captions[1], "cancel"));
		// The button row goes to the content panel while the grid goes to the grid panel. With the
		// default getGridPanel, both are the same panel.
		getDialogContentPanel().add(buttonPanel, BorderLayout.SOUTH);
		panel.add(this.m_Grid, BorderLayout.CENTER);
		this.setContentPane(getDialogContentPanel());
		this.setModal(true);
		this.pack();
		this.addEscapeCloseShortcut();
		this.m_Grid.requestFocus();
		// Focus is requested and cell (0, 1) is selected only after pack has laid out the grid.
		this.m_Grid.selectGridCell(0, 1);
	}
    /**
     * Appends the item's simple class name to the title. For "Edit" and an item of class a.b.Foo
     * the result is "Edit - Foo". A null item leaves the title unchanged.
     */
    private String getEditTitle(String title, JLbsNamedItem item)
    {
        StringBuilder buffer = new StringBuilder(title);
        if (item != null)
        {
            String clsName = item.getClass().getName();
            // For a nested class, getName gives "a.b.Outer$Inner", so the appended name is
            // "Outer$Inner".
            int index = clsName.lastIndexOf('.');
            if (index >= 0)
                clsName = clsName.substring(index + 1);
            buffer.append(" - ");
            buffer.append(clsName);
        }
        return buffer.toString();
    }

    /**
     * Each button reports to this dialog's actionPerformed. The command string, not the caption,
     * tells Apply from Cancel.
     */
    private JButton createButton(String caption, String cmd)
	{
		JButton button = new JButton();
		button.addActionListener(this);
		button.setActionCommand(cmd);
		UIHelperUtil.setCaption(button, caption);
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd != null)
		{
			// Any non-null command closes the dialog. Only an exact, case-sensitive "apply" marks
			// it accepted.
			this.m_Accepted = (cmd.compareTo("apply") == 0);
			this.dispose();
		}
	}

	private void localize()
	{
		JLbsStringList list = JLbsLocalizer.getStringList(-20004, true);
		
		// With no string list the default English captions stay in ms_Captions.
		if(list == null)
			return;
		
		JLbsLocalizer.localizeStringArray(list.getValueAtTag(5001), ms_Captions);
	}

	/**
	 * @return true if user accepted the object's edition
	 */
	public boolean isAccepted()
	{
		return m_Accepted;
	}
	/**
	 * Scans linearly and compares each item's Value to value with equals, so the match is exact
	 * and case-sensitive. A null list yields false.
	 */
	public static boolean isInList(JLbsStringList list, String value) 
	{
		if(list == null) 
		{
			return false;
		}
		JLbsStringListItem item = null;
		for (int idx = 0; idx < list.size(); idx++) 
		{
			item = list.getItemAt(idx);
			if( item.Value.equals(value) )
			{
				return true;	
			}
		}
		return false;
	}
	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IActivePropertyFilter#getActiveProperties(com.eltevan.customization.propertygrid.JLbsPropertyDescriptor[], java.lang.Object)
	 */
	@Override
	public JLbsPropertyDescriptor[] getActiveProperties(JLbsPropertyDescriptor[] propertyDescs, Object editObject)
	{
		// Filtering applies only when there are descriptors and a non-empty restriction string.
		// Otherwise the same array comes back unchanged.
		if (propertyDescs != null && propertyDescs.length > 0 &&
			!JLbsStringUtil.isEmpty(this.m_RestrictedProps))
		{
			ArrayList result = new ArrayList();
			// The restriction string is parsed again on every call.
			JLbsStringList restrictedProps = new JLbsStringList(this.m_RestrictedProps);
			
			//Remove restricted properties from the grid
			JLbsPropertyDescriptor prop = null;
			for (int idx = 0; idx < propertyDescs.length; idx++)
			{
				prop = propertyDescs[idx];
				if (!isInList(restrictedProps, prop.getName()))
					result.add(prop);
			}
			// Keeps the original order. For descriptors Name, Font and Color, with Font in the
			// restricted list, the result is Name and Color.
			return (JLbsPropertyDescriptor[])result.toArray(new JLbsPropertyDescriptor[0]);
		}
		return propertyDescs;
	}

	/**
	 * @return Returns the restricted properties.
	 */
	public String getRestrictedProps()
	{
		return m_RestrictedProps;
	}

	/**
	 * @param disabledProps The restricted properties to set.
	 */
	public void setRestrictedProps(String disabledProps)
	{
		this.m_RestrictedProps = disabledProps;
		// Keeps the grid in step with the string. A null or empty value removes the filter, so
		// every property shows again.
		if (!JLbsStringUtil.isEmpty(this.m_RestrictedProps))
			this.m_Grid.setActivePropertyFilter(this);
		else
			this.m_Grid.setActivePropertyFilter(null);
	}

    public void setNonReadOnlyProps(String nonReadOnlyProps)
    {
        m_NonReadOnlyProps = nonReadOnlyProps;
        // The string is stored even when there is no grid yet, but it reaches the grid only when
        // one exists.
        if(m_Grid!=null){
            JLbsStringList strList = new JLbsStringList(m_NonReadOnlyProps);
            m_Grid.setNonReadOnlyList(strList);
        }
    }
}
