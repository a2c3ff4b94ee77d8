/*
 * Snapshots a report control's visibility, font, text color, caption, URL template and
 * number-format settings, together with a bit mask of which of them changed. readControl copies
 * these from a control. With clearFlag false it first compares each incoming value with the stored
 * one and sets a FLAG_ bit for each difference; with clearFlag true it ends by zeroing the mask.
 * applyToControl writes the snapshot back: visibility always, font and color when non-null, and
 * the remaining properties only when their bit is set. equals compares against another snapshot or
 * against a live control.
 */
package com.eltevan.reporting;

import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Stores one control's property data by which it is distinguished from
 * control that has the same name (symbol) in base source. 
 */
public class JLbsSectionControlData implements Serializable, Cloneable {
	
	// IMPORTANT NOTE!!! Do not forget to change serialVersionUID any change to class (add/remove/modify atributes and/or methods)
	private static final long serialVersionUID = -3492807544172968823L;
	
	/**
	 * The flags are distinct powers of two, so they combine in m_UpdtFlags; a changed caption and
	 * visibility together give 4 | 8 = 12.
	 */
	public static final int FLAG_FONT 			= 1;
	public static final int FLAG_TEXTCOLOR 		= 2;
	public static final int FLAG_CAPTION 		= 4;
	public static final int FLAG_VISIBLE 		= 8;
	public static final int FLAG_NUMDISPFMT 	= 16;		// JLbsRCField number display format changed
	public static final int FLAG_NUMCURRSYM 	= 32;		//JLbsRCField number currency symbol changed 
	public static final int FLAG_NUMFRAC 		= 64;		// JLbsRCField number fractions changed
	public static final int FLAG_CURRVALUE	 	= 128;		// JLbsRCField currency variable value changed
	public static final int FLAG_URL_TEMPLATE 	= 256;		// kontrolun url template ini degisti
	
	private static transient Font ms_AppFont = null;
	
	private int m_CtrlID;
	private Font m_Font;
	private Color m_TextColor;
	private String m_Caption;
	private String m_CurrencyVarValue;
	private boolean m_Visible;
	private int m_FldNumberDispFormat;
	private int m_FldCurrencySymbol;
	private int m_FldFractions;				
	/**
	 * Bit mask of FLAG_ values set by readControl and read by applyToControl to decide which
	 * properties to write back.
	 */
	private int m_UpdtFlags;
	
	private String m_UrlTemplateName;

	public JLbsSectionControlData(JLbsReportControl ctrl) {
		this(ctrl, true);
	}
	
	/**
	 * With clearFlag true the control is recorded as a baseline with no flags. With clearFlag
	 * false it is compared with the fields already held, which in a new object are their defaults
	 * (null, false, 0), so any difference from those defaults is flagged.
	 */
	public JLbsSectionControlData(JLbsReportControl ctrl, boolean clearFlag) {
		readControl(ctrl, clearFlag);
	}
	
	public void readControl(JLbsReportControl ctrl, boolean clearFlag) {
		if (ctrl != null) {
			if (ctrl instanceof JLbsRCCaptionedControl) {
				JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) ctrl;
				Font f = capCtrl.getFont();
				// Each property is compared before its field is overwritten, so the check sees the
				// old value against the new one.
				if (!clearFlag && !RttiUtil.fontsEqual(m_Font, f)) {
					m_UpdtFlags |= FLAG_FONT;
				}
				m_Font = f;
				Color tc = capCtrl.getTextColor();
				if (!clearFlag && !RttiUtil.colorsEqual(m_TextColor, tc)) {
					m_UpdtFlags |= FLAG_TEXTCOLOR;
				}
				m_TextColor = tc;
				String cap = capCtrl.getCaption();
				if (!clearFlag && !JLbsStringUtil.areEqual(m_Caption, cap)) {
					m_UpdtFlags |= FLAG_CAPTION;
				}
				String urlTemplateName = capCtrl.getURLTemplateName();
				if (!clearFlag && !JLbsStringUtil.areEqual(m_UrlTemplateName, urlTemplateName) ) {
					m_UpdtFlags |= FLAG_URL_TEMPLATE;
				}
				m_UrlTemplateName = urlTemplateName;
				m_Caption = cap;
				// Number-format data is read only when clearFlag is false, so a baseline read
				// leaves these fields as they were.
				if (!clearFlag && ctrl instanceof JLbsRCField) {
					JLbsRCField fld = (JLbsRCField) ctrl;
					JLbsDisplayFormat dispFmt = fld.getDisplayFormats();
					if (dispFmt != null) {
						if (dispFmt.getNumberFormat() != m_FldNumberDispFormat) {
							m_UpdtFlags |= FLAG_NUMDISPFMT;
						}
						if (dispFmt.getCurrencySymbol() != m_FldCurrencySymbol) {
							m_UpdtFlags |= FLAG_NUMCURRSYM;
						}
						if (dispFmt.getFractions() != m_FldFractions) {
							m_UpdtFlags |= FLAG_NUMFRAC;
						} 
						if(!JLbsStringUtil.areEqual(dispFmt.readCurrencyVariableValue(), m_CurrencyVarValue)) { 
							m_UpdtFlags |= FLAG_CURRVALUE;
						}
						m_FldCurrencySymbol = dispFmt.getCurrencySymbol();
						m_FldNumberDispFormat = dispFmt.getNumberFormat();
						m_FldFractions = dispFmt.getFractions();
						m_CurrencyVarValue = dispFmt.readCurrencyVariableValue();
					} else {
						// A field without a display format clears its number settings and sets no
						// flags.
						m_FldCurrencySymbol = 0;
						m_FldNumberDispFormat = 0;
						m_FldFractions = 0;
						m_CurrencyVarValue = null;
					}
				}
			} else {
				// A control that is not captioned stores no font, caption or URL template, and
				// black text.
				m_Font = null;
				m_TextColor = Color.BLACK;
				m_Caption = null;
				m_UrlTemplateName = null;
				if (!clearFlag) {
					if (!RttiUtil.fontsEqual(m_Font, null)) {
						m_UpdtFlags |= FLAG_FONT;
					}
					if (!RttiUtil.colorsEqual(m_TextColor, Color.BLACK)) {
						m_UpdtFlags |= FLAG_TEXTCOLOR;
					}
					if (!JLbsStringUtil.areEqual(m_Caption, null)) {
						m_UpdtFlags |= FLAG_CAPTION;
					}
					if (!JLbsStringUtil.areEqual(m_UrlTemplateName, null)) {
						m_UpdtFlags |= FLAG_URL_TEMPLATE;
					}
				}
			}
			// Visibility and the control id are read for every control type.
			if (!clearFlag && m_Visible != ctrl.isVisible()) {
				m_UpdtFlags |= FLAG_VISIBLE;
			}
			m_Visible = ctrl.isVisible();
			m_CtrlID = ctrl.get_ControlID();
			// The mask is zeroed last, after the comparisons above may have set bits.
			if (clearFlag) {
				m_UpdtFlags = 0;
			}
		}
	}
	
	/**
	 * Visibility is always applied, whatever the flags say.
	 */
	public void applyToControl(JLbsReportControl ctrl) {
		if (ctrl != null) {
			ctrl.setVisible(m_Visible);
			if (ctrl instanceof JLbsRCCaptionedControl) {
				JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) ctrl;
				// The font is applied only when it is non-null and JLbsConstants.APP_FONT_DEFAULT
				// equals "Tahoma" ignoring case. Neither the font nor the text color is gated by
				// its flag.
				if(m_Font != null && JLbsStringUtil.areEqualNoCase(JLbsConstants.APP_FONT_DEFAULT, "Tahoma")) {
					capCtrl.setFont(m_Font);
				}
				if(m_TextColor != null) {
					capCtrl.setTextColor(m_TextColor);
				}
				if ((m_UpdtFlags & FLAG_CAPTION) == FLAG_CAPTION) {
					capCtrl.setCaption(m_Caption);
				}
				if ((m_UpdtFlags & FLAG_URL_TEMPLATE) == FLAG_URL_TEMPLATE ) {
					capCtrl.setURLTemplateName(m_UrlTemplateName);
				}
				if (ctrl instanceof JLbsRCField) {
					JLbsRCField field = (JLbsRCField) ctrl;
					JLbsDisplayFormat dispFmt = field.getDisplayFormats();
					if (dispFmt != null) {
						if ((m_UpdtFlags & FLAG_NUMCURRSYM) == FLAG_NUMCURRSYM) {
							dispFmt.setCurrencySymbol(m_FldCurrencySymbol);
						}
						// Each number-format part is written only when its own bit is set, so
						// parts that were not changed keep the control's current values.
						if((m_UpdtFlags & FLAG_NUMDISPFMT) == FLAG_NUMDISPFMT) { 
							dispFmt.setNumberFormat(m_FldNumberDispFormat);
						}
						if ((m_UpdtFlags & FLAG_NUMFRAC) == FLAG_NUMFRAC) {
							dispFmt.setFractions(m_FldFractions);
							// mark fractions as explicitly set
							dispFmt.setDisplayAttributes(dispFmt.getDisplayAttributes() | 2);
						}
						if ((m_UpdtFlags & FLAG_CURRVALUE) == FLAG_CURRVALUE) {
							dispFmt.writeCurrencyVariableValue(m_CurrencyVarValue);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Compares text color, caption, font, visibility, number display format, currency symbol,
	 * currency variable value and URL template. Fractions, control id and flags are not compared.
	 * A JLbsReportControl argument is first turned into a snapshot read with clearFlag false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof JLbsSectionControlData) {
			JLbsSectionControlData ctrl = (JLbsSectionControlData) o;
			if (RttiUtil.colorsEqual(m_TextColor, ctrl.m_TextColor) && JLbsStringUtil.areEqual(m_Caption,ctrl.m_Caption) 
					&& RttiUtil.fontsEqual(m_Font, ctrl.m_Font) && m_Visible == ctrl.m_Visible
					&& m_FldNumberDispFormat == ctrl.m_FldNumberDispFormat && m_FldCurrencySymbol == ctrl.m_FldCurrencySymbol
					&& JLbsStringUtil.areEqual(m_CurrencyVarValue, ctrl.m_CurrencyVarValue) && JLbsStringUtil.areEqual(m_UrlTemplateName, ctrl.m_UrlTemplateName)) {
				return true;
			}
			return false;
		} else if (o instanceof JLbsReportControl) {
			return equals(new JLbsSectionControlData((JLbsReportControl)o,false));
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public int getCtrlID() {
		return m_CtrlID;
	}

	public int getUpdtFlags() {
		return m_UpdtFlags;
	}

	public void setUpdtFlags(int updtFlags) {
		m_UpdtFlags = updtFlags;
	}
	
	/**
	 * super.clone copies fields shallowly, so the clone shares the same Font, Color and String
	 * references.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
