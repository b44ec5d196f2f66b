/*
 * Finds a method by name on a receiver, caching each class's declared methods under its class name
 * so reflection runs once per class.
 */
package com.brivazo.webcontainer4android.core.mgevent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 反射字典
 */
public class MGMethodUtil {

	public static HashMap<String, Method[]> methodDictionary = new HashMap<String, Method[]>();

	/**
	 * 按方法名查找接收者类中声明的方法，并按类名缓存方法列表，提高Method获取速度
	 * 
	 * @param receiver
	 *            方法所属对象
	 * @param methodName
	 *            方法名
	 * @param parameters
	 *            未使用
	 * @return 第一个同名方法，找不到返回null
	 */
	public static Method getMethod(Object receiver, String methodName,
			Object[] parameters) {
		Method targetMethod = null;
		Method[] methods = null;
		String receiverClassName = receiver.getClass().getName();
		if (methodDictionary.containsKey(receiverClassName)) {
			methods = methodDictionary.get(receiverClassName);
		} else {
			// Declared methods exclude inherited ones, so a handler defined only in a superclass
			// is not found.
			methods = receiver.getClass().getDeclaredMethods();
			methodDictionary.put(receiverClassName, methods);
		}

		if (methods != null) {
			for (Method method : methods) {
				// The first name match wins; overloads of the same name are not told apart.
				if (method.getName().compareTo(methodName) == 0) {
					targetMethod = method;
					break;
				}
			}
		}
		return targetMethod;
	}
}
