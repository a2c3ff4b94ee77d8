package com.eltevan.customization.serialization;

/** This interface must be implemented by the custom constructors for special classes.
 *  Constructors are registered per class in JLbsSerializationRegistry.
 */
public interface ILbsCustomConstructor
{
	/** Creates an instance of the class for deserialization.
	 *  @param cls The class to create an instance of.
	 *  @param userData User defined object (may be null) 
	 *  @return The created object.
	 */
	public Object createObject(Class cls, Object userData);
}
