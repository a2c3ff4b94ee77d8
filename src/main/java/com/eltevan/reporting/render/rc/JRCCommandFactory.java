package com.eltevan.reporting.render.rc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

/**
 * This class is interpreter of command according to code of command
 * 
 * 
 */
public abstract class JRCCommandFactory {
	/**
	 * Returns a command created according to byte array given as parameter
	 * 
	 * @param data
	 *            byte array representing a command
	 * @return command created according to the byte array given
	 */
	public static JRCCommand commandFromData(byte[] data) {
		// Anything shorter than the 4-byte header cannot hold a command.
		if (data == null || data.length < 4)
			return null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bais);
			int code = in.readInt();
			// Only the top byte is the command code, so the size bits are shifted away.
			code = code >>> 24;
			JRCCommand cmd = createCommand(code & 0x000000FF);
			if(cmd == null)
				return null;
			// Rewinds to the start so that RFS reads the header again itself.
			bais.reset();
			// A truncated body is not an error. The command keeps the fields read before the end
			// of the data.
			try {
				cmd.RFS(in);
			} catch (EOFException ex) {
				// truncated data: keep what has been read
			}
			return cmd;
		} catch (Exception ex) {
			System.out.println(ex);
			return null;
		}
	}

	/**
	 * Parses the command code given as <code>int</code> and returns the
	 * related type of <code>JRCCommand</code>
	 * 
	 * @param code
	 *            code of the command
	 * @return <code>JRCCommand</code> of the given code
	 */
	public static JRCCommand createCommand(int code) {
		// EXCEPTION_NO_PAGE has no case here, so data with that code yields null.
		switch (code) {
		case JRCCommand.PRINT_SECTION:
			return new JRCPrintSectionCmd();
		case JRCCommand.UPDATE_CONTROL:
			return new JRCControlUpdateCmd();
		case JRCCommand.BEGIN_PDF_FILE:
			return new JRCBeginPDFFileCmd();
		case JRCCommand.END_PDF_FILE:
			return new JRCEndPDFFileCmd();
		case JRCCommand.NEW_PAGE:
			return new JRCNewPageCmd();
		case JRCCommand.SET_LAYOUT:
			return new JRCSetLayoutCmd();
		case JRCCommand.PRINT_SECTION_COMP:
			return new JRCPrintSectionCompCmd();
		case JRCCommand.END_REPORT:
			return new JRCEndReportCmd();
		case JRCCommand.SET_VARIABLEVALUE:
			return new JRCSetVariable();
		case JRCCommand.PRINT_MESSAGE:
			return new JRCPrintMessageCmd();
		case JRCCommand.UPDATE_HDRFTR:
			return new JRCUpdateHdrFtrCmd();
		case JRCCommand.EXCEPTION:
			return new JRCExceptionCmd();
		case JRCCommand.RESET_GROUPING:
			return new JRCResetGrouping();
		case JRCCommand.RESET_PAGE_COUNT:
			return new JRCResetPageCountCmd();
		case JRCCommand.SET_IMAGE:
			return new JRCSetImage();
		case JRCCommand.ENABLE_SECTION:
			return new JRCEnableSectionCmd();
		case JRCCommand.BEGIN_MAIL:
			return new JRCBeginMail();
		case JRCCommand.END_MAIL:
			return new JRCEndMail();
		case JRCCommand.SET_STATUS:
			return new JRCStateCmd();
		case JRCCommand.PROCESSING:
			return new JRCProcessingCmd();
		case JRCCommand.SET_MAIL_SERVER:
			return new JRCSetMailProperties();
		case JRCCommand.LOGICAL_PART_END:
			return new JRCLogicalPartEnd();
		default:
			System.out.println("Unknown RC Command Type : " + code);
			return null;
		}
	}
}
