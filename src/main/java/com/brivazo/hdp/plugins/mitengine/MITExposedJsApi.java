/*
 * Exposes Cordova's JS-to-native bridge to a platform WebView. Each method carries
 * android.webkit.JavascriptInterface so that page script can call it. Each passes its arguments
 * unchanged to the matching CordovaBridge method, which validates bridgeSecret and may throw
 * IllegalAccessException.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONException;

public class MITExposedJsApi implements ExposedJsApi {
    private final CordovaBridge bridge;

    /**
     * Package-private, so only code in this package can build the exposed object around a bridge.
     */
    MITExposedJsApi(CordovaBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    @JavascriptInterface
    public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) throws JSONException, IllegalAccessException {
        return bridge.jsExec(bridgeSecret, service, action, callbackId, arguments);
    }

    @Override
    @JavascriptInterface
    public void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
        bridge.jsSetNativeToJsBridgeMode(bridgeSecret, value);
    }

    @Override
    @JavascriptInterface
    public String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
        return bridge.jsRetrieveJsMessages(bridgeSecret, fromOnlineEvent);
    }
}
