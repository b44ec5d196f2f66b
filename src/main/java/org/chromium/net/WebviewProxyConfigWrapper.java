/*
 * Forwards proxy-setting calls to static methods of a class that is loaded by name at runtime. The
 * class is looked up once when this class initializes, and again inside any method that finds it
 * still unset. Each method then looks up its target method by name and invokes it with a null
 * receiver, which only works for static targets. Exceptions are printed and give false, or nothing
 * for the setter.
 */
package org.chromium.net;

import android.webkit.WebView;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.Method;

public class WebviewProxyConfigWrapper {
    /**
     * Stays null if loading fails here; each method below retries the load.
     */
    private static Class webviewProxyConfigCls = null;

    static {
        try{
            webviewProxyConfigCls = Class.forName("org.chromium.net.WebViewProxyConfig");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebviewProxyConfigWrapper() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static boolean shouldProxyEnable() {
        boolean res = false;
        try {
            if (webviewProxyConfigCls == null) {
                webviewProxyConfigCls = Class.forName("org.chromium.net.WebViewProxyConfig");
                if (webviewProxyConfigCls == null) {
                    return res;
                }
            }
            // The Method is looked up again on every call rather than cached.
            Method shouldProxyEnableMethod = webviewProxyConfigCls.getMethod("shouldProxyEnable");
            Object ret = shouldProxyEnableMethod.invoke(null);
            // A null return fails unboxing and is caught, giving false.
            res = (Boolean) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean proxyEnable() {
        boolean res = false;
        try {
            if (webviewProxyConfigCls == null) {
                webviewProxyConfigCls = Class.forName("org.chromium.net.WebViewProxyConfig");
                if (webviewProxyConfigCls == null) {
                    return res;
                }
            }
            // Unlike shouldProxyEnable, this reads the target's getProxyEnabled method.
            Method getProxyEnabledMethod = webviewProxyConfigCls.getMethod("getProxyEnabled");
            Object ret = getProxyEnabledMethod.invoke(null);
            res = (Boolean) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void setShouldProxyEnable(boolean enable){
        try {
            if (webviewProxyConfigCls == null) {
                webviewProxyConfigCls = Class.forName("org.chromium.net.WebViewProxyConfig");
                if (webviewProxyConfigCls == null) {
                    return ;
                }
            }
            // The lookup asks for a primitive boolean parameter, so a target declared with Boolean
            // would not match and the call would be skipped.
            Method setShouldProxyEnableMethod = webviewProxyConfigCls.getMethod("setShouldProxyEnable", boolean.class);
            setShouldProxyEnableMethod.invoke(null, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setLocalProxy(WebView webView) {
        boolean res = false;
        try {
            if (webviewProxyConfigCls == null) {
                webviewProxyConfigCls = Class.forName("org.chromium.net.WebViewProxyConfig");
                if (webviewProxyConfigCls == null) {
                    return res;
                }
            }
            // The WebView is passed through as the only argument, and the target's boolean result
            // is returned.
            Method setLocalProxyMethod = webviewProxyConfigCls.getMethod("setLocalProxy", WebView.class);
            Object ret = setLocalProxyMethod.invoke(null, webView);
            res = (Boolean) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
