package com.brivazo.houstonsdk;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The server's answer: its settings version and the changed groups by group key.
 */
class HoustonServerData {

    @SerializedName("version")
    String serverVersion;

    @SerializedName("groups")
    Map<String, HoustonGroupEntity> groups;

    /**
     * The data when it carries groups, else null.
     */
    static HoustonServerData getValidData(HoustonServerData data) {
        if (data == null || data.groups == null) {
            return null;
        }
        return data;
    }
}
