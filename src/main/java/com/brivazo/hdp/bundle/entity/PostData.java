/*
 * Module record: id, version, url, md5, three timestamps, an add-on flag, and preVersion
 * defaulting to -1.
 */
package com.brivazo.hdp.bundle.entity;

public class PostData {
    public long id;
    public long version;
    public long preVersion = -1;
    public String url;
    public String md5;
    public long onlineTimeStamp;
    public long offlineTimeStamp;
    public long effectiveTimeStamp;
    public boolean isAddOn;

    public PostData() {

    }
}
