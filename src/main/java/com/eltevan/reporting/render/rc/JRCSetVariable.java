/*
 * A render command that assigns a value to a variable ID. WTS writes the ID, then a one-byte type
 * tag from getObjectType, then the value in the form that tag selects. RFS reads the tag and picks
 * the matching reader. Boxed primitives, strings and other serializable objects are handled, and
 * tag 0 carries no payload.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.data.objects.ObjectValueManager;
import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class JRCSetVariable extends JRCCommand {
	private int m_VarID;
	private Object m_Value;

	/**
	 * Type tags written as the single byte that comes before the value.
	 */
	public static final int BYTE = 1;
	public static final int CHAR = 2;
	public static final int SHORT = 3;
	public static final int INTEGER = 4;
	public static final int FLOAT = 5;
	public static final int DOUBLE = 6;
	public static final int STRING = 7;
	public static final int OBJECT = 10;

	public JRCSetVariable() {
		this.m_Code = SET_VARIABLEVALUE;
	}

	public void RFS(DataInputStream is) throws IOException {
		super.RFS(is);
		m_VarID = is.readInt();
		// The tag is read unsigned. Tag 0 sets the value to null, while an unrecognized tag reads
		// nothing more and leaves the current value in place.
		int type = is.readUnsignedByte();
		switch (type) {
		case 0:
			m_Value = null;
			break;
		case BYTE:
			m_Value = is.readByte();
			break;
		case CHAR:
			m_Value = new Character(is.readChar());
			break;
		case SHORT:
			m_Value = is.readShort();
			break;
		case INTEGER:
			m_Value = is.readInt();
			break;
		case FLOAT:
			m_Value = new Float(is.readFloat());
			break;
		case DOUBLE:
			m_Value = new Double(is.readDouble());
			break;
		case STRING:
			m_Value = JLbsStreamUtil.readPString(is);
			break;
		case OBJECT:
			m_Value = JLbsStreamUtil.readObject(is);
			break;
		default:
			break;
		}
	}

	public void WTS(DataOutputStream os) throws IOException {
		super.WTS(os);
		os.writeInt(m_VarID);
		// type 0 marks a null value
		byte type = m_Value == null ? (byte) 0 : getObjectType(m_Value);
		os.writeByte(type);
		switch (type) {
		case BYTE:
			os.writeByte(((Byte) m_Value).byteValue());
			break;
		case CHAR:
			os.writeChar(((Character) m_Value).charValue());
			break;
		case SHORT:
			os.writeShort(((Short) m_Value).shortValue());
			break;
		case INTEGER:
			os.writeInt(((Integer) m_Value).intValue());
			break;
		case FLOAT:
			os.writeFloat(((Float) m_Value).floatValue());
			break;
		case DOUBLE:
			os.writeDouble(((Double) m_Value).doubleValue());
			break;
		case STRING:
			JLbsStreamUtil.writePString(os, (String) m_Value);
			break;
		case OBJECT:
			JLbsStreamUtil.writeObject(os, m_Value);
			break;
		default:
			break;
		}

	}

	/**
	 * The order of the checks decides the tag: the listed box types are tested first, so an
	 * Integer gets INTEGER rather than OBJECT even though it is Serializable, while a Long or
	 * Boolean falls through to OBJECT. A value matching none of these gets tag 0 and is written
	 * with no payload, so it reads back as null.
	 */
	private byte getObjectType(Object v) {
		if (v instanceof Integer) {
			return (byte)INTEGER;
		} else if (v instanceof Double) {
			return (byte)DOUBLE;
		} else if (v instanceof String) {
			return (byte)STRING;
		} else if (v instanceof Byte) {
			return (byte)BYTE;
		} else if (v instanceof Short) {
			return (byte)SHORT;
		} else if (v instanceof Character) {
			return (byte)CHAR;
		} else if (v instanceof Float) {
			return (byte)FLOAT;
		} else if (v instanceof Serializable) {
			return (byte)OBJECT;
		}
		return (byte)0;
	}

	public int getVarID() {
		return m_VarID;
	}

	public void setVarID(int variableID) {
		this.m_VarID = variableID;
	}

	public Object getValue() {
		return m_Value;
	}

	public void setValue(Object value) {
		this.m_Value = value;
	}

	public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCSetVariable) {
			JRCSetVariable pCmd = (JRCSetVariable) o;
			if (!(this.m_VarID == pCmd.m_VarID)) {
				return false;
			}
			// Once the IDs match, the values are compared through
			// ObjectValueManager.compareMemberValues; compFlag is not used.
			if (!(ObjectValueManager.compareMemberValues(this.m_Value, pCmd.m_Value))) {
				return false;
			}

		} else {
			return false;
		}
		return true;
	}

	public String toString() {
		return "Set New Variable Command. Variable Value: " + this.m_Value + " Variable Id:" + this.m_VarID;
	}
}
