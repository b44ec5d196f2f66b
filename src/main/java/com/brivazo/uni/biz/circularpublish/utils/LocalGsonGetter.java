package com.brivazo.uni.biz.circularpublish.utils;

import com.google.gson.Gson;

/**
 * The Gson the circular editor and the hot page use for what they keep locally as JSON.
 */
public class LocalGsonGetter {
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }
}
