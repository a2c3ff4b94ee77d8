package com.eltevan.customization.report.misc;

/**
 * Plain holder for application connection settings; the password is kept as given, with no
 * encoding in this class.
 */
public class JLbsIDEReportConnOptions
{
	protected String m_ApplicationURL;
	protected String m_UserName;
	protected String m_Password;

	/**
	 * @return the applicationURL
	 */
	public String getApplicationURL()
	{
		return m_ApplicationURL;
	}

	/**
	 * @return the password
	 */
	public String getPassword()
	{
		return m_Password;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return m_UserName;
	}

	/**
	 * @param applicationURL
	 *            the applicationURL to set
	 */
	public void setApplicationURL(String applicationURL)
	{
		this.m_ApplicationURL = applicationURL;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password)
	{
		this.m_Password = password;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName)
	{
		this.m_UserName = userName;
	}
}
