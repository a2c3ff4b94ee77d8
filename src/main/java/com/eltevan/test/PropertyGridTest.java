/*
 * Applet that shows a property grid over a test object with a nested child, then applies a look
 * and feel to itself and to every open dialog.
 */
package com.eltevan.test;

import com.eltevan.customization.propertygrid.JLbsPropertyGrid;
import com.eltevan.util.JLbsOpenWindowListing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PropertyGridTest extends JApplet {

	private JPanel jContentPane = null;

	public void init() {
		// The content pane must be set before the grid is added; added with no constraint, the
		// grid fills the BorderLayout centre.
		this.setContentPane(getJContentPane());		
		
		PropertyGridTestObject object = new PropertyGridTestObject();
		// Setting a child makes filteredProperties return null, so the Child property is not
		// filtered out of the grid.
		object.setChild(new PropertyGridTestObject());
		this.getContentPane().add(new JLbsPropertyGrid(object));
		updateTheme();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}
	
	private void updateTheme(){
		String themeName = "com.eltevan.laf.mac.LookAndFeel";
		try
		{
			UIManager.setLookAndFeel(themeName);
			SwingUtilities.updateComponentTreeUI(this);
			ArrayList list = JLbsOpenWindowListing.getOpenDialogs();
			for(int i = 0; i < list.size(); i++)
			{
				Component comp=(Component)list.get(i);
				SwingUtilities.updateComponentTreeUI(comp);
			}			
		}
		catch(Exception e){}
	}	

}
