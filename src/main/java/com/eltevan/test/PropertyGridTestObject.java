package com.eltevan.test;

import com.eltevan.customization.propertyeditors.JLbsColorPropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsFontPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyEditorHost;
import com.eltevan.customization.propertygrid.IPropertyFilter;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsComboPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsSetPropertyEditor;
import com.eltevan.util.JLbsStringList;

import java.awt.Color;
import java.awt.Font;

/**
 * Test bean for the property grid; its getter and setter pairs are the properties it shows, and
 * the interfaces let it hide properties and supply custom editors.
 */
public class PropertyGridTestObject implements IPropertyFilter, IPropertyEditorHost{
	private String Name;
	private String Surname;
	private int Age;
	private int Status;
	private double Income;
	private boolean Married;
	private char MyChar;
	private PropertyGridTestObject m_Child;
	private String XStringCombo;
	private int XMapCombo;
	private int XFlagEditor;
	private Font XFont = new Font("Tahoma", Font.PLAIN, 10);
	private Color XColor = new Color(150, 200, 255);

	
	/* (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyFilter#filteredProperties()
	 */
	public String[] filteredProperties() {
		// Hides the Child property while no child is set; returning null filters nothing.
		if(m_Child == null)
		{
			String[] retStr = { "Child" };
			return retStr;
		}
		else
			return null;
	}
	
	public IPropertyEditor getPropertyEditor(String propName)
	{
		// Property names are matched exactly and case-sensitively; a name with no custom editor
		// returns null.
		if ("XStringCombo".compareTo(propName) == 0)
		{
			return new JLbsComboPropertyEditor(new String[] { "Ali", "Veli", "Deli" });
		}
		else if ("XMapCombo".compareTo(propName) == 0)
		{
			// Display texts and stored values pair up by position, so "Active" stores 1, "Passive"
			// 0 and "Grayed" 2; the two arrays must stay the same length and order.
			return new JLbsComboMappedPropertyEditor(
				new Object[] { "Active", "Passive", "Grayed" },
				new Object[] { Integer.valueOf(1),
							   Integer.valueOf(0),
							   Integer.valueOf(2) });
		}
		else if ("XFlagEditor".compareTo(propName) == 0)
		{
			// Each entry is a name and a bit value separated by "~", with entries split by "|";
			// the values are powers of two so flags combine, for example DrawChecks and DrawHeader
			// give 5.
			return new JLbsSetPropertyEditor(new JLbsStringList("DrawChecks~1|DrawLines~2|DrawHeader~4|DrawImages~8"));
		}
		else if ("XFont".compareTo(propName) == 0)
		{			
			return new JLbsFontPropertyEditor();
		}
		else if ("XColor".compareTo(propName) == 0)
		{
			return new JLbsColorPropertyEditor();
		}
		return null;
	}
	
	/**
	 * @return Returns the age.
	 */
	public int getAge() {
		return Age;
	}
	/**
	 * @return Returns the income.
	 */
	public double getIncome() {
		return Income;
	}
	/**
	 * @return Returns the married.
	 */
	public boolean isMarried() {
		return Married;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @return Returns the status.
	 */
	public int getStatus() {
		return Status;
	}
	/**
	 * @return Returns the surname.
	 */
	public String getSurname() {
		return Surname;
	}
	/**
	 * @param age The age to set.
	 */
	public void setAge(int age) {
		Age = age;
	}
	/**
	 * @param income The income to set.
	 */
	public void setIncome(double income) {
		Income = income;
	}
	/**
	 * @param married The married to set.
	 */
	public void setMarried(boolean married) {
		Married = married;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		Name = name;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(int status) {
		Status = status;
	}
	/**
	 * @param surname The surname to set.
	 */
	public void setSurname(String surname) {
		Surname = surname;
	}
	/**
	 * Looks like a getter but returns nothing, so it is not a property.
	 */
	public void getImNotAProperty(){
		
	}
	/**
	 * @return Returns the m_Child.
	 */
	public PropertyGridTestObject getChild() {
		return m_Child;
	}
	/**
	 * @param m_Child The m_Child to set.
	 */
	public void setChild(PropertyGridTestObject m_Child) {
		this.m_Child = m_Child;
	}
	/**
	 * @return Returns the myChar.
	 */
	public char getMyChar() {
		return MyChar;
	}
	/**
	 * @param myChar The myChar to set.
	 */
	public void setMyChar(char myChar) {
		MyChar = myChar;
	}
	/**
	 * @return Returns the xStringCombo.
	 */
	public String getXStringCombo() {
		return XStringCombo;
	}
	/**
	 * @param stringCombo The xStringCombo to set.
	 */
	public void setXStringCombo(String stringCombo) {
		XStringCombo = stringCombo;
	}
	/**
	 * @return Returns the xMapCombo.
	 */
	public int getXMapCombo() {
		return XMapCombo;
	}
	/**
	 * @param mapCombo The xMapCombo to set.
	 */
	public void setXMapCombo(int mapCombo) {
		XMapCombo = mapCombo;
	}
	/**
	 * @return Returns the xFlagEditor.
	 */
	public int getXFlagEditor() {
		return XFlagEditor;
	}
	/**
	 * @param flagEditor The xFlagEditor to set.
	 */
	public void setXFlagEditor(int flagEditor) {
		XFlagEditor = flagEditor;
	}
	/**
	 * @return the xFont
	 */
	public Font getXFont() {
		return XFont;
	}
	/**
	 * @param font the xFont to set
	 */
	public void setXFont(Font font) {
		XFont = font;
	}
	/**
	 * @return the xColor
	 */
	public Color getXColor() {
		return XColor;
	}
	/**
	 * @param color the xColor to set
	 */
	public void setXColor(Color color) {
		XColor = color;
	}
	
	
}
