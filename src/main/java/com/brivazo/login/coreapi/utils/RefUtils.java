/*
 * Writes a value into a named field of an object by reflection, ignoring access modifiers. Any
 * failure is printed and otherwise ignored.
 */
package com.brivazo.login.coreapi.utils;

import java.lang.reflect.Field;

public class RefUtils {

    public static void setParameter(Object targetObject, String parameterName,
                                    Object parameterValue) {
        Class cls = targetObject.getClass();
        try {
            // Only fields declared on the runtime class itself are found, not inherited ones.
            Field field = cls.getDeclaredField(parameterName);
            field.setAccessible(true);
            field.set(targetObject, parameterValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
