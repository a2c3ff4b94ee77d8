/*
 * Carries a status report command with a status code, an owner ID, a message and a close flag. WTS
 * writes them after the base command's fields: the message first, then status, owner ID and close
 * flag as boxed objects. RFS reads them back in that same order, so the two methods must change
 * together.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;
import com.eltevan.util.JLbsStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JRCStateCmd extends JRCCommand
{
	/**
	 * Status codes this command defines; the constructor starts with STATUS_OK, though setStatus
	 * accepts any int.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_ABORTED = 1;

	
	private int m_Status;
	private long m_OwnerID;
	private String m_Message;
	private boolean m_Close;
	
	public JRCStateCmd()
	{
		// Sets the inherited command code to SET_STATUS; the other fields start as OK status,
		// owner 0, empty message and no close.
		m_Code = SET_STATUS;
		m_Status = STATUS_OK;
		m_OwnerID = 0;
		m_Message = "";
		m_Close = false;
	}
	
	public void RFS(DataInputStream dataStream) throws IOException
	{
		super.RFS(dataStream);
		Object obj;
		m_Message = JLbsStreamUtil.readPString(dataStream);
		// Each object is applied only when it has the expected boxed type; otherwise the field
		// keeps its current value, such as STATUS_OK from the constructor.
		obj = JLbsStreamUtil.readObject(dataStream);
		if(obj instanceof Integer)
			m_Status = ((Integer) obj).intValue();
		obj = JLbsStreamUtil.readObject(dataStream);
		if(obj instanceof Long)
			m_OwnerID = ((Long) obj).longValue();
		obj = JLbsStreamUtil.readObject(dataStream);
		if(obj instanceof Boolean)
			m_Close = ((Boolean) obj).booleanValue();
	}
	
	public void WTS(DataOutputStream dataStream) throws IOException
	{
		super.WTS(dataStream);
		JLbsStreamUtil.writePString(dataStream, m_Message);
		JLbsStreamUtil.writeObject(dataStream, new Integer(m_Status));
		JLbsStreamUtil.writeObject(dataStream, new Long(m_OwnerID));
		JLbsStreamUtil.writeObject(dataStream, new Boolean(m_Close));
	}


	/**
	 * @return Returns the m_Status.
	 */
	public int getStatus()
	{
		return m_Status;
	}
	
	/**
	 * @param m_Status The m_Status to set.
	 */
	public void setStatus(int m_Status)
	{
		this.m_Status = m_Status;
	}
	
	/**
	 * @return Returns the m_Message.
	 */
	public String getMessage()
	{
		return m_Message;
	}
	
	/**
	 * @param m_Message The m_Message to set.
	 */
	public void setMessage(String m_Message)
	{
		this.m_Message = m_Message;
	}
	
	/**
	 * @return Returns the m_OwnerID.
	 */
	public long getOwnerID()
	{
		return m_OwnerID;
	}

	/**
	 * @param m_OwnerID The m_OwnerID to set.
	 */
	public void setOwnerID(long m_OwnerID)
	{
		this.m_OwnerID = m_OwnerID;
	}

	/**
	 * @return Returns the m_Close.
	 */
	public boolean isClose()
	{
		return m_Close;
	}
	
	/**
	 * @param m_Close The m_Close to set.
	 */
	public void setClose(boolean m_Close)
	{
		this.m_Close = m_Close;
	}

	/**
	 * version is not used. Owner ID is left out of the comparison, so two commands that differ
	 * only in owner count as equal; messages go through areEqualNoCase.
	 */
	public boolean equalsCommand(Object obj, int version)
	{
		if (obj instanceof JRCStateCmd)
		{
			JRCStateCmd cmp = (JRCStateCmd)obj;
			if ( m_Status != cmp.m_Status)
				return false;
			if ( m_Close != cmp.m_Close)
				return false;
			if ( !JLbsStringUtil.areEqualNoCase(m_Message, cmp.m_Message))
				return false;
			return true;
		}
		return false;
	}

	public String toString() {
		return "Set Status as " + m_Status + " Owner Id: " + m_OwnerID + " Message: " + m_Message;
	}
}
