/*
 * Finds fields and methods by name through the class hierarchy, makes them accessible, and then
 * reads, writes or invokes them, all through one shared instance. Passing a Class as the target
 * means static access: the search starts at that class and null is used as the receiver. Lookup
 * walks from the given class up through its superclasses, so the nearest declaration wins and
 * interfaces are never searched.
 */
package com.ixronex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection on fields and methods that may be private or inherited.
 */
public final class RefInvoker {
    private static final RefInvoker sInstance = new RefInvoker();

    private RefInvoker() {
    }

    public static RefInvoker getInstance() {
        return sInstance;
    }

    /**
     * The field named, on the object's class (or the class given) or any superclass, made
     * accessible.
     */
    public Field findField(Object target, String name) throws NoSuchFieldException {
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        // Tries each class's declared fields in turn, private ones included; Class.getField would
        // see only public ones.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz);
    }

    /**
     * A field of the object, or a static field when target is a Class.
     */
    public Object getField(Object target, String name) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        return findField(target, name).get(target instanceof Class ? null : target);
    }

    /**
     * A static field of the class named.
     */
    public Object getStaticField(String className, String name) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        return getField(Class.forName(className), name);
    }

    public void setField(Object target, String name, Object value) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        findField(target, name).set(target instanceof Class ? null : target, value);
    }

    public Object invokeMethod(String name, Object target, Class<?>[] paramTypes, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The search starts at the runtime class of target, so a subclass declaration with the
        // same name and parameters is found before the parent's.
        return findMethod(target.getClass(), name, paramTypes).invoke(target, args);
    }

    public Object invokeStaticMethod(String className, String name, Class<?>[] paramTypes, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return findMethod(Class.forName(className), name, paramTypes).invoke(null, args);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly: Integer.class for an int
                // parameter, or a subtype for a declared supertype, finds nothing.
                Method method = c.getDeclaredMethod(name, paramTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only after every class up to Object lacked the method.
        throw new NoSuchMethodException(name + " in " + clazz);
    }
}
