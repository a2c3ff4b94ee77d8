package com.eltevan.controls;

import java.util.Map;

import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.controls.tablereport.TableReportInfo;
import com.eltevan.data.objects.BasicBusinessObject;
import com.eltevan.platform.interfaces.ICachedHashTable;
import com.eltevan.platform.interfaces.ICachedList;
import com.eltevan.recording.interfaces.ILbsEventRecorder;
import com.eltevan.recording.interfaces.ILbsTestPlayerWrapper;
import com.eltevan.remoteclient.IClientContext;

/**
 * What the host application supplies to the controls through JLbsComponentHelper.setHost.
 */
public interface ILbsComponentHost
{
	/**
	 * Keeps large report results (pivot cells, table rows) for the report dialogs.
	 */
	public interface ICacheManager
	{
		/**
		 * Key and value classes are passed explicitly because generic types are erased at runtime.
		 */
		public <K, V> ICachedHashTable<K, V> getCachedHashTable(String name, Class<K> keyClass, Class<V> valueClass, boolean persistent);

		public <T> ICachedList<T> getCachedList(String name, Class<T> itemClass, boolean persistent);
	}

	/**
	 * @return the application context the reports run in
	 */
	public Object getCurrentContext();

	public ICacheManager getCacheManager();

	public ILbsEventRecorder getEventRecorder();

	public ILbsTestPlayerWrapper getTestPlayerWrapper();

	public boolean isPlayingTest();

	/**
	 * @return the application ids offered for filters, keyed by id
	 */
	public Map getAppIdList();

	public void showReportRecordInfo(BasicBusinessObject reportObject, IClientContext context);

	/**
	 * @return the pivot table info the host's pivot dialog works with
	 */
	public PivotTableInfo createPivotTableInfo(PivotTableInfo info);

	/**
	 * Callers continue with the returned info, which need not be the object passed in. The same
	 * holds for createPivotTableInfo.
	 */
	public TableReportInfo createTableReportInfo(TableReportInfo info);

	/**
	 * Reports the status of a recorded action being played back.
	 */
	public void statusChanged(int status, int actionId, String message);
}
