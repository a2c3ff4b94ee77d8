package com.eltevan.reporting.render.rc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.CRC32;

/**
 * Base of all report commands. Each is written as a 4-byte header followed by its own fields.
 */
public class JRCCommand implements Serializable {
	// Command codes
	public static final int UPDATE_CONTROL = 0x01;
	public static final int PRINT_SECTION = 0x02;
	public static final int NEW_PAGE = 0x03;
	public static final int SET_LAYOUT = 0x04;
	public static final int END_REPORT = 0x05;
	public static final int SET_VARIABLEVALUE = 0x06;
	public static final int PRINT_SECTION_COMP = 0x07;
	public static final int PRINT_MESSAGE = 0x08;
	public static final int UPDATE_HDRFTR = 0x09;
	public static final int EXCEPTION = 0x0A;
	public static final int SET_IMAGE = 0x0B;
	public static final int BEGIN_PDF_FILE = 0x0C;
	public static final int END_PDF_FILE = 0x0D;
	
	public static final int RESET_GROUPING = 61;
	public static final int RESET_PAGE_COUNT = 62;
	public static final int ENABLE_SECTION = 63;
	public static final int BEGIN_MAIL = 64;
	public static final int END_MAIL = 65;
	public static final int SET_STATUS = 66;
	public static final int PROCESSING = 67;
	public static final int SET_MAIL_SERVER = 68;
	public static final int LOGICAL_PART_END = 69;
	public static final int EXCEPTION_NO_PAGE = 70;

	protected byte m_Code;
	protected int m_Size;

	public void RFS(DataInputStream stream) throws IOException {
		// Example: header 0x0C000010 gives code 0x0C (BEGIN_PDF_FILE) and size 16.
		int val = stream.readInt();
		// top byte is the command code, the lower three bytes the size
		m_Code = (byte) (val >>> 24);
		m_Size = val & 0x00FFFFFF;
	}

	public void WTS(DataOutputStream stream) throws IOException {
		// The size must stay below 2^24, or it would spill into the code byte.
		int val = (m_Code << 24) | m_Size;
		stream.writeInt(val);
	}

	/**
	 * Takes the top byte of a header value as the command code.
	 */
	public static int extractCode(int val) {
		return (val >> 24) & 0x7FFFFFFF;
	}

	public byte getCode() {
		return m_Code;
	}

	/**
	 * The base comparison matches on command code only. The instance id is ignored here.
	 */
	public boolean equalsCommand(Object obj, int instanceID) {
		if (obj instanceof JRCCommand) {
			if (((JRCCommand) obj).getCode() == m_Code)
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Calculates the crc hash value of a given <code>byte</code> array and
	 * returns it in an integer as its value. Uses <code>java.util.zip.CRC32 </code>
	 * for getting the value of crc. This method is useful to compare two
	 * <code>byte</code> array for equality as they are not overriding equals
	 * method from <code>Object</code> class.
	 * 
	 * @param arr
	 *            <code>byte</code> array for which a crc hash is calculated
	 * @return the crc hash of given <code>byte</code> array
	 */
	public static int getHash(byte[] arr) {
		// A null array hashes to 0, so null and an array whose CRC is 0 look alike.
		if (arr != null) {
			CRC32 crc = new CRC32();
			crc.update(arr);
			return (int) crc.getValue();
		} else
			return 0;
	}
}
