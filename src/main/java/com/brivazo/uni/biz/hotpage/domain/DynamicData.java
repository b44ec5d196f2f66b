/*
 * Models a page of dynamic posts, the type loadMoreDynamic parses into: a Result carries paging
 * data and a list of Dynamic posts, each with author fields and a list of ImageInfo media entries.
 * Every String getter returns "" for a null or empty field, and every list getter creates and
 * stores an empty ArrayList, so chained reads such as getResult().getList() never return null.
 * Setters store values as given, including null, which the getters then mask.
 */
package com.brivazo.uni.biz.hotpage.domain;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class DynamicData extends MGBaseData {

    private Result result;

    /**
     * Lazily stores a fresh empty Result when none exists, so even after setResult(null) the next
     * call installs a new one.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Paging state for one response; isEnd starts false, so a Result that never had it set reads
     * as not the last page.
     */
    public static class Result {
        private int twitterType;
        private String mbook;
        private boolean isEnd = false;
        private List<Dynamic> list;

        /**
         * Read as stored, giving 0 when the field was never set.
         */
        public int getTwitterType() {
            return twitterType;
        }

        public void setTwitterType(int twitterType) {
            this.twitterType = twitterType;
        }

        /**
         * Maps both null and "" to "", so callers cannot tell an absent paging value from an empty
         * one.
         */
        public String getMbook() {
            return !TextUtils.isEmpty(mbook) ? mbook : "";
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        /**
         * Returns the stored list itself, not a copy, so items added to it stay in this Result;
         * after setList(null), the next call creates a new empty list.
         */
        public List<Dynamic> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<Dynamic> list) {
            this.list = list;
        }
    }

    /**
     * One post and its author. visitirs and visitors are separate fields with separate getters,
     * and the ints like and created read 0 when unset.
     */
    public static class Dynamic {

        private String userLink;
        private int like;
        private String userId;
        private String uname;
        private String avatar;
        private String levelImg;
        private String link;
        private String visitirs;
        private String visitors;
        private String content;
        private String worksCount;
        private int created;
        private boolean isLiked;
        private String cooperations;
        private List<ImageInfo> imgs;

        public String getVisitors() {
            return !TextUtils.isEmpty(visitors) ? visitors : "";
        }

        public void setVisitors(String visitors) {
            this.visitors = visitors;
        }

        public int getCreated() {
            return created;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        /**
         * Reads only visitirs and never falls back to visitors, or the reverse.
         */
        public String getVisitirs() {
            return !TextUtils.isEmpty(visitirs) ? visitirs : "";
        }

        public void setVisitirs(String visitirs) {
            this.visitirs = visitirs;
        }


        public String getLevelImg() {
            return !TextUtils.isEmpty(levelImg) ? levelImg : "";
        }

        public void setLevelImg(String levelImg) {
            this.levelImg = levelImg;
        }

        public String getUserId() {
            return !TextUtils.isEmpty(userId) ? userId : "";
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUname() {
            return !TextUtils.isEmpty(uname) ? uname : "";
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getAvatar() {
            return !TextUtils.isEmpty(avatar) ? avatar : "";
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserLink() {
            return !TextUtils.isEmpty(userLink) ? userLink : "";
        }

        public void setUserLink(String userLink) {
            this.userLink = userLink;
        }

        /**
         * Follows the same lazy rule as Result.getList: the returned list is the stored one, so
         * edits to it persist on this post.
         */
        public List<ImageInfo> getImgs() {
            if (imgs == null) {
                imgs = new ArrayList<>();
            }
            return imgs;
        }

        public void setImgs(List<ImageInfo> imgs) {
            this.imgs = imgs;
        }

        public boolean isLiked() {
            return isLiked;
        }

        /**
         * Changes only the local flag; the separate like count is not adjusted here.
         */
        public void setLiked(boolean liked) {
            isLiked = liked;
        }

        public String getContent() {
            return !TextUtils.isEmpty(content) ? content : "";
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return !TextUtils.isEmpty(link) ? link : "";
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Kept as a String, so an unset count reads as "" rather than "0".
         */
        public String getWorksCount() {
            return !TextUtils.isEmpty(worksCount) ? worksCount : "";
        }

        public void setWorksCount(String worksCount) {
            this.worksCount = worksCount;
        }

        public String getCooperations() {
            return !TextUtils.isEmpty(cooperations) ? cooperations : "";
        }

        public void setCooperations(String cooperations) {
            this.cooperations = cooperations;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }
    }

    /**
     * One media item of a post. getImg, getVideoId and getJumpUrl return "" when unset, and the
     * int fields read 0 until set.
     */
    public static class ImageInfo {

        /**
         * Named values to compare with getType(), 1 and 2; a type that was never set reads 0 and
         * matches neither.
         */
        public static final int TPYE_IMAGE = 1;
        public static final int TYPE_VIDEO = 2;

        private int type;
        private String img;
        private String videoId;
        private String jumpUrl;
        private int w;
        private int h;

        public String getJumpUrl() {
            return !TextUtils.isEmpty(jumpUrl) ? jumpUrl : "";
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return !TextUtils.isEmpty(img) ? img : "";
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideoId() {
            return !TextUtils.isEmpty(videoId) ? videoId : "";
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }
}
