/*
 * Stand-in for the Chromium WebView fork's org.chromium.net.WebViewProxyConfig: keeps whether
 * WebViews should go through the local proxy. No proxying WebView runs here.
 */
package org.chromium.net;

public class WebViewProxyConfig {

    private static volatile boolean sShouldProxyEnable = false;

    public static void setShouldProxyEnable(boolean enable) {
        sShouldProxyEnable = enable;
    }

    public static boolean shouldProxyEnable() {
        return sShouldProxyEnable;
    }
}
