package com.eltevan.platform.interfaces;

/**
 * List whose items the host may keep outside memory.
 */
public interface ICachedList<T>
{
	public boolean add(T item);

	public T get(int index);

	public int size();
}
