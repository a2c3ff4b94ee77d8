package com.eltevan.platform.interfaces;

/**
 * Writer of exchanged data: nested objects holding typed properties.
 */
public interface IDataWriter
{
	public void writeInnerObjectStart(String name) throws Exception;

	public void writeInnerObjectEnd(String name) throws Exception;

	/**
	 * Writes one property; type is the property type code of the exchange format.
	 */
	public void writeProperty(String name, Object value, int type) throws Exception;
}
