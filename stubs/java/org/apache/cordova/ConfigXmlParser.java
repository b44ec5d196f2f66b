/*
 * Stand-in for Apache Cordova's org.apache.cordova.ConfigXmlParser (the app's Cordova fork is
 * served by no registry): reads the <preference name="..." value="..."/> entries of config.xml and
 * its <feature name="..."> entries (params "android-package" and "onload") as plugin entries.
 */
package org.apache.cordova;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills one CordovaPreferences and one plugin list for each parse; unlike Cordova's parser, this
 * stub reads no <content src> launch address.
 */
public class ConfigXmlParser {
    private static final String TAG = "ConfigXmlParser";

    private final CordovaPreferences prefs = new CordovaPreferences();
    private final List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public List<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /**
     * Reads the app's res/xml/config.xml; an app without one keeps the defaults.
     */
    public void parse(Context context) {
        // Cordova first looks under the package of the context's class and then under the app's
        // package; this stub looks only under the app's package.
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.e(TAG, "res/xml/config.xml is missing");
            return;
        }
        parse(context.getResources().getXml(id));
    }

    public void parse(XmlPullParser xml) {
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        try {
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "preference".equals(xml.getName())) {
                    String name = xml.getAttributeValue(null, "name");
                    String value = xml.getAttributeValue(null, "value");
                    if (name != null && value != null) {
                        prefs.set(name, value);
                    }
                } else if (eventType == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if (eventType == XmlPullParser.START_TAG && "param".equals(xml.getName()) && service != null) {
                    String name = xml.getAttributeValue(null, "name");
                    if ("android-package".equals(name)) {
                        pluginClass = xml.getAttributeValue(null, "value");
                    } else if ("onload".equals(name)) {
                        onload = "true".equals(xml.getAttributeValue(null, "value"));
                    }
                } else if (eventType == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    }
                    service = null;
                    pluginClass = null;
                    onload = false;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            LOG.e(TAG, "config.xml can't be read", e);
        }
    }
}
