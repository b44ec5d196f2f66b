/*
 * Holds the data for a post detail: the author, text content, images with sizes, tags, a visitors
 * string and a creation time. The list and user getters on Result create and store a default when
 * their field is null, so later calls share that object, and the string getters go through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.twitter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.user.data.sku.SKUData;
import com.brivazo.uni.user.data.user.HotUser;

import java.util.ArrayList;

/**
 * 动态详情数据
 *
 */
public class TwitterDetailData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        HotUser user;
        String content;
        ArrayList<ImageData> imgs;
        ArrayList<TwitterTagsData.TwitterTagItem> tags;
        String visitors;
        String created;

        public Result() {

        }

        /**
         * Creates and stores a HotUser if none is set, but the fallback SKUData is made on each
         * call and never put on the user, so changes to it are not kept.
         */
        public SKUData getSku() {
            if (user == null) {
                user = new HotUser();
            }
            SKUData s = user.getSku();
            if (s == null) {
                s = new SKUData();
            }
            return s;
        }

        public HotUser getUser() {
            if (user == null) {
                user = new HotUser();
            }
            return user;
        }

        public String getContent() {
            return StringUtil.getNonNullString(content);
        }

        public ArrayList<ImageData> getImgs() {
            if (imgs == null) {
                imgs = new ArrayList<>();
            }
            return imgs;
        }

        public ArrayList<TwitterTagsData.TwitterTagItem> getTags() {
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }

        public String getVisitors() {
            return StringUtil.getNonNullString(visitors);
        }

        /**
         * Reads the created field even though the getter is named for the publish time.
         */
        public String getPublishTime() {
            return StringUtil.getNonNullString(created);
        }
    }

    public static class ImageData {
        private String url;
        /**
         * Image width and height default to 0 when not assigned.
         */
        private int w;
        private int h;

        public ImageData() {
        }

        public String getUrl() {
            return StringUtil.getNonNullString(url);
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
