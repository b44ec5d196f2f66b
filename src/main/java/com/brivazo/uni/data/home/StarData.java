/*
 * Serializable record for one person entry, holding an avatar, a name, a style, a link and a
 * journey flag, each with a getter and a setter.
 */
package com.brivazo.uni.data.home;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class StarData implements Serializable {

    private String avatar;

    private String uname;

    private String style;

    private String link;

    private boolean isJourney;

    /**
     * Reads the style field; its getter is named getStype, so callers must use that name.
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

    /**
     * The name is stored in the uname field, so getName and setName are its only accessors.
     */
    public String getName() {
        return StringUtil.getNonNullString(uname);
    }

    public void setName(String name) {
        this.uname = name;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns false until setIsJourney(true) is called.
     */
    public boolean isJourney() {
        return isJourney;
    }

    public void setIsJourney(boolean isJourney) {
        this.isJourney = isJourney;
    }

}
