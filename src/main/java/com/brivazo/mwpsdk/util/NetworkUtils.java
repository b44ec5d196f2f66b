package com.brivazo.mwpsdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class NetworkUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Value URL-encoded in the given charset; null gives "".
     */
    public static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * key=value pairs joined by "&", both encoded; entries with a null key are skipped.
     */
    public static String createQueryString(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey(), charset)).append('=').append(encode(entry.getValue(), charset));
        }
        return builder.toString();
    }

    /**
     * Appends the query to the URL, after "?" or "&" as the URL already has a query or not.
     */
    public static String createUrl(String url, Map<String, String> query) {
        String queryString = createQueryString(query, "utf-8");
        if (StringUtils.isBlank(queryString)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + queryString;
    }
}
