/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginEntry (the app's Cordova fork is served by
 * no registry): one <feature> of a plugin config, the service name a page calls, the plugin's
 * class and whether it is built when the web view starts rather than at its first call.
 */
package org.apache.cordova;

public class PluginEntry {
    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
