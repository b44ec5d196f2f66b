/*
 * Process-wide singleton that calls a named method declared on a given class by reflection. It
 * turns each reflective failure into an MGJComException with a matching error code. The nested
 * holder class creates the single instance the first time getInstance is called.
 */
package com.brivazo.commanager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射的形式invoke com到指定的类和方法
 *
 */
class MGJComInvoke {
    /**
     * Holder idiom: the JVM initializes this nested class, and with it the instance, only when
     * getInstance first reads the field.
     */
    static class SingletonHolder {
        static final MGJComInvoke invoker = new MGJComInvoke();
    }

    private MGJComInvoke() {

    }

    public static MGJComInvoke getInstance() {
        return SingletonHolder.invoker;
    }

    /**
     * 通过反射获得对应的类和方法，并用反射调用
     *
     * @param clazz
     * @param methodName
     * @param object
     * @param methodParamTypes
     * @param methodParamArgs
     * @return
     */
    public Object invokeMethod(Class clazz, String methodName, Object object,
            Class[] methodParamTypes, Object[] methodParamArgs) throws MGJComException {
        Object result = null;
        try {
            // getDeclaredMethod matches only methods declared on clazz itself, of any visibility,
            // and not inherited ones. setAccessible lets private methods be called too. For a
            // static method, object may be null.
            Method method = clazz.getDeclaredMethod(methodName, methodParamTypes);
            method.setAccessible(true);
            result = method.invoke(object, methodParamArgs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new MGJComException(MGJComException.ErrorCode.INSTANTIATION_ENTRYCLASS_ERROR, e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new MGJComException(MGJComException.ErrorCode.NO_SUCH_METHOD, e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Reports the exception thrown inside the target method, not the reflective wrapper
            // around it.
            throw new MGJComException(MGJComException.ErrorCode.CAN_NOT_CALL_METHOD, String.valueOf(e.getTargetException()));
        }
        return result;
    }

}
