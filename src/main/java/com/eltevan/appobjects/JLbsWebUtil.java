package com.eltevan.appobjects;

import java.io.File;

/**
 * Paths of the web (cloud) deployment.
 */
public class JLbsWebUtil
{
	/**
	 * Folder of the deployment's resource files such as fonts: the "lbs.resource.path" system
	 * property, else the "resources" folder under the working directory.
	 */
	public static String getResourcePath()
	{
		// The fallback is relative to the directory the process started in, so it moves with the
		// host's launch folder.
		return System.getProperty("lbs.resource.path", System.getProperty("user.dir") + File.separator + "resources");
	}
}
