/*
 * Chooses which Resources class to use on the current device. A static block probes optional
 * vendor classes once at class load and records those found under short keys. getResourcesClass
 * picks one in a fixed order and caches the result in sResourcesClass, so later calls return the
 * same class whatever Resources they pass. injected tells whether a Resources object is exactly
 * XResources.
 */
package com.brivazo.commanager.internal.plugin;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class XResourcesHelper {
    /**
     * Keys into sResClassMap; a key is present only if its class was found at class load.
     */
    private static final String MIUI_RES_CLASS_NAME = "miui";
    private static final String XRESOURCES_CLASS_NAME = "android.content.res.XResources";
    private static final String VIVO_RES_CLASS_NAME = "vivo";
    private static final String HUAWEI_RES_CLASS_NAME = ("huawei");

    private static Class sResourcesClass;

    private static Map<String, Class> sResClassMap;

    static {
        // Each lookup is independent, so a missing class just leaves its key out.
        sResClassMap = new HashMap<>(1);
        try {
            Class clazz = Class.forName("android.content.res.VivoResources");
            sResClassMap.put(VIVO_RES_CLASS_NAME, clazz);
        } catch (ClassNotFoundException e) {

        }
        try {
            Class clazz = Class.forName("android.content.res.MiuiResources");
            sResClassMap.put(MIUI_RES_CLASS_NAME, clazz);
        } catch (ClassNotFoundException e) {

        }
        try {
            Class clazz = Class.forName("com.huawei.android.content.res.ResourcesEx");
            sResClassMap.put(HUAWEI_RES_CLASS_NAME, clazz);
        } catch (ClassNotFoundException e) {

        }

    }

    public XResourcesHelper() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    static boolean injected(Resources r) {
        // Exact name match on the runtime class, so a subclass of XResources returns false.
        return XRESOURCES_CLASS_NAME.equals(r.getClass().getName());
    }

    @SuppressWarnings("deprecation")
    static Class getResourcesClass(Resources oldRes)
            throws ClassNotFoundException {
        // The first result is kept for the life of the process, and oldRes is used only on the
        // first call.
        if (sResourcesClass != null) {
            return sResourcesClass;
        }

        Class resourcesClass = null;

        // Priority is the vivo class, then the Huawei class, then MiuiResources, then plain
        // Resources.
        if (sResClassMap.containsKey(VIVO_RES_CLASS_NAME)) {
            resourcesClass = sResClassMap.get(VIVO_RES_CLASS_NAME);
        } else if (sResClassMap.containsKey(HUAWEI_RES_CLASS_NAME)) {
            resourcesClass = sResClassMap.get(HUAWEI_RES_CLASS_NAME);
        }

        if (resourcesClass == null && sResClassMap.containsKey(MIUI_RES_CLASS_NAME)) {
            // The reference to MiuiResources needs to be optional as it won't
            // be available on other vendors' ROMs.
            try {
                Class clazz = sResClassMap.get(MIUI_RES_CLASS_NAME);
                // MiuiResources is used only if its (AssetManager, DisplayMetrics, Configuration)
                // constructor exists and a trial instance built from oldRes succeeds. The instance
                // is discarded, and any Throwable falls through to the plain Resources class.
                Constructor constructor = clazz.getDeclaredConstructor(AssetManager.class,
                        DisplayMetrics.class, Configuration.class);
                constructor.newInstance(oldRes.getAssets(),
                        oldRes.getDisplayMetrics(), oldRes.getConfiguration());
                resourcesClass = clazz;
            } catch (Throwable t) {

            }
        }

        if (resourcesClass == null) {
            resourcesClass = Class.forName("android.content.res.Resources");
        }

        sResourcesClass = resourcesClass;
        return sResourcesClass;
    }
}
