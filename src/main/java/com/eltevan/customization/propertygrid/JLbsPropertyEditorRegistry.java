/*
 * Holds property editors and hint providers and looks them up by property type. Editor instances
 * go into a list matched on type, container class and property name; editor classes go into a map
 * with at most one entry per property type, created lazily. Lookup tries the instance list first,
 * then the class entry: its filters must pass, its editor instance is preferred, and otherwise a
 * new editor is built through the public no-argument constructor. All state lives in a holder
 * object fetched on every call, and lookup failures come back as null.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.util.LbsClassInstanceProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class JLbsPropertyEditorRegistry {
	
	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private JLbsPropertyEditorRegistry(){
		
	}

	public static boolean registerPropertyEditor(Class propertyType, IPropertyEditor editor) {
		return registerPropertyEditor(propertyType, editor, null, null);
	}
	
	public static boolean registerPropertyEditor(Class propertyType, IPropertyEditor editor, Class propertyContainer) {
		return registerPropertyEditor(propertyType, editor, propertyContainer, null);
	}	

	/**
	 * Always reports true; the shorter overloads pass null for container and name.
	 */
	public static boolean registerPropertyEditor(Class propertyType, IPropertyEditor editor, Class propertyContainer, String propertyName) {
		getFieldHolder().ms_EditorMap.addEditor(propertyType, editor, propertyContainer, propertyName);		
		return true;
	}

	
	public static boolean registerPropertyEditor(Class propertyType, Class editorType) {
		return registerPropertyEditor(propertyType, editorType, null, null);
	}

	public static void registerPropertyHintProvider(Class propertyOwnerType, IPropertyHintProvider hintProvider) {
		getFieldHolder().ms_Type2HintProviderMap.put(propertyOwnerType,hintProvider);
	}

	/**
	 * Reached only through the public class overload, with null container and name; the first
	 * registration for a type wins and later ones return false.
	 */
	private static boolean registerPropertyEditor(Class propertyType, Class editorType, Class propertyContainer, String propertyName) {
		if ((propertyType == null) || (getFieldHolder().ms_Type2EditorMap.containsKey(propertyType)))
			return false;
		getFieldHolder().ms_Type2EditorMap.put(propertyType, new JLbsPropertyRegistryEntry(propertyType, editorType, propertyContainer, propertyName));
		return true;
	}

	public static IPropertyEditor getPropertyEditor(Class propertyType) {
		return getPropertyEditor(propertyType, null, null);		
	}
	
	public static IPropertyEditor getPropertyEditor(Class propertyType, Class propertyContainer) {
		return getPropertyEditor(propertyType, propertyContainer, null);		
	}

	public static IPropertyEditor getPropertyEditor(Class propertyType, Class propertyContainer, String propertyName) {
		try {
			IPropertyEditor editor = getFieldHolder().ms_EditorMap.getEditor(propertyType, propertyContainer, propertyName);
			if (editor != null) {
				return editor;
			}
			
			JLbsPropertyRegistryEntry entry = (JLbsPropertyRegistryEntry) getFieldHolder().ms_Type2EditorMap.get(propertyType);
			// Failing filters return null at once instead of trying anything further.
			if (entry == null || !entry.checkFilters(propertyContainer, propertyName)) {
				return null;
			}
			editor = entry.getEditor();
			if (editor != null)
				return editor;
			Class propEditorType = entry.getEditorType();
			if (propEditorType == null)
				return null;
			// This path builds a fresh editor on every lookup that reaches it.
			return createClassPropertyEditor(propEditorType);
		} catch (Exception exp) {
		}
		// Any exception during lookup or reflective construction is swallowed here, so callers see
		// only null.
		return null;
	}
	
	public static IPropertyEditor createClassPropertyEditor(Class propEditorType) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException{
		Object propertyEditor = null;

		// getConstructor with no parameter types finds the public no-argument constructor and
		// throws NoSuchMethodException if there is none; an instance that is not an
		// IPropertyEditor yields null.
		Constructor defConst = propEditorType.getConstructor(null);
		if (defConst != null) {
			propertyEditor = defConst.newInstance(null);
			if ((propertyEditor != null) && (propertyEditor instanceof IPropertyEditor))
				return (IPropertyEditor) propertyEditor;
		}
		return null;	
	}
	
	public static IPropertyHintProvider getPropertyHintProvider(Class propertyOwnerType) {
		return (IPropertyHintProvider) getFieldHolder().ms_Type2HintProviderMap.get(propertyOwnerType);		
	}

	/**
	 * Registrations and lookups share maps only as far as LbsClassInstanceProvider hands back the
	 * same holder instance.
	 */
	public static JLbsPropertyEditorRegistryFieldHolder getFieldHolder() {
		return (JLbsPropertyEditorRegistryFieldHolder) LbsClassInstanceProvider.getInstanceByClass(JLbsPropertyEditorRegistryFieldHolder.class);
	}

	public static class JLbsPropertyEditorRegistryFieldHolder {

		private final HashMap ms_Type2EditorMap = new HashMap();		
		private final JLbsEditorRegistryList ms_EditorMap = new JLbsEditorRegistryList();		
		private final HashMap ms_Type2HintProviderMap = new HashMap();
		
	}
	
}
