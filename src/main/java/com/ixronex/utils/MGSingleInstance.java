package com.ixronex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects the whole app shares: one Gson, one map for handing data between screens, the
 * application context and a main-thread handler.
 */
public final class MGSingleInstance {
    private static final Gson sGson = new Gson();
    private static final Map<String, Object> sMapData = new ConcurrentHashMap<String, Object>();
    private static Handler sHandler;

    private MGSingleInstance() {
    }

    public static Gson ofGson() {
        return sGson;
    }

    public static Map<String, Object> ofMapData() {
        return sMapData;
    }

    public static Context ofContext() {
        return ApplicationContextGetter.instance().get();
    }

    public static synchronized Handler ofHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
