/*
 * Describes one star entry: avatar, name, tag, style, link and two flags, each with a getter and a
 * setter. It implements Serializable, so its fields travel with the object when it is serialized.
 * String getters filter the stored field before returning it.
 */
package com.brivazo.uni.biz.data.home;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class StarData implements Serializable{
    private String avatar;
    private String uname;
    private String tag;
    private String style;
    private String link;
    private boolean isJourney;
    private boolean isInDiscount;

    public StarData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and length 0, so a null or "" tag comes back as "";
     * any other tag is returned as stored.
     */
    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The getter is spelled getStype, while the setter is setStyle; both use the style field.
     */
    public String getStype() {
        return StringUtil.getNonNullString(style);
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return StringUtil.getNonNullString(uname);
    }

    /**
     * Stores into the uname field, which getName reads.
     */
    public void setName(String name) {
        uname = name;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isJourney() {
        return isJourney;
    }

    public void setIsJourney(boolean isJourney) {
        this.isJourney = isJourney;
    }

    public boolean isInDiscount() {
        return isInDiscount;
    }

    public void setInDiscount(boolean isInDiscount) {
        this.isInDiscount = isInDiscount;
    }

}
