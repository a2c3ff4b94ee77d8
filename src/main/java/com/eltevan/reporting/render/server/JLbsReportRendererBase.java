/*
 * Provides the shared base for report renderers: it turns field values into display text, drives
 * section printing, and tracks the page number, message filter mask, report ID and abort state.
 * printSection draws the background, then preprocesses and prints each visible control, then the
 * adornments. Subclasses fill in empty hooks such as printReportControl and printMessageContent.
 * The page counter starts at 1, both newPage variants advance it, and resetPageCount returns it to
 * 1; applyReportOptions stores the run parameters and replaces the message mask.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.controls.datedit.JLbsDateFormatter;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.controls.datedit.JLbsTimeFormatter;
import com.eltevan.controls.numericedit.JLbsBigDecimalFormatter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.util.Calendar;
import java.util.Date;

public abstract class JLbsReportRendererBase implements IReportRenderer
{
    /**
     * Maps the message levels 1, 2 and 4 to labels; any other value, including combined bits such
     * as 3, becomes "MsgLvl_" plus the number, so 3 gives "MsgLvl_3".
     */
    protected String messageTypeString(int msgType)
    {
        switch (msgType)
        {
            case 1:
                return "Message";
            case 2:
                return "Warning";
            case 4:
                return "Error";
            default:
                return "MsgLvl_" + msgType;

        }
    }

    /**
     * Run parameters from applyReportOptions, null until then; the in-progress list also reads
     * this field directly when it builds status entries.
     */
    protected JLbsReportRunParams m_ReportParams;
    /**
     * Bit mask tested by printMessage; a level prints only when all of its bits are set here.
     */
    protected int m_MessageMask;
    /**
     * Current page number; it starts at 1 and each newPage and newPageStart call increments it.
     */
    protected int m_PageNo;
    protected long m_ReportID;
    /**
     * Right-pads s with padChar to length characters, so ("ab", 5, '.') gives "ab...". Strings
     * already at or beyond length come back unchanged and are not truncated, and s must not be
     * null.
     */
    protected String padString(String s, int length, char padChar)
    {
        int padLength = length - s.length();
        if (padLength > 0)
        {
            StringBuilder result = new StringBuilder(length);
            result.append(s);
            // setLength extends the buffer with null characters, which the loop then overwrites
            // from the end of s onward.
            result.setLength(length);
            for (int i = s.length(); i < length; i ++)
                result.setCharAt(i, padChar);
            return result.toString();
        }
        else
            return s;
    }

    /**
     * Left-pads the same way, so ("ab", 5, '.') gives "...ab": the first padLength slots are
     * filled before s is appended.
     */
    protected String padStringLeft(String s, int length, char padChar)
    {
        int padLength = length - s.length();
        if (padLength > 0)
        {
            StringBuilder result = new StringBuilder(length);
            result.setLength(padLength);
            for (int i = 0; i < padLength; i++)
                result.setCharAt(i, padChar);
            result.append(s);
            return result.toString();
        }
        else
            return s;
    }

    /**
     * Falls back to a fresh currency base when the reporting parameters hold none, so the caller
     * never receives null.
     */
    private JLbsCurrenciesBase getCurrencyBaseInt()
    {
        JLbsCurrenciesBase result = JLbsReportingParams.getCurrencyBase();
        if (result == null)
            result = new JLbsCurrenciesBase();
        return result;
    }

    /**
     * Formats the value without prefix or postfix. A null value yields "", and a null format or an
     * unhandled value type yields toString(). Numbers are tested first, then time durations,
     * calendars and dates.
     */
    protected String formatValueOnly(Object value, JLbsDisplayFormat format)
    {
        if ( (value != null) && (format != null) )
        {
            Class<?> valType = value.getClass();
            if (RttiUtil.isNumericClass(valType) || value instanceof Number)
            {
                JLbsCurrenciesBase currBase = getCurrencyBaseInt();
                boolean dispZero = format.readDisplayZero();
                // The zero test goes through floatValue, so with display-zero off any value whose
                // float form is 0 prints as empty text.
                if (!dispZero && ((Number)value).floatValue() == 0)
                    return "";
                // Bit 2 of the display attributes forces fraction digits in the output.
                boolean forceFractions = ((format.getDisplayAttributes() & 2) == 2);
                JLbsBigDecimalFormatter formatter;
                int numberFormat = format.getNumberFormat();
                // number formats 8..15 are currency-aware
                if ((numberFormat >= 8) && (numberFormat <= 15))
                {
                    formatter = new JLbsBigDecimalFormatter(numberFormat, format.readCurrencyIndex(), format.readCurrencyVariableValue(), format.getFractions(), currBase, dispZero);
                }
                else
                {
                    // Outside the currency range, a positive number format with no positive
                    // fraction count builds the formatter from the format alone; otherwise the
                    // fraction count drives it. Format 3 with fractions 0 takes the first branch,
                    // and format 3 with fractions 2 takes the second.
                    if ((numberFormat > 0) && (format.getFractions() <= 0))
                        formatter = new JLbsBigDecimalFormatter(numberFormat);
                    else
                        formatter = new JLbsBigDecimalFormatter(format.getFractions(), true, dispZero);
                }
                // Separators come from the display format and are applied after construction in
                // every branch.
                formatter.setSeperators(format.getDecimalFormatter());
                return formatter.formatNumberFull((Number)value, JLbsReportingParams.getCulture(), forceFractions);

            }
            else if (value instanceof JLbsTimeDuration)
            {
                JLbsTimeDuration time = (JLbsTimeDuration) value;
                return JLbsTimeFormatter.formatTime(time, format.getTimeFormat());
            }
            else if (value instanceof Calendar)
            {
                Calendar time = (Calendar) value;
                // Calendar and Date values both go through a date formatter built from the
                // format's date format.
                JLbsDateFormatter formatter = new JLbsDateFormatter(format.getDateFormat(), null);
                return formatter.format(time.getTime());
            }
            else if (value instanceof Date)
            {
                Date time = (Date) value;
                JLbsDateFormatter formatter = new JLbsDateFormatter(format.getDateFormat(), null);
                return formatter.format(time);
            }
        }
        return (value != null) ? value.toString() : "";
    }

    protected String formatFieldValue(Object value)
    {
        // Null short-circuits to empty text without building a default format; other values use a
        // default display format.
        return (value != null) ? formatFieldValue(value, new JLbsDisplayFormat()) : "";
    }

    /**
     * Wraps the formatted value in the format's prefix and postfix when they are non-empty. Bit 4
     * of the display attributes trims whitespace from the combined result, prefix and postfix
     * included.
     */
    protected String formatFieldValue(Object value, JLbsDisplayFormat format)
    {
        StringBuilder buffer = new StringBuilder();
        if ((format != null) && (!JLbsStringUtil.isEmpty(format.getPrefix())))
            buffer.append(format.getPrefix());
        buffer.append(formatValueOnly(value, format));
        if ((format != null) && (!JLbsStringUtil.isEmpty(format.getPostfix())))
            buffer.append(format.getPostfix());
        String result = buffer.toString();
        return ((format != null) && ((format.getDisplayAttributes() & 4) == 4)) ? result.trim() : result;
    }

    protected void preprocessReportControl(JLbsReportDefinition layout, JLbsReportSection section, JLbsReportControl control)
    {
        if (layout != null)
            layout.preprocessReportControl(section, control);
    }

    /**
     * Mask 0xffff lets every level from 1 to 0xffff through printMessage until applyReportOptions
     * replaces it.
     */
    public JLbsReportRendererBase()
    {
        m_MessageMask = 0xffff;
        m_PageNo = 1;
        m_ReportID = 0;
    }

    /**
     * Passes the message on only when every bit of msgLevel is set in the mask. With mask 3 and
     * level 4 the AND gives 0, so it returns false without printing.
     */
    public boolean printMessage(int msgLevel, String messageText)
    {
        if ((m_MessageMask & msgLevel) == msgLevel)
            return printMessageContent(msgLevel, messageText);
        else {
            return false;
        }
    }

    /**
     * Returns false without drawing anything when layout or section is null.
     */
    public boolean printSection(JLbsReportDefinition layout, JLbsReportSection section)
    {
        if ((layout != null) && (section != null))
        {
            printSectionBackground(layout, section);
            JLbsReportControlList controls = section.acquireControlsList();
            boolean hasImage = false;
            // Controls print in list order; null or invisible ones are skipped and do not count
            // toward the image flag.
            for (int i = 0; i < controls.size(); i++)
            {
                JLbsReportControl control = controls.getControl(i);
                if ((control != null) && control.isVisible())
                {
                    preprocessReportControl(layout, section, control);
                    printReportControl(layout, section, control);
                    if ((!hasImage) && (control instanceof JLbsRCImage))
                        hasImage = true;
                }
            }
            // Records on the section whether any visible image control was printed, before the
            // adornments pass.
            section._setHasImage(hasImage);
            printSectionAdornments(layout, section);
            return true;
        }
        else
            return false;
    }

    protected boolean flushBuffer()
    {
        return true;
    }

    /**
     * The base class prints no filters itself; it only starts a new page, which marks the header
     * as required.
     */
    public boolean printFilters(JLbsReportDefinition layout)
    {
        newPage(layout);
        return true;
    }

    public void printSectionBackground(JLbsReportDefinition layout, JLbsReportSection section)
    {

    }

    public void printSectionAdornments(JLbsReportDefinition layout, JLbsReportSection section)
    {

    }

    public int getMessageMask()
    {
        return m_MessageMask;
    }

    public void setMessageMask(int messageMask)
    {
        m_MessageMask = messageMask;
    }

    public boolean newPage(JLbsReportDefinition reportDefinition)
    {
        return newPage(reportDefinition, false);
    }

    /**
     * Advances the page counter. When painting, the definition prints its new-page adornments
     * right away; otherwise it is told a header must be printed.
     */
    public boolean newPage(JLbsReportDefinition reportDefinition, boolean inPaint)
    {
        m_PageNo = m_PageNo + 1;
        if (reportDefinition != null)
        {
            if (inPaint)
                reportDefinition.printNewPageAdornments();
            else
                reportDefinition.setPrintHeaderRequired(true);
        }
        return true;
    }

    @Override
    public boolean newPageStart(JLbsReportDefinition reportDefinition)
    {
        return newPageStart(reportDefinition, false);
    }

    /**
     * Takes the same counter step as newPage, but outside painting it clears the header-required
     * flag instead of setting it.
     */
    public boolean newPageStart(JLbsReportDefinition reportDefinition, boolean isPaint)
    {
        m_PageNo = m_PageNo + 1;
        if (reportDefinition != null)
        {
            if (isPaint)
                reportDefinition.printNewPageAdornments();
            else
                reportDefinition.setPrintHeaderRequired(false);
        }
        return true;
    }

    public void resetPageCount()
    {
        m_PageNo = 1;
    }

    public void printReportControl(JLbsReportDefinition layout, JLbsReportSection section, JLbsReportControl control)
    {

    }

    /**
     * The default sink writes to standard output only when the DEBUG constant is set, and it
     * returns false either way.
     */
    public boolean printMessageContent(int msgLevel, String messageText)
    {
        if (JLbsConstants.DEBUG) System.out.println(messageTypeString(msgLevel) + " : " + messageText);
        return false;
    }

    /**
     * Clamps the stored counter to at least 1 before returning, so a zero or negative value is
     * corrected in place.
     */
    public int getPageNo()
    {
        m_PageNo = Math.max(1, m_PageNo);
        return m_PageNo;
    }

    /**
     * A null parameter set clears the stored parameters but keeps the current mask; otherwise the
     * mask becomes the run's debug options.
     */
    public boolean applyReportOptions(JLbsReportRunParams reportParams)
    {
        m_ReportParams = reportParams;
        if (reportParams != null)
            m_MessageMask = m_ReportParams.getDebugOptions();
        return true;
    }

    public boolean isSkipPrintFiltersInDefinition()
    {
        return false;
    }

    public boolean registerFooters(JLbsReportDefinition layout, JLbsReportSection[] sections)
    {
        return false;
    }

    public boolean registerHeaders(JLbsReportDefinition layout, JLbsReportSection[] sections)
    {
        return false;
    }

    public void variablePrinted(JLbsReportDefinition container, String varName, Object varObject)
    {

    }

    public boolean endDataSections(JLbsReportDefinition report)
    {
        return true;
    }

    public boolean sendCommand(Object data, boolean isEnd)
    {
        return false;
    }

    public long getReportID()
    {
        return m_ReportID;
    }

    public void setReportID(long repID)
    {
        m_ReportID = repID;
    }

    /**
     * Abort flag, read and written in this class only under the instance lock.
     */
    protected boolean m_Aborted = false;

    public boolean isAborted()
    {
        synchronized(this)
        {
            return m_Aborted;
        }
    }

    /**
     * Report definition whose abort is called from setAborted; set through setAbortListener.
     */
    protected JLbsReportDefinition m_Listener;

    /**
     * Stores the flag and, when a listener is registered, calls its abort, all under the same lock
     * as isAborted and setAbortListener.
     */
    public void setAborted(boolean abort)
    {
        synchronized(this)
        {
            m_Aborted = abort;
            if (m_Listener != null)
                m_Listener.abort();
        }
    }

    public void setAbortListener(JLbsReportDefinition repDef) 
    {
        synchronized(this)
        {
            m_Listener = repDef;
        }
    }

    public JLbsReportRunParams getRunParam()
    {        
    	return m_ReportParams;
    }
    
    /**
     * Reads the output device from the stored run parameters, so applyReportOptions must have
     * supplied a non-null set first.
     */
    public int getOutputDevice() 
    {
    	return m_ReportParams.getOutputDevice();
    }
}
