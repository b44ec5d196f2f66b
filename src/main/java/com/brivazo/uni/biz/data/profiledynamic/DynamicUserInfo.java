/*
 * Holds the poster's profile fields for one item: names, links, text, creation and visitor
 * strings, and two flags. Every String getter passes through StringUtil.getNonNullString. Apart
 * from the favourite flag, no field has a setter.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * Function:动态用户信息数据
 */
public class DynamicUserInfo {

    private String uname;
    private String userId;
    private String avatar;
    private String iconLink;
    private String personUri;
    private String content;
    private String created;
    private String visitors;
    private boolean isDaren;// 标识用户是否是达人
    private boolean isFavourited;// 标识用户是否被收藏

    public String getPersonUri() {
        return StringUtil.getNonNullString(personUri);
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public String getCreated() {
        return StringUtil.getNonNullString(created);
    }

    public String getVisitors() {
        return StringUtil.getNonNullString(visitors);
    }

    public String getIconLink() {
        return StringUtil.getNonNullString(iconLink);
    }

    public boolean isDaren() {
        return isDaren;
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getUserId() {
        return StringUtil.getNonNullString(userId);
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    /**
     * The only setter in this class. It lets a caller flip the favourite state after the object
     * has been built.
     */
    public void setFavourited(boolean favourited) {
        isFavourited = favourited;
    }
}
