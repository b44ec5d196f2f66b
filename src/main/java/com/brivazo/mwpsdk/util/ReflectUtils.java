package com.brivazo.mwpsdk.util;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Calls a static method found by class and method name; any failure is thrown to the caller.
     */
    public static Object invokeStaticMethodThrowException(String className, String methodName,
            Class<?>[] parameterTypes, Object... args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        return method.invoke(null, args);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes,
            Object... args) throws Exception {
        Method method = target.getClass().getMethod(methodName,
                parameterTypes == null ? new Class<?>[0] : parameterTypes);
        return method.invoke(target, args);
    }
}
