/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaPlugin (the app's Cordova fork is served
 * by no registry): a plugin's host (cordova), its web view, and the calls the container makes on
 * it. An action a plugin doesn't handle answers false; a plugin with no say on an address answers
 * null.
 */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * Runs once after initialize, when the plugin has its host and web view.
     */
    protected void pluginInitialize() {
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldOpenExternalUrl(String url) {
        return null;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onDestroy() {
    }
}
