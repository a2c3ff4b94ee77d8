/*
 * Buffers dot-matrix printer command bytes and text for one job and delivers them either through a
 * javax.print PrintService from a temporary file or straight to a file path. Callers run startJob,
 * then formatting and write calls that append to m_Buffer, then endJob; carriageReturn and
 * flushBuffer move the buffer into m_PrinterStream. In print-service mode the file is sent to the
 * printer at endJob, and logicalPartEnd can close the current file and queue it early so one
 * report prints as several jobs. USE_PRINT_SERVICE is read again by startJob, endJob and
 * flushBuffer, so it should not change while a job is open.
 */
package com.eltevan.reporting.render.dotmatrix.ports;

import com.eltevan.console.LbsConsole;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.LbsClassInstanceProvider;

import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

public class LbsDotMatrixFilePort implements Runnable {

	/**
	 * Static and shared by every port; true routes output through a PrintService via a temporary
	 * file, false writes directly to the path given to the constructor.
	 */
	public static boolean USE_PRINT_SERVICE = true;
	
	/**
	 * Holds commands and text written since the last flush; created by startJob and reset after
	 * each successful flush.
	 */
	private ByteArrayOutputStream m_Buffer;
	/**
	 * Set by startJob and cleared by endJob or by a failed write or flush; most command methods
	 * throw when it is false.
	 */
	private boolean m_Active;
	/**
	 * In print-service mode this holds the printer name until startJob resolves it, after which
	 * preparePrintStream overwrites it with the temporary file path; in direct mode it is the
	 * output path.
	 */
	private String m_FileName = null;
    /**
     * The style flags track what was last sent, so repeated on or off calls write nothing.
     */
    private boolean m_Bold = false;
    private boolean m_Italic = false;
    private boolean m_DoubleStrike = false;
    private boolean m_UnderLine = false;
    private boolean m_DoubleWide = false;
    private boolean m_Condensed = false;
    private boolean m_SubScript = false;
    private boolean m_SuperScript = false;
    private boolean m_SplitReportIntoParts = false;
    
    /**
     * Used by write(String) as the encoding name, so the default 857 encodes text with the name
     * "857".
     */
    private int m_CharSet = 857;
	/**
	 * Milliseconds flushBuffer waits for the writer thread in direct mode.
	 */
	private int m_TimeOut = 3000;
	private FileOutputStream m_PrinterStream;
    /**
     * Stays 0 until setPitchSize succeeds; move2HorizontalPosition divides by it.
     */
    private int m_PitchSize = 0;
    private PrintService m_PrintService = null;
    
    /**
     * Cached per instance after the first lookup made with an empty printer name.
     */
    private PrintService m_DefaultPrintService = null;
    
    /**
     * Created by the first logicalPartEnd in print-service mode; while null, endJob prints the
     * single file itself.
     */
    private PrintJobWriter m_PrintJobWriter;
    
    public static final int LINE_SPACING_1_8 = 1;
    public static final int LINE_SPACING_1_6 = 2;
    
    private static final LbsConsole ms_Logger = LbsConsole.getLogger(LbsDotMatrixFilePort.class);
		
    public LbsDotMatrixFilePort(String fileName) {

		m_FileName = fileName;
	}
    
    /**
     * Resolves a printer name: an empty name yields the system default, otherwise the shared cache
     * is tried, then all services are scanned for a case-insensitive name match. The cache key is
     * the name as passed, so "OKI" and "oki" can occupy two entries. Returns null when no service
     * matches or the lookup returns null.
     */
    private PrintService getPrintService(String printServiceName)
    {
    	if (JLbsStringUtil.isEmpty(printServiceName))
    	{
    		if (m_DefaultPrintService == null)
    		{
    			m_DefaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
    		}
    		return m_DefaultPrintService;
    	}
    	
    	PrintService printService = LbsDotMatrixFilePortFieldHolder.getInstance().ms_PrinterServices.get(printServiceName);
    	if (printService != null)
    	{
    		return printService;
    	}
    	
    	PrintService[] printServices = PrinterJob.lookupPrintServices();
    	if (printServices == null)
		{
    		return null;
		}
    	
    	int i = 0;
    	// The loop stops at the first match, so later services with the same name are ignored.
    	while (printService == null && i < printServices.length)
    	{
    		if (printServices[i].getName().equalsIgnoreCase(printServiceName))
			{
    			printService = printServices[i];
    			
				// Sadece 3 tane yazıcı kadar cache'e koy
				if (LbsDotMatrixFilePortFieldHolder.getInstance().ms_PrinterServices.size() < 3)
				{
					LbsDotMatrixFilePortFieldHolder.getInstance().ms_PrinterServices.put(printServiceName, printService);
				}
			}
    		i++;
    	}
    	
    	return printService;
    }
    
	/**
	 * Low byte of a two-byte little-endian value; for 300, 300 % 256 = 44.
	 */
	protected byte getLower(double i)
	{
		return (byte) ((i % 256D));
	}

	/**
	 * High byte; for 300, floor(300 / 256) = 1, so getBytes(300) gives {44, 1}.
	 */
	protected byte getHeigher(double i)
	{
		return (byte) Math.floor(i / 256D);
	}

	protected byte[] getBytes(double j)
	{
		byte[] b = new byte[2];
		b[0] = getLower(j);
		b[1] = getHeigher(j);
		return b;
	}
	
	
	/**
	 * Only in print-service mode: each call opens a fresh temporary file, points m_FileName and
	 * m_PrinterStream at it and marks it for deletion when the JVM exits.
	 */
	private void preparePrintStream() throws Exception
	{
		if (USE_PRINT_SERVICE)
		{    	
			File file = File.createTempFile("lraw~", ".lprn");
			m_FileName = file.getAbsolutePath();
			m_PrinterStream = new FileOutputStream(file);
			file.deleteOnExit();
		}
	}
	
	/**
	 * The print service must be resolved before preparePrintStream, because that call replaces
	 * m_FileName, which up to then holds the printer name. Keeping m_PrintService means a later
	 * startJob on the same instance does not look up the temporary file path as a printer name.
	 * Throws when no service is found.
	 */
	public void startJob() throws Exception
    {

		if (USE_PRINT_SERVICE)
    	{
    		if (m_PrintService == null)
    		{
    			m_PrintService = getPrintService(m_FileName);
    		}

    		if (m_PrintService == null)
    		{
    			throw new RuntimeException("Can not get print service for : " + m_FileName);
    		}

    		preparePrintStream();
    		
    	}
    	else
    	{
			m_PrinterStream = new FileOutputStream(m_FileName);
    	}

    	m_Buffer = new ByteArrayOutputStream();
    	m_Active = true;
    }

	/**
	 * Closes the stream without flushing m_Buffer, so only bytes already moved out by
	 * carriageReturn or flushBuffer reach the file. In print-service mode the last file is then
	 * printed or queued. Any failure is logged and not rethrown, and m_Active then stays true.
	 */
	public void endJob()
    {
    	try
    	{
	    	m_PrinterStream.close();
	    	m_Buffer.close();
	    	
	    	if (USE_PRINT_SERVICE)
	    	{	    	
	    		finishPrintJobs();
	    	}
	    	
	    	m_Active = false;

    	}
    	catch (Throwable t)
    	{
    		ms_Logger.error(t.getMessage(), t);
    	}
    }

	/**
	 * When earlier parts created a PrintJobWriter, the final file joins its queue and finish is
	 * called; otherwise the single file is printed synchronously with printByService.
	 */
	private void finishPrintJobs() 
	{
		
		if (m_PrintJobWriter != null)
		{
			m_PrintJobWriter.addJob(m_FileName);
			m_PrintJobWriter.finish();
		}
		else
		{
			printByService(m_FileName, m_PrintService);
		}
	}
    
	/**
	 * Flushes and closes the current temporary file, queues it on a PrintJobWriter created and
	 * started on first use with m_PrintService, then opens a new temporary file for the next part.
	 * The printService argument is not read.
	 */
	private void addPrintJob(String fileName, PrintService printService) 
	{
		internalFlushBuffer(true);
		
		if (m_PrintJobWriter == null)
		{
			m_PrintJobWriter = new PrintJobWriter(m_PrintService);
			m_PrintJobWriter.start();
		}
		
		m_PrintJobWriter.addJob(fileName);
		
		try
		{
			preparePrintStream();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public void initialize()
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		// These two bytes alone leave a file that printByService skips for being at most 2 bytes
		// long.
		byte[] init = { (byte) 0x1b, (byte) 0x40 };
		try
		{
			m_Buffer.write(init);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

    public void boldOn()
    {
		// The flag check comes before the active check, so a redundant call returns silently even
		// on an inactive port; the flag changes only after the bytes are written. The other style
		// toggles follow the same pattern.
		if (m_Bold)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] boldOn = { 0x1b, 69 };
		try
		{
			m_Buffer.write(boldOn);
			m_Bold = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }

    public void boldOff()
    {
		if (!m_Bold)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] boldOff = { 0x1b, 70 };
		try
		{
			m_Buffer.write(boldOff);
			m_Bold = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }

    public void italicOn()
    {
		if (m_Italic)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] italicOn = { 0x1b, 52 };
		try
		{
			m_Buffer.write(italicOn);
			m_Italic = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void italicOff()
    {
		if (!m_Italic)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] italicOff = { 0x1b, 53 };
		try
		{
			m_Buffer.write(italicOff);
			m_Italic = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void doubleStrikeOn()
	{
		if (m_DoubleStrike)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] doubleOn = { 0x1b, 71 };
		try
		{
			m_Buffer.write(doubleOn);
			m_DoubleStrike = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void doubleStrikeOff()
	{
		if (!m_DoubleStrike)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] doubleOff = { 0x1b, 72 };
		try
		{
			m_Buffer.write(doubleOff);
			m_DoubleStrike = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void underLineOn()
	{
		if (m_UnderLine)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] underLineOn = { 0x1b, 45, 49 };
		try
		{
			m_Buffer.write(underLineOn);
			m_UnderLine = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void underLineOff()
	{
		if (!m_UnderLine)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] underLineOff = { 0x1b, 45, 48 };
		try
		{
			m_Buffer.write(underLineOff);
			m_UnderLine = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void doubleWideOn()
	{
		if (m_DoubleWide)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] doubleWideOn = { 0x1b, 87, 49 };
		try
		{
			m_Buffer.write(doubleWideOn);
			m_DoubleWide = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void doubleWideOff()
	{
		if (!m_DoubleWide)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] doubleWideOff = { 0x1b, 87, 48 };
		try
		{
			m_Buffer.write(doubleWideOff);
			m_DoubleWide = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void condensedOn()
	{
		if (m_Condensed)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] condensedOn = { 0x1b, 15 };
		try
		{
			m_Buffer.write(condensedOn);
			m_Condensed = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void condensedOff()
	{
		if (!m_Condensed)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        // Turning condensed off writes a single byte rather than an escape sequence.
        byte[] condensedOff = { 0x12 };
		try
		{
			m_Buffer.write(condensedOff);
			m_Condensed = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void subScriptOn()
    {
		if (m_SubScript)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] subScriptOn = { 0x1b, 83, 49 };
		try
		{
			m_Buffer.write(subScriptOn);
			m_SubScript = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void superScriptOn()
    {
		if (m_SuperScript)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] superScriptOn = { 0x1b, 83, 48 };
		try
		{
			m_Buffer.write(superScriptOn);
			m_SuperScript = true;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    /**
     * One sequence ends both subscript and superscript, so both flags are cleared together.
     */
    public void subAndSuperScriptOff()
    {
		if (!m_SubScript && !m_SuperScript)return;
    	
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

        byte[] ssOff = { 0x1b, 84 };
		try
		{
			m_Buffer.write(ssOff);
			m_SubScript = false;
			m_SuperScript = false;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void setPageLengthInLines(int lineCount)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		// Accepts 1 to 127 inclusive; the count is sent as a single byte.
		if (lineCount > 127 || lineCount <= 0)
		{
			throw new RuntimeException("Line count must be :  0 < lineCount < 127");
		}

		byte[] length = { 27, 67, (byte) lineCount };
		try
		{
			m_Buffer.write(length);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}

    }
    
    public void setPageLengthInInches(byte inches)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		// Same prefix as setPageLengthInLines, with a zero byte inserted before the value.
		byte[] length = { 27, 67, 0, inches };
		try
		{
			m_Buffer.write(length);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void setBottomMargin(byte rowCount)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] bottomMargin = { 27, 78, rowCount };
		try
		{
			m_Buffer.write(bottomMargin);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void resetBottomMargin()
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] bottomMargin = { 27, 79 };
		try
		{
			m_Buffer.write(bottomMargin);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }

    public void setRightMargin(byte rowCount)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] rightMargin = { 27, 81, rowCount };
		try
		{
			m_Buffer.write(rightMargin);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    public void setLeftMargin(byte rowCount)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] leftMargin = { 27, 108, rowCount };
		try
		{
			m_Buffer.write(leftMargin);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }

    public void carriageReturn()
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] b = { 13 };
		try
		{
			m_Buffer.write(b);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}

		// Every carriage return flushes, so newLine and writeln push each line to the stream; in
		// direct mode this starts one writer thread per line.
		flushBuffer();
	}
    
    public void lineFeed()
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] b = { '\n' };
		try
		{
			m_Buffer.write(b);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
    
    public void formFeed()
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] b = { 12 };
		try
		{
			m_Buffer.write(b);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

    /**
     * Form feed followed by carriage return, so the page break is flushed at once.
     */
    public void newPage()
	{
		formFeed();
		carriageReturn();
	}

    /**
     * Does nothing in direct mode; in print-service mode it ends the current part and starts a new
     * temporary file.
     */
    public void logicalPartEnd()
    {
    	if (USE_PRINT_SERVICE)
    	{
    		addPrintJob(m_FileName, m_PrintService);
    	}
    }
    
    public void newLine()
	{
		carriageReturn();
		lineFeed();
	}
    
    /**
     * Derives a position from the column number, the pitch and the double-wide state and writes it
     * as two bytes, low first. Example: pitch 10, not double wide, column 5: total = 182.88 / 10 =
     * 18.288, position = 18.288 * 5 * 60 / 256 = 21.43, giving bytes {21, 0}. Relies on
     * setPitchSize having set m_PitchSize.
     */
    public void move2HorizontalPosition(int colNo)
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}
		double total = 182.88d
				* (m_DoubleWide ? 2 : 1)
				/ m_PitchSize;
		double position = (total * colNo * 60d / 256d);
		byte[] lh = getBytes(position);
		byte[] move = { (byte) 27, (byte) 36,
				lh[0], lh[1] };
		try
		{
			m_Buffer.write(move);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
    
    public void selectTypeFaceFont(int fontNo)
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		byte[] arr = { 27, 107, (byte) fontNo };
		try
		{
			m_Buffer.write(arr);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
    
    /**
     * Value 2 (LINE_SPACING_1_6) selects one sequence; every other value, including
     * LINE_SPACING_1_8, falls to the default.
     */
    public void setLineSpacing(int lineSpacing)
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}
		byte[] spacing = null;
		switch (lineSpacing)
		{
		case 2:
		{
			spacing = new byte[] { 27, 50 };
			break;
		}
		default: spacing = new byte[] { 27, 48 };
		}

		try
		{
			m_Buffer.write(spacing);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
    
    /**
     * Value 857 selects one fixed sequence and any other value a second one; m_CharSet takes the
     * given number either way and later becomes the encoding name in write(String).
     */
    public void setCharacterSet(int charSet)
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}
		byte[] array = null;
		switch (charSet)
		{
		case 857: {
			array = new byte[] { 27, 40, (byte) 116, (byte) 3, (byte) 0, (byte) 48,
					(byte) 11, (byte) 0 };
			break;
		}
		default:
			array = new byte[] { (byte) 27, (byte) 84,
					(byte) 3, (byte) 0, (byte) 1, (byte) 0 };
		}		
		try
		{
			m_Buffer.write(array);
			m_CharSet = charSet;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
    
    /**
     * Ignores non-positive values and the pitch already set. Pitches 10 and 12 switch condensed
     * mode off, 17 and 20 switch it on, 15 leaves it untouched, and other values write the same
     * sequence as 12 and 20 without changing condensed mode. The condensed bytes go into m_Buffer
     * before the pitch sequence.
     */
    public void setPitchSize(int pitchSize)
	{
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}
		if (pitchSize == m_PitchSize || pitchSize <= 0)
		{
			return;
		}
		byte[] array = null;
		// isCPI is still true at the checks in cases 10 and 12, since only cases 17 and 20 change
		// it.
		boolean isCPI = true;
		switch (pitchSize)
		{
		case 10:
		{
			array = new byte[] { 27, 80 };
			if (isCPI)condensedOff();
			break;
		}
		case 17:
		{
			condensedOn();
			array = new byte[] { 27, 80 };
			isCPI = false;
			break;
		}
		case 20:
		{
			condensedOn();
			array = new byte[] { 27, 77 };
			isCPI = false;
			break;
		}
		case 15:
		{
			array = new byte[] { 27, 103 };
			break;
		}
		case 12:
		{
			array = new byte[] { 27, 77 };
			if (isCPI)condensedOff();
			break;
		}
		default: {
			array = new byte[] { 27, 77 };
		}
		}
		try
		{
			m_Buffer.write(array);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		// Stored only after the write succeeds, so a failed write leaves the old pitch in use for
		// later column moves.
		m_PitchSize = pitchSize;
	}
     
    public void write(byte b)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		try
		{
			m_Buffer.write(b);
		}
		catch (Exception x)
		{
			throw new RuntimeException(x);
		}
    }
  
    /**
     * Null or empty text writes nothing. The encoding name is m_CharSet in decimal; a name the JVM
     * does not support raises UnsupportedEncodingException, an IOException, which is rethrown as
     * RuntimeException.
     */
    public void write(String data)
    {
		if (!m_Active)
		{
			throw new RuntimeException("Not connected to printer");
		}

		if (data == null || data.length() == 0)
		{
			return;
		}

		try
		{
			byte[] b = data.getBytes(m_CharSet + "");
			m_Buffer.write(b);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
	public void write2Position(String text, int colNo)
	{
		move2HorizontalPosition(colNo);
		write(text);
	}
    
	public void writeln(String data)
    {
		write(data);
		newLine();
    }

	/**
	 * Returns silently on an inactive port rather than throwing. Any failure, including a write
	 * error from internalFlushBuffer, deactivates the port and is rethrown with the timeout
	 * message.
	 */
	public void flushBuffer()
    {
		if (!m_Active)
		{
			return;
		}
		
		try
		{
			if (USE_PRINT_SERVICE)
			{
				internalFlushBuffer(false);
			}
			else
			{
				// Direct mode writes on a separate thread, bounded by m_TimeOut milliseconds. A
				// writer that is still running is interrupted, and the port is then deactivated.
				Thread flusher = new Thread(this);
				flusher.start();
				flusher.join(m_TimeOut);

				if (flusher.isAlive())
				{
					flusher.interrupt();
					throw new IOException("Printer connection timeout");
				}
			}
			
		}
		catch (Exception e)
		{
			m_Active = false;
			LbsConsole.getLogger(LbsDotMatrixFilePort.class).error("Printer connection timeout");
			throw new RuntimeException(
					"Printer connection timeout");
		}
    }
    
	/**
	 * Demonstration run: two pages of numbered lines sent to a printer looked up by name, in
	 * print-service mode by default.
	 */
	public static void main(String[] args)
	{
		LbsDotMatrixFilePort printer = new LbsDotMatrixFilePort("Oki ML3321");

        try
        {
        	printer.startJob();
            printer.initialize();

            int rowCount = 15;

            for (int i = 0; i < rowCount; i++)
            {
            	printer.write("Sat\u0131r Sayfa 1 --- " + i);
            	printer.carriageReturn();
            	printer.lineFeed();
            }

            printer.newPage();
            for (int i = 0; i < rowCount; i++)
            {
            	printer.write("Sat\u0131r Sayfa 2  --- " + i);
            	printer.carriageReturn();
            	printer.lineFeed();
            }            
            printer.newPage();
        	printer.endJob();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Body of the writer thread started by flushBuffer in direct mode.
	 */
	@Override
	public void run()
    {
    	internalFlushBuffer(false);
    }

	
	/**
	 * Copies the whole buffer into m_PrinterStream and resets it; bClose also closes the stream,
	 * which addPrintJob needs before it hands the file on. An I/O failure deactivates the port and
	 * becomes a RuntimeException.
	 */
	private void internalFlushBuffer(boolean bClose)
	{
		try
		{
			m_Buffer.flush();
			m_PrinterStream.write(m_Buffer.toByteArray());
			m_PrinterStream.flush();
			
			if (bClose)
			{
				m_PrinterStream.close();
			}
			
			// Reset comes last, so after a failed write the unwritten bytes remain in m_Buffer.
			m_Buffer.reset();
		}
		catch (IOException e)
		{
			m_Active = false;
			LbsConsole.getLogger(LbsDotMatrixFilePort.class).error("Can not write data to printer");
			throw new RuntimeException("Can not write data to printer");
		}
	}
	
	public int getTimeOut()
	{
		return m_TimeOut;
	}

	/**
	 * Non-positive values are ignored and the previous timeout is kept.
	 */
	public void setTimeOut(int timeOut)
	{
		if (timeOut > 0)
		{
			m_TimeOut = timeOut;
		}
	}
    
    public boolean isActive()
    {
    	return m_Active;
    }
    
    /**
     * Sends a raw file to a print service as one copy with the AUTOSENSE flavor and blocks until
     * PrintJobObserver sees the job end. A null service or empty file name returns at once.
     */
    public static void printByService(String fileName, PrintService printService) 
    {
    	if (printService == null || JLbsStringUtil.isEmpty(fileName))
    	{
    		return;
    	}
    	
    	FileInputStream rawDataFile = null;
		try 
		{
			File file = new File(fileName);
			// Files of at most 2 bytes are skipped, so a job holding only the initialize sequence
			// prints nothing.
			if (file.length() <= 2)
			{
				return;
			}
			rawDataFile = new FileInputStream(file);

			DocFlavor myFormat = DocFlavor.INPUT_STREAM.AUTOSENSE;

			/* a print job is created for the selected print service.*/
			DocPrintJob pj = printService.createPrintJob();

			/* the print request specification and the data are combined
			 * into a Doc.
			 */
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		    pras.add(new Copies(1));
			Doc doc = new SimpleDoc(rawDataFile, myFormat, null);            

			// The observer is registered before print, so end-of-job events raised during that
			// call are not missed.
			PrintJobObserver watcher = new PrintJobObserver (pj);
			pj.print (doc, pras);
			watcher.waitForDone ();
		} catch (Exception e) {
			LbsConsole.getLogger(LbsDotMatrixFilePort.class).error("Can not write data to printer via printByService", e);
			throw new RuntimeException("Can not write data to printer via printByService");
		}
		finally
		{
			if (rawDataFile != null)
			{
				try
				{
					rawDataFile.close();
				}
				catch (Exception x)
				{
					// ignore
				}
			}
		}
	}
	
	/**
	 * Holds the printer cache in the instance LbsClassInstanceProvider returns, so the cache is
	 * shared rather than kept per port; getPrintService adds at most 3 entries.
	 */
	public static class LbsDotMatrixFilePortFieldHolder
    {
		private HashMap<String, PrintService> ms_PrinterServices = new HashMap<String, PrintService>();
		
        private static LbsDotMatrixFilePortFieldHolder getInstance()
        {
        	return (LbsDotMatrixFilePortFieldHolder) LbsClassInstanceProvider.getInstanceByClass(LbsDotMatrixFilePortFieldHolder.class);
        }
    }
	
}
