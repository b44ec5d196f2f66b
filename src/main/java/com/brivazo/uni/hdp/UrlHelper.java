/*
 * Builds web request URLs by merging query parameters from three sources and re-encoding them.
 * makeUrl adds "_json"=1 to the caller's map. getUrlWithQueryString then overlays the URL's own
 * query and the non-empty system parameters picked by compactSystemParams, and encodeParameters
 * writes the merged map back as the query. simplizeUrl works the other way: through paramFilter it
 * cuts a query down to the keys in DESIRED_SYSTEM_PARAMS_KEYS. The caller's map is changed along
 * the way.
 */
package com.brivazo.uni.hdp;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlHelper {

    /**
     * Null values become "" in place, so URLEncoder.encode is never given null. Entries with a
     * null key are left alone, and a null or empty map is skipped.
     */
    private static void paramsNullToEmpty(Map<String, String> params) {
        if ((params != null) && params.size() != 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                }
            }
        }
    }

    /**
     * Writes each entry as key=value joined by '&', with both sides URL-encoded in the given
     * charset. Entries with a null key are dropped, and the order is the map's iteration order. An
     * unsupported charset makes the whole result "".
     */
    private static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder(128);
        String encodeRetStr = "";

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }

                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }

            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }

            encodeRetStr = encodedParams.toString();
        } catch (UnsupportedEncodingException e) { }

        return encodeRetStr;
    }

    private static String getUrlWithQueryString(Context context, String urlString, Map<String,
            String> params) {
        if(urlString == null || "".equals(urlString)) {
            return "";
        }
        // Every space is removed, not only the leading and trailing ones, before java.net.URL
        // parses the string.
        if (urlString.contains(" ")) {
            urlString = urlString.trim();
            urlString = urlString.replace(" ", "");
        }
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (Exception e) {

        }
        if (url == null) {
            return "";
        }

        Map<String, String> urlParams = null;
        String queryString = url.getQuery();
        if (!TextUtils.isEmpty(queryString)) {
            urlParams = new HashMap<String, String>();
            List<NameValuePair> listParams = Collections.emptyList();
            try {
                // Parsing through the URI decodes the existing query as UTF-8. If the URL is not a
                // valid URI, the raw query goes through the Scanner overload instead, and any
                // other failure leaves the list empty.
                listParams = URLEncodedUtils.parse(url.toURI(), "UTF-8");
            } catch (URISyntaxException e1) {
                listParams = new ArrayList<NameValuePair>();
                try {
                    URLEncodedUtils.parse(listParams, new Scanner(url.getQuery()), "UTF-8");
                } catch (Exception e) {
                }
            } catch (Exception e) {

            }
            // Null names or values become "", so the merged map holds no nulls. A key repeated in
            // the query keeps its last value.
            for (Iterator iter = listParams.iterator(); iter.hasNext();) {
                NameValuePair item = (NameValuePair)iter.next();
                if (item != null) {
                    String key = item.getName();
                    String value = item.getValue();
                    if (key == null) {
                        key = "";
                    }
                    if (value == null) {
                        value =  "";
                    }
                    urlParams.put(key, value);
                }
            }
        }
        Map<String, String> sysParams = BaseApi.getInstance().getSystemParams();
        Map<String, String> compactSParams = compactSystemParams(sysParams);
        paramsNullToEmpty(params);
        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }

        if ((compactSParams != null) && (compactSParams.size() > 0)) {
            params.putAll(compactSParams);
        }
        String encodedQueryString = encodeParameters(params, "UTF-8").trim();
        // The URL is rebuilt from its parts. getAuthority carries any user info and port, and the
        // old query is replaced by the re-encoded one.
        String host = url.getAuthority();
        String protocol = url.getProtocol();
        String ref = url.getRef();

        if (!TextUtils.isEmpty(encodedQueryString)) {
            urlString = protocol + "://" + host + url.getPath() + "?" +
                    encodedQueryString;
        } else {
            urlString = protocol + "://" + host + url.getPath();

        }

        if (!TextUtils.isEmpty(ref)) {
            urlString = urlString + "#" + ref;
        }
        return urlString;
    }

    public static String makeUrlfromBase(Context context, String url, Map<String, String> params) {
        return BaseApi.getInstance().makeUrl(url, params, true);
    }

    /**
     * Any exception, or an empty result from getUrlWithQueryString, returns the input url
     * unchanged.
     */
    public static String makeUrl(Context context, String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("_json", "1");
        try {
            String tmpUrl = getUrlWithQueryString(context, url, params);
            if(tmpUrl == null||"".equals(tmpUrl)) {
                tmpUrl = url;
            }
            url = tmpUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Only whitelisted keys with non-empty values are copied, so a null or "" system value is
     * never appended.
     */
    private static Map<String, String> compactSystemParams(Map<String, String> systemParams) {
        Map<String, String> desiredParams = new HashMap<String, String>();
        for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
            String value = systemParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                desiredParams.put(key, value);
            }
        }

        return desiredParams;
    }

    /**
     * Shared by compactSystemParams and paramFilter. Adding a key here both sends it and keeps it
     * through simplizeUrl.
     */
    private static final String[] DESIRED_SYSTEM_PARAMS_KEYS = new String[]{"_atype", "_app",
            "_av", "_msys", "_channel", "_network", "_sdklevel", "_swidth", "_version", "minfo",
            "_at", "_t"};

    public static String simplizeUrl(String url) {
        String simUrl = url;
        if (!simUrl.contains("?")) {
            return url;
        }
        String[] urlparam = simUrl.split("\\?");
        if (urlparam.length != 2) {
            return url;
        } else {
            String website = urlparam[0];
            String param = urlparam[1];
            String anchor = "";
            if (param.contains("#")) {
                String[] paramTail = param.split("#");
                if (paramTail.length != 2) {
                    return url;
                } else {
                    param = paramTail[0];
                    anchor = paramTail[1];
                }
            }
            String[] paramMap = param.split("&");
            param = "";

            for (int j = 0; j < paramMap.length; j++) {
                param = param + paramFilter(paramMap[j]);
            }
            // 去掉末尾多余的 "&"
            if (param.length() > 0) {
                param = param.substring(0,param.length()-1);
            }
            if (anchor.equals("")) {
                simUrl = website + "?" + param;
            } else {
                simUrl = website + "?" + param + "#" + anchor;
            }
        }
        return simUrl;
    }

    /**
     * Matches on the text before the first '='. A kept pair comes back with a trailing '&' for
     * simplizeUrl to trim, and a dropped pair comes back as "".
     */
    private static String paramFilter(String param){
        String[] kv = param.split("=");

        for(String key : DESIRED_SYSTEM_PARAMS_KEYS){
            if(kv[0].equals(key)){
                return param + "&";
            }
        }
        return "";
    }
}
