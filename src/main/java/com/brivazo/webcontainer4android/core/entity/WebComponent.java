package com.brivazo.webcontainer4android.core.entity;

import java.util.Map;

/**
 * An unpacked web module, read from its config.json: its id and version, and the map from the
 * addresses it serves to its files under www/. dir and isReady are set once it is in the cache.
 */
public class WebComponent {
    public String uid;
    public String version;
    public Map<String, String> maps;
    public String dir;
    public boolean isReady;
}
