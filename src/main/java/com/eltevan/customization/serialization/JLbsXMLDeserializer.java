/*
 * Rebuilds and updates Java objects from an XML DOM whose elements are named object (a typed
 * instance) and prop (a named property with type and value attributes). applyProperties walks an
 * element's children. It sends each prop to applyProperty, which finds a one-argument set<Name>
 * method by reflection and builds the value, and each nested object to createChildObject. Values
 * are built recursively: arrays and lists are filled element by element, and other objects are
 * fetched through get<Name> or instantiated before receiving their own props. The applyType mode
 * decides whether existing values are reused or new ones made, and instances made from object
 * nodes or custom serializers are recorded in m_CreatedObjects.
 */
package com.eltevan.customization.serialization;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.IHasOwner;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.invoke.MethodInvoker;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsConvertUtil;
import com.eltevan.util.JLbsStringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JLbsXMLDeserializer extends JLbsXMLDocBase implements ILbsSerializerConstants {

	/**
	 * Modes for applyType. 0 reuses values read through getters or found in array and list slots
	 * and creates no replacement for a missing one. 1 reuses an existing value but creates one
	 * when it is null. 2 builds each value anew from the node.
	 */
	public static final int APPLY_ONLY_EXISTING = 0;
	public static final int CREATE_IF_NOT_EXISTS = 1;
	public static final int CREATE_ALWAYS = 2;

	/**
	 * Instances created during deserialization, in creation order. This class only appends to it,
	 * and getCreatedObjects returns the list itself, so callers see later additions.
	 */
	protected ArrayList m_CreatedObjects = new ArrayList();

	/**
	 * Treats the target as customizable and delegates to the four-argument overload.
	 */
	public boolean applyProperties(Node node, Object object, int applyType) {
		return applyProperties(node, object, applyType, true);

	}

	public boolean applyPropertiesOnly(Node node, Object object) {
		return applyPropertiesOnly(node, object, true);
	}

	public boolean applyProperty(Node objectNode, Object object, int applyType) {
		return applyProperty(objectNode, object, applyType, true);
	}

	/**
	 * Maps the short names Integer, String, Double, Float, Object, Character and Boolean to their
	 * classes, and maps "array" to java.lang.reflect.Array as a marker for array properties. Any
	 * other name goes to RttiUtil.getClass, and a null name yields null.
	 */
	private Class findObjectClass(String typeStr) {
		Class c = null;
		if (typeStr != null) {
			if (typeStr.compareTo("Integer") == 0)
				return Integer.class;
			if (typeStr.compareTo("String") == 0)
				return String.class;
			if (typeStr.compareTo("Double") == 0)
				return Double.class;
			if (typeStr.compareTo("Float") == 0)
				return Float.class;
			if (typeStr.compareTo("Object") == 0)
				return Object.class;
			if (typeStr.compareTo("Character") == 0)
				return Character.class;
			if (typeStr.compareTo("Boolean") == 0)
				return Boolean.class;
			if (typeStr.compareTo("array") == 0)
				return java.lang.reflect.Array.class;
			c = RttiUtil.getClass(typeStr);
			if (c != null)
				return c;
		}
		return null;
	}

	public boolean createChildObject(Node node, Object parentObject,
			int applyType) {
		return createChildObject(node, parentObject, applyType, true);
	}

	/**
	 * Invokes the setter and returns true, or returns false when the call throws, logging only in
	 * DEBUG mode. For a JLbsRCArrayField the value arrives as the raw attribute string: setArrays
	 * gets it parsed into a HashMap, and setEnabledArrays and setDisabledArrays get an ArrayList.
	 * A parse failure also lands in the catch and yields false.
	 */
	private boolean setPropertyValue(Method m, Object object, Object value) {
		try {
			if (object instanceof JLbsRCArrayField) {
				if (m.getName().equals("setArrays")) {
					m.invoke(object, handleValueAsHashMap(value));
					return true;
				} else if (m.getName().equals("setEnabledArrays")
						|| m.getName().equals("setDisabledArrays")) {
					m.invoke(object, handleValueAsArrayList(value));
					return true;
				} else {
					m.invoke(object, value);
					return true;
				}
			} else {
				m.invoke(object, value);
				return true;
			}
		} catch (InvocationTargetException ex) {
			if (JLbsConstants.DEBUG) {
				System.out.println("Deserializer.setPropertyValue :" + m
						+ " - " + ex.getTargetException());
			}
		} catch (Exception ex) {
			if (JLbsConstants.DEBUG) {
				System.out.println("Deserializer.setPropertyValue :" + m
						+ " - " + ex);
			}
		}
		return false;
	}

	/**
	 * Parses text such as "{1=5, 2=7}": removing braces and spaces gives "1=5,2=7", which splits
	 * on commas into pairs and yields {1=5, 2=7}. Pieces without exactly one '=' are skipped,
	 * while a non-numeric key or value throws NumberFormatException to the caller. A non-string
	 * value, or text with none of { } , =, gives an empty map.
	 */
	private HashMap<Integer, Integer> handleValueAsHashMap(Object value) {
		HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
		if (value != null && value instanceof String) {
			String strValue = (String) value;
			if (!(strValue.contains("{") || strValue.contains("}")
					|| strValue.contains(",") || strValue.contains("="))) {
				return hashMap;
			}
			strValue = strValue.replace("{", "");
			strValue = strValue.replace("}", "");
			if (strValue.contains(" ")) {
				strValue = strValue.replace(" ", "");
			}
			String[] arrayElements = strValue.trim().split(",");
			for (String element : arrayElements) {
				String[] keyValue = element.split("=");
				if (keyValue.length == 2) {
					hashMap.put(Integer.parseInt(keyValue[0].trim()),
							Integer.parseInt(keyValue[1].trim()));
				}
			}
			return hashMap;
		} else {
			return hashMap;
		}
	}

	/**
	 * Parses text such as "[3, 4]" into [3, 4] by removing brackets and spaces and splitting on
	 * commas. Unlike the map parser, every piece must be an integer, or NumberFormatException
	 * reaches the caller. A non-string value, or text without [ ] or a comma, gives an empty list.
	 */
	private ArrayList<Integer> handleValueAsArrayList(Object value) {
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		if (value != null && value instanceof String) {
			String strValue = (String) value;
			if (!(strValue.contains("[") || strValue.contains("]") || strValue
					.contains(","))) {
				return arrayList;
			}
			strValue = strValue.replace("[", "");
			strValue = strValue.replace("]", "");
			if (strValue.contains(" ")) {
				strValue = strValue.replace(" ", "");
			}
			String[] arrayElements = strValue.trim().split(",");
			for (String element : arrayElements) {
				arrayList.add(Integer.parseInt(element.trim()));
			}
			return arrayList;
		} else {
			return arrayList;
		}
	}

	/**
	 * Fills array slots in order from the object child elements. idx counts only those elements,
	 * so text nodes do not shift positions. Any exception ends the loop silently and keeps the
	 * slots already set. For example, len=2 with three object children fills two slots, and the
	 * third access throws out of bounds.
	 */
	private void setArrayElements(Object arr, NodeList nodes, int applyType) {
		if (arr == null || nodes == null)
			return;

		int idx = 0;
		try {
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				switch (node.getNodeType()) {
				case Node.ELEMENT_NODE:
					if (JLbsStringUtil.areEqual(node.getNodeName(), "object")) {
						Object arrElem = null;

						if (applyType == CREATE_ALWAYS) {
							arrElem = createObjectFromNode(node, null);
						} else {
							arrElem = java.lang.reflect.Array.get(arr, idx);
							if (arrElem == null && applyType != APPLY_ONLY_EXISTING) {
								arrElem = createObjectFromNode(node, null);
							}
						}

						// applyProperties does nothing for a null element, so under
						// APPLY_ONLY_EXISTING an empty slot is stored back as null.
						applyProperties(node, arrElem, applyType);
						java.lang.reflect.Array.set(arr, idx, arrElem);
						idx++;
					}
					break;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Resolves the type attribute as given and then with a java.lang. prefix, so "Integer" finds
	 * java.lang.Integer. Primitive and wrapper types are converted from the value attribute and
	 * are not recorded. Other classes are instantiated through their no-argument constructor and
	 * recorded in m_CreatedObjects. Returns null for an unknown type, a rejected package or a
	 * failed construction.
	 */
	private Object createObjectFromNode(Node node, Object parentObject) {
		if (node != null) {
			String objectTypeStr = getAttributeValue(node, "type");

			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL > 12) {
				System.out.println("creating ObjectNode: " + objectTypeStr);
			}

			Class nodeReflectObjectClass = RttiUtil.getClass(objectTypeStr);
			if (nodeReflectObjectClass == null)
				nodeReflectObjectClass = RttiUtil.getClass("java.lang."
						+ objectTypeStr);

			if (nodeReflectObjectClass != null) {
				if (RttiUtil
						.isFirstClassValueOrWrapper(nodeReflectObjectClass)) {
					String strValue = getAttributeValue(node, "value");
					Object newObject = JLbsConvertUtil.convert2PrimiviteValue(
							objectTypeStr, strValue);
					return newObject;
				}
				// Only the program's own classes, java.lang / java.util types and the time zone the
				// serializer writes are created from a document, so a type attribute cannot run
				// another class's constructor and setters.
				String pkg = nodeReflectObjectClass.getPackageName();
				if (!pkg.startsWith("com.eltevan") && !pkg.equals("java.lang") && !pkg.equals("java.util")
						&& !pkg.equals("sun.util.calendar"))
					return null;
				try {
					Object newObject = nodeReflectObjectClass.newInstance();
					if (newObject != null)
						m_CreatedObjects.add(newObject);
					return newObject;
				} catch (Exception ex) {
					if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL > 12)
						System.out.println("CreateObjectFromNode : " + ex);
				}
			}
		}

		return null;
	}

	/**
	 * Reads the current value by invoking get<Name> without arguments; a missing or void getter
	 * gives null. When the getter returns null under CREATE_IF_NOT_EXISTS, a fresh instance of the
	 * declared return type is made with its no-argument constructor, and that instance is not
	 * added to m_CreatedObjects. Any exception yields null.
	 */
	private Object getObjectPropertyValue(Object object, String propertyName,
			int appyType) {
		if (object != null && !JLbsStringUtil.isEmpty(propertyName)) {
			try {
				Method m = MethodInvoker.findMethod(object.getClass(), "get"
						+ propertyName, new Class[1]);
				Object result = null;
				if (m != null && m.getReturnType() != void.class) {
					result = m.invoke(object, null);
					if (result == null && appyType == CREATE_IF_NOT_EXISTS)
						result = m.getReturnType().newInstance();
				}
				return result;
			} catch (Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getCreatedObjects() {
		return m_CreatedObjects;
	}

	/**
	 * Returns true when at least one prop or child object element changed the target. Each child
	 * is handled in its own try, so one failing element does not stop the rest. A parent node not
	 * named object or prop, or a null target, gives false.
	 */
	public boolean applyProperties(Node node, Object object, int applyType,
			boolean isCustomizable) {
		if (node != null
				&& (JLbsStringUtil.areEqual(node.getNodeName(), "object") || JLbsStringUtil
						.areEqual(node.getNodeName(), "prop"))) {
			boolean isModified = false;
			if (object != null && node.hasChildNodes()) {
				NodeList childNodes = node.getChildNodes();
				for (int i = 0; i < childNodes.getLength(); i++) {
					try {
						Node childNode = childNodes.item(i);
						switch (childNode.getNodeType()) {
						case Node.ELEMENT_NODE:
							if (JLbsStringUtil.areEqual(
									childNode.getNodeName(), "prop")) {
								if (applyProperty(childNode, object, applyType,
										isCustomizable)) {
									isModified = true;
								}
							} else if (JLbsStringUtil.areEqual(
									childNode.getNodeName(), "object")) {
								if (createChildObject(childNode, object,
										applyType, isCustomizable))
									isModified = true;
							}
							break;
						}
					} catch (Exception ex) {
						if (JLbsConstants.DEBUG) {
							System.out
									.println("Deserialize apply property :"
											+ ex);
						}
					}
				}
				return isModified;
			}
			return isModified;
		}
		return false;
	}

	/**
	 * Same walk as applyProperties, but nested object elements are ignored and every prop is
	 * applied with APPLY_ONLY_EXISTING whatever the caller's intent. Values therefore come from
	 * existing getters, except where applyProperty itself switches an Object-typed setter to
	 * CREATE_ALWAYS.
	 */
	public boolean applyPropertiesOnly(Node node, Object object,
			boolean isCustomizable) {
		if (node != null
				&& (JLbsStringUtil.areEqual(node.getNodeName(), "object") || JLbsStringUtil
						.areEqual(node.getNodeName(), "prop"))) {
			boolean isModified = false;
			if (object != null && node.hasChildNodes()) {
				NodeList childNodes = node.getChildNodes();
				for (int i = 0; i < childNodes.getLength(); i++) {
					try {
						Node childNode = childNodes.item(i);
						switch (childNode.getNodeType()) {
						case Node.ELEMENT_NODE:
							if (JLbsStringUtil.areEqual(
									childNode.getNodeName(), "prop")) {
								if (applyProperty(childNode, object,
										APPLY_ONLY_EXISTING, isCustomizable)) {
									isModified = true;
								}
							}
							break;
						}
					} catch (Exception ex) {
						if (JLbsConstants.DEBUG) {
							System.out
									.println("Deserialize apply property :"
											+ ex);
						}
					}
				}
				return isModified;
			}
			return isModified;
		}
		return false;
	}

	/**
	 * Returns true when the setter call succeeds, and also for HeightInPixels. Returns false when
	 * the name is empty, no one-argument set<Name> exists, or a typed value cannot be built or
	 * fetched.
	 */
	public boolean applyProperty(Node objectNode, Object object, int applyType,
			boolean isCustonizable) {
		if (objectNode != null && object != null
				&& objectNode.getNodeType() == Node.ELEMENT_NODE
				&& JLbsStringUtil.areEqual(objectNode.getNodeName(), "prop")) {
			String propertyName = getAttributeValue(objectNode, "name");
			if (JLbsStringUtil.isEmpty(propertyName)) {
				return false;
			}
			String typeStr = getAttributeValue(objectNode, "type");
			String strValue = getAttributeValue(objectNode, "value");
			//For non-customizable objects a DateType of 0 is read as 2.
			if(!JLbsStringUtil.isEmpty(propertyName) && propertyName.equals("DateType") && !isCustonizable && !JLbsStringUtil.isEmpty(strValue) && strValue.equals("0")){
				strValue = "2";
			}
			// HeightInPixels is reported as applied without calling any setter.
			if(!JLbsStringUtil.isEmpty(propertyName) && propertyName.equals("HeightInPixels")){
				return true;
			}
			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL > 12)
				System.out.println("  property:" + propertyName + " value:"
						+ strValue);

			Object propertyValue = null;

			Class objectClass = object.getClass();

			// The setter must take exactly one parameter, and that parameter's type decides how
			// the value is built below.
			Method m = MethodInvoker.findMethodSafe(objectClass, "set"
					+ propertyName, new Class[1]);
			if (m == null)
				return false;
			Class[] objParams = m.getParameterTypes();
			if (objParams == null || objParams.length != 1)
				return false;

			Class pramsClass = objParams[0];

			// Without a type attribute only value="null" is accepted, and the setter is then
			// called with null.
			if (typeStr == null) {
				if (!JLbsStringUtil.areEqual(strValue, "null"))
					return false;
			} else {
				Class nodeTypeCls = findObjectClass(typeStr);
				// An Object parameter cannot guide construction. For dates, durations, arrays and
				// simple values, the node's own type is used instead, and the value is always
				// built anew.
				if (pramsClass == Object.class && nodeTypeCls != null) {
					if (Calendar.class.isAssignableFrom(nodeTypeCls)
							|| Date.class.isAssignableFrom(nodeTypeCls)
							|| JLbsTimeDuration.class.isAssignableFrom(nodeTypeCls)
							|| nodeTypeCls == java.lang.reflect.Array.class
							|| RttiUtil.isFirstClassValueOrWrapper(nodeTypeCls)) {
						applyType = CREATE_ALWAYS;
						pramsClass = nodeTypeCls;
					}
				}

				// Simple values are converted from the value attribute using the node's type
				// string, so type Integer with value 5 passes 5 to the setter.
				if (RttiUtil.isFirstClassValueOrWrapper(pramsClass)) {
					propertyValue = JLbsConvertUtil.convert2PrimiviteValue(
							typeStr, strValue);
					return setPropertyValue(m, object, propertyValue);
				}

				if (nodeTypeCls == null) {
					return false;
				} else {
					// This branch needs a loadable subtype attribute for the element class, or it
					// returns false. len falls back to 0 through str2IntDef. Outside CREATE_ALWAYS
					// the existing array from the getter is filled instead of a new one.
					if (nodeTypeCls.isArray()
							|| nodeTypeCls == java.lang.reflect.Array.class
							|| RttiUtil.isFirstClassValueOrWrapper(nodeTypeCls)) {
						String subTypeStr = getAttributeValue(objectNode,
								"subtype");
						Class nodeSubTypeCls = RttiUtil.getClass(subTypeStr);
						if (nodeSubTypeCls == null) {
							return false;
						} else {
							int arrLen = JLbsConvertUtil.str2IntDef(
									getAttributeValue(objectNode, "len"), 0);
							if (arrLen >= 0) {
								if (applyType == CREATE_ALWAYS) {
									propertyValue = java.lang.reflect.Array
											.newInstance(nodeSubTypeCls, arrLen);
								} else {
									propertyValue = getObjectPropertyValue(
											object, propertyName, applyType);
								}
								if (objectNode.hasChildNodes())
									setArrayElements(propertyValue,
											objectNode.getChildNodes(),
											applyType);
							}
						}
					} else if (RttiUtil.implementsInterface(nodeTypeCls,
							List.class)) {
						// Lists are built from the node or read through the getter, then filled by
						// setListElements.
						List list;
						if (applyType == CREATE_ALWAYS) {
							list = (List) createObjectFromNode(objectNode, null);
						} else {
							list = (List) getObjectPropertyValue(object,
									propertyName, applyType);
						}
						if (list != null && objectNode.hasChildNodes()) {
							setListElements(list, objectNode.getChildNodes(),
									applyType, isCustonizable);
						}
						propertyValue = list;
					} else {
						// Types registered with a string serializer are rebuilt from the value
						// attribute alone, without reading child elements.
						Object customSerializer = JLbsSerializationRegistry
								.getSerializer(nodeTypeCls);
						if (customSerializer instanceof ILbsStringSerializer) {
							propertyValue = ((ILbsStringSerializer) customSerializer)
									.toObject(strValue);
							if (propertyValue != null)
								m_CreatedObjects.add(propertyValue);
						} else {

							// Other objects are built or fetched, then receive their own child
							// props recursively before being passed to the setter.
							if (applyType == CREATE_ALWAYS) {
								propertyValue = createObjectFromNode(objectNode,
										null);
							} else {
								propertyValue = getObjectPropertyValue(object,
										propertyName, applyType);
							}
							if (propertyValue == null
									&& applyType == CREATE_IF_NOT_EXISTS)
								propertyValue = createObjectFromNode(objectNode,
										object);

							applyProperties(objectNode, propertyValue,
									applyType, isCustonizable);
						}
					}
					// A value that could not be built or fetched stops here, so this path never
					// passes null to the setter.
					if (propertyValue == null)
						return false;
				}
			}
			//RC array fields get the raw string; setPropertyValue converts it to a hashmap or list
			return setPropertyValue(
					m,
					object,
					checkIsRCArrayField(object, m.getName()) ? strValue
							: propertyValue);
		}
		return false;
	}

	/**
	 * True only for the three array setters of a JLbsRCArrayField, which receive the raw string
	 * rather than a built value.
	 */
	private boolean checkIsRCArrayField(Object object, String methodName) {
		boolean methodNameOk = (methodName.equals("setArrays")
				|| methodName.equals("setEnabledArrays") || methodName
					.equals("setDisabledArrays"));
		if (object instanceof JLbsRCArrayField && methodNameOk)
			return true;
		return false;
	}

	/**
	 * Builds the child through a custom constructor registered for its class, which also receives
	 * the parent, or else from the node. Simple values are then replaced by their converted value
	 * attribute, while other objects receive their props. A List parent gets the child appended,
	 * even when it is null. Returns true for any accepted object element whether or not a child
	 * was made; exceptions give false.
	 */
	public boolean createChildObject(Node objectNode, Object parentObject,
			int applyType, boolean isCustomizable) {
		try {
			if (objectNode != null && parentObject != null
					&& objectNode.getNodeType() == Node.ELEMENT_NODE
					&& JLbsStringUtil.areEqual(objectNode.getNodeName(),
							"object")) {
				String objectTypeStr = getAttributeValue(objectNode, "type");

				if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL > 12) {
					System.out.println("creating Object: " + objectTypeStr);
				}
				Object childObject = null;
				Class reflectObjectClass = RttiUtil.getClass(objectTypeStr);
				ILbsCustomConstructor customConstructor = JLbsSerializationRegistry
						.getCustomConstructor(reflectObjectClass);
				if (customConstructor != null) {
					childObject = customConstructor.createObject(
							reflectObjectClass, parentObject);
				} else {
					childObject = createObjectFromNode(objectNode, null);
				}
				if (childObject != null) {
					m_CreatedObjects.add(childObject);

					if (RttiUtil.isFirstClassValueOrWrapper(childObject
							.getClass())) {
						String strValue = getAttributeValue(objectNode, "value");
						childObject = JLbsConvertUtil
								.convert2PrimiviteValue(objectTypeStr,
										strValue);

					} else {
						applyProperties(objectNode, childObject, applyType,
								isCustomizable);
					}
				}
				
				if( parentObject instanceof List )
					((List)parentObject).add(childObject);

				return true;
			}
		} catch (Exception ex) {
			if (JLbsConstants.DEBUG && JLbsConstants.LOGLEVEL >= 7)
				ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Pairs object children with list positions like setArrayElements, but positions past the
	 * current size are appended. A one-entry list with three object children therefore ends with
	 * three entries. Each element implementing IHasOwner gets the list as its owner, and any
	 * exception ends the loop silently.
	 */
	private void setListElements(List list, NodeList nodes, int applyType,
			boolean isCustonizable) {
		if (list == null || nodes == null)
			return;
		int idx = 0;
		try {
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				switch (node.getNodeType()) {
				case Node.ELEMENT_NODE:
					if (JLbsStringUtil.areEqual(node.getNodeName(), "object")) {
						Object arrElem = null;

						if (applyType == CREATE_ALWAYS) {
							arrElem = createObjectFromNode(node, null);
						} else {
							// Reuses the element at idx, or null past the end. Under
							// APPLY_ONLY_EXISTING that null is kept and still stored.
							arrElem = idx < list.size() ? list.get(idx) : null;
							if (arrElem == null && applyType != APPLY_ONLY_EXISTING) {
								arrElem = createObjectFromNode(node, null);
							}
						}

						applyProperties(node, arrElem, applyType, isCustonizable);
						if( idx < list.size() ){
							list.set(idx, arrElem);
						} else {
							list.add(arrElem);
						}
						
						if( arrElem instanceof IHasOwner ){
							((IHasOwner)arrElem).setOwner(list);
						}
						
						idx++;
					}
					break;
				}
			}
		} catch (Exception ex) {
		}
	}
}
