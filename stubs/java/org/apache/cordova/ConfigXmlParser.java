/*
 * Stand-in for Apache Cordova's org.apache.cordova.ConfigXmlParser (the app's Cordova fork is
 * served by no registry): reads the <preference name="..." value="..."/> entries of config.xml.
 */
package org.apache.cordova;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXmlParser {
    private static final String TAG = "ConfigXmlParser";

    private final CordovaPreferences prefs = new CordovaPreferences();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public void parse(XmlPullParser xml) {
        try {
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "preference".equals(xml.getName())) {
                    String name = xml.getAttributeValue(null, "name");
                    String value = xml.getAttributeValue(null, "value");
                    if (name != null && value != null) {
                        prefs.set(name, value);
                    }
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
            LOG.e(TAG, "config.xml can't be read", e);
        }
    }
}
