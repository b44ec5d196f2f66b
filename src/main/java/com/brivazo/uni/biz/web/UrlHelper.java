/*
 * Rebuilds URLs: makeUrl merges caller parameters, the URL's own query and a fixed set of system
 * parameters from BaseApi into one UTF-8 encoded query, and simplizeUrl trims a query down to
 * those same system keys. getUrlWithQueryString parses and rebuilds the URL, using
 * paramsNullToEmpty and encodeParameters. makeUrl adds "_json=1" and falls back to the input URL
 * when rebuilding throws or gives an empty string. makeUrlFromBase passes the call on to
 * BaseApi.makeUrl.
 */
package com.brivazo.uni.biz.web;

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

public class UrlHelper {

    /**
     * Used twice: to choose which BaseApi system params makeUrl appends, and to choose which query
     * pairs simplizeUrl keeps.
     */
    private final static String[] DESIRED_SYSTEM_PARAMS_KEYS = new String[]{
            "_atype",
            "_app",
            "_av",
            "_msys",
            "_channel",
            "_network",
            "_sdklevel",
            "_swidth",
            "_version",
            "minfo",
            "_at",
            "_t"
    };


    /**
     * Replaces null values with "" in place, so encoding never sees null; a null or empty map
     * returns at once.
     */
    private static void paramsNullToEmpty(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry != null) {
                if (entry.getKey() != null && entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }
    }

    /**
     * Builds "k=v" pairs joined by '&', with key and value each URL-encoded, e.g. {a:"x y"} gives
     * "a=x+y". Entries with null keys are skipped, null values become "" in the caller's map, and
     * the trailing '&' is removed. Pair order follows the map's iteration order. If the encoding
     * is unsupported, the result is "".
     */
    private static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder(128);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    if (entry.getKey() != null) {
                        if (entry.getValue() == null) {
                            entry.setValue("");
                        }
                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                }
            }
            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Return an empty encoding params if unsupported
        }
        return "";
    }


    /**
     * @param url
     * @param params
     * @return a string url contain url and params
     */
    private static String getUrlWithQueryString(Context context, String url, Map<String, String> params) {
        // A null or empty URL, or one java.net.URL cannot parse, gives "", which makeUrl replaces
        // with its input.
        if (url == null || "".equals(url)) {
            return "";
        }
        if (url.contains(" ")) {
            url = url.trim();
            url = url.replace(" ", "");
        }
        URL uri = null;
        try {
            uri = new URL(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return "";
        }

        Map<String, String> urlParams = null;
        // Parses the query through a URI first and scans the raw query if that fails; null names
        // and values become "", and for repeated keys the last value wins.
        if (!TextUtils.isEmpty(uri.getQuery())) {
            urlParams = new HashMap<String, String>();
            List<NameValuePair> pListPar = Collections.emptyList();
            try {
                pListPar = URLEncodedUtils.parse(uri.toURI(), "UTF-8");
            } catch (URISyntaxException ex) {
                pListPar = new ArrayList<NameValuePair>();
                try {
                    URLEncodedUtils.parse(pListPar, new Scanner(uri.getQuery()), "UTF-8");
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            for (NameValuePair pair : pListPar) {
                if (pair != null) {
                    String key = pair.getName();
                    String value = pair.getValue();
                    if (key == null) {
                        key = "";
                    }
                    if (value == null) {
                        value = "";
                    }
                    urlParams.put(key, value);
                }
            }
        }
        // Get SystemParams from BaseApi
        Map<String, String> systemParams = BaseApi.getInstance().getSystemParams();

        // While opening string url, we just add the needed arguments
        Map<String, String> additionalSystemParams = new HashMap<String, String>();
        for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
            String value = systemParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                additionalSystemParams.put(key, value);
            }
        }

        // Precedence is: caller params, then the URL's own query, then system params, each
        // overwriting the last. A URL with "?_json=0" keeps 0 over makeUrl's 1. params must be
        // non-null here and is changed in place.
        paramsNullToEmpty(params);


        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }

        if (additionalSystemParams.size() > 0) {
            params.putAll(additionalSystemParams);
        }

        String paramString = encodeParameters(params, "UTF-8");

        paramString = paramString.trim();
        String authority = uri.getAuthority();
        String protocol = uri.getProtocol();
        if (!TextUtils.isEmpty(paramString)) {
            url = protocol + "://" + authority + uri.getPath() + "?" + paramString;
        } else {
            url = protocol + "://" + authority + uri.getPath();
        }
        if (!TextUtils.isEmpty(uri.getRef())) {
            url += "#" + uri.getRef();
        }
        return url;
    }

    public static String makeUrlFromBase(Context context, String url, Map<String, String> params) {
        return BaseApi.getInstance().makeUrl(url, params, true);
    }

    /**
     * @param url
     * @param params
     * @return a string url that has ecode parameter
     */
    public static String makeUrl(Context context, String url, Map<String, String> params) {
        // A caller's map is changed: it gains "_json" and every merged entry.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("_json", "1");
        String urlString;
        try {
            urlString = getUrlWithQueryString(context, url, params);
        } catch (Exception e) {
            e.printStackTrace();
            urlString = url;
        }
        if (urlString == null || "".equals(urlString)) {
            urlString = url;
        }
        return urlString;
    }//makeUrl

    // Make a url simple: keep only the desired system params in the query.
    public static String simplizeUrl(String url) {

        if (url.contains("?")) {
            String[] urlparam = url.split("\\?");
            if (urlparam.length == 2) {
                String website = urlparam[0];
                String param = urlparam[1];
                String anchor = "";
                String[] paramTail;
                if (param.contains("#")) {
                    paramTail = param.split("#");
                    if (paramTail.length != 2) {
                        return url;
                    }
                    param = paramTail[0];
                    anchor = paramTail[1];
                }
                String[] paramMap = param.split("&");
                param = "";
                for (int j = 0; j < paramMap.length; j++) {
                    param += paramFliter(paramMap[j]);
                }
                if (param.length() > 0) {
                    param = param.substring(0, param.length() - 1);    //erase last char & in the param
                }

                if (anchor.equals(""))
                    url = website + "?" + param;
                else
                    url = website + "?" + param + "#" + anchor;

            }
        }
        return url;
    }

    /*
    * as return string, there is a final char '&' when there is a value.
    */
    private static String paramFliter(String param) {
        // The key is the text before the first '='. "_t=5" returns "_t=5&" and "id=3" returns "".
        String[] kv = param.split("=");
        for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
            if (kv[0].equals(key))
                return param + "&";
        }
        return "";
    }

}
