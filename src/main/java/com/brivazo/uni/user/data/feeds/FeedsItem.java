/*
 * One feed entry: visitor count, like count and flag, text, target link, id, creation time, image
 * and extra lists, a cooperation flag and a screen-position slot. The like count and the like flag
 * are the only fields with setters. List getters create and store an empty list on first read.
 */
package com.brivazo.uni.user.data.feeds;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.commondata.CommonImageData;

import java.util.ArrayList;
import java.util.List;

public class FeedsItem{

    /**
     * visiters string 访客数
     * like int 点赞数
     * isLiked boolean 当前用户是否点过赞
     * content string 动态内容
     * link string 跳转详情(动态/活动地址)
     * dynamicId string
     * imgs [] 图片集合
     * isCoop boolean
     * created string
     */
    private String visiters;
    private int like;
    private boolean isLiked;
    private String content;
    private String link;
    private String dynamicId;
    private List<Extra> extras;

    private String created;

    private List<CommonImageData> imgs;

    private boolean isCoop;

    // 存放在页面上的位置
    public int[] mStoreLocation = new int[2];

    public FeedsItem() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public List<CommonImageData> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        return imgs;
    }

    public String getCreated() {
        return StringUtil.getNonNullString(created);
    }

    public boolean isCoop() {
        return isCoop;
    }

    public String getVisiters() {
        return StringUtil.getNonNullString(visiters);
    }

    public int getLike() {
        // A negative count is stored back as 0 (for example, -1 becomes 0); setLike applies the
        // same clamp on write.
        if (like < 0) {
            like = 0;
        }
        return like;
    }

    public void setLike(int like) {
        this.like = like < 0 ? 0 : like;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public List<Extra> getExtras() {
        if (extras == null) {
            extras = new ArrayList<>();
        }
        return extras;
    }

    /**
     * This getter and the two after it return the raw field, so unlike the other string getters
     * they can yield null.
     */
    public String getContent() {
        return content;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getLink() {
        return link;
    }
}
