/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterfaceImpl (the app's Cordova fork is
 * served by no registry): the host of a web view's plugins, its screen; the plugin state a saved
 * screen carries comes back with it.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected final Activity activity;
    protected Bundle savedPluginState;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * No answer here; a screen that answers messages overrides this.
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (savedPluginState != null) {
            outState.putBundle("plugin", savedPluginState);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        savedPluginState = savedInstanceState.getBundle("plugin");
    }
}
