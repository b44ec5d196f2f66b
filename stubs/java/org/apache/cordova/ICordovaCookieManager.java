/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.ICordovaCookieManager (served by no
 * registry): the cookie store an engine hands out, with the fork's whole-map getCookies/setCookies.
 */
package org.apache.cordova;

import java.util.Map;

public interface ICordovaCookieManager {

    void setCookiesEnabled(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void clearCookies();

    void flush();

    /**
     * Every cookie to set, address -> cookie text.
     */
    Map<String, String> getCookies();

    void setCookies(Map<String, String> allCookies);
}
