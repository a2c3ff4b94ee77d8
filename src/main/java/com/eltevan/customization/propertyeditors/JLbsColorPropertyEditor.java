/*
 * Edits a Color property in a property grid. A read-only text field shows the color as an RGB
 * string over a background of that color, and its button opens a color selection dialog. doEdit
 * places the dialog below the field with this object as listener, and colorChanged stores an
 * opaque copy of the chosen color before calling setEditorValue and forceEditVerify.
 * renderProperty paints grid cells as a swatch plus the RGB text, and the ILbsColorSelectionEditor
 * methods forward to the matching editor methods.
 */
package com.eltevan.customization.propertyeditors;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.maskededit.JLbsMaskedEdit;
import com.eltevan.controls.maskededit.JLbsTextEdit;
import com.eltevan.controls.misc.ILbsColorChangeListener;
import com.eltevan.controls.misc.JLbsColorSelectionDialog;
import com.eltevan.customization.propertygrid.ILbsColorSelectionEditor;
import com.eltevan.customization.propertygrid.IPropertyRenderer;
import com.eltevan.customization.propertygrid.JLbsComboEditPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.report.design.IReportDesignerStrings;
import com.eltevan.grids.GridCellAttributes;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class JLbsColorPropertyEditor
  extends JLbsComboEditPropertyEditor
  implements ILbsColorChangeListener, IPropertyRenderer, IReportDesignerStrings,
  	ILbsLocalizable, ILbsColorSelectionEditor
{
    /**
     * Static and non-final, so each localize call replaces it for every instance of the editor.
     */
    public static String ms_DialogCaption = "Color Selection Dialog";

    protected Color m_EditColor;
    protected JLbsPropertyDescriptor m_PropDescriptor;

    public JLbsColorPropertyEditor()
    {
        super();
        localize();
    }

	public boolean localize() {
		// Looks up entry 5012 in string list -20006, passing the current caption as the default.
		// When the list is absent, the caption stays as it was.
		JLbsStringList lst = JLbsLocalizer.getStringList(-20006, true);
		if (lst != null) {
			ms_DialogCaption = JLbsLocalizer.getStringDef(lst, 5012, ms_DialogCaption);
		}

		return true;
	}
  
  //-----------------------------------------------------------------------
  
  public void setEditorValue(ILbsComponent editorComponent, Object value, JLbsPropertyDescriptor propDescriptor)
  {
    super.setEditorValue(editorComponent, value, propDescriptor);
    // Any non-Color value, null included, clears the stored color, and that null is also passed to
    // setBackground.
    m_EditColor = (value instanceof Color) ? (Color)value: null;
    m_ComboEdit.setBackground(m_EditColor);
  }
  
  //-----------------------------------------------------------------------
  
  public Object getEditorValue(ILbsComponent editorComponent, JLbsPropertyDescriptor propDescriptor)
  {
    return m_EditColor;
  }
  
  //-----------------------------------------------------------------------
  
  public String getPropertyDisplayString(Object value)
  {
    // Example: new Color(255, 128, 0) gives "RGB (255, 128, 0)"; alpha is not shown. Non-Color
    // values fall back to the base class text.
    if (value instanceof Color)
    {
      Color color = (Color)value;
      StringBuilder buffer = new StringBuilder();
      buffer.append("RGB (");
      buffer.append(color.getRed());
      buffer.append(", ");
      buffer.append(color.getGreen());
      buffer.append(", ");
      buffer.append(color.getBlue());
      buffer.append(")");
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
    return getPropertyDisplayString(m_EditColor);
  }
  
  //-----------------------------------------------------------------------
  
  public boolean doEdit(Object object)
  {
    JLbsColorSelectionDialog dialog = new JLbsColorSelectionDialog(getFrame(m_ComboEdit), 
      ms_DialogCaption, m_EditColor);
    Rectangle bounds = JLbsControlHelper.getRootCoordinates(m_ComboEdit);
    // Same placement as the other editors: right edge aligned with the field but x never below 0,
    // and y raised so the dialog's bottom stays 32 pixels above the screen height.
    dialog.setLocation(
      Math.max(0, bounds.x + bounds.width - dialog.getWidth()),
      Math.min(bounds.y + bounds.height,
          Toolkit.getDefaultToolkit().getScreenSize().height - dialog.getHeight() - 32));
    // editColor receives this object as its ILbsColorChangeListener, so picks come back through
    // colorChanged. Its boolean result becomes the result of doEdit.
    return dialog.editColor(this);
  }

  //-----------------------------------------------------------------------
  // Implementation of ILbsColorChangeListener interface.
  //-----------------------------------------------------------------------
  @Override
  public void colorChanged(Object source, Color color) {
    // Null colors are ignored, so this callback never clears the stored value.
    if (color != null)
    {
      // new Color(int) ignores the alpha bits of getRGB, so the stored color is always fully
      // opaque and a distinct instance from the argument.
      m_EditColor = new Color(color.getRGB());
      setEditorValue(m_ComboEdit, m_EditColor, null);
      forceEditVerify();
    }
  }

  //-----------------------------------------------------------------------
  // Implementation of IPropertyRenderer interface
  //-----------------------------------------------------------------------
  @Override
  public void renderProperty(Graphics2D g, Rectangle cellRect, Object value,
    GridCellAttributes cellAttributes) {
    // Only Color values are painted; for any other value nothing is drawn.
    if (value instanceof Color)
    {
      //Erase the original contents
      g.setColor(cellAttributes.getCellColor());
      g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
      //Draw color view
      Color color = (Color)value;
      g.setColor(color);
      g.setFont(cellAttributes.getFont());
      // The square swatch is inset by 1 pixel with side height - 2. Example: cell (0, 0, 150, 20)
      // gives an 18x18 swatch at (1, 1) and a 130x18 text area at (20, 0).
      Rectangle fillRect = new Rectangle(cellRect.x + 1, cellRect.y + 1,
                                         cellRect.height - 2, cellRect.height - 2);
      g.fillRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height);
      //Draw color description
      fillRect = new Rectangle(cellRect.x + cellRect.height, cellRect.y, 
        cellRect.width - cellRect.height, cellRect.height - 2);
      g.setColor(cellAttributes.getTextColor());
      JLbsControlHelper.drawStringVCentered(null, g, fillRect,
                                            getPropertyDisplayString(value), 2);
    }
  }

  //-----------------------------------------------------------------------
  // Overrides JLbsComboEditPropertyEditor interface
  //-----------------------------------------------------------------------
  
  public ILbsComponent createEditor(Object editorParams, Object ctx)
  {
    super.createEditor(editorParams, ctx);
    m_ComboEdit.setEmptyBlockWidth(16);
    return m_ComboEdit;
  }
  //-----------------------------------------------------------------------

  protected JLbsMaskedEdit createComboEditor(Object editorParams)
  {
    JLbsTextEdit innerEdit = new JLbsTextEdit();
    // The field is not editable, so the color cannot be typed; it changes through the dialog
    // callback or setEditorValue.
    innerEdit.setEditable(false);
    return innerEdit;
  }
  //-----------------------------------------------------------------------
  // Implementation of ILbsColorSelectionEditor.
  //-----------------------------------------------------------------------
	@Override
	public Object getColorEditorValue(ILbsComponent editorComponent,
			JLbsPropertyDescriptor propDescriptor) {
		// Each ILbsColorSelectionEditor method forwards one to one to the ordinary editor method,
		// so both interfaces share m_EditColor and m_ComboEdit.
		return getEditorValue(editorComponent, propDescriptor);
	}

	@Override
	public void setColorEditorValue(ILbsComponent editorComponent, Object value,
			JLbsPropertyDescriptor propDescriptor) {
		setEditorValue(editorComponent, value, propDescriptor);
	}

	@Override
	public boolean doColorEdit(Object object) {
		return doEdit(object);
	}

	@Override
	public ILbsComponent createColorEditor(Object editorParams, Object ctx) {
		return createEditor(editorParams, ctx);
	}

	@Override
	public ILbsComponent getColorEditControl(ILbsComponent editorComponent) {
		return getEditControl(editorComponent);
	}
}
