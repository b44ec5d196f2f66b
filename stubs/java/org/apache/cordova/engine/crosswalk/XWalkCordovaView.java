/*
 * Stand-in for the app's Cordova fork's Crosswalk engine view
 * (org.apache.cordova.engine.crosswalk.XWalkCordovaView; served by no registry): only the cookie
 * sync the app calls, which sets each cookie (address -> cookie text) in the XWalk stand-in's
 * cookie store, the system CookieManager.
 */
package org.apache.cordova.engine.crosswalk;

import org.xwalk.core.XWalkCookieManager;

import java.util.Map;

public class XWalkCordovaView {

    public static void syncCookies(Map<String, String> cookies) {
        XWalkCookieManager cookieManager = new XWalkCookieManager();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            cookieManager.setCookie(entry.getKey(), entry.getValue());
        }
    }
}
