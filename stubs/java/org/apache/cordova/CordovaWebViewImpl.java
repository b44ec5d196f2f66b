/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaWebViewImpl (the app's Cordova fork is
 * served by no registry): a web view on an engine, with the plugins of its entries. It starts the
 * engine with the bridge, hands the page's events to the plugins and the host, lets a plugin or
 * the whitelist decide where a followed link goes, and sends a plugin's result to the page as a
 * call of cordova.callbackFromNative.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import brivazo.impl.MGWebViewDebugClient;

public class CordovaWebViewImpl implements CordovaWebView {
    private static final String TAG = "CordovaWebViewImpl";

    protected final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;
    private CordovaResourceApi resourceApi;

    public CordovaWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        this.engine = cordovaWebViewEngine;
    }

    /**
     * The engine class named by the "webview" preference, SystemWebViewEngine by default; it needs
     * a public (Context, CordovaPreferences) constructor.
     */
    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        String className = preferences.getString("webview", SystemWebViewEngine.class.getCanonicalName());
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(Context.class, CordovaPreferences.class);
            return (CordovaWebViewEngine) constructor.newInstance(context, preferences);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create webview. ", e);
        }
    }

    public void init(CordovaInterface cordova) {
        init(cordova, new ArrayList<PluginEntry>(), new CordovaPreferences());
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        resourceApi = new CordovaResourceApi(engine.getView().getContext());
        engine.init(this, cordova, new EngineClient(), new CordovaBridge(this, pluginManager));
        pluginManager.init();
    }

    @Override
    public Context getContext() {
        return engine.getView().getContext();
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public String getTitle() {
        return engine.getTitle();
    }

    /**
     * An engine that keeps its own settings says so in its web view; this one has none to give.
     */
    @Override
    public CordovaWebSettings getWebSettings() {
        return null;
    }

    @Override
    public void setMGWebViewDebugClient(MGWebViewDebugClient debugClient) {
    }

    @Override
    public CordovaResourceApi getResourceApi() {
        return resourceApi;
    }

    @Override
    public Object postMessage(String id, Object data) {
        return pluginManager.postMessage(id, data);
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        engine.setPaused(false);
    }

    @Override
    public void handleDestroy() {
        pluginManager.onDestroy();
        engine.destroy();
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean success = result.getStatus() == PluginResult.Status.OK;
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus().ordinal() + ",[" + result.getMessage() + "],false);";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.evaluateJavascript(js);
            }
        });
    }

    private class EngineClient implements CordovaWebViewEngine.Client {

        @Override
        public Boolean onDispatchKeyEvent(KeyEvent event) {
            return null;
        }

        @Override
        public void onPageStarted(String newUrl) {
            pluginManager.postMessage("onPageStarted", newUrl);
        }

        @Override
        public void onPageFinishedLoading(String url) {
            pluginManager.postMessage("onPageFinished", url);
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (JSONException e) {
                LOG.e(TAG, "error can't be reported", e);
            }
            pluginManager.postMessage("onReceivedError", data);
        }

        @Override
        public void onReceivedTitle(String title) {
            pluginManager.postMessage("onReceivedTitle", title);
        }

        /**
         * A plugin may take the address over; else the web view goes there if it may, or hands it
         * to another app if that's allowed.
         */
        @Override
        public boolean onNavigationAttempt(String url) {
            if (pluginManager.onOverrideUrlLoading(url)) {
                return true;
            }
            if (pluginManager.shouldAllowNavigation(url)) {
                return false;
            }
            if (pluginManager.shouldOpenExternalUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                cordova.getActivity().startActivity(intent);
            } else {
                LOG.e(TAG, "Navigation to a non-whitelisted address: " + url);
            }
            return true;
        }
    }
}
