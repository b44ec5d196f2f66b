/*
 * Hosts a Cordova web view for an activity, swapping in the HDP web view and engine so that raw
 * data strings can be loaded as well as URLs. onCreate loads the config and builds the Cordova
 * interface, restoring it from any saved state. loadData initializes the controller on first use,
 * and makeWebView and makeWebViewEngine supply the HDP types it relies on.
 */
package com.brivazo.hdp.framework.extend;

import android.app.Activity;
import android.os.Bundle;

import com.brivazo.hdp.framework.util.HDPDebug;

import org.apache.cordova.CordovaController;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class HDPController extends CordovaController {

    public static final String TAG = "HDPController";

    public HDPController(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HDPDebug.d(TAG, "Apache Cordova native platform version 4.1.1 is starting");
        HDPDebug.d(TAG, "CordovaActivity.onCreate()");
        this.loadConfig();

        if(!preferences.getBoolean("ShowTitle", false)) {
        }

        this.cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Calls init first when no web view exists yet, so data can be loaded before any URL. The cast
     * assumes appView is an HDPWebView, which is the type makeWebView here returns.
     */
    public void loadData(String data, String mimeType, String encoding) {
        if (this.appView == null) {
            init();
        }

        ((HDPWebView) this.appView).loadData(data, mimeType, encoding);
    }

    @Override
    protected void createViews() {
        super.createViews();
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new HDPWebViewImpl(makeWebViewEngine());
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        // The engine class is chosen from preferences, so loadConfig in onCreate must have run
        // before this is called.
        return HDPWebViewImpl.createEngine(getActivity(), preferences);
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }
}
