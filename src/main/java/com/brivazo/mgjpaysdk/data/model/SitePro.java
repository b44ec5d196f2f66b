/*
 * Promotion list model with a default id; getters fall back to a new empty list or an empty
 * string, and debugData builds a sample.
 */
package com.brivazo.mgjpaysdk.data.model;

import java.util.ArrayList;
import java.util.List;

public class SitePro {
    private List<SiteProListItem> list;
    private String defaultId;

    public List<SiteProListItem> getList() {
        // The fallback list is not stored, so items added to it while list is null are lost.
        return list != null ? list : new ArrayList<SiteProListItem>();
    }

    public String getDefaultId() {
        return defaultId != null ? defaultId : "";
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public static SitePro debugData() {
        SitePro sp = new SitePro();
        sp.list = new ArrayList<>();
        sp.list.add(new SiteProListItem("100", "满100减20"));
        sp.list.add(new SiteProListItem("200", "满200减20"));
        sp.list.add(new SiteProListItem("300", "满300减20"));
        sp.setDefaultId("100");
        return sp;
    }

}
