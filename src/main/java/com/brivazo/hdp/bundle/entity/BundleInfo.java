/*
 * Plain mutable holder of an id, version, title, description, string map and three timestamps,
 * stored by BundleInfoManager as JSON.
 */
package com.brivazo.hdp.bundle.entity;

import java.util.HashMap;

public class BundleInfo {
    public HashMap<String, String> maps;
    public long id;
    public long version;
    public String title = "";
    public String description = "";
    public long onlineTimeStamp = 0;
    public long effectiveTimeStamp = 0;
    public long offlineTimeStamp = 0;

    public BundleInfo() {

    }
}
