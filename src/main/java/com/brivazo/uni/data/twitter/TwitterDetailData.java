/*
 * Wraps a post-detail response, with the author, text, sized images and a publish time. Result and
 * user are created on demand, so a chain of getters returns objects instead of null. The author's
 * SKUData is reached through the user.
 */
package com.brivazo.uni.data.twitter;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class TwitterDetailData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Image URL with width w and height h; the sizes default to 0 when absent.
     */
    public static class ImageData{
        private String url;
        private int w;
        private int h;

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

    public static class Result {

        HotUser user;

        /**
         * Calls getUser, which creates an empty HotUser if needed, then returns a new SKUData when
         * the user has none. That fallback is not stored, so each such call gives a fresh empty
         * instance.
         */
        public SKUData getSku(){
            SKUData skuData = getUser().getSku();
            if (skuData == null) {
                skuData = new SKUData();
            }
            return skuData;
        }

        /**
         * The created HotUser is kept, so later calls and getSku see the same instance.
         */
        public HotUser getUser() {
            if(user == null){
                user = new HotUser();
            }
            return user;
        }

        String content;
        ArrayList<ImageData> imgs;
        String created;

        public String getContent() {
            return StringUtil.getNonNullString(content);
        }

        public ArrayList<ImageData> getImgs() {
            if (imgs == null) {
                imgs = new ArrayList<>();
            }
            return imgs;
        }

        /**
         * Returns the created field under a different name, passed through
         * StringUtil.getNonNullString.
         */
        public String getPublishTime() {
            return StringUtil.getNonNullString(created);
        }

    }
}
