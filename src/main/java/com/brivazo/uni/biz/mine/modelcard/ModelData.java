package com.brivazo.uni.biz.mine.modelcard;

import com.bellano.model.MGBaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's model card as getinfo answers it: the card name, the user's info (slot 0 of the editor)
 * and the image groups, one a case (type example1..example3).
 */
public class ModelData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String mookaName;
        private UserInfo userInfo;
        private List<Image> mooka;

        public String getMookaName() {
            return mookaName == null ? "" : mookaName;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<Image> getMooka() {
            return mooka;
        }
    }

    /**
     * The user shown on the card's first page; kept in the draft box, so it is serializable.
     */
    public static class UserInfo implements IModelData, Serializable {
        private String avatar;
        private String uname;
        private String location;
        private String levelImg;
        private String jumpLink;
        private List<Info> info;
        private Contact contact;

        public String getAvatar() {
            return avatar;
        }

        public String getUname() {
            return uname;
        }

        public String getLocation() {
            return location;
        }

        public String getLevelImg() {
            return levelImg;
        }

        public String getJumpLink() {
            return jumpLink == null ? "" : jumpLink;
        }

        public List<Info> getInfo() {
            return info;
        }

        public Contact getContact() {
            return contact;
        }
    }

    /**
     * One line of the user's info: tags, wh (height and weight) or bwh (measurements).
     */
    public static class Info implements Serializable {
        private String key;
        private String value;
        private String link;

        public String getKey() {
            return key == null ? "" : key;
        }

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * How to reach the user: type 1 WeChat, 2 QQ, else phone; shown when isDisPlay is 1.
     */
    public static class Contact implements Serializable {
        private int contactType;
        private int isDisPlay;
        private String contactDetail;

        public int getContactType() {
            return contactType;
        }

        public int getIsDisPlay() {
            return isDisPlay;
        }

        public String getContactDetail() {
            return contactDetail;
        }
    }

    /**
     * The image urls of one case of the card.
     */
    public static class Image {
        private String type;
        private List<String> img;

        public String getType() {
            return type == null ? "" : type;
        }

        public List<String> getImg() {
            if (img == null) {
                img = new ArrayList<String>();
            }
            return img;
        }
    }
}
