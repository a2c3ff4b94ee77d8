package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.customization.report.designer.JLbsReportImageRegionSelector;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The Class JLbsSectionBackgroundImagePropertyEditor. Actually, image is not a managed property. Since attaching an image does some custom job for report designer, this property editor does
 * that custom job too. However, there is no constraint of using it for a managed property.
 */
public class JLbsSectionBackgroundImagePropertyEditor extends JLbsComboEditPropertyEditor implements KeyListener, IReportDesignerStrings, ILbsLocalizable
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

	static
	{
		ms_ImageFilterCaption = "Image files"; //$NON-NLS-1$
		ms_ImageCaption = "(Image)"; //$NON-NLS-1$
		ms_EmptyCaption = "(Empty)"; //$NON-NLS-1$
	}

	/** The chooser. */
	private static JFileChooser	ms_Chooser;
	
	/**
	 * The section comes from the ctx passed to createEditor; while it is null, doEdit does
	 * nothing.
	 */
	private JLbsReportSection m_Section = null;
	
	/** The edit image. */
	protected Image	m_EditImage;
	/** The prop descriptor. */
	protected JLbsPropertyDescriptor	m_PropDescriptor;

	/**
	 * Instantiates a new image property editor.
	 */
	public JLbsSectionBackgroundImagePropertyEditor()
	{
		localize();
	}

	/*
	 * (non-Javadoc)
	 * @see com.eltevan.controls.ILbsLocalizable#localize()
	 */
	public boolean localize()
	{
		JLbsStringList list = JLbsLocalizer.getStringList(-20006, true);
		if (list != null)
		{
			ms_DialogCaption = JLbsLocalizer.getStringDef(list, 5023, ms_DialogCaption);
			ms_AttachCaption = JLbsLocalizer.getStringDef(list, 5024, ms_AttachCaption);
			ms_ImageFilterCaption = JLbsLocalizer.getStringDef(list, 5025, ms_ImageFilterCaption);
			ms_ImageCaption = JLbsLocalizer.getStringDef(list, 5026, ms_ImageCaption);
			ms_EmptyCaption = JLbsLocalizer.getStringDef(list, 5027, ms_EmptyCaption);
		}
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
		m_ComboEdit.getEditControl().addKeyListener(this);
		// Only a report section is kept as context; any other ctx leaves m_Section unchanged.
		if(ctx instanceof JLbsReportSection)
		{
			m_Section = (JLbsReportSection)ctx;
		}		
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
		// Any value that is not an Image, including null, clears the edit image.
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
		boolean result = false;
		// Without a section there are no width, height or unit to cut the image to, so editing
		// returns false at once.
		if(m_Section == null)
			return result;
		// The chooser is shared by all instances and built once. This class calls setFileFilter,
		// not addChoosableFileFilter.
		if (ms_Chooser == null)
		{
			ms_Chooser = new JFileChooser();
			ms_Chooser.setFileFilter(new ImageFileFilter());
			ms_Chooser.setAcceptAllFileFilterUsed(false);
			ms_Chooser.setAccessory(new ImageFilePreview(ms_Chooser));
		}
		ms_Chooser.setDialogTitle(ms_DialogCaption);
		if (ms_AttachCaption != null && ms_AttachCaption.length() > 0)
		{
			// The mnemonic is skipped when the caption is empty, because charAt(0) would throw.
			ms_Chooser.setApproveButtonMnemonic(ms_AttachCaption.charAt(0));
		}
		int returnVal = ms_Chooser.showDialog(m_ComboEdit, ms_AttachCaption);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = ms_Chooser.getSelectedFile();
			// A selected file that does not exist leaves the image unchanged and the result false.
			if (file.exists())
			{
				// The selector gets the section's size and measure unit so the chosen region
				// matches the section.
				JLbsReportImageRegionSelector ImageRegionSelectorBrw = new JLbsReportImageRegionSelector(file.getAbsolutePath(), m_Section.getWidth(),m_Section.getHeight(), m_Section.getMeasureUnit());  
				ImageRegionSelectorBrw.setModal(true);
				// The dialog is modal, so this call returns only after the user closes the
				// selector.
				ImageRegionSelectorBrw.setVisible(true);
				BufferedImage sectionBufferedImage = ImageRegionSelectorBrw.getSectionImage();
				// A null image means the user picked no region; the old image and false result
				// stay.
				if(sectionBufferedImage != null)
				{
					m_EditImage =sectionBufferedImage;
					// Tells the section's parent to redraw with the new background.
					m_Section.invalidateParent();
					result = true;
				}
			}
			
			// Runs after any approve, even when the image did not change, to keep the text in
			// step.
			m_ComboEdit.getEditControl().setText(getPropertyDisplayString(m_EditImage));
		}
		ms_Chooser.setSelectedFile(null);
		
		// True only when a new region image was taken; a plain approve with no region returns
		// false.
		return result;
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
			// Backspace clears the image and shows the empty caption.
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
