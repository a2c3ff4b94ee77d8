package com.eltevan.contract;

import com.eltevan.data.Identifier;

import java.util.HashMap;

/**
 * Contracts known to the application, each with the implementation currently in use.
 */
public class ContractSchemaRegistry
{
	private static HashMap<String, ContractImplementation> ms_Current = new HashMap<String, ContractImplementation>();

	/**
	 * Starts an empty registry, so contracts are read again from their files instead of reusing
	 * what an earlier load registered.
	 */
	public static synchronized void prepareNonCachedInstance()
	{
		// The map is replaced rather than cleared. All access is synchronized on the class, so
		// other threads see the new map.
		ms_Current = new HashMap<String, ContractImplementation>();
	}

	public static synchronized void setContractCurrentImplementation(String contractId, ContractImplementation impl)
	{
		ms_Current.put(contractId, impl);
	}

	/**
	 * The implementation in use for the contract, or null when the contract is not registered.
	 */
	public static synchronized ContractImplementation getContractCurrentImplementation(Identifier contractId)
	{
		// The key is the Identifier's name, which must equal the id attribute read by
		// ContractSchemaLoader. A null contractId throws.
		return ms_Current.get(contractId.getName());
	}
}
