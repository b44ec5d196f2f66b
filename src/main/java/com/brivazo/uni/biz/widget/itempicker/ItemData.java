/*
 * A single pickable entry holding an avatar URL and a unique id. Both getters pass the stored
 * field through StringUtil.getNonNullString instead of returning it directly.
 */
package com.brivazo.uni.biz.widget.itempicker;

import com.brivazo.uni.base.utils.StringUtil;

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
