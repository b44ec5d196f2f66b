/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkCookieManager, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. Cookies are the system CookieManager's.
 */
package org.xwalk.core;

import android.webkit.CookieManager;

public class XWalkCookieManager {

    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
