/*
 * Holds one serializable feed post: its id, text, image list, links, author details, visitor text,
 * dynamicId, liked flag and user id. The id comes in through the constructor, and only desc,
 * userLink, levelImg and isLiked have setters. String getters go through TextUtils.isEmpty, which
 * turns null or empty into "", or through StringUtil.getNonNullString. getImgs creates its list
 * lazily.
 */
package com.brivazo.uni.user.data.profile;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.commondata.CommonImageData;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTwitter implements Serializable {

    private String userLink;
    private String levelImg;
    /**
     * desc is declared further down. Like userLink and levelImg, it is read back as "" when null
     * or empty.
     */
    public String getDesc() {
        return  TextUtils.isEmpty(desc)? "" :desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    /**
     * Only the constructor writes twitterId. Declaring this constructor removes the no-argument
     * one, so each instance must be given an id.
     */
    public NewTwitter(String twitterId){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        this.twitterId = twitterId;
    }

    public String getUserLink() {
        return  TextUtils.isEmpty(userLink) ? "" : userLink;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    public String getLevelImg() {
        return  TextUtils.isEmpty(levelImg) ? "" : levelImg;
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }
    /**
     * getTid and getTwitterId both return twitterId through the same call, so they always give
     * equal results.
     */
    public String getTid() {
        return StringUtil.getNonNullString(twitterId);
    }

    private ArrayList<CommonImageData> imgs;

    /**
     * Created and stored on the first call. With no setter, images are added through the returned
     * list.
     */
    public ArrayList<CommonImageData> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<CommonImageData>();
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

    /**
     * created is an int with no setter, so this class's methods leave it at 0.
     */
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

    private String dynamicId;// 动态ID

    public String getDynamicId() {
        return StringUtil.getNonNullString(dynamicId);
    }

    private boolean isLiked;// 是否已经喜欢过

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean flag) {
        this.isLiked = flag;
    }
    private String userId;

    public String getUserId() {
        return  StringUtil.getNonNullString(userId);
    }
}
