/*
 * One promotion entry of id and info, whose getters return an empty string in place of null.
 */
package com.brivazo.mgjpaysdk.data.model;

public class SiteProListItem {
    private String id;
    private String info;

    public SiteProListItem() {
    }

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
