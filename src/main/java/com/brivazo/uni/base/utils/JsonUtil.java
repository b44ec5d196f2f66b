package com.brivazo.uni.base.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for serialising plain data objects.
 */
public class JsonUtil {
    private static final Gson sGson = new Gson();

    public static Gson getStaticGson() {
        return sGson;
    }
}
