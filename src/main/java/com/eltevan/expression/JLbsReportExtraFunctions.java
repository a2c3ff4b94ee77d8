/*
 * Implements a named set of report expression functions, where invoke maps a numeric index to one
 * handler covering strings, dates, week numbers, number spelling, filter values, currency rates,
 * resources and stored blobs. The three-argument invoke saves the caller's environment in m_Env
 * before dispatching, and the language, localization, filter, currency-manager and context lookups
 * read it from there. Handlers that depend on culture build one with createCultureInfo from a
 * language string. Most handlers validate their arguments with
 * JLbsExpressionVarFunctions.checkParams or checkParamsAll and then cast them, so the casts depend
 * on that check succeeding first.
 */
package com.eltevan.expression;

import com.eltevan.controls.datedit.JLbsDateEdit;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.controls.numericedit.JLbsBigDecimalFormatter;
import com.eltevan.customization.propertygrid.IReportCustomizationServices;
import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterDate;
import com.eltevan.filter.JLbsFilterDateRange;
import com.eltevan.filter.JLbsFilterGroupSelection;
import com.eltevan.filter.JLbsFilterNumeric;
import com.eltevan.filter.JLbsFilterNumericRange;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.filter.JLbsFilterStringRange;
import com.eltevan.filter.JLbsFilterTime;
import com.eltevan.filter.JLbsFilterTimeRange;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCultureInfoAREG;
import com.eltevan.globalization.JLbsCultureInfoARJO;
import com.eltevan.globalization.JLbsCultureInfoARSA;
import com.eltevan.globalization.JLbsCultureInfoAZAZ;
import com.eltevan.globalization.JLbsCultureInfoBGBG;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.globalization.JLbsCultureInfoDEDE;
import com.eltevan.globalization.JLbsCultureInfoENIN;
import com.eltevan.globalization.JLbsCultureInfoFAIR;
import com.eltevan.globalization.JLbsCultureInfoFRFR;
import com.eltevan.globalization.JLbsCultureInfoKAGE;
import com.eltevan.globalization.JLbsCultureInfoRURU;
import com.eltevan.globalization.JLbsCultureInfoSQAL;
import com.eltevan.globalization.JLbsCultureInfoTHTH;
import com.eltevan.globalization.JLbsCultureInfoTKTM;
import com.eltevan.globalization.JLbsCultureInfoTRRL;
import com.eltevan.globalization.JLbsCultureInfoTRTR;
import com.eltevan.globalization.JLbsCultureInfoVIVN;
import com.eltevan.globalization.JLbsCultureInfoZHCN;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.globalization.JLbsCurrencyInfo;
import com.eltevan.globalization.JLbsDefaultCultureInfo;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.reporting.ILbsCurrencyRateManager;
import com.eltevan.reporting.ILbsReportVariableHolder;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.NotFoundException;
import com.eltevan.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Keeps one mutable field that every three-argument invoke overwrites, so handlers called from
 * outside invoke see whichever environment the last invoke stored, or null if there was none.
 */
public class JLbsReportExtraFunctions implements ILbsExpressionFunctionSet {

    /**
     * Environment of the current call, assigned at the start of the three-argument invoke and read
     * by getLanguage, getLocalizationService, doGetFilterValue, getCurrencyRate,
     * internalDoSpellAllNumber and the blob handlers.
     */
    private ILbsExpressionVariableHolder m_Env = null;

    /**
     * WEEKNUM option value under which any days of the year before its first Monday always count
     * as a week of their own.
     */
    private static final int FWEEK_JAN1 = 1;

    /**
     * WEEKNUM option value under which days before the first Monday count as a week only when
     * there are at least three of them.
     */
    private static final int FWEEK_4DAY = 2;

    /**
     * The position of each signature in this array is the index that invoke switches on, from
     * STRPOS at 0 to FLTVALUEID at 37, so adding or reordering a function means changing both
     * places together.
     */
    public String[] getFunctionNames() {
        return new String[] { "STRPOS(text, substr)", "STRLEN(text)", "DATESTR(date)", "TIMESTR(date)", "DATE(day, month, year)", "AFTER(days, date)",
                "DAYS(first date, last date)", "DAYOF(date)", "MONTHOF(date)", "YEAROF(date)", "WDAYOF(date)", "IF(boolean, expression, expression)",
                "MONTHSTR(date)", "WDAYSTR(date)", "SPELLNUM(number)", "RESSTR(resId, tag)", "SPELLALLNUM(number, number)", "STRCAT(string, string, ...)",
                "GETCURRENCYRATE(date,number,currencyType)", "ROUNDF(number,number)", "WRNUM(string,number,number, ...)", "WEEKNUM(date,number,date)", "FLOOR(number)",
                "FDATE(date, number, string)", "DAFTER(date, date)", "DBEFORE(date, date)", "DEQUALS(date, date)", "STRREPALL(string, string, string)",
                "STRREPFIRST(string, string, string)", "FLTVALUE(number, number, number)", "NUMSTRFULL(number, formatType, precision)", "GETQUALIFIEDVAR(string)",
                "DATETIME(day, month, year, hour, min, second)", "CUSTCMBVALUE(guid, formName, filedName, comboIndex)", "CUSTRESSTR(guid, resId, tag)",
                "GETASIMAGE(tableName, fieldName, logicalRef)", "GETASTEXT(tableName, fieldName, logicalRef)", "FLTVALUEID(number)" };
    }

    /**
     * Returns null when the environment is absent or is not a report variable holder, so callers
     * such as doResourceStr get no service in a non-report context.
     */
    private ILocalizationServices getLocalizationService() {
        if (m_Env instanceof ILbsReportVariableHolder) {
            return ((ILbsReportVariableHolder) m_Env).getLocalizationService();
        }
        return null;
    }

    /**
     * Resolves the language in two steps: a report variable holder answers directly; otherwise the
     * application context is looked up as a variable named after the IApplicationContext class and
     * its CLI-LANG variable is returned.
     */
    private String getLanguage() throws NotFoundException {
        if (m_Env instanceof ILbsReportVariableHolder) {
            return ((ILbsReportVariableHolder) m_Env).getLanguage();
        }
        // This instanceof test is false only when m_Env is null, because the field's declared type
        // is already ILbsExpressionVariableHolder.
        if (m_Env instanceof ILbsExpressionVariableHolder) {
            IApplicationContext context = (IApplicationContext) m_Env.getVariableValueByIndex(IApplicationContext.class.getName(), -1);
            if (context != null) {
                return (String) context.getVariable("CLI-LANG");
            }
        }
        return null;
    }

    /**
     * Dispatches on index and returns null for any index outside 0 to 37.
     */
    public Object invoke(int index, Object[] params, ILbsExpressionVariableHolder env) throws Exception {
        // Must run before the switch, because the handlers read the environment from the field
        // rather than receiving it as a parameter.
        m_Env = env;
        switch (index) {
            case 0:
                return doStringPosition(params);
            case 1:
                return doStringLength(params);
            case 2:
                return doDateString(params);
            case 3:
                return doTimeString(params);
            case 4:
                return doDate(params);
            case 5:
                return doAfter(params);
            case 6:
                return doDays(params);
            case 7:
                return doDayOf(params);
            case 8:
                return doMonthOf(params);
            case 9:
                return doYearOf(params);
            case 10:
                return doWDayOf(params);
            case 11:
                return doIF(params);
            case 12:
                return doMonthString(params);
            case 13:
                return doWDayString(params);
            case 14:
                return doSpellNumber(params);
            case 15:
                return doResourceStr(params);
            case 16:
                return doSpellAllNumber(params);
            case 17:
                return doStrCat(params);
            case 18:
                return getCurrencyRate(params);
            case 19:
                return doRoundFloat(params);
            case 20:
                return doWriteNumber(params);
            case 21:
                return doWeekNum(params);
            case 22:
                return doFloor(params);
            case 23:
                return doFormatDate(params);
            case 24:
                return doDateAfter(params);
            case 25:
                return doDateBefore(params);
            case 26:
                return doDateEquals(params);
            case 27:
                return doStrReplaceAll(params);
            case 28:
                return doStrReplaceFirst(params);
            case 29:
                return doGetFilterValue(params);
            case 30:
                return doNumStrFull(params);
            case 31:
                return doGetQualifiedVariable(params);
            case 32:
                return doDateTime(params);
            case 33:
                return doGetComboBoxValue(params);
            case 34:
                return doProjectResourceStr(params);
            case 35:
                return doGetAsImage(params);
            case 36:
                return doGetAsText(params);
            case 37:
                return doGetFilterValueId(params);
            default:
                return null;
        }
    }

    /**
     * Splits the argument at its first dot: "order.customer.name" looks up the variable "order"
     * and asks ObjectValueManager for the member "customer.name", while a name without a dot, or
     * starting with one, is looked up whole.
     */
    private Object doGetQualifiedVariable(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("STRLEN", 1, params, String.class);
        String varName = (String) params[0];
        String propName = "";
        int idx = varName.indexOf('.');
        if (idx > 0) {
            propName = varName.substring(idx + 1);
            varName = varName.substring(0, idx);
        }
        // An index of -1 is passed to the variable lookup; a null variable makes the whole
        // function return null without consulting the property part.
        Object variable = m_Env.getVariableValueByIndex(varName, -1);
        if (variable != null) {
            if (!StringUtil.isEmpty(propName)) {
                return ObjectValueManager.getMemberValue(variable, propName, true);
            }
            return variable;
        }
        return null;
    }

    /**
     * Arguments are day, month, year, hour, minute and second, in that order, all numbers.
     */
    public Object doDateTime(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("DATETIME", 6, params, new Class[] { Number.class, Number.class, Number.class, Number.class, Number.class, Number.class });
        Number day = (Number) params[0];
        Number month = (Number) params[1];
        Number year = (Number) params[2];
        Number hour = (Number) params[3];
        Number min = (Number) params[4];
        Number second = (Number) params[5];

        // Converts the 1-based month to Calendar's 0-based one, and the hour is the 24-hour
        // hourOfDay. Out-of-range fields roll over under the default lenient calendar, so minute
        // 75 becomes the next hour plus 15 minutes.
        Calendar value = new GregorianCalendar(year.intValue(), month.intValue() - 1, day.intValue(), hour.intValue(), min.intValue(), second.intValue());
        return value;
    }

    /**
     * Arguments are guid, form name, combo data field and a numeric index; the language comes from
     * the environment rather than from the arguments.
     */
    public Object doGetComboBoxValue(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("CUSTCMBVALUE", 4, params, new Class[] { String.class, String.class, String.class, Number.class });
        String guid = (String) params[0];
        String formName = (String) params[1];
        String lang = getLanguage();
        String comboDataField = (String) params[2];
        int index = ((Number) params[3]).intValue();

        // The services class is loaded by name and instantiated anew on every call, so a missing
        // class or a failing constructor surfaces as an exception from this function.
        IReportCustomizationServices services = (IReportCustomizationServices) Class.forName("com.eltevan.appobjects.ReportCustomizationServices").newInstance();
        return services.getComboBoxValue(guid, formName, lang, comboDataField, index);

    }

    /**
     * The casts need the format type and precision to be Long instances specifically, while the
     * value may be any Number.
     */
    private Object doNumStrFull(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("NUMSTRFULL", 3, params, new Class[] { Number.class, Long.class, Long.class });
        Number num = (Number) params[0];
        Long formatType = (Long) params[1];
        Long precision = (Long) params[2];

        // Builds a formatter from the format type and precision, with the report's currency base,
        // and formats with the report culture, so output follows JLbsReportingParams rather than
        // the environment language.
        JLbsBigDecimalFormatter formatter = new JLbsBigDecimalFormatter(formatType.intValue(), 0, precision.intValue(),
                JLbsReportingParams.getCurrencyBase(), false);
        return formatter.formatNumberFull(num, JLbsReportingParams.getCulture(), false);
    }

    /**
     * Arguments are filter id, option and type; option picks the start (0) or end (1) of a range
     * filter and type picks how the value is returned, through the get*ValueByType helpers.
     */
    private Object doGetFilterValue(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("FLTVALUE", 3, params, Number.class);
        int fltID = ((Number) params[0]).intValue();
        int option = ((Number) params[1]).intValue();
        int type = ((Number) params[2]).intValue();
        // The filter is looked up by id in the current environment; an id with no matching filter
        // type falls to the final return null.
        JLbsFilterBase base = m_Env.getFilterByID(fltID);
        // option 0 selects the range start, option 1 the range end
        if (base instanceof JLbsFilterStringRange) {
            String value = ((JLbsFilterStringRange) base).getValue();
            String valueEnd = ((JLbsFilterStringRange) base).getValueEnd();
            // An option other than 0 or 1 leaves the switch without returning and ends at the
            // final return null, as with the other range branches below.
            switch (option) {
                case 0:
                    return getStringValueByType(type, value);
                case 1:
                    return getStringValueByType(type, valueEnd);
            }
        } else if (base instanceof JLbsFilterString) {
            String value = ((JLbsFilterString) base).getValue();
            return getStringValueByType(type, value);
        } else if (base instanceof JLbsFilterNumericRange) {
            Number value = ((JLbsFilterNumeric) base).getValue();
            Number valueEnd = ((JLbsFilterNumeric) base).getValueEnd();
            switch (option) {
                case 0:
                    return getNumericValueByType(type, value);
                case 1:
                    return getNumericValueByType(type, valueEnd);
            }
        } else if (base instanceof JLbsFilterNumeric) {
            Number value = ((JLbsFilterNumeric) base).getValue();
            return getNumericValueByType(type, value);
        } else if (base instanceof JLbsFilterDateRange) {
            Calendar cal = ((JLbsFilterDate) base).getValue();
            Calendar calEnd = ((JLbsFilterDate) base).getValueEnd();
            switch (option) {
                case 0:
                    return getDateValueByType(type, cal);
                case 1:
                    return getDateValueByType(type, calEnd);
            }
        } else if (base instanceof JLbsFilterDate) {
            Calendar cal = ((JLbsFilterDate) base).getValue();
            return getDateValueByType(type, cal);
        } else if (base instanceof JLbsFilterTimeRange) {
            JLbsTimeDuration duration = ((JLbsFilterTimeRange) base).getValue();
            JLbsTimeDuration durationEnd = ((JLbsFilterTimeRange) base).getValueEnd();
            switch (option) {
                case 0:
                    return getTimeValueByType(type, duration);
                case 1:
                    return getTimeValueByType(type, durationEnd);
            }
        } else if (base instanceof JLbsFilterTime) {
            JLbsTimeDuration duration = ((JLbsFilterTime) base).getValue();
            return getTimeValueByType(type, duration);
        }

        else if (base instanceof JLbsFilterGroupSelection) {
            // A group-selection filter returns its raw value and ignores both option and type.
            return ((JLbsFilterGroupSelection) base).getValue();
        }

        return null;
    }

    /**
     * For a group-selection filter, returns its value tags as text, e.g. tags 1 and 4 give "[1,
     * 4]"; any other filter, or null tags, gives null.
     */
    private Object doGetFilterValueId(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("FLTVALUEID", 1, params, Number.class);
        int fltID = ((Number) params[0]).intValue();
        JLbsFilterBase base = m_Env.getFilterByID(fltID);
        if (base instanceof JLbsFilterGroupSelection) {
            int[] tags = ((JLbsFilterGroupSelection) base).getValueTags();
            if (tags != null) {
                return Arrays.toString(tags);
            }
        }
        return null;
    }

    /**
     * Type 0 returns the duration object itself, type 1 the TIMESTR text of its calendar form, and
     * any other type null.
     */
    private Object getTimeValueByType(int type, JLbsTimeDuration duration) throws Exception {
        switch (type) {
            case 0:
                return duration;
            case 1:
                return doTimeString(new Object[] { duration.toCalendar() });
            default:
                return null;
        }
    }

    /**
     * Type 0 returns the calendar, 1 its DATESTR text, 5 and 6 zero-padded "dd/mm/yyyy" and
     * "mm/dd/yyyy" strings, and any other type null.
     */
    private Object getDateValueByType(int type, Calendar cal) throws Exception {
        switch (type) {
            case 0:
                return cal;
            case 1:
                return doDateString(new Object[] { cal });
            case 5:
                return parseToDate(cal, DATE_ADT);
            case 6:
                return parseToDate(cal, DATE_ATD);
            default:
                return null;
        }
    }

    /**
     * Layout codes shared by both parseToDate overloads; ADT puts the day first, ATD puts the
     * month first.
     */
    private static final int DATE_ADT = 0; // dd/mm/yyyy

    private static final int DATE_ATD = 1; // mm/dd/yyyy

    /*
     * @param cal calendar
     * 
     * @param type date format
     */
    private String parseToDate(Calendar cal, int type) {
        // Calendar.MONTH is 0-based, so it is incremented before printing: a calendar on day 5
        // with MONTH 2 gives "05/03/" plus the year under ADT and "03/05/" plus the year under
        // ATD. An unknown layout code gives an empty string.
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        if (type == DATE_ADT)
            return normalize(day) + "/" + normalize(month + 1) + "/" + year;
        else if (type == DATE_ATD)
            return normalize(month + 1) + "/" + normalize(day) + "/" + year;
        else
            return "";
    }

    /**
     * Pads only one-character results: 7 becomes "07", while 12 stays "12".
     */
    private String normalize(int date) {
        String dateStr = date + "";
        if (dateStr.length() == 1) {
            dateStr = "0" + dateStr;
        }
        return dateStr;
    }

    /**
     * Type 0 returns the number as is, 1 its toString, 2 and 3 a reformatted BigDecimal, 4 a
     * currency string, and any other type null.
     */
    private Object getNumericValueByType(int type, Number number) throws NotFoundException {
        switch (type) {
            case 0:
                return number;
            case 1:
                return number.toString();
            case 2:
                // Types 2 and 3 cast the filter value, so they work only when the numeric filter
                // holds a BigDecimal.
                BigDecimal val = (BigDecimal) number;
                JLbsBigDecimalFormatter formatter = new JLbsBigDecimalFormatter(2);
                // The formatter's text is parsed back with the BigDecimal constructor, which
                // throws NumberFormatException if that text is not a plain decimal number.
                return new BigDecimal(formatter.formatNumber(val, true));
            case 3:
                val = (BigDecimal) number;
                formatter = new JLbsBigDecimalFormatter(3);
                return new BigDecimal(formatter.formatNumber(val, true));
            case 4:
                return getCurrencyFormatedString(number);
            default:
                return null;
        }
    }

    /**
     * Same type codes as the numeric case, except that 2 and 3 parse the string as a number first
     * and 5 and 6 parse it as a date.
     */
    private Object getStringValueByType(int type, String value) throws NotFoundException {
        switch (type) {
            case 0:
                return value;
            case 1:
                // For type 1 the string is returned unchanged, since toString on a String returns
                // the same text.
                return value.toString();
            case 2:
                return formatNumericValue(value, 2);
            case 3:
                return formatNumericValue(value, 3);
            case 4:
                return getCurrencyFormatedString(value);
            case 5:
                // Types 5 and 6 return a java.util.Date rather than a Calendar or a string, unlike
                // the date-filter branch, which formats to text.
                return parseToDate(value, DATE_ADT);
            case 6:
                return parseToDate(value, DATE_ATD);
            default:
                return null;
        }
    }

    /*
     * @param value date string in dd/mm/yyyy or mm/dd/yyyy format
     * 
     * @param type date format
     */
    private Date parseToDate(String value, int type) {
        // Needs exactly three parts separated by slashes; any other count gives null, and
        // non-numeric parts throw NumberFormatException from parseInt.
        String[] dateStr = value.split("/");
        if (dateStr != null && dateStr.length == 3) {
            if (type == DATE_ADT) {
                // ADT reads day, month, year, so "07/03/" followed by a year gives day 7 of month
                // index 2; out-of-range parts roll over under the lenient calendar rather than
                // failing.
                GregorianCalendar cal = new GregorianCalendar(Integer.parseInt(dateStr[2]), Integer.parseInt(dateStr[1]) - 1, Integer.parseInt(dateStr[0]));
                return cal.getTime();
            } else if (type == DATE_ATD) {
                // ATD swaps the first two parts: "07/03/" followed by a year gives day 3 of month
                // index 6.
                GregorianCalendar cal = new GregorianCalendar(Integer.parseInt(dateStr[2]), Integer.parseInt(dateStr[0]) - 1, Integer.parseInt(dateStr[1]));
                return cal.getTime();
            }
        }
        return null;
    }

    /**
     * Appends the short code of the currency tied to the environment language's culture: a value
     * of 100 gives "100 " followed by that short code.
     */
    private Object getCurrencyFormatedString(Object value) throws NotFoundException {
        ILbsCultureInfo cultureInfo = createCultureInfo(getLanguage());
        // The report's currency base is preferred, and a fresh default base is used when none is
        // set.
        JLbsCurrenciesBase currBase = JLbsReportingParams.getCurrencyBase();
        if (currBase == null) {
            currBase = new JLbsCurrenciesBase();
        }
        JLbsCurrencyInfo currInfo = currBase.getCurrencyInfo(getCurrencyCode(cultureInfo));
        return value.toString() + " " + currInfo.m_shortCode;
    }

    /**
     * Parses the text as a BigDecimal, so non-numeric filter text throws NumberFormatException
     * before any formatting happens.
     */
    private Object formatNumericValue(String valueEnd, int format) {
        BigDecimal val = new BigDecimal(valueEnd);
        JLbsBigDecimalFormatter formatter = new JLbsBigDecimalFormatter(format);
        return new BigDecimal(formatter.formatNumber(val, true));
    }

    private Object doStrReplaceFirst(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("STRREPFIRST", 3, params, String.class);
        String orgStr = (String) params[0];
        String subStr = (String) params[1];
        String repStr = (String) params[2];

        // String.replaceFirst treats the search text as a regular expression and the replacement
        // as a pattern that may reference groups with $, so "." matches any character.
        return orgStr.replaceFirst(subStr, repStr);
    }

    private Object doStrReplaceAll(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("STRREPALL", 3, params, String.class);
        String orgStr = (String) params[0];
        String subStr = (String) params[1];
        String repStr = (String) params[2];

        // Same regular-expression rules as STRREPFIRST: replacing "." with "-" in "a.b" gives
        // "---".
        return orgStr.replaceAll(subStr, repStr);
    }

    private Object doDateEquals(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("DEQUALS", 2, params, Calendar.class);
        Calendar firstDate = (Calendar) params[0];
        Calendar secondDate = (Calendar) params[1];
        // Compares exact instants down to the millisecond, so two calendars on the same day with
        // different times are not equal, unlike compareDates used by WEEKNUM.
        long elapsedTimeMillis = firstDate.getTimeInMillis() - secondDate.getTimeInMillis();
        if (elapsedTimeMillis == 0)
            return Boolean.TRUE;
        return Boolean.FALSE;
    }

    private Object doDateBefore(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("DBEFORE", 2, params, Calendar.class);
        Calendar firstDate = (Calendar) params[0];
        Calendar secondDate = (Calendar) params[1];
        // True only when the first date is strictly earlier than the second; equal instants give
        // false.
        long elapsedTimeMillis = firstDate.getTimeInMillis() - secondDate.getTimeInMillis();
        if (elapsedTimeMillis < 0)
            return Boolean.TRUE;
        return Boolean.FALSE;
    }

    private Object doDateAfter(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("DAFTER", 2, params, Calendar.class);
        Calendar firstDate = (Calendar) params[0];
        Calendar secondDate = (Calendar) params[1];
        // True only when the first date is strictly later than the second.
        long elapsedTimeMillis = firstDate.getTimeInMillis() - secondDate.getTimeInMillis();
        if (elapsedTimeMillis > 0)
            return Boolean.TRUE;
        return Boolean.FALSE;
    }

    private Object doFormatDate(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("FDATE", 3, params, new Class[] { Calendar.class, Number.class, String.class });
        String formatedDate = "";
        // The cast requires the first argument to be a GregorianCalendar, which is stricter than
        // the Calendar type that the check accepts.
        GregorianCalendar calendar = (GregorianCalendar) params[0];
        int type = ((Number) params[1]).intValue();
        String formatString = (String) params[2];
        // The pattern is compiled before the type is examined, so an invalid pattern throws
        // IllegalArgumentException even for type 1, which does not use this formatter.
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        switch (type) {
            case 0:
                // Type 0 formats with SimpleDateFormat in the JVM default locale and time zone.
                formatedDate = formatter.format(calendar.getTime());
                break;
            case 1:
                // Type 1 formats through a JLbsCultureInfoFAIR culture bound to a date edit built
                // from the same pattern, and any other type returns the empty string set above.
                JLbsCultureInfoFAIR persianCI = new JLbsCultureInfoFAIR();
                JLbsDateEdit edit = new JLbsDateEdit(formatString, formatString);
                edit.setCultureInfo(persianCI);
                formatedDate = persianCI.formatDate(calendar.getTime(), formatString, edit);
                break;
        }
        return formatedDate;
    }

    private Object doFloor(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("FLOOR", 1, params, Number.class);
        double value = ((Number) params[0]).doubleValue();
        // The floor is cast to long: -2.5 gives -3, NaN gives 0, and values beyond the long range
        // saturate at Long.MIN_VALUE or Long.MAX_VALUE.
        return (long) Math.floor(value);
    }

    private Object doWeekNum(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("WEEKNUM", 3, params, new Class[] { Calendar.class, Number.class, Calendar.class });
        // Arguments are the start-of-year date, the week option (FWEEK_JAN1 or FWEEK_4DAY) and the
        // date whose week is wanted; both dates must be GregorianCalendar instances because of the
        // casts.
        GregorianCalendar yearBeg = (GregorianCalendar) params[0];
        int wOpt = ((Number) params[1]).intValue();
        GregorianCalendar currentDate = (GregorianCalendar) params[2];

        int wOfs = 0;
        int wNum = 0;
        // Weeks are counted from the first Monday on or after the start date; days before it form
        // an optional week zero-or-one decided by wOfs.
        GregorianCalendar fWeek = firstWeek(yearBeg);

        // A start date that is itself a Monday compares equal, so wOfs stays 0 and that Monday
        // begins week 1.
        if (compareDates(yearBeg, fWeek) == -1) {
            if (wOpt == FWEEK_JAN1) {
                wOfs = 1;
            }
            else {
                if (wOpt == FWEEK_4DAY) {
                    // For a year starting on a Friday with the first Monday on the 4th,
                    // daysBetween is 3, so the three leading days count as week 1; a Saturday
                    // start gives 2 days and no extra week.
                    if (daysBetween(yearBeg, fWeek) >= 3) {
                        wOfs = 1;
                    }
                }
            }
        }

        // Any date before the first Monday gets week wOfs, which is 0 when the leading days do not
        // count as a week.
        if (compareDates(currentDate, fWeek) == -1) {
            wNum = wOfs;
        }
        else {
            int diff = daysBetween(fWeek, currentDate);
            if (diff < 0) {
                diff *= -1;
            }
            // Full weeks since the first Monday, plus 1, plus the offset: in the Friday-start case
            // with FWEEK_4DAY, Monday the 11th is 7 days on, giving 7/7 + 1 + 1 = 3.
            wNum = (diff / 7) + 1;
            wNum = wNum + wOfs;
        }

        return new BigDecimal(wNum);
    }

    private GregorianCalendar firstWeek(GregorianCalendar yearBeg) {
        // Starts from today's date and then overwrites year, month, day and the time fields, so
        // only the start date's calendar day matters; the loop advances at most six days.
        GregorianCalendar dt = new GregorianCalendar();

        dt.set(yearBeg.get(Calendar.YEAR), yearBeg.get(Calendar.MONTH), yearBeg.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // 2-monday 3-tuesday 4-wednesday 5-thursday 6-friday 7-saturday

        while (dt.get(Calendar.DAY_OF_WEEK) != 2) {
            dt.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dt;
    }

    /**
     * Compares only year, month and day, ignoring the time of day, and returns 1, 0 or -1 as date1
     * is later than, the same day as, or earlier than date2.
     */
    private int compareDates(GregorianCalendar date1, GregorianCalendar date2) {
        int y1 = date1.get(Calendar.YEAR);
        int m1 = date1.get(Calendar.MONTH);
        int d1 = date1.get(Calendar.DAY_OF_MONTH);

        int y2 = date2.get(Calendar.YEAR);
        int m2 = date2.get(Calendar.MONTH);
        int d2 = date2.get(Calendar.DAY_OF_MONTH);

        if (y1 > y2) {
            return 1;
        }
        else if ((y1 == y2) && (m1 > m2)) {
            return 1;
        }
        else if ((y1 == y2) && (m1 == m2) && (d1 > d2)) {
            return 1;
        }
        else if ((y1 == y2) && (m1 == m2) && (d1 == d2)) {
            return 0;
        }
        else {
            return -1;
        }
    }

    /**
     * Counts calendar days by summing DAY_OF_YEAR differences year by year, so time of day and
     * time zone offsets do not affect the result.
     */
    private int daysBetween(GregorianCalendar begDate, GregorianCalendar endDate) {

        GregorianCalendar c = new GregorianCalendar();

        int begY = begDate.get(Calendar.YEAR);
        int endY = endDate.get(Calendar.YEAR);

        int numDays = 0;
        // The first year contributes from the start day to its last day and each later year
        // contributes from day zero to its end day: from the 30th of December (day 364 of a
        // 365-day year) to the 2nd of January, the total is (365 - 364) + (2 - 0) = 3.
        for (int i = begY; i <= endY; i++) {
            int begDay = 0;
            int endDay = 0;

            if (i == begY) {
                begDay = begDate.get(Calendar.DAY_OF_YEAR);
            }
            else {
                begDay = 0;
            }

            if (i == endY) {
                endDay = endDate.get(Calendar.DAY_OF_YEAR);
            }
            else {
                // Month 11 is December, so this yields 365 or 366 depending on the year.
                c.set(i, 11, 31);
                endDay = c.get(Calendar.DAY_OF_YEAR);
            }
            // An end date earlier than the start date in the same year produces a negative count.
            numDays += (endDay - begDay);
        }

        return numDays;
    }

    /**
     * Accepts 3, 4 or 6 arguments: language, number and spelling option, optionally a currency
     * code as the fourth, or short and decimal unit texts as the fifth and sixth.
     */
    public Object doWriteNumber(Object[] params) throws Exception {
        String currencyCode = "";
        String shortCode = "";
        String decCode = "";

        if (params.length == 3) {
            JLbsExpressionVarFunctions.checkParams("WRNUM", 3, params, new Class[] { String.class, Number.class, Number.class });
        }

        if (params.length == 4) {
            JLbsExpressionVarFunctions.checkParams("WRNUM", 4, params, new Class[] { String.class, Number.class, Number.class, String.class });
            currencyCode = (String) (params[3]);
        }

        if (params.length == 6) {
            JLbsExpressionVarFunctions.checkParams("WRNUM", 6, params, new Class[] { String.class, Number.class, Number.class, String.class, String.class,
                    String.class });
            shortCode = (String) (params[4]);
            decCode = (String) (params[5]);
        }

        // Unlike SPELLALLNUM, the language is taken from the first argument rather than from the
        // environment.
        String language = (String) params[0];
        Double number = new Double(((Number) params[1]).doubleValue());
        int option = ((Number) params[2]).intValue();
        ILbsCultureInfo cultureInfo = createCultureInfo(language);

        return internalDoSpellAllNumber(number, cultureInfo, option, currencyCode, shortCode, decCode);
    }

    public Object doRoundFloat(Object[] params) throws Exception {
        float round = 0;

        JLbsExpressionVarFunctions.checkParams("ROUNDF", 2, params, new Class[] { Number.class, Number.class });
        Float number = new Float(((Number) params[0]).floatValue());
        int scale = ((Number) params[1]).intValue();

        // Rounding goes through Float.toString so that it uses the float's shortest decimal text:
        // 2.345f becomes "2.345" and then rounds half up to 2.35, whereas the exact binary value
        // would be slightly below 2.345.
        round = new BigDecimal(number.toString()).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
        return new Float(round);
    }

    public Object getCurrencyRate(Object[] params) throws Exception {
        Number rates = null;
        JLbsExpressionVarFunctions.checkParams("GETCURRENCYRATE", 2, params, new Class[] { Calendar.class, Number.class });
        Calendar date = (Calendar) (params[0]);
        Number currencyIdxNum = (Number) (params[1]);
        Number currencyTypeNum = (Number) (params[2]);
        int currencyIdx = currencyIdxNum.intValue();
        int currencyType = currencyTypeNum.intValue();

        // The rate comes from the report environment's currency manager; without a report holder
        // or a manager, the function returns null.
        if (m_Env instanceof ILbsReportVariableHolder) {
            ILbsCurrencyRateManager currMan = ((ILbsReportVariableHolder) m_Env).getCurrencyManager();
            if (currMan != null) {
                rates = currMan.getCurrencyRate(date, currencyIdx, currencyType);
            }
        }

        return rates;
    }

    public Object doStringPosition(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("STRPOS", 2, params, new Class[] { String.class, String.class });
        Integer value = null;
        String s = (String) (params[0]);
        String subString = (String) (params[1]);

        // positions are 1-based, -1 when not found
        int index = s.indexOf(subString);
        // Converts the 0-based indexOf result to a 1-based position: "abc" and "c" give 3, and an
        // empty search string gives 1.
        if (index != -1) {
            ++index;
        }

        value = new Integer(index);
        return value;
    }

    public Object doStringLength(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("STRLEN", 1, params, String.class);
        String s = (String) (params[0]);
        Integer value = null;
        // The length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as 2.
        value = new Integer(s.length());
        return value;
    }

    public Object doDateString(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("DATESTR", 1, params, Calendar.class);
        Calendar calendar = (Calendar) (params[0]);
        String value = "";

        // Produces unpadded "day.month.year" text; the month comes from getMonth, so it shows as 1
        // to 12 or 0 to 11 depending on REPORT_MONTH_INCREMENT.
        value = value + calendar.get(Calendar.DATE) + "." + getMonth(calendar) + "." + calendar.get(Calendar.YEAR);
        return value;
    }

    public Object doTimeString(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("TIMESTR", 1, params, Calendar.class);
        Calendar calendar = (Calendar) (params[0]);
        String value = "";

        // Calendar.HOUR_OF_DAY is the 24-hour clock, so 15:05:09 prints as "15:5:9", with no zero padding.
        value = value + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
        return value;
    }

    public Object doDate(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("DATE", 3, params, new Class[] { Number.class, Number.class, Number.class });
        Number day = (Number) (params[0]);
        Number month = (Number) (params[1]);
        Number year = (Number) (params[2]);

        // Takes day, month, year with a 1-based month and zero time; DATE(32, 1, y) rolls over to
        // the 1st of February under the lenient calendar.
        Calendar value = new GregorianCalendar(year.intValue(), month.intValue() - 1, day.intValue());
        return value;
    }

    public Object doAfter(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("AFTER", 2, params, new Class[] { Number.class, Calendar.class });
        Number days = (Number) (params[0]);
        // Works on a clone so that the caller's calendar is left unchanged.
        Calendar value = (Calendar) ((Calendar) params[1]).clone();
        // Setting an out-of-range day relies on leniency to roll over: day 30 plus 5 in a 31-day
        // month gives day 4 of the next month, and negative counts move backwards.
        value.set(Calendar.DATE, value.get(Calendar.DATE) + days.intValue());
        return value;
    }

    public Object doDays(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("DAYS", 2, params, new Class[] { Calendar.class, Calendar.class });
        // Either argument being a JLbsNullValue gives 0 days instead of a failed cast.
        if ((params[0] instanceof JLbsNullValue) || (params[1] instanceof JLbsNullValue)) {
            return 0L;
        }
        Calendar start = (Calendar) (params[0]);
        Calendar end = (Calendar) (params[1]);
        long elapsedTimeMillis = end.getTimeInMillis() - start.getTimeInMillis();
        // Integer division truncates toward zero, so 36 hours gives 1 day, minus 36 hours gives
        // -1, and a 23-hour span across a daylight-saving change gives 0.
        Long elapsedTimeDay = elapsedTimeMillis / (1000 * 60 * 60 * 24);
        return elapsedTimeDay;
    }

    public Object doDayOf(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("DAYOF", 1, params, Calendar.class);
        Integer value = null;
        Calendar calendar = (Calendar) (params[0]);
        value = new Integer(calendar.get(Calendar.DATE));
        return value;
    }

    public Object doMonthOf(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("MONTHOF", 1, params, Calendar.class);
        Integer value = null;
        Calendar calendar = (Calendar) (params[0]);

        // MONTHOF shares getMonth with DATESTR, so both depend on the same increment flag.
        int month = getMonth(calendar);
        value = new Integer(month);
        return value;
    }

    private int getMonth(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        // When REPORT_MONTH_INCREMENT is set, Calendar's 0-based month is turned into 1 to 12;
        // otherwise the raw 0 to 11 value is returned.
        if (JLbsConstants.REPORT_MONTH_INCREMENT) {
            month = month + 1;
        }
        return month;
    }

    public Object doYearOf(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("YEAROF", 1, params, Calendar.class);
        Integer value = null;
        Calendar calendar = (Calendar) (params[0]);
        value = new Integer(calendar.get(Calendar.YEAR));
        return value;
    }

    public Object doWDayOf(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("WDAYOF", 1, params, Calendar.class);
        Integer value = null;
        Calendar calendar = (Calendar) (params[0]);

        // Calendar.DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
        value = new Integer(calendar.get(Calendar.DAY_OF_WEEK));
        return value;
    }

    public Object doIF(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("IF", 3, params, Object.class);
        Object param0 = params[0];
        Object param1 = params[1];
        Object param2 = params[2];
        // The condition defaults to true, so any value that is not recognised below, such as an
        // Integer, a Double or a string other than TRUE or FALSE, selects the second argument.
        int value = 1;
        // Only a Long equal to 1 selects the second argument; 0 and every other Long, for example
        // 2, select the third.
        if (param0 instanceof Long) {
            value = ((Long) param0).intValue();
        }
        else if (param0 instanceof String) {
            if (((String) param0).equalsIgnoreCase("TRUE")) {
                value = 1;
            }
            else if (((String) param0).equalsIgnoreCase("FALSE")) {
                value = 0;
            }
        }
        else if (param0 instanceof Boolean) {
            if (((Boolean) param0).equals(Boolean.TRUE)) {
                value = 1;
            }
            else if (((Boolean) param0).equals(Boolean.FALSE)) {
                value = 0;
            }
        }

        if (value == 1)
            return param1;
        else
            return param2;
    }

    public Object doMonthString(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("MONTHSTR", 1, params, Calendar.class);
        Calendar calendar = (Calendar) (params[0]);

        int iMonth = calendar.get(Calendar.MONTH);

        ILbsCultureInfo cultureInfo = createCultureInfo(getLanguage());
        // MONTH is 0 to 11, so this passes 1 to 12 to the culture's month-name lookup.
        return cultureInfo.getMonthFullName((iMonth % 12) + 1);
    }

    public Object doWDayString(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("WDAYSTR", 1, params, Calendar.class);
        Calendar calendar = (Calendar) (params[0]);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        ILbsCultureInfo cultureInfo = createCultureInfo(getLanguage());
        // Passes Calendar's Sunday-first 1 to 7 value straight to the culture.
        return cultureInfo.getDayFullName(dayOfWeek);
    }

    public ILbsCultureInfo createCultureInfo(String lan) {
        // Maps the language tag derived from the prefix to a culture class; any tag not listed,
        // including the result for a null language, falls back to the default culture.
        int language = JLbsCultureInfoBase.getLanguageTagOfPrefix(lan);
        switch (language) {
            case 1:
                return new JLbsCultureInfoTRTR();
            case 3:
                return new JLbsCultureInfoFRFR();
            case 4:
                return new JLbsCultureInfoDEDE();
            case 5:
                return new JLbsCultureInfoRURU();
            case 17:
                return new JLbsCultureInfoZHCN();
            case 24:
                return new JLbsCultureInfoARSA();
            case 28:
                return new JLbsCultureInfoBGBG();
            case 29:
                return new JLbsCultureInfoAZAZ();
            case 30:
                return new JLbsCultureInfoFAIR();
            case 31:
                return new JLbsCultureInfoTRRL();
            case 32:
                return new JLbsCultureInfoARJO();
            case 33:
                return new JLbsCultureInfoTKTM();
            case 34:
                return new JLbsCultureInfoSQAL();
            case 35:
                return new JLbsCultureInfoTHTH();
            case 36:
                return new JLbsCultureInfoVIVN();
            case 37:
                return new JLbsCultureInfoKAGE();
            case 38:
                return new JLbsCultureInfoAREG();
            case 40:
                return new JLbsCultureInfoENIN();
            default:
                return new JLbsDefaultCultureInfo();
        }
    }

    public String getCurrencyCode(ILbsCultureInfo cultureInfo) {
        int currencyIdx = cultureInfo.getCurrencyIdx();

        // The ENIN culture always uses currency index 28 instead of its own index.
        if (cultureInfo instanceof JLbsCultureInfoENIN) {
            currencyIdx = 28;
        }

        // Uses the report's currency base when one is set and otherwise a freshly built default
        // base.
        JLbsCurrenciesBase currencyBase = JLbsReportingParams.getCurrencyBase();
        if (currencyBase == null) {
            currencyBase = new JLbsCurrenciesBase();
        }
        return currencyBase.getCurrencyCode(currencyIdx);
    }

    public Object doSpellAllNumber(Object[] params) throws Exception {
        String numberSpelled = "";
        JLbsExpressionVarFunctions.checkParams("SPELLALLNUM", 2, params, new Class[] { Number.class, Number.class });
        Number number = (Number) (params[0]);
        Number option = (Number) (params[1]);

        // Spells the number with the environment language and no currency override texts.
        ILbsCultureInfo cultureInfo = createCultureInfo(getLanguage());

        numberSpelled = internalDoSpellAllNumber(number, cultureInfo, option.intValue(), "", "", "");

        return numberSpelled;
    }

    private String internalDoSpellAllNumber(Number number, ILbsCultureInfo cultureInfo, int option, String currencyCode, String shortCode, String decCode) {
        String numberSpelled = "";

        // With no explicit currency code, the culture's own currency is used.
        if (currencyCode == "") {
            currencyCode = getCurrencyCode(cultureInfo);
        }

        JLbsCurrencyInfo currInfo = null;
        // In a report environment the currency info comes from its currency manager, and a missing
        // manager leaves it null so that an empty string is returned; other environments use a new
        // default currency base.
        if (m_Env instanceof ILbsReportVariableHolder) {
            ILbsCurrencyRateManager currMan = ((ILbsReportVariableHolder) m_Env).getCurrencyManager();
            if (currMan != null) {
                currInfo = currMan.getCurrencyInfo(currencyCode);
            }
        }
        else {
            currInfo = new JLbsCurrenciesBase().getCurrencyInfo(currencyCode);
        }
        // A null number, a null currency info or an option outside 0 to 2 all give the empty
        // string.
        if (number != null && currInfo != null) {
            // option 0: whole and decimal parts, 1: whole part only, 2: decimal part only
            switch (option) {
                case 0:
                    numberSpelled = cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), false);
                    // A given short code is always appended; otherwise the currency's short code
                    // is added only after non-empty spelled text, and empty text with no short
                    // code ends up as a single space.
                    if (!StringUtil.isEmpty(numberSpelled) && shortCode.equals("")) {
                        numberSpelled = numberSpelled + " " + currInfo.m_shortCode;
                    }
                    else {
                        numberSpelled = numberSpelled + " " + shortCode;
                    }

                    // The decimal part is spelled with the true flag and suffixed by decCode when
                    // given, or otherwise by the currency's decimal code.
                    if (cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) != "" && decCode.equals("")) {
                        numberSpelled = numberSpelled + " " + cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) + " " + currInfo.m_decCode;
                    }
                    else {
                        numberSpelled = numberSpelled + " " + cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) + " " + decCode;
                    }
                    break;
                case 1:
                    numberSpelled = cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), false);
                    if (!StringUtil.isEmpty(numberSpelled) && shortCode.equals("")) {
                        numberSpelled = numberSpelled + " " + currInfo.m_shortCode;
                    }
                    else {
                        numberSpelled = numberSpelled + " " + shortCode;
                    }
                    break;
                case 2:
                    // Decimal-only output follows the same suffix choice as the decimal half of
                    // option 0.
                    if (cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) != "" && decCode.equals("")) {
                        numberSpelled = cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) + " " + currInfo.m_decCode;
                    }
                    else {
                        numberSpelled = cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), true) + " " + decCode;
                    }
                    break;
            }
        }
        return numberSpelled;
    }

    public Object doSpellNumber(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("SPELLNUM", 1, params, Number.class);
        Number number = (Number) (params[0]);

        ILbsCultureInfo cultureInfo = createCultureInfo(getLanguage());
        // Spells the whole-number form with the false flag and adds no currency text, unlike
        // SPELLALLNUM.
        String value = cultureInfo.getNumberSpelled(new BigDecimal(number.doubleValue()), false);
        return value;
    }

    public Object doResourceStr(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParamsAll("RESSTR", 2, params, Number.class);
        Number resId = (Number) (params[0]);
        Number tag = (Number) (params[1]);

        ILocalizationServices lclService = getLocalizationService();
        // Looks up the string list for the resource id and returns its entry at the given tag.
        JLbsStringList sList = lclService.getList(resId.intValue());
        String value = sList.getValueAtTag(tag.intValue());
        return value;
    }

    public Object doProjectResourceStr(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("CUSTRESSTR", 3, params, new Class[] { String.class, Number.class, Number.class });
        String guid = (String) (params[0]);
        int resId = ((Number) (params[1])).intValue();
        int tag = ((Number) (params[2])).intValue();

        // Loaded by name on every call, in the same way as CUSTCMBVALUE, and the language comes
        // from the environment.
        IReportCustomizationServices services = (IReportCustomizationServices) Class.forName("com.eltevan.appobjects.ReportCustomizationServices").newInstance();

        return services.getProjectResourceValue(guid, resId, tag, getLanguage());
    }

    public Object doGetAsImage(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("GETASIMAGE", 3, params, new Class[] { String.class, String.class, Number.class });
        String tableName = (String) (params[0]);
        String fieldName = (String) (params[1]);
        int logicalRef = ((Number) (params[2])).intValue();

        // Without an environment or a context, the function returns null instead of querying.
        if (m_Env != null && m_Env.getContext() != null) {
            IReportCustomizationServices services = (IReportCustomizationServices) Class.forName("com.eltevan.appobjects.ReportCustomizationServices").newInstance();
            // Returns the stored bytes for the row identified by table, field and logical
            // reference, using the context's query factory.
            return services.getBlobData(m_Env.getContext().getQueryFactory(), tableName, fieldName, logicalRef);
        }
        else {
            return null;
        }
    }

    public Object doGetAsText(Object[] params) throws Exception {
        JLbsExpressionVarFunctions.checkParams("GETASTEXT", 3, params, new Class[] { String.class, String.class, Number.class });
        String tableName = (String) (params[0]);
        String fieldName = (String) (params[1]);
        int logicalRef = ((Number) (params[2])).intValue();

        if (m_Env != null && m_Env.getContext() != null) {

            IReportCustomizationServices services = (IReportCustomizationServices) Class.forName("com.eltevan.appobjects.ReportCustomizationServices").newInstance();
            // Null data gives null; otherwise the bytes are fetched and decoded as UTF-8 text.
            byte[] data = services.getBlobData(m_Env.getContext().getQueryFactory(), tableName, fieldName, logicalRef);
            if (data != null) {
                return new String(services.getBlobData(m_Env.getContext().getQueryFactory(), tableName, fieldName, logicalRef), "UTF-8");
            }
            return null;

        }
        else {
            return null;
        }
    }

    public Object doStrCat(Object[] params) throws Exception {
        // STRCAT skips argument validation, so any number and type of arguments is accepted.
        if (params == null) {
            return "";
        }

        Object o = null;
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < params.length; i++) {
            o = params[i];

            // Null arguments are skipped and other objects contribute their toString, so
            // STRCAT("a", null, 5) gives "a5".
            if (o != null) {
                if (o instanceof String) {
                    buffer.append((String) o);
                }
                else {
                    buffer.append(o.toString());
                }
            }
        }
        return buffer.toString();
    }

    /**
     * The overload without an environment always returns null; every function goes through the
     * three-argument invoke.
     */
    public Object invoke(int index, Object[] params) throws Exception {
        return null;
    }

    /**
     * Identifies this function set by the fixed name RP_EXT.
     */
    public String getName() {
        return "RP_EXT";
    }

    public static void main(String[] args) {

        try {
            JLbsReportExtraFunctions func = new JLbsReportExtraFunctions();
            // Calls WRNUM directly with language TRTR, number 100 and option 0. With no
            // environment set, the currency comes from a fresh default currency base.
            Object[] params = new Object[] { "TRTR", new Double(100), 0 };
            Object result = func.doWriteNumber(params);
            System.out.println("WRNUM : " + result);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
