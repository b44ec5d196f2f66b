/*
 * Writes cookies into the WebView's shared CookieManager and reads them back. The map and
 * key/value setCookies overloads pass entries to assembleAndSetCookies, which URL-encodes each
 * pair and adds an optional Domain attribute. It then hands each resulting string to
 * setCookies(url, paramString), the one method that stores a cookie and persists it. A lazily
 * built, double-checked singleton is offered, though the constructor is public as well.
 */
package com.brivazo.uni.biz.web.helper;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来为WebView设置cookie值
 */
public class CookieHelper {
    /**
     * Holds the last value returned by getCookie; it starts as an empty string.
     */
    private String oldCookie;
    private static final String DEFAULT_PARAM_ENCODE_MODE = "UTF-8";
    private static final int PARAM_MAX_LENGTH = 123;
    private CookieManager mCookieManager;
    private Map<String, String> paramMap;
    private String urlParamString;
    /**
     * volatile so that the double-checked lock in getInstance sees a fully constructed object.
     */
    private static volatile CookieHelper instance;
    private Context context;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static CookieHelper getInstance(Context context){
        if (instance == null) {
            synchronized (CookieHelper.class) {
                if (instance == null) {
                    instance = new CookieHelper(context);
                }
            }
        }
        return instance;
    }

    public CookieHelper(Context context) {
        oldCookie = "";
        this.context = context;
        // CookieSyncManager must exist before the sync branch of setCookies calls its getInstance
        // on older API levels.
        CookieSyncManager.createInstance(context);
        mCookieManager = CookieManager.getInstance();
    }

    public void setCookies(String url, Map<String, String> paramMap,String domain){
        if(null == paramMap){
            // A null map becomes empty, so no cookie is written and the call does nothing.
            paramMap = new HashMap<String, String>();
        }
        assembleAndSetCookies(url, paramMap,domain,null);
    }
    public void setCookies(String url,String key,String value,String domain){
        // A null url, key or value makes the call a no-op; a null domain is allowed and just omits
        // the Domain attribute.
        if( (null == url) || (null == key ) ||(null == value)){
            return;
        }
        // Replaces the paramMap field with a fresh one-entry map on each call.
        paramMap = new HashMap<String, String>();
        paramMap.put(key, value);
        assembleAndSetCookies(url, paramMap,domain,null);
    }

    /**
     * paramString is passed unchanged, so it must already be a full cookie string such as "a=b;
     * Domain=.x.com".
     */
    public void setCookies(String url,String paramString){
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setCookie(url, paramString);
        // API 21 and above persist through CookieManager.flush; earlier levels use the
        // CookieSyncManager created in the constructor.
        if (Build.VERSION.SDK_INT > 20) {
            mCookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    public String getCookie(String key){
        // The argument is passed to CookieManager.getCookie, which looks cookies up by URL and may
        // return null when none match.
        oldCookie = mCookieManager.getCookie(key);
        return oldCookie;
    }
    /**
     * Writes one cookie per entry, skipping null or empty keys and null values. Key and value are
     * URL-encoded, e.g. key "a b", value "c", domain ".x.com" gives "a+b=c; Domain=.x.com".
     */
    private void assembleAndSetCookies(String url, Map<String, String> paramMap,String domain,String encode){
        // Every call shown passes a null encoding, so UTF-8 is used.
        if (null == encode || encode.trim().equals("")) {
            encode = DEFAULT_PARAM_ENCODE_MODE;
        }
        StringBuilder builder = new StringBuilder(PARAM_MAX_LENGTH);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if(null == entry.getKey() || entry.getKey().equals("") || null == entry.getValue()){
                continue;
            }
            try {
                // One builder is reused across entries and cleared first, so each entry becomes
                // its own cookie string and its own setCookie call.
                if(builder.length() > 0){
                    builder.delete(0, builder.length());
                }
                builder.append(URLEncoder.encode(entry.getKey(), encode));
                builder.append('=');
                builder.append(URLEncoder.encode(entry.getValue(), encode));
                if (null != domain) {
                    builder.append(';');
                    builder.append(" Domain=");
                    builder.append(domain);
                }
                this.setCookies(url,builder.toString());
            } catch (UnsupportedEncodingException e) {
                // An unsupported encoding is only logged, and the remaining entries are still
                // tried.
                e.printStackTrace();
            }

        }
    }
}
