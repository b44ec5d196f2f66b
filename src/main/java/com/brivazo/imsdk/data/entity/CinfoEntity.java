/*
 * Plain holder for a push count and a map from string keys to integer values. The count is stored
 * as given and not computed from the map, and neither value is checked.
 */
package com.brivazo.imsdk.data.entity;

import java.util.Map;

public class CinfoEntity {
    private int pushCount;
    private Map<String, Integer> pushInfo;

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public Map<String, Integer> getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(Map<String, Integer> pushInfo) {
        this.pushInfo = pushInfo;
    }

    public CinfoEntity(int pushCount, Map<String, Integer> pushInfo) {
        this.pushCount = pushCount;
        this.pushInfo = pushInfo;
    }

    public CinfoEntity() {
    }

    @Override
    public String toString() {
        return "CinfoEntity{" +
                "pushCount=" + pushCount +
                ", pushInfo=" + pushInfo +
                '}';
    }
}
