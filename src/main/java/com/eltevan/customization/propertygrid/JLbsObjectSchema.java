/*
 * Builds a sorted array of property descriptors for an object by reflecting over its public
 * no-argument getters, and keeps it in m_PropDescArray from construction on. For each property it
 * picks an editor (the object's own, else the registry's, with a swap for UserVariables), a hint
 * provider and a dictionary description. A static per-class filter map names properties to hide,
 * and its lookups fall back to superclasses.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.customization.report.customize.JLbsReportCustVariableListEditor;
import com.eltevan.customization.report.customize.JLbsReportCustomizerWrapper;
import com.eltevan.customization.report.design.JLbsReportVariableListEditor;
import com.eltevan.invoke.MethodInvoker;
import com.eltevan.util.ArrayUtil;
import com.eltevan.util.JLbsStringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class JLbsObjectSchema
{
	protected JLbsPropertyDescriptor[] m_PropDescArray;
	
	/**
	 * Maps a class to a '|'-separated list of property names to hide, such as "Name|Size".
	 */
	private static HashMap<Class<?>, String> ms_ClassPropFilters = new HashMap<Class<?>, String>();
	
	public static void registerPropertyFilter(Class<?> cls, String propList)
	{
		if (cls != null && propList != null)
			ms_ClassPropFilters.put(cls, propList);
	}
	
	public static void unregisterPropertyFilter(Class<?> cls)
	{
		// Stores an empty string instead of removing the key. The lookup then stops at this class
		// and does not fall back to a superclass filter.
		if (cls != null)
			ms_ClassPropFilters.put(cls, "");
	}
	
	/**
	 * Walks up the superclass chain to the nearest class that has an entry and splits its list;
	 * returns null when no class up to the root has one.
	 */
	public static String[] getPropertyFilter (Class<?> cls)
	{
		if (cls != null)
		{
			String v = ms_ClassPropFilters.get(cls);
			if (v != null)
				return v.split("\\|");
			else
				return getPropertyFilter(cls.getSuperclass()); 
		}
		
		return null;
	}
	
	public JLbsObjectSchema(Object object)
	{
		super();
		m_PropDescArray = getObjectPropertyDescriptors(object);		
	}
	
	/**
	 * Null when the object was null or exposed no usable properties; never an empty array.
	 */
	public JLbsPropertyDescriptor[] getProperties()
	{
		return m_PropDescArray;
	}

	protected JLbsPropertyDescriptor[] getObjectPropertyDescriptors(Object object)
	{
		if (object != null){
			ArrayList<JLbsPropertyDescriptor> descriptorList = new ArrayList<JLbsPropertyDescriptor>();

			Class<? extends Object> objType = object.getClass();
			Method[] methods = objType.getMethods();
			String[] filteredProps = (object instanceof IPropertyFilter) 
					? ((IPropertyFilter)object).filteredProperties() : null;
					String[] clsFilteredProps = getPropertyFilter(objType);				
					if(methods != null && methods.length > 0){
						for (int i = 0; i < methods.length; i++){
							Method method = methods[i];
							String methodName = method.getName();	
							if (isSystemDisabledMethod(methodName))
								continue;
							// Only the "is" prefix is two characters long. Example: isVisible
							// gives prefix "is" and property "Visible", and the setter looked up
							// is setVisible taking the getter's return type.
							boolean bStartsWithIs = methodName.startsWith("is");
							if (bStartsWithIs || methodName.startsWith("get") || methodName.startsWith("has")){
								String methodPrefix = methodName.substring(0, bStartsWithIs ? 2 : 3);
								String propName = methodName.substring(methodPrefix.length());
								if (ArrayUtil.IsStringInArray(filteredProps, propName)
										|| ArrayUtil.IsStringInArray(clsFilteredProps, propName))
									continue;
								if(isBeanGetMethod(method)){
									Class<?> retType = method.getReturnType();
									if ( retType == null || retType == void.class ) continue;
									Method setMethod = MethodInvoker.findMethodSafe(objType, "set"+propName, new Class[]{retType});			
									JLbsPropertyDescriptor propDescr = null;
									// Primitive and String properties get no initial value. Other
									// non-array types are read by invoking the getter, and the
									// property is dropped if that throws. Array-typed properties
									// are never listed.
									if ( retType.isPrimitive() || (retType == String.class)){
										propDescr = new JLbsPropertyDescriptor(propName, retType, methodPrefix, setMethod == null);
									}else if (!retType.isArray()){
										try{
											propDescr = new JLbsPropertyDescriptor(propName, retType, methodPrefix, setMethod == null, method.invoke(object, (Object[])null));
										}catch(Exception e){}
									}
									if (propDescr != null){
										if (object instanceof IPropertyUniqueHost && ((IPropertyUniqueHost)object).isPropertyUnique(propName)){
											propDescr.setUnique(true);
										}
										IPropertyEditor propEditor = null;
										if (object instanceof IPropertyEditorHost){
											propEditor = ((IPropertyEditorHost)object).getPropertyEditor(propName);
										}
										// The registry is asked only when the object supplies no
										// editor of its own.
										if (propEditor == null){
											propEditor = JLbsPropertyEditorRegistry.getPropertyEditor(propDescr.getType(), object.getClass(), propDescr.getName());
										}
										propEditor = updatePropEditor(propEditor, object, propDescr.getName());
										if (propEditor != null){
											propDescr.setPropertyEditor(propEditor);
											propDescr.setReadOnly(setMethod == null);
										}
										IPropertyHintProvider propHint = null;
										if (object instanceof IPropertyHintProvider){
											propHint = (IPropertyHintProvider)object;
										}
										
										if (propHint == null){
											propHint = JLbsPropertyEditorRegistry.getPropertyHintProvider(object.getClass());
										}
										if (propHint != null){
											propDescr.setHintProvider(propHint);
										}
										String descr = JLbsPropertyDictionary.getDescr(propDescr.getName());
										if(descr!=null){
											propDescr.setDescription(descr);
										}
										
										descriptorList.add(propDescr);
									}
								}
							}
						}
					}
					if (descriptorList.size() > 0){
						Collections.sort(descriptorList);
						return descriptorList.toArray(new JLbsPropertyDescriptor[0]);
					}
		}
		return null;
	}
	/**
	 * Only the UserVariables property is affected. Customizer wrappers get a
	 * JLbsReportCustVariableListEditor and other objects a JLbsReportVariableListEditor, created
	 * only when the current editor is of another class. On an exception the given editor is kept.
	 */
	private IPropertyEditor updatePropEditor(IPropertyEditor propEditor, Object object, String propDesc){
		try{
			if (propEditor == null) return null;
			if(!JLbsStringUtil.areEqual(propDesc, "UserVariables")) return propEditor;
			if (object instanceof JLbsReportCustomizerWrapper){
				return propEditor.getClass() != JLbsReportCustVariableListEditor.class 
						? JLbsPropertyEditorRegistry.createClassPropertyEditor(JLbsReportCustVariableListEditor.class) : propEditor;
			}else{
				return propEditor.getClass() != JLbsReportVariableListEditor.class 
						? JLbsPropertyEditorRegistry.createClassPropertyEditor(JLbsReportVariableListEditor.class) : propEditor;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			return propEditor;
		}	
	}
	
	protected boolean isBeanGetMethod(Method method){
		Class[] params = method.getParameterTypes();
		if (params != null && params.length != 0)
			return false;
		else
			return true;
	}
	
	protected boolean isSystemDisabledMethod(String methodName){
		// getClass and getOwner would otherwise pass the "get" prefix test and be listed as
		// properties.
		String[] methodNames = new String[] { "getClass", "hashCode", "getOwner" };
		
		if(methodName != null){
			for (int i = 0; i < methodNames.length; i++)
				if(methodName.compareTo(methodNames[i])==0) return true;
			return false;
		}
		
		return false;	
	}
	
	/**
	 * Targets marked unique are skipped, so a unique target is never matched; matching uses the
	 * descriptor's equals.
	 */
	public static boolean getPropertyExists(JLbsPropertyDescriptor refProp, JLbsPropertyDescriptor[] targetProps)
	{
		// checks whether the refProp is included in targetProps array or not
		if (refProp != null && targetProps != null)
		{
			for (int i=0; i<targetProps.length; i++)
			{
				JLbsPropertyDescriptor targetProp = targetProps[i];
				if (targetProp != null && !targetProp.isUnique())
				{
					if (refProp.equals(targetProp))
						return true;
				}
			}
		}
		
		return false;
	}
}
