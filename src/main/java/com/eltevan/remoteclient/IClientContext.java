package com.eltevan.remoteclient;

import com.eltevan.data.factory.IObjectFactory;
import com.eltevan.interfaces.IVariableHolder;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.transport.UserInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.security.SignatureException;

/**
 * The client application hosting the reporting code: its server, user, files, resources and
 * localization.
 */
public interface IClientContext extends IApplicationContext, IVariableHolder
{
	/**
	 * Whether a server answers at the reporting URI; any HTTP answer counts, a refused or timed-out
	 * connection does not. Waits at most five seconds.
	 */
	public static boolean testReportingURIExistance(String uri)
	{
		try
		{
			// URI.create rejects a malformed string, and toURL rejects a relative URI, with
			// IllegalArgumentException. An unknown scheme throws MalformedURLException. All of
			// these return false.
			URLConnection conn = URI.create(uri).toURL().openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn instanceof HttpURLConnection)
			{
				HttpURLConnection http = (HttpURLConnection) conn;
				// HEAD asks for headers only, so no body is downloaded. Any status, 404 or 500
				// too, shows that a server answered.
				http.setRequestMethod("HEAD");
				// Sends the request; the code itself is not needed, only that no IOException came.
				http.getResponseCode();
				http.disconnect();
			}
			else
				conn.connect();
			return true;
		}
		catch (IOException | IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Shows the message registered under messageId, or text when none is.
	 */
	public JLbsMessageResult showMessage(String messageId, String text);

	public ILocalizationServices getLocalizationService();

	public IObjectFactory getObjectFactory();

	/**
	 * Root URI of the application server, ending with a slash.
	 */
	public String getRootUri();

	public UserInfo getUserInfo();

	public IUserDetailInfo getUserDetailInfo();

	/**
	 * Contents of an image or other resource of the client; null when there is none.
	 */
	public byte[] getResource(String name, boolean fromServer);

	/**
	 * Makes the classes of the jars (names separated by ';') available; a jar that cannot be found
	 * throws FileNotFoundException, one whose signature does not verify SignatureException.
	 */
	public void loadJAR(String jarNames, boolean reload, boolean wait) throws SignatureException, FileNotFoundException;

	/**
	 * Contents of a file under the client's local folder; null when missing.
	 */
	public byte[] loadLocalFile(String path) throws Exception;

	public void saveLocalFile(String path, byte[] data, boolean overwrite, boolean append) throws Exception;

	/**
	 * Opens the URL in the user's browser; target names the browser window, null for a new one.
	 */
	public void openURL(String url, String target);
}
