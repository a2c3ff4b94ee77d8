/*
 * Writes report table rows to a plain-text file, either delimited or fixed-width. setParams makes
 * this object the document's page renderer, and printTableCells turns one section's column list
 * into one output line. processReportCommand opens the output writer when a layout command that is
 * not a language switch arrives, and flushes and closes it on the end-report command. saveReport
 * then reads the finished file back for listeners or records its path. Alignment details for each
 * control are collected in printTableCells under a section/control key and read by getColumnValue
 * when it pads. The drawing callbacks of the renderer interface do nothing here.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.console.LbsConsole;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.design.JLbsReportDesignerDefaults;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsTextReportOptions;
import com.eltevan.reporting.JLbsReportSectionColumn;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.document.DimensionDouble;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.render.IDBReportReader;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class JLbsReportTextPrinter extends JLbsReportFilePrinter implements ILbsReportDocPageRenderer {
	/**
	 * Opened by initializeBuffer and closed by flushBuffer. It stays null if opening fails, and
	 * then every write in printTableCells throws and is caught there.
	 */
	private OutputStreamWriter m_DataBuffer = null;	
	/**
	 * The charset is fixed when the writer is created, so setTxtEncoding must be called before the
	 * layout command opens the file.
	 */
	private String m_TxtEncoding = "UTF-8";
	private static String DEFAULT_DELIMITTER = ",";
	private final static transient LbsConsole ms_Logger = LbsConsole.getLogger("LbsReporting.JLbsReportTextPrinter");
	/**
	 * Keyed by produceKey, so section 3 and control 12 give "3-12". Entries are filled in
	 * printTableCells and read in getColumnValue to choose the padding side.
	 */
	private HashMap<String, JLbsTextDetails> details = new HashMap<String, JLbsTextDetails>();
	
	public void setParams(JLbsReportRunParams rp, JLbsReportExecParams ep) {
		super.setParams(rp, ep);
		// Makes the document hand its page output to this text renderer.
		m_Document.setPageRenderer(this);
	}
	
	/**
	 * A null value or null column yields "". With removeSpace the text is trimmed and each inner
	 * space becomes the column's space char, so " a b " with "_" gives "a_b".
	 */
	private String refineColValue(Object value, JLbsReportSectionColumn col) {
		if (col != null && value != null) {
			String valueStr = value+ "";
			if (col.getRemoveSpace()) {
				valueStr = valueStr.trim();
				valueStr = valueStr.replaceAll(" ", col.getSpaceChar());
			}
			if (col.getRemoveQuotation())
				valueStr = valueStr.replaceAll("\"", "");
			return valueStr;
		} else {
			return "";
		}
	}
	/**
	 * Builds one cell's text. It starts from the column's own value, but a visible field control
	 * supplies its field value instead. That value is cleaned by refineColValue and then fitted to
	 * maxLength, either padded or truncated. Returns "" when the column or control list is null.
	 */
	private String getColumnValue(JLbsReportSectionColumn col, boolean padToMaxLength, JLbsReportControlList ctrlList, int sectionId, int decimalSep) {
		if (col != null && ctrlList != null) {
			Object value = col.readValue();
			JLbsReportControl control = ctrlList.getControlByID(col.getCtrlID());
			if(control instanceof JLbsRCField && control.isVisible()) {
				JLbsRCField field = (JLbsRCField)control;
				value = field.readFieldValue();
				// && binds tighter than ||, so the caption replaces the value when the value is
				// null, or when it is a number and the field has a non-empty caption other than
				// the default new-field caption.
				if(value == null || value instanceof Number && !JLbsStringUtil.isEmpty(field.getCaption()) && !JLbsStringUtil.areEqualNoCase(field.getCaption(), JLbsReportDesignerDefaults.ms_NewFieldCaption))
					value = (Object)field.getCaption();
				else {
					JLbsDisplayFormat format = field.getDisplayFormats();
					boolean updateDecimalSep = false;
					// The value is non-null here because the null case took the branch above.
					if (decimalSep > 0 && format != null && (value instanceof Number || RttiUtil.isNumericClass(value.getClass()))) {
						format.setDecimalFormatter(decimalSep);
						updateDecimalSep = true;
					} 
					// When bit 0x8 of the display attributes is set, the raw field value is kept
					// unformatted.
					boolean ok = format != null && (format.getDisplayAttributes() & 0x8) == 8;
					if( !ok )
					{
						value = formatFieldValue(value, field.getDisplayFormats());
						// Strip the grouping separator from the formatted number
						if (updateDecimalSep && value instanceof String) {
							// With decimalSep 1 every comma is stripped, with 2 every dot; other
							// positive values leave the formatted string unchanged.
							if(decimalSep == 1)
								value = ((String)value).replaceAll(",", "");
							else if (decimalSep == 2)
								value = ((String)value).replaceAll("\\.", "");
						}
					}
				}
			}
			int maxLength = col.getMaxLength();			
			value = refineColValue(value, col);
			// A maxLength of 0 or less means the value is written at its natural length.
			if (maxLength > 0) {
				if (padToMaxLength) {
					String key = produceKey(sectionId, col.getCtrlID());
					JLbsTextDetails textDetails = details.get(key);
					// With no details for this control, padding goes on the right.
					boolean fillLeft = false; 
					if (textDetails != null)
						fillLeft = textDetails.fillLeft();
					return padStr(value, maxLength, col.getSpaceChar(), fillLeft); 
				}
				else {
					String valueStr = value + "";
					// Longer text is cut from the end, so "ABCDEFG" with maxLength 4 becomes
					// "ABCD".
					if (valueStr.length() > maxLength)
						valueStr = valueStr.substring(0 , maxLength);
					return valueStr;
				}
			}
			else
				return value + "";
		}
		else
			return "";
	}
	/**
	 * Adds padChar on one side until the length is reached, then cuts to length keeping the
	 * leading characters. For example, "42", 5, "0" with fillLeft gives "00042".
	 */
	private String padStr(Object value, int length, String padChar, boolean fillLeft) {
		if (value == null)
			value = "";
		String result = value + "";
		if (fillLeft) {
			while (result.length() < length)
				result = padChar + result;
		} else {
			while (result.length() < length)
				result = result + padChar;
		}
		if (result.length() > length)
			result = result.substring(0 , length);
		return result;
	}
	/**
	 * FileOutputStream creates or truncates the file. On failure m_DataBuffer keeps its previous
	 * value, and the error is printed only in debug mode.
	 */
	private void initializeBuffer(String fileName) {		
		try {
			m_DataBuffer = new OutputStreamWriter(new FileOutputStream(fileName), m_TxtEncoding);			
		} catch (Exception e) {
			if (JLbsConstants.DEBUG)
				System.out.println(e.getMessage() );
		}		
	}

	/**
	 * Text output needs no drawing context, so this and the graphic callbacks below are no-ops.
	 */
	public Object createContext() {
		return null;
	}
	public void printControl(Object context, JLbsReportControl control,double horzZoom, double vertZoom){		
	}
	
	@Override
	public void setClip(Object context, double x, double y, double width, double height, double horzZoom, double vertZoom) {
	}

	@Override
	public void setPrintDataCellsOnly(boolean b) {
	}

	@Override
	public DimensionDouble measureControl(Object context, JLbsReportDocPage page, JLbsReportControl ctrl) {
		return null;
	}

	@Override
	public boolean canProcessCommand(Object command) {
		return true;
	}
	/**
	 * Writes one line per call. Returns 0 on success or when the section or column list is null,
	 * and 2 when building or writing the line throws.
	 */
	public int printTableCells( Object context, JLbsReportSection control, JLbsReportSectionColumnList columnList ) {
		if (columnList != null && control != null) {
			int result = 0;
			boolean padToMaxLength;
			String delimitter;
			String lineData = "";
			int decimalSep;
			JLbsTextReportOptions options = new JLbsTextReportOptions();
			// Options come from the exec params' context first, then from the run params, else the
			// defaults of a new JLbsTextReportOptions.
			if (m_ExecParams != null && m_ExecParams.getCtxParams() != null && m_ExecParams.getCtxParams().TextReportOptions != null)
				options = m_ExecParams.getCtxParams().TextReportOptions;
			else if (m_RunParams != null && m_RunParams.getTxtReportOpt() != null)
				options = (JLbsTextReportOptions)m_RunParams.getTxtReportOpt();
			JLbsReportControlList ctrlList = control.acquireControlsList();
			if (ctrlList != null) {
				// Every call re-records the horizontal alignment of each captioned control in this
				// section, replacing earlier entries with the same key.
				for (int i = 0; i < ctrlList.size(); i++) {
					Object o = ctrlList.get(i);
					if (o instanceof JLbsRCCaptionedControl) {
						JLbsRCCaptionedControl captionedControl = (JLbsRCCaptionedControl)o;
						String key = produceKey(control.getSectionID(), captionedControl.get_ControlID());
						JLbsTextDetails textDetails = new JLbsTextDetails();
						textDetails.horizantalAlignment = captionedControl.getHorzAlignment(); 
						details.put(key, textDetails);
					}						
				}
			}
			padToMaxLength = options != null ? options.PadToMaxLenght : false;
			delimitter = options != null ? options.Delimitter : DEFAULT_DELIMITTER;
			decimalSep = options != null ? options.DecimalSeperator : 0;
			try {
				JLbsReportSectionColumn col = null;				
				int listSize = columnList.size();
				StringBuilder buffer = new StringBuilder();
				for (int idx = 0; idx < listSize; idx++) {
					col = columnList.getSectionColumn(idx);
					// The delimiter goes between columns only, so three columns with "," give
					// "a,b,c".
					if( idx != listSize-1){	   
						// A delimiter given as the two characters backslash and t is written as a
						// real tab.
						if (JLbsStringUtil.equals(delimitter, "\\t"))
							buffer.append(getColumnValue(col, padToMaxLength, ctrlList, control.getSectionID(), decimalSep) + "\t" );
						else
							buffer.append(getColumnValue(col, padToMaxLength, ctrlList, control.getSectionID(), decimalSep) + delimitter );
					} else 
						buffer.append(getColumnValue(col, padToMaxLength, ctrlList, control.getSectionID(), decimalSep));
				}				
				lineData = buffer.toString();
				// An empty column list writes nothing, not even a line terminator.
				if (listSize > 0) {
					// LineTerm 0 ends the line with LF, 1 with CR and 2 with CRLF; any other value
					// drops the row.
					switch (options.LineTerm) {
						case 0:
							m_DataBuffer.write(lineData + "\n");
							break;
						case 1:
							m_DataBuffer.write(lineData + "\r");
							break;
						case 2:
							m_DataBuffer.write(lineData+ "\r\n");
							break;
					}
				}
			} catch (Exception e) {
				if (JLbsConstants.DEBUG)  ms_Logger.error(e,e);
				// Any failure, including a null writer, drops the row and reports 2.
				result = 2;
			}
			
			return result;
		}
		else
			return 0;
	}
	/**
	 * Every non-null command is added to m_CmdList. Returns false only for the end-report command,
	 * and true otherwise, including for a null command or missing document.
	 */
	public boolean processReportCommand(JRCCommand cmd) {
		if (cmd == null || m_Document == null)
			return true;
		m_CmdList.add(cmd);
		if (cmd instanceof JRCSetLayoutCmd) {			
			JRCSetLayoutCmd command = (JRCSetLayoutCmd) cmd;
			if (command.isLanguageSwitch()) {				
				if (command.getLayout() != null) {
					// Pending commands are processed under the old layout before the new one is
					// set; the output file is not reopened, so text continues in the same file.
					m_Document.processCommandList();
					m_Document.setLayout(command.getLayout());
				}
			} else {
				m_Document.setLayout(command.getLayout());
				// Any other layout command opens the output file again, truncating it.
				initializeBuffer(m_FileName);				
			}
		}
		else {
			m_Document.addCommand(cmd);
			if (cmd instanceof JRCEndReportCmd) {
				// Commands are flushed before the writer closes, so their last rows still reach
				// the file.
				m_Document.flushCommands();
				flushBuffer();				
				return false;
			}
		}
		return true;
	}
	private void flushBuffer() {
		if (m_DataBuffer != null) {
			try {
				m_DataBuffer.flush();
				m_DataBuffer.close();
			} catch (IOException e) {
				if (JLbsConstants.DEBUG)
					System.out.println(e.getMessage() );
			}
		}		
	}

	@Override
	protected boolean saveFileContents(final String fileName, byte []data) {
		if (m_ContentListener != null) {
			final byte []dataFinal = data;
			final JLbsReportRunParams runParams = m_RunParams;
			new Runnable(){
				public void run(){
					m_ContentListener.endReport(dataFinal, runParams);
				}
			}.run();
		}
		saveFile2DocumentContainer(fileName, data);
		if (m_Listener != null)
			return m_Listener.saveContents(this, fileName, data);
		return true;
	}

	@Override
	protected boolean saveReport() {
		// When a listener exists, the whole written file is read back and passed on. Otherwise,
		// for a database reader, the file path is registered under the report ID. Returns false
		// when the document or file name is missing or anything throws.
		if (m_Document != null && m_FileName != null) {
			try {
				if (m_ContentListener != null || m_Listener != null) {
					byte []data = JLbsFileUtil.readFile(m_FileName); 																				
					return saveFileContents(m_FileName, data);
				} else if (m_Reader instanceof IDBReportReader) {
					long reportID = ((ServerReportReader)m_Reader).getReportID(); 						
					JLbsReportingParams.addPrintedPDFFile(reportID, m_FileName);							
				}					
				return true;
			}
			catch(Exception exc) {
				if(JLbsConstants.DEBUG)
					System.err.println(exc);
				return false;
			}
		}
		else
			return false;
	}

	public boolean canUseAlphaComposite() {
		return false;
	}	
	
	/**
	 * "ANSI" is mapped to the Cp1254 charset name, and any other value is used as given. An
	 * unknown charset makes initializeBuffer fail when the writer is created.
	 */
	public void setTxtEncoding(String txtEncoding) {
		if (StringUtil.equals(txtEncoding, "ANSI"))
			this.m_TxtEncoding = "Cp1254";
		else	
			this.m_TxtEncoding = txtEncoding;
		
	}
	protected void addTextDetails(String key, JLbsTextDetails detail) {
		details.put(key, detail);
	}
	
	protected JLbsTextDetails getTextDetails(String key) {
		return details.get(key);
	}
	
	protected String produceKey(int sectionId, int controlId) {
		return sectionId + "-" + controlId;
	}
}
