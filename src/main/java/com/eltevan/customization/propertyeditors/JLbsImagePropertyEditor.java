/*
 * Edits an Image-valued property in a combo-edit cell of the property grid. The working value
 * lives in m_EditImage: setEditorValue seeds it, doEdit replaces it with a file picked through one
 * file chooser shared by all instances, and Backspace clears it. getEditorValue hands that field
 * back, while the cell text only ever shows a caption for "has image" or "empty". The captions are
 * static and shared, and each construction refreshes them through localize.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * A property editor for editing image values in L-BS Property Grid.
 */
public class JLbsImagePropertyEditor extends JLbsComboEditPropertyEditor implements KeyListener, IReportDesignerStrings, ILbsLocalizable
{
	/** The dialog caption. */
	public static String	ms_DialogCaption	= "Select Image";
	/** The attach caption. */
	public static String	ms_AttachCaption	= "Load Image";
	/** The image filter caption. */
	public static String	ms_ImageFilterCaption;
	/** The caption for a non-empty image. */
	public static String	ms_ImageCaption;
	/** The caption for an empty image. */
	public static String	ms_EmptyCaption;

	/**
	 * Built-in captions; localize may overwrite them later, for every instance at once since they
	 * are static.
	 */
	static
	{
		ms_ImageFilterCaption = "Image files"; //$NON-NLS-1$
		ms_ImageCaption = "(Image)"; //$NON-NLS-1$
		ms_EmptyCaption = "(Empty)"; //$NON-NLS-1$
	}

	/** The chooser. */
	private static JFileChooser	ms_Chooser;
	/** The edit image. */
	protected Image	m_EditImage;
	/** The prop descriptor. */
	protected JLbsPropertyDescriptor	m_PropDescriptor;

	/**
	 * Instantiates a new LBS image property editor.
	 */
	public JLbsImagePropertyEditor()
	{
		// Runs on every construction, so the shared static captions are re-read each time an
		// editor is created.
		localize();
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.controls.ILbsLocalizable#localize()
	 */
	public boolean localize()
	{
		// A null list leaves every caption at its current value.
		JLbsStringList list = JLbsLocalizer.getStringList(-20006, true);
		if (list != null)
		{
			// Each lookup falls back to the caption's current value, so a missing entry keeps the
			// previous text.
			ms_DialogCaption = JLbsLocalizer.getStringDef(list, 5023, ms_DialogCaption);
			ms_AttachCaption = JLbsLocalizer.getStringDef(list, 5024, ms_AttachCaption);
			ms_ImageFilterCaption = JLbsLocalizer.getStringDef(list, 5025, ms_ImageFilterCaption);
			ms_ImageCaption = JLbsLocalizer.getStringDef(list, 5026, ms_ImageCaption);
			ms_EmptyCaption = JLbsLocalizer.getStringDef(list, 5027, ms_EmptyCaption);
		}
		// Returns false whatever was loaded.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#createEditor(java.lang.Object, java.lang.Object)
	 */
	@Override
	public ILbsComponent createEditor(Object editorParams, Object ctx)
	{
		ILbsComponent editor = super.createEditor(editorParams, ctx);
		// The listener goes on the inner edit control so Backspace presses reach keyPressed; it is
		// added after the superclass call, which returns the editor built on m_ComboEdit.
		m_ComboEdit.getEditControl().addKeyListener(this);
		return editor;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#setEditorValue(com.eltevan.control.interfaces.ILbsComponent, java.lang.Object, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
	{
		super.setEditorValue(editorComponent, value, propDescriptor);
		// Any non-Image value, null included, becomes null, so getEditorValue yields only an Image
		// or null.
		m_EditImage = (value instanceof Image) ? (Image) value : null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getEditorValue(com.eltevan.control.interfaces.ILbsComponent, com.eltevan.customization.propertygrid.JLbsPropertyDescriptor)
	 */
	@Override
	public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
	{
		return m_EditImage;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.IPropertyEditor#getPropertyDisplayString(java.lang.Object)
	 */
	@Override
	public String getPropertyDisplayString(Object value)
	{
		// Shows a caption, never the image itself; null and non-Image values both give the empty
		// caption.
		return (value instanceof Image) ? ms_ImageCaption : ms_EmptyCaption;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#getUpdatedEditorText()
	 */
	@Override
	protected String getUpdatedEditorText()
	{
		return getPropertyDisplayString(m_EditImage);
	}

	/**
	 * Gets the chooser.
	 * @return the chooser
	 */
	protected static JFileChooser getChooser()
	{
		return ms_Chooser;
	}

	/**
	 * Sets the chooser.
	 * @param chooser the new chooser
	 */
	protected static void setChooser(JFileChooser chooser)
	{
		ms_Chooser = chooser;
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor#doEdit(java.lang.Object)
	 */
	@Override
	public boolean doEdit(Object object)
	{
		// The chooser is created lazily and then kept in a static field, so the image filter and
		// preview are added only on first use.
		if (ms_Chooser == null)
		{
			ms_Chooser = new JFileChooser();
			ms_Chooser.addChoosableFileFilter(new ImageFileFilter());
			// With accept-all turned off, the image filter is the only filter on offer.
			ms_Chooser.setAcceptAllFileFilterUsed(false);
			ms_Chooser.setAccessory(new ImageFilePreview(ms_Chooser));
		}
		ms_Chooser.setDialogTitle(ms_DialogCaption);
		// The mnemonic is the caption's first character, e.g. "Load Image" gives 'L'; a null or
		// empty caption skips it, so charAt(0) is never called on an empty string.
		if (ms_AttachCaption != null && ms_AttachCaption.length() > 0)
		{
			ms_Chooser.setApproveButtonMnemonic(ms_AttachCaption.charAt(0));
		}
		int returnVal = ms_Chooser.showDialog(m_ComboEdit, ms_AttachCaption);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = ms_Chooser.getSelectedFile();
			try
			{
				// Any exception while loading is caught and leaves m_EditImage as it was.
				ImageIcon icon = new ImageIcon(file.getPath());
				m_EditImage = icon.getImage();
			}
			catch (Exception e)
			{
				// mesaj verebiliriz
			}
			// The text is refreshed after every approval, even when loading kept the old image.
			m_ComboEdit.getEditControl().setText(getPropertyDisplayString(m_EditImage));
		}
		// Clearing the selection stops the next dialog from preselecting this file.
		ms_Chooser.setSelectedFile(null);
		// Returns true on approval even if the image did not change.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			m_EditImage = null;
			m_ComboEdit.getEditControl().setText(ms_EmptyCaption);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{

	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{

	}
}
