/*
 * Reads typed parameters from an Intent. Each key is looked up first in the data URI's query
 * string, then in the extras, then in a String map stored as a Serializable extra under
 * EXTRA_PARAMS. A source that yields null or an empty string falls through to the next one. The
 * typed getters convert or check the found value and return the caller's default when it is
 * missing or unusable.
 */
package com.brivazo.login.coreapi.utils;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class UnpackUtils {

    private final static String EXTRA_PARAMS = "mg2uri_key_params";

    public static int getValue(Intent intent, String key, int defValue) {
        Object obj = getValueInternal(intent, key);
        try {
            // Parses the value's string form, so "42" or an Integer 42 gives 42. Null, "4.2" or
            // non-numbers throw and fall back to defValue.
            return Integer.parseInt(obj.toString());
        } catch (Exception e) {
        }
        return defValue;
    }

    public static long getValue(Intent intent, String key, long defValue) {
        Object obj = getValueInternal(intent, key);
        try {
            return Long.parseLong(obj.toString());
        } catch (Exception e) {
        }
        return defValue;
    }

    public static String getValue(Intent intent, String key, String defValue) {
        Object obj = getValueInternal(intent, key);
        // Only a String passes; an Integer extra returns defValue rather than its text.
        if (obj != null && obj instanceof String) {
            return obj.toString();
        }
        return defValue;
    }

    public static boolean getValue(Intent intent, String key, boolean defValue) {
        boolean result = defValue;
        if (intent != null) {
            Object obj = getValueInternal(intent, key);
            if (obj != null) {
                if (obj instanceof Boolean) {
                    result = (Boolean) obj;
                } else {
                    // Any case of "true" gives true; every other text, such as "1" or "yes", gives
                    // false.
                    String sV = obj.toString().toLowerCase();
                    result = "true".equals(sV);
                }
            }
        }
        return result;
    }

    /**
     * 获取Serializable
     */
    public static <T extends Serializable> T getSerializableValue(Intent intent, String key) {
        Object obj = getValueInternal(intent, key);
        if (obj != null) {
            try {
                // The cast is checked only against the bound, so a value of another Serializable
                // type passes here and fails at the caller.
                return (T) obj;
            } catch (Exception e) {
                Log.w("unpack", "Unexpected type for " + key + ":" + obj.getClass());
            }
        }
        return null;
    }

    /**
     * 获取Parcelable
     */
    public static <T extends Parcelable> T getParcelableValue(Intent intent, String key) {
        Object obj = getValueInternal(intent, key);
        if (obj != null) {
            try {
                return (T) obj;
            } catch (Exception e) {
                Log.w("unpack", "Unexpected type for " + key + ":" + obj.getClass());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object getValueInternal(Intent intent, String key) {
        Object obj = null;
        //obj = uri解析出来的参数
        try {
            // A missing data URI throws, and the exception is swallowed, leaving obj null.
            obj = intent.getData().getQueryParameter(key);
        } catch (Exception e) {
        }
        // Empty strings count as absent, so an empty query value lets an extra with the same key
        // win.
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            //obj = bundle解析出来的参数
            try {
                obj = intent.getExtras().get(key);
            } catch (Exception e) {
            }
            if (obj == null || TextUtils.isEmpty(obj.toString())) {
                //obj = mg2uri手动塞入的参数
                try {
                    // A missing or non-Map extra throws and leaves obj as it was, possibly an
                    // empty string.
                    obj = ((Map<String, String>) intent.getSerializableExtra(EXTRA_PARAMS)).get(key);
                } catch (Exception e) {
                }
            }
        }
        return obj;
    }
}
