package com.eltevan.platform.interfaces;

/**
 * Map whose entries the host may keep outside memory.
 */
public interface ICachedHashTable<K, V>
{
	public V put(K key, V value);

	public V get(Object key);

	public int size();
}
