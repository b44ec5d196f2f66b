/*
 * Finds a method on a receiver's class by name and caches each class's declared methods in a
 * shared synchronized map keyed by class name.
 */
package com.brivazo.webcontainer4android.core.asyn;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MethodUtil {
	public static Map<String, Method[]> methodDictionary = Collections.synchronizedMap(new HashMap<String, Method[]>());

	public static Method getMethod(Object receiver, String methodName,
			Object[] parameters) {
		Method method = null;
		Method[] ms = null;
		String className = receiver.getClass().getName();
		if (methodDictionary.containsKey(className)) {
			ms = methodDictionary.get(className);
		} else {
			// Declared methods include private ones but not inherited ones, so a method defined
			// only in a superclass is never found and null is returned.
			ms = receiver.getClass().getDeclaredMethods();
			methodDictionary.put(className, ms);
		}
		if(ms != null) {
			for (Method m : ms) {
				// Parameters are ignored, so with overloads the first match in getDeclaredMethods
				// order wins, and that order is not guaranteed.
				if (m.getName().compareTo(methodName) == 0) {
					method = m;
					break;
				}
			}
		}
		return method;
	}
}
