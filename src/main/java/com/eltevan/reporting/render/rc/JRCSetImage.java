/*
 * A render command that carries an image's bytes together with an integer ID. WTS writes the ID
 * and then the byte array after the base fields, and RFS reads them back in that same order.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class JRCSetImage extends JRCCommand {
    
    private int m_ImageID;
    private byte[] m_ImageData;
    
    public JRCSetImage() {
        m_Code = SET_IMAGE;
    }
    
    public JRCSetImage(int imgID, byte[] data) {
        this();
        m_ImageID = imgID;
        m_ImageData = data;
    }
    
    public void RFS(DataInputStream is) throws IOException {
        super.RFS(is);
        m_ImageID = is.readInt();
        m_ImageData = JLbsStreamUtil.readByteArray(is);
        
    }
    
    public void WTS(DataOutputStream os) throws IOException {
        super.WTS(os);
        os.writeInt(m_ImageID);
        JLbsStreamUtil.writeByteArray(os, m_ImageData);
    }

    public byte[] getImageData() {
        return m_ImageData;
    }
    
    public int getImageID() {
        return m_ImageID;
    }
    
    public void setImageData(byte[] data) {
        m_ImageData = data;
    }
    
    public void setImageID(int id) {
        m_ImageID = id;
    }
    
    /**
     * Beyond the IDs, only the presence and length of the byte arrays are compared; their contents
     * are never examined.
     */
    public boolean equalsCommand(Object o, int compFlag) {
		if (o instanceof JRCSetImage) {
			JRCSetImage pCmd = (JRCSetImage) o;
			if(!(this.m_ImageID == pCmd.m_ImageID)) {
				return false;
			}
			
			if(this.m_ImageData == null) {
				if (pCmd.m_ImageData != null) {
					return false;
				}
			}
			else {
				// A zero-length array on this side equals a null array on the other side, but a
				// null array on this side only matches null.
				if(pCmd.m_ImageData == null) {
					if(this.m_ImageData.length == 0) {
						return true;
					}
					return false;
				}
				else {
					if(this.m_ImageData.length != pCmd.m_ImageData.length) {
						return false;
					}
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

    public String toString() {
        // Arrays.toString lists every byte, so this string grows with the size of the image.
        return "Set New Image Command. Image Id: " + this.m_ImageID + " ImageData: " + Arrays.toString(this.m_ImageData);
    }
}
