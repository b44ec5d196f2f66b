/*
 * Writes parameters into the WebView cookie store, one cookie per map entry, and reads cookies
 * back. The map-based setCookies overloads end in setCookies(url, String), which enables cookie
 * acceptance, stores the cookie string for the URL and then persists the store. getInstance
 * returns one shared instance built with the first Context it receives, while the public
 * constructor can still create others.
 */
package com.brivazo.uni.web.helper;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * uni设置cookie的帮助类
 */
public class CookieHelper {

    private static final int PARAM_MAX_LENGHTH = 123;
    private static final String DEFAULT_PARAM_ENCODE_MODE = "UTF-8";

    private String oldCookie = "";
    private String urlParamString;
    private Map<String, String> paramMap;
    private Context context;
    private CookieManager mCookieManager;
    /**
     * Written only inside the class-level lock in getInstance; volatile lets the unlocked null
     * test there see a fully constructed object.
     */
    private static volatile CookieHelper instance;

    public CookieHelper(Context context) {
        this.context = context;
        // The CookieSyncManager instance is created here so that the sync call in setCookies has
        // one on API levels 20 and below.
        CookieSyncManager.createInstance(context);
        mCookieManager = CookieManager.getInstance();
    }

    public static CookieHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) {
                    instance = new CookieHelper(context);
                }
            }
        }
        return instance;
    }

    public void setCookies(String baseUrl, Map<String, String> params,
            String domain) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        assembleAndSetCookies(baseUrl, params, domain, null);

    }

    public void setCookies(String baseUrl, String key, String value,
            String domain) {
        if (baseUrl == null || key == null || value == null) {
            return;
        }
        // The single pair replaces the paramMap field on each call.
        paramMap = new HashMap<String, String>();
        paramMap.put(key, value);
        assembleAndSetCookies(baseUrl, paramMap, domain, null);

    }

    public void setCookies(String baseUrl, String params) {
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setCookie(baseUrl, params);
        // Above API 20 CookieManager.flush persists cookies; older levels use
        // CookieSyncManager.sync.
        if (Build.VERSION.SDK_INT > 20) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    public String getCookie(String url) {

        // The last result is also kept in oldCookie.
        oldCookie = mCookieManager.getCookie(url);
        return oldCookie;
    }

    /**
     * 组装cookies，每个参数单独设置一条cookie
     */
    private void assembleAndSetCookies(String baseUrl,
            Map<String, String> params, String domain, String paramsEncoding) {

        // Both callers pass null, so UTF-8 is used unless another encoding is given here.
        if (paramsEncoding == null || paramsEncoding.trim().equals("")) {
            paramsEncoding = DEFAULT_PARAM_ENCODE_MODE;
        }

        // The capacity is only an initial size, so longer cookies still fit; the builder is
        // cleared and reused for each entry.
        StringBuilder encodedParams = new StringBuilder(PARAM_MAX_LENGHTH);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty keys, and null values, produce no cookie.
            if (entry.getKey() != null && !entry.getKey().equals("")
                    && entry.getValue() != null) {

                try {
                    if (encodedParams.length() > 0) {
                        encodedParams.delete(0, encodedParams.length());
                    }
                    encodedParams.append(URLEncoder.encode(entry.getKey(),
                            paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(),
                            paramsEncoding));
                    encodedParams.append(';');
                    // Each entry yields a string such as "k=v%26w; Domain=.example" for the value
                    // "v&w" and domain ".example"; a null domain is appended as the text "null".
                    encodedParams.append(" Domain=");
                    encodedParams.append(domain);

                    setCookies(baseUrl, encodedParams.toString());
                } catch (UnsupportedEncodingException uee) {
                    // An unsupported encoding skips only that entry; the remaining entries are
                    // still set.
                    uee.printStackTrace();
                }
            }
        }
    }
}
