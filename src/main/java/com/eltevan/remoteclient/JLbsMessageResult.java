package com.eltevan.remoteclient;

import java.io.Serializable;

/**
 * The user's answer to a message of the host application.
 */
public class JLbsMessageResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The button the message was closed with: 1 OK, 2 Cancel, 3 No, 4 Yes.
	 */
	public int button;

	public JLbsMessageResult(int button)
	{
		// Stored as given, without a range check. These numbers differ from
		// ILbsMessageDialog.show's: there Yes of BUTTONS_YES_NO is 1, here it is 4.
		this.button = button;
	}
}
