package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyWrapper;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.util.JLbsStringUtil;

/**
 * The Class JLbsIntArrayPropertyEditor. It is used for editor and property wrapping of int[] array values.
 * 
 * An example usage: <code>@PropertyEditorClass(JLbsIntArrayPropertyEditor.class)</code>
 */
public class JLbsIntArrayPropertyEditor implements IPropertyEditor, IPropertyWrapper
{
	/** The m_ text editor. */
	private JLbsTextEdit m_TextEditor;
	/**
	 * Last text accepted by setEditorValue; it is restored when the typed text cannot be parsed.
	 */
	private String m_OldText = null;
	
	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyWrapper#getPropertyValue(java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public Object getPropertyValue(Object object, JLbsPropertyDescriptor propDescr)
	{
		if (propDescr != null)
			return propDescr.getPropertyValue(object);
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyWrapper#setPropertyValue(java.lang.Object, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public boolean setPropertyValue(Object object, Object value, JLbsPropertyDescriptor propDescr)
	{
		if (propDescr != null)
			propDescr.setPropertyValue(object, value);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getPropertyDisplayString(java.lang.Object)
	 */
	@Override
	public String getPropertyDisplayString(Object value)
	{
		// An int[] value is shown as comma-joined values with no spaces, e.g. {3, 10} becomes
		// "3,10", which parses back the same way; a String as it is, and anything else (null
		// included) as empty text.
		if (value instanceof int[])
		{
			StringBuilder buffer = new StringBuilder();
			int[] intVals = (int[]) value;
			for (int i = 0; i < intVals.length; i++)
			{
				if (i != 0)
					buffer.append(",");
				buffer.append(intVals[i]);
			}
			return buffer.toString();
		}
		return value instanceof String ? (String) value : "";
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditorType()
	 */
	@Override
	public int getEditorType()
	{
		// Returns editor type 0.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditControl(com.eltevan.control.interfaces.ILbsComponent)
	 */
	@Override
	public ILbsComponent getEditControl(ILbsComponent editorComponent)
	{
		return editorComponent;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
	{
		if (editorComponent instanceof JLbsTextEdit)
		{
			JLbsTextEdit editor = (JLbsTextEdit) editorComponent;
			String value = editor.getText();
			try
			{
				int[] intVals = null;
				// Empty text gives a null array rather than a zero-length one.
				if (!JLbsStringUtil.isEmpty(value))
				{
					// Entries are split on commas and trimmed, so "1, 2" gives {1, 2}. For example
					// "3,10,-1" gives {3, 10, -1}.
					String[] vals = value.split(",");
					intVals = new int[vals.length];
					for (int i = 0; i < vals.length; i++)
					{
						intVals[i] = Integer.parseInt(vals[i].trim());
					}					
				}
				return intVals;
			}
			catch (Exception e)
			{
				// On any parse failure the text is reset to the last accepted value and null is
				// returned.
				m_TextEditor.setText(m_OldText);
				return null;
			}			
		}
		return null;
	}

	@Override
	public String getDisplayString(Object value) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
	{				
		// Relies on createEditor having run first; m_TextEditor is null before that.
		m_TextEditor.setText(getPropertyDisplayString(value));
		
		// Stores the text just written so an invalid later edit can be rolled back to it.
		m_OldText = m_TextEditor.getText();
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#doEdit(java.lang.Object)
	 */
	@Override
	public boolean doEdit(Object object)
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#createEditor(java.lang.Object, java.lang.Object)
	 */
	@Override
	public ILbsComponent createEditor(Object editorParams, Object ctx)
	{
		m_TextEditor = new JLbsTextEdit();
		return m_TextEditor;
	}
}
