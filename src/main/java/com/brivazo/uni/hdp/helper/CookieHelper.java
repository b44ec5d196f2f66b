/*
 * Writes and reads WebView cookies through Android's CookieManager, using one lazily created
 * instance. The map-based and single-pair setCookies both go through assembleAndSetCookies. That
 * method URL-encodes each entry into its own "key=value; Domain=..." string and passes it to
 * setCookies(url, params). That call enables cookies, sets the string and persists it, by flush on
 * API 21 and above or by CookieSyncManager sync below that. getCookie reads the stored cookie
 * string for a URL back.
 */
package com.brivazo.uni.hdp.helper;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Cookie 帮助类，单例，用于获取/设置 Cookie
 * 
 */
public class CookieHelper
{
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CookieHelper instance;
    private CookieManager mCookieManager;
    private Context context;
    private Map<String, String> paramMap;
    private String urlParamString;
    private String oldCookie = "";
    private static final String DEFAULT_PARAM_ENCODE_MODE = "UTF-8";

    private static final int PARAM_MAX_LENGTH = 123;

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static CookieHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (CookieHelper.class)
            {
                if (instance == null)
                {
                    instance = new CookieHelper(context);
                }
            }
        }

        return instance;
    }

    public CookieHelper(Context context)
    {
        this.context = context;
        // CookieSyncManager must be created here, before the sync path in setCookies calls its
        // getInstance on older API levels.
        CookieSyncManager.createInstance(this.context);
        mCookieManager = CookieManager.getInstance();
    }

    public void setCookies(String unifiedUrl, Map<String, String> cookieMap,
            String domain)
    {
        // A null map is treated as empty, so no cookie is written.
        if (cookieMap == null)
        {
            cookieMap = new HashMap<String, String>();
        }

        assembleAndSetCookies(unifiedUrl, cookieMap, domain, null);
    }

    public void setCookies(String unifiedUrl, String key, String value,
            String domain)
    {
        // If the URL, key or value is null, the call does nothing.
        if (unifiedUrl != null && key != null && value != null)
        {
            paramMap = new HashMap<String, String>();
            paramMap.put(key, value);

            assembleAndSetCookies(unifiedUrl, paramMap, domain, null);
        }
    }

    public void setCookies(String unifiedUrl, String params)
    {
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setCookie(unifiedUrl, params);

        // API 21 and above persist through CookieManager.flush; older levels need the
        // CookieSyncManager created in the constructor.
        if (Build.VERSION.SDK_INT > 20)
        {
            mCookieManager.flush();
        }
        else
        {
            CookieSyncManager.getInstance().sync();
        }
    }

    public String getCookie(String unifiedUrl)
    {
        String cookie = mCookieManager.getCookie(unifiedUrl);
        // Also kept in oldCookie; the value is null when the URL has no cookies.
        oldCookie = cookie;

        return oldCookie;
    }

    private void assembleAndSetCookies(String unifiedUrl, Map<String, String> params,
            String domain,
            String paramsEncoding)
    {
        // All shown callers pass null, so encoding is always UTF-8 here.
        if (paramsEncoding == null || paramsEncoding.trim().equals(""))
        {
            paramsEncoding = DEFAULT_PARAM_ENCODE_MODE;
        }

        StringBuilder encodedParams = new StringBuilder(PARAM_MAX_LENGTH);
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            // Entries with a null or empty key, or a null value, are skipped.
            if (entry.getKey() == null || entry.getKey().equals("")
                    || entry.getValue() == null)
            {
                continue;
            }

            try
            {
                // The builder is cleared for each entry, so each pair becomes a separate setCookie
                // call; e.g. key "a b", value "1", domain ".x" gives "a+b=1; Domain=.x".
                if (encodedParams.length() > 0)
                {
                    encodedParams.delete(0, encodedParams.length());
                }

                encodedParams
                        .append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams
                        .append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append(';');

                encodedParams.append(" Domain=");
                encodedParams.append(domain);
                setCookies(unifiedUrl, encodedParams.toString());
            }
            catch (UnsupportedEncodingException e)
            {
                // An encoding failure skips only this entry; the rest are still written.
                e.printStackTrace();
            }
        }

    }

}
