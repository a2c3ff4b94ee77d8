package com.eltevan.customization.serialization;

import com.eltevan.customization.propertygrid.JLbsObjectSchemaCache;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Image;
import java.lang.reflect.Array;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sun.util.calendar.ZoneInfo;

/**
 * The <code>JLbsXMLSerializer</code> class converts objects into XML
 * documents.
 * 
 * The serializer does not need any mapping to be defined, it works with convention.
 * 
 * Objects are serialized in XML format as follows: An object of type Foo is
 * represented with an element named "object", which has an attribute called
 * "type", in which the name of the class Foo is placed: <br>
 * <code> &lt;object type='Foo'&gt; ... &lt;/object&gt; </code> 
 * 
 * If an object of type Foo has a property Foo.bar of type Bar, and that property's
 * value is some specific object from Bar, then the subtree that represents object Bar,
 * will be added in the "prop" element inside Foo.
 * 
 * The serialized XML structure of object Foo would look like this:
 * <code>
 * &lt;object type='foo'&gt;
 * &lt;prop name='bar'&gt;
 * &lt;object type='bar'&gt;
 * ... XML representation of object bar ...
 * &lt;/object&gt;
 * &lt;/prop&gt;
 * &lt;/object&gt;
 * </code>
 * 
 * If objects have containers (arrays or lists) as properties, then the
 * serialized object would look like this: <br>
 * 
 * <code>
 *  &lt;object type='array'&gt;
 *     &lt;object type='String' value='---------------'&gt;
 *  &lt;object type='java.util.Vector'&gt;
 *      &lt;object type='String' value='text'&gt;
 *      &lt;object type='Bar'&gt;
 *      .... XML representation of Bar obj ....
 *      &lt;/object&gt;
 *  &lt;/object&gt;
 * </code> In this example we notice that the prop contains an array, and this
 * array starts with a string, and then follows an object of type Vector, and
 * this vector contains a string, and a Bar object.
 * 
 * <br>
 * 
 * Primitive types are serialized on a single line: <code>
 * &lt;object type="int" value="4"/&gt;</code>
 */
public class JLbsXMLSerializer extends JLbsXMLDocBase implements ILbsSerializerConstants {

	
	/**
	 * Returns null for a null value, so the caller sets the attribute with a null value. A NUL
	 * character becomes the empty string rather than a raw control character in the attribute.
	 */
	protected String value2String(Object value){
		if(value==null)
			return null;
		if((value instanceof Character) && ((Character)value).charValue()==0)
			return "";
		return value.toString();
	}
	
	protected String primitiveTypeName(Class<?> cls){
		if(cls==null)
			return null;
		String name = cls.getName();
		// The "java.lang." prefix length is also used to cut "java.math.", since both prefixes are
		// ten characters long. So "java.lang.Integer" becomes "Integer" and "java.math.BigDecimal"
		// becomes "BigDecimal".
		if(name.startsWith("java.lang.") || name.startsWith("java.math.")){
			return name.substring("java.lang.".length());
		}
		else
			return name;
	}
	
	private void setPrimitiveValue(Element el,Class<?> type,Object propValue){
		el.setAttribute("type",primitiveTypeName(type));
		el.setAttribute("value",value2String(propValue));
	}
	
	/**
	 * Creates a full serialized Element from the given obj
	 * @param obj The object
	 */
	public Element createElement(Document doc,Object obj){
		return createElement(doc,obj,"object");
	}
	
	
	/**
	 * Creates a specific Element (tag) from the given obj
	 * @param tag A specific element to be used as a tag (i.e "object" or "prop").
	 */
	public Element createElement(Document doc,Object obj, String tag) {
		// A null document or tag yields null, and callers skip null children rather than appending
		// them.
		if(doc == null || tag==null)
			return null;
		Element el= doc.createElement(tag);
		// A null object is written as the literal string "null" with no type attribute, so it is
		// distinct from an empty value.
		if(obj==null){ // set value to "null" string
			el.setAttribute("value","null"); 
			return el;
		}
		
		Class<?> objType = obj.getClass();
		if (RttiUtil.isFirstClassValueOrWrapper(objType)) {
			setPrimitiveValue(el,objType,obj);
		} 
		else{
			if(objType.isArray()){ // array
				el.setAttribute("type","array");
				// One subtype is kept per array. Each item is still serialized as its own "object"
				// element carrying its own type.
				el.setAttribute("subtype",primitiveTypeName(objType.getComponentType()));
				int length = Array.getLength(obj);
				el.setAttribute("len",Integer.toString(length));
				for (int i = 0; i < length; i++) {
					Element subElement = createElement(doc,Array.get(obj, i));
					if(subElement!=null)
						el.appendChild(subElement);
				}
	
			}
			else if(obj instanceof List){
				// lists are treated differently since they can store different object types
				// on each index 'i'. So the type attribute is stored for each
				// element (instead of a single subtype per array)
				List<?> list = (List<?>)obj;
				el.setAttribute("type", objType.getName());
				for (int i = 0, length=list.size(); i < length; i++) {
					Element subElement = createElement(doc,list.get(i));
					if(subElement!=null)
						el.appendChild(subElement);
				}				
			}
			else{ // regular object
				// Every Image subclass is written under the single Image type, so one registered
				// serializer covers them all.
				if(obj instanceof Image){
					objType = Image.class;
				}
				el.setAttribute("type", objType.getName());
				// check if the object has an associated serialization strategy (ILbsStringSerializer).
				Object customSerializer = JLbsSerializationRegistry.getSerializer(objType);
				// A registered string serializer takes precedence: its output replaces property
				// enumeration, and extra properties are skipped too.
				if(customSerializer instanceof ILbsStringSerializer){
					el.setAttribute("value",((ILbsStringSerializer)customSerializer).toString(obj));
				}
				else{
					
					JLbsPropertyDescriptor[] properties = JLbsObjectSchemaCache.getPropertiesFromCache(obj);
					if(properties!=null){
						for(int i=0;i<properties.length;i++){
							JLbsPropertyDescriptor propDescr = properties[i];
							// Read-only properties are left out, since only writable properties
							// are serialized.
							if(propDescr!=null && !propDescr.isReadOnly()){
								Object propValue = propDescr.getPropertyValue(obj);
								// A TimeZone-valued property on a ZoneInfo is skipped, so a zone
								// is not serialized through a nested zone object.
								if ((obj instanceof ZoneInfo) && (propValue instanceof TimeZone)) {
			                        continue;
			                    }
								addPropertyNode(doc,el,propDescr.getName(),propValue);
							}
						}
					}
					
					// Extra properties are appended after the schema properties. Entries that are
					// null or have an empty name are dropped.
					if(obj instanceof ILbsExtraSerializable){
						ILbsExtraSerializable extraSerializable=(ILbsExtraSerializable)obj;
						JLbsSerializedProperty[] extraProps = extraSerializable.getExtraProperties();
						if(extraProps!=null && extraProps.length > 0){
							for(int i=0;i<extraProps.length;i++){
								JLbsSerializedProperty extraProp = extraProps[i];
								if(extraProp!=null && !JLbsStringUtil.isEmpty(extraProp.getPropName())){
									addPropertyNode(doc,el,extraProp.getPropName(),extraProp.getValue());
								}
							}
						}
					}
				}
				
				
			}

		}
	
		
		return el;
	}
	
    /**
     * Serializes an object into a new XML document. <br>
     * The method creates the basic xml structure, and then appends the
     * serialized object to the document's root element.
     * @param name The name of the root element
     * @param obj  Object to be serialized
     */
    public Document serialize(String name,Object obj) {
    	// Null or empty input returns null without creating a document.
    	if(obj == null || name == null || name.length()==0) // nothing to do
    		return null;
        Document doc=createDocument(name);
        if (doc!=null){
            doc.getDocumentElement().appendChild(createElement(doc,obj));
        }
        return doc;
    }

    /**
     * Same as {@link #serialize(String, Object)}, but returns the serialized object as a string
     * containing XML data. Calls {@link #document2String(Document)} internally.
     * @param name The name of the root object, as it appears in the output XML file.
     * @param obj The object to be serialized
     * @return The serialized XML string
     */
    public String serializeAsString(String name,Object obj) {
        Document doc=serialize(name,obj);
        return doc!=null ? document2String(doc) : null;
    }

    /**
     * Adds a property to the Element XML tree structure
     * @param doc
     *            the destination xml document
     * @param parent
     *            The element to which the new tree that represents the property is added.
     * @param name
     *            the name of the property
     * @param value
     *            the value of the property
     * @return success
     */
    public boolean addPropertyNode(Document doc,Element parent,String name,Object value){
    	Element subElement = createElement(doc, value, "prop");
		if (subElement != null) {
			subElement.setAttribute("name", name); //$NON-NLS-1$
			// For a parent whose type contains "JLbsRCArrayField", any property whose name
			// contains "Array" also gets its toString() as a value attribute, alongside the nested
			// structure.
			if(value != null && name.contains("Array") && parent.getAttribute("type").contains("JLbsRCArrayField")){
				subElement.setAttribute("value", value.toString()); //$NON-NLS-1$
			}
			parent.appendChild(subElement);
			return true;
		} 
		return false;
    }
	
}
