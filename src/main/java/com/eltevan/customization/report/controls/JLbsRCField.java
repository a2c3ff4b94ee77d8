/*
 * A report control that displays a variable's value. writeFieldValue stores a value, taking one
 * element by m_VariableIndex when it is given a list or array. getCaptionTextInternal then turns
 * the section, variable name, caption and value into the display text, which is cached in
 * m_FormattatedCaption. Each setter that can change that text refreshes the cache.
 * resetCalculatedValue and updateCalculatedValue hold a BigDecimal sum. updateValueFromMap can
 * replace a numeric value with localized text.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.report.design.JLbsFieldValueMap;
import com.eltevan.customization.report.design.JLbsReportDesignerDefaults;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.reporting.ILbsReportLayout;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.Color;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;

public class JLbsRCField extends JLbsRCRectangle
{
	private static final long serialVersionUID = 1L;
	public static final int OP_NONE = 0;
	public static final int OP_RUNTOTAL = 1;
	public static final int OP_SUBTOTAL = 2;

	protected String m_VariableName;
	/**
	 * Position of the element taken from list or array values; it defaults to 0, so the first
	 * element is used unless it is set.
	 */
	protected int m_VariableIndex;
	protected JLbsDisplayFormat m_DisplayFormats;
	protected int m_OperationType;
	protected Object m_FieldValue;
	protected JLbsFieldValueMap m_ValueMap;
	protected int m_ValueMapListId;
	protected JLbsStringList m_LocalizedValueMap;
	/**
	 * Cached display text; it is transient, so after deserialization it is empty and
	 * getCaptionText rebuilds it on first use.
	 */
	protected transient String m_FormattatedCaption;
	protected ArrayList<String> m_LinkedArrays;
	protected boolean m_isArrayField;

	public void assign(JLbsReportControl srcObj)
	{
		super.assign(srcObj);
		if(srcObj instanceof JLbsRCField)
		{
			JLbsRCField src = (JLbsRCField)srcObj;
			this.m_VariableName = src.m_VariableName;
			this.m_VariableIndex = src.m_VariableIndex;
			// Formats are copied into this control's own object, while the value maps are shared
			// references with the source.
			this.m_DisplayFormats.assign(src.m_DisplayFormats);
			this.m_OperationType = src.m_OperationType;
			this.m_FieldValue = src.m_FieldValue;
			this.m_ValueMap = src.m_ValueMap;
			this.m_ValueMapListId = src.m_ValueMapListId;
			this.m_LocalizedValueMap = src.m_LocalizedValueMap;
			// Clearing the cache makes getCaptionText rebuild the text from the copied state
			// instead of showing the source's old text.
			this.m_FormattatedCaption = null;
		}
	}

	public JLbsRCField(JLbsReportControlList owner)
	{
		super(owner);
		m_DisplayFormats = new JLbsDisplayFormat();
		m_Caption = JLbsReportDesignerDefaults.ms_NewFieldCaption;
		m_FrameWidth = 0;
	}

	public ArrayList<String> readLinkedArrays()
	{
		return m_LinkedArrays;
	}

	public void putLinkedArrays(ArrayList<String> m_LinkedArrays)
	{
		this.m_LinkedArrays = m_LinkedArrays;
	}
	
	/**
	 * Returns true for a null or empty list; otherwise true as soon as any value passes
	 * fieldValueIsValid at index. For example, [[0,5],[0,0]] with index 1 is true because of the
	 * 5.
	 */
	public boolean traverseLinkedArrays(ArrayList<Object> values, Integer index) {
		boolean write = false;
		if (values == null || values.size() == 0){
			return true;
		}
		for (Object value : values) {
			write = fieldValueIsValid(value, index);
			if (write){
				break;
			}
		}
		
		return write;
	}

	public String getVariableName()
	{
		return m_VariableName;
	}

	public void setVariableName(String string)
	{
		// The old text is captured before the change so the property change event carries both
		// values.
		String oldValue = getCaptionTextInternal();
		m_VariableName = string;
		invalidateParent();
		m_FormattatedCaption = getCaptionTextInternal();
		propChangeSupport.firePropertyChange("caption", oldValue, getCaptionText()); //$NON-NLS-1$
	}

	public String readCaptionText()
	{
		return getCaptionText();
	}
	
	protected String getCaptionText()
	{
		
		// An empty cache is rebuilt lazily; a null result shows as an empty caption.
		if(JLbsStringUtil.isEmpty(m_FormattatedCaption))
		{
			m_FormattatedCaption = getCaptionTextInternal();
			if (m_FormattatedCaption == null)
				return ""; //$NON-NLS-1$
		}
		
		// In a designer, a variable description replaces the raw text and is cut to fit the width.
		// For example, "Customer Name" (13 chars) measuring 91 px in an 80 px field: cw = 91/13+1
		// = 8, width becomes 70, noc = 8, giving "Customer..".
		ILbsReportLayout des = m_Owner != null? m_Owner.getDesigner() : null;
		if(!JLbsStringUtil.isEmpty(m_FormattatedCaption) && des instanceof JLbsReportDesigner){
			JLbsReportDesigner designer = (JLbsReportDesigner)des;
			String descName = designer.getVariableDesc(m_FormattatedCaption);
			if(!JLbsStringUtil.isEmpty(descName)){
				int tw = designer.getFontMetrics(m_Font).stringWidth(descName);
				int width = getWidth();
				if(tw + 10 > width){
					int cw = tw/descName.length()+1;
					width -= 10	;
					int noc = Math.max(0, width/cw);
					
					if(noc < descName.length())
						descName = descName.substring(0, noc)+".."; //$NON-NLS-1$
				}
				
				return descName;
			}
		}
		return m_FormattatedCaption;
	}

	public String getFormattedFieldText()
	{
		return getFormattedFieldTextInternal();
	}
	
	public String readCaptionTextInternal()
	{
		return getCaptionTextInternal();
	}

	/**
	 * Priority order. Inside a section it shows the variable name, else the superclass caption.
	 * Otherwise, with display attribute bit 8 and a caption resource list id other than 0, it
	 * shows the caption. Otherwise it shows the formatted value when a variable name is set, then
	 * the caption when there is no value, then the superclass caption.
	 */
	protected String getCaptionTextInternal()
	{
		if(m_Section != null)
		{
			if(!JLbsStringUtil.isEmpty(m_VariableName))
			{
				return m_VariableName;
			}
			else
			{
				return super.getCaptionText();
			}
		}

		if(m_DisplayFormats != null && (m_DisplayFormats.getDisplayAttributes() & 8) == 8)
		{
			if(m_CaptionResource != null && m_CaptionResource.getListId() != 0)
			{
				return m_Caption;
			}
		}

		if(!JLbsStringUtil.isEmpty(m_VariableName))
			return getFormattedFieldTextInternal();

		if(m_FieldValue == null && m_Caption != null)
			return m_Caption;

		return super.getCaptionText();
	}


	/**
	 * In a section, bound fields are drawn in the faded color so they stand apart from literal
	 * text.
	 */
	protected Color getCaptionTextColor()
	{
		if(m_Section != null && !JLbsStringUtil.isEmpty(m_VariableName))
			return ms_FadedTextColor;

		return super.getCaptionTextColor();
	}

	public Object readFieldValue()
	{
		return m_FieldValue;
	}

	/**
	 * A list or array yields the element at m_VariableIndex, or "" when the index is out of range.
	 * For example, index 2 on [a,b] gives "". Any other value, including null, is stored as it is.
	 */
	public void writeFieldValue(Object object)
	{
		if(object instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>) object;
			if(m_VariableIndex >= 0 && m_VariableIndex < list.size())
				m_FieldValue = list.get(m_VariableIndex);
			else
				m_FieldValue = ""; //$NON-NLS-1$
		} else if(object != null && object.getClass().isArray()) {
			if(m_VariableIndex >= 0 && m_VariableIndex < Array.getLength(object))
				m_FieldValue = Array.get(object, m_VariableIndex);
			else
				m_FieldValue = ""; //$NON-NLS-1$
		} else {
			m_FieldValue = object;
		}
		
		m_FormattatedCaption = getCaptionTextInternal();
	}
	
	/**
	 * Takes the element the same way as writeFieldValue, using the given index. It is false for
	 * null, numeric zero, an empty string, NUL char or an out-of-range index. A Boolean is true
	 * even when false, and any other type is true.
	 */
	public boolean fieldValueIsValid(Object object, int index) {
		Object value;
		
		if (object instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>) object;
			if(index >= 0 && index < list.size()) {
				value = list.get(index);
			}
			else {
				value = ""; //$NON-NLS-1$
			}
		} else if (object != null && object.getClass().isArray()) {
			if(index >= 0 && index < Array.getLength(object)) {
				value = Array.get(object, index);
			}
			else {
				value = ""; //$NON-NLS-1$
			}
		} else {
			value = object;
		}
		
		if (value == null) {
			return false;
		} else if (value instanceof BigDecimal) {
			// The test goes through doubleValue, so a BigDecimal too small for a double, such as
			// 1e-400, counts as zero.
			if (((BigDecimal) value).doubleValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Double) {
			if (((Double) value).doubleValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Integer) {
			if (((Integer) value).intValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Boolean) {
			return true;
		} else if (value instanceof Float) {
			if (((Float) value).floatValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Short) {
			if (((Short) value).shortValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Long) {
			if (((Long) value).longValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof Byte) {
			if (((Byte) value).byteValue() != 0) {
				return true;
			} else {
				return false;
			}
		} else if (value instanceof String) {
			return !JLbsStringUtil.isEmpty((String) value);
		} else if (value instanceof Character) {
			return !((Character) value).equals('\0');
		}
		
		return true;
	}

	public JLbsDisplayFormat getDisplayFormats()
	{
		return m_DisplayFormats;
	}

	public void setDisplayFormats(JLbsDisplayFormat format)
	{
		m_DisplayFormats = format;
	}

	protected String getFormattedFieldTextInternal()
	{
		if(m_FieldValue == null)
			return ""; //$NON-NLS-1$
		else
			return formatFieldValue(m_FieldValue, m_DisplayFormats != null ? m_DisplayFormats : new JLbsDisplayFormat());
	}

	protected String formatValueOnly(Object value, JLbsDisplayFormat format)
	{
		// This changes the passed format, which may be m_DisplayFormats itself, so the number
		// format stays 2 for later calls.
		if(StringUtil.equals(m_VariableName, "Env_FirmNr") && format.getNumberFormat() == 0 && value instanceof Integer)
			format.setNumberFormat(2);

		return JLbsReportUtil.formatValueOnly(value, format, m_VarHolder);
	}

	protected String formatFieldValue(Object value, JLbsDisplayFormat format)
	{
		StringBuilder buffer = new StringBuilder();

		// The date separator comes from this control's own formats when it has them, even when a
		// different format object is passed in.
		if(m_DisplayFormats != null)
			format.setDateSeparator(m_DisplayFormats.getDateSeparator());

		if(format != null && !JLbsStringUtil.isEmpty(format.getPrefix()))
			buffer.append(format.getPrefix());
		buffer.append(formatValueOnly(value, format));
		if(format != null && !JLbsStringUtil.isEmpty(format.getPostfix()))
			buffer.append(format.getPostfix());

		String result = buffer.toString();
		// Display attribute bit 4 trims the whole result, so spaces in the prefix or postfix are
		// removed too.
		if((format.getDisplayAttributes() & 4) == 4)
			result = result.trim();
		return result;
	}

	/**
	 * Double goes through new BigDecimal(double), so 0.1 becomes its exact binary expansion. Long
	 * and Byte pass through double. A Character gives its code, so 'A' becomes 65. Unparsable
	 * strings and other types give 0.
	 */
	private BigDecimal getNumberFromObject(Object value)
	{
		if(value instanceof BigDecimal)
			return (BigDecimal)value;
		else if(value instanceof Double)
			return new BigDecimal(((Double)value).doubleValue());
		else if(value instanceof Integer)
			return new BigDecimal(((Integer)value).intValue());
		else if(value instanceof Float)
			return new BigDecimal(((Float)value).doubleValue());
		else if(value instanceof Short)
			return new BigDecimal(((Short)value).shortValue());
		else if(value instanceof Long)
			return new BigDecimal(((Long)value).doubleValue());
		else if(value instanceof Byte)
			return new BigDecimal(((Byte)value).doubleValue());
		else if(value instanceof Character)
			return new BigDecimal(((Character)value).charValue());
		else if(value instanceof String)
		{
			// a string that is not a valid number falls back to zero below
			try
			{
				return new BigDecimal(((String)value));
			}
			catch (Exception e)
			{}
		}
		return new BigDecimal(0);
	}

	public int getOperationType()
	{
		return m_OperationType;
	}

	public void setOperationType(int i)
	{
		m_OperationType = i;
	}

	/**
	 * Starts the sum at BigDecimal zero so the following updateCalculatedValue calls add onto it.
	 */
	public void resetCalculatedValue()
	{
		m_FieldValue = new BigDecimal(0);
	}

	/**
	 * Only Number values count; others are ignored. A current value that is not a BigDecimal, such
	 * as mapped text, is replaced rather than added to. For example, reset, then 2, then 3.5 gives
	 * 5.5.
	 */
	public void updateCalculatedValue(Object varValue) 
	{
		if(varValue instanceof Number) 
		{
			BigDecimal v = getNumberFromObject(varValue); 
			if(m_FieldValue instanceof BigDecimal)
				m_FieldValue = ((BigDecimal)m_FieldValue).add(v); 
			else 
				m_FieldValue = v; 
		}
	}

	public int getVariableIndex()
	{
		return m_VariableIndex;
	}

	public void setVariableIndex(int i)
	{
		m_VariableIndex = i;
	}

	public JLbsFieldValueMap getValueMap()
	{
		return m_ValueMap;
	}

	public void setValueMap(JLbsFieldValueMap valueMap)
	{
		m_ValueMap = valueMap;
	}

	public int getValueMapListId()
	{
		return m_ValueMapListId;
	}

	public void setValueMapListId(int valueMapListId)
	{
		m_ValueMapListId = valueMapListId;
	}

	public JLbsStringList readLocalizedValueMap()
	{
		return m_LocalizedValueMap;
	}

	public void writeLocalizedValueMap(JLbsStringList localizedValueMap)
	{
		m_LocalizedValueMap = localizedValueMap;
	}
	
	/**
	 * Only a numeric value is mapped. Its number, cast to int, is used as the tag, and the text
	 * stored at that tag replaces the value. An empty lookup leaves the value unchanged.
	 */
	public void updateValueFromMap() {
		if(m_LocalizedValueMap != null) {
		    
			Class objValueClass = m_FieldValue == null ? null : m_FieldValue.getClass();
			if (objValueClass == null || !RttiUtil.isNumericClass(objValueClass)) {
				return;
			}
			
			int stringTag = (int)RttiUtil.getNumericValue(m_FieldValue);
            String value = m_LocalizedValueMap.getValueAtTag(stringTag);
			if(!StringUtil.isEmpty(value)) {
				m_FieldValue = (Object)value;
			}
		}
	}

	/**
	 * The event carries the old raw caption and the new display text, which may be a variable
	 * description.
	 */
	@Override
	public void setCaption(String string)
	{
		String oldValue = m_Caption;
		super.setCaption(string);
		m_FormattatedCaption = getCaptionTextInternal();
		propChangeSupport.firePropertyChange("caption", oldValue, getCaptionText()); //$NON-NLS-1$
	}

	/**
	 * Orientation and z-order changes go through the superclass, then the cached text is rebuilt
	 * from the current state.
	 */
	@Override
	public void setTextOrientation(int i)
	{
		super.setTextOrientation(i);
		m_FormattatedCaption = getCaptionTextInternal();
	}

	@Override
	public void bringToFront()
	{
		super.bringToFront();
		m_FormattatedCaption = getCaptionTextInternal();
	}

	@Override
	public void sendToBack()
	{
		super.sendToBack();
		m_FormattatedCaption = getCaptionTextInternal();
	}

	public boolean readArrayField() {
		return m_isArrayField;
	}
	
	public void changeArrayField(boolean i) {
		m_isArrayField = i;
	}
}
