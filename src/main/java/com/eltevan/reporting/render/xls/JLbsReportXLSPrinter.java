/*
 * Writes report table rows into an Excel workbook through WritableExcelAPI, acting as the page
 * renderer of its own report document. In processReportCommand, a layout command that is not a
 * language switch opens the workbook, and other commands are queued on the document. An end-report
 * command flushes the document and then closes the workbook. Each printTableCells call writes one
 * row at m_RowIdx of sheet m_SheetIdx, moving to a new sheet when the row limit is reached.
 * saveReport then hands the finished file to listeners or registers it, unless closing the
 * workbook failed.
 */
package com.eltevan.reporting.render.xls;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.controls.numericedit.JLbsBigDecimalFormatter;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.design.JLbsReportDesignerDefaults;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.render.IDBReportReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportUtil;
import com.eltevan.reporting.render.rc.JLbsReportFilePrinter;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCSetLayoutCmd;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.WritableExcelAPI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SignatureException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

public class JLbsReportXLSPrinter extends JLbsReportFilePrinter implements ILbsReportDocPageRenderer
{
	private WritableExcelAPI m_ExcelAPI;
	/**
	 * Next row to write in the current sheet, starting at zero; it is reset on opening, on each
	 * new sheet and after a successful close.
	 */
	private int m_RowIdx;
	/**
	 * Zero-based index of the sheet being filled; the first sheet is named m_SheetName and later
	 * ones m_SheetName plus index+1, such as "Sheet2".
	 */
	private int m_SheetIdx;
	private String m_SheetName = "Sheet";
	/**
	 * Taken from the API after the file is opened and used only to pick the per-sheet row limit.
	 */
	private boolean m_ForcedXlsx = false;

	private static int EXCEL_MAX_ROW_COUNT = 1048576;
	
	/**
	 * Limit used when the API did not force xlsx output, kept below the 65536 rows of the older
	 * format.
	 */
	private static int EXCEL_MAX_ROW_COUNT_OLD_FORMAT = 65000;

	/**
	 * Handed to the API only in initializeBuffer, so setPassword must be called before the opening
	 * layout command to take effect.
	 */
	private String m_Password = "";

	/**
	 * Set when closing the workbook throws, so saveReport refuses to deliver a file that may be
	 * incomplete; cleared each time a workbook is opened.
	 */
	private boolean m_FlushFailed = false;

	@Override
	public void setParams(JLbsReportRunParams runParams, JLbsReportExecParams execParams)
	{
		super.setParams(runParams, execParams);
		// Registering this object as the document's renderer routes the document's table output
		// into printTableCells instead of a drawn page.
		m_Document.setPageRenderer(this);
	}

	/**
	 * Returns "" for a null column or value; otherwise, with space removal on, it trims and
	 * replaces each inner space, so " a b " with space char "_" becomes "a_b".
	 */
	private String refineColValue(Object value, JLbsReportSectionColumn col)
	{
		if(col != null && value != null)
		{
			String valueStr = value + "";
			if(col.getRemoveSpace())
			{
				valueStr = valueStr.trim();
				valueStr = valueStr.replaceAll(" ", col.getSpaceChar());
			}
			if(col.getRemoveQuotation())
			{
				valueStr = valueStr.replaceAll("\"", "");
			}
			return valueStr;
		}

		return "";
	}
	/**
	 * Starts from the column's own value, but a visible linked field overrides it with the field's
	 * value, then applies refineColValue and the column's maximum length; with padding off,
	 * "abcdef" and max length 3 give "abc".
	 */
	private String getColumnValue(JLbsReportSectionColumn col, boolean padToMaxLength, JLbsReportControlList ctrlList)
	{
		if(col != null && ctrlList != null)
		{
			Object value = col.readValue();
			JLbsReportControl control = ctrlList.getControlByID(col.getCtrlID());
			if(control instanceof JLbsRCField && control.isVisible())//getColumn value ctrl visible ise value göster
			{
				JLbsRCField field = (JLbsRCField)control;
				value = field.readFieldValue();
				// Non-numbers, and numbers whose field caption is empty or the default new-field
				// caption, are formatted; a null value or a number on a field with a real caption
				// is replaced by that caption.
				if(value != null && (!(value instanceof Number) || JLbsStringUtil.isEmpty(field.getCaption()) || JLbsStringUtil.areEqualNoCase(field.getCaption(), JLbsReportDesignerDefaults.ms_NewFieldCaption)))
				{
					JLbsDisplayFormat format = field.getDisplayFormats();
					
					//If normal decimal format is used, set number format to old one(5)
					if(format != null && m_RunParams.isNormalDecimalFormat())
						format.setNumberFormat(5);
					
					// When display attribute bit 8 is set, the value is left unformatted.
					boolean ok = (format != null && (format.getDisplayAttributes() & 8) == 8);
					if(!ok )
						value = formatFieldValue(value, field.getDisplayFormats());
				}
				else
					value = field.getCaption();
			}
			int maxLength = col.getMaxLength();
			value = refineColValue(value, col);
			if(maxLength > 0)
			{
				if(padToMaxLength)
					return padStr(value, maxLength, col.getSpaceChar());

				String valueStr = value + "";
				if(valueStr.length() > maxLength)
					valueStr = valueStr.substring(0, maxLength);

				return valueStr;
			}
			
			return value + "";
		}

		return "";
	}

	/**
	 * Left-pads the text with padChar until it reaches the length, so "7" with length 3 and "0"
	 * gives "007".
	 */
	private String padStr(Object value, int length, String padChar)
	{
		if(value == null)
			value = "";
		String result = value + "";
		while(result.length() < length)
			result = padChar + result;

		if(result.length() > length)
			result = result.substring(0, length - 1);

		return result;
	}

	private int getCodePage()
	{
		String lang = "ENUS";
		if(m_ExecParams != null)
			lang = m_ExecParams.getLanguage();
		else if(m_RunParams != null)
			lang = m_RunParams.getLanguage();

		if(lang == null)
			return 1252;
		if(JLbsStringUtil.areEqualNoCase("ENUS", lang))
			return 1252;
		if(JLbsStringUtil.areEqualNoCase("TRTR", lang))
			return 1254;
		if(JLbsStringUtil.areEqualNoCase("FAIR", lang))
			return 1256;
		if(JLbsStringUtil.areEqualNoCase("ARJO", lang))
			return 1256;
		if(JLbsStringUtil.areEqualNoCase("RURU", lang))
			return 1251;

		return 1252;
	}

	/**
	 * Resets the counters and the failure flag, creates a new API, opens the file and adds the
	 * first sheet at index 0; any exception is only printed in debug mode.
	 */
	protected void initializeBuffer(String filename)
	{
		try
		{
			m_FlushFailed = false;
			this.m_ExcelAPI = new WritableExcelAPI();
			this.m_ExcelAPI.setPassword(m_Password);
			this.m_RowIdx = 0;
			this.m_SheetIdx = 0;

			loadInternalJar();

			this.m_ExcelAPI.openExcelFile(filename, true, true, true);
			// Read only after openExcelFile, which sets it; it decides whether sheets roll over at
			// 1048576 or 65000 rows.
			m_ForcedXlsx = this.m_ExcelAPI.forcedXlsx;
			this.m_ExcelAPI.addSheet(this.m_SheetName, this.m_SheetIdx);
			
		}
		catch (Exception ex)
		{
			if (JLbsConstants.DEBUG)
				System.out.println(ex.getMessage());
		}
	}

	/**
	 * Loads the schema jar only when the reader's context is a client context; every exception is
	 * swallowed, so the declared exceptions never leave this method.
	 */
	private void loadInternalJar() throws SignatureException, FileNotFoundException {
		try {

			if(m_Reader != null && m_Reader.getContext() instanceof IClientContext)
				m_Reader.getContext().loadJAR("poi-ooxml-schemas.jar", false, true);
		
		} catch (Exception e) {

			// ignored
		}
	}

	protected FileFilter getFileFilter()
	{
		return new JLbsExcelFileFilter();
	}

	/**
	 * The drawing callbacks of the renderer interface do nothing or return null here; only
	 * printTableCells produces output.
	 */
	public Object createContext()
	{
		return null;
	}

	public void printControl(Object context, JLbsReportControl control, double horzZoom, double vertZoom)
	{};

	public void setClip(Object context, double x, double y, double width, double height, double horzZoom, double vertZoom)
	{};

	public void setPrintDataCellsOnly(boolean printDataCellsOnly)
	{};;

	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl control)
	{
		return null;
	}

	public boolean canProcessCommand(Object command)
	{
		return true;
	};

	/**
	 * Returns 0 when the row is written and 2 when an exception escapes; m_RowIdx advances in both
	 * cases, so a failed row leaves a gap and is not overwritten.
	 */
	public int printTableCells(Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList)
	{
		if( columnList == null || control == null)
			return 0;
		
		JLbsReportControlList ctrlList = control.acquireControlsList();
		String cellData="";
		boolean boldText = false; 
		try
		{
			
			// Runs before any cell is written, so a row that would land at the limit goes to row 0
			// of a new sheet.
			checkForNextSheet();  //Yeni sheet eklemek ihtiyacı varsa ekler
			 JLbsReportSectionColumn col = null; 
			int listSize = columnList.size();
			Object o = null;
			WritableExcelAPI excelAPI = this.m_ExcelAPI;
			for(int idx = 0; idx < listSize; idx++)
			{
				col = columnList.getSectionColumn(idx);
				o = col.readValue();
				if (o instanceof Date)
				{
					excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, (Date)o, m_RunParams.isTruncateDate());
					// Auto-sizing is applied only while writing the first two rows of each sheet.
					if (this.m_RowIdx < 2)
						excelAPI.setColumnAutosize(this.m_SheetIdx, idx, true);
				}		
				else if (o instanceof Calendar)
				{
					// A Calendar is written only when its control is a field: display attribute
					// exactly 32 writes the formatted text, any other value writes a native date
					// cell.
					if (col != null && ctrlList != null)
					{
						Object value   = col.readValue();
						JLbsReportControl ctrl = ctrlList.getControlByID(col.getCtrlID());
						if(ctrl instanceof JLbsRCField)// ctrl lbsrcField ise
						{
							JLbsRCField field = (JLbsRCField)ctrl;
							value = field.readFieldValue();

							JLbsDisplayFormat format = field.getDisplayFormats();
							if(format != null && format.getDisplayAttributes() == 32)
							{
								value = formatFieldValue(value, field.getDisplayFormats());
								if(value != null)
									excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, value.toString());
							}
							else
								excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, (Calendar)o, m_RunParams.isTruncateDate());
						}
					}
				}		
				else if (o instanceof JLbsTimeDuration)
				{
					excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, (JLbsTimeDuration)o);
					if (this.m_RowIdx < 2)
						excelAPI.setColumnAutosize(this.m_SheetIdx, idx, true);
				}		
				else if (!(o instanceof Number) && o != null)
				{
					// Any other non-null, non-numeric object is written as its display text.
					cellData = getColumnValue(col, false,ctrlList);
					if (cellData != null)
						excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, cellData);
				}
				else
				{	
					try
					{	
						// Numbers and nulls land here; display text containing any letter, such as
						// a caption shown in place of the number, is written as text rather than
						// as a numeric cell.
						cellData = getColumnValue(col, false,ctrlList);
						if(cellData != null && isAlpha(cellData))
							excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, cellData);
						else
						{
							int ourFormat = 0;
							int fractions = 0;
							boolean forceFractions = false;

							JLbsReportControl ctrl = ctrlList.getControlByID(col.getCtrlID());
							
							JLbsBigDecimalFormatter formatter = null;
							
							if(ctrl instanceof JLbsRCField)
							{
								JLbsRCField fctrl = (JLbsRCField)ctrl;

								if(o == null)
									o = fctrl.readFieldValue();

								JLbsDisplayFormat dformat = fctrl.getDisplayFormats();
								if(dformat != null)
								{
									ourFormat = dformat.getNumberFormat();
									fractions = dformat.getFractions();
									
									formatter = JLbsReportUtil.getBigDecimalFormatter(ourFormat);
									
									String seperator = formatter.getDecimalSeperator();
									
									// If the display text holds the formatter's decimal separator,
									// fractions are forced; with separator ",", the text "12,5"
									// sets the flag.
									if(cellData.indexOf(seperator) > -1)
										forceFractions = true;
								}
							}


							if(o != null)
							{
								Number number = (Number)o;

								if(formatter != null)
									number = formatter.parseNumber(cellData);
								
								// If the field value is not a Number, the cast above throws and
								// the catch below writes the display text instead.
								excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, number.doubleValue(), ourFormat, fractions, forceFractions);
							}
							else
							{
								cellData = getColumnValue(col, false,ctrlList);
								if (cellData != null)
									excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, cellData);
							}
						}
					}			
					catch (Exception ex)
					{
						if (JLbsConstants.DEBUG)
							System.out.println(ex.getMessage());
						cellData = getColumnValue(col, false,ctrlList);
						if (cellData != null)
							excelAPI.setCellValue(this.m_SheetIdx, this.m_RowIdx, idx, cellData);
					}
				}
				// For captioned controls, the font's bold flag is copied to the cell and also
				// feeds the width calculation below.
				JLbsReportControl mainControl=ctrlList.getControlByID(col.getCtrlID());
				if(mainControl instanceof JLbsRCCaptionedControl){
					JLbsRCCaptionedControl mControl=(JLbsRCCaptionedControl) mainControl;
					 
				 	boldText = mControl.getFont().isBold();			 
					excelAPI.setCellFontBoldProp(this.m_SheetIdx, this.m_RowIdx,idx, boldText);
				}
				setColWidthByCellData(cellData,excelAPI,idx,boldText);
			}
			
			this.m_RowIdx++;
			return 0;		
		}
		catch (Exception ex)
		{
			this.m_RowIdx++;
			if (JLbsConstants.DEBUG)
				System.out.println(ex.getMessage());
			return 2;
		}
	}
	/**
	 * Widths use Excel's 1/256-character units and only ever grow; bold text "Total" needs
	 * (5+1+1)*256 = 1792.
	 */
	private void setColWidthByCellData(String cellData, WritableExcelAPI excelAPI,int idx,boolean bold){
		try
		{
			int boldWidth=bold?1:0;
			int cellDataWidth=(cellData.length()+1+boldWidth)*256;
			if(excelAPI.getColumnWidth(this.m_SheetIdx, idx) < cellDataWidth)
			{
				excelAPI.setColumnWidth(this.m_SheetIdx, idx,cellDataWidth);
			}
		}			
		catch (Exception ex)
		{
			if (JLbsConstants.DEBUG)
				System.out.println(ex.getMessage());
		}
	}
	/**
	 * True when at least one character is a letter, so "12 kg" is true, "12.5" is false and null
	 * is false.
	 */
	public static boolean isAlpha(String str)
	{
        if (str == null)
            return false;

        int sz = str.length();
        for (int i = 0; i < sz; i++)
		{
            if (Character.isLetter(str.charAt(i)))
			{
                return true;
            }
        }
        return false;
    }

	/**
	 * Compares with equality, so it relies on m_RowIdx rising one step at a time; in the older
	 * format, after rows 0 to 64999 of "Sheet", the next row goes to row 0 of "Sheet2".
	 */
	private void checkForNextSheet() throws IOException
	{
		if (this.m_RowIdx == getMaxRowCount())
		{
			this.m_SheetIdx++;
			this.m_ExcelAPI.addSheet(this.m_SheetName + (this.m_SheetIdx + 1), this.m_SheetIdx);
			this.m_RowIdx = 0;
		}
	}
	private int getMaxRowCount()
	{
		if(m_ForcedXlsx)
			return EXCEL_MAX_ROW_COUNT;
		return EXCEL_MAX_ROW_COUNT_OLD_FORMAT;
	}

	public boolean processReportCommand(JRCCommand command)
	{
		if (command == null || m_Document == null)
			return true;
		
		// Every non-null command is recorded, including layout commands that never reach the
		// document.
		this.m_CmdList.add(command);
		
		if(!(command instanceof JRCSetLayoutCmd)){
			m_Document.addCommand(command);
			
			if(command instanceof JRCEndReportCmd){
				// The document's pending commands are flushed while the workbook is still open,
				// and only then is it closed; returning false signals the end of the report.
				m_Document.flushCommands();
				flushBuffer();
				return false;
			}
			
			return true;
		}
		else
		{
			JRCSetLayoutCmd cmd=(JRCSetLayoutCmd)command;

			// A language switch first processes the queued commands under the old layout and then
			// changes the layout, keeping the open workbook; any other layout command opens a new
			// workbook at m_FileName.
			if (cmd.isLanguageSwitch())
			{
				if (cmd.getLayout() != null)
				{
					m_Document.processCommandList();
					m_Document.setLayout(cmd.getLayout());
				}
			}
			else if (m_Document != null)
			{
				m_Document.setLayout(cmd.getLayout());
				initializeBuffer(this.m_FileName);
			}
		}
		
		return true;
	}
	/**
	 * Closes and writes the workbook; counters are reset only on success, and a failure sets
	 * m_FlushFailed.
	 */
	private void flushBuffer()
	{
		if (this.m_ExcelAPI != null)
		{
			try
			{
				this.m_ExcelAPI.closeExcelFile(true, false);
				this.m_RowIdx = 0;
				this.m_SheetIdx = 0;
			}
			catch (Exception ex)
			{
				m_FlushFailed = true;
				if (JLbsConstants.DEBUG)
					System.out.println(ex.getMessage());
			}
		}
	}

	protected boolean saveFileContents(String filename, byte[] data)
	{
		// The content listener runs on the calling thread, since run() is invoked directly, before
		// the file is stored in the document container.
		if(m_ContentListener != null)
		{
			final byte[] dataFinal = data;
			final JLbsReportRunParams runParams = m_RunParams;
			(new Runnable(){
				public void run()
				{
					m_ContentListener.endReport(dataFinal, runParams);
				}
			}).run();
		}
		saveFile2DocumentContainer(filename, data);

		// With a listener, its result becomes the method's result; without one, the save counts as
		// successful.
		if(m_Listener !=  null)
			return m_Listener.saveContents(this, filename, data);

		return true;
	}

	protected boolean saveReport()
	{
		// Nothing is delivered when there is no document or file name, or when closing the
		// workbook failed.
		if(m_Document == null || m_FileName == null || m_FlushFailed)
			return false;

		try
		{
			if(m_ContentListener != null || m_Listener != null)
			{
				// The whole file is read into memory, and the bytes go to the listeners.
				byte[] data = JLbsFileUtil.readFile(this.m_FileName);
				return saveFileContents(m_FileName, data);
			}
			else
			{
				if(this.m_Reader instanceof IDBReportReader)
				{
					long reportID = ((ServerReportReader)m_Reader).getReportID();
					JLbsReportingParams.addPrintedPDFFile(reportID, m_FileName);
				}
				
				return true;
			}
		}
		catch (Exception ex)
		{
			if (JLbsConstants.DEBUG)
				System.err.println(ex);
		}

		// Any exception while reading or delivering the file makes the save report failure.
		return false;
	}
	public boolean canUseAlphaComposite()
	{
		return false;
	}

	public String getPassword()
	{
		return m_Password;
	}

	public void setPassword(String password)
	{
		this.m_Password = password;
	}
}
