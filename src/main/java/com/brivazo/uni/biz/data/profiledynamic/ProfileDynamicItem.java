/*
 * Models one profile item that combines a type code with user info, an image, a video, related
 * work, like data, a comment header and a comment. Each part getter creates and stores a default
 * instance when its field is null. Callers can therefore chain calls such as
 * getLike().getClickLikedCount() without null checks, and changes made through a returned part
 * stay on this item.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.brivazo.uni.database.RelevantWork;

/**
 * Function:动态信息
 */
public class ProfileDynamicItem {

    private int type;
    private DynamicUserInfo userInfo;
    private DynamicImage dynamicImage;
    private DynamicVideo dynamicVideo;

    private RelevantWork relevantWork;
    private DynamicLike like;
    private DynamicCommentHeader commentHeader;
    private DynamicComment comment;

    /**
     * Clamps negatives to 0 and writes the clamped value back. setType(-2) stores -2, and the next
     * getType returns 0 and overwrites the field.
     */
    public int getType() {
        if (type < 0) {
            type = 0;
        }
        return type;
    }

    public void setType(int t) {
        this.type = t;
    }

    public DynamicUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new DynamicUserInfo();
        }
        return userInfo;
    }

    public DynamicImage getDynamicImage() {
        if (dynamicImage == null) {
            dynamicImage = new DynamicImage();
        }
        return dynamicImage;
    }

    public DynamicVideo getDynamicVideo() {
        if (dynamicVideo == null) {
            dynamicVideo = new DynamicVideo();
        }
        return dynamicVideo;
    }

    public RelevantWork getRelevantWork() {
        if (relevantWork == null) {
            relevantWork = new RelevantWork();
        }
        return relevantWork;
    }

    public DynamicLike getLike() {
        if (like == null) {
            like = new DynamicLike();
        }
        return like;
    }

    public DynamicCommentHeader getCommentHeader() {
        if (commentHeader == null) {
            commentHeader = new DynamicCommentHeader();
        }
        return commentHeader;
    }

    public DynamicComment getComment() {
        if (comment == null) {
            comment = new DynamicComment();
        }
        return comment;
    }

    /**
     * Accepts null. A later getComment then creates and stores a new empty DynamicComment instead
     * of returning null.
     */
    public void setComment(DynamicComment cmmt) {
        this.comment = cmmt;
    }
}
