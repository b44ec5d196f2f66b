/*
 * Adds dex or APK files to the app's class loader. It reads the loader's pathList, has pathList's
 * own element factory build entries for the files, and writes back a longer dexElements array.
 * Lookups scan that array from the start, so position decides which copy of a class wins.
 * Element-creation IOExceptions are collected and returned, while reflection failures are thrown.
 */
package com.brivazo.dex;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 把dex/apk文件装入应用的ClassLoader（BaseDexClassLoader.pathList.dexElements）。
 * 插件的dex放在已有dex之后；热修复和其他dex放在最前，使其中的类优先被找到。
 */
public class DexInstaller {

    /**
     * Only Plugin appends; HotPatch and Other both put the new elements first.
     */
    public enum DexType {
        Plugin,
        HotPatch,
        Other
    }

    /**
     * @return 生成dex元素时发生的IOException，全部成功时为空列表
     */
    public static List<IOException> installDex(Context context, File optimizedDirectory, List<File> files,
                                               DexType type)
            throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException,
            IllegalAccessException, IOException {
        ArrayList<IOException> suppressedExceptions = new ArrayList<>();
        // Null or empty input leaves the class loader untouched.
        if (files == null || files.isEmpty()) {
            return suppressedExceptions;
        }
        ClassLoader loader = context.getClassLoader();
        // The loader must have a pathList field somewhere in its class chain, or
        // NoSuchFieldException is thrown.
        Object pathList = findField(loader, "pathList").get(loader);
        Object[] newElements = makeDexElements(pathList, new ArrayList<>(files), optimizedDirectory,
                suppressedExceptions);
        Field elementsField = findField(pathList, "dexElements");
        Object[] original = (Object[]) elementsField.get(pathList);
        // The new array takes the original's component type so the field accepts it. With 3
        // existing and 2 new elements, Plugin gives [o0,o1,o2,n0,n1] and the other types give
        // [n0,n1,o0,o1,o2].
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                original.length + newElements.length);
        if (type == DexType.Plugin) {
            System.arraycopy(original, 0, combined, 0, original.length);
            System.arraycopy(newElements, 0, combined, original.length, newElements.length);
        } else {
            System.arraycopy(newElements, 0, combined, 0, newElements.length);
            System.arraycopy(original, 0, combined, newElements.length, original.length);
        }
        // Setting the field swaps the whole array in one write.
        elementsField.set(pathList, combined);
        return suppressedExceptions;
    }

    /**
     * Tries three factory signatures in order, each invoked statically: makeDexElements with List
     * and ClassLoader, then makePathElements with List, then makeDexElements with ArrayList. If
     * the last one is absent, its NoSuchMethodException propagates.
     */
    private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDirectory,
                                            ArrayList<IOException> suppressedExceptions)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method;
        try {
            method = findMethod(pathList, "makeDexElements", List.class, File.class, List.class, ClassLoader.class);
            return (Object[]) method.invoke(null, files, optimizedDirectory, suppressedExceptions,
                    pathList.getClass().getClassLoader());
        } catch (NoSuchMethodException e) {
            try {
                method = findMethod(pathList, "makePathElements", List.class, File.class, List.class);
            } catch (NoSuchMethodException e2) {
                method = findMethod(pathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
            }
            return (Object[]) method.invoke(null, files, optimizedDirectory, suppressedExceptions);
        }
    }

    /**
     * getDeclaredField only sees the fields declared on one class, so each superclass is tried in
     * turn. The field found is made accessible.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Same hierarchy walk for methods; the parameter types must match exactly.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
    }
}
