/*
 * Carries a command that updates report headers and footers as two int arrays. WTS writes the
 * header array and then the footer array after the base fields, and RFS reads them back in that
 * order; equalsCommand compares both arrays element by element.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.util.JLbsStreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class JRCUpdateHdrFtrCmd extends JRCCommand
{

	private int[] m_Headers;
	private int[] m_Footers;

	/**
	 * Stores the given arrays without copying, so later changes the caller makes to them show up
	 * in this command and its getters.
	 */
	public JRCUpdateHdrFtrCmd(int[] headers, int[] footers)
	{
		this();
		m_Headers = headers;
		m_Footers = footers;
	}

	public JRCUpdateHdrFtrCmd()
	{
		// Sets the inherited command code; both arrays stay null until set or read.
		m_Code = UPDATE_HDRFTR;
	}

	public void RFS(DataInputStream dataStream) throws IOException
	{
		super.RFS(dataStream);
		m_Headers = JLbsStreamUtil.readIntegers(dataStream);
		m_Footers = JLbsStreamUtil.readIntegers(dataStream);
	}

	public void WTS(DataOutputStream dataStream) throws IOException
	{
		super.WTS(dataStream);
		JLbsStreamUtil.writeIntegers(dataStream, m_Headers);
		JLbsStreamUtil.writeIntegers(dataStream, m_Footers);
	}

	/**
	 * @return Returns the m_Headers.
	 */
	public int[] getHeaders()
	{
		return m_Headers;
	}
	
	/**
	 * @param headers The m_Headers to set.
	 */
	public void setHeaders(int[] headers)
	{
		m_Headers = headers;
	}
	
	/**
	 * @return Returns the m_Footers.
	 */
	public int[] getFooters()
	{
		return m_Footers;
	}
	
	/**
	 * @param footers The m_Footers to set.
	 */
	public void setFooters(int[] footers)
	{
		m_Footers = footers;
	}

	public boolean equalsCommand(Object obj, int version)
	{
		if (obj instanceof JRCUpdateHdrFtrCmd)
		{
			JRCUpdateHdrFtrCmd cmp = (JRCUpdateHdrFtrCmd)obj;
			if( !compare(m_Headers, cmp.m_Headers))
				return false;
			if( !compare(m_Footers, cmp.m_Footers))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Two nulls are equal and one null is unequal; otherwise lengths and every position must
	 * match, so {1,2} and {2,1} differ.
	 */
	private boolean compare(int[] ints1, int[] ints2)
	{
		if( ints1 == null)
			if( ints2 == null)
				return true;
			else
				return false;
		else if( ints2 == null)
			return false;
		if( ints1.length != ints2.length)
			return false;
		for( int i=0; i<ints1.length; i++)
			if( ints1[i] != ints2[i])
				return false;
		return true;
	}

	public String toString() {
		// Arrays.toString prints null for a missing array.
		return "Update the Header and/or the Footer Command: Header: " + Arrays.toString(m_Headers) + " Footer: " + Arrays.toString(m_Footers);
	}

}
