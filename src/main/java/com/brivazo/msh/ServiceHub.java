/*
 * Keeps named ModuleService instances in a static concurrent map shared across the process.
 * register adds a service and refuses a different instance under a taken name, require looks one
 * up and casts it to the caller's type, and unregister removes it.
 */
package com.brivazo.msh;

import android.text.TextUtils;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service hub keeps module services by name
 */

public class ServiceHub {

    private static final Map<String, ModuleService> sContainer = new ConcurrentHashMap<>();

    private static final String TAG = "mgj-service-hub";

    public ServiceHub() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns null when type is null, when the name is absent, or when the stored service is not
     * an instance of type.
     */
    public static <T> T require(Class<T> type, String name) {
        T result = null;
        if (type == null) {
            Log.w(TAG, "Receive null for parameter type, may cause ClassCastException! Return null direct.");
            return result;
        }
        if (sContainer.containsKey(name)) {
            try {
                result = type.cast(sContainer.get(name));
            } catch (ClassCastException e) {
                Log.w(TAG, "Type mismatch, require type of is " + type + " ,but service type is " +
                        sContainer.get(name));
            }
        }
        return result;
    }

    static void register(ModuleService impl, String name) {
        if (impl != null && !TextUtils.isEmpty(name)) {
            ModuleService origin = sContainer.get(name);
            // Registering the same instance again is allowed and simply puts it back; a null impl
            // or empty name is ignored without error.
            if (origin != null && origin != impl) {
                throw new RuntimeException("Service named " + name + " has already exists!");
            }
            sContainer.put(name, impl);
        }
    }

    static Object unregister(String name) {
        return TextUtils.isEmpty(name) ? null : sContainer.remove(name);
    }
}
