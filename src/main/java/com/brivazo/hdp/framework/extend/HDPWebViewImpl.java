/*
 * Cordova web view implementation that adds HDP plugins and raw-data loading. createEngine builds
 * the engine by reflection from the "webview" preference. Each init call reads the plugin config
 * from the activity and appends the injected entries before Cordova's own init runs. loadData
 * passes straight through to the HDP engine.
 */
package com.brivazo.hdp.framework.extend;

import android.content.Context;

import com.brivazo.hdp.framework.extend.engine.HDPSysWebViewEngine;
import com.brivazo.hdp.framework.util.PluginsInjectUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

public class HDPWebViewImpl extends CordovaWebViewImpl implements HDPWebView {

    public HDPWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        super(cordovaWebViewEngine);
    }

    /**
     * The chosen class needs a public constructor taking (Context, CordovaPreferences) and must
     * implement HDPWebViewEngine. Any failure, including a failed cast, is rethrown as a
     * RuntimeException.
     */
    public static HDPWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        String className = preferences.getString("webview", HDPSysWebViewEngine.class.getCanonicalName());
        try {
            Class<?> webViewClass = Class.forName(className);
            Constructor<?> constructor = webViewClass.getConstructor(Context.class, CordovaPreferences.class);
            return (HDPWebViewEngine) constructor.newInstance(context, preferences);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create webview. ", e);
        }
    }

    /**
     * With no plugin list or preferences supplied, this starts from an empty list and fresh
     * preferences, so only the injected plugins get registered.
     */
    @Override
    public void init(CordovaInterface cordova) {
        init(cordova, new ArrayList<PluginEntry>(), new CordovaPreferences());
    }

    /**
     * The injected plugins are added to the caller's list before super.init, so Cordova registers
     * them together with the entries passed in.
     */
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        // Add plugins
        PluginsInjectUtil.readPluginsConfig(cordova.getActivity());
        pluginEntries.addAll(PluginsInjectUtil.pluginEntries);

        super.init(cordova, pluginEntries, preferences);
    }

    /**
     * Assumes the engine implements HDPWebViewEngine, as engines made by createEngine do.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        ((HDPWebViewEngine) engine).loadData(data, mimeType, encoding);
    }

}
