/*
 * Edits a String property through a multi-line dialog opened from a combo-edit cell. m_EditString
 * holds the working text: setEditorValue seeds it, and getEditorValue and the cell text read it.
 * doEdit places the dialog next to the cell and passes this object as listener. The edited text
 * comes back through stringEdited, which stores it, pushes it into the cell and triggers
 * verification.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.misc.ILbsMultilineStringEditListener;
import com.eltevan.controls.misc.JLbsMultilineStringEditDialog;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;

import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * The Class JLbsMultilineStringEditor. It is used for editing multiline strings that are designed by LBS Property Grid.
 */
public class JLbsMultilineStringEditor extends JLbsComboEditPropertyEditor implements ILbsMultilineStringEditListener
{
	/** The dialog caption. */
	public static String	ms_DialogCaption	= "Multi Line String Editor";
	
	/** The m_ string. */
	protected String	m_EditString;
	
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
		// Non-String values, null included, are stored as null.
		m_EditString = (value instanceof String) ? (String) value : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
	{
		return m_EditString;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getPropertyDisplayString(java.lang.Object)
	 */
	@Override
	public String getPropertyDisplayString(Object value)
	{
		// Null stays null rather than becoming "null" text.
		return (value != null) ? value.toString() : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getUpdatedEditorText()
	 */
	@Override
	protected String getUpdatedEditorText()
	{
		return getPropertyDisplayString(m_EditString);
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#doEdit(java.lang.Object)
	 */
	@Override
	public boolean doEdit(Object object)
	{
		JLbsMultilineStringEditDialog dialog = new JLbsMultilineStringEditDialog(getFrame(m_ComboEdit), ms_DialogCaption, m_EditString);
		Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
		// The dialog's right edge lines up with the cell's right edge, clamped at x 0, and the
		// dialog sits below the cell unless that would pass the screen bottom less a 32-pixel
		// margin. E.g. cell at y 500 with height 20, screen height 768 and dialog height 300 gives
		// min(520, 436) = 436.
		dialog.setLocation(Math.max(0, bounds.x + bounds.width - dialog.getWidth()), Math.min(bounds.y + bounds.height, Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
		// The result is whatever the dialog's editString reports.
		return dialog.editString(this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.controls.misc.ILbsMultilineStringEditListener#stringEdited(java.lang.Object, java.lang.String)
	 */
	@Override
	public void stringEdited(Object source, String text)
	{
		m_EditString = text;
		// Goes back through setEditorValue with no descriptor so the combo text shows the new
		// string; the String check there keeps m_EditString unchanged.
		setEditorValue(m_ComboEdit, m_EditString, null);
		forceEditVerify();
	}
}
