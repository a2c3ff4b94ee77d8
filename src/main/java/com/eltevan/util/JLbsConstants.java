package com.eltevan.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Settings shared by the whole client. The flags a host may switch are read once from system
 * properties of the same name (e.g. -DDESKTOP_MODE=true, -DLOGLEVEL=7).
 */
public class JLbsConstants
{
	/**
	 * Boolean.getBoolean is true only for the text "true" in any case; anything else is false.
	 * These values are read once at class load, so setting the property later has no effect unless
	 * the field is set too.
	 */
	public static boolean DEBUG = Boolean.getBoolean("DEBUG");
	/**
	 * A value that is not a number falls back to 0.
	 */
	public static int LOGLEVEL = Integer.getInteger("LOGLEVEL", 0).intValue();
	public static boolean DESKTOP_MODE = Boolean.getBoolean("DESKTOP_MODE");
	public static boolean EVENT_RECORDING = Boolean.getBoolean("EVENT_RECORDING");
	public static boolean TEST_PLAYING = Boolean.getBoolean("TEST_PLAYING");

	public static String APP_FONT = System.getProperty("APP_FONT", "Dialog");
	public static String APP_FONT_DEFAULT = System.getProperty("APP_FONT_DEFAULT", "Dialog");
	public static int APP_FONT_SIZE = Integer.getInteger("APP_FONT_SIZE", 12).intValue();
	public static int APP_STYLE_DEFAULT = Font.PLAIN;
	public static int APP_SIZE_DEFAULT = 12;

	/** Base added to the ids of sections and variables a customizer creates (it sets 1000000). */
	public static int REPORT_IDBASE = 0;
	public static boolean BUFFERED_REPORT = Boolean.getBoolean("BUFFERED_REPORT");
	public static boolean FORCED_DB_CHUNK = Boolean.getBoolean("FORCED_DB_CHUNK");
	/**
	 * On unless the property is exactly "false" (any case). An absent property leaves links
	 * enabled.
	 */
	public static boolean ENABLE_REPORT_LINKS = !"false".equalsIgnoreCase(System.getProperty("ENABLE_REPORT_LINKS"));
	public static boolean REPORT_MONTH_INCREMENT = Boolean.getBoolean("REPORT_MONTH_INCREMENT");
	public static boolean SHOW_REPORT_DIALOG = Boolean.getBoolean("SHOW_REPORT_DIALOG");
	public static boolean SKIP_REPORT_COMPLETED_MESSAGE = Boolean.getBoolean("SKIP_REPORT_COMPLETED_MESSAGE");
	public static boolean REDIRECT_REPORT_TO_MAINNODE = Boolean.getBoolean("REDIRECT_REPORT_TO_MAINNODE");
	public static boolean ENABLE_POLARIS_HELP = Boolean.getBoolean("ENABLE_POLARIS_HELP");

	public static String VERSION_STR = "v" + VersionUtil.getImplementationVersion();
	public static String BASE_HELP_URL = System.getProperty("BASE_HELP_URL", "");
	public static String HR_HELP_URL = System.getProperty("HR_HELP_URL", "");
	public static String POLARIS_URL = System.getProperty("POLARIS_URL", "");

	public static boolean SAAS = Boolean.getBoolean("SAAS");
	public static boolean APP_CLOUD = Boolean.getBoolean("APP_CLOUD");

	/** Set when the report viewer program runs. */
	public static boolean ms_FromReportViewerDlg = false;

	/** Per thread: whether the preview being opened is to fill the screen; cleared after opening. */
	public static final ThreadLocal<Boolean> ms_ReportPreviewFullScreen = new ThreadLocal<Boolean>();

	public static boolean checkSAAS()
	{
		return SAAS;
	}

	public static boolean checkAppCloud()
	{
		return APP_CLOUD;
	}

	public static boolean isReportPreviewFullScreen()
	{
		// An unset value (null) counts as false.
		return Boolean.TRUE.equals(ms_ReportPreviewFullScreen.get());
	}

	/**
	 * True when the code runs without a screen (on a server); the context is not needed for that.
	 */
	public static boolean isRunningServerSide(Object context)
	{
		// The context is ignored; only the JVM's headless flag decides.
		return GraphicsEnvironment.isHeadless();
	}
}
