/*
 * Models the reply to getHandPhoto: a Result with paging data, share and publish texts, and a list
 * of UserInfo entries, each holding user fields and a list of Image media items. Every String
 * getter returns "" for null or empty values, and every list getter lazily creates and keeps an
 * empty ArrayList, so chained reads such as getResult().getList() and getImgs() never return null.
 * Unlike the other models here, result is public and Image's w and h are package-private, so
 * direct field access bypasses these defaults.
 */
package com.brivazo.uni.biz.hotpage.domain;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

public class HandclapData extends MGBaseData {

    /**
     * Public, so reading the field directly can still give null; getResult is the path that never
     * yields null.
     */
    public Result result;

    /**
     * Creates and stores an empty Result when none is set, so repeated calls return the same
     * instance.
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
     * Share and publish strings come back as "" when missing, so a check for absence must test for
     * empty rather than null.
     */
    public static class Result {
        private String mbook;
        private boolean isEnd;
        private String shareLink;
        private String shareDesc;
        private String shareImage;
        private String shareTitle;
        private String publishLink;
        private String publishDesc;
        private List<UserInfo> list;

        public String getShareTitle() {
            return !TextUtils.isEmpty(shareTitle) ? shareTitle : "";
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareImage() {
            return !TextUtils.isEmpty(shareImage) ? shareImage : "";
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        /**
         * Returns the stored list, not a copy: adding to it changes this Result, and after
         * setList(null) the next call installs a new empty list.
         */
        public List<UserInfo> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<UserInfo> list) {
            this.list = list;
        }

        public String getMbook() {
            return !TextUtils.isEmpty(mbook) ? mbook : "";
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        /**
         * Defaults to false, so a Result created by getResult reads as having more pages.
         */
        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public String getShareLink() {
            return !TextUtils.isEmpty(shareLink) ? shareLink : "";
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public String getShareDesc() {
            return !TextUtils.isEmpty(shareDesc) ? shareDesc : "";
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getPublishLink() {
            return !TextUtils.isEmpty(publishLink) ? publishLink : "";
        }

        public void setPublishLink(String publishLink) {
            this.publishLink = publishLink;
        }

        public String getPublishDesc() {
            return !TextUtils.isEmpty(publishDesc) ? publishDesc : "";
        }

        public void setPublishDesc(String publishDesc) {
            this.publishDesc = publishDesc;
        }

    }

    /**
     * One listed user. isLiked is a plain flag that setLiked overwrites locally, and worksCount
     * and tags are Strings that read as "" when unset.
     */
    public static class UserInfo {
        private String userLink;
        private String worksCount;
        private String userId;
        private String uname;
        private String avatar;
        private String levelImg;
        private String link;
        private String tags;
        private boolean isLiked;
        private List<Image> imgs;

        public String getLink() {
            return !TextUtils.isEmpty(link) ? link : "";
        }

        public void setLink(String link) {
            this.link = link;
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

        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean liked) {
            isLiked = liked;
        }

        public String getLevelImg() {
            return !TextUtils.isEmpty(levelImg) ? levelImg : "";
        }

        public void setLevelImg(String levelImg) {
            this.levelImg = levelImg;
        }

        public String getWorksCount() {
            return !TextUtils.isEmpty(worksCount) ? worksCount : "";
        }

        public void setWorksCount(String worksCount) {
            this.worksCount = worksCount;
        }

        public String getTags() {
            return !TextUtils.isEmpty(tags) ? tags : "";
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * Follows the same lazy rule as Result.getList: edits to the returned list persist on this
         * UserInfo.
         */
        public List<Image> getImgs() {
            if (imgs == null) {
                imgs = new ArrayList<>();
            }
            return imgs;
        }

        public void setImgs(List<Image> imgs) {
            this.imgs = imgs;
        }

    }

    /**
     * One media item of a user. The inline note on type gives 1 for image and 2 for video, and an
     * unset type reads 0.
     */
    public static class Image {
        private int type; //1 图片,2 视频
        private String jumpUrl;
        private String img;
        private String videoId;
        /**
         * Package-private, so code in this package can set them without the setters; they read 0
         * until set.
         */
        int w;
        int h;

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

        /**
         * Returns "" for a missing jump target, so an absence check on the result must test for
         * empty, not null.
         */
        public String getJumpUrl() {
            return !TextUtils.isEmpty(jumpUrl) ? jumpUrl : "";
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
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
