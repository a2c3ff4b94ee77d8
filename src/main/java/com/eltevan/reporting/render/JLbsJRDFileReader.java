/*
 * Reads a report from a stream in two steps. The constructor parses a header holding a signature,
 * the report name, optional context info, page size, orientation, margins, option flags, optional
 * serialized run parameters and a command count. readReport then decodes that many length-prefixed
 * command records and hands each one to a listener. For password-protected content, the stream is
 * first decrypted with the inherited Password into a temporary file, read through a buffered
 * progress-monitored stream, and deleted when reading ends.
 */
package com.eltevan.reporting.render;

import com.eltevan.crypto.JLbsEnigma;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.document.JLbsMarginInsets;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCCommandFactory;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsStreamUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

import javax.swing.ProgressMonitorInputStream;

public class JLbsJRDFileReader extends JLbsReportData implements IReportReader
{
	/**
	 * Set when a JRCEndReportCmd passes through readReport, so that a synthetic end command is
	 * added only when the stream had none.
	 */
	private boolean m_EndReportSent;
	
	/**
	 * Number of command records declared by the header; when it is zero, readReport reads nothing
	 * and only emits the end command.
	 */
	private int cmdLen;
	/**
	 * Temporary plaintext file for protected content; it stays null for plain streams.
	 */
	private File decrypted= null;
	/**
	 * readReport keeps reading commands from whichever stream this holds when the header ends, so
	 * it must be positioned at the first record.
	 */
	private DataInputStream inStream= null;
	/**
	 * True only once the whole header has parsed; the finally block also uses it to keep the
	 * decrypted streams open.
	 */
	private boolean m_ContentReady;
	
	public JLbsJRDFileReader(InputStream is) throws Exception
	{
		cmdLen= 0;
		m_ContentReady= false;
		initalizeReader(is);
	}


	public boolean isContentReady()
	{
		return m_ContentReady;
	}
	
	public IClientContext getContext() {
		return null;
	}

	public void initalizeReader(InputStream is) throws Exception
	{
      BufferedInputStream bis= null;
      FileInputStream fis= null;
      ProgressMonitorInputStream pmis= null;
		
	   // Reset first so that a failed re-initialisation reports the content as not ready.
	   m_ContentReady= false;
	   try {
		   inStream= new DataInputStream(is);
			int sigVal= inStream.readInt();
			if (sigVal == -17965331) {  // password protected content
				if (Password == null || Password.length() == 0)
					throw new InvalidParameterException("The content is password protected.");
				JLbsEnigma cryptor= new JLbsEnigma();
				cryptor.setPassword(Password);
				try {
					// Decrypts only the first 8 bytes to check the inner signature before
					// decrypting everything; mark and reset rewind to just after the outer
					// signature for decryptToTemp.
					byte []peek= new byte[8];
					is.mark(16);
					is.read(peek, 0, peek.length);
					peek= cryptor.Decrypt(peek);
					sigVal= new DataInputStream(new ByteArrayInputStream(peek)).readInt();
					checkSignature(sigVal);
					is.reset();
					decrypted= cryptor.decryptToTemp(is, 4104);
					if (decrypted == null)
						throw new java.io.IOException("Decrypt I/O exception");
					decrypted.deleteOnExit();
					fis= new FileInputStream(decrypted);
					pmis= new ProgressMonitorInputStream(null, "Processing contents", fis);
					bis= new BufferedInputStream(pmis, 65536);
					inStream= new DataInputStream(bis);
					// The decrypted signature then goes through the same header parsing as a plain
					// stream.
					sigVal= inStream.readInt();
				} catch (IOException ioe) {
					// I/O errors pass through unchanged, while any other failure, such as a failed
					// signature check, is reported as a wrong password.
					throw ioe;
				} catch (Exception e) {
					throw new InvalidParameterException("The given password is not valid for this report.");
				}
			}
			checkSignature(sigVal);
			// The fields are read in a fixed order, so any change here must match the writer's
			// byte layout.
			ReportName= JLbsStreamUtil.readPString(inStream);
			if(sigVal != 267312299)  // this signature has no context info
				setContextInfo(JLbsStreamUtil.readPString(inStream));
			PageWidth=inStream.readDouble();
			PageHeight=inStream.readDouble();
			PageOrientation= inStream.readInt();
			Margins= new JLbsMarginInsets();
			Margins.left= inStream.readDouble();
			Margins.top= inStream.readDouble();
			Margins.right= inStream.readDouble();
			Margins.bottom= inStream.readDouble();
			
			OutputOptions= inStream.readInt();
			DebugOptions= inStream.readInt(); 

			if(sigVal == 267312047) {  // this signature carries serialized run parameters
				int dataLength= inStream.readInt();
				// A zero length leaves m_BasicRunParams as it was.
				if (dataLength > 0) {
					byte runParamData[]= new byte[dataLength];
					inStream.readFully(runParamData);
					m_BasicRunParams= (JLbsBasicReportRunParams) TransportUtil.deserializeObject(runParamData);
				}
			}
			
			// Read last, which leaves the stream at the first command record.
			cmdLen=inStream.readInt();	      
			m_ContentReady= true;
		} finally {
			// the decrypted streams stay open for readReport once the header is read
			try {
				// The streams are closed only on failure; on success readReport closes them.
				if (!m_ContentReady && fis != null)
					fis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (!m_ContentReady && pmis != null)
					pmis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (!m_ContentReady && bis != null)
					bis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}	
	
	public boolean readReport(IReportReaderListener listener)
	{
		m_EndReportSent= false;
		if(cmdLen > 0 && listener != null) {
			int dataLen;
			JRCCommand cmd;
			try{  
				for (int i= 0; i < cmdLen; i++) {
					// Each record is an int length followed by that many bytes; records with zero
					// or negative length are skipped but still count toward cmdLen.
					dataLen= inStream.readInt();
					if (dataLen > 0) {
						byte []localData= new byte[dataLen];
						inStream.readFully(localData, 0, localData.length);
						ByteArrayInputStream s1= new ByteArrayInputStream(localData);
						DataInputStream s2= new DataInputStream(s1);
						// The first int carries the command code, and s1.reset rewinds to offset 0
						// so RFS reads the record from its first byte, code included.
						int cmtType= JRCCommand.extractCode(s2.readInt());
						cmd= JRCCommandFactory.createCommand(cmtType);
						// Unknown codes produce null and are skipped.
						if (cmd != null) {
							s1.reset();
							try {
								// A truncated record keeps the fields read before the end.
								cmd.RFS(s2);
							} catch(EOFException eof) {   // command data may end early
							}
							if (cmd instanceof JRCEndReportCmd)
								m_EndReportSent= true;
							if(!listener.processReportCommand(cmd))   // Processor signals a stop
								break;
						}
						s2.close();
					}
				} 
			} catch (Exception e) {
				// a read error ends the report
			} finally {
				try{
					inStream.close();
				} catch(IOException ioe) {}
				// The temporary plaintext is removed once all commands are read.
				if (decrypted != null)
					decrypted.delete();
			}
		}
		// The listener gets an end command even after a read error or an early stop.
		if(!m_EndReportSent && listener != null)  // Ensure that this command is processed in any case
			listener.processReportCommand(new JRCEndReportCmd());
		return true;
	}

	/**
	 * The stream is closed after one pass, so the report can't be replayed.
	 */
	public boolean isReReadEnabled() {
		return false;
	}
	public void stop() {}
}
