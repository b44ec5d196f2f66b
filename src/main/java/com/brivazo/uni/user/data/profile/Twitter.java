/*
 * Holds one serializable post as plain fields: its id, image URLs as strings, content, link,
 * created, uname, avatar, avatarLink and visitors. Unlike NewTwitter, its images are strings, and
 * it has no dynamicId, no liked flag and no setters.
 */
package com.brivazo.uni.user.data.profile;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Twitter implements Serializable {

    /**
     * twitterId is set only here. With no no-argument constructor, every instance is built with an
     * id argument, which may be null.
     */
    public Twitter(String twitterId){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        this.twitterId = twitterId;
    }

    /**
     * Gives the same value as getTwitterId below.
     */
    public String getTid() {
        return StringUtil.getNonNullString(twitterId);
    }

    private ArrayList<String> imgs;

    /**
     * The list is created on the first call and kept, so strings added to it persist.
     */
    public ArrayList<String> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<String>();
        }
        return imgs;
    }

    private String content;

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    private String link;

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    private int created;

    public int getCreated() {
        return created;
    }

    private String twitterId;

    public String getTwitterId() {
        return StringUtil.getNonNullString(twitterId);
    }

    private String uname;

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    private String avatar;

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    private String avatarLink;

    public String getAvatarLink() {
        return StringUtil.getNonNullString(avatarLink);
    }

    private String visitors;

    public String getVisitors() {
        return StringUtil.getNonNullString(visitors);
    }
}
