package com.brivazo.mgjpfcommon.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    /**
     * A null object gives null.
     */
    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        return json == null ? null : sGson.fromJson(json.toString(), clazz);
    }

    /**
     * The member {@code key} of the JSON object {@code json} as text: a string as it is, anything
     * else as its JSON; null when absent.
     */
    public static String getAsString(String json, String key) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
