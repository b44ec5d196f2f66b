/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginManager (the app's Cordova fork is served
 * by no registry): the plugins of one web view by service name. A plugin is built at its first
 * call (or when the web view starts, if its entry says onload); a later entry of the same name
 * replaces an earlier one. Page events, menu calls, navigation attempts and the end go to the
 * plugins built so far.
 */
package org.apache.cordova;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    private static final String TAG = "PluginManager";

    private final Map<String, PluginEntry> entryMap = new LinkedHashMap<String, PluginEntry>();
    private final Map<String, CordovaPlugin> pluginMap = new LinkedHashMap<String, CordovaPlugin>();
    private final CordovaWebView app;
    private final CordovaInterface ctx;

    public PluginManager(CordovaWebView app, CordovaInterface ctx, Collection<PluginEntry> pluginEntries) {
        this.app = app;
        this.ctx = ctx;
        for (PluginEntry entry : pluginEntries) {
            entryMap.put(entry.service, entry);
        }
    }

    /**
     * Builds the plugins whose entries ask to start with the web view.
     */
    public void init() {
        for (PluginEntry entry : new ArrayList<PluginEntry>(entryMap.values())) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /**
     * The plugin of the service, built and initialized at the first ask; null for a name no entry
     * has or a class that can't be built.
     */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = pluginMap.get(service);
        if (plugin == null) {
            PluginEntry entry = entryMap.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                LOG.e(TAG, "Plugin can't be built: " + entry.pluginClass, e);
                return null;
            }
            pluginMap.put(service, plugin);
            plugin.initialize(ctx, app);
            plugin.pluginInitialize();
        }
        return plugin;
    }

    /**
     * Offers the message to each plugin; the first answer that isn't null wins, else the host's.
     */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : new ArrayList<CordovaPlugin>(pluginMap.values())) {
            Object obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return ctx.onMessage(id, data);
    }

    /**
     * True when a plugin took the address over.
     */
    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : new ArrayList<CordovaPlugin>(pluginMap.values())) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first plugin's say on whether the web view may go to the address; with none, only local
     * files may be shown.
     */
    public boolean shouldAllowNavigation(String url) {
        for (CordovaPlugin plugin : new ArrayList<CordovaPlugin>(pluginMap.values())) {
            Boolean result = plugin.shouldAllowNavigation(url);
            if (result != null) {
                return result;
            }
        }
        return url.startsWith("file://");
    }

    /**
     * The first plugin's say on whether the address may be handed to another app; none says no.
     */
    public boolean shouldOpenExternalUrl(String url) {
        for (CordovaPlugin plugin : new ArrayList<CordovaPlugin>(pluginMap.values())) {
            Boolean result = plugin.shouldOpenExternalUrl(url);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : pluginMap.values()) {
            plugin.onDestroy();
        }
    }
}
