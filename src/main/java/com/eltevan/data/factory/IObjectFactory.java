package com.eltevan.data.factory;

/**
 * Object services of the application server.
 */
public interface IObjectFactory
{
	/**
	 * Locks the resource whose key is the template with its $V(name) parts taken from the
	 * parameters' variables; returns the lock id, or null when another user holds the lock.
	 */
	public String acquireLock(FactoryParams params, String keyTemplate) throws ObjectFactoryException;

	/**
	 * Releases the lock acquireLock returned for the same key.
	 */
	public void releaseLock(FactoryParams params, String keyTemplate, String lockId) throws ObjectFactoryException;
}
