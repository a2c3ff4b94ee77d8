package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A command, which is used to handle the control update operations
 * inside the report. When a control property changes, such as its
 * font or font color, then this command is created to inform the
 * client of the same changes.
 * 
 * 
 */
public class JRCControlUpdateCmd extends JRCCommand {
	/**
	 * Specifies the font that the selected or specified field
	 * has. Defines name, size and style of the font, which is
	 * used by the text.
	 */
	private Font m_Font;
	/**
	 * Defines the color of the text.
	 */
	private Color m_TextColor;
	/**
	 * Constructor. Specifies the command code, which describes
	 * the class.
	 */
	public JRCControlUpdateCmd() {
		m_Code = UPDATE_CONTROL;
	}
	/**
	 * Does the deserialization of the class. 
	 * @param stream DataImputStream of the class
	 * @throws IOException in case of an I/O error occurs on given stream
	 * @see com.eltevan.reporting.render.rc.JRCCommand#RFS(java.io.DataInputStream)
	 */
	public void RFS(DataInputStream stream) throws IOException {
		super.RFS(stream);
		// A size byte of 0 means no font follows. Sizes above 255 cannot be encoded.
		int size = stream.readUnsignedByte();
		if (size != 0) {
			int style = stream.readUnsignedByte();
			String name = JLbsStreamUtil.readPString(stream);
			// A missing font name leaves the font null even though the style byte was read.
			if (name != null)
				m_Font = new Font(name, style, size);
		}
		int textColor = stream.readInt();
		// An int of 0 is read as "no color", so a fully transparent black cannot be told apart
		// from none.
		if (textColor != 0)
			m_TextColor = new Color(textColor);
	}
	/**
	 * Does the serialization of the class.
	 * @param stream DataOutputStream, which is used to store the data
	 * @throws IOException in case of an I/O error occurs on given stream 
	 * @see com.eltevan.reporting.render.rc.JRCCommand#WTS(java.io.DataOutputStream)
	 */
	public void WTS(DataOutputStream stream) throws IOException {
		super.WTS(stream);
		// A font whose size is 0 or less is written as "no font".
		if (m_Font != null && m_Font.getSize() > 0) {
			stream.writeByte(m_Font.getSize());
			stream.writeByte(m_Font.getStyle());
			JLbsStreamUtil.writePString(stream, m_Font.getName());
		} else 
			stream.writeByte(0);
		if (m_TextColor != null)
			stream.writeInt(m_TextColor.getRGB());
		else
			stream.writeInt(0);
	}
	/**
	 * Returns the font that this class has.
	 * @return <code>Font</code>, which is stored in in the class
	 */
	public Font getFont() {
		return m_Font;
	}
	/**
	 * Sets the font of the selected or specified field.
	 * @param font <code>Font</code> that the text will has
	 */
	public void setFont(Font font) {
		m_Font = font;
	}
	/**
	 * Returns the text color for this class.
	 * @return text color of the class
	 */
	public Color getTextColor() {
		return m_TextColor;
	}
	/**
	 * Sets the color of the text, which is contained by the class.
	 * @param textColor <code>Color</code> that the text will has
	 */
	public void setTextColor(Color textColor) {
		m_TextColor = textColor;
	}
	/**
	 * Checks two instances of the class for equality. 
	 * @see com.eltevan.reporting.render.rc.JRCCommand#equalsCommand(java.lang.Object, int)
	 */
	public boolean equalsCommand(Object obj, int instanceID) {
		// Fonts and colors are equal when both are null or when equals holds. A null on only one
		// side means unequal.
		if (obj instanceof JRCControlUpdateCmd) {
			JRCControlUpdateCmd cmd = (JRCControlUpdateCmd)obj;
			if (m_Font == null) { 
				if (cmd.m_Font != null)
					return false;
			}
			else if (!m_Font.equals(cmd.m_Font)) {
				return false;
			}
			if (m_TextColor == null) {
				if (cmd.m_TextColor != null)
					return false;
			}
			else if (!m_TextColor.equals(cmd.m_TextColor)) {
				return false;
			}
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Returns the <code>String</code> representation of this class.
	 * @return the <code>String</code> representation of this class
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Updating texts font and color. Font: " + m_Font + " TextColor: " + m_TextColor;
	}
}
