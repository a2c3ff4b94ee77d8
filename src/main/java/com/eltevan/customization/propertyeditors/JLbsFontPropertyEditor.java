/*
 * Edits a Font property with a combo-style field that shows the font as text and a button that
 * opens a font selection dialog. doEdit places the dialog below the field and passes this object
 * as its listener. fontSelected stores a rebuilt copy of the chosen font, pushes it through
 * setEditorValue and calls forceEditVerify. The dialog caption is a static field shared by all
 * instances and refreshed from localized strings whenever an editor is constructed.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.misc.ILbsFontSelectionListener;
import com.eltevan.controls.misc.JLbsFontSelectionDialog;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsFontPropertyEditor
  extends JLbsComboEditPropertyEditor
  implements ILbsFontSelectionListener, IReportDesignerStrings, ILbsLocalizable
{
    public static String ms_DialogCaption = "Font Selection Dialog";

    protected Font m_EditFont;
    protected JLbsPropertyDescriptor m_PropDescriptor;

    public JLbsFontPropertyEditor()
    {
        super();
        localize();
    }

	public boolean localize() {
		// Same lookup as the color editor but for entry 5013, with the current caption as the
		// default.
		JLbsStringList lst = JLbsLocalizer.getStringList(-20006, true);
		if (lst != null) {
			ms_DialogCaption = JLbsLocalizer
					.getStringDef(lst, 5013, ms_DialogCaption);
		}

    return false;
	}

  //-----------------------------------------------------------------------
  
  public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
  {
    super.setEditorValue(editorComponent, value, propDescriptor);
    // Non-Font values, null included, clear the stored font.
    m_EditFont = (value instanceof Font) ? (Font)value: null;
  }
  
  //-----------------------------------------------------------------------
  
  public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
  {
    return m_EditFont;
  }
  
  //-----------------------------------------------------------------------
  
  public String getPropertyDisplayString(Object value)
  {
    // Example: new Font("Arial", Font.BOLD | Font.ITALIC, 12) shows as "[Arial, (BI), 12]", and a
    // plain font shows "(N)" in the middle. Non-Font values fall back to the base class text.
    if (value instanceof Font)
    {
      Font font = (Font)value;
      StringBuilder buffer = new StringBuilder();
      buffer.append("[");
      buffer.append(font.getName());
      buffer.append(", (");
      buffer.append(getFontStyleString(font));
      buffer.append("), ");
      buffer.append(font.getSize());
      buffer.append("]");
      String retValue = buffer.toString();
      buffer.delete(0, buffer.length());
      buffer = null;
      return retValue;
    }
    return super.getPropertyDisplayString(value);
  }
  
  //-----------------------------------------------------------------------
  
  protected String getUpdatedEditorText()
  {
    return getPropertyDisplayString(m_EditFont);
  }
  
  //-----------------------------------------------------------------------
  
  protected String getFontStyleString(Font font)
  {
    StringBuilder buffer = new StringBuilder();
    // Flags are appended in fixed order, B then I, so bold italic is always "BI"; N appears only
    // when neither flag is set.
    if (font.isBold())
      buffer.append("B");
    if (font.isItalic())
      buffer.append("I");
    if (buffer.length() == 0)
      buffer.append("N");
    return buffer.toString();
  }
  
  //-----------------------------------------------------------------------
  
  public boolean doEdit(Object object)
  {
    JLbsFontSelectionDialog dialog = new JLbsFontSelectionDialog(getFrame(m_ComboEdit), 
      ms_DialogCaption, m_EditFont);
    Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
    // The dialog's right edge is aligned with the field and x is clamped at 0. y is raised when
    // needed so the bottom stays 32 pixels above the screen height.
    dialog.setLocation(
      Math.max(0, bounds.x + bounds.width - dialog.getWidth()),
      Math.min(bounds.y + bounds.height,
          Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
    // editFont reports choices back through fontSelected, and its boolean result becomes the
    // result of doEdit.
    return dialog.editFont(this);
  }
  
  //-----------------------------------------------------------------------
  // Implementation of ILbsFontSelectionListener interface
  //-----------------------------------------------------------------------
  
  public void fontSelected(Object source, Font font) {
    // Null selections are ignored, so this callback never clears the stored font.
    if (font != null)
    {
      // Only the name, style and integer size from getSize are copied, so other attributes of the
      // chosen font, such as a fractional size or a transform, are not kept.
      m_EditFont = new Font(font.getName(), font.getStyle(), font.getSize());
      setEditorValue(m_ComboEdit, m_EditFont, null);
      forceEditVerify();
    }
  }

}
