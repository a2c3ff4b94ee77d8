/*
 * Edits a JLbsStringList property as multi-line text in a dialog opened from a combo-edit cell.
 * m_EditList holds the working list: setEditorValue seeds it, and getEditorValue returns it.
 * doEdit turns the list into edit text and opens the dialog positioned beside the cell.
 * stringEdited gets the edited text back, rebuilds a list with one entry per line, and pushes that
 * list into the cell.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.misc.ILbsMultilineStringEditListener;
import com.eltevan.controls.misc.JLbsMultilineStringEditDialog;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.util.JLbsStringList;

import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Property editor to use when String List is the type of the property value.
 */
public class JLbsStringListEditor extends JLbsComboEditPropertyEditor implements ILbsMultilineStringEditListener
{
	/** The dialog caption. */
	public static String	ms_DialogCaption	= "String List Editor";
	
	/** The m_ list. */
	protected JLbsStringList	m_EditList;
	
	/** The prop descriptor. */
	protected JLbsPropertyDescriptor	m_PropDescriptor;

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
	{
		super.setEditorValue(editorComponent, value, propDescriptor);
		// Any value that is not a JLbsStringList, null included, becomes null.
		m_EditList = (value instanceof JLbsStringList) ? (JLbsStringList) value : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
	{
		return m_EditList;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getPropertyDisplayString(java.lang.Object)
	 */
	@Override
	public String getPropertyDisplayString(Object value)
	{
		// Cell text is the list's toString; a null list gives null text.
		return (value != null) ? value.toString() : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getUpdatedEditorText()
	 */
	@Override
	protected String getUpdatedEditorText()
	{
		return getPropertyDisplayString(m_EditList);
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#doEdit(java.lang.Object)
	 */
	@Override
	public boolean doEdit(Object object)
	{
		// A null list opens the dialog on empty text.
		String editString = (m_EditList != null) ? m_EditList.toEditString() : ""; //$NON-NLS-1$
		JLbsMultilineStringEditDialog dialog = new JLbsMultilineStringEditDialog(getFrame(m_ComboEdit), ms_DialogCaption, editString);
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		// Same placement as the other dialog editors: right-aligned to the cell, at x 0 or more,
		// and below the cell unless that passes the screen bottom less 32 pixels, e.g. a cell
		// ending at y 520 with dialog height 300 on a 768 screen gives y 436.
		dialog.setLocation(Math.max(0, bounds.x + bounds.width - dialog.getWidth()), Math.min(bounds.y + bounds.height, Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
		// This object is passed as the listener, so the edited text arrives in stringEdited.
		return dialog.editString(this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.controls.misc.ILbsMultilineStringEditListener#stringEdited(java.lang.Object, java.lang.String)
	 */
	@Override
	public void stringEdited(Object source, String text)
	{
		// Splits on "\n", so "a\nb\n" gives the two entries "a" and "b", because split drops
		// trailing empty strings. Null text gives an empty list, so m_EditList is never null after
		// an edit.
		m_EditList = (text != null) ? new JLbsStringList(text.split("\n")) : new JLbsStringList(); //$NON-NLS-1$
		// Pushes the new list into the combo cell with no descriptor; the type check in
		// setEditorValue keeps the list just built.
		setEditorValue(m_ComboEdit, m_EditList, null);
	}
}
