/*
 * Merges the built-in, auth and caller maps in that order, so a later map overrides an earlier
 * key. When a salt is given, it adds a seconds timestamp _t and a token _at computed from the
 * sorted values. getUrlWithQueryString turns the merged map into an encoded query on the URL. For
 * a POST it leaves the caller's keys out so they can travel in the body.
 */
package com.bellano.api;

import android.text.TextUtils;

import com.brivazo.token.UrlTokenMaker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters the old way, for web pages and hand-made URLs: built-in, auth and caller
 * parameters together, signed with _t and _at when there is a salt.
 */
final class LegacyParamsUtil {
    private LegacyParamsUtil() {
    }

    static Map<String, String> generateRequestParams(boolean handleShopId, Map<String, String> builtInParams,
            Map<String, String> authParams, Map<String, String> headers, Map<String, String> params, String salt) {
        Map<String, String> result = new HashMap<String, String>();
        copy(builtInParams, result);
        copy(authParams, result);
        copy(params, result);
        if (!TextUtils.isEmpty(salt)) {
            // The timestamp goes in before signing so that it is one of the signed values.
            result.put("_t", String.valueOf(System.currentTimeMillis() / 1000L));
            StringBuilder values = new StringBuilder();
            // TreeMap orders the keys, so the values are joined in key order. For example, {b=2,
            // a=1, _t=9} sorts as _t, a, b and gives "912".
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(result).entrySet()) {
                String key = entry.getKey();
                int open = key.indexOf('[');
                int close = key.indexOf(']');
                // Keys with a bracket pair such as list[0] stay in the map but are left out of the
                // signed string.
                if (open != -1 && close > open) {
                    continue;
                }
                values.append(entry.getValue());
            }
            result.put("_at", UrlTokenMaker.generateUrlTokenNative(salt, values.toString()));
        }
        return result;
    }

    /**
     * The url with all parameters in its query; for a POST (forPost) the caller's own parameters
     * stay out of it.
     */
    static String getUrlWithQueryString(String url, Map<String, String> builtInParams, Map<String, String> authParams,
            Map<String, String> params, String salt, boolean forPost) {
        Map<String, String> all = generateRequestParams(false, builtInParams, authParams, null, params, salt);
        // Keys are removed after signing, so _at still covers these values. A caller key that
        // overrode a built-in key also drops that key from the query.
        if (forPost && params != null) {
            for (String key : params.keySet()) {
                all.remove(key);
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            try {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // With nothing to add, the URL is returned untouched.
        if (query.length() == 0) {
            return url;
        }
        // Uses & when the URL already carries a query, for example "a?x=1" becomes "a?x=1&k=v".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static void copy(Map<String, String> from, Map<String, String> to) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> entry : from.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                // Empty or null keys are dropped and null values become "", so URLEncoder never
                // receives null.
                to.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }
}
