package com.brivazo.hdp.framework.util;

import android.content.Context;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.PluginEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins every HDP web view gets on top of those of config.xml: the <feature> entries of
 * res/xml/hdp_plugins.xml.
 */
public class PluginsInjectUtil {

    public static final List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    /**
     * Reads the entries again, replacing those of an earlier read.
     */
    public static void readPluginsConfig(Context context) {
        pluginEntries.clear();
        int id = context.getResources().getIdentifier("hdp_plugins", "xml", context.getPackageName());
        if (id != 0) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(context.getResources().getXml(id));
            pluginEntries.addAll(parser.getPluginEntries());
        }
    }
}
