/*
 * Formats report values as display text and builds print page settings. formatValueOnly routes a
 * value by its type. Durations go to the time formatter, Calendar and Date values go through
 * getFormattedDate plus separator substitution, and numbers go through a JLbsBigDecimalFormatter
 * chosen from the display format's number format, fractions and currency settings. Culture and
 * currency base come from JLbsReportingParams, with defaults used when it has none. The printing
 * helpers convert between PrintRequestAttributeSet attributes and java.awt.print PageFormat/Paper,
 * using 72 points per inch and an A4 fallback built from the millimetre constants.
 */
package com.eltevan.reporting.render;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.controls.datedit.JLbsTimeFormatter;
import com.eltevan.controls.numericedit.JLbsBigDecimalFormatter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.globalization.ILbsCultureInfo;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.globalization.JLbsCurrencyInfo;
import com.eltevan.globalization.JLbsDefaultCultureInfo;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.document.JLbsMarginInsets;
import com.eltevan.util.JLbsDateUtil;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class JLbsReportUtil {

	// points per millimetre
	static final double MM = 2.8367999999999998;
	/**
	 * A4 paper in points: 210 mm × MM = 595.728 and 297 mm × MM = 842.5296.
	 */
	static final double A4_WIDTH = 595.728;
	static final double A4_HEIGHT = 842.5296;

	/**
	 * Fallback margins in points: 25 mm for the sides (70.92), 30 mm at the top (85.104) and 45 mm
	 * at the bottom (127.656).
	 */
	static final double MARGIN = 70.91999999999999;
	static final double TOP_MARGIN = 85.104;
	static final double BOTTOM_MARGIN = 127.65599999999999;

	/**
	 * OrientationRequested numbers its orientations differently from the PageFormat constants, so
	 * getPageFormatOfAttributeSet compares against these values and maps each one to its
	 * PageFormat counterpart.
	 */
	public static final int LANDSCAPE = OrientationRequested.LANDSCAPE.getValue();
	public static final int PORTRAIT = OrientationRequested.PORTRAIT.getValue();
	public static final int REVERSE_LANDSCAPE = OrientationRequested.REVERSE_LANDSCAPE.getValue();
	public static final int REVERSE_PORTRAIT = OrientationRequested.REVERSE_PORTRAIT.getValue();

	public static final String PROP_VARIABLENAME = "VariableName";
	
	
    /**
     * Shared cache of formatters keyed by number format, filled lazily by getBigDecimalFormatter.
     * Entries are reused across calls and threads, so formatValueOnly locks a formatter while it
     * sets its options and formats.
     */
    public static Map<Integer, JLbsBigDecimalFormatter> bigDecimalFormatterMap = new HashMap<Integer, JLbsBigDecimalFormatter>();

	public static JLbsCurrenciesBase getCurrencyBaseInt() {
		return getCurrencyBaseInt(null);
	}
	
	/**
	 * Never returns null: when the reporting params give no currency base, an empty
	 * JLbsCurrenciesBase is created, so callers can use the result directly.
	 */
	public static JLbsCurrenciesBase getCurrencyBaseInt(IVariableHolder varHolder) {
		JLbsCurrenciesBase result = JLbsReportingParams.getCurrencyBase(varHolder);
		if (result == null) {
			result = new JLbsCurrenciesBase();
		}
		return result;
	}

	public static String getFormattedDate(JLbsDisplayFormat format, Calendar cal) {
		return getFormattedDate(format, cal, null);
	}
	
	public static String getFormattedDate(JLbsDisplayFormat format, Calendar cal, IVariableHolder varHolder)
    {
        String s;
        // A missing culture falls back to JLbsDefaultCultureInfo; a null format formats with the
        // date, time, attribute and calendar selectors all set to 0.
        ILbsCultureInfo culture = JLbsReportingParams.getCulture(varHolder);
        if (culture == null)
            culture = new JLbsDefaultCultureInfo();

        if (format == null)
            s = culture.formatDateTime(cal, 0, 0, 0, 0);
        else {
			int dateType = format.getDateType();
			// if date type is default assign type by language.
			if(format.getDateType() == 2)
				dateType = culture.getCalendarType();			
            // The display format supplies the date format, time format and attribute flags; only
            // the calendar type may come from the culture.
            s = culture.formatDateTime(cal, format.getDateFormat(), format.getTimeFormat(),format.getDisplayAttributes(),dateType);
        }
        return s;
    }

	public static String formatValueOnly(Object val, JLbsDisplayFormat format) {
		return formatValueOnly(val, format, null);
	}
	
    /**
     * Returns the cached formatter for a number format, creating and storing one on the first
     * request; a later request for the same number gets the same shared instance.
     */
    public static JLbsBigDecimalFormatter getBigDecimalFormatter(int number) {
        JLbsBigDecimalFormatter formatter = JLbsReportUtil.bigDecimalFormatterMap.get(number);
        if (formatter == null) {
            synchronized (JLbsReportUtil.bigDecimalFormatterMap) {
                formatter = new JLbsBigDecimalFormatter(number);    
                JLbsReportUtil.bigDecimalFormatterMap.put(number, formatter);   
            }
        }
        return formatter;
    }
	
	/**
	 * Maps a date-separator code to its character: 1 gives '.', 2 gives '-', and any other code
	 * gives '/'. Codes above 2 therefore leave a formatted date unchanged when formatValueOnly
	 * substitutes for '/'.
	 */
	public static String getSeparator(int separator){
		switch (separator) {
		case 1:
			return ".";
		case 2:
			return "-";
		default:
			return "/";
		}		
	}
	
	/**
	 * A null value gives an empty string and a null format gives val.toString(); values of a type
	 * not handled below also fall back to toString().
	 */
	public static String formatValueOnly(Object val, JLbsDisplayFormat format, IVariableHolder varHolder) {
		Object currBase = null;
		if (val != null && format != null) {
			if (val instanceof JLbsTimeDuration) {
				JLbsTimeDuration time = (JLbsTimeDuration) val;
				// Durations ignore the date settings and use only the time format.
				return JLbsTimeFormatter.formatTime(time, format.getTimeFormat());
			} else if (val instanceof Calendar) {
				Calendar time = (Calendar) val;
				// 1900-01-01 stands for an empty date
				if (JLbsDateUtil.isSameDay(time, new GregorianCalendar(1900, 0, 1))) {
					return "";
				}
				String formattedDate = getFormattedDate(format, time, varHolder);
				// A separator code of 0 or less keeps the culture's output; otherwise every '/' is
				// replaced, for example code 1 turns each '/' into '.'.
				if (format.getDateSeparator() > 0) {
					String separator = getSeparator(format.getDateSeparator());
					formattedDate = formattedDate.replaceAll("/", separator);
				}
				return formattedDate;
			} else if (val instanceof Date) {
				// A Date is wrapped in a GregorianCalendar in the default time zone, then follows
				// the same empty-date check and separator handling as the Calendar branch.
				Date time = (Date) val;
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(time);
				if (JLbsDateUtil.isSameDay(cal, new GregorianCalendar(1900, 0, 1))) {
					return "";
				}
				String formattedDate = getFormattedDate(format, cal, varHolder);
				if (format.getDateSeparator() > 0) {
					String separator = getSeparator(format.getDateSeparator());
					formattedDate = formattedDate.replaceAll("/", separator);
				}
				return formattedDate;
			} else if (val instanceof Number || RttiUtil.isNumericClass(val.getClass())) {
				// getCurrencyBaseInt never returns null, so currBase is always set in this branch
				// and the currency test below depends only on the number format and the currency
				// index.
				currBase = getCurrencyBaseInt(varHolder);
				boolean dispZero = format.readDisplayZero();
				if (!dispZero) {
					// With zero display off, a value equal to 0 gives an empty string; the test is
					// on the float value, so a magnitude too small for a float also counts as
					// zero.
					if (((Number) val).floatValue() == 0) {
						return "";
					}
				}
			    
                // Display attribute bit 2 asks for fractions to be shown in full; number format 0
                // is treated as format 1.
                boolean forceFractions = (format.getDisplayAttributes() & 2) == 2;
				int numberFormat = format.getNumberFormat();
                if (numberFormat == 0) {
                    numberFormat = 1;
                }
				JLbsBigDecimalFormatter formatter = null;
				int fractions = format.getFractions();

				// Format 1 with a negative currency index is formatted as currency and sets
				// forceFractions. A currency that is found supplies its own decimal count to a
				// format-9 formatter; if none is found, fractions become 2 and numberFormat
				// becomes 9, which the next block handles in its 8..23 range.
				if (numberFormat == 1 && currBase != null && format.readCurrencyIndex() < 0) {
					JLbsCurrencyInfo info = ((JLbsCurrenciesBase) currBase).getCurrencyInfo(format.readCurrencyIndex());
                    forceFractions = true;
					if (info != null) {
						int digitCount = info.m_decimals;
						formatter = new JLbsBigDecimalFormatter(9, format.readCurrencyIndex(),
								format.readCurrencyVariableValue(), digitCount, (JLbsCurrenciesBase) currBase, dispZero);
					} else {
						fractions = 2;
						numberFormat = 9;
					}
				}
				// Choice when no currency formatter was made: formats 8 to 23 except 17 get a new
				// currency-aware formatter, and other positive formats with no fractions share the
				// cached one. The rest get a fraction formatter whose boolean is false only for
				// formats 2 and 4. Example: format 5 with 0 fractions uses the cache, while format
				// 5 with 3 fractions gets new JLbsBigDecimalFormatter(3, true, dispZero).
				if (formatter == null) {
                    // check if in currencybase bounds
                    if (numberFormat >= 8 && numberFormat <= 23
                            && numberFormat != 17) {
                        formatter = new JLbsBigDecimalFormatter(numberFormat, format.readCurrencyIndex(), format.readCurrencyVariableValue(), fractions,
                                (JLbsCurrenciesBase) currBase, dispZero);
                    } else if (numberFormat > 0 && format.getFractions() <= 0) {
                        formatter = getBigDecimalFormatter(numberFormat);
                    } else if (numberFormat != 2 && numberFormat != 4) {
						formatter = new JLbsBigDecimalFormatter(fractions, true, dispZero);
					} else {
						formatter = new JLbsBigDecimalFormatter(fractions, false, dispZero);
					}

				}
				// Cached formatters are shared, so the two setters and the format call run under
				// one lock; without it another thread could change the options between them. The
				// culture here is the parameterless one, not the varHolder culture used for dates.
				synchronized (formatter) {
					formatter.setDispZero(dispZero);
					formatter.setSeperators(format.getDecimalFormatter());
					return formatter.formatNumberFull((Number) val, JLbsReportingParams.getCulture(), forceFractions);
				}
			}
			return val.toString();
		}
		return val != null ? val.toString() : "";
	}

	/**
	 * Starts a PageSetupTask on a new thread and returns at once without waiting for it.
	 */
	public static void showPageFormatDlg(PageFormat pgFormat,
			IReportPageFormatUpdated listener) {
        PageSetupTask task = new PageSetupTask(pgFormat, listener);
        Thread setupThread = new Thread(task);
        setupThread.start();
	}

	/**
	 * With an attribute set, asks the default printer job for a matching page format and falls
	 * back to its default page. Any exception is ignored, and then, as with a null set, an A4
	 * portrait page is built instead.
	 */
	public static PageFormat getDefaultPageFormat(PrintRequestAttributeSet aset) {
		if (aset != null) {
            try {
                PageFormat result = null;
                PrinterJob job = PrinterJob.getPrinterJob();
                result = job.getPageFormat(aset);
                return result != null ? result : job.defaultPage();
            } catch (Exception e) {
            }
        }
        Paper paper = new Paper();
        paper.setSize(A4_WIDTH, A4_HEIGHT); // A4 portrait (roughly)
        // Imageable area: width 595.728 − 2 × 70.92 = 453.888 and height 842.5296 − 85.104 −
        // 127.656 = 629.7696, leaving equal side margins and the top and bottom margins.
        paper.setImageableArea(MARGIN, TOP_MARGIN, 453.888,
                629.7696);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        return pageFormat;
	}

	/**
	 * Without a MediaPrintableArea the result is getDefaultPageFormat(aset).
	 */
	public static PageFormat getPageFormatOfAttributeSet(PrintRequestAttributeSet aset) {
		PageFormat pageFormat = null;
		if (aset != null
				&& aset.containsKey(MediaPrintableArea.class)) {

			MediaPrintableArea printableArea = (MediaPrintableArea) aset
					.get(MediaPrintableArea.class);

			// Attribute sizes are read in inches and scaled by 72 points per inch, so an x of 0.5
			// in becomes 36.
			int dpi = 72;
			float x = printableArea.getX(Size2DSyntax.INCH) * dpi;
			float y = printableArea.getY(Size2DSyntax.INCH) * dpi;
			float width = printableArea.getWidth(Size2DSyntax.INCH) * dpi;
			float height = printableArea.getHeight(Size2DSyntax.INCH) * dpi;

			// With no named media size, the page is taken to end at the printable area's right and
			// bottom edges; a MediaSizeName replaces this with the full named paper size.
			float pageWidth = width + x;
			float pageHeight = height + y;

			if (aset.containsKey(Media.class)) {
				Media media = (Media) aset
						.get(Media.class);
				if (media instanceof MediaSizeName) {
					MediaSize ms = MediaSize
							.getMediaSizeForName((MediaSizeName) media);
					pageWidth = ms.getX(Size2DSyntax.INCH) * dpi;
					pageHeight = ms.getY(Size2DSyntax.INCH) * dpi;
				}
			}

			// Portrait unless the set requests an orientation; only landscape, portrait and
			// reverse landscape are mapped, and any other value leaves the new PageFormat's
			// default orientation.
			int oType = PageFormat.PORTRAIT;
            
            if (aset.containsKey(OrientationRequested.class)) {
                OrientationRequested orientation = (OrientationRequested) aset.get(OrientationRequested.class);
                oType = orientation.getValue();
            }
			
            Paper paper = new Paper();
		
			paper.setImageableArea(x, y, width, height);
			paper.setSize(pageWidth, pageHeight);
			
            pageFormat = new PageFormat();
			pageFormat.setPaper(paper);
            
            if (oType == JLbsReportUtil.LANDSCAPE)
                pageFormat.setOrientation(PageFormat.LANDSCAPE);
            else if (oType == JLbsReportUtil.PORTRAIT)
                pageFormat.setOrientation(PageFormat.PORTRAIT);
            else if (oType == JLbsReportUtil.REVERSE_LANDSCAPE)
                pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
		} else
			return getDefaultPageFormat(aset);
		return pageFormat;
	}

	/**
	 * 
	 * @return Yazici olup olmadigini kontrol eder.
	 */
	public static boolean hasPrinterInstalled() {
		// Any exception during the lookup is treated as no printer.
		try {
			PrintService[] printServices = PrinterJob.lookupPrintServices();
			if (printServices == null
					|| printServices.length <= 0)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void adjustPrintAttributeSet(
			PrintRequestAttributeSet aset, JLbsMarginInsets mInsets,
			int measureUnit, double pageWidth, double pageHeight) {

		// Requires non-null aset and mInsets. Each margin is converted with
		// JLbsReportMeasureConverter and multiplied by 10; the boolean is true for horizontal
		// values and false for vertical ones, and the page size below follows the same rule.
		double left = JLbsReportMeasureConverter
				.convertFrom(measureUnit,
						0,
						mInsets.left, true) * 10;
		double right = JLbsReportMeasureConverter
				.convertFrom(measureUnit,
						0,
						mInsets.right, true) * 10;
		double top = JLbsReportMeasureConverter
				.convertFrom(measureUnit,
						0, mInsets.top,
						false) * 10;
		double bottom = JLbsReportMeasureConverter
				.convertFrom(measureUnit,
						0,
						mInsets.bottom, false) * 10;

		pageWidth /= 72;
		pageHeight /= 72;

		// Each margin is raised to at least 4 before it is subtracted from the page size, so a 2
		// becomes 4.
		if (left < 4)
			left = 4;
		if (top < 4)
			top = 4;
		if (right < 4)
			right = 4;
		if (bottom < 4)
			bottom = 4;

		// Printable width and height are the page size, divided by 72 and converted with unit 1,
		// less both margins on that axis.
		pageWidth = JLbsReportMeasureConverter.convertFrom(
				1,
				0, pageWidth, true) * 10 - (left + right);
		pageHeight = JLbsReportMeasureConverter.convertFrom(
				1,
				0, pageHeight, false) * 10 - (top + bottom);

		// Values are passed as millimetres. MediaPrintableArea throws IllegalArgumentException
		// when the margins leave no positive width or height, and adding it replaces any printable
		// area already in aset.
		aset.add(new MediaPrintableArea(new Double(left)
				.floatValue(), new Double(top).floatValue(), new Double(
				pageWidth).floatValue(), new Double(pageHeight)
				.floatValue(), Size2DSyntax.MM));
	}

	/**
	 * Copies only the printable area, media, orientation and copies from source to target,
	 * replacing those categories in the target. A null source returns target as passed, which may
	 * be null; a null target with a non-null source gets a new HashPrintRequestAttributeSet.
	 */
	public static PrintRequestAttributeSet transferPrintAset(
			PrintRequestAttributeSet sourceAset,
			PrintRequestAttributeSet targetAset) {
		if (sourceAset != null) {
            if (targetAset == null)
                targetAset = new HashPrintRequestAttributeSet();
            
		    MediaPrintableArea printableArea = (MediaPrintableArea) sourceAset
					.get(MediaPrintableArea.class);
			if (printableArea != null)
				targetAset.add(printableArea);
			
			Media media = (Media) sourceAset
                    .get(Media.class);
            if (media != null)
                targetAset.add(media);
            
            OrientationRequested orientation = (OrientationRequested) sourceAset.get(OrientationRequested.class);
            if (orientation != null)
                targetAset.add(orientation);
            
            Copies copies = (Copies) sourceAset.get(Copies.class);
            if (copies != null)
                targetAset.add(copies);
		}
		return targetAset;
	}

	/**
	 * A null set counts as having no printable area.
	 */
	public static boolean hasPrintableArea(PrintRequestAttributeSet aset) {
		MediaPrintableArea printableArea = null;
		if (aset != null)
			printableArea = (MediaPrintableArea) aset
					.get(MediaPrintableArea.class);
		if (printableArea != null)
			return true;
		return false;
	}

}
