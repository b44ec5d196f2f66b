/*
 * Stand-in for the app's Cordova fork's org.apache.cordova.CordovaController (served by no
 * registry): what CordovaActivity does, for a screen that keeps its own activity class. It reads
 * res/xml/config.xml, builds the web view on the engine named by the "webview" preference, puts
 * its view in a pull-to-refresh layout (mRefreshWebView) and hands the screen's lifecycle, menu
 * and results on to the web view, its plugins, and a plugin waiting for a result.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brivazo.hdp.plugins.mitengine.RefreshWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CordovaController {
    private static final String TAG = "CordovaController";

    public static RefreshWebView mRefreshWebView;

    protected final Activity activity;
    public CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected List<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    protected boolean keepRunning = true;
    protected CordovaPlugin activityResultCallback;
    protected boolean activityResultKeepRunning;

    public CordovaController(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * The plugins' host; what no plugin answers goes to onMessage.
     */
    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(activity) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaController.this.onMessage(id, data);
            }
        };
    }

    /**
     * Builds the web view, wraps its view for pull-to-refresh, lays out the screen and starts the
     * plugins.
     */
    public void init() {
        appView = makeWebView();
        mRefreshWebView = new RefreshWebView(activity, appView);
        mRefreshWebView.addView(appView.getView());
        createViews();
        appView.init(cordovaInterface, pluginEntries, preferences);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(activity, preferences);
    }

    /**
     * The pull-to-refresh layout fills the screen.
     */
    protected void createViews() {
        activity.setContentView(mRefreshWebView);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        keepRunning = preferences.getBoolean("KeepRunning", true);
        appView.loadUrl(url);
    }

    protected void reload() {
        appView.loadUrl(appView.getUrl());
    }

    /**
     * A page that fails to load is answered by the "errorUrl" page, if config.xml names one.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        String errorUrl = preferences.getString("errorUrl", null);
        LOG.e(TAG, "Page failed (" + errorCode + " " + description + "): " + failingUrl);
        if (errorUrl != null && !failingUrl.equals(errorUrl)) {
            appView.loadUrl(errorUrl);
        }
    }

    /**
     * A message no plugin answered; the load errors are handled here.
     */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id) && data instanceof JSONObject) {
            JSONObject error = (JSONObject) data;
            try {
                onReceivedError(error.getInt("errorCode"), error.getString("description"), error.getString("url"));
            } catch (JSONException e) {
                LOG.e(TAG, "error report can't be read", e);
            }
        }
        return null;
    }

    public void onStart() {
        appView.postMessage("onStart", null);
    }

    public void onResume() {
        appView.handleResume(keepRunning);
    }

    public void onPause() {
        appView.handlePause(keepRunning);
    }

    public void onStop() {
        appView.postMessage("onStop", null);
    }

    public void onDestroy() {
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        appView.postMessage("onNewIntent", intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        appView.postMessage("onConfigurationChanged", newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        appView.postMessage("onWindowFocusChanged", hasFocus);
    }

    /**
     * The plugin gets the result; keepRunning comes back as it was before the plugin asked.
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;
        if (command != null) {
            keepRunning = false;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            activityResultCallback = null;
            keepRunning = activityResultKeepRunning;
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        appView.postMessage("onCreateOptionsMenu", menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        appView.postMessage("onPrepareOptionsMenu", menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        appView.postMessage("onOptionsItemSelected", item);
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
    }
}
