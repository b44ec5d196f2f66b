/*
 * Adapts the cookie store that belongs to the current kind of web view to Cordova's cookie
 * interface, through one lazily created shared instance. createCookieManager picks the backend:
 * the platform CookieManager for AndroidWebView, a reflectively loaded XCore manager when the
 * view's class name contains "XCoreWebView", or otherwise XWalkCookieManager. Each cookie
 * operation goes to the first non-null backend in the order platform, XWalk, XCore, and does
 * nothing if none is set. getCookies reads from a pluggable client, while setCookies writes a
 * URL-to-cookie map back through setCookie.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import brivazo.impl.android.AndroidWebView;

import org.apache.cordova.ICordovaCookieManager;
import org.xwalk.core.XWalkCookieManager;

public class MITCookieManager implements ICordovaCookieManager {

    /**
     * Shared instance created by either getInstance. Its backends stay null until
     * getInstance(MITWebView) is given a usable view.
     */
    private static MITCookieManager mitCookieManager = null;
    /**
     * Only the view-taking constructor sets this flag. getInstance(MITWebView) leaves it false, so
     * each such call runs backend selection again on the shared instance.
     */
    private static boolean isCookieManagerInit = false;
    private CookieManager cookieManager = null;
    private XWalkCookieManager mXWalkCookieManager = null;
    private CookieManager mXCoreCookieManager = null;
    private CordovaCookieManagerClient mClient = null;

    @Deprecated
    public MITCookieManager() {
    }

    /**
     * Builds backends for the given view and sets the shared flag, but the object it creates is
     * not stored as the shared instance.
     */
    @Deprecated
    public MITCookieManager(MITWebView mitWebView) {
        createCookieManager(mitWebView);
        isCookieManagerInit = true;
    }

    private void createCookieManager(MITWebView mitWebView) {
        // With no view, or no inner view, every backend stays null and all cookie operations
        // become no-ops.
        if (mitWebView == null || mitWebView.getWebView() == null) {
            return;
        }

        if (mitWebView.getWebView() instanceof AndroidWebView) {
            cookieManager = CookieManager.getInstance();
            // The third-party cookie setting exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies((WebView) mitWebView.getWebView(), true);
            }
        } else {
            // XCore is detected by class name and loaded by reflection through its public
            // no-argument constructor, then cast to CookieManager.
            if (mitWebView.getWebView().getClass().getName().contains("XCoreWebView")) {
                try {
                    Class<?> xCoreCookieManagerClass = Class.forName("com.brivazo.xcore.webView.XCoreCookieManager");
                    Constructor<?> constructor = xCoreCookieManagerClass.getConstructor();
                    mXCoreCookieManager = (CookieManager)constructor.newInstance();
                } catch (Throwable e) {
                    // A missing class, a failed constructor or a failed cast is only printed, and
                    // mXCoreCookieManager stays null.
                    e.printStackTrace();
                }

            } else {
                mXWalkCookieManager = new XWalkCookieManager();
            }
        }
    }

    public static MITCookieManager getInstance(MITWebView mitWebView) {
        if (mitCookieManager == null) {
            mitCookieManager = new MITCookieManager();
        }

        if (!isCookieManagerInit) {
            mitCookieManager.createCookieManager(mitWebView);
        }

        return mitCookieManager;
    }

    /**
     * Returns the shared instance without choosing a backend. This is enough for getCookies, which
     * uses only the client.
     */
    public static MITCookieManager getInstance() {
        if (mitCookieManager == null) {
            mitCookieManager = new MITCookieManager();
        }

        return mitCookieManager;
    }

    /**
     * Sets whether the application's WebViews should allow cookie to be set.
     *
     * @param accept TRUE if cookies should be enabled
     */
    @Override
    public void setCookiesEnabled(boolean accept) {
        if (cookieManager != null) {
            cookieManager.setAcceptCookie(accept);
        } else if (mXWalkCookieManager != null) {
            mXWalkCookieManager.setAcceptCookie(accept);
        } else if (mXCoreCookieManager != null) {
            mXCoreCookieManager.setAcceptCookie(accept);
        }
    }

    /**
     * Sets a cookie.
     *
     * @param url the URL for which the cookie must be set.
     * @param value the value to set for the cookie.
     */
    @Override
    public void setCookie(String url, String value) {
        if (cookieManager != null) {
            cookieManager.setCookie(url, value);
        } else if (mXWalkCookieManager != null) {
            mXWalkCookieManager.setCookie(url, value);
        } else if (mXCoreCookieManager != null) {
            mXCoreCookieManager.setCookie(url, value);
        }
    }

    /**
     * Gets the cookie.
     *
     * @param url the URL for which the cookie is requested.
     * @return value the cookie as string.
     */
    @Override
    public String getCookie(String url) {
        // Uses the same priority order as the setters and returns null when no backend exists.
        return cookieManager != null
                ? cookieManager.getCookie(url) : (mXWalkCookieManager != null
                ? mXWalkCookieManager.getCookie(url) : (mXCoreCookieManager != null
                ? mXCoreCookieManager.getCookie(url) : null));
    }

    /**
     * Removes all cookies.
     */
    @Override
    public void clearCookies() {
        if (cookieManager != null) {
            cookieManager.removeAllCookie();
        } else if (mXWalkCookieManager != null) {
            mXWalkCookieManager.removeAllCookie();
        } else if (mXCoreCookieManager != null) {
            mXCoreCookieManager.removeAllCookie();
        }
    }

    @Override
    public void flush() {
        // Only the platform manager is flushed, and only on API 21 and later. The other backends
        // are left as they are.
        if (cookieManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        }
    }

    /**
     * The client supplies the map that getCookies returns.
     */
    public void setClient(CordovaCookieManagerClient client) {
        mClient = client;
    }

    @Override
    public Map<String, String> getCookies() {
        // Without a client, each call returns a new empty map.
        return mClient != null ? mClient.getCookies() : new HashMap<String, String>();
    }

    @Override
    public void setCookies(Map<String, String> allCookies) {
        try {
            // Cookie acceptance is switched on before each write. Errors and exceptions, including
            // a null map, are swallowed, so entries written before the failure remain.
            for (Map.Entry<String, String> entry : allCookies.entrySet()) {
                setCookiesEnabled(true);
                String url = entry.getKey();
                if (Uri.parse(url).getScheme() == null) {
                    url = "http://" + url;
                }
                String cookie = entry.getValue();
                setCookie(url, cookie);
            }
        } catch (Error error) {

        } catch (Exception e) {

        }

    }

    /**
     * The default client has no cookies. Its getCookies always returns a new empty map.
     */
    public static class CordovaCookieManagerClient {
        public Map<String, String> getCookies() {
            return new HashMap<>();
        }
    }
}
