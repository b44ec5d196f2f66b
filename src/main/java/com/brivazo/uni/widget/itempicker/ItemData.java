/*
 * Holds an item's avatar and unique id for the picker; setters store values as given, and both
 * getters return them through StringUtil.getNonNullString.
 */
package com.brivazo.uni.widget.itempicker;

import com.brivazo.uni.util.StringUtil;

public class ItemData {
    private String avatar;
    private String uniqueId;

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUniqueId() {
        return StringUtil.getNonNullString(uniqueId);
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
