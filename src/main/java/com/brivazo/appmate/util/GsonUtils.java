/*
 * Hands out one shared Gson instance, built once at class load.
 */
package com.brivazo.appmate.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static Gson ofGson() {
        return sGson;
    }
}
