/*
 * STAND-IN: the host application behind JLbsComponentHelper (the project holds no such
 * application). It keeps the report results of the pivot and table report printers in memory
 * only; it has no context, recorder or test player and leaves report infos as they are.
 */
package com.eltevan.stubs;

import com.eltevan.controls.ILbsComponentHost;
import com.eltevan.controls.pivottable.PivotTableInfo;
import com.eltevan.controls.tablereport.TableReportInfo;
import com.eltevan.data.objects.BasicBusinessObject;
import com.eltevan.platform.interfaces.ICachedHashTable;
import com.eltevan.platform.interfaces.ICachedList;
import com.eltevan.recording.interfaces.ILbsEventRecorder;
import com.eltevan.recording.interfaces.ILbsTestPlayerWrapper;
import com.eltevan.remoteclient.IClientContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StubComponentHost implements ILbsComponentHost, ILbsComponentHost.ICacheManager
{
	private final Map<String, Object> m_Caches = new HashMap<String, Object>();

	public synchronized <K, V> ICachedHashTable<K, V> getCachedHashTable(String name, Class<K> keyClass, Class<V> valueClass, boolean persistent)
	{
		ICachedHashTable<K, V> table = (ICachedHashTable<K, V>) m_Caches.get(name);
		if (table == null)
		{
			final HashMap<K, V> map = new HashMap<K, V>();
			table = new ICachedHashTable<K, V>()
			{
				public V put(K key, V value)
				{
					return map.put(key, value);
				}

				public V get(Object key)
				{
					return map.get(key);
				}

				public int size()
				{
					return map.size();
				}
			};
			m_Caches.put(name, table);
		}
		return table;
	}

	public synchronized <T> ICachedList<T> getCachedList(String name, Class<T> itemClass, boolean persistent)
	{
		ICachedList<T> list = (ICachedList<T>) m_Caches.get(name);
		if (list == null)
		{
			final ArrayList<T> items = new ArrayList<T>();
			list = new ICachedList<T>()
			{
				public boolean add(T item)
				{
					return items.add(item);
				}

				public T get(int index)
				{
					return items.get(index);
				}

				public int size()
				{
					return items.size();
				}
			};
			m_Caches.put(name, list);
		}
		return list;
	}

	public Object getCurrentContext()
	{
		return null;
	}

	public ICacheManager getCacheManager()
	{
		return this;
	}

	public ILbsEventRecorder getEventRecorder()
	{
		return null;
	}

	public ILbsTestPlayerWrapper getTestPlayerWrapper()
	{
		return null;
	}

	public boolean isPlayingTest()
	{
		return false;
	}

	public Map getAppIdList()
	{
		return null;
	}

	public void showReportRecordInfo(BasicBusinessObject reportObject, IClientContext context)
	{
	}

	public PivotTableInfo createPivotTableInfo(PivotTableInfo info)
	{
		return info;
	}

	public TableReportInfo createTableReportInfo(TableReportInfo info)
	{
		return info;
	}

	public void statusChanged(int status, int actionId, String message)
	{
	}
}
