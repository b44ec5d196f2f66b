/*
 * Exposes Cordova's JS-to-native bridge to an XWalk view. It mirrors the platform version but is
 * marked with org.xwalk.core.JavascriptInterface, the annotation that Crosswalk views look for.
 * Each method forwards its arguments unchanged to the matching CordovaBridge call, which validates
 * bridgeSecret.
 */
package com.brivazo.hdp.plugins.mitengine;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONException;
import org.xwalk.core.JavascriptInterface;

public class XWalkExposedJsApi implements ExposedJsApi {
    private final CordovaBridge bridge;

    /**
     * Package-private, so only code in this package wraps a bridge in this object.
     */
    XWalkExposedJsApi(CordovaBridge bridge) {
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
