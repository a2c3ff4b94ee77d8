/*
 * Holds the formatting settings for a report value (display attribute bits, currency, date, number
 * and time formats, prefix and postfix) and supplies the property grid with an editor for each
 * editable setting through getPropertyEditor. Caption texts start as built-in English and are
 * replaced in the constructor from a localized string list loaded once per class. readDisplayZero
 * and readCurrencyIndex derive values from the stored settings, and assign copies the format
 * settings from another instance.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyEditorHost;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsSetPropertyEditor;
import com.eltevan.customization.report.design.JLbsFilterEditors;
import com.eltevan.interfaces.ILbsDisplayFormat;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;

import java.io.Serializable;

public class JLbsDisplayFormat implements Serializable, IPropertyEditorHost, ILbsDisplayFormat {
    private static final long serialVersionUID = 1L;
        /**
         * Resource list id passed to JLbsLocalizer.getStringList when ms_StringList is loaded.
         */
        public static final int RESID = -20006;
        private String m_ObjectCaption           = "Display Format";
        /**
         * Handed whole to JLbsStringList to build the DisplayAttributes set editor; the numbers
         * after each '~' are 1, 2, 4, 8, 16 and 32, one distinct bit apiece, and the first is the
         * bit readDisplayZero tests.
         */
        private String m_DisplayAttributeCaptions= "Display Zero~1|Force Fractions~2|Strip Spaces~4|String Resource~8|Display Date & Time~16|Display Time Only~32";
        private String m_TimeDisplayTypeCaptions = "Hide Seconds|Show Seconds";

        /**
         * Public, static and not final, so any code can replace entries and the change reaches
         * every CurrencySymbol editor built afterwards.
         */
        public static String[] ms_CurrencySymbolCaptions = { "Context0","Context1","Context2","Context3","Context4","Context5",
            "None", "USD", "DEM", "AUD", "ATS", "BEF", "DKK", "FIM",
            "FRF", "NLG", "SEK", "CHF", "ITL", "JPY", "CAD", "KWD",
            "NOK", "GBP", "SAR", "XEU", "EUR", "AZM", "BRL", "BGL",
            "CZK", "CNY", "EEK", "GEL", "INR", "HKD", "IQD", "IRR",
            "IEP", "ESP", "ILS", "ISK", "CYP", "KGS", "LVL", "LYD",
            "LBP", "LTL", "LUF", "HUF", "MYR", "MXN", "EGP", "BBD",
            "PLN", "PTE", "ROL", "RUR", "TWD", "TRL", "JOD", "GRD", "ARP",
        "LAK", "ADP", "AED", "AFA", "ALL", "ANG", "AON", "BDT", "BHD", "BIF", "BMD", "BND", "BOB", "BSD", "BTN", "BWP", "BZD", "CLP", "COP", "CRC", "CUP", "CVE", "DJF", "DOP", "DZD", "ECS", "ETB", "FJD", "FKP", "GHC", "GIP", "GMD", "GNF", "GTQ", "GWP", "GYD", "HNL", "HTG", "IDR", "JMD", "KES", "KHR", "KMF", "KPW", "KRW", "KYD", "LKR", "LRD", "LSL", "MAD", "MNT", "MOP", "MRO", "MTL", "MUR", "MVR", "MWK", "MZM", "NGN", "NIO", "NPR", "NZD", "OMR", "PAB", "PEN", "PGK", "PHP", "PKR", "PYG", "QAR", "RWF", "SBD", "SCR", "SDD", "SGD", "SHP", "SLL", "SOS", "SRG", "STD", "SVC", "SYP", "SZL", "THB", "TND", "TPE", "TTD", "TZS", "UGX", "UYU", "VEB", "VND", "WST", "YDD", "YER", "YUD", "ZAR", "ZMK", "ZWD",
        "KZT", "UAH", "TMM", "UZS" };

    protected int       m_DisplayAttributes;
    protected int       m_CurrencySymbol;
    protected String    m_CurrencyVariableName;
    protected String    m_CurrencyVariableValue;
    protected int       m_DateFormat;
    protected int       m_Fractions;
    protected int       m_NumberFormat;
    protected int       m_TimeFormat;
    /**
     * Starts at 2, the upper value handed to the DateType editor.
     */
    protected int       m_DateType = 2;
    protected String    m_Prefix;
    protected String    m_Postfix;
    protected int       m_DecimalFormatter;
    /**
     * Loaded once when the class initializes and shared by all instances; it may be null, which
     * the constructor checks before localizing.
     */
    protected static JLbsStringList ms_StringList = JLbsLocalizer.getStringList(RESID, true);
    private int     m_DateSeparator;

    public JLbsDisplayFormat () {
        // Sets bit 1, so readDisplayZero returns true on a new instance.
        this.m_DisplayAttributes = 1;

        if (ms_StringList != null) {
            // Each lookup passes the current built-in text as the default value; when
            // ms_StringList is null the English captions are kept.
            m_ObjectCaption = JLbsLocalizer.getStringDef(ms_StringList, 2001, m_ObjectCaption);
            m_DisplayAttributeCaptions = JLbsLocalizer.getStringDef(ms_StringList, 2002, m_DisplayAttributeCaptions);
            m_TimeDisplayTypeCaptions = JLbsLocalizer.getStringDef(ms_StringList, 2003, m_TimeDisplayTypeCaptions);
        }
    }

    /**
     * Builds a new editor on every call, matching the property name exactly; an unknown name
     * returns null, and a null name throws NullPointerException from String.compareTo.
     */
    public IPropertyEditor getPropertyEditor(String propName) {
        if ("DisplayAttributes".compareTo(propName) == 0) {
            return new JLbsSetPropertyEditor(new JLbsStringList(m_DisplayAttributeCaptions));
        }
        else if ("CurrencySymbol".compareTo(propName) == 0) {
            // The values -6 and 159 are passed unchanged; readCurrencyIndex is where negative
            // stored values are treated specially.
            return new JLbsComboMappedPropertyEditor(ms_CurrencySymbolCaptions, -6, 159);
        }
        else if ("DateFormat".compareTo(propName) == 0) {
            // DateFormat, DateType, NumberFormat and DecimalFormatter take their captions from
            // static arrays in JLbsFilterEditors, each with its own lower and upper value.
            return new JLbsComboMappedPropertyEditor(JLbsFilterEditors.ms_DateEditStyleCaptions, 0, 20);
        }
        else if ("DateType".compareTo(propName) == 0) {
            return new JLbsComboMappedPropertyEditor(JLbsFilterEditors.ms_DateTypeCaptions, 0, 2);
        }
        else if ("NumberFormat".compareTo(propName) == 0) {
            return new JLbsComboMappedPropertyEditor(JLbsFilterEditors.ms_NumericEditStyleCaptions, 0, 24);
        }
        else if ("TimeFormat".compareTo(propName) == 0) {
            // Uses the possibly localized time captions, whose default text holds two entries,
            // with values 0 and 1.
            return new JLbsComboMappedPropertyEditor(m_TimeDisplayTypeCaptions, 0, 1);
        }
        else if ("DecimalFormatter".compareTo(propName) == 0) {
            return new JLbsComboMappedPropertyEditor(JLbsFilterEditors.ms_DecimalFormatters, 0, 2);
        }

        return null;
    }

    public int getDisplayAttributes() {
        return this.m_DisplayAttributes;
    }

    public void setDisplayAttributes(int displayAttributes) {
        this.m_DisplayAttributes = displayAttributes;
    }

    public int getCurrencySymbol() {
        return this.m_CurrencySymbol;
    }

    public int getDecimalFormatter() {
        return m_DecimalFormatter;
    }

    public void setDecimalFormatter(int decimalFormatter) {
        this.m_DecimalFormatter = decimalFormatter;
    }

    public void setCurrencySymbol(int currencySymbol) {
        this.m_CurrencySymbol = currencySymbol;
    }

    public int getDateFormat() {
        return this.m_DateFormat;
    }

    public void setDateFormat(int dateFormat) {
        this.m_DateFormat = dateFormat;
    }

    public int getFractions() {
        return this.m_Fractions;
    }

    public void setFractions(int fractions) {
        this.m_Fractions = fractions;
    }

    public int getNumberFormat() {
        return this.m_NumberFormat;
    }

    public void setNumberFormat(int numberFormat) {
        this.m_NumberFormat = numberFormat;
    }

    public String getPostfix() {
        return this.m_Postfix;
    }

    public String getPrefix() {
        return this.m_Prefix;
    }

    public void setPostfix( String postfix ) {
        this.m_Postfix = postfix;
    }

    public void setPrefix( String prefix ) {
        this.m_Prefix = prefix;
    }

    public int getTimeFormat() {
        return this.m_TimeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.m_TimeFormat = timeFormat;
    }

    public boolean readDisplayZero() {
        // Only bit 1 counts; other attribute bits do not affect the result.
        if ((m_DisplayAttributes & 1) == 1)
            return true;
        else
            return false;
    }

    public int readCurrencyIndex() {
        // Non-negative values pass through; a negative value v becomes -(v+7), so -6 gives -1 and
        // -1 gives -6, reversing the order of -6 to -1.
        return m_CurrencySymbol >= 0 ? m_CurrencySymbol : ((-(m_CurrencySymbol+7)));
    }

    public String toString() {
        // Returns the caption, which the constructor may have localized, rather than any of the
        // format settings.
        return this.m_ObjectCaption;
    }

    public int getDateType() {
                return m_DateType;
        }

        public void setDateType(int dateType) {
                m_DateType = dateType;
        }

        /**
         * Set currency variable name
         */
        public void setCurrencyVariableName(String currencyVariableName) {
                this.m_CurrencyVariableName = currencyVariableName;
        }

        /**
         * Get currency variable name
         */
        public String getCurrencyVariableName() {
                return m_CurrencyVariableName;
        }

        /**
         * Set currency variable value
         * @param currencyVariableValue
         */
        public void writeCurrencyVariableValue(String currencyVariableValue) {
                this.m_CurrencyVariableValue = currencyVariableValue;
        }

        /**
         * Get currency variable value
         * @return  A string containing currency variable value
         */
        public String readCurrencyVariableValue() {
                return m_CurrencyVariableValue;
        }

        /**
         * Copies every format setting field by field, including m_DateSeparator, but not the three
         * caption strings, which stay as this instance's constructor set them; a null source
         * throws NullPointerException on the first read.
         */
        public void assign(JLbsDisplayFormat source) {
                m_DisplayAttributes = source.m_DisplayAttributes;
                m_CurrencySymbol =    source.m_CurrencySymbol;
                m_CurrencyVariableName = source.m_CurrencyVariableName;
                m_CurrencyVariableValue = source.m_CurrencyVariableValue;
                m_DateFormat =        source.m_DateFormat;
                m_Fractions =         source.m_Fractions;
                m_NumberFormat =      source.m_NumberFormat;
                m_TimeFormat =        source.m_TimeFormat;
                m_DateType =          source.m_DateType;
                m_Prefix =            source.m_Prefix;
                m_Postfix =           source.m_Postfix;
                m_DecimalFormatter =  source.m_DecimalFormatter;
                m_DateSeparator =     source.m_DateSeparator;
        }

    public int getDateSeparator() {
        return m_DateSeparator;
    }

    public void setDateSeparator(int dateSeparator) {
        m_DateSeparator = dateSeparator;
    }
}
