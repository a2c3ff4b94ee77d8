package com.eltevan.controls;

import java.util.Map;

import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.controls.tablereport.TableReportInfo;
import com.eltevan.data.objects.BasicBusinessObject;
import com.eltevan.recording.interfaces.ILbsEventRecorder;
import com.eltevan.recording.interfaces.ILbsTestPlayerWrapper;
import com.eltevan.remoteclient.IClientContext;

/**
 * The controls' way to the host application (see ILbsComponentHost). Without a host there is no
 * context, recorder or test player, and report infos are used as they are. Event recording can be
 * paused and resumed here whatever the host.
 */
public class JLbsComponentHelper
{
	private static ILbsComponentHost ms_Host;
	/**
	 * Recording starts on and is kept apart from the host, so a disabled state lasts across
	 * setHost.
	 */
	private static boolean ms_RecordingEnabled = true;

	public static ILbsComponentHost getHost()
	{
		return ms_Host;
	}

	public static void setHost(ILbsComponentHost host)
	{
		ms_Host = host;
	}

	public static Object getCurrentContext()
	{
		return ms_Host != null ? ms_Host.getCurrentContext() : null;
	}

	public static ILbsComponentHost.ICacheManager getCacheManager()
	{
		return ms_Host != null ? ms_Host.getCacheManager() : null;
	}

	/**
	 * @return the host's event recorder while recording is enabled, else null
	 */
	public static ILbsEventRecorder getEventRecorder()
	{
		// While recording is disabled callers get no recorder, so items handed in meanwhile are
		// dropped rather than queued.
		return (ms_Host != null && ms_RecordingEnabled) ? ms_Host.getEventRecorder() : null;
	}

	public static boolean isEnabledRecording()
	{
		return ms_RecordingEnabled;
	}

	public static void enableRecording()
	{
		ms_RecordingEnabled = true;
	}

	public static void disableRecording()
	{
		ms_RecordingEnabled = false;
	}

	public static ILbsTestPlayerWrapper getTestPlayerWrapper()
	{
		return ms_Host != null ? ms_Host.getTestPlayerWrapper() : null;
	}

	public static boolean isPlayingTest()
	{
		// Without a host no test is playing.
		return ms_Host != null && ms_Host.isPlayingTest();
	}

	public static Map getAppIdList()
	{
		return ms_Host != null ? ms_Host.getAppIdList() : null;
	}

	/**
	 * Creates an instance of the class through its public no-argument constructor.
	 */
	public static Object getClassInstance(String className) throws Exception
	{
		ClassLoader loader = JLbsControlHelper.getGlobalClsLoader();
		// The global loader, when set, finds classes loaded by the host's own loader. Otherwise
		// Class.forName uses this class's loader. Either way static initializers run.
		Class<?> cls = loader != null ? Class.forName(className, true, loader) : Class.forName(className);
		return cls.getDeclaredConstructor().newInstance();
	}

	public static void showReportRecordInfo(BasicBusinessObject reportObject, IClientContext context)
	{
		if (ms_Host != null)
			ms_Host.showReportRecordInfo(reportObject, context);
	}

	public static PivotTableInfo createPivotTableInfo(PivotTableInfo info)
	{
		// Without a host the caller gets back the very object it passed in.
		return ms_Host != null ? ms_Host.createPivotTableInfo(info) : info;
	}

	public static TableReportInfo createTableReportInfo(TableReportInfo info)
	{
		return ms_Host != null ? ms_Host.createTableReportInfo(info) : info;
	}

	public static void statusChanged(int status, int actionId, String message)
	{
		if (ms_Host != null)
			ms_Host.statusChanged(status, actionId, message);
	}
}
