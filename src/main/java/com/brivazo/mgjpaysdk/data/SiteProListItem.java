/*
 * A pair of id and info strings; both getters return an empty string for null.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

public class SiteProListItem {
    private String id;
    private String info;

    public SiteProListItem() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    /**
     * SitePro.debugData uses this to build sample entries; the values are stored exactly as given.
     */
    public SiteProListItem(String id, String info) {
        this.id = id;
        this.info = info;
    }

    public String getId() {
        return id != null ? id : "";
    }

    public String getInfo() {
        return info != null ? info : "";
    }
}
