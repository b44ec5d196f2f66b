package com.bellano.api;

import android.net.Uri;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.token.UrlTokenMaker;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class DefaultRequestParameterHandler {
    private final String urlString;
    private final Map<String, String> queryParameters;
    private final Map<String, String> formParameters;
    private final Map<String, String> formDataPartParameters;
    private final RequestConfig configuration;

    DefaultRequestParameterHandler(String url, Map<String, String> queryParameters, Map<String, String> formParameters, Map<String, String> formDataPartParameters, RequestConfig configuration) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.urlString = url;
        this.queryParameters = queryParameters;
        this.formParameters = formParameters;
        this.formDataPartParameters = formDataPartParameters;
        this.configuration = (configuration == null) ? new RequestConfig() : configuration;
    }

    private static void copyNonEmptyRequestParameters(Map<String, String> from, Map<String, String> to) {
        if (from == null || (from != null && from.size() == 0) || to == null) {
            return;
        }

        for (Map.Entry<String, String> entry : from.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();

                if (!TextUtils.isEmpty(key)) {
                    to.put(key, value);
                }
            }
        }
    }

    private static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder(128);
        StringBuilder encodedParam = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            encodedParam.setLength(0);

            try {
                encodedParam.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParam.append('=');
                encodedParam.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), paramsEncoding));
            } catch (UnsupportedEncodingException ignored) {
                continue;
            }

            if (encodedParams.length() > 0) {
                encodedParams.append('&');
            }

            encodedParams.append(encodedParam);
        }

        return encodedParams.toString();
    }

    private static Uri preProcessUrlString(String url) {
        URL urlAddress = null;
        Uri uri = null;

        if (!TextUtils.isEmpty(url)) {
            url = url.replace(" ", "");
            try {
                urlAddress = new URL(url);
            } catch (MalformedURLException ignored) {
            }
            if (urlAddress != null) {
                uri = Uri.parse(urlAddress.toString());
            }

        }
        return uri;
    }

    private static Map<String, String> extractParametersFromUrl(Uri uri) {
        Set<String> queryParamNames = uri.getQueryParameterNames();

        if (queryParamNames == null || queryParamNames.size() == 0) {
            return null;
        }

        Map<String, String> queryParams = new HashMap<String, String>();

        for (String queryParamName : queryParamNames) {
            if (!TextUtils.isEmpty(queryParamName)) {
                String queryParamValue = uri.getQueryParameter(queryParamName);

                if (queryParamValue == null) {
                    queryParamValue = "";
                }

                queryParams.put(queryParamName, queryParamValue);
            }
        }

        return queryParams;
    }

    private static String calculateChecksum(Map<String, String> parameters, String salt) {
        StringBuilder queryBuilder = new StringBuilder();
        Map<String, String> origin = new TreeMap<String, String>(parameters);

        for (Map.Entry<String, String> entry : origin.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            String escapedValue = entry.getValue().replace("\u0000", "");
            String key = entry.getKey();
            parameters.put(key, escapedValue);

            //some complex params should not cal checksum.
            int preRoundIndex = key.indexOf("[");
            int lastRoundIndex = key.indexOf("]");
            if (preRoundIndex != -1 && lastRoundIndex != -1 && lastRoundIndex > preRoundIndex) {
                continue;
            }

            queryBuilder.append(escapedValue);
        }

        return UrlTokenMaker.generateUrlTokenNative(salt, queryBuilder.toString());
    }

    private Map<String, String> generateQueryParameters(Uri uri) {
        if (uri == null) {
            return null;
        }

        Map<String, String> urlQueryParams = null;

        try {
            urlQueryParams = extractParametersFromUrl(uri);
        } catch (Exception ignored) {
        }

        Map<String, String> globalQueryParams = configuration.builtInParameters();
        Map<String, String> authParams = configuration.authParameters();

        Map<String, String> queryParams = new HashMap<String, String>();

        copyNonEmptyRequestParameters(urlQueryParams, queryParams);
        copyNonEmptyRequestParameters(authParams, queryParams);
        copyNonEmptyRequestParameters(this.queryParameters, queryParams);
        copyNonEmptyRequestParameters(this.formParameters, queryParams);
        copyNonEmptyRequestParameters(this.formDataPartParameters, queryParams);
        // 先保证built-in parameter添加完成
        copyNonEmptyRequestParameters(globalQueryParams, queryParams);
        String salt = configuration.salt();

        if (!TextUtils.isEmpty(salt)) {
            queryParams.put("_t", String.valueOf(System.currentTimeMillis() / 1000L));

            String checksum = calculateChecksum(queryParams, salt);
            queryParams.put("_at", checksum);
        }

        if (this.formParameters != null && this.formParameters.size() > 0) {
            for (Map.Entry<String, String> paramEntry : this.formParameters.entrySet()) {
                if (paramEntry == null || TextUtils.isEmpty(paramEntry.getKey())) {
                    continue;
                }

                queryParams.remove(paramEntry.getKey());
            }
        }

        if (this.formDataPartParameters != null && this.formDataPartParameters.size() > 0) {
            for (Map.Entry<String, String> paramEntry : this.formDataPartParameters.entrySet()) {
                if (paramEntry == null || TextUtils.isEmpty(paramEntry.getKey())) {
                    continue;
                }

                queryParams.remove(paramEntry.getKey());
            }
        }

        return queryParams;
    }

    UrlParts process() {
        Uri uri = preProcessUrlString(this.urlString);

        if (uri == null) {
            return null;
        }

        UrlParts urlParts = new UrlParts();

        urlParts.schemePart = uri.getScheme();
        urlParts.authorityPart = uri.getAuthority();
        String temp = uri.getEncodedPath();
        temp = temp == null ? "" : temp;
        urlParts.pathPart = temp;

        Map<String, String> queryParams = generateQueryParameters(uri);
        temp = (queryParams == null || queryParams.size() <= 0) ? null : encodeParameters(queryParams, "UTF-8");
        temp = (temp == null) ? "" : temp;
        urlParts.encodedQueryPart = temp;

        temp = uri.getFragment();
        temp = (temp == null) ? "" : temp;
        urlParts.fragmentPart = temp;

        return urlParts;
    }

    static class UrlParts {
        public String schemePart;
        public String authorityPart;
        public String pathPart;
        public String encodedQueryPart;
        public String fragmentPart;

        UrlParts() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
}
