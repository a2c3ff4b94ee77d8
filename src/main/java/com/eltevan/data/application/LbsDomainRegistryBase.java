package com.eltevan.data.application;

/**
 * The domain (tenant) the current thread works for. The host sets it when a thread starts work
 * for a domain; threads it started inherit it. 0 is the default domain.
 */
public class LbsDomainRegistryBase
{
	/**
	 * A new thread copies the id its parent held when the thread was created; later changes on
	 * either side are not passed on.
	 */
	private static final InheritableThreadLocal<Integer> ms_DomainId = new InheritableThreadLocal<Integer>();

	public static int getDomainId()
	{
		Integer id = ms_DomainId.get();
		// Unset means the default domain 0.
		return id != null ? id.intValue() : 0;
	}

	public static void setDomainId(int domainId)
	{
		ms_DomainId.set(Integer.valueOf(domainId));
	}
}
