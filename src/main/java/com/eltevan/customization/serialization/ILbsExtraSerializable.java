package com.eltevan.customization.serialization;

/**
 * An object that has values to store beside its getter/setter properties; each is written as a
 * property and read back through the setter of the same name.
 */
public interface ILbsExtraSerializable
{
	/**
	 * Each name must match a setter on the object, or the value cannot be read back.
	 */
	public JLbsSerializedProperty[] getExtraProperties();
}
