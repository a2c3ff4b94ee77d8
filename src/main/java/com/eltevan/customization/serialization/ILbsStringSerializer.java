package com.eltevan.customization.serialization;

/**
 * Converts an object to and from a string; a registered serializer is used for its class and all
 * its subclasses.
 */
public interface ILbsStringSerializer
{
	/** Creates a string representation of the serialized object.
	 *  @param obj The object to be serialized.
	 *  @return A string representation of the object.
	 */
	public String toString(Object obj);
	/**
	 * Restores an object from its string representation. 
	 * @param serializedObj The string value of the serialized object.
	 * @return The restored object.
	 */
	public Object toObject(String serializedObj);
}
