/*
 * Holds a report's page setup, option bit sets, run parameters and render commands, and writes or
 * reads them in one binary layout: signature, report name, currency context string, page width,
 * height and orientation, four margins, output and debug options, length-prefixed run parameters,
 * then a command count and the commands. serialize2File stages that layout from a document's
 * command buffer in a temp file and gzips it into OutputFile, encrypting it behind a SIGNATUREPASS
 * header first when a password is set. serialize builds the same layout in memory, encrypted but
 * not compressed. Both deserialize overloads parse it back and may install a shared currency base
 * from the stored context string.
 */
package com.eltevan.reporting.render;

import com.eltevan.console.LbsConsole;
import com.eltevan.crypto.JLbsEnigma;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.globalization.JLbsCurrencyInfo;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.buffer.JLbsRCBuffer;
import com.eltevan.reporting.document.JLbsMarginInsets;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCCommandFactory;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsConvertUtil;
import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.awt.print.Paper;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.swing.ProgressMonitorInputStream;

/**
 * This class is used for storing report-printable data in the report controller.
 */
public class JLbsReportData implements Serializable {

	/** Report Signature */
	public static final int SIGNATURE = 0x0FEEDCAB;
	
	/** Old Report Signature */
	public static final int SIGNATURE_V1 = 0x0FEEDCAF;
	
	/** Report Signature */
	public static final int SIGNATURE_V2 = 0x0FEEDBAF;
	
	/** Password protected report */
	public static final int SIGNATUREPASS = 0xFEEDDEED;

	///////////////////////////////////////////////////////////////////////////////////
	// Report output options
	///////////////////////////////////////////////////////////////////////////////////
	public static final int OUTPUT_PRINTMARGINS = 0x00000001;	
	public static final int OUTPUT_FORCEFOOTERSDOWN = 0x00000002;	
	public static final int OUTPUT_PRINTSECTIONCOLORS = 0x00000004;
	public static final int OUTPUT_FORCEMARGINCLIP = 0x00000008;
	public static final int OUTPUT_SCALEONIMAGE = 0x00000010;
	
	///////////////////////////////////////////////////////////////////////////////////
	// Report debug options
	///////////////////////////////////////////////////////////////////////////////////
	public static final int DEBUG_SERVERMESSAGES = 1;
	/**
	 * Debug flags are single bits, so the default DebugOptions of 0xE (2|4|8) turns on the
	 * warning, error and other-message bits but not server messages.
	 */
	public static final int DEBUG_WARNINGMESSAGES = 1<<1;
	public static final int DEBUG_ERRRORMESSAGES = 1<<2;
	public static final int DEBUG_OTHERMESSAGES = 1<<3;
		
	/** Where to save the serialized document ? */
	public File 			  OutputFile = null;
	
	/** Report name */
	public String ReportName;
	
	/** Password */
	public String Password;
	
	/** Report page width */
	public double PageWidth;
	
	/** Report page height */
	public double PageHeight;
	
	/** Report page orientation */
	public int PageOrientation;
	
	/** Report desired output options bit set */
	public int OutputOptions = OUTPUT_PRINTSECTIONCOLORS;
	
	/** Report desired debug options bit set */
	public int DebugOptions = 0xE;
	
	/** Basic report run-time parameters */
	public JLbsBasicReportRunParams m_BasicRunParams;
	
	/** Requested page margins */
	public JLbsMarginInsets Margins;
	
	/** Array of serialized controller commands */
	public JRCCommand[] Commands;
	
	
	/**
	 * Performs serialization based on a report document.
	 */
	public boolean serialize2File(JLbsReportDocument repDoc) throws Exception
	{
		// A null document returns false before anything is created, so OutputFile is left as it
		// was.
		if (repDoc == null)
			return false;

		JLbsRCBuffer cmdBuffer  = repDoc.getCommandBuffer();
		int		 	 commandLen = cmdBuffer.getItemCount();
		RandomAccessFile bufferFile = null;
		
		// A null or empty password gives an unencrypted file; any other value sends the staged
		// bytes through encryptAndCompressFile.
		boolean bPlainData = (Password == null) || (Password.length() == 0);

		// The layout is staged in a temp file rather than memory; deleteOnExit removes it when the
		// JVM ends if nothing deletes it sooner.
		File tmpFile = File.createTempFile("lbsbf", ".ltmp");
		tmpFile.deleteOnExit();
		bufferFile = new RandomAccessFile(tmpFile, "rw");
		bufferFile.seek(0);

		// SIGNATURE_V2 is always written, so readers expect both the context string and the
		// run-parameter block that follow.
		bufferFile.writeInt(SIGNATURE_V2);
		JLbsStreamUtil.writePString(bufferFile, ReportName);
		JLbsStreamUtil.writePString(bufferFile, this.getContextStr());
		bufferFile.writeDouble(PageWidth);

		bufferFile.writeDouble(PageHeight);
		bufferFile.writeInt(PageOrientation);
		// Missing margins are written as four zeros; deserialize always rebuilds a Margins object,
		// so a round trip turns null margins into zero margins.
		if (Margins == null)
		{
			for (int i = 0; i < 4; i++)
				bufferFile.writeDouble(0.0);
		}
		else
		{
			bufferFile.writeDouble(Margins.left);
			bufferFile.writeDouble(Margins.top);
			bufferFile.writeDouble(Margins.right);
			bufferFile.writeDouble(Margins.bottom);
		}
		bufferFile.writeInt(OutputOptions);
		bufferFile.writeInt(DebugOptions);
		// A length of 0 marks absent run parameters; both readers only deserialize the block when
		// the length is above zero.
		if (m_BasicRunParams == null)
		{
			bufferFile.writeInt(0);
		}
		else
		{
			byte[] data = TransportUtil.serializeObject(m_BasicRunParams);
			bufferFile.writeInt(data.length);
			bufferFile.write(data);			
		}
		
		
		// The count is written ahead of the buffer's own output; the command encoding itself comes
		// from write2Stream.
		bufferFile.writeInt(commandLen);
		cmdBuffer.write2Stream(bufferFile);
		if (!bPlainData)
			return encryptAndCompressFile(bufferFile);
		
		return compressFile(bufferFile);
	}
	
	/**
	 * Copies the whole staged file from its start into a gzip stream that overwrites OutputFile,
	 * which must be set. Any exception makes the result false instead of propagating. bufferFile
	 * is closed in every case, so callers must not use it afterwards.
	 */
	private boolean compressFile(RandomAccessFile bufferFile)
	{
		if (bufferFile == null)
			return false;
		
		boolean result = true;
		FileOutputStream outStream = null;
		GZIPOutputStream zipStream = null;
		try
		{
			outStream = new FileOutputStream(OutputFile, false);
			zipStream = new GZIPOutputStream(outStream);

			// Writing left the pointer at the end of the file; without this seek the first read
			// returns -1 and the gzip output would be empty.
			bufferFile.seek(0);

			byte[] buffer = new byte[4096];

			int read = 0;
			while ((read = bufferFile.read(buffer, 0, buffer.length)) > 0)
				zipStream.write(buffer, 0, read);

			// The gzip trailer is only written when zipStream is closed in the finally block; a
			// failure there sets the result to false.
			zipStream.flush();
		}
		catch (Exception e)
		{
			result = false;
		}
		finally
		{
			try
			{
				bufferFile.close();
			}
			catch (IOException x)
			{
				result = false;
				LbsConsole.getLogger(this.getClass()).error(x);
			}

			try
			{
				if (zipStream != null)
					zipStream.close();
			}
			catch (IOException x)
			{
				result = false;
				LbsConsole.getLogger(this.getClass()).error(x);
			}

			try
			{
				if (outStream != null)
					outStream.close();
			}
			catch (IOException x)
			{
				// A failure closing the raw file stream is logged but does not change the result.
				LbsConsole.getLogger(this.getClass()).error(x);
			}
		}

		return result;
	}
	
	/**
	 * Writes the SIGNATUREPASS marker unencrypted, then encrypts the staged file in separate
	 * 4096-byte chunks into a second temp file, which compressFile then gzips into OutputFile. Any
	 * exception returns false. Both random-access files are closed on the way out.
	 */
	private boolean encryptAndCompressFile(RandomAccessFile bufferFile)
	{
		RandomAccessFile result = null;
		try
		{
			File tmpFile = File.createTempFile("lbsbf", ".ltmp");
			tmpFile.deleteOnExit();
			result = new RandomAccessFile(tmpFile, "rw");
			bufferFile.seek(0);

			byte[] buffer = new byte[4096];
			int  read = 0;
			byte[] encBuffer = null;
			JLbsEnigma cryptor = new JLbsEnigma();
			cryptor.setPassword(Password);

			result.writeInt(SIGNATUREPASS);
			while ((read = bufferFile.read(buffer, 0, buffer.length)) > 0)
			{
				// Each chunk is encrypted independently with its own Encrypt call, so the output
				// is a sequence of per-chunk results rather than one encrypted block.
				encBuffer = cryptor.Encrypt(buffer, 0, read);
				result.write(encBuffer, 0, encBuffer.length);
			}

			return compressFile(result);
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				bufferFile.close();
			}
			catch (IOException x)
			{
				LbsConsole.getLogger(this.getClass()).error(x);
			}

			try
			{
				result.close();
			}
			catch (IOException x)
			{
				LbsConsole.getLogger(this.getClass()).error(x);
			}
		}

	}	
	
	/**
	 * Serialize method
	 */
	public byte[] serialize() throws Exception
	{
		ByteArrayOutputStream byteoutStream = new ByteArrayOutputStream();
		DataOutputStream outStream = null;
		
		// The same password rule as serialize2File decides whether the bytes are encrypted.
		boolean bPlainData = (Password == null) || (Password.length() == 0);
		
		outStream = new DataOutputStream(byteoutStream);
		outStream.writeInt(SIGNATURE_V2);
		JLbsStreamUtil.writePString(outStream, ReportName);
		JLbsStreamUtil.writePString(outStream, this.getContextStr());
		outStream.writeDouble(PageWidth);
		outStream.writeDouble(PageHeight);
		outStream.writeInt(PageOrientation);
		if (Margins == null)
		{
			for (int i = 0; i < 4; i++)
				outStream.writeDouble(0);
		}
		else
		{
			outStream.writeDouble(Margins.left);
			outStream.writeDouble(Margins.top);
			outStream.writeDouble(Margins.right);
			outStream.writeDouble(Margins.bottom);
		}
		outStream.writeInt(OutputOptions);
		outStream.writeInt(DebugOptions);
		if (m_BasicRunParams == null)
		{
			outStream.writeInt(0);
		}
		else
		{
			byte[] data = TransportUtil.serializeObject(m_BasicRunParams);
			outStream.writeInt(data.length);
			outStream.write(data);			
		}
		
		
		// A null Commands array is written as a count of 0.
		int cmdLen = Commands != null ? Commands.length : 0;
		outStream.writeInt(cmdLen);
		for (int i = 0; i < cmdLen; i++)
		{
			// Each command is serialized into its own buffer so its byte length can be written
			// first; the readers use that prefix to cut out each record. A zero-length record
			// writes only the prefix, and readers leave that slot null.
			ByteArrayOutputStream s1 = new ByteArrayOutputStream();
			DataOutputStream s2 = new DataOutputStream(s1);
			Commands[i].WTS(s2);
			byte[] data = s1.toByteArray();
			int  dataLen = data.length;
			outStream.writeInt(dataLen);
			if (dataLen > 0)
				outStream.write(data);
			s2.close();
		}		
		
		// DataOutputStream passes writes straight through to the byte array, so the bytes are
		// complete before close.
		byte[] result = byteoutStream.toByteArray();
		
		outStream.close();
		
		// Encrypted form: a plain 4-byte SIGNATUREPASS followed by the whole payload encrypted in
		// one call. Unlike the file path, nothing is gzipped here.
		if (!bPlainData)
		{
			try
			{
				JLbsEnigma cryptor = new JLbsEnigma();
				cryptor.setPassword(Password);
				result = cryptor.Encrypt(result);
				byteoutStream = new ByteArrayOutputStream();
				outStream = new DataOutputStream(byteoutStream);
				outStream.writeInt(SIGNATUREPASS);
				outStream.write(result, 0, result.length);
				result = byteoutStream.toByteArray();
				outStream.close();
			}
			catch (Exception e)
			{
				throw new Exception("Unable to encrypt report data contents.", e);
			}
		}
		
		return result;
	}
	
	/**
	 * Joins currency values with "|": the default currency first, then curInfos[0] up to
	 * curInfos[length-2]. For example, three context currencies yield default|c0|c1, and the last
	 * entry is not read. It returns "" when there is no currency base or no context currencies,
	 * even if a default exists.
	 */
	private String getContextStr()
	{
		JLbsCurrenciesBase curBase = JLbsReportingParams.getCurrencyBase();
		if (curBase == null)
			return "";
		
		JLbsCurrencyInfo[] curInfos = curBase.getContextCurrencies();
		if (curInfos == null || curInfos.length == 0)
			return "";
		
		JLbsCurrencyInfo curInfo = null;		
		StringBuilder buffer = new StringBuilder();
		for (int idx = 0; idx < curInfos.length; idx++)
		{
			if (idx == 0)
				curInfo = curBase.getDefaultCurrency();
			else
				curInfo = curInfos[idx - 1];
			
			// A null entry stops the loop, which can leave a trailing "|"; a null default gives
			// "".
			if (curInfo == null)
				break;
			
			buffer.append(curInfo.m_currency);
			if (idx != (curInfos.length - 1))
				buffer.append("|");
		}
		
		return buffer.toString();
	}
	
	//Deserialize method
	public void deserialize(byte[] data) throws Exception
	{
		ByteArrayInputStream byteinStream = new ByteArrayInputStream(data);
		DataInputStream inStream = new DataInputStream(byteinStream);
		// The first int decides the path: SIGNATUREPASS means encrypted content, anything else
		// must be a plain signature.
		int sigVal = inStream.readInt();
		// Encrypted data must be longer than 8 bytes; shorter input with the marker falls through
		// to checkSignature and fails with SignatureException.
		if ((sigVal == SIGNATUREPASS) && (data.length > 8))
		{
			if ((Password == null) || (Password.length() == 0))
				throw new InvalidParameterException("The content is password protected.");
			
			JLbsEnigma cryptor = new JLbsEnigma();
			cryptor.setPassword(Password);
			try
			{
				// Everything after the 4-byte marker is decrypted, and the plaintext starts with
				// its own signature.
				data = cryptor.Decrypt(data, 4, data.length - 4);
				byteinStream = new ByteArrayInputStream(data);
				inStream = new DataInputStream(byteinStream);
				sigVal = inStream.readInt();
				// A wrong password shows up as a bad plaintext signature; the catch turns that and
				// any decrypt error into InvalidParameterException.
				checkSignature(sigVal);
			}
			catch (Exception e)
			{
				throw new InvalidParameterException("The given password is not valid for this report.");
			}
		}
		checkSignature(sigVal);
		ReportName = JLbsStreamUtil.readPString(inStream);
		// The oldest SIGNATURE format has no context string, V1 and V2 have one, and only V2
		// carries the run-parameter block below.
		if (sigVal != SIGNATURE)
		{
			setContextInfo(JLbsStreamUtil.readPString(inStream));
		}
		PageWidth = inStream.readDouble();
		PageHeight = inStream.readDouble();
		PageOrientation = inStream.readInt();
		Margins = new JLbsMarginInsets();
		Margins.left = inStream.readDouble();
		Margins.top = inStream.readDouble();
		Margins.right = inStream.readDouble();
		Margins.bottom = inStream.readDouble();
		OutputOptions = inStream.readInt();
		DebugOptions = inStream.readInt();
		if (sigVal == JLbsReportData.SIGNATURE_V2)
		{
			int dataLength = inStream.readInt();
			if (dataLength > 0)
			{
				byte[] runParamData = new byte[dataLength];
				inStream.read(runParamData);
				m_BasicRunParams = (JLbsBasicReportRunParams)TransportUtil.deserializeObject(runParamData);
			}
		}
		int cmdLen = inStream.readInt();
		// A count of 0 or less leaves Commands null and skips the loop.
		Commands = cmdLen > 0 ? new JRCCommand[cmdLen] : null;
		for (int i = 0; i < cmdLen; i++)
		{
			int dataLen = inStream.readInt();
			if (dataLen > 0)
			{
				byte[] localData = new byte[dataLen];
				inStream.read(localData, 0, localData.length);
				ByteArrayInputStream s1 = new ByteArrayInputStream(localData);
				DataInputStream s2 = new DataInputStream(s1);
				
				// The first int of a record is read only to pick the command type; reset rewinds
				// s1 to its start, so RFS reads the whole record including that int. An unknown
				// type leaves the slot null, and since the record bytes were already taken, the
				// next record stays aligned.
				int cmtType = JRCCommand.extractCode(s2.readInt());
				JRCCommand cmd = JRCCommandFactory.createCommand(cmtType);
				if (cmd != null)
				{
					s1.reset();
					cmd.RFS(s2);
					Commands[i] = cmd;
				}
				s2.close();
			}
		}
		inStream.close();
	}
	
	/**
	 * Only the three plaintext signatures pass, so SIGNATUREPASS is rejected and this check is
	 * meaningful only after decryption.
	 */
	protected void checkSignature(int sigVal) throws Exception
	{
		if ((sigVal != SIGNATURE) && (sigVal != SIGNATURE_V1) && (sigVal != SIGNATURE_V2))
			throw new SignatureException("This file is not a valid report viewer file!");
	}
	
	//Deserialize method
	public void deserialize(InputStream is) throws Exception
	{
		BufferedInputStream bis = null;
		FileInputStream fis = null;
		ProgressMonitorInputStream pmis = null;
		File decrypted = null;
		
		// The plain path reads directly through this wrapper over the caller's stream, which is
		// therefore closed at the end.
		DataInputStream inStream = new DataInputStream(is);
		int sigVal = inStream.readInt();
		if (sigVal == SIGNATUREPASS)
		{
			if ((Password == null) || (Password.length() == 0))
				throw new InvalidParameterException("The content is password protected.");
			
			JLbsEnigma cryptor = new JLbsEnigma();
			cryptor.setPassword(Password);
			// the decrypted streams stay open for the reads below once set up
			boolean streamReady = false;
			try
			{
				byte[] peek = new byte[8];
				// The caller's stream must support mark/reset: 8 bytes after the marker are
				// decrypted to check the signature, then reset rewinds so decryptToTemp starts at
				// the same encrypted position. A stream without mark support fails at reset with
				// an IOException, which is rethrown unchanged.
				is.mark(16);
				is.read(peek, 0, peek.length);
				peek = cryptor.Decrypt(peek);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(peek));
				sigVal = (dis).readInt();
				checkSignature(sigVal);
				is.reset();
				// The rest of the stream is decrypted into a temp file; a null result is treated
				// as an I/O failure.
				decrypted = cryptor.decryptToTemp( is, 4104 );
				
				if (decrypted == null){
				    throw new java.io.IOException( "Decrypt I/O exception" );
				}
				decrypted.deleteOnExit();
				fis = new FileInputStream(decrypted);
				// ProgressMonitorInputStream may show a Swing progress dialog with no parent
				// window if reading takes a while.
				pmis = new ProgressMonitorInputStream( null, "Processing contents", fis );
				bis = new BufferedInputStream( pmis , 65536);
				inStream = new DataInputStream( bis );
				
				// The signature is read again from the decrypted file so that the common parsing
				// below starts after it.
				sigVal = inStream.readInt();
				streamReady = true;
			}
			catch (java.io.IOException ioe){
			    throw ioe;
			} catch (Exception e)
			{
				throw new InvalidParameterException("The given password is not valid for this report.");
			} finally {
				// The file stream chain is closed only on failure; on success it stays open as
				// inStream and is closed after parsing.
				if (!streamReady) {
					try {
						if (fis != null) {
							fis.close();					
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					try {
						if (pmis != null) {
							pmis.close();					
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					
					try {
						if (bis != null) {
							bis.close();					
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
		checkSignature(sigVal);
		ReportName = JLbsStreamUtil.readPString(inStream);
		if (sigVal != SIGNATURE)
		{
			setContextInfo(JLbsStreamUtil.readPString(inStream));
		}
		PageWidth = inStream.readDouble();
		PageHeight = inStream.readDouble();
		PageOrientation = inStream.readInt();
		Margins = new JLbsMarginInsets();
		Margins.left = inStream.readDouble();
		Margins.top = inStream.readDouble();
		Margins.right = inStream.readDouble();
		Margins.bottom = inStream.readDouble();
		OutputOptions = inStream.readInt();
		DebugOptions = inStream.readInt();
		if (sigVal == JLbsReportData.SIGNATURE_V2)
		{
			int dataLength = inStream.readInt();
			if (dataLength > 0)
			{
				byte[] runParamData = new byte[dataLength];
				// readFully, unlike the byte-array overload, either fills the buffer or throws
				// EOFException.
				inStream.readFully(runParamData);
				m_BasicRunParams = (JLbsBasicReportRunParams)TransportUtil.deserializeObject(runParamData);
			}
		}
		int cmdLen = inStream.readInt();
		Commands = cmdLen > 0 ? new JRCCommand[cmdLen] : null;
		for (int i = 0; i < cmdLen; i++)
		{
			int dataLen = inStream.readInt();
			if (dataLen > 0)
			{
				byte[] localData = new byte[dataLen];
				inStream.readFully(localData, 0, localData.length);
				ByteArrayInputStream s1 = new ByteArrayInputStream(localData);
				DataInputStream s2 = new DataInputStream(s1);
				
				int cmtType = JRCCommand.extractCode(s2.readInt());
				JRCCommand cmd = JRCCommandFactory.createCommand(cmtType);
				if (cmd != null)
				{
					s1.reset();
					try
					{
						// A truncated command record is tolerated: the EOFException is swallowed
						// and the partly read command is still stored.
						cmd.RFS(s2);
					}
					catch (EOFException x)
					{
					}
					Commands[i] = cmd;
				}
				s2.close();
			}
		}
		inStream.close();
		
		// The decrypted temp file is deleted after a successful read; deleteOnExit covers the
		// paths where an exception skips this line.
		if( decrypted != null )
		    decrypted.delete();
			
	}
	
	/**
	 * A currency base that is already set always wins, so the stored context is applied only when
	 * none exists. For example, "5|7|9" sets default currency 5, then createContextCurrency(1, 7)
	 * and (2, 9); entries that are not numbers become -1.
	 */
	protected void setContextInfo(String contextStr)
	{
		if (JLbsReportingParams.getCurrencyBase() != null)
			return;
		
		if (JLbsStringUtil.isEmpty(contextStr))
			return;
		
		String[] strVals = contextStr.split("\\|");
		if (strVals != null && strVals.length > 0)
		{
			JLbsCurrenciesBase currencyBase = new JLbsCurrenciesBase();
			int currIdx = -1;
			for (int idx = 0; idx < strVals.length; idx++)
			{
				currIdx = JLbsConvertUtil.str2IntDef(strVals[idx], -1);
				if (idx == 0)
				{
					currencyBase.setDefaultCurrency(currIdx);
				}
				else
				{
					currencyBase.createContextCurrency(idx, currIdx);
				}
			}
			
			JLbsReportingParams.setCurrencyBase(currencyBase);
		}
	}
	
	/**
	 * Returns a command list to be used during offline rendering
	 */
	public ArrayList getCommandList()
	{
		// Returns null rather than an empty list when there are no commands; the list can contain
		// null entries for skipped or unknown records.
		ArrayList list = null;
		
		if (Commands == null || Commands.length <= 0)
			return list;
		
		list = new ArrayList();
		for (int i = 0; i < Commands.length; i++)
			list.add(Commands[i]);
		
		return list;
	}
	
	/**
	 * Creates a paper size for the report.
	 */
	public Paper getPaper()
	{
		Paper result = new Paper();
		// The size is multiplied by 72/2.54, converting centimeters to the 1/72-inch units Paper
		// uses; for example, a width of 21.0 becomes about 595.28.
		result.setSize(PageWidth * 72.0 / 2.54, PageHeight * 72.0 / 2.54);
		
		//reset the imageable area
		if (Margins != null)
		{
			Margins.setImageableArea(result);
		}
		else
		{
			// Without margins, the whole page is imageable.
			result.setImageableArea(0, 0, result.getWidth(), result.getHeight());
		}
		return result;
	}
	
	public JLbsBasicReportRunParams getBasicRunParams() {
		return m_BasicRunParams;
	}
	
	public void setBasicRunParams(JLbsReportRunParams runParams) {
		// Stores a new basic-parameters object built from the full run parameters; the getter
		// returns this stored reference.
		m_BasicRunParams = new JLbsBasicReportRunParams(runParams);
	}	

}
