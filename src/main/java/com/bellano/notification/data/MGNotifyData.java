/*
 * Models a push message as a nested tree, from MGNotifyData to Result to Data. Each getter creates
 * its missing child, or substitutes "" for a missing string, on first access. A chain such as
 * getResult().getData().getTitle() therefore never returns null. Data carries the title, content,
 * uri, id, two image strings, a show string and an int type that defaults to INVALID_TYPE. Each of
 * the three classes implements Serializable.
 */
package com.bellano.notification.data;

import java.io.Serializable;

public class MGNotifyData extends MGBaseData implements Serializable{

    /**
     * Types 0 to 3 are the named kinds; -1 stands for a type that was never assigned.
     */
    public static final int INVALID_TYPE = -1;
    public static final int OPERATIONS_TYPE = 0;
    public static final int SYSTEM_TYPE = 1;
    public static final int IM_TYPE = 2;
    public static final int BUOY_TYPE = 3;

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Data implements  Serializable{

        private String title;
        private String content;
        private String uri;
        private String pushid;
        /**
         * Stays INVALID_TYPE (-1) until something assigns the field.
         */
        private int pushType = INVALID_TYPE;
        private String pic;//大图
        private String imageUrl;//右侧小图标

        private String show;

        public String getTitle() {
            // The getters store the "" they substitute, so reading a field changes the object.
            if (title == null) {
                title = "";
            }
            return title;
        }

        public String getContent() {
            if (content == null) {
                content = "";
            }
            return content;
        }

        public String getUri() {
            if (uri == null) {
                uri = "";
            }
            return uri;
        }

        public String getPushid() {
            if (pushid == null) {
                pushid = "";
            }
            return pushid;
        }

        public int getPushType() {
            return pushType;
        }

        public String getPic() {
            if (pic == null) {
                pic = "";
            }
            return pic;
        }

        public String getImageUrl() {
            if (imageUrl == null) {
                imageUrl = "";
            }
            return imageUrl;
        }

        public String getShow() {
            if(show == null){
                show = "";
            }
            return show;
        }

        @Override
        public String toString() {
            // Reads the raw fields, so a field that no getter has touched prints as null, while
            // one already read prints as ''.
            return "Data{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", uri='" + uri + '\'' +
                    ", pushid='" + pushid + '\'' +
                    ", pushType=" + pushType +
                    ", pic='" + pic + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", show='" + show + '\'' +
                    '}';
        }
    }

    public static class Result implements Serializable{

        private Data data;

        public Data getData() {
            if (data == null) {
                data = new Data();
            }
            return data;
        }
    }
}
