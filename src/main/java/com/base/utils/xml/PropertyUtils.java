/*
 * Reads and writes bean properties by reflection, naming each getter and setter as "get" or "set"
 * plus the property passed through StringHelper.upFirstChar. setProperty takes the setter's
 * parameter type from the declared field through getPropertyType. Failures are logged and
 * swallowed, so a missing accessor gives null or leaves the object unchanged.
 */
package com.base.utils.xml;

import android.util.Log;

import com.base.utils.string.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class PropertyUtils {
	public static Object getProperty(Object obj,String property){
		Class	tempClass=obj.getClass();

		Object ret=null;
		try{
			Method method=tempClass.getMethod("get"+StringHelper.upFirstChar(property));
			ret=method.invoke(obj);	
		}catch (Exception e) {
			Log.i("base", "error when in setParentChild  set:"+property+"  "+e.getMessage());
		}
		return ret;
	}
	public static Class getPropertyType(Object obj,String property){
		// serialVersionUID gives null, and so does any field not declared directly on the object's
		// own class, which means inherited fields are not found.
		if(property.equals("serialVersionUID")) return null;
		Class clazz=obj.getClass();
		Field field;
		Type type = null;
		try {
			field = clazz.getDeclaredField(property);
			type = field.getType();
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		
		return type != null ? (Class)type : null ;
	}
	public static void setProperty(Object obj,String property,Object value){
		Class	tempClass=obj.getClass();

		try{
			Method method=tempClass.getMethod("set"+StringHelper.upFirstChar(property),getPropertyType(obj, property));
			method.invoke(obj, value);	
		}catch (Exception e) {
			Log.i("base", "error when in setParentChild  set:"+property+"  "+e.getMessage());
		}
	}
}
