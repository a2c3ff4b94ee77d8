/*
 * Interface fields are implicitly public static final, so these act as shared constants: two
 * element tags, object and prop, and seven attribute names.
 */
package com.eltevan.customization.serialization;

/** Tag and attribute names used by the serializer */
public interface ILbsSerializerConstants
{
    public String TAG_OBJECT = "object";
    public String TAG_PROPERTY = "prop";
    
    public String ATTR_NAME = "name";
    public String ATTR_VALUE = "value";
    public String ATTR_TYPE = "type";
    public String ATTR_SUBTYPE = "subtype";
    public String ATTR_ARRAY = "array";
    public String ATTR_LENGTH = "len";
    public String ATTR_NULL = "null";
}
