/*
 * Sends GET and POST requests on new background threads through one shared OkHttpClient and
 * reports each result to a RawCallback on that same thread. Before sending, getUrlWithQueryString
 * decodes the URL's existing query and merges it with the caller's parameters through
 * generateRequestParams. It then rebuilds the URL with a query string from encodeParameters. For
 * POST, the caller's parameters go into a form-encoded body and are stripped from the query, so
 * each key is sent only in the body. Every request carries the same fixed browser-style
 * User-Agent, plus a Referer header when one is given.
 */
package web.util;

import android.text.TextUtils;
import android.util.Log;

import com.bellano.api.RawCallback;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class OkHttpUtil {
    private static final String LOG_TAG = "OKHttpUtil";
    private static final boolean DEBUG=true;

    private static final String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36";
    /**
     * One client instance is shared by every get and post call, whatever thread it runs on.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static OkHttpUtil oInstance = null;

    /**
     * Lazily creates the single instance under the class lock; get and post are static and do not
     * need it.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (oInstance == null) {
            oInstance = new OkHttpUtil();
        }
        return oInstance;
    }

    public OkHttpUtil() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    /**
     * Merges both maps into a new map; on a shared key the query value wins because it is put
     * last. For POST, every key of formParams is then removed. For example, form {a=1} with URL
     * query {a=2,b=3} yields {b=3} for POST but {a=2,b=3} for GET. Neither input map is modified.
     */
    private static Map<String, String> generateRequestParams(Map<String, String> formParams,
                                                             Map<String, String> queryParams, boolean forPost) {
        Map<String, String> requestParams = new HashMap<String, String>();

        if (formParams != null) {
            requestParams.putAll(formParams);
        }

        if (queryParams != null) {
            requestParams.putAll(queryParams);
        }

        Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet().iterator();
        Map.Entry<String, String> entry;

        while (iterator.hasNext()) {
            entry = iterator.next();
            String value = entry.getValue();
            requestParams.put(entry.getKey(), value);
        }

        if (forPost && formParams != null && formParams.size() > 0) {
            iterator = formParams.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry != null && entry.getKey() != null) {
                    requestParams.remove(entry.getKey());
                }
            }
        }

        return requestParams;
    }

    private static String getUrlWithQueryString(String url, Map<String, String> params, boolean forPost) {

        if (url == null || "".equals(url)) {
            return "";
        }

        if (url.contains(" ")) {
            url = url.trim();
            url = url.replace(" ", "");
        }

        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Malformed URL: " + url, e);
        }

        if (url2 == null) {
            return "";
        }

        Map<String, String> tmpUrlParams = null;

        // The existing query is decoded into a map, with null names or values turned into "" and
        // the last value kept for a repeated name. If decoding fails, the list stays empty and the
        // URL's own parameters are lost from a rebuilt URL; they survive only when nothing else is
        // left to encode.
        if (!TextUtils.isEmpty(url2.getQuery())) {
            tmpUrlParams = new HashMap<String, String>();
            List<NameValuePair> urlParamsList = Collections.emptyList();
            try {
                urlParamsList = URLEncodedUtils
                        .parse(url2.toURI(), "UTF-8");
            } catch (URISyntaxException e) {
                Log.e(LOG_TAG, "URL toURI() error: ", e);
            } catch (Exception e) {
                Log.e(LOG_TAG, "URLEncodedUtils parse() error: ", e);
            }
            for (NameValuePair param : urlParamsList) {
                if (param != null) {
                    String key = param.getName();
                    String value = param.getValue();

                    if (key == null) {
                        key = "";
                    }

                    if (value == null) {
                        value = "";
                    }

                    tmpUrlParams.put(key, value);
                }
            }
        }

        // Rewrites null values in the caller's map to "" in place, so the caller sees that change.
        paramsNullToEmpty(params);
        Map<String, String> requestParams = generateRequestParams(params,
                tmpUrlParams, forPost);

        // Pairs come out in HashMap order, so the parameter order of the new query is not fixed
        // and may differ from the input URL.
        String paramString = encodeParameters(requestParams, "UTF-8").trim();
        if (!TextUtils.isEmpty(paramString)) {
            // getAuthority keeps any user info and port; the path is reused exactly as the URL
            // parsed it.
            url = url2.getProtocol() + "://" + url2.getAuthority() + url2.getPath() + "?" + paramString;
        }

        return url;
    }

    /**
     * Does nothing for a null or empty map and leaves entries with a null key untouched. The map's
     * entries must be writable, because setValue is called on any null value.
     */
    private static void paramsNullToEmpty(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }

        Set<Map.Entry<String, String>> set = params.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry != null && entry.getKey() != null) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }
    }

    /**
     * Returns at once; the request runs on a new thread, and the callback is invoked on that
     * thread, not on the caller's. The query is built with forPost false, so params and the URL's
     * own query are merged, with URL values winning on shared keys.
     */
    public static void get(final String rawUrl, final String referer,
                           final Map<String, String> params, final RawCallback callback) throws IOException {
        new Thread() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void run() {
                // An empty URL from a bad input cannot be parsed by Request.Builder, so the
                // resulting runtime exception ends in the generic catch below.
                String url = getUrlWithQueryString(rawUrl, params, false);
                Response response;
                String strItem = null;
                // Stays 500 if execute or body reading throws before a real status is read, so
                // such failures report 500 with a null body.
                int code = 500;
                try {
                    Request request;
                    if (referer == null) {
                        request = new Request.Builder()
                                .header("User-Agent", userAgent)
                                .url(url)
                                .build();
                    } else {
                        request = new Request.Builder()
                                .header("User-Agent", userAgent)
                                .addHeader("Referer", referer)
                                .url(url)
                                .build();
                    }
                    response = client.newCall(request).execute();
                    // The whole body is read into memory before the status check, so error
                    // responses also pass their text to onFailure.
                    strItem = response.body().string();
                    code = response.code();


                    if (response.isSuccessful()) {
                        callback.onSuccess(strItem);
                    } else {
                        callback.onFailure(code, strItem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(code, strItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(code, strItem);

                    // Exceptions other than IOException are also logged as event "20003", with the
                    // action name and the exception text.
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("type", "OKHttp");
                    data.put("action", "get");
                    data.put("log", e.toString());
                    MGVegetaGlass.instance().event("20003", data);
                }
            }
        }.start();
    }

    /**
     * Works like get, except that parameters go in a form-encoded UTF-8 body and the URL keeps
     * only those of its own query keys that are absent from params.
     */
    public static void post(final String url, final String referer,
                            final Map<String, String> params, final RawCallback callback) throws IOException {
        new Thread() {
            {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void run() {
                final MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                String paramString = "";
                // A null or empty map sends an empty body, still as a POST.
                if (params != null && params.size() > 0) {
                    paramString = encodeParameters(params, "UTF-8");
                }
                // forPost true removes every key of params from the query, so each form value is
                // sent only in the body.
                String newUrl = getUrlWithQueryString(url, params, true);

                RequestBody body = RequestBody.create(mediaType, paramString);
                Response response;
                String strResult = null;
                int code = 500;
                try {
                    Request request;
                    if (referer == null) {
                        request = new Request.Builder()
                                .header("User-Agent", userAgent)
                                .url(newUrl)
                                .post(body)
                                .build();

                    } else {
                        request = new Request.Builder()
                                .header("User-Agent", userAgent)
                                .addHeader("Referer", referer)
                                .url(newUrl)
                                .post(body)
                                .build();
                    }
                    response = client.newCall(request).execute();
                    strResult = response.body().string();
                    code = response.code();

                    if (response.isSuccessful()) {
                        callback.onSuccess(strResult);
                    } else {
                        callback.onFailure(code, strResult);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(code, strResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(code, strResult);

                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("type", "OKHttp");
                    data.put("action", "post");
                    data.put("log", e.toString());
                    MGVegetaGlass.instance().event("20003", data);
                }
            }
        }.start();
    }


    /**
     * Builds key=value pairs joined by '&' using form encoding, so spaces become '+'; for example,
     * {q="a b", n="1"} gives "q=a+b&n=1" in map order. Entries with a null key are skipped, and
     * null values are set to "" in the passed map. If the charset is unsupported, the whole result
     * is "".
     */
    private static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder(128);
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
                // Drops the '&' appended after the last pair.
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }

            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

}
