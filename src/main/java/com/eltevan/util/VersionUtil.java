package com.eltevan.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The version of the running build: the jar manifest's Implementation-Version, else the version
 * Maven recorded in the jar (pom.properties).
 */
public class VersionUtil
{
	private static String ms_Version;

	/**
	 * Synchronized, so the cache is filled only once. The result, including the "1.0" fallback, is
	 * kept for all later calls.
	 */
	public static synchronized String getImplementationVersion()
	{
		if (ms_Version == null)
		{
			Package pkg = VersionUtil.class.getPackage();
			ms_Version = pkg != null ? pkg.getImplementationVersion() : null;
			if (ms_Version == null)
			{
				// A manifest version is absent when the classes run outside a built jar. A failed
				// read falls through to the default.
				try (InputStream in = VersionUtil.class.getResourceAsStream("/META-INF/maven/com.eltevan/reporting/pom.properties"))
				{
					if (in != null)
					{
						Properties props = new Properties();
						props.load(in);
						ms_Version = props.getProperty("version");
					}
				}
				catch (Exception e)
				{
				}
			}
			if (ms_Version == null)
				ms_Version = "1.0";
		}
		return ms_Version;
	}
}
