/*
 * Builds request URLs for the web layer and trims URLs back to a fixed set of system parameters.
 * makeUrl adds "_json=1" to the caller's map and passes it to getUrlWithQueryString. That method
 * parses the base URL, collects its existing query pairs and the non-empty system parameters from
 * BaseApi, and merges all three into that same map. It then encodes the map as UTF-8 form data and
 * rebuilds protocol, authority, path, query and fragment. simplizeUrl works on plain strings
 * instead, keeping only parameters whose key appears in DESIRED_SYSTEM_PARAMS_KEYS.
 */
package com.brivazo.uni.web;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * url相关的工具类
 */
public class UrlHelper {

    /**
     * Keys copied from BaseApi's system parameters into built URLs, and the only keys simplizeUrl
     * keeps; matching is exact and case-sensitive.
     */
    private static final String[] DESIRED_SYSTEM_PARAMS_KEYS = { "_atype",
            "_app", "_av", "_msys", "_channel", "_network", "_sdklevel",
            "_swidth", "_version", "minfo", "_at", "_t" };

    /**
     * 把参数列表中的空值转为空字符串
     */
    private static void paramsNullToEmpty(Map<String, String> params) {
        // A null or empty map is left as is; otherwise values are replaced in place through
        // Map.Entry.setValue, so the caller's map itself changes.
        if (params == null || params.size() == 0)
            return;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null
                    && entry.getKey() != null
                    && entry.getValue() == null)
                entry.setValue("");
        }
    }

    /**
     * 对参数中的特殊字符进行编码处理
     */
    private static String encodeParameters(Map<String, String> params,
            String paramsEncoding) {
        // Each pair is written as encodedKey=encodedValue& and the final '&' is cut afterwards;
        // URLEncoder turns a space into '+', so {"q": "a b"} gives "q=a+b".
        StringBuilder encodedParams = new StringBuilder(128);
        String result = "";

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key are skipped; a null value becomes "" and is written back
                // into the map.
                if (entry == null || entry.getKey() == null)
                    continue;

                if (entry.getValue() == null)
                    entry.setValue("");
                encodedParams.append(URLEncoder.encode(entry.getKey(),
                        paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(),
                        paramsEncoding));
                encodedParams.append('&');
            }

            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }

            result = encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // An unknown encoding name yields "", which getUrlWithQueryString then treats as
            // having no query at all.
            result = "";
        }

        return result;
    }

    /**
     * 从url中提取出Query以及系统固有的参数，去掉参数中的Null转为""空字符串，然后和业务同学提供的参数合并 生成新的url。
     */
    private static String getUrlWithQueryString(Context context,
            String baseUrl,
            Map<String, String> params) {
        if (baseUrl == null || "".equals(baseUrl)) {
            return "";
        }

        if (baseUrl.contains(" ")) {
            baseUrl = baseUrl.trim();
            baseUrl = baseUrl.replace(" ", "");
        }

        URL uri = null;
        try {
            uri = new URL(baseUrl);
        } catch (Exception e) {
        }

        // A string that java.net.URL rejects, such as one with no scheme, yields "", which makeUrl
        // replaces with the original base URL.
        if (uri == null) {
            return "";
        }

        Map<String, String> queryParams = null;
        String queryStr = uri.getQuery();
        if (!TextUtils.isEmpty(queryStr)) {
            queryParams = new HashMap<String, String>();
            List<NameValuePair> pairs = Collections.emptyList();
            try {
                // Parsing through toURI decodes percent escapes as UTF-8; any exception other than
                // URISyntaxException leaves pairs as the empty list, so the existing query is left
                // out of the result.
                pairs = URLEncodedUtils.parse(uri.toURI(), "UTF-8");
            } catch (URISyntaxException e) {
                // A query that URI conversion refuses is parsed from the raw query instead.
                pairs = new ArrayList<NameValuePair>();
                try {
                    URLEncodedUtils.parse(pairs, new Scanner(uri.getQuery()), "UTF-8");
                } catch (Exception ex) {
                }
            } catch (Exception e) {
            }

            // Pairs are stored in a map, so a repeated query name keeps only its last value, and a
            // missing name or value becomes "".
            for (NameValuePair pair : pairs) {
                if (pair == null)
                    continue;

                String name = pair.getName();
                String value = pair.getValue();
                if (name == null)
                    name = "";
                if (value == null)
                    value = "";
                queryParams.put(name, value);
            }
        }

        // BEGIN: 添加系统参数
        Map<String, String> systemParams = BaseApi.getInstance()
                .getSystemParams();
        Map<String, String> usingParams = new HashMap<String, String>();
        // Only listed keys whose system value is non-empty are taken.
        for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
            String val = systemParams.get(key);
            if (!TextUtils.isEmpty(val)) {
                usingParams.put(key, val);
            }
        }
        // END: 添加系统参数

        paramsNullToEmpty(params);
        // BEGIN: 组装URL Query
        if (queryParams != null && queryParams.size() > 0) {
            // Merge order sets precedence: query values overwrite same-named caller values, and
            // system values overwrite both. For example, caller _t=1, query _t=2 and system _t=3
            // give _t=3. The caller's map ends up holding all of them.
            params.putAll(queryParams);
        }
        if (usingParams.size() > 0) {
            params.putAll(usingParams);
        }
        String paramsString = encodeParameters(params, "UTF-8");
        String urlString = "";
        paramsString = paramsString.trim();
        String authority = uri.getAuthority();
        String protocol = uri.getProtocol();
        if (!TextUtils.isEmpty(paramsString)) {
            urlString = protocol + "://" + authority + uri.getPath() + "?"
                    + paramsString;
        } else {
            urlString = protocol + "://" + authority + uri.getPath();
        }
        // END: 组装URL Query

        String refStr = uri.getRef();
        // The fragment is re-appended after the rebuilt query, so "#top" stays at the end.
        if (!TextUtils.isEmpty(refStr)) {
            urlString = urlString + "#" + refStr;
        }

        return urlString;
    }

    public static String makeUrlfromBase(Context context, String baseUrl,
            Map<String, String> params) {
        // Delegates entirely to BaseApi.makeUrl with true as the third argument; context is not
        // used.
        return BaseApi.getInstance().makeUrl(baseUrl, params, true);
    }

    public static String makeUrl(Context context, String baseUrl,
            Map<String, String> params) {
        String newUrl = baseUrl;
        // A null map is replaced; a non-null caller map is modified with _json and all merged
        // parameters.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("_json", "1");
        // Any exception from the build is printed and, like an empty result, falls back to
        // returning baseUrl unchanged.
        try {
            newUrl = getUrlWithQueryString(context, baseUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newUrl == null || "".equals(newUrl)) {
            newUrl = baseUrl;
        }

        return newUrl;
    }

    /**
     * 返回精简的url，只保留系统参数
     */
    public static String simplizeUrl(String url) {
        if (url.contains("?")) {
            String urlparam[] = url.split("\\?");
            // A URL with more than one '?' is returned unchanged.
            if (urlparam.length == 2) {
                String website = urlparam[0];
                String param = urlparam[1];
                String anchor = "";
                if (param.contains("#")) {
                    String paramTail[] = param.split("#");
                    // More than one '#', or a '#' with nothing after it (split drops trailing
                    // empty strings), returns the URL unchanged.
                    if (paramTail.length == 2) {
                        param = paramTail[0];
                        anchor = paramTail[1];
                    } else {
                        return url;
                    }
                }

                String paramMap[] = param.split("&");
                param = "";
                for (int j = 0; j < paramMap.length; j++) {
                    param += paramFliter(paramMap[j]);
                }
                if (param.length() > 0) {
                    param = param.substring(0, param.length() - 1);
                }

                if (anchor.equals("")) {
                    url = website + "?" + param;
                } else {
                    url = website + "?" + param + "#" + anchor;
                }
            }
        }
        return url;
    }

    private static String paramFliter(String param) {
        // The key is the text before the first '='; a pair without '=' is matched as a whole, and
        // a kept pair is returned with a trailing '&' for simplizeUrl to trim.
        String[] kv = param.split("=");
        for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
            if (kv[0].equals(key)) {
                return (param + "&");
            }
        }
        return "";
    }

}
